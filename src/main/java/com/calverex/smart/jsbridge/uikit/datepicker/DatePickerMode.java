/*
 * Lists the three date picker display modes: calendar, spinner, or default.
 */
package com.calverex.smart.jsbridge.uikit.datepicker;

public enum DatePickerMode {
    CALENDAR,
    SPINNER,
    DEFAULT
}
