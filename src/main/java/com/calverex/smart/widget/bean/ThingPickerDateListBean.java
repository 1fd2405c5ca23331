/*
 * Root of the year, month, day tree; yearList starts null.
 */
package com.calverex.smart.widget.bean;

import java.util.List;

/**
 * All years that the date picker offers, each with its months and days.
 */
public class ThingPickerDateListBean {
    public List<ThingPickerDateYearBean> yearList;
}
