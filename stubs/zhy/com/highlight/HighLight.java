// Stand-in for HighLight: a guide overlay on the activity's decor view that darkens the screen
// except around the given views and shows a tip layout beside each.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.shape.RectLightShape;

public class HighLight {
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class Target {
        int viewId, layoutId;
        OnPosCallback pos;
        RectLightShape shape;
    }

    private final Activity activity;
    private final ViewGroup anchor;
    private final List<Target> targets = new ArrayList<>();
    private boolean autoRemove = true, intercept = true, next, showing;
    private int index;
    private Overlay overlay;
    private HighLightInterface.OnLayoutCallback layoutCallback;
    private HighLightInterface.OnRemoveCallback removeCallback;

    public HighLight(Context context) {
        activity = (Activity) context;
        anchor = (ViewGroup) activity.getWindow().getDecorView();
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (layoutCallback != null) layoutCallback.onLayouted();
            }
        });
    }

    public HighLight autoRemove(boolean value) {
        autoRemove = value;
        return this;
    }

    public HighLight intercept(boolean value) {
        intercept = value;
        return this;
    }

    public HighLight enableNext() {
        next = true;
        return this;
    }

    public HighLight setOnLayoutCallback(HighLightInterface.OnLayoutCallback callback) {
        layoutCallback = callback;
        return this;
    }

    public HighLight setOnRemoveCallback(HighLightInterface.OnRemoveCallback callback) {
        removeCallback = callback;
        return this;
    }

    /**
     * Only a RectLightShape is accepted here, where the library's method takes its LightShape
     * type.
     */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, RectLightShape lightShape) {
        Target t = new Target();
        t.viewId = viewId;
        t.layoutId = decorLayoutId;
        t.pos = onPosCallback;
        t.shape = lightShape;
        targets.add(t);
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isNext() {
        return next;
    }

    public HighLight show() {
        if (showing) return this;
        overlay = new Overlay(activity);
        anchor.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        showing = true;
        index = 0;
        render();
        return this;
    }

    public HighLight next() {
        if (!showing) return this;
        if (++index >= targets.size()) remove();
        else render();
        return this;
    }

    public void remove() {
        if (!showing) return;
        anchor.removeView(overlay);
        overlay = null;
        showing = false;
        if (removeCallback != null) removeCallback.onRemove();
    }

    private void render() {
        overlay.removeAllViews();
        overlay.hole.reset();
        int[] base = new int[2];
        anchor.getLocationInWindow(base);
        for (int i = next ? index : 0; i < (next ? Math.min(index + 1, targets.size()) : targets.size()); i++) {
            Target t = targets.get(i);
            View view = anchor.findViewById(t.viewId);
            if (view == null) continue;
            int[] loc = new int[2];
            view.getLocationInWindow(loc);
            RectF rect = new RectF(loc[0] - base[0], loc[1] - base[1], loc[0] - base[0] + view.getWidth(), loc[1] - base[1] + view.getHeight());
            t.shape.shape(overlay.hole, rect);
            MarginInfo info = new MarginInfo();
            t.pos.getPos(anchor.getWidth() - rect.right, anchor.getHeight() - rect.bottom, rect, info);
            View tip = LayoutInflater.from(activity).inflate(t.layoutId, overlay, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) info.leftMargin;
            lp.topMargin = (int) info.topMargin;
            lp.rightMargin = (int) info.rightMargin;
            lp.bottomMargin = (int) info.bottomMargin;
            lp.gravity = (lp.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT) | (lp.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            overlay.addView(tip, lp);
        }
        overlay.invalidate();
    }

    private class Overlay extends FrameLayout {
        final Path hole = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(0xCC000000);
            setOnClickListener(v -> {
                if (autoRemove) {
                    if (next) HighLight.this.next();
                    else remove();
                }
            });
            setClickable(intercept);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path mask = new Path(hole);
            mask.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(mask, paint);
        }
    }
}
