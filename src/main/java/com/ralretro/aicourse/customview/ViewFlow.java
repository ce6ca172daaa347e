/*
 * Every adapter item becomes a child up front, and children sit side by side one view width apart.
 * The shown page is set only by horizontal scroll, so page i shows at scrollX = i * width.
 * dispatchTouchEvent reports each touch, onInterceptTouchEvent takes it from children once it
 * becomes a horizontal drag, and onTouchEvent drags the pages and calls snapTo on release. snapTo
 * animates the Scroller and stores the target in nextIndex. computeScroll follows the animation
 * each frame and, when it ends, commits nextIndex to currentIndex and notifies the listener and
 * indicator.
 */
package com.ralretro.aicourse.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal pager over an Adapter: one page per item, swiped or flung to the next page, with an
 * optional FlowIndicator and a listener told of page switches and of touches that should pause
 * auto-scrolling.
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Pixels per second, matching the 1000 ms unit passed to computeCurrentVelocity; a release
     * slower than this in either direction falls back to the nearest page.
     */
    private static final int SNAP_VELOCITY = 1000;

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);

        /**
         * false when a touch starts, true when it ends.
         */
        void onTouchStateChanged(boolean resumeAutoScroll);
    }

    private Adapter adapter;
    private int currentIndex;
    /**
     * Target of a running snap, or -1 when none is pending; computeScroll turns it into
     * currentIndex when the Scroller finishes.
     */
    private int nextIndex = -1;
    private FlowIndicator indicator;
    private ViewSwitchListener switchListener;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastX;
    /**
     * True while this view owns the gesture; onInterceptTouchEvent returns it to take events from
     * children.
     */
    private boolean dragging;
    private final int touchSlop;
    private final int maxVelocity;
    /**
     * Any change or invalidation in the adapter rebuilds every page through reset, which keeps
     * currentIndex when it is still in range.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at the first page.
        currentIndex = 0;
        reset();
    }

    private void reset() {
        // Stops any snap and drops its target, so a finishing animation cannot commit a page from
        // the old data.
        scroller.forceFinished(true);
        nextIndex = -1;
        removeAllViewsInLayout();
        for (int i = 0; i < getViewsCount(); i++) {
            // No convertView is passed, so every rebuild creates all pages anew.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Items without layout params get MATCH_PARENT both ways; onMeasure reads
            // child.getLayoutParams().height and needs them present.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        // Keeps the old page when it still exists: index 3 stays when 4 items remain, but resets
        // to 0 when only 3 remain.
        if (currentIndex >= getViewsCount()) {
            currentIndex = 0;
        }
        // getWidth is 0 before the first layout, giving scrollTo(0); onLayout scrolls to the right
        // page once the width is known.
        scrollTo(currentIndex * getChildWidth(), 0);
        requestLayout();
        invalidate();
        // Listeners hear of the page after every rebuild, even when the index did not change.
        notifySwitched();
    }

    public int getViewsCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getChildWidth() {
        return getWidth();
    }

    @Override
    public View getSelectedView() {
        // Children are in adapter order, so the child index equals the page index; getChildAt
        // gives null when there are no children.
        return getChildAt(currentIndex);
    }

    @Override
    public void setSelection(int position) {
        // Out-of-range positions are ignored, with no callback.
        if (position < 0 || position >= getViewsCount()) {
            return;
        }
        // Jumps without animation: a running snap is cancelled and its target cleared, so
        // computeScroll cannot override the new page.
        scroller.forceFinished(true);
        nextIndex = -1;
        currentIndex = position;
        scrollTo(position * getChildWidth(), 0);
        notifySwitched();
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        switchListener = listener;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        indicator = flowIndicator;
        // flowIndicator must not be null; it is given the flow first, then receives the current
        // page at once.
        indicator.setViewFlow(this);
        indicator.onSwitched(getSelectedView(), currentIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an exact height every page is forced to it; otherwise each page is measured from
        // its own height param and the tallest one sets this view's height.
        boolean exactHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, exactHeight ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Example: AT_MOST 800 with pages measuring 300 and 500 gives height 500; with no children
        // the height is 0.
        setMeasuredDimension(width, exactHeight ? height : maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i spans x from i*width to (i+1)*width, so with width 1080 page 2 spans 2160 to
            // 3240.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Re-aligns only when no snap is running, so a layout pass during the animation does not
        // cut it short.
        if (scroller.isFinished()) {
            scrollTo(currentIndex * width, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The listener hears false before children get the event and true after UP or CANCEL is
        // handled, so it is told even when a child consumes the gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            notifyTouchState(false);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            notifyTouchState(true);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                // A touch that lands while a snap is still animating is taken at once, letting the
                // user catch the moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts. Past the slop this view takes the gesture, resets
                // lastX so the drag starts without a jump, and asks the parents not to intercept.
                if (Math.abs(ev.getX() - lastX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                releaseVelocity();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getChildWidth();
        // With no pages, or before layout gives a width, there is nothing to scroll, so the touch
        // is declined.
        if (getViewsCount() == 0 || width == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = ev.getX();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes dx positive and scrolls toward the next page: lastX
                // 500 to x 470 scrolls 30 px right.
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                int maxX = (getViewsCount() - 1) * width;
                // Clamped to the pages: with 3 pages of width 1000 the scroll stays between 0 and
                // 2000.
                scrollTo(Math.max(0, Math.min(maxX, getScrollX() + dx)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker exists here because trackVelocity ran at the top of this call; the
                // result is in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                float velocity = velocityTracker.getXVelocity();
                // Nearest page by rounding: width 1000 and scrollX 1400 give (1400+500)/1000 = 1,
                // and scrollX 1600 gives 2.
                int target = (getScrollX() + width / 2) / width;
                // A fast fling moves one page from currentIndex, not from the rounded page.
                // Positive velocity (finger moving right) goes back and negative goes forward; on
                // the first or last page the rounded target is kept.
                if (velocity > SNAP_VELOCITY && currentIndex > 0) {
                    target = currentIndex - 1;
                } else if (velocity < -SNAP_VELOCITY && currentIndex < getViewsCount() - 1) {
                    target = currentIndex + 1;
                }
                snapTo(target);
                dragging = false;
                releaseVelocity();
                break;
        }
        return true;
    }

    private void snapTo(int index) {
        index = Math.max(0, Math.min(getViewsCount() - 1, index));
        int dx = index * getChildWidth() - getScrollX();
        nextIndex = index;
        // One millisecond per pixel, capped at 600: a 300 px snap takes 300 ms, a 900 px snap 600
        // ms, and a zero distance ends at once.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx)));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame moves to the Scroller's position and asks for
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (nextIndex != -1) {
            int index = nextIndex;
            // Cleared before notifying so the commit happens once; a snap back to the same page
            // sends no callback.
            nextIndex = -1;
            if (index != currentIndex) {
                currentIndex = index;
                notifySwitched();
            }
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (indicator != null) {
            // The indicator receives the new and old horizontal offsets first, then the vertical
            // ones.
            indicator.onFlowScrolled(h, oldh, v, oldv);
        }
    }

    private void notifySwitched() {
        // Null when the adapter is empty; the listener and indicator receive it as it is.
        View view = getSelectedView();
        if (switchListener != null) {
            switchListener.onSwitched(view, currentIndex);
        }
        if (indicator != null) {
            indicator.onSwitched(view, currentIndex);
        }
    }

    private void notifyTouchState(boolean resumeAutoScroll) {
        if (switchListener != null) {
            switchListener.onTouchStateChanged(resumeAutoScroll);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        // One tracker per gesture: obtained on the first event and freed on UP or CANCEL, after
        // which the next gesture obtains a fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
