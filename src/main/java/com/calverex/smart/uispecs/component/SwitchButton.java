/*
 * Adds small helpers to SwitchCompat: changing the checked state without the thumb sliding,
 * setting the track drawable from a resource, and setting the thumb tint.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

/**
 * The on/off switch of menu rows. Besides the usual switch it can change state without its
 * animation, and take a track drawable and a thumb colour.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the state at once, with no thumb animation (for rows being bound).
     */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        // SwitchCompat animates only while attached and laid out; jumping ends any animation.
        jumpDrawablesToCurrentState();
    }

    /**
     * Uses the drawable as the switch's track.
     */
    public void setBackDrawableRes(int drawableRes) {
        // The resource is loaded with the view's context, so themed drawables resolve against it;
        // it replaces the whole track drawable.
        setTrackDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    public void setThumbColor(ColorStateList color) {
        // A tint list lets the thumb take a different colour for each state, such as checked and
        // unchecked.
        setThumbTintList(color);
    }
}
