/*
 * Lists the three time picker display modes: clock, spinner, or default.
 */
package com.calverex.smart.jsbridge.uikit.timepicker;

public enum TimePickerMode {
    CLOCK,
    SPINNER,
    DEFAULT
}
