// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart with an x axis and a left and a right y axis: grid, labels, then the data. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final RectF mContent = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    /** Kept for the callers; the whole range is always shown. */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Scale and pinch-zoom flags are only stored and read back in this stub, which has no zoom
     * gestures; the library zooms the chart with them.
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    @Override
    public float getYChartMin() {
        return Math.min(mAxisLeft.getAxisMinimum(), mAxisRight.getAxisMinimum());
    }

    @Override
    public float getYChartMax() {
        return Math.max(mAxisLeft.getAxisMaximum(), mAxisRight.getAxisMaximum());
    }

    /** Extra x room on both sides of the data (half a bar for bar charts). */
    protected float xPadding() {
        return 0f;
    }

    @Override
    protected void calcMinMax() {
        float xMin = 0f;
        float xMax = 0f;
        if (mData != null && mData.getDataSetCount() > 0) {
            xMin = mData.getXMin() - xPadding();
            xMax = mData.getXMax() + xPadding();
        }
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        mXAxis.calculate(xMin, xMax);
        calcYAxis(mAxisLeft);
        calcYAxis(mAxisRight);
    }

    private void calcYAxis(YAxis axis) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        if (mData != null) {
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getAxisDependency() != axis.getAxisDependency() || set.getEntryCount() == 0) {
                    continue;
                }
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        if (axis.isStartAtZero()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        float space = (max - min) * 0.1f;
        if (space == 0f) {
            space = Math.max(1f, Math.abs(max) * 0.1f);
        }
        axis.calculate(axis.isStartAtZero() && min == 0f ? 0f : min - space, max + space);
    }

    /** x value to pixel. */
    protected float px(float x) {
        float min = mXAxis.getAxisMinimum();
        float range = mXAxis.getAxisMaximum() - min;
        return mContent.left + (x - min) / range * mContent.width();
    }

    /** y value to pixel on the given axis. */
    protected float py(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float min = axis.getAxisMinimum();
        float range = axis.getAxisMaximum() - min;
        return mContent.bottom - (y - min) / range * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calcMinMax();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float textHeight = mTextPaint.getFontSpacing();
        float pad = dp(6f);
        float left = pad + labelWidth(mAxisLeft);
        float right = getWidth() - pad - labelWidth(mAxisRight);
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        float top = pad + (xLabels && xTop ? textHeight : 0f);
        float bottom = getHeight() - pad - (xLabels && xBottom ? textHeight : 0f);
        mContent.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));

        if (drawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(gridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas, xTop, xBottom);
        if (mData != null) {
            int save = canvas.save();
            canvas.clipRect(mContent.left - dp(2), mContent.top - dp(2), mContent.right + dp(2), mContent.bottom + dp(2));
            drawData(canvas);
            canvas.restoreToCount(save);
            drawValues(canvas);
        }
        if (mDescription.isEnabled() && mDescription.getText().length() > 0) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - pad, getHeight() - pad, mTextPaint);
        }
        drawMarker(canvas);
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        for (float v : yLabelValues(axis)) {
            width = Math.max(width, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return width + dp(4f);
    }

    /**
     * This stub spaces labelCount values evenly from the axis minimum to the maximum, so they are
     * seldom round numbers. The library rounds the interval to a significant step and places the
     * labels on its multiples.
     */
    private float[] yLabelValues(AxisBase axis) {
        int count = axis.getLabelCount();
        float[] values = new float[count];
        float min = axis.getAxisMinimum();
        float step = (axis.getAxisMaximum() - min) / (count - 1);
        for (int i = 0; i < count; i++) {
            values[i] = min + step * i;
        }
        return values;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        for (float v : yLabelValues(axis)) {
            float y = py(v, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                mPaint.setStrokeWidth(axis.getGridLineWidth());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mTextPaint.setTextSize(dp(axis.getTextSize()));
                mTextPaint.setColor(axis.getTextColor());
                mTextPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
                String label = axis.getValueFormatter().getFormattedValue(v, axis);
                float x = leftSide ? mContent.left - dp(4f) : mContent.right + dp(4f);
                canvas.drawText(label, x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        // This stub always draws the zero line in gray at width 1. The library uses the axis's own
        // zero line colour and width.
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0f && axis.getAxisMaximum() >= 0f) {
            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(1f);
            float y = py(0f, axis.getAxisDependency());
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        mPaint.setColor(axis.getAxisLineColor());
        mPaint.setStrokeWidth(axis.getAxisLineWidth());
        float x = leftSide ? mContent.left : mContent.right;
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
    }

    private void drawXAxis(Canvas canvas, boolean top, boolean bottom) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float min = mXAxis.getAxisMinimum();
        float max = mXAxis.getAxisMaximum();
        int count = mXAxis.getLabelCount();
        boolean center = mXAxis.isCenterAxisLabelsEnabled();
        float step = center ? (max - min) / count : (max - min) / (count - 1);
        mPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        for (int i = 0; i < count; i++) {
            float grid = min + step * i;
            float v = center ? grid + step / 2f : grid;
            float x = px(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                mPaint.setStrokeWidth(mXAxis.getGridLineWidth());
                canvas.drawLine(px(grid), mContent.top, px(grid), mContent.bottom, mPaint);
            }
            if (!mXAxis.isDrawLabelsEnabled()) {
                continue;
            }
            // Centred labels stand for the index of their interval.
            String label = mXAxis.getValueFormatter().getFormattedValue(center ? i : v, mXAxis);
            Paint.Align align = Paint.Align.CENTER;
            if (mXAxis.isAvoidFirstLastClippingEnabled() && i == 0) {
                align = Paint.Align.LEFT;
            } else if (mXAxis.isAvoidFirstLastClippingEnabled() && i == count - 1) {
                align = Paint.Align.RIGHT;
            }
            mTextPaint.setTextAlign(align);
            if (bottom) {
                canvas.drawText(label, x, mContent.bottom + mTextPaint.getFontSpacing(), mTextPaint);
            }
            if (top) {
                canvas.drawText(label, x, mContent.top - dp(3f), mTextPaint);
            }
        }
        mPaint.setColor(mXAxis.getAxisLineColor());
        mPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        if (bottom) {
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
        if (top) {
            canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mPaint);
        }
    }

    /** Draws the data sets inside the content rectangle. */
    protected abstract void drawData(Canvas canvas);

    /** Draws each entry's y value above it for sets that ask for it. */
    protected void drawValues(Canvas canvas) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            // This stub draws every value in dark gray, formatted by formatValue. The library uses
            // each set's value text colour and value formatter.
            mTextPaint.setColor(Color.DKGRAY);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                String text = formatValue(e.getY());
                canvas.drawText(text, px(e.getX()), py(e.getY(), set.getAxisDependency()) - dp(3f), mTextPaint);
            }
        }
    }

    private static String formatValue(float value) {
        if (Math.abs(value - Math.round(value)) < 0.05f) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || !mContent.contains(x, y)) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float ex = px(e.getX());
                float ey = py(e.getY(), set.getAxisDependency());
                // This stub scores each entry by its horizontal distance weighted four times plus
                // its vertical distance. The library's highlighter first finds the closest x value
                // and then picks among the entries at that x.
                float distance = Math.abs(ex - x) * 4f + Math.abs(ey - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                    best.setDraw(ex, ey);
                }
            }
        }
        return best;
    }
}
