/*
 * Keeps a normalised amplitude and a phase that setVolume updates. onDraw uses them to trace three
 * sine lines across the full width, each fainter and flatter than the one before.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Microphone level as moving sine waves. setVolume takes the level in dB above the reference
 * (0 = silent, about 30 = loudest); the wave height follows it.
 */
public class WaveView extends View {
    public static final float MAX_VOLUME = 30f;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();
    public float amplitude;
    public float phase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public void setVolume(float volume) {
        // Clamped to 0..30 and scaled to 0..1: a volume of 15 gives 0.5, and 45 gives 1.
        amplitude = Math.max(0f, Math.min(volume, MAX_VOLUME)) / MAX_VOLUME;
        // The waves shift 0.6 rad per call, so they move only as volume readings arrive.
        phase += 0.6f;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float mid = h / 2f;
        for (int line = 0; line < 3; line++) {
            float a = (h / 2f - 4) * Math.max(amplitude, 0.02f) * (1f - line * 0.3f);
            paint.setAlpha(255 - line * 70);
            path.reset();
            for (int x = 0; x <= w; x += 4) {
                // The envelope keeps both ends at the middle line.
                double env = Math.sin(Math.PI * x / Math.max(w, 1));
                // Two full periods span the width, and adding the line index offsets each line's
                // phase so they do not overlap. Math.max(w, 1) avoids dividing by zero before
                // layout.
                float y = (float) (mid + a * env * Math.sin(2 * Math.PI * 2 * x / Math.max(w, 1) + phase + line));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
