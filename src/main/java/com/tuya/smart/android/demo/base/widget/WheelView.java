/*
 * Turns NumberPicker into an adapter-driven wheel. setAdapter copies the adapter's items into
 * display labels over the value range 0..count-1, and a value-change listener forwards the new
 * index. setCurrentItem and getCurrentItem map straight onto the picker's value.
 */
package com.tuya.smart.android.demo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A scroll wheel of the items of a WheelAdapter; the listener hears the index the wheel comes to
 * rest on.
 */
public class WheelView extends NumberPicker {
    private WheelAdapter<?> mAdapter;
    private OnItemSelectedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so the wheel is scrolled, not
        // typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mListener != null) {
                mListener.onItemSelected(newVal);
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        mAdapter = adapter;
        int count = adapter.getItemsCount();
        String[] labels = new String[Math.max(count, 1)];
        for (int i = 0; i < count; i++) {
            Object item = adapter.getItem(i);
            // Integers below 10 get a leading zero, so 5 shows as "05"; other items use
            // String.valueOf.
            labels[i] = item instanceof Integer && (Integer) item < 10 ? "0" + item : String.valueOf(item);
        }
        // The old labels are cleared before the range changes and the new ones are set after, so
        // NumberPicker never pairs a label array with a range it does not fit.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(count - 1, 0));
        setDisplayedValues(labels);
    }

    public WheelAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }
}
