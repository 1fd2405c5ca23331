/*
 * Shows feeding records from a local SuckleDao store as three switchable summaries: one day's
 * record list with totals, a seven-day bar chart ending on a chosen date, and a bar chart of the
 * last six calendar months. onCreateView binds the views, then initView, initData and the two
 * chart initialisers run in that order, because each step reads state the previous one set up. Two
 * MonthCalendarView pickers write a pending date into "select" fields, and their confirm buttons
 * copy it into the "current" fields before recomputing. A RecordRefreshEvent on RxBus recomputes
 * every summary and the calendar hint marks from the store.
 */
package com.tuya.smart.android.demo.record.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.record.activity.EditRecordActivity;
import com.tuya.smart.android.demo.record.adapter.DayDataAdapter;
import com.tuya.smart.android.demo.record.db.Suckle;
import com.tuya.smart.android.demo.record.db.SuckleDao;
import com.tuya.smart.android.demo.record.event.RecordItemSelectEvent;
import com.tuya.smart.android.demo.record.event.RecordRefreshEvent;
import com.tuya.smart.android.demo.utils.SystemUtil;
import com.tuya.smart.android.demo.utils.view.MyMarkerView;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Every summary is recomputed from the DAO on demand, so the text views and charts are the only
 * cache of computed results.
 */
