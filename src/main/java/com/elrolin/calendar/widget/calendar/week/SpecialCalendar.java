/*
 * Plain calendar arithmetic with no state: a leap-year test, a month-length table, and weekday
 * lookups through a cleared java.util.Calendar. The weekday methods both go through one helper
 * that converts Calendar's 1-based DAY_OF_WEEK to a 0-based value.
 */
package com.elrolin.calendar.widget.calendar.week;

import java.util.Calendar;

/**
 * Calendar arithmetic for the week strip: leap years, days of a month and the weekday of a
 * month's first or last day. Months are 1-based (1 = January); weekdays run from 0 (Sunday) to 6
 * (Saturday).
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        // 2024 is a leap year, 1900 is not (divisible by 100), 2000 is (divisible by 400).
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Any month not listed, including values outside 1 to 12 such as 0 or 13, gets 31 days.
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /** The weekday of the first day of the month. */
    public int getWeekdayOfMonth(int year, int month) {
        return weekday(year, month, 1);
    }

    /** The weekday of the day lastDay (the month's last day) of the month. */
    public int getWeekDayOfLastMonth(int year, int month, int lastDay) {
        return weekday(year, month, lastDay);
    }

    private static int weekday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // A default Calendar is lenient, so a day past the month's end rolls into the next month
        // instead of failing.
        calendar.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
