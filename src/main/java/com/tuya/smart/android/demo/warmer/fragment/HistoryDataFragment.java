/*
 * Shows a baby's warmer records from WarmerDao in three tabs: a list of one day's records, a bar
 * chart of daily volume over the last seven days, and a bar chart of monthly volume over the last
 * six months. Each tab also shows how many records it covers and their summed volume in ml. Every
 * query is keyed by the id of the host activity's current baby. onCreateView must bind views, then
 * run initView, then initData, and only then build the charts, because each step reads fields set
 * by the one before. A RecordRefreshEvent on RxBus recomputes all three tabs, and tapping a list
 * item posts events back to the activity.
 */
package com.tuya.smart.android.demo.warmer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.record.db.Warmer;
import com.tuya.smart.android.demo.record.db.WarmerDao;
import com.tuya.smart.android.demo.record.event.RecordItemSelectEvent;
import com.tuya.smart.android.demo.record.event.RecordRefreshEvent;
import com.tuya.smart.android.demo.utils.SystemUtil;
import com.tuya.smart.android.demo.utils.view.MyMarkerView;
import com.tuya.smart.android.demo.warmer.activity.WarmerChatActivity;
import com.tuya.smart.android.demo.warmer.adapter.DayDataWarmerAdapter;
import com.tuya.smart.android.demo.warmer.event.WarmerDataUpdateEvent;

