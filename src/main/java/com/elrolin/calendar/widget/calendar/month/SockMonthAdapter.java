/*
 * Supplies a ViewPager with one MonthView per month for a window that ends at the current month.
 * The count covers the calendar months from 180 days ago through now, and the last page is the
 * current month. Views are built lazily in instantiateItem with the shared TypedArray,
 * CalendarUtils and SockMonthCalendarView as click listener. They are cached in mViews and only
 * detached in destroyItem, so later visits reuse them.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.CalendarUtils;

import java.util.Calendar;

import org.joda.time.DateTime;

public class SockMonthAdapter extends PagerAdapter {
    private Context mContext;
    private TypedArray mArray;
    private SparseArray<MonthView> mViews;
    private CalendarUtils calendarUtils;
    private SockMonthCalendarView mMonthCalendarView;
    private MonthView mCurrentView;
    private int mMonthCount;

    public SockMonthAdapter(Context context, TypedArray array, SockMonthCalendarView listener) {
        mContext = context;
        mArray = array;
        mMonthCalendarView = listener;
        mViews = new SparseArray<>();
        // One timestamp feeds both ends, so start and end are measured from the same instant.
        long currentTime = System.currentTimeMillis();
        Calendar endCalendar = Calendar.getInstance();//结束时间
        endCalendar.setTimeInMillis(currentTime);
        Calendar startCalendar = Calendar.getInstance();//起始时间
        // The 180L makes the product long; 180 days is 15,552,000,000 ms, beyond the int range.
        startCalendar.setTimeInMillis(currentTime - 180L * 24 * 60 * 60 * 1000);//180天的毫秒数
        int startYear = startCalendar.get(Calendar.YEAR);
        // Months are converted to 1 to 12 here; only their difference matters for the count.
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        // Across a year boundary the end month is shifted by 12: start month 10 and end month 3 of
        // the next year give 3 + 12 - 10 + 1 = 6 months.
        if (endYear != startYear) endMonth = endMonth + (12);
        // Within one year, start month 2 and end month 7 give 7 - 2 + 1 = 6; both end months are
        // counted inclusively.
        int numberOfMonth = endMonth - startMonth + 1;// 半年的月份数
        if (numberOfMonth > 0) {
            mMonthCount = numberOfMonth;
        } else {
            // Otherwise the month_count attribute is used, defaulting to 48.
            mMonthCount = array.getInteger(R.styleable.MonthCalendarView_month_count, 48);
        }
    }

    /**
     * 函数名: setmMonthCount
     * 功能描述: 设置月份总数
     * 参数: mMonthCount
     * 返回类型: void
     */
    public void setmMonthCount(int mMonthCount) {
        this.mMonthCount = mMonthCount;
    }

    public void setCalendarUtils(CalendarUtils calendarUtils) {
        this.calendarUtils = calendarUtils;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because instantiateItem returns the view itself as the page key.
        mCurrentView = (MonthView) object;
    }

    public MonthView getPrimaryItem() {
        return mCurrentView;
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
        if (mViews.get(position) == null) {
            int[] date = getYearAndMonth(position);
            Log.d("zkf1", "position:" + position);
            Log.d("zkf1", "date[0]:" + date[0]);
            Log.d("zkf1", "date[1]:" + date[1]);
            // The view receives the CalendarUtils stored when this page is first built.
            MonthView monthView = new MonthView(mContext, calendarUtils, mArray, date[0], date[1]);
            monthView.setId(position);
            monthView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            monthView.invalidate();
            monthView.setOnDateClickListener(mMonthCalendarView);
            mViews.put(position, monthView);
        }
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    private int[] getYearAndMonth(int position) {
        int[] date = new int[2];
        // The last position maps to now: with 6 pages, position 5 is the current month and
        // position 0 is five months back.
        DateTime dt = new DateTime().plusMonths(position - mMonthCount+1);
        date[0] = dt.getYear();
        // Joda's 1 to 12 month becomes zero-based, as Calendar.MONTH is.
        date[1] = dt.getMonthOfYear() - 1;
        return date;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches; the cached view in mViews is reattached on the next visit.
        container.removeView((View) object);
    }

    /**
     * 获取所有MonthView的集合
     *
     * @return 所有MonthView的集合
     */
    public SparseArray<MonthView> getViews() {
        return mViews;
    }

    /**
     * 函数名: getMonthCount
     * 功能描述: 获取月份总数
     * 参数:
     * 返回类型: int
     */
    public int getMonthCount() {
        return mMonthCount;
    }
}
