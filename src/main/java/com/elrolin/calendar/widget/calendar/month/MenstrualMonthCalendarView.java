/*
 * Pages through months with a ViewPager backed by MenstrualMonthAdapter, starting on the middle
 * page, which the adapter maps to the current month. It acts as the date-click listener for every
 * page, forwarding same-month clicks to an OnCalendarClickListener. Clicks on neighbouring-month
 * days become a selection on the adjacent page plus a smooth scroll. A record mode, switched by
 * setRecord, disables those neighbour jumps and, on page changes, keeps a page's day selected only
 * if it equals the date stored by setSetYearMonth. Page lookups go through the adapter's cached
 * views, and code that needs a page not yet built retries every 50 ms.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;

import androidx.viewpager.widget.ViewPager;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

public class MenstrualMonthCalendarView extends ViewPager implements OnMonthClickListener {
    private OnCalendarClickListener mOnCalendarClickListener;

    private MenstrualMonthAdapter mMonthAdapter;
    
    private CalendarUtils calendarUtils;

    public MenstrualMonthCalendarView(Context context) {
        this(context, null);
    }

    public MenstrualMonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttrs(context, attrs);

        // Registered after initAttrs has made the initial jump to the middle page, so that jump is
        // not reported to this listener.
        addOnPageChangeListener(mOnPageChangeListener);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The same TypedArray is held by the adapter and handed to every page view it creates.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MonthCalendarView);
        initMonthAdapter(context, array);
    }

    @Override
    public void invalidate() {
        // Also redraws the current page's view, but only once that page has been created.
        if (mMonthAdapter.getViews().get(getCurrentItem()) != null) {
            mMonthAdapter.getViews().get(getCurrentItem()).invalidate();
        }
        super.invalidate();
    }

    private void initMonthAdapter(Context context, TypedArray array) {
        mMonthAdapter = new MenstrualMonthAdapter(context, array, this);
        setAdapter(mMonthAdapter);
        // Jumps without animation; with the default 48 pages this is position 24, the current
        // month.
        setCurrentItem(mMonthAdapter.getMonthCount() / 2, false);
    }

    public void setCalendarUtils(CalendarUtils calendarUtils) {
        this.calendarUtils = calendarUtils;
        // Only pages instantiated after this call are constructed with the new value.
        mMonthAdapter.setCalendarUtils(calendarUtils);
    }

    @Override
    public void onClickThisMonth(int year, int month, int day) {
        if (mOnCalendarClickListener != null) {
            mOnCalendarClickListener.onClickDate(year, month, day);
        }
    }

    @Override
    public void onClickLastMonth(int year, int month, int day) {
        // In record mode a click on a previous-month day neither scrolls nor changes any
        // selection.
        if (!isRecord) {
            // Preselects the clicked date on the previous page if it is already cached, so it
            // shows that day when scrolled in; otherwise only the scroll happens.
            MenstrualMonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() - 1);
            if (monthView != null) {
                monthView.setSelectYearMonth(year, month, day);
                monthView.invalidate();
            }
            setCurrentItem(getCurrentItem() - 1, true);
        }
    }

    @Override
    public void onClickNextMonth(int year, int month, int day) {
        if (!isRecord) {
            // Mirror of onClickLastMonth for the following page.
            MenstrualMonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() + 1);
            if (monthView != null) {
                monthView.setSelectYearMonth(year, month, day);
                monthView.invalidate();
            }
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    /**
     * 函数名: onClickLastMonth
     * 功能描述: 点击上个月
     * 参数:
     * 返回类型: void
     */
    public void onClickLastMonth() {
        // Unlike the click variant, this re-applies the neighbour's own stored selection rather
        // than a clicked date, and it ignores record mode.
        MenstrualMonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() - 1);
        if (monthView != null) {
            monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
            monthView.invalidate();
        }
        setCurrentItem(getCurrentItem() - 1, true);
    }

    /**
     * 函数名: onClickNextMonth
     * 功能描述: 点击下个月
     * 参数:
     * 返回类型: void
     */
    public void onClickNextMonth() {
        MenstrualMonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() + 1);
        if (monthView != null) {
            monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
            monthView.invalidate();
        }
        setCurrentItem(getCurrentItem() + 1, true);
    }

    public void setTodayToView() {
        // The middle page is the current month under the adapter's position mapping.
        setCurrentItem(mMonthAdapter.getMonthCount() / 2, true);
        MenstrualMonthView view = mMonthAdapter.getViews().get(mMonthAdapter.getMonthCount() / 2);
        if (view != null) {
            Calendar calendar = Calendar.getInstance();
            // Runs only if the middle page is already cached; Calendar.MONTH is zero-based,
            // matching the adapter's months.
            view.clickThisMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mOnCalendarClickListener = listener;
    }

    public SparseArray<MenstrualMonthView> getMonthViews() {
        return mMonthAdapter.getViews();
    }

    public MenstrualMonthView getCurrentMonthView() {
        return mMonthAdapter.getPrimaryItem();
    }

    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d("zkf", "position:" + position);
            // Called on every scroll frame, redrawing the current page as it moves.
            mMonthAdapter.getViews().get(getCurrentItem()).invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            final MenstrualMonthView monthView = mMonthAdapter.getViews().get(getCurrentItem());
            if (monthView != null) {
                // Re-clicks the page's stored selection so the new page reports its date as though
                // the user had chosen it.
                monthView.clickThisMonth(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
                // The record-mode reset sits inside this check too, so without a listener neither
                // onPageChange nor the reset happens.
                if (mOnCalendarClickListener != null) {
                    if (!isRecord) {
                        mOnCalendarClickListener.onPageChange(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
                        monthView.invalidate();
                    } else {
                        mOnCalendarClickListener.onPageChange(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
                        // The day stays selected only when it equals the date from
                        // setSetYearMonth; otherwise day becomes 0, the same value
                        // onCancelRecordSelect uses.
                        if (mCurrentSelectYear == monthView.getSelectYear() && mCurrentSelectMonth == monthView.getSelectMonth() && mCurrentSelectDay == monthView.getSelectDay()) {
                            monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
                            monthView.invalidate();
                        } else {
                            monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(), 0);
                            monthView.invalidate();
                        }
                    }
                }
            } else {
                // 页面尚未创建，稍后重试
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Retries after 50 ms and keeps rescheduling for as long as the selected
                        // page's view is still missing from the cache.
                        onPageSelected(position);
                    }
                }, 50L);
            }
        }
    };

    /**
     * Date stored by setSetYearMonth and compared in record mode to decide whether a page keeps
     * its day selection; all three are 0 until set.
     */
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;
    private boolean isRecord;

    /**
     * 函数名: setSetYearMonth
     * 功能描述: 设置选中的年月日。供日记使用
     * 参数: setSetYearMonth(年，月，日)
     * 返回类型: void
     */
    public void setSetYearMonth(int year, int month, int day) {
        this.mCurrentSelectYear = year;
        this.mCurrentSelectMonth = month;
        this.mCurrentSelectDay = day;
    }

    public void onCancelRecordSelect() {
        MenstrualMonthView monthView = mMonthAdapter.getViews().get(getCurrentItem());
        if (monthView != null) {
            // Day 0 keeps the page's year and month while dropping the selected day.
            monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(), 0);
            monthView.invalidate();
        }
    }

    /**
     * 函数名: onClickRecordLastMonth
     * 功能描述: 上个月，供日记使用
     * 参数:
     * 返回类型: void
     */
    public void onClickRecordLastMonth() {
        MenstrualMonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() - 1);
        if (monthView != null) {
            // Same rule as the record branch of onPageSelected, applied to the neighbour before
            // scrolling to it.
            if (mCurrentSelectYear == monthView.getSelectYear() && mCurrentSelectMonth == monthView.getSelectMonth() && mCurrentSelectDay == monthView.getSelectDay()) {
                monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
                monthView.invalidate();
            } else {
                monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(), 0);
                monthView.invalidate();
            }
        }
        setCurrentItem(getCurrentItem() - 1, true);
    }

    /**
     * 函数名: onClickRecordNextMonth
     * 功能描述: 下个月，供日记使用
     * 参数:
     * 返回类型: void
     */
    public void onClickRecordNextMonth() {
        MenstrualMonthView monthView = mMonthAdapter.getViews().get(getCurrentItem() + 1);
        if (monthView != null) {
            if (mCurrentSelectYear == monthView.getSelectYear() && mCurrentSelectMonth == monthView.getSelectMonth() && mCurrentSelectDay == monthView.getSelectDay()) {
                monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
                monthView.invalidate();
            } else {
                monthView.setSelectYearMonth(monthView.getSelectYear(), monthView.getSelectMonth(), 0);
                monthView.invalidate();
            }
        }
        setCurrentItem(getCurrentItem() + 1, true);
    }

    /**
     * 函数名: setRecord
     * 功能描述: 修改是否为日记模式
     * 参数: isRecord = 是否为日记模式
     * 返回类型: void
     */
    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    /**
     * 函数名: setDate
     * 功能描述: 设置当前时间，并跳转到某年某月某天
     * 参数: (年，月，日)
     * 返回类型: void
     */
    public void setDate(final int year, final int month, final int day) {
        MenstrualMonthView monthView = mMonthAdapter.getViews().get(getCurrentItem());
        if (monthView != null) {
            // The month offset from CalendarUtils.getMonthsAgo, between the current page's
            // selection and the target, is added to the current item to find the target page.
            int agoCount = CalendarUtils.getMonthsAgo(monthView.getSelectYear(), monthView.getSelectMonth(), year, month);
            int position = getCurrentItem() + agoCount;
            // The single-argument setCurrentItem scrolls smoothly, so the target page may not
            // exist yet when resetMonthViewDate runs.
            setCurrentItem(position);
            resetMonthViewDate(year, month, day, position);
        }
    }

    /**
     * 函数名: resetMonthViewDate
     * 功能描述: 设置某个月对应的日
     * 参数: (年，月，日，对应哪个位置显示)
     * 返回类型: void
     */
    private void resetMonthViewDate(final int year, final int month, final int day, final int position) {
        // Polls every 50 ms until the page at position is cached, then selects the day through
        // clickThisMonth.
        if (getMonthViews().get(position) == null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetMonthViewDate(year, month, day, position);
                }
            }, 50L);
        } else {
            MenstrualMonthView monthView = getMonthViews().get(position);
            monthView.clickThisMonth(year, month, day);
        }
    }
}
