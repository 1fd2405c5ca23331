/*
 * Public mutable fields: wrapping and the line start on, range, value and itemCount start at 0,
 * and the formatter, listener and the three displayed arrays start null.
 */
package com.calverex.smart.widget.bean;

import com.calverex.smart.widget.ThingPicker;

/**
 * The settings a ThingPickerController collects and hands to a ThingPicker.
 */
public class ThingPickerDataBean {
    public String thingThemeId;
    public ThingPicker.OnValueChangeListener onValueChangedListener;
    public boolean wrapSelectorWheel = true;
    public int minValue;
    public int maxValue;
    public int value;
    public ThingPicker.Formatter formatter;
    /** rows shown at once; 0 keeps the picker's own */
    public int itemCount;
    public String[] displayedValues;
    public String[] displayedIcons;
    public int[] displayedResIds;
    public boolean isShowLine = true;
}
