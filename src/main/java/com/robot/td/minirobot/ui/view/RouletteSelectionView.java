/*
 * Lays out titled item views along a circular arc and lets the user turn the arc by dragging, then
 * snaps the item nearest angle zero into an enlarged, selected state. Each item keeps its own
 * angle: addItem spaces new items angleStep apart, rotateBy subtracts a clamped delta from every
 * angle, and placeItem turns an angle into a position on a circle around centerA. Drags on items
 * reach onTouchEvent through itemTouchListener, while taps go to the Listener; on release
 * findCenteredIndex picks the item and selectPositionAnimated scales it and reports it. Sizes come
 * from a posted runnable after measurement, and items added before it are attached only once
 * laidOut is true.
 */
package com.robot.td.minirobot.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.CalculateUtils;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

//轮盘选择控件
public class RouletteSelectionView extends FrameLayout {
    //动画时长，单位毫秒
    private final int ANIMATION_FLY_DURATION = 200;
    //move事件响应阈值，单位dp
    private final int MIN_MOVE_PIX = 10;
    //selection layout size
    public int width;
    public int height;
    //child item actual size
    public float itemWidth;
    public float itemHeight;
    //绘这个轮凳的半径
    public float radius;
    //圆心
    public PointF centerA = new PointF();
    /**
     * centerA is the circle that placeItem positions items on; centerB is the pivot onTouchEvent
     * measures drag angles around. In MODE_LEFT both share one x, while in MODE_RIGHT centerB.x
     * also adds Global.getRealLongSide().
     */
    public PointF centerB = new PointF();
    //执行一次布局
    public boolean laidOut;
    //items
    public ArrayList<RouletteSelectionItemView> items = new ArrayList<RouletteSelectionItemView>();
    //角色到角色的角度
    public float angleStep = 30;
    //用于暂时保存当前获得焦点的item view的id
    public int selectPosition = 0;
    /**
     * The item enlarged by the last selection, kept so clearSelection can undo its scale and
     * selected state.
     */
    public RouletteSelectionItemView selectedItemView;
    public Listener listener;
    //center is the first one,right is the next
    public static int MODE_LEFT = 0;
    public static int MODE_RIGHT = 1;
    /**
     * Read from the rouletteMode attribute; MODE_RIGHT mirrors item x in placeItem and flips the
     * drag sign in onTouchEvent.
     */
    public int mode = MODE_LEFT;
    //轮凳是否处在滑动状态
    public boolean scrolling;
    //用于记录上一个touch事件的坐标
    public PointF lastTouch = new PointF();
    // whether the selected item is shown enlarged
    public boolean selecting;
    //是否可选择
    public boolean selectable = true;
    public Context context = null;
    /**
     * Separates taps from drags: a move beyond MIN_MOVE_PIX dp from the down point on either axis
     * marks the gesture as moved. The down itself falls to the final branch, so the view's
     * onTouchEvent starts a drag for it; this works for events in item coordinates because
     * onTouchEvent reads raw screen coordinates.
     */
    public View.OnTouchListener itemTouchListener = new View.OnTouchListener() {

        private float downX;
        private float downY;
        private boolean moved;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int touchType = event.getAction();
            if (touchType == MotionEvent.ACTION_DOWN) {
                moved = false;
                downX = event.getX();
                downY = event.getY();
            }
            if (touchType == MotionEvent.ACTION_MOVE) {
                float moveX = event.getX();
                float moveY = event.getY();
                if (Math.abs(downX - moveX) > CalculateUtils.dpToPx(MIN_MOVE_PIX) || Math.abs(downY - moveY) > CalculateUtils.dpToPx(MIN_MOVE_PIX)) {
                    moved = true;
                }
            }
            // A tap ends the drag begun by the forwarded down without the snap that ACTION_UP
            // would trigger there; it is reported only while selectable, which is false during
            // selection animations.
            if (touchType == MotionEvent.ACTION_UP && !moved) { // on click
                scrolling = false;
                if (selectable && listener != null) {
                    listener.onItemClick((RouletteSelectionItemView) view, indexOf((RouletteSelectionItemView) view));
                }
            } else if (touchType == MotionEvent.ACTION_MOVE && !moved) {
                // ignore event
            } else {
                onTouchEvent(event);
            }
            // Consuming every event keeps the rest of the gesture coming to this item.
            return true;
        }
    };

    //track for xml attrs style attrs
    public RouletteSelectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //track for xml attrs style attrs
    public RouletteSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray tA = context.obtainStyledAttributes(attrs, R.styleable.RouletteSelectionView);

        if (tA != null) {
            // Reads the mode, defaulting to MODE_LEFT.
            mode = tA.getInt(R.styleable.RouletteSelectionView_rouletteMode, MODE_LEFT);
            tA.recycle();
        }
        // Until the first layout pass the measured size is zero, so initSize defers its work with
        // post.
        init();
    }

    public final void initSize() {
        post(new Runnable() {
            @Override
            public void run() {
                width = getMeasuredWidth();
                height = getMeasuredHeight();
                // Example: width 400 and height 300 give itemWidth 300, itemHeight about 161.5
                // (the 327:176 ratio), radius 150 and, in MODE_LEFT, centerA.x = 400 - (150 + 180)
                // = 70, so an item at angle 0 spans x 70 to 370.
                itemWidth = width * 0.75f;
                itemHeight = itemWidth * 176f / 327f;
                radius = height * 0.5f;
                if (mode == MODE_RIGHT) {
                    centerA.x = radius + itemWidth * 1.2f / 2f;
                    centerB.x = radius - (width - itemWidth * 1.2f / 2f) + Global.getRealLongSide();
                } else {
                    centerA.x = centerB.x = width - (radius + itemWidth * 1.2f / 2f);
                }
                centerA.y = centerB.y = height * 0.5f;
                // Set before layoutAllItems so that any later addItem attaches its view at once
                // instead of queueing it.
                laidOut = true;
                layoutAllItems();
            }
        });
    }

    public final void init() {
        initSize();
    }

    private void setPosition(RouletteSelectionItemView child) {
        float angle = child.getAngle();
        placeItem(child, angle);
    }

    /**
     * Leaves the selected item and one neighbour on each side as they are, e.g. selectPosition 3
     * keeps 2, 3 and 4; it never makes anything visible, which showAllItems does before each
     * rotation.
     */
    public final void hideOffscreenItems() {
        for (int i = 0; i < items.size(); i++) {
            int end = selectPosition + 1;
            if ((i < selectPosition - 1 || i > end)) {
                items.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Acts only while an item is enlarged, so calling it twice or before any selection does
     * nothing.
     */
    public final void clearSelection() {
        if (selecting && selectedItemView != null) {
            selecting = false;
            selectedItemView.setScaleX(1f);
            selectedItemView.setScaleY(1f);
            selectedItemView.setImageSelected(false);
        }
    }

    /**
     * Bounces the item to 1.2 scale over 300 ms; selectable stays false until the animation ends,
     * so taps and new drags are ignored meanwhile.
     */
    public void selectItem(RouletteSelectionItemView child) {
        if (child != null) {
            child.setImageSelected(true);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(child, "scaleX", 1f, 1.2f);
            animatorX.setInterpolator(new BounceInterpolator());
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(child, "scaleY", 1f, 1.2f);
            animatorY.setInterpolator(new BounceInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.setDuration(ANIMATION_FLY_DURATION + 100).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    selectable = true;
                }
            });
            selecting = true;
            selectable = false;
            animatorSet.start();
        }
    }

    /**
     * Compares by reference and returns -1 when the view is not in the list.
     */
    public final int indexOf(RouletteSelectionItemView item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Accepts an item only strictly inside plus or minus half a step, e.g. between -15 and 15
     * degrees for a 30 step; an item exactly on the boundary gives -1, and setSelect(-1) then
     * selects nothing.
     */
    public final int findCenteredIndex() {
        float middle = angleStep * 0.5f;
        for (int i = 0; i < items.size(); i++) {
            float itemAngle = items.get(i).getAngle();
            if (itemAngle < middle && itemAngle > -middle) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Limits a turn so the last item stops at 0 going forward and the first item stops at 0 going
     * back. Example: items at 0, 30, 60, 90 and a request of 100 clamp to 90, leaving -90, -60,
     * -30, 0; with no items the result is 0.
     */
    public final float clampAngle(float angle) {
        float result = 0;
        if (items.size() > 0) {
            if (angle > 0) {
                result = Math.min(angle, items.get(items.size() - 1).getAngle());
            } else {
                result = Math.max(angle, items.get(0).getAngle());
            }
        }
        return result;
    }

    /**
     * A zero turn, from clamping or from an empty list, skips repositioning entirely.
     */
    public void rotateBy(float angle) {
        float rotAngle = clampAngle(angle);
        if (rotAngle != 0) {
            for (int i = 0; i < items.size(); i++) {
                RouletteSelectionItemView item = items.get(i);
                item.setAngle(item.getAngle() - rotAngle);
                setPosition(item);
            }
        }
    }

    /**
     * Angle 0 sits level with centerA, to its right in MODE_LEFT and to its left in MODE_RIGHT;
     * positive angles go downward because screen y grows down. Half the item size is subtracted so
     * the item is centred on the point, e.g. angle 90 centres it radius below centerA, at the
     * view's bottom edge.
     */
    public final void placeItem(RouletteSelectionItemView child, float angle) {
        double a = Math.toRadians(angle);
        if(mode == MODE_RIGHT){
            child.setX((float) (centerA.x - Math.cos(a) * radius) - itemWidth / 2f);
        }else{
            child.setX((float) (centerA.x + Math.cos(a) * radius) - itemWidth / 2f);
        }
        child.setY((float) (centerA.y + Math.sin(a) * radius) - itemHeight / 2f);
    }

    /**
     * Turns the arc by the chosen item's current angle so it lands at 0; newSelected must be a
     * valid index into items.
     */
    public void selectPositionAnimated(int newSelected, boolean animation) {
        if (newSelected >= 0 && items.size() > 0) {
            showAllItems();
            clearSelection();
            selectPosition = newSelected;
            selectedItemView = items.get(newSelected);
            if (animation) {
                // rotateBy is relative, so each frame applies only the change since the previous
                // one: frames 0, 20, 45, 60 for a target of 60 rotate by 20, 25 and 15.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, selectedItemView.getAngle());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private float lastValue;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        float offset = value - lastValue;
                        lastValue = value;
                        rotateBy(offset);
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        selectItem(selectedItemView);
                        hideOffscreenItems();
                        if (listener != null) {
                            listener.onItemSelected(selectedItemView, selectPosition);
                        }
                    }
                });
                //执行动画
                valueAnimator.setDuration(ANIMATION_FLY_DURATION);
                // Blocks taps and new drags during the turn; selectItem started from the end
                // listener sets selectable back only when its own scale animation finishes.
                selectable = false;
                valueAnimator.start();
            } else {
                // The immediate path, used by setSelect when a drag is released.
                rotateBy(selectedItemView.getAngle());
                selectItem(selectedItemView);
                hideOffscreenItems();
                if (listener != null) {
                    listener.onItemSelected(selectedItemView, newSelected);
                }
            }
        }
    }

    public final void showAllItems() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setVisibility(View.VISIBLE);
        }
    }

    public RouletteSelectionItemView getSelectItemView() {
        return selectedItemView;
    }

    public int getSelectPositon() {
        return selectPosition;
    }

    /**
     * A drag begins only on a down while selectable; otherwise events are swallowed until the next
     * accepted down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && selectable) {
            scrolling = true;
        }
        if (!scrolling) {
            return true;
        }
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.x = currentX;
                lastTouch.y = currentY;
                break;

            case MotionEvent.ACTION_MOVE:
                showAllItems();
                clearSelection();
                PointF last = new PointF(currentX, currentY);
                // Turns the pointer's sweep around centerB since the last event into an arc
                // rotation; the cross product gives the sweep's direction and its sign test is
                // reversed between the two modes.
                float angle = (float) CalculateUtils.angleAt(lastTouch, centerB, last);
                float direction = CalculateUtils.crossProduct(lastTouch, centerB, last);
                if ((mode == MODE_LEFT && direction < 0) || (mode == MODE_RIGHT && direction >= 0)) {
                    angle = -angle;
                }
                rotateBy(angle);
                lastTouch.x = currentX;
                lastTouch.y = currentY;
                break;

            case MotionEvent.ACTION_UP:
                // Snaps to whichever item is inside the centre window; if none is, nothing is
                // selected and the arc stays where the drag left it.
                int centered = findCenteredIndex();
                setSelect(centered);
                lastTouch.x = currentX;
                lastTouch.y = currentY;
                scrolling = false;
                break;
        }
        return true;
    }

    public void setOnSelectListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelect(int position) {
        selectPositionAnimated(position, false);
    }

    /**
     * Attaches every item queued by addItem before sizing finished.
     */
    public final void layoutAllItems() {
        // layout item one by one
        for (int i = 0; i < items.size(); i++) {
            addItemView(items.get(i));
        }
    }

    /**
     * Null or empty titles are skipped; each new item gets count times angleStep, e.g. the third
     * item gets 60.
     */
    public void addItem(String title) {
        if (!TextUtils.isEmpty(title)) {
            RouletteSelectionItemView item = new RouletteSelectionItemView(context, title);
            item.setAngle(items.size() * angleStep);
            items.add(item);
            if (laidOut) {
                addItemView(item);
            }
        }
    }

    public void addItems(List<String> strings) {
        if (strings != null) {
            for (int i = 0; i < strings.size(); ++i) {
                addItem(strings.get(i));
            }
        }
    }

    /**
     * Items are sized to itemWidth by itemHeight truncated to int, so this depends on initSize
     * having run.
     */
    public final void addItemView(RouletteSelectionItemView item) {
        LogUtils.error("添加控件：" + item.getTitle());
        addView(item, (int) itemWidth, (int) itemHeight);
        item.setOnTouchListener(itemTouchListener);
        setPosition(item);
        hideOffscreenItems();
    }

    public interface Listener {
        void onItemClick(RouletteSelectionItemView item, int position);

        void onItemSelected(RouletteSelectionItemView item, int position);
    }

    /**
     * Inner item view that the outer view places by the angle it stores.
     */
    public class RouletteSelectionItemView extends FrameLayout {
        //上下文
        public Context context;
        //item title
        public TextView titleView;
        //item angle
        public float angle;

        public RouletteSelectionItemView(Context context, String title) {
            super(context);
            this.context = context;
            //执行初始化
            initViews(title);
        }

        /**
         * Inflated with attachToRoot true, so rootView is this item and findViewById searches
         * inside it.
         */
        public final void initViews(String title) {
            //执行视图加载
            View rootView = LayoutInflater.from(context).inflate(R.layout.view_roulette_item, this, true);
            //获取根视图内的子控件
            titleView = rootView.findViewById(R.id.tv_roulette_item);
            //绑定标题
            if (title != null) {
                //显示标题
                titleView.setText(title);
            }
            //绑定背景图片
            titleView.setBackgroundResource(R.drawable.ch_roulette_selection_itemview_bg_edu);
        }

        public float getAngle() {
            return angle;
        }

        public String getTitle() {
            return titleView.getText().toString();
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public void setImageSelected(boolean selected) {
            titleView.setSelected(selected);
        }

        public void setText(String text) {
            titleView.setText(text);
        }
    }
}
