/*
 * Adds no behaviour to SwitchCompat: each constructor passes its arguments straight to the
 * matching super constructor, so XML inflation and styling work as they do for SwitchCompat.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of the ui kit's cells.
 */
public class ThingSwitch extends SwitchCompat {

    public ThingSwitch(Context context) {
        super(context);
    }

    public ThingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThingSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
