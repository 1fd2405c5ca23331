/*
 * Callbacks for a tapped day, split by whether it lies in the shown month or in the neighbouring
 * month at either edge.
 */
package com.elrolin.calendar.widget.calendar.month;

/**
 * Told by a month view which day was tapped: one of its own month, or a day of the previous or
 * next month shown at its edges. Months are 0-based.
 */
public interface OnMonthClickListener {
    void onClickThisMonth(int year, int month, int day);

    void onClickLastMonth(int year, int month, int day);

    void onClickNextMonth(int year, int month, int day);
}
