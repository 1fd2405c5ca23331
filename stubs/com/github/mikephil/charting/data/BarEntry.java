// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.data;

/**
 * One bar. Besides x and y it carries the two fields this project's charts add: mType (which
 * series the bar belongs to) and mYData (the raw value shown by the marker while y is the scaled
 * value that is drawn).
 */
public class BarEntry extends Entry {
    private int mType;
    private int mYData;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getmYData() {
        return mYData;
    }

    public void setmYData(int mYData) {
        this.mYData = mYData;
    }
}
