/*
 * Keeps a map from a "year-month" key to a sorted set of days, filled by addTaskHint and read back
 * by the month views through getTaskHints. The three instance methods share one lock, so adding,
 * reading and clearing never interleave. The static helpers use java.util.Calendar to work out a
 * month's length, its first weekday and the distance between two months, which the month views
 * need to lay out their 6-by-7 grid.
 */
package com.elrolin.calendar.widget.calendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Month arithmetic for the month calendars, and the task hints of one calendar: the days of a month
 * that have something (recordings, records) and get a dot. Months are 0-based.
 */
public class CalendarUtils {

    private final Context mContext;
    /**
     * A TreeSet keeps each month's days sorted and drops duplicates, so adding the same day twice
     * leaves one entry.
     */
    private final Map<String, TreeSet<Integer>> mTaskHints = new HashMap<>();

    public CalendarUtils(Context context) {
        mContext = context;
    }

    /** Marks day of year/month as having a task. */
    public synchronized void addTaskHint(int year, int month, int day) {
        String key = key(year, month);
        TreeSet<Integer> days = mTaskHints.get(key);
        if (days == null) {
            days = new TreeSet<>();
            mTaskHints.put(key, days);
        }
        days.add(day);
    }

    /** The marked days of year/month in ascending order; empty when none. */
    public synchronized List<Integer> getTaskHints(int year, int month) {
        TreeSet<Integer> days = mTaskHints.get(key(year, month));
        // Returns a new list, so a list a caller holds does not change when hints are added later.
        return days == null ? Collections.<Integer>emptyList() : new ArrayList<>(days);
    }

    /** Removes every task hint. */
    public synchronized void removeAll() {
        mTaskHints.clear();
    }

    /** Months from origYear/origMonth to targetYear/targetMonth (negative when earlier). */
    public static int getMonthsAgo(int origYear, int origMonth, int targetYear, int targetMonth) {
        // Counts across year ends: from month 11 of year Y to month 0 of year Y+1 gives 1*12 + (0
        // - 11) = 1.
        return (targetYear - origYear) * 12 + (targetMonth - origMonth);
    }

    /** Number of days of year/month. */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 define the
        // date.
        calendar.clear();
        calendar.set(year, month, 1);
        // getActualMaximum follows leap years, so month 1 gives 29 in a leap year and 28
        // otherwise.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the first day of year/month, 0 for Sunday to 6 for Saturday. */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives the grid column
        // of day 1 in a row that starts on Sunday.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static String key(int year, int month) {
        return year + "-" + month;
    }
}
