/*
 * Pages through a run of months built by SockMonthAdapter, opening on the last page, and passes
 * itself to that adapter as the OnMonthClickListener. Taps on days of the shown month go straight
 * to onClickDate. Taps on edge days of a neighbouring month flip one page, unless record mode is
 * on or the pager is already at that end. Each page change reports the newly shown view's selected
 * date through onPageChange and redraws that view. setDate maps a year and month to a page by
 * counting months back from the current one.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;

/**
 * The socks calendar: a ViewPager of the months of the last half year (SockMonthAdapter; the last
 * page is the current month) that reports day clicks and page changes to
 * OnCalendarClickListener. Months are 0-based.
 */
public class SockMonthCalendarView extends ViewPager implements OnMonthClickListener {
    /**
     * Null until setOnCalendarClickListener is called; every callback checks it, so taps and page
     * changes are dropped without one.
     */
    private OnCalendarClickListener mOnCalendarClickListener;
    private final SockMonthAdapter mMonthAdapter;
    /**
     * When true, taps on edge days of the previous or next month leave the page unchanged; taps on
     * the shown month's own days are still reported.
     */
    private boolean isRecord;

    public SockMonthCalendarView(Context context) {
        this(context, null);
    }

    public SockMonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MonthCalendarView styleable attributes are read once here and handed to the adapter
        // together with this view.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MonthCalendarView);
        mMonthAdapter = new SockMonthAdapter(context, array, this);
        setAdapter(mMonthAdapter);
        // Pages run oldest first, so count minus one is the current month; false skips the scroll
        // animation at construction.
        setCurrentItem(mMonthAdapter.getMonthCount() - 1, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MonthView monthView = mMonthAdapter.getViews().get(position);
                // A position for which the adapter holds no view yields null; the change is then
                // neither reported nor redrawn.
                if (monthView == null) {
                    return;
                }
                if (mOnCalendarClickListener != null) {
                    mOnCalendarClickListener.onPageChange(monthView.getSelectYear(),
                            monthView.getSelectMonth(), monthView.getSelectDay());
                }
                monthView.invalidate();
            }
        });
    }

    @Override
    public void invalidate() {
        // If invalidate runs inside the ViewPager constructor, mMonthAdapter is not yet assigned,
        // hence the null check.
        if (mMonthAdapter != null) {
            // Redraws the shown month view as well as the pager itself, so changed day marks
            // appear on the visible page.
            MonthView current = mMonthAdapter.getViews().get(getCurrentItem());
            if (current != null) {
                current.invalidate();
            }
        }
        super.invalidate();
    }

    /** Must be set before the first pages are shown: the month views read their hints from it. */
    public void setCalendarUtils(CalendarUtils calendarUtils) {
        mMonthAdapter.setCalendarUtils(calendarUtils);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mOnCalendarClickListener = listener;
    }

    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    @Override
    public void onClickThisMonth(int year, int month, int day) {
        if (mOnCalendarClickListener != null) {
            mOnCalendarClickListener.onClickDate(year, month, day);
        }
    }

    @Override
    public void onClickLastMonth(int year, int month, int day) {
        // Page 0 is the oldest month, so a tap there on a day of the month before it does nothing.
        if (!isRecord && getCurrentItem() > 0) {
            setCurrentItem(getCurrentItem() - 1, true);
        }
    }

    @Override
    public void onClickNextMonth(int year, int month, int day) {
        // The last page is the current month, so a tap there on a day of the following month does
        // nothing.
        if (!isRecord && getCurrentItem() < mMonthAdapter.getMonthCount() - 1) {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    /** Pages to year/month (within the half year shown) and marks day there as selected. */
    public void setDate(int year, int month, int day) {
        // Example with 6 pages in June 2024: setDate(2024, 3, 10) gives monthsBeforeNow 2 and
        // position 6 - 1 - 2 = 3.
        int position = mMonthAdapter.getMonthCount() - 1 - monthsBeforeNow(year, month);
        // A month after the current one gives a position past the end, one older than the range a
        // negative position; either leaves the pager unchanged.
        if (position < 0 || position >= mMonthAdapter.getMonthCount()) {
            return;
        }
        setCurrentItem(position, false);
        MonthView monthView = mMonthAdapter.getViews().get(position);
        if (monthView != null) {
            // The day is marked only when the page's view exists; otherwise the pager still moves
            // but nothing is selected.
            monthView.setSelectYearMonth(year, month, day);
            monthView.invalidate();
        }
    }

    /**
     * Month distance, counting across years: now January 2025 (month 0) and November 2024 (month
     * 10) give 12 + 0 - 10 = 2; a future month gives a negative result.
     */
    private static int monthsBeforeNow(int year, int month) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return (now.get(java.util.Calendar.YEAR) - year) * 12 + now.get(java.util.Calendar.MONTH) - month;
    }
}
