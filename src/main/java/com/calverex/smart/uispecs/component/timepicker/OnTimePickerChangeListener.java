/*
 * Callback interface with one method that hands the listener the picker's current start and end
 * time together.
 */
package com.calverex.smart.uispecs.component.timepicker;

/**
 * Told the start and end time (24-hour "HH:mm") whenever the user turns a wheel of the timer picker.
 */
public interface OnTimePickerChangeListener {
    void onChange(String startTime, String endTime);
}
