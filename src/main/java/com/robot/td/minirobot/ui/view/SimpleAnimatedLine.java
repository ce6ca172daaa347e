/*
 * Draws the stored y values as a chain of smooth curves, one per adjacent pair, using points,
 * xStep, yScale, lineHeight and paint from AnimatedLine.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

public class SimpleAnimatedLine extends AnimatedLine {

    public SimpleAnimatedLine(Context context) {
        super(context);
    }

    @Override
    public void drawLines(Canvas canvas) {
        for (int i = 1; i < points.size(); ++i) {
            float preY = points.get(i - 1);// 前一个y
            float nowY = points.get(i);// 当前y
            float preX = xStep * (i - 1);// 前一个x
            float deltaX = xStep / 2;
            // Subtracting from lineHeight flips the axis so larger values draw higher.
            float y = lineHeight - preY * yScale;
            float x2 = deltaX;
            float y2 = lineHeight - nowY * yScale - y;
            Path path = new Path();
            path.moveTo(preX, y);
            // Relative cubic with both control points half a step across and level with their
            // ends, giving flat tangents at each point; e.g. xStep 40 puts the controls 20 pixels
            // in.
            path.rCubicTo(deltaX, 0, x2, y2, xStep, y2);
            canvas.drawPath(path, paint);
        }
    }
}
