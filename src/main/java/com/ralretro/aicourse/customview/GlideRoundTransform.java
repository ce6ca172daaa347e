/*
 * Glide bitmap transformation that scales the bitmap to the output size according to a scale type
 * and then redraws it with rounded corners. transform chooses the scaling, round draws the
 * corners, and updateDiskCacheKey puts the radius and scale type into the cache key, so instances
 * with different settings keep separate cached results.
 */
package com.ralretro.aicourse.customview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    public float radius = 0.0f;
    public ImageView.ScaleType scaleType;

    public GlideRoundTransform(int dp, ImageView.ScaleType st) {
        // Radius in pixels, converted from dp with the system density: 8 dp at density 3 gives 24
        // px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
        scaleType = st;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = null;
        // scaleType must not be null, because a switch on null throws NullPointerException; any
        // type other than the two listed falls back to centre crop.
        switch (scaleType) {
            case FIT_CENTER:
                bitmap = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
                break;
            case CENTER_INSIDE:
                bitmap = TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight);
                break;
            default:
                bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        }
        return round(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.ralretro.aicourse.customview.GlideRoundTransform;" + radius + ";" + scaleType).getBytes(CHARSET));
    }

    public final Bitmap round(BitmapPool pool, Bitmap source) {
        if (null == source) {
            return null;
        }
        // ARGB_8888 has an alpha channel, so the area outside the rounded corners stays
        // transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (null == result) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The rectangle covers the whole bitmap and the shader is not scaled, so source pixels map
        // one to one and only the corners are cut away.
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
