// Stand-in for RangeSeekBar (com.jaygoo.widget), which no registry serves: only the members this
// project calls, written from its callers.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A RangeSeekBar with two thumbs that choose a low and a high value. */
public class NewRangeSeekBar extends RangeSeekBar {
    public NewRangeSeekBar(Context context) {
        this(context, null);
    }

    public NewRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, SEEKBAR_MODE_RANGE);
    }
}
