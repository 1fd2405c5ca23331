/*
 * Builds, once in the constructor, the seven day labels of one calendar week with their year and
 * 1-based month, and finds today's position and the selected cell. The dates come from a Calendar
 * set to the month's first day, stepped back to that week's Sunday, forward by whole weeks, then
 * advanced one day at a time. getView turns each label into a centred TextView whose colour,
 * weight and underline follow the selection and today. The getters let a caller map a tapped
 * position back to its year and month.
 */
package com.elrolin.calendar.widget.calendar.week;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The seven days (Sunday to Saturday) of one week of a month for a week strip: week 1 is the week
 * holding the month's first day, so it may start with days of the previous month, and the last
 * week may end with days of the next month. Months are 1-based. Each cell shows its day number;
 * the selected cell is drawn bold in the accent colour, today underlined.
 */
public class DateAdapter extends BaseAdapter {

    private static final int ACCENT = Color.parseColor("#FF72DFD7");

    private final Context mContext;
    private final String[] mDayNumbers = new String[7];
    private final int[] mYears = new int[7];
    private final int[] mMonths = new int[7];
    /**
     * Stays -1 when today is not among the seven days, so no cell is underlined.
     */
    private int mTodayPosition = -1;
    /**
     * Defaults to 0, the Sunday cell, when neither today nor the month's first day picks a
     * position.
     */
    private int mSelection;

    public DateAdapter(Context context, int year, int month, int week, boolean isStart) {
        mContext = context;
        Calendar day = Calendar.getInstance();
        // Clearing drops the time of day and other fields, so the date arithmetic below works on
        // whole days.
        day.clear();
        // Example: March 2024 (month 3) sets March 1, a Friday with DAY_OF_WEEK 6; stepping back 5
        // days gives Feb 25, so week 1 is Feb 25 to Mar 2 and week 2 starts Mar 3. A week below 1
        // is treated as 1.
        day.set(year, month - 1, 1);
        // Back to the Sunday of the first week, then forward to the asked week.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - 1) + (Math.max(1, week) - 1) * 7);
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            mDayNumbers[i] = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            mYears[i] = day.get(Calendar.YEAR);
            // Calendar months are 0-based; adding 1 keeps this adapter's months 1-based.
            mMonths[i] = day.get(Calendar.MONTH) + 1;
            // Comparing year and day of year matches today even when the week spans two months or
            // two years.
            if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                mTodayPosition = i;
            }
            // Adding one day rolls over month and year ends, so a week from Dec 29 continues into
            // January.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Today is selected when it is in this week; else the month's first day in a first week,
        // else Sunday.
        if (mTodayPosition >= 0) {
            mSelection = mTodayPosition;
        } else if (isStart) {
            for (int i = 0; i < 7; i++) {
                // In a first week the month's day 1 is the only label "1"; if none is found the
                // selection keeps its default.
                if ("1".equals(mDayNumbers[i])) {
                    mSelection = i;
                    break;
                }
            }
        }
    }

    public String[] getDayNumbers() {
        return mDayNumbers;
    }

    /** The position of today in this week, or of the selected day when today is not in it. */
    public int getTodayPosition() {
        return mTodayPosition >= 0 ? mTodayPosition : mSelection;
    }

    public int getCurrentYear(int position) {
        return mYears[position];
    }

    public int getCurrentMonth(int position) {
        return mMonths[position];
    }

    /**
     * Only the index changes; the cells show it once getView runs again, for example after
     * notifyDataSetChanged.
     */
    public void setSeclection(int position) {
        mSelection = position;
    }

    @Override
    public int getCount() {
        return mDayNumbers.length;
    }

    @Override
    public Object getItem(int position) {
        return mDayNumbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, so every style below is set in both its states rather
        // than only when it applies.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 40 dp turned into pixels: at density 2.0 each cell is 80 px high.
        int height = (int) (40 * mContext.getResources().getDisplayMetrics().density);
        // Children of an AbsListView need its own LayoutParams type.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setText(mDayNumbers[position]);
        boolean selected = position == mSelection;
        view.setTextColor(selected ? ACCENT : Color.parseColor("#FF333333"));
        view.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        // Set true or false on each call, so a reused view never keeps a stale underline.
        view.getPaint().setUnderlineText(position == mTodayPosition);
        return view;
    }
}
