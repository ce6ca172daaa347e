/*
 * Lets the user choose a square region of an image and saves it as a JPEG. load decodes the
 * intent's Uri, downsampled and turned upright by its EXIF tag. ClipView shows the image under a
 * fixed square frame and keeps the frame covered while the user drags or pinches. save takes the
 * pixels under the frame from ClipView and writes them to the app's external files. A missing or
 * undecodable image, or a failed write, ends the activity with RESULT_CANCELED.
 */
package com.robot.td.minirobot.widget.headimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import androidx.exifinterface.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Crops the image of the intent data Uri to a square; replies RESULT_OK with the Uri of the cropped JPEG. */
public class ClipImageActivity extends Activity {
    /**
     * Upper bound in pixels for each side of the saved square; larger crops are scaled down to it.
     */
    private static final int MAX_SIZE = 512;
    private ClipView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decoding runs on the main thread before any view exists.
        Bitmap bitmap = load(getIntent().getData());
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipView = new ClipView(this, bitmap);
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> { setResult(RESULT_CANCELED); finish(); });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> save());
        bar.addView(cancel);
        bar.addView(ok);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(clipView);
        // The button bar lies over the image in the bottom end corner instead of taking space from
        // it.
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
    }

    /**
     * Returns null for a null Uri or on any exception, and onCreate treats that as cancel.
     */
    private Bitmap load(Uri uri) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            o.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) { BitmapFactory.decodeStream(in, null, o); }
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2048) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bitmap;
            // Each pass reopens the Uri, because a content stream that has been read cannot be
            // rewound.
            try (InputStream in = getContentResolver().openInputStream(uri)) { bitmap = BitmapFactory.decodeStream(in, null, o); }
            int orientation;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            // Only the three pure rotations are applied; mirrored orientation values map to 0, and
            // the image is used as decoded.
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            // A null decode result is passed on, so onCreate cancels.
            if (bitmap == null || degrees == 0) return bitmap;
            Matrix m = new Matrix();
            m.postRotate(degrees);
            // filter=true smooths the rotated pixels; for 90 and 270 the result has width and
            // height swapped.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void save() {
        Bitmap clip = clipView.clip();
        // Each save gets a new name from the current time in milliseconds, so earlier crops are
        // kept.
        File file = new File(getExternalFilesDir("Camera_Pictures"), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The reply carries a file Uri of the JPEG just written.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    /** Shows the bitmap under a square frame; drag moves it, pinch zooms it, the frame stays covered. */
    private static class ClipView extends View {
        private final Bitmap bitmap;
        /**
         * Maps bitmap pixels to view coordinates; drags and zooms are appended with post calls,
         * and clip inverts the matrix.
         */
        private final Matrix matrix = new Matrix();
        /**
         * The square crop area in view coordinates, set in onSizeChanged.
         */
        private final RectF frame = new RectF();
        private final Paint mask = new Paint();
        private final Paint border = new Paint();
        private final ScaleGestureDetector scaleDetector;
        /**
         * Position of the pointer that drives dragging, as of the previous touch event.
         */
        private float lastX, lastY;

        ClipView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            // Translucent black laid over everything outside the frame.
            mask.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(3);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    // Zooms around the pinch focus, then corrects the matrix so the image still
                    // covers the frame.
                    matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                    keepFrameCovered();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The frame is a centred square of 80% of the shorter view side; a 1000x1600 view
            // gives side 800 at (100,400)-(900,1200).
            float side = Math.min(w, h) * 0.8f;
            frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            // Taking the larger ratio makes the bitmap cover the frame on both axes; a 2000x1000
            // bitmap with side 800 gets max(0.4, 0.8) = 0.8, which is 1600x800.
            float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
            // setScale discards the previous matrix, so any drag or zoom is reset whenever the
            // view size changes.
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }

        private void keepFrameCovered() {
            RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(r);
            float need = Math.max(frame.width() / r.width(), frame.height() / r.height());
            // need above 1 means the image has become narrower or shorter than the frame, so it is
            // scaled up around the frame centre just enough, and the bounds are mapped again.
            if (need > 1) {
                matrix.postScale(need, need, frame.centerX(), frame.centerY());
                r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                matrix.mapRect(r);
            }
            // Pulls an edge that has moved inside the frame back to it; with frame.left at 100 and
            // the image's left edge at 150, dx is -50.
            float dx = r.left > frame.left ? frame.left - r.left : r.right < frame.right ? frame.right - r.right : 0;
            float dy = r.top > frame.top ? frame.top - r.top : r.bottom < frame.bottom ? frame.bottom - r.bottom : 0;
            matrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // The detector is fed every event so it can follow pinches across all pointers.
            scaleDetector.onTouchEvent(e);
            int last = e.getPointerCount() - 1;
            // Dragging needs exactly one finger and no pinch in progress, so a pinch never moves
            // the image twice.
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && e.getPointerCount() == 1) {
                matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
                keepFrameCovered();
                invalidate();
            }
            // On ACTION_POINTER_UP the lifting pointer is still in the event, so its index is
            // skipped and the next drag continues from a finger that stays down; with two fingers
            // and index 1 lifting, keep is 0. Updating on every event, ACTION_DOWN included, keeps
            // the first move from jumping.
            int up = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
            int keep = up == last ? last - 1 : last;
            lastX = e.getX(keep);
            lastY = e.getY(keep);
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
            Path path = new Path();
            // Even-odd filling of the view rectangle plus the frame leaves the frame as a hole, so
            // the mask darkens only the outside.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(frame, Path.Direction.CW);
            canvas.drawPath(path, mask);
            canvas.drawRect(frame, border);
        }

        Bitmap clip() {
            Matrix inverse = new Matrix();
            // The inverse maps the frame from view coordinates back to bitmap pixels.
            matrix.invert(inverse);
            RectF r = new RectF(frame);
            inverse.mapRect(r);
            // Rounding can push the mapped square just past the bitmap, so the origin is clamped
            // at 0 and the side is cut to what fits, keeping createBitmap in bounds.
            int x = Math.max(0, Math.round(r.left)), y = Math.max(0, Math.round(r.top));
            int side = Math.min(Math.round(r.width()), Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y));
            Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
            // A mapped side of 1000 is scaled to 512x512, while a side of 400 is returned as is.
            return side > MAX_SIZE ? Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true) : square;
        }
    }
}
