/*
 * Paints two arcs on the same rectangle: the full background sweep first, then the coloured arc on
 * top, scaled by getProgress(). setValue and setMaxValue store their number and invalidate, so the
 * next onDraw picks it up.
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
 * The warmer's temperature gauge: a grey ring with an arc that covers value / maxValue of a
 * 270-degree sweep, starting at the lower left. Values outside 0..maxValue are clamped.
 */
public class WarmerCircleProgressView extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMaxValue = 100f;
    private float mValue;

    public WarmerCircleProgressView(Context context) {
        this(context, null);
    }

    public WarmerCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings share a 10 dp stroke with round ends.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgPaint.setColor(Color.parseColor("#EEEEEE"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.parseColor("#FF8FA3"));
    }

    public void setMaxValue(float maxValue) {
        this.mMaxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.mValue = value;
        invalidate();
    }

    /** The part of the sweep the arc covers, 0..1. */
    float getProgress() {
        // A zero or negative maximum gives an empty arc instead of dividing by it.
        if (mMaxValue <= 0) {
            return 0f;
        }
        // For example, 37.5 of 75 gives 0.5, so the arc sweeps 135 degrees; 120 of 100 clamps to
        // 1, the full 270.
        return Math.max(0f, Math.min(1f, mValue / mMaxValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        // The square uses the shorter side, starts at the top-left corner and is inset by half the
        // stroke so the stroke stays inside the view. A wider view leaves the gauge at its left.
        mRect.set(half, half, size - half, size - half);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mBgPaint);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * getProgress(), false, mArcPaint);
    }
}
