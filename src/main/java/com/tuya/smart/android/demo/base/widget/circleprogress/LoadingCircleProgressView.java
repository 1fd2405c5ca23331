/*
 * Draws a 270-degree white arc. On each frame while visible it turns the arc 8 degrees and asks
 * for the next frame, so drawing itself drives the animation.
 */
package com.tuya.smart.android.demo.base.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc shown while the camera picture loads; it turns while it is shown.
 */
public class LoadingCircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;

    public LoadingCircleProgressView(Context context) {
        this(context, null);
    }

    public LoadingCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the full stroke width keeps the rounded ends of the stroke inside the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            // Wrapping at 360 keeps the angle small, and one full turn takes 45 frames. Once the
            // view is no longer visible no new frame is posted, and the spin resumes from the next
            // draw.
            angle = (angle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }
}
