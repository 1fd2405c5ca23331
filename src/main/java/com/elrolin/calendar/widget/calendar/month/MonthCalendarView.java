/*
 * Connects MonthAdapter's pages to an OnCalendarClickListener. Taps inside MonthView arrive
 * through OnMonthClickListener; a tap on a neighbouring month's day pages the pager and moves the
 * selection there, and every page change reports that page's selected date. The adapter's
 * SparseArray of built views is the state every method reads, and a page not yet built is retried
 * with postDelayed every 50 ms until it exists. In record mode, taps on neighbour days are ignored
 * and keepRecordSelection shows the date from setSetYearMonth only on that date's own month page.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.viewpager.widget.ViewPager;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;

/**
 * A ViewPager of months (MonthView pages, the middle one the current month) that reports day
 * clicks and page changes to OnCalendarClickListener. In record mode a selection is shown only in
 * the month of the date set with setSetYearMonth. Months are 0-based.
 */
public class MonthCalendarView extends ViewPager implements OnMonthClickListener {
    private OnCalendarClickListener mOnCalendarClickListener;
    private MonthAdapter mMonthAdapter;

    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;
    private boolean isRecord;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute array is kept by the adapter and read by each MonthView as it is built.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MonthCalendarView);
        mMonthAdapter = new MonthAdapter(context, array, this);
        setAdapter(mMonthAdapter);
        // Starting on the middle page, for example page 24 of 48, shows the current month with
        // equal room to page back and forward.
        setCurrentItem(mMonthAdapter.getMonthCount() / 2, false);
        addOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void invalidate() {
        // mMonthAdapter is assigned only after super(...) returns, so any earlier call skips the
        // page lookup.
        if (mMonthAdapter != null) {
            // Also redraws the MonthView of the shown page, looked up by the current page
            // position.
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

    public SparseArray<MonthView> getMonthViews() {
        return mMonthAdapter.getViews();
    }

    @Override
    public void onClickThisMonth(int year, int month, int day) {
        if (mOnCalendarClickListener != null) {
            mOnCalendarClickListener.onClickDate(year, month, day);
        }
    }

    @Override
    public void onClickLastMonth(int year, int month, int day) {
        if (!isRecord) {
            // If the previous page is not built yet, the pager still moves and that page keeps the
            // selection it already had.
            MonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() - 1);
            if (monthView != null) {
                // Selecting before paging means onPageSelected reports this tapped date, such as
                // the greyed 30 of the previous month, rather than the page's old selection.
                monthView.setSelectYearMonth(year, month, day);
                monthView.invalidate();
            }
            // On page 0 this asks for -1, which ViewPager clamps, so the pager does not move.
            setCurrentItem(getCurrentItem() - 1, true);
        }
    }

    @Override
    public void onClickNextMonth(int year, int month, int day) {
        if (!isRecord) {
            MonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() + 1);
            if (monthView != null) {
                monthView.setSelectYearMonth(year, month, day);
                monthView.invalidate();
            }
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    /** Pages to the previous month, keeping the day selected there. */
    public void onClickLastMonth() {
        // Unlike the tapped variant, this sets no day, so the page shows the selection it already
        // had: today in the current month, day 1 in other months, or a day chosen earlier.
        MonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() - 1);
        if (monthView != null) {
            monthView.invalidate();
        }
        setCurrentItem(getCurrentItem() - 1, true);
    }

    /** Pages to the next month, keeping the day selected there. */
    public void onClickNextMonth() {
        MonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() + 1);
        if (monthView != null) {
            monthView.invalidate();
        }
        setCurrentItem(getCurrentItem() + 1, true);
    }

    /**
     * Registered in the constructor, so it runs both for swipes and for setCurrentItem calls.
     */
    private final OnPageChangeListener mOnPageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            MonthView monthView = mMonthAdapter.getViews().get(position);
            if (monthView == null) {
                // the page is not built yet
                postDelayed(() -> onPageSelected(position), 50L);
                return;
            }
            if (isRecord) {
                keepRecordSelection(monthView);
            }
            if (mOnCalendarClickListener != null) {
                // The reported day is 0 when record mode has cleared the selection on this page.
                mOnCalendarClickListener.onPageChange(monthView.getSelectYear(),
                        monthView.getSelectMonth(), monthView.getSelectDay());
            }
            monthView.invalidate();
        }
    };

    /** Keeps the record date selected in its own month and no day selected elsewhere. */
    private void keepRecordSelection(MonthView monthView) {
        // A page's selected year and month are those of its own month, so this compares the page's
        // month with the record date. A record date of Y/5/12 keeps 12 on the month-5 page and
        // sets day 0 on every other page.
        boolean recordMonth = mCurrentSelectYear == monthView.getSelectYear()
                && mCurrentSelectMonth == monthView.getSelectMonth();
        monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(),
                recordMonth ? mCurrentSelectDay : 0);
        monthView.invalidate();
    }

    /** Record mode: the date that stays selected. */
    public void setSetYearMonth(int year, int month, int day) {
        // Only stored here. Pages take it up through keepRecordSelection when they are selected or
        // reached with the record paging methods.
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
    }

    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    /** Removes the selection from the shown month. */
    public void onCancelRecordSelect() {
        // Day 0 makes MonthView draw no selection circle, while the page's selected year and month
        // stay as they were.
        MonthView monthView = mMonthAdapter.getViews().get(getCurrentItem());
        if (monthView != null) {
            monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(), 0);
            monthView.invalidate();
        }
    }

    /** Record mode: pages to the previous month. */
    public void onClickRecordLastMonth() {
        MonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() - 1);
        if (monthView != null) {
            keepRecordSelection(monthView);
        }
        setCurrentItem(getCurrentItem() - 1, true);
    }

    /** Record mode: pages to the next month. */
    public void onClickRecordNextMonth() {
        MonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() + 1);
        if (monthView != null) {
            keepRecordSelection(monthView);
        }
        setCurrentItem(getCurrentItem() + 1, true);
    }

    /** Pages to year/month and selects day there. */
    public void setDate(final int year, final int month, final int day) {
        MonthView monthView = mMonthAdapter.getViews().get(getCurrentItem());
        if (monthView != null) {
            // Measures from the shown page's selected month to the target: shown month 3 on page
            // 24 with target month 5 of the same year gives page 26. Nothing happens when the
            // shown page is not built.
            int position = getCurrentItem() + CalendarUtils.getMonthsAgo(
                    monthView.getSelectYear(), monthView.getSelectMonth(), year, month);
            // A target outside the pager's range is ignored and nothing changes.
            if (position < 0 || position >= mMonthAdapter.getMonthCount()) {
                return;
            }
            setCurrentItem(position);
            // The target page may not exist until the pager builds it, so the selection waits for
            // it. clickThisMonth then selects the day and reports it to the listener through
            // onClickThisMonth.
            selectWhenBuilt(year, month, day, position);
        }
    }

    private void selectWhenBuilt(final int year, final int month, final int day, final int position) {
        MonthView monthView = mMonthAdapter.getViews().get(position);
        if (monthView == null) {
            postDelayed(() -> selectWhenBuilt(year, month, day, position), 50L);
        } else {
            monthView.clickThisMonth(year, month, day);
        }
    }
}
