/*
 * Hosts one inflated child, measured at half this view's width, and shifts it sideways by
 * scrolling the view, either at once or through a Scroller that computeScroll advances each frame.
 * onMeasure records the child size that the slide methods use as the distance, slideState chooses
 * which half the child is laid out in, and every touch is intercepted.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.robot.td.minirobot.R;

public class SlideView extends ViewGroup {

    public Context context = null;
    //滚动辅助器
    public Scroller scroller;
    //内容view;
    public View child;
    //测量宽度
    public int contentWidth;
    //测量高度
    public int contentHeight;
    //当前位置
    public int slideState = 0;

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public final void init() {
        LayoutInflater.from(context).inflate(R.layout.view_slide, this);
        child = getChildAt(0);
        scroller = new Scroller(context);
    }

    public void slideOut() {
        // A negative scroll x moves content right, so the child shifts by its own width.
        scrollTo(-contentWidth, 0);
    }

    public void slideIn() {
        scrollTo(0, 0);
    }

    /**
     * Runs during drawing; while the Scroller still has offset left it applies the step and asks
     * for another redraw.
     */
    @Override
    public void computeScroll() {
        // 所以只要数据有滚动，就使用scrollTo（x,y）的方式就可以了
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            //执行重绘
            postInvalidate();
        }
    }

    public void slideOutAnimated(int duration) {
        // Starts from scroll 0, so it expects the child to be slid in.
        scroller.startScroll(0, 0, -contentWidth, 0, duration);
        //执行重绘
        postInvalidate();
    }

    public void slideInAnimated(int duration) {
        // Starts from -contentWidth, so it expects the child to be slid out.
        scroller.startScroll(-contentWidth, 0, contentWidth, 0, duration);
        //执行重绘
        postInvalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every gesture to this view instead of the child.
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //按照当前的位置信息，调整内容页
        switch (slideState) {
            case 0://内容页位于左半部分
                child.layout(0, 0, contentWidth, contentHeight);
                break;
            case 1://内容页位于右半部分
                child.layout(contentWidth, 0, contentWidth * 2, contentHeight);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The child is forced to exactly half the width, e.g. 800 gives 400, with the parent's
        // height spec.
        measureChildren(MeasureSpec.makeMeasureSpec(width >> 1, MeasureSpec.EXACTLY), heightMeasureSpec);
        contentWidth = child.getMeasuredWidth();
        contentHeight = child.getMeasuredHeight();
        // The superclass call records this view's own size from the specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSlideLocation(int slideState) {
        this.slideState = slideState;
        // requestLayout makes onLayout run again with the new state.
        requestLayout();
    }
}