import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HistoryDataFragment extends BaseFragment {

    /**
     * Holds the single instance that newInstance hands out; onDestroy clears it so the next call
     * builds a fresh fragment.
     */
    private static HistoryDataFragment totalDataFragment;
    private View mContentView;
    /**
     * Day shown in the day tab; the month is 1-based because initData adds one to Calendar.MONTH.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.chart_week)
    BarChart mChartWeek;
    @BindView(R.id.chart_month)
    BarChart mChartMonth;
    @BindView(R.id.scroll_day)
    NestedScrollView mDataDay;
    @BindView(R.id.scroll_week)
    NestedScrollView mDataWeek;
    @BindView(R.id.scroll_month)
    NestedScrollView mDataMonth;

    private WarmerChatActivity mWarmChatAct;
    private DayDataWarmerAdapter mDataAdapter;
    /**
     * The adapter is built on this same list, so it is cleared and refilled in place rather than
     * replaced, and the adapter sees every change.
     */
    private List<Warmer> mDataList = new ArrayList<>();
    private WarmerDao mWarmerDao;
    /**
     * Captured in the constructor, so "today" for all tabs is the moment this fragment was
     * created, not when its view is built.
     */
    private Calendar calendar;
    private Unbinder mBind;
    /**
     * Last (most recent) day of the seven-day week chart, set equal to the day-tab date in
     * initData.
     */
    private int mCurrentWeekYear;
    private int mCurrentWeekMonth;
    private int mCurrentWeekDay;
    @BindView(R.id.tv_warmer_drink_count)
    TextView mTvWarmerDrinkCount;
    @BindView(R.id.tv_warmer_drink)
    TextView mTvWarmerDrink;
    @BindView(R.id.tv_warmer_drink_count_week)
    TextView mTvWarmerDrinkCountWeek;
    @BindView(R.id.tv_warmer_drink_week)
    TextView mTvWarmerDrinkWeek;
    @BindView(R.id.tv_warmer_drink_count_month)
    TextView mTvWarmerDrinkCountMonth;
    @BindView(R.id.tv_warmer_drink_month)
    TextView mTvWarmerDrinkMonth;

    public HistoryDataFragment() {
        calendar = Calendar.getInstance();
    }

    /**
     * Synchronized lazy singleton: repeated calls return the same fragment until onDestroy resets
     * the static field.
     */
    public static synchronized Fragment newInstance() {
        if (totalDataFragment == null) {
            totalDataFragment = new HistoryDataFragment();
        }
        return totalDataFragment;
    }

    @OnClick({R.id.rl_data_history, R.id.tv_month, R.id.tv_week, R.id.tv_day})
    void onClick(View view) {
        // The three tab cases keep exactly one scroll view visible and mark the chosen tab's text
        // dark (#333333) and the others grey.
        switch (view.getId()) {
            case R.id.rl_data_history:
                // Tapping the history row only posts RecordItemSelectEvent(0) and changes nothing
                // in this fragment.
                RxBus.getIntanceBus().post(new RecordItemSelectEvent(0));
                break;
            case R.id.tv_month:
                mTvDay.setTextColor(Color.parseColor("#AAAAB7"));
                mTvWeek.setTextColor(Color.parseColor("#AAAAB7"));
                mTvMonth.setTextColor(Color.parseColor("#333333"));
                mDataDay.setVisibility(View.GONE);
                mDataWeek.setVisibility(View.GONE);
                mDataMonth.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_week:
                mTvDay.setTextColor(Color.parseColor("#AAAAB7"));
                mTvWeek.setTextColor(Color.parseColor("#333333"));
                mTvMonth.setTextColor(Color.parseColor("#AAAAB7"));
                mDataDay.setVisibility(View.GONE);
                mDataWeek.setVisibility(View.VISIBLE);
                mDataMonth.setVisibility(View.GONE);
                break;
            case R.id.tv_day:
                mTvDay.setTextColor(Color.parseColor("#333333"));
                mTvWeek.setTextColor(Color.parseColor("#AAAAB7"));
                mTvMonth.setTextColor(Color.parseColor("#AAAAB7"));
                mDataDay.setVisibility(View.VISIBLE);
                mDataWeek.setVisibility(View.GONE);
                mDataMonth.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the day tab for mCurrentYear/Month/Day and the current baby, then updates the count
     * and volume labels; it needs mWarmChatAct, mWarmerDao and mDataAdapter to be set first.
     */
    private void getDayData() {
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        // The same queryByDate call runs up to three times: a null check, an emptiness check, then
        // the copy. With no activity or no current baby the list stays empty.
        if (mWarmChatAct != null && mWarmChatAct.mCurrentBaby != null &&
                mWarmerDao.queryByDate(mWarmChatAct.mCurrentBaby.getId(),mCurrentYear, mCurrentMonth, mCurrentDay) != null
                && mWarmerDao.queryByDate(mWarmChatAct.mCurrentBaby.getId(),mCurrentYear, mCurrentMonth, mCurrentDay).size() > 0) {
            mDataList.addAll(mWarmerDao.queryByDate(mWarmChatAct.mCurrentBaby.getId(),mCurrentYear, mCurrentMonth, mCurrentDay));
        }
        // Notified after the refill so the RecyclerView redraws from the shared list, including
        // the empty case.
        mDataAdapter.notifyDataSetChanged();
        Log.d("zkf","mDataList:" + mDataList.size());
        if (mDataList != null && mDataList.size() > 0) {
            // Count text is the record count followed by the unit string, for example 3 records
            // give "3" plus the unit.
            mTvWarmerDrinkCount.setText(mDataList.size() + getResources().getString(R.string.tv_nurse_count_unit));
            int totalDrink = 0;
            // Sums each record's volume; records of 60, 90 and 120 give "270ml".
            for (Warmer warmer : mDataList) {
                totalDrink += warmer.getVolume();
            }
            mTvWarmerDrink.setText(totalDrink + "ml");
        } else {
            // With no records both labels fall back to zero instead of keeping old values.
            mTvWarmerDrinkCount.setText("0" + getResources().getString(R.string.tv_nurse_count_unit));
            mTvWarmerDrink.setText("0ml");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_history_data, container, false);
        mBind = ButterKnife.bind(this, mContentView);
        // initView runs first because it sets mWarmChatAct and the adapter, which getDayData in
        // initData and both chart builders read.
        initView();
        initData();
        // Week and month charts come after initData, since the week chart reads mCurrentWeek* and
        // both need mWarmerDao.
        initWeekBarChart();
        initMonthBarChart();
        return mContentView;
    }

    /**
     * Sets up the week chart's look with no drag, scaling, pinch zoom, legend or description, and
     * a marker view for tapped bars. It then turns mCurrentWeek* into a Date for setWeekData.
     */
    private void initWeekBarChart() {
        mChartWeek.getDescription().setEnabled(false);
        mChartWeek.setDrawBarShadow(false);

        mChartWeek.setDrawGridBackground(false);
        mChartWeek.setDragEnabled(false);
        mChartWeek.setScaleEnabled(false);

        mChartWeek.setPinchZoom(false);
        mChartWeek.getLegend().setEnabled(false);

        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChartWeek); // For bounds control
        mChartWeek.setMarker(mv); // Set the marker to the chart

        YAxis leftAxis = mChartWeek.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#AAAAB7"));

        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#E5E5EA"));
        leftAxis.setGridLineWidth(1);
        // The left axis starts at zero with six evenly spaced labels; its maximum is set later in
        // setWeekData from the data.
        leftAxis.setStartAtZero(true);
        leftAxis.setLabelCount(6, true);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setGranularityEnabled(false);

        DateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = null;
        try {
            StringBuffer toBuffer = new StringBuffer();
            // Builds the date string without zero padding, such as "-3-7" after the year. Parsing
            // still accepts one-digit fields here because hyphens separate them.
            toBuffer.append(mCurrentWeekYear).append("-").append(mCurrentWeekMonth).append("-").append(mCurrentWeekDay);
            // If parsing fails the exception is only printed and currentDate stays null when it is
            // passed on.
            currentDate = toFormat.parse(toBuffer.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setWeekData(currentDate);
    }

    /**
     * Builds the seven-day chart ending at currentDate: labels, one volume total per day, and the
     * week's count and volume totals. It also scales the left axis and passes everything to
     * setTwoBarChartData.
     */
    private void setWeekData(Date currentDate) {
        List<String> xList = new ArrayList<>();
        List<Date> dateList = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("d");
        // A local Calendar that hides the field, so stepping back through the days leaves the
        // fragment's calendar untouched.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        Long firstTime = currentDate.getTime();
        // label of the given (last) day of the seven-day range
        String firstDay = sdf.format(firstTime);
        // In Chinese the day-of-month label gets the 日 suffix; otherwise it is the bare number.
        if (SystemUtil.isZh(getActivity())) {
            xList.add("" + firstDay + "日");
        } else {
            xList.add("" + firstDay);
        }
        dateList.add(currentDate);
        // Six steps back plus the starting day give seven entries, built newest first in both
        // xList and dateList.
        for (int i = 0; i < 6; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            String time = sdf.format(calendar.getTime());
            if (SystemUtil.isZh(getActivity())) {
                xList.add("" + time + "日");
            } else {
                xList.add("" + time);
            }
            dateList.add(calendar.getTime());
        }
        // Only the labels are reversed here; volumeList is built from dateList (still newest
        // first) and reversed later, so labels and values both end up oldest first and stay
        // aligned.
        Collections.reverse(xList);
        ArrayList<Integer> volumeList = new ArrayList<>();
        List<Integer> entryList = new ArrayList<>();
        int totalWarmerCount = 0;
        int totalWarmerVolume = 0;
        for (Date time : dateList) {
            List<Warmer> weekWarmerList = new ArrayList<>();
            Calendar weekCalendar = Calendar.getInstance();
            weekCalendar.setTime(time);
            Integer weekYear = weekCalendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so one is added to match the 1-based month the DAO
            // queries take.
            Integer weekMonth = weekCalendar.get(Calendar.MONTH) + 1;
            Integer weekDate= weekCalendar.get(Calendar.DATE);
            if (mWarmChatAct.mCurrentBaby != null &&
                    mWarmerDao.queryByDate(mWarmChatAct.mCurrentBaby.getId(),weekYear, weekMonth, weekDate) != null
                    && mWarmerDao.queryByDate(mWarmChatAct.mCurrentBaby.getId(),weekYear, weekMonth, weekDate).size() > 0) {
                weekWarmerList.addAll(mWarmerDao.queryByDate(mWarmChatAct.mCurrentBaby.getId(),weekYear, weekMonth, weekDate));
            }
            int totalVolume = 0;
            for (Warmer warmer : weekWarmerList) {
                totalVolume += warmer.getVolume();
            }
            volumeList.add(totalVolume);
            // Week totals add every day's volume and record count, shown below the chart.
            totalWarmerVolume += totalVolume;
            totalWarmerCount += weekWarmerList.size();
        }
        Collections.reverse(volumeList);
        mTvWarmerDrinkCountWeek.setText(totalWarmerCount + getResources().getString(R.string.tv_nurse_count_unit));
        mTvWarmerDrinkWeek.setText(totalWarmerVolume + "ml");
        // volumeList always holds seven values here, so max never sees an empty list.
        int maxValue = Collections.max(volumeList);
        int maxItemP = maxValue / 100;
        // Rounds the axis top to the next hundred above the largest bar: max 250 gives 2 then 300,
        // max 300 gives 400, and all zeros give 100.
        int topValue = (maxItemP + 1) * 100;
        entryList.addAll(volumeList);
        final XAxis xAxis = mChartWeek.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // One label per bar. IndexAxisValueFormatter maps x positions 0..6 to the oldest-first
        // labels.
        xAxis.setLabelCount(xList.size(), false);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisLineWidth(1f);
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(xList);
        xAxis.setValueFormatter(formatter);

        mChartWeek.getAxisLeft().setDrawGridLines(true);
        mChartWeek.getAxisLeft().setAxisMaximum(topValue);

        YAxis rightAxis = mChartWeek.getAxisRight();
        rightAxis.setEnabled(false);

        setTwoBarChartData(mChartWeek, xList, entryList);
    }

    /**
     * Same look as the week chart, then fills the data from the current date through setMonthData.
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

        YAxis leftAxis = mChartMonth.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#AAAAB7"));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#E5E5EA"));
        leftAxis.setGridLineWidth(1);
        leftAxis.setStartAtZero(true);
        leftAxis.setLabelCount(6, true);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setGranularityEnabled(false);
        setMonthData();
    }

    /**
     * Builds the six-month chart: the current month plus the five before it, each summing that
     * month's record volumes. Only the current month's count and volume go into the text labels.
     */
    private void setMonthData() {
        List<Integer> volumeList = new ArrayList<>();
        List<Integer> entryList = new ArrayList<>();
        List<String> listXs = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("M");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        // Year and month are read by formatting the date and parsing the text back to int, giving
        // a 1-based month such as 1 to 12.
        String month = format.format(calendar.getTime());
        String year = yearFormat.format(calendar.getTime());
        int currentMonth = Integer.parseInt(month);
        int currentYear = Integer.parseInt(year);
        // Month label gets the 月 suffix in Chinese, otherwise it is the bare month number.
        if (SystemUtil.isZh(getActivity())) {
            listXs.add("" + format.format(calendar.getTime()) + "月");
        } else {
            listXs.add("" + format.format(calendar.getTime()));
        }
        List<Warmer> monthWarmerList = new ArrayList<>();
        if (mWarmChatAct.mCurrentBaby != null &&
                mWarmerDao.queryByMonth(mWarmChatAct.mCurrentBaby.getId(),currentYear, currentMonth) != null &&
                mWarmerDao.queryByMonth(mWarmChatAct.mCurrentBaby.getId(),currentYear, currentMonth).size() > 0) {
            monthWarmerList.addAll(mWarmerDao.queryByMonth(mWarmChatAct.mCurrentBaby.getId(),currentYear, currentMonth));
        }
        int currentMonthDiaper = monthWarmerList.size();
        // Despite its name this is the summed volume in ml for the current month, not a record
        // count.
        int currentMonthCount = 0;
        for (Warmer warmer : monthWarmerList) {
            currentMonthCount += warmer.getVolume();
        }
        volumeList.add(currentMonthCount);
        int i = 0;
        // Runs for i = 1 to 5, so the chart has six months in all, newest first before the
        // reversal.
        while (i < 5) {
            i++;
            // Resets to now on each pass and steps back i months from there, so offsets do not add
            // up. When the current month is 1, i = 1 gives month 12, and the year is read from
            // that same shifted date, so it becomes the previous year.
            calendar.setTime(new Date());
            int m = -i;
            calendar.add(Calendar.MONTH, m);
            Date time = calendar.getTime();
            if (SystemUtil.isZh(getActivity())) {
                listXs.add("" + format.format(time) + "月");
            } else {
                listXs.add("" + format.format(time));
            }
            int year1 = Integer.parseInt(yearFormat.format(time));
            int month1 = Integer.parseInt(format.format(time));
            List<Warmer> lastWarmerList = new ArrayList<>();
            if (mWarmChatAct.mCurrentBaby != null &&
                    mWarmerDao.queryByMonth(mWarmChatAct.mCurrentBaby.getId(),year1, month1) != null
                    && mWarmerDao.queryByMonth(mWarmChatAct.mCurrentBaby.getId(),year1, month1).size() > 0) {
                lastWarmerList.addAll(mWarmerDao.queryByMonth(mWarmChatAct.mCurrentBaby.getId(),year1, month1));
            }
            int lastMonthDiaper = lastWarmerList.size();
            int lastMonthCount = 0;
            for (Warmer warmer : lastWarmerList) {
                lastMonthCount += warmer.getVolume();
            }
            volumeList.add(lastMonthCount);
        }
        mTvWarmerDrinkCountMonth.setText(monthWarmerList.size() + getResources().getString(R.string.tv_nurse_count_unit));
        mTvWarmerDrinkMonth.setText(currentMonthCount + "ml");
        // Reversing labels and values together puts the oldest month on the left while keeping
        // each label over its own bar.
        Collections.reverse(listXs);
        Collections.reverse(volumeList);
        int maxValue = Collections.max(volumeList);
        int maxItemP = maxValue / 100;
        // Same rounding as the week chart: the axis top is the next hundred above the busiest
        // month.
        int topValue = (maxItemP + 1) * 100;
        entryList.addAll(volumeList);
        final XAxis xAxis = mChartMonth.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(listXs.size(), false);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisLineWidth(1f);
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(listXs);
        xAxis.setValueFormatter(formatter);

        mChartMonth.getAxisLeft().setDrawGridLines(true);
        mChartMonth.getAxisLeft().setAxisMaximum(topValue);

        YAxis rightAxis = mChartMonth.getAxisRight();
        rightAxis.setEnabled(false);

        setMonthTwoBarChartData(mChartMonth, listXs, entryList);
    }

    /**
     * Puts the monthly totals into the chart. It replaces the values in place if the chart already
     * has data, or builds a new BarData the first time, then lays the bars out in groups.
     */
    private static void setMonthTwoBarChartData(BarChart chart, List<String> xList, List<Integer> listYs) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        for (int i = 0; i < listYs.size(); i++) {
            // Each bar sits at x index i, matching position i in the oldest-first label list.
            float val = (float) (listYs.get(i));
            BarEntry entry = new BarEntry(i, val);
            entry.setmType(0);
            yVals.add(entry);
        }

        BarDataSet set1;

        // On a refresh the chart already has data, so only data set 0 gets new values and both the
        // data and the chart are notified to recompute.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(yVals);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals, "");
            set1.setColor(Color.rgb(171, 239, 229));

            // The same data set object is passed twice, so each x slot holds two bars with
            // identical values, and an in-place update of index 0 changes both.
            BarData data1 = new BarData(set1, set1);
            data1.setDrawValues(false);
            data1.setValueTextSize(10f);

            chart.setData(data1);
        }

        // Zero alpha makes the highlight overlay invisible when a bar is selected.
        set1.setHighLightAlpha(0);
        // specify the width each bar should have
        chart.getBarData().setBarWidth(0.34f);
        // restrict the x-axis range
        chart.getXAxis().setAxisMinimum(0f);

        // barData.getGroupWith(...) is a helper that calculates the width each group needs based on the provided parameters
        chart.getXAxis().setAxisMaximum(chart.getBarData().getGroupWidth(0.32f, 0f) * xList.size() + 0f);
        chart.getXAxis().setAxisLineColor(Color.parseColor("#E5E5EA"));
        chart.getXAxis().setAxisLineWidth(2f);
        chart.getAxisLeft().setAxisLineColor(Color.WHITE);
        chart.getXAxis().setTextColor(Color.parseColor("#AAAAB7"));
        chart.getXAxis().setAxisLineColor(Color.WHITE);
        // With two sets of bar width 0.34 and a group space of 0.32, each group is 0.34 * 2 + 0.32
        // = 1.0 wide. The axis maximum above then equals the label count (6 here), and starting at
        // -0.16 shifts the groups against the centered labels.
        chart.groupBars(-0.16f, 0.32f, 0f);

        chart.invalidate();
    }

    /**
     * Week version of the bar-data setup with the same in-place update, paired data set and
     * grouping; it also sets the right axis line color.
     */
    private static void setTwoBarChartData(BarChart chart, List<String> xList, List<Integer> listYs) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        for (int i = 0; i < listYs.size(); i++) {
            float val = (float) (listYs.get(i));
            BarEntry entry = new BarEntry(i, val);
            entry.setmType(0);
            yVals.add(entry);
        }

        BarDataSet set1;

        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(yVals);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals, "");
            set1.setColor(Color.rgb(171, 239, 229));

            BarData data1 = new BarData(set1, set1);
            data1.setDrawValues(false);
            data1.setValueTextSize(10f);

            chart.setData(data1);
        }

        set1.setHighLightAlpha(0);
        // specify the width each bar should have
        chart.getBarData().setBarWidth(0.34f);
        // restrict the x-axis range
        chart.getXAxis().setAxisMinimum(0f);

        // barData.getGroupWith(...) is a helper that calculates the width each group needs based on the provided parameters
        chart.getXAxis().setAxisMaximum(chart.getBarData().getGroupWidth(0.32f, 0f) * xList.size() + 0f);
        chart.getXAxis().setAxisLineColor(Color.parseColor("#E5E5EA"));
        chart.getXAxis().setAxisLineWidth(2f);
        chart.getXAxis().setTextColor(Color.parseColor("#AAAAB7"));
        chart.getXAxis().setAxisLineColor(Color.WHITE);
        chart.getAxisRight().setAxisLineColor(Color.WHITE);
        chart.getAxisLeft().setAxisLineColor(Color.WHITE);
        // Same layout numbers as the month chart: groups 1.0 wide across seven labels make an axis
        // maximum of 7.
        chart.groupBars(-0.16f, 0.32f, 0f);

        chart.invalidate();
    }

    /**
     * Casts the host to WarmerChatActivity, so this fragment can only be hosted by that activity.
     * It then wires the list, the refresh subscription and the non-Chinese tab sizing.
     */
    private void initView() {
        mWarmChatAct = (WarmerChatActivity) getActivity();
        mDataAdapter = new DayDataWarmerAdapter(getContext(), mDataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvData.setLayoutManager(layoutManager);
        mRvData.setAdapter(mDataAdapter);
        // Tapping a row posts RecordItemSelectEvent(0) and then a WarmerDataUpdateEvent carrying
        // the tapped record taken from the shared list.
        mDataAdapter.setClickListener(new CustomClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RxBus.getIntanceBus().post(new RecordItemSelectEvent(0));
                RxBus.getIntanceBus().post(new WarmerDataUpdateEvent(mDataList.get(position)));
            }
        });

        // On each RecordRefreshEvent, rebuilds the day list, the week chart (from the stored week
        // end date) and the month chart. Both charts then take the in-place update path because
        // they already hold data.
        registerRxBus(RecordRefreshEvent.class, new Consumer<RecordRefreshEvent>() {
            @Override
            public void accept(RecordRefreshEvent updateEvent) throws Exception {
                getDayData();
                DateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date currentDate = null;
                try {
                    StringBuffer toBuffer = new StringBuffer();
                    toBuffer.append(mCurrentWeekYear).append("-").append(mCurrentWeekMonth).append("-").append(mCurrentWeekDay);
                    currentDate = toFormat.parse(toBuffer.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                setWeekData(currentDate);
                setMonthData();
            }
        });
        // Outside Chinese, the longer tab labels get a smaller text size, and the month tab gets a
        // fixed width of 270 pixels.
        if (!SystemUtil.isZh(getActivity())) {
            mTvWeek.setTextSize(13);
            mTvMonth.setTextSize(13);
            ViewGroup.LayoutParams params = mTvMonth.getLayoutParams();
            params.width = 270;
            mTvMonth.setLayoutParams(params);
            mTvDay.setTextSize(13);
        }
    }

    /**
     * Creates the DAO, sets both the day-tab date and the week end date from the constructor's
     * calendar, then fills the day list.
     */
    private void initData() {
        mWarmerDao = new WarmerDao(getActivity());
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
        mCurrentDay = calendar.get(Calendar.DATE);
        mCurrentWeekYear = mCurrentYear;
        mCurrentWeekMonth = mCurrentMonth;
        mCurrentWeekDay = mCurrentDay;
        getDayData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBind != null) {
            mBind.unbind();
        }
        // Clears the static instance so newInstance does not return a destroyed fragment.
        if (totalDataFragment != null) {
            totalDataFragment = null;
        }
    }
}
