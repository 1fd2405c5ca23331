// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

/** Draws each entry as a candle: a shadow line from low to high and a body from open to close. */
public class CandleStickChart extends BarLineChartBase<CandleData> {

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CandleData getCandleData() {
        return mData;
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // The body half-width is fixed at 0.35 x units in this stub. MPAndroidChart takes it from
        // the set's bar space, which is 0.1 by default and leaves a half-width of 0.4.
        float half = 0.35f;
        for (CandleDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                int color;
                Paint.Style style;
                if (e.getClose() > e.getOpen()) {
                    color = set.getIncreasingColor();
                    style = set.getIncreasingPaintStyle();
                } else if (e.getClose() < e.getOpen()) {
                    color = set.getDecreasingColor();
                    style = set.getDecreasingPaintStyle();
                } else {
                    color = set.getNeutralColor();
                    style = Paint.Style.STROKE;
                }
                float x = px(e.getX());
                mPaint.setColor(color);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(1f));
                canvas.drawLine(x, py(e.getHigh(), set.getAxisDependency()), x, py(e.getLow(), set.getAxisDependency()), mPaint);
                float top = py(Math.max(e.getOpen(), e.getClose()), set.getAxisDependency());
                float bottom = py(Math.min(e.getOpen(), e.getClose()), set.getAxisDependency());
                // A candle whose open equals its close still gets a 1 dp box here, while
                // MPAndroidChart draws that candle's body as a line.
                if (bottom - top < dp(1f)) {
                    bottom = top + dp(1f);
                }
                mPaint.setStyle(style);
                canvas.drawRect(px(e.getX() - half), top, px(e.getX() + half), bottom, mPaint);
            }
        }
    }
}
