// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar from 0 to its value, barWidth x units wide. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    /** Draws a light shadow over the full height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    /** Draws values above the bar tops (else just inside them). */
    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /**
     * This stub only stores the flag and hands it back here. Values are drawn by
     * BarLineChartBase.drawValues just above each entry's y whether the flag is on or off, whereas
     * the library draws them inside the bar top when it is off.
     */
    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    /** Groups the bars of all sets side by side, see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) {
            return;
        }
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    protected float xPadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                float zero = py(Math.max(0f, getAxis(set.getAxisDependency()).getAxisMinimum()), set.getAxisDependency());
                float top = py(e.getY(), set.getAxisDependency());
                if (drawBarShadow) {
                    mPaint.setStyle(Paint.Style.FILL);
                    // This stub always draws the shadow in a fixed translucent black. The library
                    // takes the shadow colour from each data set.
                    mPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                // This stub paints every bar of a set with set.getColor(). The library steps
                // through a set's colours per entry when the set has more than one.
                mPaint.setColor(set.getColor());
                canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), mPaint);
                Highlight h = mHighlight;
                if (h != null && h.getDataSetIndex() == s && h.getX() == e.getX() && set.getHighLightAlpha() > 0) {
                    // This stub always draws the highlight in black with the set's highlight
                    // alpha. The library draws it in the set's highlight colour.
                    mPaint.setColor(Color.argb(set.getHighLightAlpha(), 0, 0, 0));
                    canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), mPaint);
                }
            }
        }
    }
}
