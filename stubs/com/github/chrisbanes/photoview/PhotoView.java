// Stand-in for PhotoView: an ImageView that reports single taps and steps through its zoom levels on double tap.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private float[] levels = {1f, 1.75f, 3f};
    private int level;
    private OnViewTapListener tapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }

            // Zoom here scales the whole view about the tap point, with no pinch or drag; the real
            // PhotoView changes the image matrix inside the view and supports both.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                level = (level + 1) % levels.length;
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(levels[level]);
                setScaleY(levels[level]);
                return true;
            }
        });
    }

    public void setScaleLevels(float minimum, float medium, float maximum) {
        if (!(minimum < medium && medium < maximum)) throw new IllegalArgumentException("Scale levels must be ascending");
        levels = new float[]{minimum, medium, maximum};
        level = 0;
        setScaleX(minimum);
        setScaleY(minimum);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
