/*
 * Two plain strings, both null until set.
 */
package com.calverex.smart.widget.bean;

/**
 * One day of the date picker: its shown name (with unit) and its value.
 */
public class ThingPickerDateDaysBean {
    public String dayName;
    public String dayValue;
}
