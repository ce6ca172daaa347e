/*
 * Draws a row of rounded-rectangle page markers for a ViewFlow. Inactive pages are drawn with
 * strokePaint and the active page is a wider, two-block pill drawn with fillPaint, placed either
 * by the selected index or by the live scroll offset. The ViewFlow pushes state in through
 * onSwitched and onFlowScrolled, which store currentIndex, scrollOffset and childWidth and then
 * invalidate, and onDraw reads those fields back. Updates can also start or extend a FadeTimer, a
 * background countdown of roughly fadeSteps milliseconds. When it finishes, a fade-out animation
 * runs and the view sets itself GONE until a later update makes it VISIBLE again.
 */
package com.ralretro.aicourse.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.robot.td.minirobot.R;

/**
 * 矩形滚动指示器
 */
public class RectFlowIndicator extends View implements FlowIndicator, Animation.AnimationListener {

    /**
     * Source of the page count and child width; while it is null, drawing and measuring assume 3
     * pages.
     */
    public ViewFlow viewFlow;
    /**
     * Corner radius from indicatorRadius; roundRadius and strokeRadius start equal to it and are
     * reduced by half a line width in setupPaints when the matching paint strokes.
     */
    public float radius = 4;
    public float roundRadius = radius;
    public float strokeRadius = radius;
    public float spacing = 4;
    /**
     * Number of 1 ms sleeps the FadeTimer counts before fading the view out; 0 or less disables
     * fading entirely.
     */
    public int fadeSteps = 0;
    public FadeTimer fadeTimer;
    public Animation fadeAnimation;

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Scroll position last reported by onFlowScrolled, read together with childWidth to place the
     * active pill in scroll mode.
     */
    public int scrollOffset = 0;
    public int currentIndex = 0;
    public int childWidth = 0;
    public float blockWidth = 30;
    public float blockHeight = 6;
    /**
     * Listener attached to each fade animation; it is this view, so onAnimationEnd hides it.
     */
    public Animation.AnimationListener animationListener = this;

    public boolean autoFade = false;
    /**
     * When true the pill jumps per selection and only onSwitched refreshes the view; when false it
     * tracks the scroll and only onFlowScrolled does.
     */
    public boolean showOnSelect = false;

