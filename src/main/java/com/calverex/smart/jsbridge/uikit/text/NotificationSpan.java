/*
 * Replaces the spanned characters with a filled red circle.
 */
package com.calverex.smart.jsbridge.uikit.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws a round notification dot (width x height, radius) in place of the character it spans,
 * raised to the top of the text.
 */
public class NotificationSpan extends ReplacementSpan {
    private final int mWidth;
    private final int mHeight;
    private final int mRadius;

    public NotificationSpan(int width, int height, int radius) {
        mWidth = width;
        mHeight = height;
        mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Takes exactly mWidth of the line and leaves the font metrics alone, so the line height
        // does not change.
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // The paint is shared with the text, so its colour is saved here and restored after
        // drawing.
        int color = paint.getColor();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        // y is the baseline and ascent is negative, so the centre sits half the dot's height below
        // the text top: baseline 40, ascent -30 and height 10 give 15.
        float cy = y + paint.getFontMetrics().ascent + mHeight / 2f;
        // mRadius acts as a diameter capped by the box: width 12, height 10 and radius 16 give a
        // diameter of 10, so a radius of 5.
        canvas.drawCircle(x + mWidth / 2f, cy, Math.min(mRadius, Math.min(mWidth, mHeight)) / 2f, paint);
        paint.setColor(color);
    }
}