public class TotalDataFragment extends BaseFragment {
    /**
     * Single shared instance handed out by newInstance and cleared in onDestroy, so a new fragment
     * is built only after the old one is destroyed.
     */
    private static TotalDataFragment totalDataFragment;
    @BindView(R.id.chart_week)
    BarChart mChartWeek;
    @BindView(R.id.chart_month)
    BarChart mChartMonth;
    private View mContentView;
    private Unbinder mBind;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.scroll_day)
    NestedScrollView mDataDay;
    @BindView(R.id.scroll_week)
    NestedScrollView mDataWeek;
    @BindView(R.id.scroll_month)
    NestedScrollView mDataMonth;
    @BindView(R.id.txt_date)
    TextView mTvCalendarDate;
    @BindView(R.id.txt_date_week)
    TextView mTvCalendarDateWeek;
    @BindView(R.id.tv_times)
    TextView mTvTimes;
    @BindView(R.id.tv_milk)
    TextView mTvMilk;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_week_milk)
    TextView mTvWeekML;
    @BindView(R.id.tv_week_times)
    TextView mTvWeekTimes;
    @BindView(R.id.tv_month_milk)
    TextView mTvMonthMilk;
    @BindView(R.id.tv_month_times)
    TextView mTvMonthTimes;
    @BindView(R.id.tv_week_date)
    TextView mTvWeekDate;
    @BindView(R.id.tv_month_date)
    TextView mTvMonthDate;
    @BindView(R.id.tv_week_duration)
    TextView mTvWeekDuration;
    @BindView(R.id.tv_month_duration)
    TextView mTvMonthDuration;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    /**
     * This same list object is handed to DayDataAdapter in initView, so getDayData refills it in
     * place instead of replacing it, and the adapter sees each change.
     */
    private List<Suckle> mDataList = new ArrayList<>();
    private String mStrCalendar;
    private String mStrCalendarWeek;
    @BindView(R.id.mcvCalendar)
    MonthCalendarView mcvCalendar;
    @BindView(R.id.layout_calendar)
    RelativeLayout mLayoutCalendar;
    @BindView(R.id.layout_calendar_week)
    RelativeLayout mLayoutCalendarWeek;
    /**
     * One CalendarUtils is shared by both pickers, so the hint marks added in initData and
     * getCalendarData show on both calendars.
     */
    private CalendarUtils calendarUtils;
    private SuckleDao mSuckeDao;
    private DayDataAdapter mDataAdapter;
    /**
     * Date shown on the day tab, with a 1-based month; 0 in all three means no date has been set
     * yet.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    /**
     * Captured when the instance is built; initData reads "today" from it rather than from a fresh
     * Calendar.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Pending pick in the day calendar, with a 1-based month; copied into mCurrentYear/Month/Day
     * only when the day confirm button is pressed.
     */
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;
    @BindView(R.id.mcvCalendar_week)
    MonthCalendarView mcvCalendarWeek;
    /**
     * Last day of the seven-day window shown on the week tab, with a 1-based month; initData
     * starts it at today.
     */
    private int mCurrentWeekYear;
    private int mCurrentWeekMonth;
    private int mCurrentWeekDay;
    /**
     * Pending pick in the week calendar, held until the week confirm button copies it into
     * mCurrentWeekYear/Month/Day.
     */
    private int mCurrentSelectWeekYear;
    private int mCurrentSelectWeekMonth;
    private int mCurrentSelectWeekDay;
    /**
     * Returns the cached instance while one exists; synchronized so two callers cannot each create
     * a new fragment.
     */
    public static synchronized Fragment newInstance() {
        if (totalDataFragment == null) {
            totalDataFragment = new TotalDataFragment();
        }
        return totalDataFragment;
    }

    /**
     * One handler for every bound clickable view, chosen by the tapped view's id.
     */
    @OnClick({2131364461, 2131362688, 2131364464, 2131364969, 2131364637, 2131362989, 2131363008, 2131362001,
            2131361999, 2131362017, 2131362023, 2131362937, 2131362000, 2131362002, 2131362024, 2131362018})
    void onClick(View view) {
        switch (view.getId()) {
            // Week confirm: hides the picker and redraws the seven-day chart so that it ends on
            // the picked day.
            case R.id.bt_calendar_confirm_week:
                //周
                mLayoutCalendarWeek.setVisibility(View.GONE);
                // The select fields stay 0 until onClickDate runs, and the month is stored plus
                // one, so a real pick never leaves any of them 0. Without a pick the window is
                // left unchanged.
                if (mCurrentSelectWeekYear != 0 && mCurrentSelectWeekMonth != 0 && mCurrentSelectWeekDay != 0) {
                    mCurrentWeekYear = mCurrentSelectWeekYear;
                    mCurrentWeekMonth = mCurrentSelectWeekMonth;
                    mCurrentWeekDay = mCurrentSelectWeekDay;

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(mCurrentWeekYear, mCurrentWeekMonth - 1, mCurrentWeekDay);


                    // SimpleDateFormat parses leniently by default, so the unpadded "year-3-5"
                    // built below still parses as the 5th of March.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date startTime = null;
                    try {
                        StringBuffer timeBuffer = new StringBuffer().append(mCurrentWeekYear)
                                .append("-")
                                .append(mCurrentWeekMonth)
                                .append("-")
                                .append(mCurrentWeekDay);
                        startTime = simpleDateFormat.parse(timeBuffer.toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Recomputes the week totals and chart for the seven days ending at startTime.
                    setWeekData(startTime);

                }
                break;
            case R.id.bt_calendar_cancel_week:
                mLayoutCalendarWeek.setVisibility(View.GONE);
                mcvCalendar.onCancelRecordSelect();
                break;
            // Day confirm works the same way as the week one, but it updates the day label and
            // reloads the record list.
            case R.id.bt_calendar_confirm:
                mLayoutCalendar.setVisibility(View.GONE);
                if (mCurrentSelectYear != 0 && mCurrentSelectMonth != 0 && mCurrentSelectDay != 0) {
                    mCurrentYear = mCurrentSelectYear;
                    mCurrentMonth = mCurrentSelectMonth;
                    mCurrentDay = mCurrentSelectDay;
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months are zero-based, so the stored 1-based month is lowered by
                    // one here.
                    calendar.set(mCurrentYear, mCurrentMonth - 1, mCurrentDay);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    mTvDate.setText(simpleDateFormat.format(calendar.getTime()));
                    getDayData();
                }
                break;
            case R.id.bt_calendar_cancel:
                mLayoutCalendar.setVisibility(View.GONE);
                mcvCalendarWeek.onCancelRecordSelect();
                break;
            // These four buttons only page the picker's visible month; the listener's onPageChange
            // updates the header text.
            case R.id.bt_last_month:
                mcvCalendar.onClickRecordLastMonth();
                break;
            case R.id.bt_next_month:
                mcvCalendar.onClickRecordNextMonth();
                break;
            case R.id.bt_last_month_week:
                mcvCalendarWeek.onClickRecordLastMonth();
                break;
            case R.id.bt_next_month_week:
                mcvCalendarWeek.onClickRecordNextMonth();
                break;
            // Asks, over the event bus, for the record item at index 0 to be selected; whatever
            // handles it is outside this class.
            case R.id.tv_data_history:
                RxBus.getIntanceBus().post(new RecordItemSelectEvent(0));
                break;
            case R.id.linear_week_date:
                // Opens the week picker pre-set to the current window end, converting the 1-based
                // month back to the zero-based value setDate takes.
                if (mCurrentWeekYear != 0 && mCurrentWeekMonth != 0 && mCurrentWeekDay != 0) {
                    mcvCalendarWeek.setDate(mCurrentWeekYear, mCurrentWeekMonth - 1, mCurrentWeekDay);
                }
                new StringBuffer().append(mCurrentWeekYear).append("/").append(mCurrentWeekMonth).append("/").append(mCurrentWeekDay);

                mLayoutCalendarWeek.setVisibility(View.VISIBLE);
                break;
            // Opens the day picker the same way, pre-set to the date now shown on the day tab.
            case R.id.linear_day_date:
                if (mCurrentYear != 0 && mCurrentMonth != 0 && mCurrentDay != 0) {
                    mcvCalendar.setDate(mCurrentYear, mCurrentMonth - 1, mCurrentDay);
                }
                new StringBuffer().append(mCurrentYear).append("/").append(mCurrentMonth).append("/").append(mCurrentDay);

                mLayoutCalendar.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            // The three tab cases share one pattern: highlight the tapped tab, grey the other two,
            // and show only its scroll view. Adding a tab means updating every case.
            case R.id.tv_month:
                mTvDay.setBackground(getActivity().getDrawable(R.drawable.bg_record_data_unselect));
                mTvWeek.setBackground(getActivity().getDrawable(R.drawable.bg_record_data_unselect));
                mTvMonth.setBackground(getActivity().getDrawable(R.drawable.bg_record_data_select));
                mTvDay.setTextColor(Color.parseColor("#FF959595"));
                mTvWeek.setTextColor(Color.parseColor("#FF959595"));
                mTvMonth.setTextColor(Color.parseColor("#FF7EF0DF"));
                mDataDay.setVisibility(View.GONE);
                mDataWeek.setVisibility(View.GONE);
                mDataMonth.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_week:
                mTvDay.setBackground(getActivity().getDrawable(R.drawable.bg_record_data_unselect));
                mTvWeek.setBackground(getActivity().getDrawable(R.drawable.bg_record_data_select));
                mTvMonth.setBackground(getActivity().getDrawable(R.drawable.bg_record_data_unselect));
                mTvDay.setTextColor(Color.parseColor("#FF959595"));
                mTvWeek.setTextColor(Color.parseColor("#FF7EF0DF"));
                mTvMonth.setTextColor(Color.parseColor("#FF959595"));
                mDataDay.setVisibility(View.GONE);
                mDataWeek.setVisibility(View.VISIBLE);
                mDataMonth.setVisibility(View.GONE);
                break;
            case R.id.tv_day:
                mTvDay.setBackground(getActivity().getDrawable(R.drawable.bg_record_data_select));
                mTvWeek.setBackground(getActivity().getDrawable(R.drawable.bg_record_data_unselect));
                mTvMonth.setBackground(getActivity().getDrawable(R.drawable.bg_record_data_unselect));
                mTvDay.setTextColor(Color.parseColor("#FF7EF0DF"));
                mTvWeek.setTextColor(Color.parseColor("#FF959595"));
                mTvMonth.setTextColor(Color.parseColor("#FF959595"));
                mDataDay.setVisibility(View.VISIBLE);
                mDataWeek.setVisibility(View.GONE);
                mDataMonth.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the records for mCurrentYear/Month/Day into the adapter's list, then fills the count,
     * milk total and mean duration labels.
     */
    private void getDayData() {
        // The list is cleared in place, never reassigned, because the adapter holds the same
        // reference.
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        // A null or empty query result leaves the list empty, which leads to the zero branch
        // below.
        if (mSuckeDao.queryByDate(mCurrentYear, mCurrentMonth, mCurrentDay) != null && mSuckeDao.queryByDate(mCurrentYear, mCurrentMonth, mCurrentDay).size() > 0) {
            mDataList.addAll(mSuckeDao.queryByDate(mCurrentYear, mCurrentMonth, mCurrentDay));
        }
        // Notified before the totals are computed, so the list redraws even when the day has no
        // records.
        mDataAdapter.notifyDataSetChanged();
        if (mDataList.size() > 0) {
            //有数据
            mTvTimes.setText(String.valueOf(mDataList.size()));
            // The milk total sums getSuck, and the duration sums getAverageDuration over the day's
            // records.
            int milk = 0;
            int averageDuration = 0;
            for (Suckle suckle : mDataList) {
                milk += suckle.getSuck();
                averageDuration += suckle.getAverageDuration();
            }
            mTvMilk.setText(String.valueOf(milk));
            StringBuffer timeStrBuffer = new StringBuffer();
            // Integer mean, then split by 60: durations 100 and 150 give 250 / 2 = 125, so 2
            // minutes and 5 seconds, shown as "02:05".
            int time = averageDuration / mDataList.size();
            int minutes = time / 60;//分
            int seconds = time - minutes * 60;//秒
            // Each part is zero-padded to two digits. Minutes over 99 print in full, for example
            // "120:00".
            if (minutes < 10) {
                timeStrBuffer.append("0")
                        .append(minutes).append(":");
            } else {
                timeStrBuffer.append(minutes).append(":");
            }
            if (seconds < 10) {
                timeStrBuffer.append("0")
                        .append(seconds);
            } else {
                timeStrBuffer.append(seconds);
            }
            mTvDuration.setText(timeStrBuffer.toString());
        } else {
            //无数据
            mTvTimes.setText("0");
            mTvMilk.setText("0");
            mTvDuration.setText("00:00");
        }
    }

    /**
     * Order matters: initView creates calendarUtils and the adapter, initData creates the DAO and
     * sets the week date, and only then can the charts query data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_total_data, container, false);
        mBind = ButterKnife.bind(this, mContentView);
        initView();
        initData();
        initWeekBarChart();
        initMonthBarChart();
        return mContentView;
    }

    /**
     * Sets up the week chart's styling once. Its first data comes from the window end that
     * initData set to today.
     */
    private void initWeekBarChart() {
        mChartWeek.getDescription().setEnabled(false);
        mChartWeek.setDrawBarShadow(false);
        mChartWeek.setDrawGridBackground(false);
        mChartWeek.setDragEnabled(false);
        mChartWeek.setScaleEnabled(false);
        mChartWeek.setPinchZoom(false);


        mChartWeek.getLegend().setEnabled(false);
        // Attaches the custom marker view; setChartView lets it read the chart's bounds.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChartWeek); // For bounds control
        mChartWeek.setMarker(mv); // Set the marker to the chart

        YAxis rightAxis = mChartWeek.getAxisRight();
        rightAxis.setTextColor(Color.parseColor("#666666"));
        rightAxis.setDrawGridLines(false);
        // Both Y axes start at zero and are given fixed maximums later in setWeekData, so the two
        // series can share one grid.
        rightAxis.setStartAtZero(true);

        YAxis leftAxis = mChartWeek.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#666666"));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#D9D9D9"));
        leftAxis.setGridLineWidth(1);
        leftAxis.setStartAtZero(true);
        // Forcing 6 labels on each axis makes their ticks land on the same five intervals of the
        // rounded maximum.
        leftAxis.setLabelCount(6, true);
        rightAxis.setLabelCount(6, true);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setGranularityEnabled(false);
        rightAxis.setDrawZeroLine(true);
        rightAxis.setGranularityEnabled(false);
        // Builds the start date from the week fields, which initData has already set to today.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date startTime = null;
        try {
            StringBuffer timeBuffer = new StringBuffer().append(mCurrentWeekYear)
                    .append("-")
                    .append(mCurrentWeekMonth)
                    .append("-")
                    .append(mCurrentWeekDay);
            startTime = simpleDateFormat.parse(timeBuffer.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setWeekData(startTime);
    }

    /**
     * Builds the seven days ending at dDate, sums the milk and duration of each day's records, and
     * fills the week labels and the two-series chart. Both Y axes get a rounded maximum, and the
     * duration series is rescaled onto the left axis.
     */
    private void setWeekData(Date dDate) {
        List<String> dayStringList = new ArrayList<>();
        List<Date> sDateList = new ArrayList<>();
        SimpleDateFormat dd = new SimpleDateFormat("d");// 设置日期格式
        Calendar cal = Calendar.getInstance();
        cal.setTime(dDate);
        // The "d" pattern gives the unpadded day of month; a Chinese locale adds the day suffix to
        // each label.
        String currentDay = dd.format(dDate.getTime());
        if (SystemUtil.isZh(getActivity())) {
            dayStringList.add(currentDay + "日");
        } else {
            dayStringList.add(currentDay + "");
        }
        sDateList.add(dDate);
        // Steps back six days from dDate, so sDateList and dayStringList run newest first: a dDate
        // on the 10th gives days 10, 9, ... 4.
        for (int i = 0; i < 6; i++) {
            cal.add(Calendar.DAY_OF_YEAR, -1);// 日期减1
            Date sDate = cal.getTime();
            String day = dd.format(cal.getTime());
            if (SystemUtil.isZh(getActivity())) {
                dayStringList.add(day + "日");
            } else {
                dayStringList.add(day + "");
            }
            sDateList.add(sDate);
        }
        // Labels are reversed to oldest first. The value lists are built in sDateList order and
        // reversed later, so both end up in the same order.
        Collections.reverse(dayStringList);//反转集合
        List<Integer> yValueList = new ArrayList<>();
        List<Integer> yValueList2 = new ArrayList<>();
        List<Integer> yValueList4 = new ArrayList<>();
        List<Integer> yValueList5 = new ArrayList<>();
        int total = 0;
        int totalCount = 0;
        int totalDuration = 0;
        // One DAO query per day; the list order follows sDateList, newest first.
        for (Date time : sDateList) {
            List<Suckle> dataList = new ArrayList<>();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(time);
            Integer year = mCalendar.get(Calendar.YEAR);
            Integer month = mCalendar.get(Calendar.MONTH) + 1;
            Integer day = mCalendar.get(Calendar.DAY_OF_MONTH);
            // A null or empty result counts as a day with no records.
            if (mSuckeDao.queryByDate(year, month, day) != null && mSuckeDao.queryByDate(year, month, day).size() > 0) {
                dataList.addAll(mSuckeDao.queryByDate(year, month, day));
            }
            int count = 0;
            int duration = 0;
            for (Suckle suckle : dataList) {
                count += suckle.getSuck();
                duration += suckle.getAverageDuration();
            }
            yValueList.add(count);
            if (dataList.size() == 0) {
                yValueList2.add(0);
            } else {
                yValueList2.add(duration);
            }
            total += count;
            // totalCount counts records, not days, so the mean below is per record across the
            // whole week.
            totalCount += dataList.size();
            totalDuration += duration;
        }
        // Reversed to match the label order; without this, each bar would sit under the wrong day.
        Collections.reverse(yValueList);//反转集合
        Collections.reverse(yValueList2);
        // With no records in the week, the duration label shows 00:00, which also keeps the
        // division below from using a zero divisor.
        if (totalCount == 0) {
            mTvWeekDuration.setText("00:00");
        } else {
            StringBuffer timeStrBuffer = new StringBuffer();
            int time = totalDuration / totalCount;
            int minutes = time / 60;//分
            int seconds = time - minutes * 60;//秒
            if (minutes < 10) {
                timeStrBuffer.append("0")
                        .append(minutes).append(":");
            } else {
                timeStrBuffer.append(minutes).append(":");
            }
            if (seconds < 10) {
                timeStrBuffer.append("0")
                        .append(seconds);
            } else {
                timeStrBuffer.append(seconds);
            }
            mTvWeekDuration.setText(timeStrBuffer.toString());
        }
        mTvWeekML.setText(String.valueOf(total));
        mTvWeekTimes.setText(String.valueOf(totalCount));
        // The raw maximum of each series over the seven days.
        int maxLeft = Collections.max(yValueList);
        int maxRight = Collections.max(yValueList2);
        // Rounds up to the next hundred, always strictly above the value: 230 becomes 300, 300
        // becomes 400, and 0 becomes 100.
        maxLeft = (maxLeft / 100 + 1) * 100;
        maxRight = (maxRight / 100 + 1) * 100;
        // The duration bars are scaled onto the left axis range by maxLeft / maxRight, with
        // integer maths: maxLeft 300, maxRight 1000 and a duration of 450 gives 450 * 300 / 1000 =
        // 135.
        if (maxLeft != maxRight) {
            yValueList4.addAll(yValueList);
            for (Integer temp : yValueList2) {
                yValueList5.add(temp * maxLeft / maxRight);
            }
        } else {
            yValueList4.addAll(yValueList);
            yValueList5.addAll(yValueList2);
        }
        XAxis xAxis = mChartWeek.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // One label per day. Centred labels line up under each grouped bar pair set out in
        // setTwoBarChartData.
        xAxis.setLabelCount(dayStringList.size(), false);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisLineWidth(1);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dayStringList));
        mChartWeek.getAxisLeft().setDrawGridLines(true);
        // The right axis keeps the unscaled maximum, so its labels read in duration units while
        // the bars are drawn on the left scale.
        mChartWeek.getAxisLeft().setAxisMaximum(maxLeft);
        mChartWeek.getAxisRight().setAxisMaximum(maxRight);
        // The header spans six days before dDate to dDate itself in "M/d" form, such as "3/4-3/10"
        // for a window ending on 10 March.
        SimpleDateFormat df = new SimpleDateFormat("M/d");//设置日期格式
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(dDate);
        String dateEnd = df.format(dDate);
        endCalendar.add(Calendar.DATE, -6);
        String dateStart = df.format(endCalendar.getTime());
        mTvWeekDate.setText(dateStart + "-" + dateEnd);
        // The unscaled yValueList2 goes in as the last argument and is stored on each duration
        // entry, while the bars use the rescaled yValueList5.
        setTwoBarChartData(mChartWeek, dayStringList, yValueList4, yValueList5, getString(R.string.tv_record_count),
                getString(R.string.tv_record_times), yValueList2);
    }

    /**
     * Same styling as initWeekBarChart, applied to the month chart, followed by its first fill.
     */
    private void initMonthBarChart() {
        mChartMonth.getDescription().setEnabled(false);
        mChartMonth.setDrawBarShadow(false);
        mChartMonth.setDrawGridBackground(false);
        mChartMonth.setDragEnabled(false);
        mChartMonth.setScaleEnabled(false);
        mChartMonth.setPinchZoom(false);


        mChartMonth.getLegend().setEnabled(false);
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChartMonth); // For bounds control
        mChartMonth.setMarker(mv); // Set the marker to the chart

        YAxis rightAxis = mChartMonth.getAxisRight();
        rightAxis.setTextColor(Color.parseColor("#666666"));
        rightAxis.setDrawGridLines(false);
        rightAxis.setStartAtZero(true);

        YAxis leftAxis = mChartMonth.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#666666"));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#D9D9D9"));
        leftAxis.setGridLineWidth(1);
        leftAxis.setStartAtZero(true);
        leftAxis.setLabelCount(6, true);
        rightAxis.setLabelCount(6, true);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setGranularityEnabled(false);
        rightAxis.setDrawZeroLine(true);
        rightAxis.setGranularityEnabled(false);

        setMonthData();
    }

    /**
     * Sums the current month and the five months before it, then fills the month labels and chart.
     * It always starts from the clock's current month, not from any picked date.
     */
    private void setMonthData() {
        List<Integer> yValueList = new ArrayList<>();
        List<Integer> yValueList2 = new ArrayList<>();
        List<Integer> yValueList4 = new ArrayList<>();
        List<Integer> yValueList5 = new ArrayList<>();
        List<String> monthList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat month = new SimpleDateFormat("M");//设置日期格式
        SimpleDateFormat year = new SimpleDateFormat("yyyy");//设置日期格式
        // Month and year come from formatted strings, so the month is already 1-based as
        // queryByMonth receives it.
        int aMonth = Integer.parseInt(month.format(calendar.getTime()));
        int aYear = Integer.parseInt(year.format(calendar.getTime()));
        Log.d("zkf", "momth1 :" + aMonth);
        if (SystemUtil.isZh(getActivity())) {
            monthList.add(month.format(calendar.getTime()) + "月");
        } else {
            monthList.add(month.format(calendar.getTime()) + "");
        }
        List<Suckle> dataList = new ArrayList<>();
        // The current month is handled before the loop, so its values sit at index 0 and the lists
        // run newest first.
        if (mSuckeDao.queryByMonth(aYear, aMonth) != null && mSuckeDao.queryByMonth(aYear, aMonth).size() > 0) {
            dataList.addAll(mSuckeDao.queryByMonth(aYear, aMonth));
        }
        int totalCount = dataList.size();
        int total = 0;
        int totalDuration = 0;
        for (Suckle suckle : dataList) {
            total += suckle.getSuck();
            totalDuration += suckle.getAverageDuration();
        }
        yValueList.add(total);
        if (dataList.size() == 0) {
            yValueList2.add(0);
        } else {
            yValueList2.add(totalDuration);
        }
        // Five more months, each added at the end, giving six entries in all.
        for (int i = 0; i < 5; i++) {
            // Each pass restarts from the current date before subtracting i + 1 months, so every
            // result is offset from today and errors cannot pile up across passes.
            calendar.setTime(new Date());
            calendar.add(Calendar.MONTH, -(i + 1));
            Date monthData = calendar.getTime();
            Log.d("zkf", "momth2 :" + month.format(monthData));
            if (SystemUtil.isZh(getActivity())) {
                monthList.add(month.format(monthData) + "月");
            } else {
                monthList.add(month.format(monthData) + "");
            }
            int year1 = Integer.parseInt(year.format(monthData));
            int month1 = Integer.parseInt(month.format(monthData));
            List<Suckle> dataList1 = new ArrayList<>();
            if (mSuckeDao.queryByMonth(year1, month1) != null && mSuckeDao.queryByMonth(year1, month1).size() > 0) {
                dataList1.addAll(mSuckeDao.queryByMonth(year1, month1));
            }
            // Here totalCount already includes the current month's record count, set from
            // dataList.size() before the loop.
            totalCount += dataList1.size();
            int count = 0;
            int duration = 0;
            for (Suckle suckle : dataList1) {
                count += suckle.getSuck();
                duration += suckle.getAverageDuration();
            }
            yValueList.add(count);
            if (dataList1.size() == 0) {
                yValueList2.add(0);
            } else {
                yValueList2.add(duration);
            }
            total += count;
            totalDuration += duration;
        }
        // All three lists are reversed together, so labels and bars run oldest to newest in the
        // same order.
        Collections.reverse(monthList);//反转集合
        Collections.reverse(yValueList);//反转集合
        Collections.reverse(yValueList2);//反转集合
        int maxLeft = Collections.max(yValueList);
        int maxRight = Collections.max(yValueList2);
        // Same round-up-to-the-next-hundred and rescaling rule as in setWeekData.
        maxLeft = (maxLeft / 100 + 1) * 100;
        maxRight = (maxRight / 100 + 1) * 100;
        if (maxLeft != maxRight) {
            yValueList4.addAll(yValueList);
            for (Integer temp : yValueList2) {
                yValueList5.add(temp * maxLeft / maxRight);
            }
        } else {
            yValueList4.addAll(yValueList);
            yValueList5.addAll(yValueList2);
        }
        mTvMonthMilk.setText(String.valueOf(total));
        mTvMonthTimes.setText(String.valueOf(totalCount));
        // With no records in all six months, the label shows 00:00 rather than dividing by zero.
        if (totalCount == 0) {
            mTvMonthDuration.setText("00:00");
        } else {
            StringBuffer timeStrBuffer = new StringBuffer();
            int time = totalDuration / totalCount;
            int minutes = time / 60;//分
            int seconds = time - minutes * 60;//秒
            if (minutes < 10) {
                timeStrBuffer.append("0")
                        .append(minutes).append(":");
            } else {
                timeStrBuffer.append(minutes).append(":");
            }
            if (seconds < 10) {
                timeStrBuffer.append("0")
                        .append(seconds);
            } else {
                timeStrBuffer.append(seconds);
            }
            mTvMonthDuration.setText(timeStrBuffer.toString());
        }

        // The header runs from five months back to the current month in "yyyy/M" form.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/M");//设置日期格式
        Calendar endCalendar = Calendar.getInstance();
        String dateEnd = df.format(endCalendar.getTime());
        Date dDate = new Date();
        // Five months back, because the current month is the sixth entry in the range.
        endCalendar.add(Calendar.MONTH, -5);
        String dateStart = df.format(endCalendar.getTime());
        mTvMonthDate.setText(dateStart + "-" + dateEnd);
        XAxis xAxis = mChartMonth.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(monthList.size(), false);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisLineWidth(1);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(monthList));
        mChartMonth.getAxisLeft().setDrawGridLines(true);
        mChartMonth.getAxisLeft().setAxisMaximum(maxLeft);
        mChartMonth.getAxisRight().setAxisMaximum(maxRight);
        setMonthTwoBarChartData(mChartMonth, monthList, yValueList4, yValueList5, getString(R.string.tv_record_count),
                getString(R.string.tv_record_times), yValueList2);
    }

    /**
     * Puts two parallel series into a grouped bar chart: one bar per x index for each list, in two
     * colours. yValues1, yValues2 and yData2 must be at least as long as yValues1, or get(i)
     * throws.
     */
    private static void setMonthTwoBarChartData(BarChart mMonthBarChart, List<String> xValues,
                                                List<Integer> yValues1, List<Integer> yValues2, String tv1, String tv2, List<Integer> yData2) {
        final int colorfffeeae = Color.rgb(150, 240, 226);
        final int colorff6059 = Color.rgb(226, 238, 255);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();

        // Entries use the index as x; groupBars later moves them into side-by-side groups.
        int length = yValues1.size();
        for (int i = 0; i < length; i++) {
            float val1 = i;
            BarEntry entry1 = new BarEntry(val1, yValues1.get(i));
            // The type tag marks which series an entry belongs to (0 or 1). The duration entries
            // also carry their unscaled value through setmYData.
            entry1.setmType(0);
            yVals1.add(entry1);

            BarEntry entry2 = new BarEntry(val1, yValues2.get(i));
            entry2.setmType(1);
            entry2.setmYData(yData2.get(i));
            yVals2.add(entry2);
        }

        BarDataSet set1;
        BarDataSet set2;

        // On a refresh, the existing data sets at index 0 and 1 get new values, and the chart is
        // told the data changed. This assumes an earlier call created both sets.
        if (mMonthBarChart.getData() != null &&
                mMonthBarChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mMonthBarChart.getData().getDataSetByIndex(0);
            set2 = (BarDataSet) mMonthBarChart.getData().getDataSetByIndex(1);
            set1.setValues(yVals1);
            set2.setValues(yVals2);
            mMonthBarChart.getData().notifyDataChanged();
            mMonthBarChart.notifyDataSetChanged();
        } else {
            // First call: creates both sets with their colours and labels, and hides the value
            // text drawn on the bars.
            set1 = new BarDataSet(yVals1, tv1);
            set1.setColor(colorfffeeae);
            set2 = new BarDataSet(yVals2, tv2);
            set2.setColor(colorff6059);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            data.setValueTextSize(10f);
            mMonthBarChart.setData(data);
        }
        // A highlight alpha of 0 makes a tapped bar look unchanged.
        set1.setHighLightAlpha(0);
        set2.setHighLightAlpha(0);
        // Bar width is set before the group width is read below, since that width depends on it.
        mMonthBarChart.getBarData().setBarWidth(0.35f);
        mMonthBarChart.getXAxis().setAxisMinimum(0f);
        // With two sets, bar width 0.35, bar space 0 and group space 0.29, each group spans 2 *
        // 0.35 + 0.29 = 0.99. Six months then give an x range of 5.94, and seven days give 6.93.
        mMonthBarChart.getXAxis().setAxisMaximum(0f + mMonthBarChart.getBarData().getGroupWidth(0.29f, 0f) * xValues.size());
        mMonthBarChart.getXAxis().setAxisLineColor(Color.parseColor("#666666"));
        mMonthBarChart.getXAxis().setAxisLineWidth(2);
        // The Y axis lines are drawn white, so only the x axis line shows.
        mMonthBarChart.getAxisRight().setAxisLineColor(Color.WHITE);
        mMonthBarChart.getAxisLeft().setAxisLineColor(Color.WHITE);
        // Moves the bars into groups starting at x = 0. It needs the bar width set above and uses
        // the same spacing as the range calculation.
        mMonthBarChart.groupBars(0.0f, 0.29f, 0.0f);
        mMonthBarChart.invalidate();
    }

    /**
     * Identical to setMonthTwoBarChartData, but used for the week chart; any change to one should
     * be made to both to keep the charts matching.
     */
    private static void setTwoBarChartData(BarChart mInspectBarChart, List<String> xValues,
                                           List<Integer> yValues1, List<Integer> yValues2, String tv1, String tv2, List<Integer> yData2) {
        final int colorfffeeae = Color.rgb(150, 240, 226);
        final int colorff6059 = Color.rgb(226, 238, 255);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();


        int length = yValues1.size();
        for (int i = 0; i < length; i++) {
            float val1 = i;
            BarEntry entry1 = new BarEntry(val1, yValues1.get(i));
            entry1.setmType(0);
            yVals1.add(entry1);

            BarEntry entry2 = new BarEntry(val1, yValues2.get(i));
            entry2.setmType(1);
            entry2.setmYData(yData2.get(i));
            yVals2.add(entry2);
        }

        BarDataSet set1;
        BarDataSet set2;

        if (mInspectBarChart.getData() != null &&
                mInspectBarChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mInspectBarChart.getData().getDataSetByIndex(0);
            set2 = (BarDataSet) mInspectBarChart.getData().getDataSetByIndex(1);
            set1.setValues(yVals1);
            set2.setValues(yVals2);
            mInspectBarChart.getData().notifyDataChanged();
            mInspectBarChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1, tv1);
            set1.setColor(colorfffeeae);
            set2 = new BarDataSet(yVals2, tv2);
            set2.setColor(colorff6059);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            data.setValueTextSize(10f);
            mInspectBarChart.setData(data);
        }
        set1.setHighLightAlpha(0);
        set2.setHighLightAlpha(0);
        mInspectBarChart.getBarData().setBarWidth(0.35f);
        mInspectBarChart.getXAxis().setAxisMinimum(0f);
        mInspectBarChart.getXAxis().setAxisMaximum(0f + mInspectBarChart.getBarData().getGroupWidth(0.29f, 0f) * xValues.size());
        mInspectBarChart.getXAxis().setAxisLineColor(Color.parseColor("#666666"));
        mInspectBarChart.getXAxis().setAxisLineWidth(2);
        mInspectBarChart.getAxisRight().setAxisLineColor(Color.WHITE);
        mInspectBarChart.getAxisLeft().setAxisLineColor(Color.WHITE);
        mInspectBarChart.groupBars(0.0f, 0.29f, 0.0f);
        mInspectBarChart.invalidate();
    }

    /**
     * Wires the pickers, the record list and the refresh subscription. It must run before
     * initData, which uses calendarUtils and (through getDayData) the adapter.
     */
    private void initView() {
        calendarUtils = new CalendarUtils(getActivity());
        mcvCalendar.setCalendarUtils(calendarUtils);
        mcvCalendarWeek.setCalendarUtils(calendarUtils);
        mcvCalendar.setRecord(true);
        mcvCalendarWeek.setRecord(true);
        // The adapter gets mDataList itself, which is why getDayData only ever mutates that list.
        mDataAdapter = new DayDataAdapter(getContext(), mDataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvData.setLayoutManager(linearLayoutManager);
        mRvData.setAdapter(mDataAdapter);
        // A tapped row opens EditRecordActivity with that record passed as a Parcelable extra
        // under "data"; the position indexes the shared list.
        mDataAdapter.setClickListener(new CustomClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), EditRecordActivity.class);
                intent.putExtra("data", (Parcelable) mDataList.get(position));
                startActivity(intent);
            }
        });
        // A date tap only stores a pending pick; nothing reloads until the confirm button is
        // pressed.
        mcvCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                mCurrentSelectYear = year;
                // The picker reports a zero-based month, while the fields keep it 1-based.
                mCurrentSelectMonth = month + 1;
                mCurrentSelectDay = day;
                mcvCalendar.setSetYearMonth(year, month, day);
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                // Header text when paging months, as year/month with a 1-based month.
                mTvCalendarDate.setText(year + "/" + (month + 1));
            }
        });
        mcvCalendarWeek.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                mCurrentSelectWeekYear = year;
                mCurrentSelectWeekMonth = month + 1;
                mCurrentSelectWeekDay=day;
                mcvCalendarWeek.setSetYearMonth(year, month, day);
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                mTvCalendarDateWeek.setText(year + "/" + (month + 1));
            }
        });
        // On every RecordRefreshEvent, all three summaries and the calendar hint marks are
        // recomputed from the store, keeping the current day and week selections.
        registerRxBus(RecordRefreshEvent.class, new Consumer<RecordRefreshEvent>() {
            @Override
            public void accept(RecordRefreshEvent recordRefreshEvent) throws Exception {
                getDayData();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date startTime = null;
                try {
                    StringBuffer timeBuffer = new StringBuffer().append(mCurrentWeekYear)
                            .append("-")
                            .append(mCurrentWeekMonth)
                            .append("-")
                            .append(mCurrentWeekDay);
                    startTime = simpleDateFormat.parse(timeBuffer.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                setWeekData(startTime);
                setMonthData();
                getCalendarData();
            }
        });
        // Outside Chinese locales the tabs use smaller text, and the month tab is widened to 270
        // pixels.
        if (!SystemUtil.isZh(getActivity())) {
            mTvWeek.setTextSize(13);
            mTvMonth.setTextSize(13);
            ViewGroup.LayoutParams layoutParams = mTvMonth.getLayoutParams();
            layoutParams.width = 270;
            mTvMonth.setLayoutParams(layoutParams);
            mTvDay.setTextSize(13);
        }
    }

    /**
     * Rebuilds the hint marks from scratch: clears them all, then marks every date the DAO
     * returns, and redraws both pickers.
     */
    private void getCalendarData() {
        List<Suckle> dateList = new ArrayList<>();
        if (mSuckeDao.queryDate() != null && mSuckeDao.queryDate().size() > 0) {
            dateList.addAll(mSuckeDao.queryDate());
        }
        // Clearing first means that dates whose records were deleted lose their marks.
        calendarUtils.removeAll();
        for (Suckle suckle : dateList) {
            // The date string must hold a 4-digit year at 0-3, a 2-digit month at 5-6 and a
            // 2-digit day at 8-9; any other layout throws on substring or parseInt.
            int year = Integer.parseInt(suckle.getDate().substring(0, 4));
            int month = Integer.parseInt(suckle.getDate().substring(5, 7));
            int day = Integer.parseInt(suckle.getDate().substring(8, 10));
            // The hint API takes a zero-based month, so the parsed month is lowered by one.
            calendarUtils.addTaskHint(year, month - 1, day);
        }
        mcvCalendar.invalidate();
        mcvCalendarWeek.invalidate();
    }

    /**
     * Creates the DAO, marks recorded dates on the pickers, and sets the day tab and week window
     * to today before loading today's records.
     */
    private void initData() {
        // The DAO is created here, so no other method that queries the store may run before
        // initData.
        mSuckeDao = new SuckleDao(getActivity());
        List<Suckle> dateList = new ArrayList<>();
        if (mSuckeDao.queryDate() != null && mSuckeDao.queryDate().size() > 0) {
            dateList.addAll(mSuckeDao.queryDate());
        }
        // Unlike getCalendarData, nothing is cleared first, because the marks start empty on a new
        // view.
        for (Suckle suckle : dateList) {
            int year = Integer.parseInt(suckle.getDate().substring(0, 4));
            int month = Integer.parseInt(suckle.getDate().substring(5, 7));
            int day = Integer.parseInt(suckle.getDate().substring(8, 10));
            calendarUtils.addTaskHint(year, month - 1, day);
        }
        mcvCalendar.invalidate();
        mcvCalendarWeek.invalidate();
        // Today's date, read from the field calendar with a 1-based month; it is both the day
        // shown and the end of the week window.
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        mCurrentWeekYear=mCurrentYear;
        mCurrentWeekMonth=mCurrentMonth;
        mCurrentWeekDay=mCurrentDay;

        // The month headers of both pickers start at the current month.
        SimpleDateFormat simpleDateFormatMonth = new SimpleDateFormat("yyyy/MM");
        SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("yyyy/MM/dd");
        mTvDate.setText(simpleDateFormatDay.format(calendar.getTime()));
        mTvCalendarDate.setText(simpleDateFormatMonth.format(calendar.getTime()));
        mTvCalendarDateWeek.setText(simpleDateFormatMonth.format(calendar.getTime()));
        mStrCalendar = simpleDateFormatMonth.format(calendar.getTime());
        mStrCalendarWeek = simpleDateFormatMonth.format(calendar.getTime());
        // Fills the day tab for today; mCurrentYear/Month/Day must already be set above.
        getDayData();
    }

    /**
     * Unbinds the views and drops the shared instance, so the next newInstance call builds a new
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBind != null) {
            mBind.unbind();
        }
        if (totalDataFragment != null) {
            totalDataFragment = null;
        }
    }
}