    /**
     * Reads the FlowIndicator attributes with defaults such as active type 1 and inactive type 0,
     * taking sizes in pixels from getDimension. radius is copied into strokeRadius and roundRadius
     * before setupPaints runs, because setupPaints subtracts from those copies.
     */
    public RectFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
        int fillType = a.getInt(R.styleable.FlowIndicator_indicatorActiveType, 1);
        int activeColor = a.getColor(R.styleable.FlowIndicator_indicatorActiveColor, 0xFFFFFFFF);
        int basicType = a.getInt(R.styleable.FlowIndicator_indicatorInactiveType, 0);
        int basicColor = a.getColor(R.styleable.FlowIndicator_indicatorInactiveColor, 0x44FFFFFF);
        radius = a.getDimension(R.styleable.FlowIndicator_indicatorRadius, 4);
        strokeRadius = radius;
        roundRadius = radius;
        blockWidth = a.getDimension(R.styleable.FlowIndicator_indicatorBlockWidth, 30);
        blockHeight = a.getDimension(R.styleable.FlowIndicator_indicatorBlockHeight, 6);
        spacing = a.getDimension(R.styleable.FlowIndicator_indicatorSpacing, 4);
        fadeSteps = a.getInt(R.styleable.FlowIndicator_indicatorFadeSteps, 0);
        autoFade = a.getBoolean(R.styleable.FlowIndicator_indicatorAutoFade, false);
        showOnSelect = a.getBoolean(R.styleable.FlowIndicator_indicatorShowOnSelect, false);
        setupPaints(activeColor, basicColor, fillType, basicType);
    }

    /**
     * Inactive type 1 means filled and any other value strokes the outline; active type 0 strokes
     * and any other value fills. A stroked outline straddles the rectangle edge, so the matching
     * corner radius drops by half the line width. A width of 0 is replaced by 1/density, e.g.
     * density 2 gives 0.5 and subtracts 0.25. Calling this again subtracts again, since the radii
     * are not reset here.
     */
    public final void setupPaints(int activeColor, int basicColor, int fillType, int basicType) {
        if (basicType != 1) {
            strokePaint.setStyle(Paint.Style.STROKE);
            float s = strokePaint.getStrokeWidth();
            if (s == 0)
                s = 1 / getResources().getDisplayMetrics().density;

            roundRadius -= s / 2;
        } else {
            strokePaint.setStyle(Paint.Style.FILL);
        }
        strokePaint.setColor(basicColor);

        if (fillType != 0) {
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint.setStyle(Paint.Style.STROKE);
            float s = strokePaint.getStrokeWidth();
            if (s == 0) s = 1 / getResources().getDisplayMetrics().density;

            strokeRadius -= s / 2;
        }
        fillPaint.setColor(activeColor);

    }

    /**
     * EXACTLY returns the given size. Otherwise the result is block height plus vertical padding
     * plus one pixel, capped by the spec under AT_MOST; e.g. blockHeight 6 with no padding gives
     * 7.
     */
    public final int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = (int) (getPaddingTop() + getPaddingBottom() + blockHeight + 1);
            if (specMode == MeasureSpec.AT_MOST)
                result = Math.min(result, specSize);
        }
        return result;
    }

    public final int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int count = 3;
            if (viewFlow != null)
                count = viewFlow.getViewsCount();
            // Natural width is count+1 block widths plus count-1 gaps, matching onDraw, where the
            // pill spans two block widths and every other page spans one. E.g. 5 pages, block 30,
            // spacing 4 give 6*30 + 4*4 = 196, the right edge of the pill at index 4; with no
            // viewFlow, count 3 gives 128.
            result = (int) (getPaddingLeft() + getPaddingRight() + (count + 1) * blockWidth + (count - 1) * spacing);
            if (specMode == MeasureSpec.AT_MOST)
                result = Math.min(result, specSize);
        }
        return result;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Changes only the active pill colour; invalidate makes it show on the next draw.
     */
    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    /**
     * The fade countdown starts before the view is stored. view must be non-null because its child
     * width is read at once; that width is refreshed again on each scroll callback.
     */
    @Override
    public void setViewFlow(ViewFlow view) {
        startFadeTimer();
        viewFlow = view;
        childWidth = viewFlow.getChildWidth();
        invalidate();
    }

    /**
     * Does nothing; currentIndex changes only through onSwitched.
     */
    @Override
    public void setCurrentPosition(int position) {
    }

    /**
     * With fadeSteps above zero, a timer still counting is rewound to zero so the fade is
     * postponed; otherwise a fresh AsyncTask starts. A finished timer reports not running, so the
     * first update after a fade creates a new one.
     */
    public final void startFadeTimer() {
        if (fadeSteps > 0) {
            if (fadeTimer != null && fadeTimer.isRunning()) {
                fadeTimer.reset();
            } else {
                fadeTimer = new FadeTimer();
                fadeTimer.execute();
            }
        }
    }

    /**
     * Draws in three layers: up to four inactive blocks placed for currentIndex, one more block
     * near the current slot, then the active pill on top. For index k the pill's slot starts at
     * k*(blockWidth+spacing), earlier pages sit at j*(blockWidth+spacing), and later pages are
     * pushed right by one extra block width. E.g. block 30, spacing 4, index 2: blocks at 0–30 and
     * 34–64, pill 68–128, then 132–162 and 166–196.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = viewFlow != null ? viewFlow.getViewsCount() : 3;
        final int paddingLeft = getPaddingLeft();

        // Only indices 0 to 4 are handled, so any other currentIndex draws none of these blocks,
        // whatever count is.
        switch (currentIndex) {
            case 0:
                canvas.drawRoundRect(
                        paddingLeft + 2 * blockWidth + spacing,
                        getPaddingTop(),
                        paddingLeft + 3 * blockWidth + spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 3 * blockWidth + 2 * spacing,
                        getPaddingTop(),
                        paddingLeft + 4 * blockWidth + 2 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 4 * blockWidth + 3 * spacing,
                        getPaddingTop(),
                        paddingLeft + 5 * blockWidth + 3 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 5 * blockWidth + 4 * spacing,
                        getPaddingTop(),
                        paddingLeft + 6 * blockWidth + 4 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                break;

            case 1:
                canvas.drawRoundRect(
                        paddingLeft + 0 * blockWidth,
                        getPaddingTop(),
                        paddingLeft + 1 * blockWidth,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 3 * blockWidth + 2 * spacing,
                        getPaddingTop(),
                        paddingLeft + 4 * blockWidth + 2 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 4 * blockWidth + 3 * spacing,
                        getPaddingTop(),
                        paddingLeft + 5 * blockWidth + 3 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 5 * blockWidth + 4 * spacing,
                        getPaddingTop(),
                        paddingLeft + 6 * blockWidth + 4 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                break;

            case 2:
                canvas.drawRoundRect(
                        paddingLeft + 0 * blockWidth,
                        getPaddingTop(),
                        paddingLeft + 1 * blockWidth,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 1 * blockWidth + spacing,
                        getPaddingTop(),
                        paddingLeft + 2 * blockWidth + spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 4 * blockWidth + 3 * spacing,
                        getPaddingTop(),
                        paddingLeft + 5 * blockWidth + 3 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 5 * blockWidth + 4 * spacing,
                        getPaddingTop(),
                        paddingLeft + 6 * blockWidth + 4 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                break;

            case 3:
                canvas.drawRoundRect(
                        paddingLeft + 0 * blockWidth,
                        getPaddingTop(),
                        paddingLeft + 1 * blockWidth,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 1 * blockWidth + spacing,
                        getPaddingTop(),
                        paddingLeft + 2 * blockWidth + spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 2 * blockWidth + 2 * spacing,
                        getPaddingTop(),
                        paddingLeft + 3 * blockWidth + 2 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 5 * blockWidth + 4 * spacing,
                        getPaddingTop(),
                        paddingLeft + 6 * blockWidth + 4 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                break;

            case 4:
                canvas.drawRoundRect(
                        paddingLeft + 0 * blockWidth,
                        getPaddingTop(),
                        paddingLeft + 1 * blockWidth,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 1 * blockWidth + spacing,
                        getPaddingTop(),
                        paddingLeft + 2 * blockWidth + spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 2 * blockWidth + 2 * spacing,
                        getPaddingTop(),
                        paddingLeft + 3 * blockWidth + 2 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                canvas.drawRoundRect(
                        paddingLeft + 3 * blockWidth + 3 * spacing,
                        getPaddingTop(),
                        paddingLeft + 4 * blockWidth + 3 * spacing,
                        getPaddingTop() + blockHeight,
                        roundRadius,
                        roundRadius,
                        strokePaint);
                break;
        }

        for (int iLoop = 0; iLoop < count; iLoop++) {

        }

        // dx is the active block's left offset past the padding. With showOnSelect it steps by
        // one block width plus spacing per index. Otherwise it follows the scroll at two block widths per child width,
        // e.g. offset 540, child width 1080 and block width 30 give 30. The zero check keeps dx at
        // 0 until a child width is known.
        float dx = 0;
        if (showOnSelect)
            dx = (blockWidth + spacing) * currentIndex;
        else if (childWidth != 0)
            dx = scrollOffset * blockWidth * 2 / childWidth;
        // In scroll mode, a pill still left of the current slot gets a block at the slot's right
        // half, k*(blockWidth+spacing)+blockWidth. Otherwise, including showOnSelect where dx
        // equals the slot start, the block sits at the slot's left half. E.g. k 1, block 30,
        // spacing 4, dx 20: the block spans 64–94 while the pill covers 20–80.
        if (dx < currentIndex * (blockWidth + spacing)) {
            canvas.drawRoundRect(
                    paddingLeft + currentIndex * (blockWidth + spacing) + blockWidth,
                    getPaddingTop(),
                    paddingLeft + currentIndex * (blockWidth + spacing) + 2 * blockWidth,
                    getPaddingTop() + blockHeight,
                    roundRadius,
                    roundRadius,
                    strokePaint);
        } else {
            canvas.drawRoundRect(
                    paddingLeft + currentIndex * (blockWidth + spacing),
                    getPaddingTop(),
                    paddingLeft + currentIndex * (blockWidth + spacing) + blockWidth,
                    getPaddingTop() + blockHeight,
                    roundRadius,
                    roundRadius,
                    strokePaint);
        }

        // Drawn last so the pill covers any block beneath it; it is two block widths long and uses
        // strokeRadius with fillPaint.
        canvas.drawRoundRect(
                paddingLeft + dx,
                getPaddingTop(),
                paddingLeft + dx + 2 * blockWidth,
                getPaddingTop() + blockHeight,
                strokeRadius,
                strokeRadius,
                fillPaint);
    }

    /**
     * currentIndex is always updated, but only in showOnSelect mode does this callback show the
     * view, restart the fade and redraw; in scroll mode the redraw comes from onFlowScrolled.
     */
    @Override
    public void onSwitched(View view, int position) {
        currentIndex = position;
        if (showOnSelect) {
            setVisibility(VISIBLE);
            startFadeTimer();
            invalidate();
        }
    }

    /**
     * Only h is used, as the scroll offset. childWidth is re-read on every call, so setViewFlow
     * must have run first. Only in scroll mode does this make the view visible, restart the fade
     * and redraw.
     */
    @Override
    public void onFlowScrolled(int h, int oldh, int paddingEnd, int paddingUp) {
        scrollOffset = h;
        childWidth = viewFlow.getChildWidth();
        if (!showOnSelect) {
            setVisibility(VISIBLE);
            startFadeTimer();
            invalidate();
        }
    }

    @Override
    public void onTouchStateChanged(boolean touchState) {
    }

    /**
     * Background countdown: each loop sleeps 1 ms and counts a step until the count reaches
     * fadeSteps, then onPostExecute starts the fade-out on the UI thread.
     */
    public class FadeTimer extends AsyncTask<Void, Void, Void> {

        public int neededStepCount = 0;
        public boolean running = true;

        public boolean isRunning() {
            return running;
        }

        /**
         * Rewinds the count, so a timer still running waits the full fadeSteps again.
         */
        public void reset() {
            neededStepCount = 0;
        }

        @Override
        public Void doInBackground(Void... params) {
            while (running) {
                try {
                    Thread.sleep(1);
                    neededStepCount++;
                    // The stop test is equality, and the count only rises by one or is reset to 0,
                    // so it always passes through fadeSteps.
                    if (neededStepCount == getFadeSteps(RectFlowIndicator.this)) {
                        running = false;
                    }
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop simply continues counting.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Loads the platform fade_out animation, stores it through the static accessor, and
            // attaches animationListener so that onAnimationEnd sets the view GONE.
            setFadeAnimation(RectFlowIndicator.this, AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            getFadeAnimation(RectFlowIndicator.this).setAnimationListener(animationListener);
            startAnimation(getFadeAnimation(RectFlowIndicator.this));
        }

    }

    /**
     * Static accessors over fadeSteps and fadeAnimation, called from FadeTimer.
     */
    public static int getFadeSteps(RectFlowIndicator rectFlowIndicator) {
        return rectFlowIndicator.fadeSteps;
    }

    public static void setFadeAnimation(RectFlowIndicator rectFlowIndicator, Animation animation) {
        rectFlowIndicator.fadeAnimation = animation;
    }

    public static Animation getFadeAnimation(RectFlowIndicator rectFlowIndicator) {
        return rectFlowIndicator.fadeAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also releases layout space; a later setVisibility(VISIBLE) in onSwitched or
        // onFlowScrolled brings the view back.
        setVisibility(GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
