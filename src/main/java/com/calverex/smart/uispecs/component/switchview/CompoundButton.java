/*
 * Check box base whose constructors all lead to the three-argument one, which calls applyStyle
 * once.
 */
package com.calverex.smart.uispecs.component.switchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A compound button whose look is set up in applyStyle, which subclasses extend to install their
 * own button drawable.
 */
public class CompoundButton extends AppCompatCheckBox {

    public CompoundButton(Context context) {
        this(context, null);
    }

    public CompoundButton(Context context, AttributeSet attrs) {
        // Uses the platform check box style attribute, so the default look applies when no style
        // is given.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public CompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and must not rely on subclass fields being set.
        applyStyle(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads the look from the attributes; the base keeps the platform's.
     */
    protected void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setClickable(true);
    }
}
