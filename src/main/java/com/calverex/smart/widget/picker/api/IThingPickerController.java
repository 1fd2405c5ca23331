/*
 * Declares a chainable setup contract for a ThingPicker: every setter returns the controller, so
 * calls can be chained. The collected settings are then used by buildView, which takes a Context
 * and returns a ThingPicker, or by build, which takes an existing ThingPicker and returns nothing.
 */
package com.calverex.smart.widget.picker.api;

import android.content.Context;

import com.calverex.smart.widget.ThingPicker;

public interface IThingPickerController {
    IThingPickerController setValue(int value,int min, int max);

    IThingPickerController setDisplayedData(String[] displayedValues);

    /**
     * Overloads pair the labels shown in the wheel with a parallel array of values, given either
     * as strings or as ints.
     */
    IThingPickerController setDisplayedData(String[] displayedValues, String[] values);

    IThingPickerController setDisplayedData(String[] displayedValues, int[] values);

    IThingPickerController setWrapSelectorWheel(boolean isWrapCycle);

    IThingPickerController setFormatter(ThingPicker.Formatter formatter);

    IThingPickerController setShowItemCount(int showItemCount);

    IThingPickerController setListener(ThingPicker.OnValueChangeListener listener);

    IThingPickerController setSelectLine(boolean isShowSelectLine);

    IThingPickerController setThemeId(String themeId);

    ThingPicker buildView(Context context);

    void build(ThingPicker thingPicker);
}
