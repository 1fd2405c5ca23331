/*
 * Supplies a ViewPager with one MenstrualMonthView per month, over getCount() pages centred on the
 * current month. instantiateItem maps a page position to a year and zero-based month. It builds
 * that page's view once with the shared TypedArray, CalendarUtils and click listener, then caches
 * it in mViews. Later visits and destroyItem only attach and detach that cached instance, and the
 * owning MenstrualMonthCalendarView reads mViews and the primary item to drive selection and
 * redraws.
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

import org.joda.time.DateTime;

public class MenstrualMonthAdapter extends PagerAdapter {
    private Context mContext;
    private TypedArray mArray;
    /**
     * Page views keyed by position; entries are added in instantiateItem and never removed, so
     * each month keeps one view and its selection state for the adapter's lifetime.
     */
    private SparseArray<MenstrualMonthView> mViews;
    private MenstrualMonthCalendarView mListener;
    private CalendarUtils calendarUtils;
    private MenstrualMonthView mCurrentView;
    private int mMonthCount;

    public MenstrualMonthAdapter(Context context, TypedArray array, MenstrualMonthCalendarView listener) {
        mContext = context;
        mArray = array;
        this.mListener = listener;
        mViews = new SparseArray<>();
        // Falls back to 48 months when the month_count attribute is absent.
        mMonthCount = array.getInteger(R.styleable.MonthCalendarView_month_count, 48);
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
        mCurrentView = (MenstrualMonthView) object;
    }

    public MenstrualMonthView getPrimaryItem() {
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
            // The view receives whatever setCalendarUtils stored before this page was first built,
            // so setCalendarUtils must run before pages are created for them to get it.
            MenstrualMonthView monthView = new MenstrualMonthView(mContext, calendarUtils, mArray, date[0], date[1]);
            monthView.setId(position);
            monthView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            monthView.invalidate();
            monthView.setOnDateClickListener(mListener);
            mViews.put(position, monthView);
        }
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    private int[] getYearAndMonth(int position) {
        int[] date = new int[2];
        // The centre page maps to now: with 48 pages, position 24 is the current month, 0 is 24
        // months back and 47 is 23 ahead; with an odd count like 5, position 2 is the centre.
        DateTime dt = new DateTime().plusMonths(position - mMonthCount / 2);
        date[0] = dt.getYear();
        // Joda months run 1 to 12; subtracting one gives the zero-based month that Calendar.MONTH
        // also uses.
        date[1] = dt.getMonthOfYear() - 1;
        return date;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches; the view stays in mViews and is reattached by the next instantiateItem
        // for this position.
        container.removeView((View) object);
    }

    /**
     * 获取所有MonthView的集合
     *
     * @return 所有MonthView的集合
     */
    public SparseArray<MenstrualMonthView> getViews() {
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
