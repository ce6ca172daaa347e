/*
 * Custom view that draws a circular progress ring. It paints a full track circle, an arc from the
 * top whose sweep grows with progress, and centred percent text with an optional line of sub text
 * below it. The constructor reads colours, sizes, stroke width and sub text from XML attributes
 * and falls back to resource defaults. initPaints then copies those values into the paints, so
 * changing a colour or size field later has no effect until initPaints runs again. setProgress
 * changes the value, clamps it and rebuilds progressText in the same step.
 */
package com.ralretro.aicourse.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.robot.td.minirobot.R;

import java.util.Calendar;

public class CirclePercentProgressBar extends View {

    /**
     * Percent from 0 to 100; progressText has to match it, and setProgress keeps the two in step.
     */
    public int progress = 50;//进度值
    public Paint trackPaint;//轨道画笔
    public int trackColor;//轨道颜色

    public Paint progressPaint;//进度画笔
    public int progressColor;//进度颜色

    public Paint percentPaint;//进度文字画笔
    public int percentTextColor;//进度文字颜色
    public float percentTextSize;//进度文字大小
    public String progressText = "50%";//进度文字

    public Paint subTextPaint;//度副文字画笔
    public int subTextColor;//副文字颜色
    public float subTextSize;//副文字大小
    public String subText;//副文字
    public boolean showSubText;//是否显示副文字
    public float strokeWidth;//进度条宽度

    public Calendar calendar;

    public CirclePercentProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every attribute is copied into a field before the TypedArray is recycled, because the
        // array cannot be read after recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentProgressBar);
        trackColor = typedArray.getColor(R.styleable.CirclePercentProgressBar_ringTrackColor, ContextCompat.getColor(context, com.ralretro.makerzoid.R.color.color_white_alpha_20));
        progressColor = typedArray.getColor(R.styleable.CirclePercentProgressBar_ringProgressColor, ContextCompat.getColor(context, com.ralretro.makerzoid.R.color.color_green_3ac14a));
        percentTextSize = typedArray.getDimension(R.styleable.CirclePercentProgressBar_percentTextSize, getResources().getDimension(com.ralretro.adapt_ui.R.dimen.sp_10));
        percentTextColor = typedArray.getColor(R.styleable.CirclePercentProgressBar_percentTextColor, ContextCompat.getColor(context, com.ralretro.makerzoid.R.color.white));

        //轮幅度
        strokeWidth = typedArray.getDimension(R.styleable.CirclePercentProgressBar_ringStrokeWidth, getResources().getDimension(com.ralretro.adapt_ui.R.dimen.dp_3));

        showSubText = typedArray.getBoolean(R.styleable.CirclePercentProgressBar_showSubText, false);

        // getString returns null when the attribute is absent, and onDraw then uses the
        // single-line layout.
        subText = typedArray.getString(R.styleable.CirclePercentProgressBar_subText);
        subTextSize = typedArray.getDimension(R.styleable.CirclePercentProgressBar_subTextSize, getResources().getDimension(com.ralretro.adapt_ui.R.dimen.sp_10));
        subTextColor = typedArray.getColor(R.styleable.CirclePercentProgressBar_subTextColor, ContextCompat.getColor(context, com.ralretro.makerzoid.R.color.white));
        typedArray.recycle();
        // Must run after every field above is read, because each paint copies its colour and size
        // when it is created.
        initPaints();
    }

    /**
     * 初始化paint
     */
    public final void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        // Round caps give both ends of the progress arc rounded tips.
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        //初始化progress画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        percentPaint = new Paint();
        percentPaint.setAntiAlias(true);
        percentPaint.setColor(percentTextColor);
        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setTextSize(percentTextSize);
        percentPaint.setStrokeWidth(strokeWidth);

        subTextPaint = new Paint();
        subTextPaint.setAntiAlias(true);
        subTextPaint.setColor(subTextColor);
        subTextPaint.setStyle(Paint.Style.FILL);
        subTextPaint.setTextSize(subTextSize);

        calendar = Calendar.getInstance();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int roundW = getMeasuredWidth();
        int roundH = getMeasuredHeight();

        // The stroke is centred on its path, so an inset of half the stroke width keeps the ring
        // inside the view: width 100 with stroke 6 gives radius 47 and an oval from 3 to 97.
        float trackStart = strokeWidth / 2;
        canvas.drawCircle(roundW / 2, roundH / 2, roundW / 2 - trackStart, trackPaint);
        RectF oval = new RectF(trackStart, trackStart, roundW - trackStart, roundH - trackStart);

        // -90 degrees is twelve o'clock and a positive sweep runs clockwise; progress 25 gives
        // 360*25/100 = 90 degrees, a quarter ring ending at three o'clock.
        canvas.drawArc(oval, -90, (float) (360 * progress) / 100, false, progressPaint);

        Paint.FontMetricsInt fmi = percentPaint.getFontMetricsInt();
        // Full line height from the font's top to its bottom; drawing at boxTop - fmi.top puts the
        // top of the line at boxTop, because fmi.top is negative.
        int lineHeight = fmi.bottom - fmi.top;

        Rect boundsF = new Rect();
        percentPaint.getTextBounds(progressText, 0, progressText.length(), boundsF);
        int textWidth = boundsF.right - boundsF.left;

        if (showSubText && !TextUtils.isEmpty(subText)) {

            Paint.FontMetricsInt subFmi = subTextPaint.getFontMetricsInt();
            int subTextHeight = subFmi.bottom - subFmi.top;

            Rect subBoundsF = new Rect();
            subTextPaint.getTextBounds(subText, 0, subText.length(), subBoundsF);
            int subTextWidth = subBoundsF.right - subBoundsF.left;

            int baseLine = (roundH - (subTextHeight + lineHeight)) / 2;
            canvas.drawText(progressText, roundW / 2 - textWidth / 2, baseLine - fmi.top, percentPaint);
            canvas.drawText(subText, roundW / 2 - subTextWidth / 2, baseLine + lineHeight - subFmi.top, subTextPaint);
        } else {
            canvas.drawText(progressText, roundW / 2 - textWidth / 2, (roundH - lineHeight) / 2 - fmi.top, percentPaint);
        }
    }

    /**
     * 设置进度百分比
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Values outside the range are clamped, so -5 becomes 0 and 130 becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        this.progressText = progress + "%";
        // postInvalidate schedules a redraw and, unlike invalidate, may be called from a worker
        // thread.
        postInvalidate();
    }
}
