// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** A series of bars. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Alpha (0-255) of the shade drawn over a selected bar; 0 draws none. */
    public void setHighLightAlpha(int alpha) {
        this.highLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    @Override
    protected float lowOf(BarEntry e) {
        // A bar's range always includes 0 here, while MPAndroidChart's BarDataSet uses the plain y
        // value for its minimum and maximum.
        return Math.min(0f, e.getY());
    }

    @Override
    protected float highOf(BarEntry e) {
        return Math.max(0f, e.getY());
    }
}
