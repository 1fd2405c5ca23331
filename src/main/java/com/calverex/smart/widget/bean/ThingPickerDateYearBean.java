/*
 * Top-level entry of the date tree; monthList starts null until filled.
 */
package com.calverex.smart.widget.bean;

import java.util.List;

/**
 * One year of the date picker: its shown name (with unit), its value and its months.
 */
public class ThingPickerDateYearBean {
    public String yearName;
    public String yearValue;
    public List<ThingPickerDateMonthBean> monthList;
}
