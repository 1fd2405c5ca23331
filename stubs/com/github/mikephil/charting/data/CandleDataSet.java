// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/** A series of candles, coloured by whether close is above, below or equal to open. */
public class CandleDataSet extends DataSet<CandleEntry> {
    private int increasingColor = Color.GREEN;
    private int decreasingColor = Color.RED;
    private int neutralColor = Color.GRAY;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    @Override
    protected float lowOf(CandleEntry e) {
        // Open and close are counted here too, while MPAndroidChart's CandleDataSet takes only low
        // for the minimum and high for the maximum.
        return Math.min(e.getLow(), Math.min(e.getOpen(), e.getClose()));
    }

    @Override
    protected float highOf(CandleEntry e) {
        return Math.max(e.getHigh(), Math.max(e.getOpen(), e.getClose()));
    }

    public void setIncreasingColor(int color) {
        this.increasingColor = color;
    }

    public int getIncreasingColor() {
        return increasingColor;
    }

    public void setDecreasingColor(int color) {
        this.decreasingColor = color;
    }

    public int getDecreasingColor() {
        return decreasingColor;
    }

    public void setNeutralColor(int color) {
        this.neutralColor = color;
    }

    public int getNeutralColor() {
        return neutralColor;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        this.increasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return increasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        this.decreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return decreasingPaintStyle;
    }
}
