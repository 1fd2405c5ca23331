/*
 * Supplies MonthCalendarView with mMonthCount pages, each a MonthView of the month lying position
 * - mMonthCount / 2 months from today, so the middle page is the current month. A page's view is
 * built on first request, stored in mViews by position and reused whenever the pager asks for it
 * again. Removing a page from the container leaves it in the cache, which MonthCalendarView reads
 * through getViews to reach pages that are already built.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.CalendarUtils;

import java.util.Calendar;

/**
 * Pages of MonthCalendarView: month_count months (48 by default), the middle page being the
 * current month. Month views are built once per page and kept.
 */
public class MonthAdapter extends PagerAdapter {
    private final Context mContext;
    private final TypedArray mArray;
    private final SparseArray<MonthView> mViews = new SparseArray<>();
    private final MonthCalendarView mListener;
    private final int mMonthCount;
    /**
     * Handed to each MonthView as it is built. A view built before setCalendarUtils is called
     * keeps null and draws no hint dots.
     */
    private CalendarUtils mCalendarUtils;

    public MonthAdapter(Context context, TypedArray array, MonthCalendarView listener) {
        mContext = context;
        mArray = array;
        mListener = listener;
        // Read from the month_count attribute, 48 when it is not set.
        mMonthCount = array.getInteger(R.styleable.MonthCalendarView_month_count, 48);
    }

    public void setCalendarUtils(CalendarUtils calendarUtils) {
        mCalendarUtils = calendarUtils;
    }

    @Override
    public int getCount() {
        return mMonthCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthView monthView = mViews.get(position);
        if (monthView == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // The calendar is first moved to day 1 so only the month and year change. With 48
            // pages, position 24 adds 0 months (today's month) and position 23 adds -1, and add
            // carries the change across year ends.
            calendar.add(Calendar.MONTH, position - mMonthCount / 2);
            monthView = new MonthView(mContext, mCalendarUtils, mArray,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
            // The id is the page position, the same key used in mViews.
            monthView.setId(position);
            monthView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            monthView.setOnDateClickListener(mListener);
            mViews.put(position, monthView);
        }
        container.addView(monthView);
        return monthView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in mViews, so the page comes back with its selection
        // when the user scrolls back to it.
        container.removeView((View) object);
    }

    public SparseArray<MonthView> getViews() {
        return mViews;
    }

    public int getMonthCount() {
        return mMonthCount;
    }
}
