// Stand-in for BGAQRCode's QRCodeView: a camera preview with a scan box; while spotting, each
// preview frame is decoded with ZXing and the text handed to the Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView preview;
    private final ScanBoxView scanBox;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private Delegate delegate;
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decoder;
    private boolean spotting, surfaceReady, dark, decoding;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBox = new ScanBoxView(context);
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setType(BarcodeType.ONLY_QR_CODE, null);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBox;
    }

    /**
     * The type argument is ignored and any POSSIBLE_FORMATS in hintMap is replaced, so only QR
     * codes are decoded; in the library the type chooses the formats, and a custom type uses
     * hintMap.
     */
    public void setType(BarcodeType type, Map<DecodeHintType, Object> hintMap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (hintMap != null) hints.putAll(hintMap);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
    }

    public void startCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
            if (camera == null) throw new RuntimeException("No back camera");
            camera.setDisplayOrientation(90);
            if (surfaceReady) startPreview();
        } catch (RuntimeException e) {
            camera = null;
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decodeThread != null) {
            decodeThread.quitSafely();
            decodeThread = null;
        }
    }

    /**
     * Unlike the library, whose spotting also opens the camera, this only turns on decoding, so
     * startCamera must be called separately for preview frames to arrive.
     */
    public void startSpotAndShowRect() {
        scanBox.setVisibility(VISIBLE);
        spotting = true;
        if (decodeThread == null) {
            decodeThread = new HandlerThread("qrcode-decode");
            decodeThread.start();
            decoder = new Handler(decodeThread.getLooper());
        }
        if (camera != null) camera.setPreviewCallback(this);
    }

    public void openFlashlight() {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void setTorch(String mode) {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        if (params.getSupportedFlashModes() == null || !params.getSupportedFlashModes().contains(mode)) return;
        params.setFlashMode(mode);
        camera.setParameters(params);
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
            Camera.Parameters params = camera.getParameters();
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
            }
            if (spotting) camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!spotting || decoding || decoder == null) return;
        Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        decoding = true;
        int width = size.width, height = size.height;
        decoder.post(() -> {
            long sum = 0;
            int step = Math.max(1, width * height / 1000), count = 0;
            for (int i = 0; i < width * height; i += step, count++) sum += data[i] & 0xff;
            boolean isDark = sum / Math.max(1, count) < 60;
            String text = null;
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
                text = result.getText();
            } catch (Exception ignored) {
            } finally {
                reader.reset();
            }
            String found = text;
            main.post(() -> {
                decoding = false;
                if (delegate == null) return;
                if (isDark != dark) {
                    dark = isDark;
                    delegate.onCameraAmbientBrightnessChanged(isDark);
                }
                if (found != null && spotting) {
                    spotting = false;
                    delegate.onScanQRCodeSuccess(found);
                }
            });
        });
    }
}
