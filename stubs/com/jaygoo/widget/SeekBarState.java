// Stand-in for RangeSeekBar (com.jaygoo.widget), which no registry serves: only the members this
// project calls, written from its callers.
package com.jaygoo.widget;

/** The value of one thumb and the text shown for it. */
public class SeekBarState {
    public float value;
    public String indicatorText;
    public boolean isMin;
    public boolean isMax;

    @Override
    public String toString() {
        return "SeekBarState{value=" + value + ", indicatorText='" + indicatorText + "'}";
    }
}
