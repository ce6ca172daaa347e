/*
 * Plays an endless scanning animation in which a hand image rises and fades while a ring pulses,
 * and swaps the background between a scanning image and a connected image. init inflates the
 * layout, builds a 3-second linear 0-to-360 animator and starts it, so scanning runs from
 * construction; stopScan cancels it and resetViews puts the children back in their starting state.
 */
package com.robot.td.minirobot.ui.view;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.ResUtils;

//扫描动画控件
public class ScanView extends LinearLayout {
    //执行动画的子视图
    public ImageView bgView;
    public ImageView handView;
    public ImageView circleView;
    //数值动画
    public ValueAnimator animator;
    //控件上下文环境对象
    public Context context;

    //声明能在布局文件中使用的构造函数签名
    public ScanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //声明能在布局文件中使用配置样式时的构造函数签名
    public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取上下文对象
        this.context = context;
        //执行初始化操作
        init();
    }

    //初始化视图
    public final void init() {
        //将布局生成的view树添加到这个父layout中
        LayoutInflater.from(context).inflate(R.layout.view_scan, this);
        //查找并保存子视图对象
        circleView = findViewById(R.id.iv_scan_circle2);
        handView = findViewById(R.id.iv_hand);
        handView.setScaleX(1.3f);
        handView.setScaleY(1.3f);
        bgView = findViewById(R.id.iv_scan_bg);
        //设置圆环图片
        circleView.setImageResource(R.drawable.scan_circle2_edu);

        // The value is used as a cycle position: 0 to 180 is the rising half and 180 to 360 the
        // fading half.
        animator = ValueAnimator.ofFloat(0, 360);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //取得当前角度
                float a = (float) animation.getAnimatedValue();
                //计算各个子项的动画效果
                FloatEvaluator evaluator = new FloatEvaluator();
                float scale;
                // Rising half: the hand is opaque and its y climbs from the screen's short side
                // toward half of it (a = 90 gives three quarters), while the ring grows from 1 to
                // 1.2.
                if (a < 180) {
                    handView.setAlpha(1.0f);
                    handView.setY(Global.getRealShortSide() - (Global.getRealShortSide() / 360f) * a);
                    scale = evaluator.evaluate(a / 180f, 1, 1.2);
                } else {
                    // Fading half: the hand keeps its last y and fades, e.g. a = 270 gives alpha
                    // 0.5, while the ring shrinks from 1.2 back to 1.
                    handView.setAlpha(1 - (1 / 180f) * (a - 180f));
                    scale = evaluator.evaluate(a / 180f - 1f, 1.2, 1);
                }
                //子项动画变化
                ScanView.this.circleView.setScaleX(scale);
                ScanView.this.circleView.setScaleY(scale);
            }
        });
        // Each repeat restarts at 0, so the hand jumps back to the bottom at full opacity.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        // startScan's isStarted check makes repeated calls do nothing while the animation runs.
        startScan();
    }

    /**
     * Restores the values the animation has at a = 0.
     */
    public void resetViews(){
        //初始化属性
        handView.setY(Global.getRealShortSide());
        handView.setAlpha(1.0f);
        circleView.setScaleX(1);
        circleView.setScaleY(1);
    }

    //开始扫描
    public void startScan() {
        //如果在动画还没有开始
        if (!animator.isStarted()) {
            //开始动画
            animator.start();
            //切换背景图到开始扫描样式
            bgView.setImageDrawable(ResUtils.getDrawable(R.drawable.scan_bg));
        }
    }

    //停止扫描
    public void stopScan() {
        //如果在动画开始状态则执行停止动作
        if (animator.isStarted()) {
            //停止动画
            animator.cancel();
            //切换到背景图
            bgView.setImageDrawable(ResUtils.getDrawable(R.drawable.scan_bg_connected));
            // Cancelling leaves the children at the last frame, so they are reset after the
            // background swap.
            resetViews();
        }
    }
}
