/*
 * Shows one device's history over the time window passed in the intent. It draws three line charts
 * (heart, temperature, blood), a sleep chart and four sleep totals. onCreate reads the extras and
 * then calls initView. initView works out the hour count and label spacing that all three charts
 * share. Each init*Chart method sets up its chart's look and then calls its set*Data method, which
 * runs one database query per hour. The sleep summary comes from a parcelled SleepTime list, not
 * from a query. The calendar, the number formatter and the hour count are shared by every chart.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.record.db.HourBlood;
import com.tuya.smart.android.demo.record.db.HourBloodDao;
import com.tuya.smart.android.demo.record.db.HourHeart;
import com.tuya.smart.android.demo.record.db.HourHeartDao;
import com.tuya.smart.android.demo.record.db.HourTemp;
import com.tuya.smart.android.demo.record.db.HourTempDao;
import com.tuya.smart.android.demo.record.db.SleepTime;
import com.tuya.smart.android.demo.record.db.SleepTimeDao;
import com.tuya.smart.android.demo.socks.view.MYChart;
import com.tuya.smart.android.demo.socks.view.SleepView;
import com.tuya.smart.android.demo.socks.view.Smartband_sleepCalitem;
import com.tuya.smart.android.demo.utils.view.LineChartMarkView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryDataActivity extends BaseActivity {
    private static final String TAG = HistoryDataActivity.class.getSimpleName();
    /**
     * Intent extra keys. START_TIME and END_TIME hold epoch milliseconds and read as 0 when
     * absent. UUID identifies the device whose records are queried. SLEEP_DATA carries a
     * parcelable list of SleepTime items.
     */
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String UUID = "uuid";
    public static final String SLEEP_DATA = "sleepData";
    private Unbinder mBind;
    /**
     * Device id passed unchanged as the last argument of every hourly DAO query.
     */
    String uuid;

    @BindView(R.id.light_view)
    SleepView light_view;
    @BindView(R.id.deep_view)
    SleepView deep_view;
    @BindView(R.id.awake_view)
    SleepView awake_view;
    @BindView(R.id.none_view)
    SleepView none_view;

    @BindView(R.id.tv_light_sleep)
    TextView tv_light_sleep;
    @BindView(R.id.tv_deep_sleep)
    TextView tv_deep_sleep;
    @BindView(R.id.tv_awake_sleep)
    TextView tv_awake_sleep;
    @BindView(R.id.tv_none_sleep)
    TextView tv_none_sleep;


    @BindView(R.id.tv_avg_temp)
    TextView tv_avg_temp;
    @BindView(R.id.tv_avg_heart)
    TextView tv_avg_heart;
    @BindView(R.id.tv_avg_blood)
    TextView tv_avg_blood;


    @BindView(R.id.chart_temperature)
    LineChart mChartTemperature;
    @BindView(R.id.chart_heart)
    LineChart mChartHeart;
    @BindView(R.id.chart_blood)
    LineChart mChartBlood;

    private HourTempDao mHourTempDao;
    private HourHeartDao mHourHeartDao;
    private HourBloodDao mHourBloodDao;
    private SleepTimeDao mSleepTimeDao;
    /**
     * The starting empty list is replaced in onCreate by the intent extra, which can be null;
     * handleSleepData checks for that.
     */
    private List<SleepTime> mDaySleepDataList = new ArrayList<>();
    /**
     * One Calendar shared by the three set*Data loops; each query sets it with setTimeInMillis
     * first, so no value carries over between hours or charts. It uses the device's default time
     * zone to split a timestamp into date and hour.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Formats the average readings; onCreate limits it to one fraction digit before any chart data
     * is built.
     */
    private NumberFormat nf = NumberFormat.getInstance();

    private long startTime;
    private long endTime;
    /**
     * Number of hour buckets in the window. It is both the number of per-hour queries each chart
     * makes and the x-axis label count.
     */
    int LabelCount;
    /**
     * Step between labelled x-axis hours, about a tenth of LabelCount and at least 1, read by the
     * three axis formatters.
     */
    int interval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must happen after setContentView so ButterKnife can find the annotated views.
        // The extras must be read before initView, because the hour count and the queries depend
        // on startTime, endTime and uuid.
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_history_data);
        mBind = ButterKnife.bind(this);
        uuid = getIntent().getStringExtra(UUID);
        nf.setMaximumFractionDigits(1);
        mDaySleepDataList = getIntent().getParcelableArrayListExtra(SLEEP_DATA);
        startTime = getIntent().getLongExtra(START_TIME, 0);
        endTime = getIntent().getLongExtra(END_TIME, 0);
        initView();
    }
    private SleepView deepView;
    /**
     * Sleep chart, looked up by id in initView rather than bound by ButterKnife; it must be
     * assigned before handleSleepData runs.
     */
    private MYChart chart;
    /**
     * Turns each SleepTime into a Smartband_sleepCalitem for the sleep chart and adds each
     * segment's length to one of four totals keyed by status. Start and end are formatted as
     * "yyyy-MM-dd HH:mm:ss" strings in the default time zone. A null or empty list leaves the
     * chart without data and the totals at their previous values, which are zero when this runs
     * from onCreate.
     */
    private void handleSleepData() {
        if(mDaySleepDataList != null){
            List<Smartband_sleepCalitem> list = new ArrayList<>();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if(mDaySleepDataList.size()>0){
                mDeepSleepTime =0;
                mLightSleepTime=0;
                mAwakeTime = 0;
                mNoneTime = 0;
                // A segment whose status is not 0 to 3 is still drawn but counts toward no total.
                // Example: status 2 from 01:00 to 01:45 adds 2,700,000 ms to mDeepSleepTime.
                for (SleepTime sleepTime:mDaySleepDataList){
                    String starttime = simpleDateFormat.format(new Date(sleepTime.getStartTime()));
                    String endtime = simpleDateFormat.format(new Date(sleepTime.getEndTime()));
                    list.add(new Smartband_sleepCalitem(starttime,endtime,sleepTime.getStatus()));
                    if(sleepTime.getStatus()==0){
                        mAwakeTime +=(sleepTime.getEndTime()-sleepTime.getStartTime());
                    }else if(sleepTime.getStatus()==1){
                        mLightSleepTime +=(sleepTime.getEndTime()-sleepTime.getStartTime());
                    }else if(sleepTime.getStatus()==2){
                        mDeepSleepTime +=(sleepTime.getEndTime()-sleepTime.getStartTime());
                    }else if(sleepTime.getStatus()==3){
                        mNoneTime +=(sleepTime.getEndTime()-sleepTime.getStartTime());
                    }
                }
                // Called only once the whole list is built, so the chart gets every segment in one
                // call.
                chart.setData(list);
            }
        }
    }
    /**
     * Total sleep time per status in milliseconds, filled by handleSleepData and shown as hours
     * and minutes by initView.
     */
    private long mDeepSleepTime;
    private long mLightSleepTime;
    private long mAwakeTime;
    private long mNoneTime;
    /**
     * The hour count and interval must be set before the three chart setups, because their
     * formatters and query loops read them. The sleep summary is built after the sleep chart view
     * has been found.
     */
    private void initView() {
        initTitle();
        chart = (MYChart) findViewById(R.id.sock_chart);
        mHourTempDao = new HourTempDao(this);
        mHourHeartDao = new HourHeartDao(this);
        mHourBloodDao = new HourBloodDao(this);
        mSleepTimeDao = new SleepTimeDao(this);
        // number of hours between start and end time
        LabelCount = Math.round(((float) endTime - startTime) / 3600000f);
        interval = LabelCount / 10;
        // Guards the modulo in the axis formatters, which would throw on a zero divisor.
        if (interval == 0) {
            interval = 1;
        }
        initHeartChart();
        initTemperatureChart();
        initBloodChart();

        handleSleepData();

        // Milliseconds become whole minutes by integer division.
        int sleepwenliang = (int) mDeepSleepTime/60/1000;
        int msleepxingqingyi = (int) mLightSleepTime/60/1000;
        int sleepw = (int) mAwakeTime/60/1000;
        int isleepn = (int) mNoneTime/60/1000;

        deep_view.setStatus(2);
        deep_view.setMinute(sleepwenliang);
        // Shows the minutes split into hours and leftover minutes. Example: 95 minutes gives 95 /
        // 60 = 1 hour and 95 % 60 = 35 minutes.
        tv_deep_sleep.setText(getString(R.string.deep_sleep)+"："+sleepwenliang/60+getString(R.string.thing_countdown_hour)+sleepwenliang%60+getString(R.string.clock_timer_min));
        light_view.setStatus(1);
        light_view.setMinute(msleepxingqingyi);
        tv_light_sleep.setText(getString(R.string.light_sleep) + "：" + msleepxingqingyi / 60 + getString(R.string.thing_countdown_hour) + msleepxingqingyi % 60 + getString(R.string.clock_timer_min));
        awake_view.setStatus(0);
        awake_view.setMinute(sleepw);
        tv_awake_sleep.setText(getString(R.string.not_worn) + "：" + sleepw / 60 + getString(R.string.thing_countdown_hour) + sleepw % 60 + getString(R.string.clock_timer_min));
        none_view.setStatus(3);
        none_view.setMinute(isleepn);
        tv_none_sleep.setText(getString(R.string.awake) + "：" + isleepn / 60 + getString(R.string.thing_countdown_hour) + isleepn % 60 + getString(R.string.clock_timer_min));
    }

    /**
     * Sets up the heart chart's look, axes and marker, then fills its data. Dragging and zooming
     * are off but touch stays on, so a tap can still select a point and show the marker view.
     */
    private void initHeartChart() {


        mChartHeart.setTouchEnabled(true);
        mChartHeart.setDragEnabled(false);
        mChartHeart.setScaleEnabled(false);

        mChartHeart.getLegend().setEnabled(false);
        mChartHeart.setBackgroundColor(Color.WHITE);
        mChartHeart.getDescription().setEnabled(false);
        mChartHeart.setGridBackgroundColor(Color.WHITE);
        mChartHeart.setDrawGridBackground(true);
        // The selection listener only logs the chosen entry and the chart's visible range and
        // value bounds.
        mChartHeart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {

                Log.i("Entry selected", e.toString());
                Log.i("LOW HIGH", "low: " + mChartHeart.getLowestVisibleX() +
                        ", high: " + mChartHeart.getHighestVisibleX());
                Log.i("MIN MAX", "xMin: " + mChartHeart.getXChartMin() +
                        ", xMax: " + mChartHeart.getXChartMax() +
                        ", yMin: " + mChartHeart.getYChartMin() +
                        ", yMax: " + mChartHeart.getYChartMax());
            }

            @Override
            public void onNothingSelected() {
                Log.i("Nothing selected", "Nothing selected.");
            }
        });
        LineChartMarkView mv = new LineChartMarkView(this, R.layout.layout_markview);
        mv.setChartView(mChartHeart); // For bounds control
        mChartHeart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = mChartHeart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#FF809FB8"));
        xAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        xAxis.setGridColor(Color.parseColor("#FF809FB8"));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelCount(LabelCount);
        // Labels only every interval-th hour and leaves the rest blank. The float is cut to an int
        // before the modulo. Example: with interval 2, values 4 and 4.5 both pass the test,
        // printing "4" and "5", while 5 prints "".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if ((int) value % interval == 0) {
                    return String.valueOf(Math.round(value));
                }
                return "";
            }
        });
        YAxis leftAxis = mChartHeart.getAxisLeft();
        // Forces exactly five evenly spaced labels across the fixed 0 to 200 range: 0, 50, 100,
        // 150, 200.
        leftAxis.setLabelCount(5, true);
        leftAxis.setTextColor(Color.parseColor("#FF809FB8"));
        leftAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        leftAxis.setGridColor(Color.parseColor("#FF809FB8"));


        YAxis rightAxis = mChartHeart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setAxisMaximum(200f);
        leftAxis.setAxisMinimum(0f);

        // Runs after the axes are set, so the fill formatter can read the axis minimum. The
        // invalidate after it redraws with the new data.
        setHeartData();

        mChartHeart.invalidate();
    }

    /**
     * Builds one entry per heart reading for each hour of the window and shows the average of all
     * readings. Hour i spans x from i to i + 1. A query returning n readings places them at i, i +
     * 1/n, i + 2/n and so on. Example: 4 readings in hour 3 sit at 3, 3.25, 3.5 and 3.75.
     */
    private void setHeartData() {
        ArrayList<Entry> yVals = new ArrayList<>();
        double totalHeartValue = 0;
        double totalHeartCount = 0;

        for (int i = 0; i < LabelCount; i++) {
            // Hour i starts i hours after startTime. The product is computed in long arithmetic,
            // so it stays in range for long windows.
            long paramStartTime = startTime + i * 60L * 60 * 1000;


            // Calendar.MONTH counts from 0, so one is added to give the 1-to-12 month passed to
            // the query.
            calendar.setTimeInMillis(paramStartTime);
            int nyear = calendar.get(Calendar.YEAR);
            int nmonth = calendar.get(Calendar.MONTH) + 1;
            int nday = calendar.get(Calendar.DAY_OF_MONTH);
            int nhour = calendar.get(Calendar.HOUR_OF_DAY);
            List<HourHeart> hourHearts = mHourHeartDao.queryByDate(nyear, nmonth, nday, nhour, 1, uuid);

            Log.d(TAG,"SIZE:"+hourHearts.size());


            if (hourHearts != null && hourHearts.size() > 0) {
                float step = 1 / (float) hourHearts.size();
                for (int j = 0; j < hourHearts.size(); j++) {

                    float xValue = i + j * step;
                    Log.d(TAG,"add x value::"+xValue);
                    Log.d(TAG,"add y value::"+hourHearts.get(j).getValue());
                    totalHeartValue += hourHearts.get(j).getValue();
                    totalHeartCount++;
                    Entry entry = new Entry(xValue, hourHearts.get(j).getValue());
                    yVals.add(entry);
                }
            } else {
                Log.d(TAG,"add x value:"+i);
                Entry entry = new Entry(i, 0);
                yVals.add(entry);
            }
        }


        Log.d("zkf","totalHeartValue:"+totalHeartValue);
        Log.d("zkf","totalHeartCount:"+totalHeartCount);
        // The count is zero only when every hour was empty; this branch shows "0" instead of
        // dividing by zero. Example: readings 70, 80 and 75 give 225 / 3, shown as 75.
        if(totalHeartValue==0&&totalHeartCount==0){
            tv_avg_heart.setText(String.format(getString(R.string.tv_chat_heart_avearge), "0"));
        }else{

            String heart = nf.format((totalHeartValue) / totalHeartCount);
            tv_avg_heart.setText(String.format(getString(R.string.tv_chat_heart_avearge), heart));
        }

        // When the chart already holds a data set, only its values are swapped and every layer is
        // told it changed. Otherwise a new styled data set is created.
        if (mChartHeart.getData() != null &&
                mChartHeart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) mChartHeart.getData().getDataSetByIndex(0);
            set.setValues(yVals);
            set.notifyDataSetChanged();
            mChartHeart.getData().notifyDataChanged();
            mChartHeart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(yVals, "heart");
            set.setColor(Color.parseColor("#FFF373AE"));
            set.setCircleColor(Color.parseColor("#FFF373AE"));
            set.setCircleRadius(3f);
            set.setDrawCircleHole(true);
            set.setDrawValues(false);
            // The curve is smoothed and drawn without point circles. A transparent highlight
            // colour hides the highlight lines when a point is selected, leaving the marker view.
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setDrawCircles(false);
            set.setLineWidth(1f);
            set.setDrawFilled(true);
            set.setHighlightEnabled(true);
            set.setHighLightColor(Color.TRANSPARENT);
            // Drawable fills are applied only on API level 18 and above; older devices get a solid
            // colour fill instead.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_pink);
                set.setFillDrawable(drawable);
            } else {
                set.setFillColor(Color.BLACK);
            }
            // The area under the line is filled down to the left axis minimum, which is 0 here.
            set.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mChartHeart.getAxisLeft().getAxisMinimum();
                }
            });
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            mChartHeart.setData(data);
        }
    }

    /**
     * Same setup as the heart chart, but with a temperature range of 0 to 50 on the left axis and
     * an orange fill.
     */
    private void initTemperatureChart() {


        mChartTemperature.setTouchEnabled(true);
        mChartTemperature.setDragEnabled(false);
        mChartTemperature.setScaleEnabled(false);

        mChartTemperature.getLegend().setEnabled(false);
        mChartTemperature.setBackgroundColor(Color.WHITE);
        mChartTemperature.getDescription().setEnabled(false);
        mChartTemperature.setGridBackgroundColor(Color.WHITE);
        mChartTemperature.setDrawGridBackground(true);

        // The listener logs values taken from mChartHeart, not from this chart.
        mChartTemperature.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                Log.i("Entry selected", e.toString());
                Log.i("LOW HIGH", "low: " + mChartHeart.getLowestVisibleX() +
                        ", high: " + mChartHeart.getHighestVisibleX());
                Log.i("MIN MAX", "xMin: " + mChartHeart.getXChartMin() +
                        ", xMax: " + mChartHeart.getXChartMax() +
                        ", yMin: " + mChartHeart.getYChartMin() +
                        ", yMax: " + mChartHeart.getYChartMax());
            }

            @Override
            public void onNothingSelected() {
                Log.i("Nothing selected", "Nothing selected.");
            }
        });
        LineChartMarkView mv = new LineChartMarkView(this, R.layout.layout_markview);
        mv.setChartView(mChartTemperature); // For bounds control
        mChartTemperature.setMarker(mv); // Set the marker to the chart
        XAxis xAxis = mChartTemperature.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#FF809FB8"));
        xAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        xAxis.setGridColor(Color.parseColor("#FF809FB8"));
        xAxis.setLabelCount(LabelCount);
        // Same rule as the heart axis: only every interval-th hour gets a label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if ((int) value % interval == 0) {
                    return String.valueOf(Math.round(value));
                }
                return "";
            }
        });
        YAxis leftAxis = mChartTemperature.getAxisLeft();
        leftAxis.setLabelCount(5, true);
        leftAxis.setTextColor(Color.parseColor("#FF809FB8"));
        leftAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        leftAxis.setGridColor(Color.parseColor("#FF809FB8"));


        YAxis rightAxis = mChartTemperature.getAxisRight();
        rightAxis.setEnabled(false);
        // With five forced labels over this range the ticks read 0, 12.5, 25, 37.5 and 50.
        leftAxis.setAxisMaximum(50f);
        leftAxis.setAxisMinimum(0f);

        setTemperatureData();

        mChartTemperature.invalidate();
    }

    /**
     * Same hourly query and spread as setHeartData. Here the average is divided by ten to match
     * the scaling of the plotted values.
     */
    private void setTemperatureData() {
        ArrayList<Entry> yVals = new ArrayList<>();
        double totalTempValue = 0;
        double totalTempCount = 0;
        for (int i = 0; i < LabelCount; i++) {
            long paramStartTime = startTime + i * 60L * 60 * 1000;
            calendar.setTimeInMillis(paramStartTime);
            int nyear = calendar.get(Calendar.YEAR);
            int nmonth = calendar.get(Calendar.MONTH) + 1;
            int nday = calendar.get(Calendar.DAY_OF_MONTH);
            int nhour = calendar.get(Calendar.HOUR_OF_DAY);
            List<HourTemp> mHourTempList = mHourTempDao.queryByDate(nyear, nmonth, nday, nhour, 1, uuid);
            Log.d(TAG,"SIZE:"+mHourTempList.size());

            if (mHourTempList != null && mHourTempList.size() > 0) {
                float step = 1 / (float) mHourTempList.size();
                for (int j = 0; j < mHourTempList.size(); j++) {
                    float xValue = i + j * step;
                    Log.d(TAG,"add x value::"+xValue);
                    Log.d(TAG,"add y value::"+mHourTempList.get(j).getValue());
                    totalTempValue += mHourTempList.get(j).getValue();
                    totalTempCount++;
                    // stored in tenths of a degree, rounded to one decimal
                    Entry entry = new Entry(xValue, (float) (Math.round(mHourTempList.get(j).getValue() / 10.0 * 10) / 10.0));
                    yVals.add(entry);
                }
            } else {
                Log.d(TAG,"add x value:"+i);
                Entry entry = new Entry(i, 0);
                yVals.add(entry);
            }
        }
        if(totalTempValue==0&&totalTempCount==0){
            tv_avg_temp.setText(String.format(getString(R.string.tv_chat_temperature_avearge), "0"));
        }else{

            // The total is divided by ten times the count. Example: readings 365 and 371 give 736
            // / 20 = 36.8.
            String temp = nf.format(totalTempValue / (totalTempCount * 10));
            tv_avg_temp.setText(String.format(getString(R.string.tv_chat_temperature_avearge), temp));
        }


        // Same reuse-or-create choice as the heart chart, with its own colour and the orange fade
        // drawable.
        if (mChartTemperature.getData() != null &&
                mChartTemperature.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) mChartTemperature.getData().getDataSetByIndex(0);
            set.setValues(yVals);
            set.notifyDataSetChanged();
            mChartTemperature.getData().notifyDataChanged();
            mChartTemperature.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(yVals, "heart");
            set.setColor(Color.parseColor("#FFF8C07F"));
            set.setCircleColor(Color.parseColor("#FFF8C07F"));
            set.setCircleRadius(3f);
            set.setDrawCircleHole(true);
            set.setDrawValues(false);
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setDrawCircles(false);
            set.setLineWidth(1f);
            set.setDrawFilled(true);
            set.setHighlightEnabled(true);
            set.setHighLightColor(Color.TRANSPARENT);
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_orange);
                set.setFillDrawable(drawable);
            } else {
                set.setFillColor(Color.BLACK);
            }
            set.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mChartTemperature.getAxisLeft().getAxisMinimum();
                }
            });
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            mChartTemperature.setData(data);
        }
    }


    /**
     * Same setup as the heart chart, but with a left axis from 0 to 100, fixed ticks every 25, and
     * a blue fill.
     */
    private void initBloodChart() {


        mChartBlood.setTouchEnabled(true);
        mChartBlood.setDragEnabled(false);
        mChartBlood.setScaleEnabled(false);

        mChartBlood.getLegend().setEnabled(false);
        mChartBlood.setBackgroundColor(Color.WHITE);
        mChartBlood.getDescription().setEnabled(false);
        mChartBlood.setGridBackgroundColor(Color.WHITE);
        mChartBlood.setDrawGridBackground(true);

        mChartBlood.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                Log.i("Entry selected", e.toString());
                Log.i("LOW HIGH", "low: " + mChartHeart.getLowestVisibleX() +
                        ", high: " + mChartHeart.getHighestVisibleX());
                Log.i("MIN MAX", "xMin: " + mChartHeart.getXChartMin() +
                        ", xMax: " + mChartHeart.getXChartMax() +
                        ", yMin: " + mChartHeart.getYChartMin() +
                        ", yMax: " + mChartHeart.getYChartMax());
            }

            @Override
            public void onNothingSelected() {
                Log.i("Nothing selected", "Nothing selected.");
            }
        });
        LineChartMarkView mv = new LineChartMarkView(this, R.layout.layout_markview);
        mv.setChartView(mChartBlood); // For bounds control
        mChartBlood.setMarker(mv); // Set the marker to the chart
        XAxis xAxis = mChartBlood.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#FF809FB8"));
        xAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        xAxis.setGridColor(Color.parseColor("#FF809FB8"));
        xAxis.setLabelCount(LabelCount);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if ((int) value % interval == 0) {
                    return String.valueOf(Math.round(value));
                }
                return "";
            }
        });
        YAxis leftAxis = mChartBlood.getAxisLeft();
        leftAxis.setLabelCount(5, true);
        leftAxis.setTextColor(Color.parseColor("#FF809FB8"));
        leftAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        leftAxis.setGridColor(Color.parseColor("#FF809FB8"));
        YAxis rightAxis = mChartBlood.getAxisRight();
        rightAxis.setEnabled(false);
        // Set after the label count, like the other charts, so the five forced ticks fall at 0,
        // 25, 50, 75 and 100.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);


        setBloodData();
        mChartBlood.invalidate();
    }

    /**
     * Same hourly query and spread as setHeartData, with values plotted unscaled.
     */
    private void setBloodData() {
        ArrayList<Entry> yVals = new ArrayList<>();
        double totalBloodValue = 0;
        double totalBloodCount = 0;
        for (int i = 0; i < LabelCount; i++) {
            long paramStartTime = startTime + i * 60L * 60 * 1000;
            calendar.setTimeInMillis(paramStartTime);
            int nyear = calendar.get(Calendar.YEAR);
            int nmonth = calendar.get(Calendar.MONTH) + 1;
            int nday = calendar.get(Calendar.DAY_OF_MONTH);
            int nhour = calendar.get(Calendar.HOUR_OF_DAY);
            List<HourBlood> hourBloods = mHourBloodDao.queryByDate(nyear, nmonth, nday, nhour, 1, uuid);
            Log.d(TAG,"SIZE:"+hourBloods.size());

            if (hourBloods != null && hourBloods.size() > 0) {
                float step = 1 / (float) hourBloods.size();
                for (int j = 0; j < hourBloods.size(); j++) {
                    float xValue = i + j * step;
                    Log.d(TAG,"add x value::"+xValue);
                    Log.d(TAG,"add y value::"+hourBloods.get(j).getValue());
                    totalBloodValue += hourBloods.get(j).getValue();
                    totalBloodCount++;
                    Entry entry = new Entry(xValue, hourBloods.get(j).getValue());
                    yVals.add(entry);
                }
            } else {
                Log.d(TAG,"add x value:"+i);
                Entry entry = new Entry(i, 0);
                yVals.add(entry);
            }
        }

        // The format string takes a second argument, a "%" passed in separately, after the average
        // value. Example: readings 97 and 98 give 97.5.
        if (totalBloodValue==0&&totalBloodCount==0){
            tv_avg_blood.setText(String.format(getString(R.string.tv_chat_blood_avearge), "0", "%"));
        }else{

            String blood = nf.format(totalBloodValue / totalBloodCount);
            tv_avg_blood.setText(String.format(getString(R.string.tv_chat_blood_avearge), blood, "%"));
        }


        // Same reuse-or-create choice as the other charts, with the blue fade drawable for the
        // fill.
        if (mChartBlood.getData() != null &&
                mChartBlood.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) mChartBlood.getData().getDataSetByIndex(0);
            set.setValues(yVals);
            set.notifyDataSetChanged();
            mChartBlood.getData().notifyDataChanged();
            mChartBlood.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(yVals, "heart");
            set.setColor(Color.parseColor("#FF7FC8F8"));
            set.setCircleColor(Color.parseColor("#FF7FC8F8"));
            set.setCircleRadius(3f);
            set.setDrawCircleHole(true);
            set.setDrawValues(false);
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setDrawCircles(false);
            set.setLineWidth(1f);
            set.setDrawFilled(true);
            set.setHighlightEnabled(true);
            set.setHighLightColor(Color.TRANSPARENT);
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
                set.setFillDrawable(drawable);
            } else {
                set.setFillColor(Color.BLACK);
            }
            set.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mChartBlood.getAxisLeft().getAxisMinimum();
                }
            });
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            mChartBlood.setData(data);
        }
    }

    /**
     * initToolbar must run first, because it sets up the toolbar whose title colour is changed on
     * the last line.
     */
    private void initTitle() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.tv_history_data));
        mToolBar.setTitleTextColor(Color.parseColor("#FF333333"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        mBind.unbind();
    }
}
