// Stand-in for RangeSeekBar (com.jaygoo.widget), which no registry serves: only the members this
// project calls, written from its callers.
package com.jaygoo.widget;

/** Told as the thumbs of a RangeSeekBar move. */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
