/*
 * Abstract base for a view that draws a line of points over a grid. Subclasses set pointCount and
 * heightCount and implement drawLines, which onDraw calls. The first measure with non-zero sizes
 * fixes lineWidth and lineHeight and turns them into yScale, the pixels per height unit, and
 * xStep, the pixels between neighbouring points.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

public abstract class AnimatedLine extends View {

	public Paint paint;
	
	public int lineWidth;
	public int lineHeight;
	
	public int pointCount; // 需在子类中手动设置点数
	public int heightCount; // 高轴刻度数，子类中通过setHeightCount设定
	
	public float yScale;
	public float xStep;
	
	/**
	 * Holds one value per point, all 0 after resetPoints, so its size equals pointCount.
	 */
	public ArrayList<Float> points;
	
	public AnimatedLine(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measured sizes can still be zero on some passes, so this can repeat on later measures. Once
		// both are non-zero the sizes never change.
		if (lineWidth==0 || lineHeight==0) {
			lineWidth = getMeasuredWidth();
			lineHeight = getMeasuredHeight();
			recalculateScale();
		}
	}
	
	/**
	 * Refills the list with pointCount zeros, reusing the list object when one already exists.
	 */
	public final void resetPoints() {
		if (points==null) {
			points = new ArrayList<Float>();
		} else {
			points.clear();
		}
		for (int i=0;i<pointCount;i++) {
			points.add((float) 0);
		}
	}
	
	public final void recalculateScale() {
		// Example: height 300 with heightCount 10 gives yScale 30; width 400 with pointCount 5
		// gives xStep 100, which puts the points at x 0, 100, 200, 300 and 400.
		yScale = lineHeight / (float) heightCount;
		xStep = (float) lineWidth / (pointCount - 1);
	}

	public abstract void drawLines(Canvas canvas);
	
	@Override
	public void onDraw(Canvas canvas) {
		drawLines(canvas);
	}
	
	public void setLineColor(int color) {
		paint.setColor(color);
	}

	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
		// Before the first non-zero measure lineWidth is 0, so xStep stays 0 until onMeasure
		// recalculates it; this call also sets every stored point back to zero.
		this.xStep = (float) lineWidth / (this.pointCount - 1);
		resetPoints();
	}

	public void setHeightCount(int heightCount) {
		this.heightCount = heightCount;
		// Like xStep, this is 0 until lineHeight is known from a measure.
		this.yScale = lineHeight / (float) this.heightCount;
	}

}
