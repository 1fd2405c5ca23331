/*
 * Callback through which MonthCalendarView reports a clicked day of the shown month and the
 * selected day after each page change.
 */
package com.elrolin.calendar.widget.calendar;

/**
 * Told about the month calendars: a day was clicked, or another month was paged to (with the day
 * selected there). Months are 0-based, as in java.util.Calendar.
 */
public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
