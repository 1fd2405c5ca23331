/*
 * Subclass of the platform NumberPicker that wraps its own listener and formatter interfaces in
 * platform adapters, so callers receive this class rather than the base one. Two extra methods
 * reach into the child EditText for focus and visibility.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The wheel picker of the ui specs, built on the platform NumberPicker, with listener and
 * formatter types of its own.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * Told when the selected value changes.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /**
     * Turns a value into the text shown for it.
     */
    public interface Formatter {
        String format(int value);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This overloads rather than overrides the platform setter, since the parameter type differs.
     * A null listener clears the platform one; otherwise an adapter forwards each change with this
     * picker as the source.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * Same pattern: null clears the platform formatter, else each value is formatted by the given
     * one.
     */
    public void setFormatter(final Formatter formatter) {
        if (formatter == null) {
            super.setFormatter(null);
            return;
        }
        super.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(value);
            }
        });
    }

    /**
     * Stops the keyboard from editing the value: it is then picked by scrolling only.
     */
    public void disableInput() {
        // Blocking descendant focus and making each EditText unfocusable keeps the keyboard from
        // opening on the value text.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Only direct children are scanned, so an EditText nested deeper is left as it is.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                child.setFocusable(false);
                child.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * Shows or hides the text of the selected value in the middle of the wheel.
     */
    public void setInputTextVisible(int visibility) {
        // Only direct EditText children change; the other child views keep their visibility.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                child.setVisibility(visibility);
            }
        }
    }
}
