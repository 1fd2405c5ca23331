/*
 * Middle level of the date tree; daysList starts null, and name and value are separate strings.
 */
package com.calverex.smart.widget.bean;

import java.util.List;

/**
 * One month of the date picker: its shown name (with unit), its value and its days.
 */
public class ThingPickerDateMonthBean {
    public String monthName;
    public String monthValue;
    public List<ThingPickerDateDaysBean> daysList;
}
