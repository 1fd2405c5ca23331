/*
 * The date strings are held unparsed and start null, as do the units; only fields has a default,
 * which is DAY.
 */
package com.calverex.smart.widget.bean;

import com.calverex.smart.widget.type.ThingPickerDateFields;

/**
 * Input of the date picker: the range (startDate, endDate as "yyyy-M-d"), the date selected at
 * first, which fields are shown, and units appended to the shown year, month and day.
 */
public class ThingPickerDateBean {
    public String startDate;
    public String endDate;
    public String currentDate;
    public ThingPickerDateFields fields = ThingPickerDateFields.DAY;
    public String yearUnit;
    public String monthUnit;
    public String dayUnit;
}
