// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.data;

/** One candle: the shadow runs from low to high, the body from open to close. y is the middle. */
public class CandleEntry extends Entry {
    private final float high;
    private final float low;
    private final float open;
    private final float close;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        this.high = shadowH;
        this.low = shadowL;
        this.open = open;
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }
}
