/*
 * Draws one bar from a `ChartData` given to `setData`. The bar's height is the value's share of
 * `max`, applied to the height left after padding and a text band, and capped at full height. The
 * label is centred just above the bar top and drawn only for a positive value. Nothing is drawn
 * until data has been set.
 */
package com.tuya.smart.android.demo.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One bar of the sleep report: its height is data out of max (hours), with its text ("h:mm")
 * above it.
 */
public class Histogram extends View {

    /** A bar's value and label. */
    public static class ChartData {
        private double data;
        private String text;

        public double getData() {
            return data;
        }

        public void setData(double data) {
            this.data = data;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ChartData chartData;
    /**
     * The default scale, used when `setData` gets no positive max. It is the divisor in `onDraw`.
     */
    private double max = 12;

    public Histogram(Context context) {
        this(context, null);
    }

    public Histogram(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#6A8BF7"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 10 sp, so the label follows the user's font size.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows chartData as a bar out of max; animate is taken as a request to redraw only. */
    public void setData(ChartData chartData, double max, boolean animate) {
        this.chartData = chartData;
        // A zero or negative max would divide to infinity or flip the bar, so it falls back to 12.
        this.max = max > 0 ? max : 12;
        invalidate();
    }

    public ChartData getData() {
        return chartData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartData == null) {
            return;
        }
        // 1.5 times the text size is reserved above the bar for the label.
        float textH = textPaint.getTextSize() * 1.5f;
        float usable = getHeight() - getPaddingTop() - getPaddingBottom() - textH;
        // Example: usable 200 px and data 6 of max 12 give 100 px. Data 15 is capped at the full
        // 200 px.
        float h = (float) (usable * Math.min(1.0, chartData.getData() / max));
        float bottom = getHeight() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The bar fills the middle half of the width, from a quarter in to three quarters.
        float left = getPaddingLeft() + width / 4;
        canvas.drawRect(left, bottom - h, left + width / 2, bottom, barPaint);
        if (chartData.getText() != null && chartData.getData() > 0) {
            // The label's baseline sits a third of the text band above the bar top.
            canvas.drawText(chartData.getText(), getPaddingLeft() + width / 2, bottom - h - textH / 3, textPaint);
        }
    }
}
