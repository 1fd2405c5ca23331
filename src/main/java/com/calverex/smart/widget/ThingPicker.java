/*
 * Extends the platform NumberPicker. Its own listener and formatter interfaces are adapted to the
 * platform's. setData applies a whole ThingPickerDataBean in the order the platform needs: shown
 * strings cleared, range set, strings set, then the value clamped into range. The row count,
 * selection line and theme id are kept in fields, and the row count also rescales a fixed layout
 * height.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.calverex.smart.widget.bean.ThingPickerDataBean;

/**
 * A themed wheel picker built on the platform NumberPicker; its value, range, shown strings,
 * formatter and wrapping come from a ThingPickerDataBean or from the setters.
 */
public class ThingPicker extends android.widget.NumberPicker {

    /**
     * Told when the selected value changes.
     */
    public interface OnValueChangeListener {
        void onValueChange(ThingPicker picker, int oldVal, int newVal);
    }

    /**
     * Turns a value into the text shown for it.
     */
    public interface Formatter {
        String format(int value);
    }

    /**
     * The default matches the three rows the platform wheel draws.
     */
    private int showItemCount = 3;
    private boolean showSelectLine = true;
    private String thingThemeID;

    public ThingPicker(Context context) {
        super(context);
        init();
    }

    public ThingPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThingPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The wheel is picked by scrolling, never by typing.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Wraps the listener so that callers receive this ThingPicker rather than the platform type;
     * null removes the listener.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(ThingPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * The same adapter for the formatter; it takes effect only while no shown strings are set,
     * because NumberPicker prefers displayed values.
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
     * Rows shown at once. The platform wheel draws three; the count sets the wheel's height so
     * that this many rows fit.
     */
    public void setShowItemCount(int showItemCount) {
        // Non-positive counts are ignored, and so is the current count, which avoids a needless
        // relayout.
        if (showItemCount <= 0 || this.showItemCount == showItemCount) {
            return;
        }
        int old = this.showItemCount;
        this.showItemCount = showItemCount;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height > 0) {
            // Scales a fixed height in proportion, multiplying before dividing: 150 px at 3 rows
            // becomes 150 * 5 / 3 = 250 px for 5 rows; wrap_content, match_parent or missing
            // params leave the height alone, yet the count is still stored.
            lp.height = lp.height * showItemCount / old;
            setLayoutParams(lp);
        }
    }

    public int getShowItemCount() {
        return showItemCount;
    }

    /**
     * Shows or hides the two lines around the selected row.
     */
    public void setSelectLine(boolean isShowLine) {
        this.showSelectLine = isShowLine;
        // setSelectionDividerHeight exists only from API 29; on older devices only the field
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setSelectionDividerHeight(isShowLine
                    ? (int) (getResources().getDisplayMetrics().density + 0.5f) : 0);
        }
    }

    public boolean isShowSelectLine() {
        return showSelectLine;
    }

    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    /**
     * Applies what a ThingPickerController collected. With shown strings the range is their
     * indexes; otherwise it is the bean's min and max.
     */
    public void setData(ThingPickerDataBean bean) {
        if (bean == null) {
            return;
        }
        // A null theme id in the bean keeps the current one.
        if (bean.thingThemeId != null) {
            setThingThemeID(bean.thingThemeId);
        }
        // Zero or a negative itemCount keeps the current row count.
        if (bean.itemCount > 0) {
            setShowItemCount(bean.itemCount);
        }
        setSelectLine(bean.isShowLine);
        if (bean.displayedValues != null && bean.displayedValues.length > 0) {
            // Shown values are cleared first so that a shorter range is accepted.
            setDisplayedValues(null);
            // The range becomes the string indexes: three strings give 0 to 2.
            setMinValue(0);
            setMaxValue(bean.displayedValues.length - 1);
            setDisplayedValues(bean.displayedValues);
            // An out-of-range bean value is clamped: value 5 with three strings selects index 2,
            // and -1 selects 0.
            setValue(Math.max(0, Math.min(bean.value, bean.displayedValues.length - 1)));
        } else {
            // Drops old strings so that numbers are shown through the formatter again.
            setDisplayedValues(null);
            // Reversed bounds are swapped: min 10 and max 1 give the range 1 to 10.
            int min = Math.min(bean.minValue, bean.maxValue);
            int max = Math.max(bean.minValue, bean.maxValue);
            setMinValue(min);
            setMaxValue(max);
            // Clamped into range, e.g. value 0 with the range 1 to 10 selects 1.
            setValue(Math.max(min, Math.min(bean.value, max)));
            // The formatter is set only in this branch; in the strings branch the previous
            // formatter stays but goes unused while strings are shown.
            setFormatter(bean.formatter);
        }
        // Set after the range because NumberPicker's range setters reset wrapping; wrapping takes
        // effect only when the range has more values than the wheel shows.
        setWrapSelectorWheel(bean.wrapSelectorWheel);
        // A null listener in the bean removes the current one.
        setOnValueChangedListener(bean.onValueChangedListener);
    }
}
