/*
 * Shows one day of history for a sock-style wearable. A month calendar picks the day, three
 * candlestick charts show hourly heart, temperature and blood readings from 08:00 of that day to
 * 08:00 of the next, and two timelines split the same 24 hours into a 08:00–18:00 day window and
 * an 18:00–08:00 night window. initView picks the start day, then runs setSleepDate, which fills
 * mDaySleepDataList and mNightSleepDataList and builds the timeline items, and then
 * handleSleepData, which sums those same lists into per-state durations. Each set*Data method
 * reads the shared mDate field and queries its DAO one hour at a time, and its init*Chart method,
 * posted to run after onCreate returns, styles the axes and loads the data again. Clicking a date
 * repeats the loads for that day, and the two arrow icons pass the built timelines and summary
 * texts to a full-screen activity.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.WeekBarView;
import com.elrolin.calendar.widget.calendar.month.SockMonthCalendarView;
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
import com.tuya.smart.android.demo.socks.view.NewMYChart;
import com.tuya.smart.android.demo.socks.view.Smartband_sleepCalitem;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class SockCalendarActivity extends BaseActivity {
    private static final String TAG = SockCalendarActivity.class.getSimpleName();
    /**
     * Intent extra keys read in initView. MODE fills mMode; UUID picks the device whose records
     * every DAO query in this class returns.
     */
    private static final String MODE = "SOCK_MODE";
    private static final String UUID = "uuid";

    private Unbinder mBind;
    private HourHeartDao mHourHeartDao;
    private HourBloodDao mHourBloodDao;
    private HourTempDao mHourTempDao;
    private SleepTimeDao mSleepTimeDao;
    private String uuid;

    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_chart_heart_time)
    TextView tv_heart_time;
    @BindView(R.id.tv_chart_heart_under_arm)
    TextView tv_heart_under_arm;
    @BindView(R.id.tv_chart_heart_foot)
    TextView tv_heart_foot;
    @BindView(R.id.tv_chart_temperature_time)
    TextView tv_temperature_time;
    @BindView(R.id.tv_chart_temperature_under_arm)
    TextView tv_temperature_under_arm;
    @BindView(R.id.tv_chart_temperature_foot)
    TextView tv_temperature_foot;
    @BindView(R.id.tv_chart_blood_time)
    TextView tv_blood_time;
    @BindView(R.id.tv_chart_blood_under_arm)
    TextView tv_blood_under_arm;
    @BindView(R.id.tv_chart_blood_foot)
    TextView tv_blood_foot;
    @BindView(R.id.tv_avg_blood)
    TextView tv_avg_blood;
    @BindView(R.id.tv_avg_temp_foot)
    TextView tv_avg_temp_foot;
    @BindView(R.id.tv_avg_heart_foot)
    TextView tv_avg_heart_foot;
    @BindView(R.id.tv_avg_temp)
    TextView tv_avg_temp;
    @BindView(R.id.tv_avg_heart)
    TextView tv_avg_heart;
    @BindView(R.id.mcvCalendar)
    SockMonthCalendarView mcvCalendar;
    @BindView(R.id.week_bar_week)
    WeekBarView week_bar_week;
    @BindView(R.id.candle_chart_temperature_foot)
    CandleStickChart mCandleChartTemperatureFoot;
    @BindView(R.id.candle_chart_heart_foot)
    CandleStickChart mCandleChartHeartFoot;
    @BindView(R.id.candle_chart_blood)
    CandleStickChart mCandleChartBlood;
    @BindView(R.id.linear_mode_1)
    RelativeLayout linear_mode_1;
    @BindView(R.id.linear_mode_2)
    LinearLayout linear_mode_2;
    @BindView(R.id.candle_chart_heart)
    CandleStickChart mCandleChartHeart;
    @BindView(R.id.candle_chart_temperature)
    CandleStickChart mCandleChartTemperature;
    @BindView(R.id.sleep_day_time)
    TextView sleep_day_time;
    @BindView(R.id.sleep_day_time_count)
    TextView sleep_day_time_count;
    @BindView(R.id.iv_day_next)
    ImageView iv_day_next;
    @BindView(R.id.sleep_night_time)
    TextView sleep_night_time;
    @BindView(R.id.sleep_night_time_count)
    TextView sleep_night_time_count;
    @BindView(R.id.iv_night_next)
    ImageView iv_night_next;

    @BindView(R.id.tv_deep_sleep_day)
    TextView tv_deep_sleep_day;
    @BindView(R.id.tv_light_sleep_day)
    TextView tv_light_sleep_day;
    @BindView(R.id.tv_none_day)
    TextView tv_none_day;
    @BindView(R.id.tv_awake_day)
    TextView tv_awake_day;

    @BindView(R.id.tv_deep_sleep_night)
    TextView tv_deep_sleep_night;
    @BindView(R.id.tv_light_sleep_night)
    TextView tv_light_sleep_night;
    @BindView(R.id.tv_none_night)
    TextView tv_none_night;
    @BindView(R.id.tv_awake_night)
    TextView tv_awake_night;
    @BindView(R.id.tv_under_arm_day)
    TextView tv_under_arm_day;
    @BindView(R.id.tv_under_arm_night)
    TextView tv_under_arm_night;

    /**
     * Day shown on screen, set to local midnight before each chart load. Each set*Data method
     * takes two dates from it: mDate's own day for hours 8–23 and the day 24 hours later for hours
     * 0–7.
     */
    private Date mDate;
    private int mMode;
    /**
     * Timeline views found by id in initView and filled at the end of setSleepDate: chart receives
     * dayData and chart2 receives nightData.
     */
    private NewMYChart chart;
    private NewMYChart chart2;
    private CalendarUtils calendarUtils;

    /**
     * Per-state totals in milliseconds, reset to zero and rebuilt by each handleSleepData call. A
     * record worn under the arm adds only to the UnderArm total, whatever its status.
     */
    private long mDayDeepSleepTime;
    private long mDayLightSleepTime;
    private long mDayAwakeTime;
    private long mDayNoneTime;
    private long mDayUnderArmTime;
    private long mNightDeepSleepTime;
    private long mNightLightSleepTime;
    private long mNightAwakeTime;
    private long mNightNoneTime;
    private long mNightUnderArmTime;

    /**
     * Shared by the three average labels. onCreate limits it to one fraction digit, so a heart
     * average of 70.333 shows as 70.3.
     */
    private NumberFormat nf = NumberFormat.getInstance();

    /**
     * Records of the selected day assigned to the 08:00–18:00 window and the 18:00–08:00 window.
     * setSleepDate clears and refills them, appends gap records to them, and then handleSleepData
     * reads them.
     */
    private ArrayList<SleepTime> mDaySleepDataList = new ArrayList<>();
    private ArrayList<SleepTime> mNightSleepDataList = new ArrayList<>();

    /**
     * Window bounds in epoch milliseconds, set by setSleepDate. The scan may move time8oclock to a
     * record's start and time18Nightoclock to a night record's start. When a list is non-empty,
     * its pair is reset to that list's first start and last end, so these fields then hold the
     * displayed range, not clock times.
     */
    long time8oclock;
    long time18oclock;
    long nextTime8oclock;
    long time18Nightoclock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_socket_calendar);
        nf.setMaximumFractionDigits(1);
        // Binding must come before initView, because initView and every method it calls write to
        // @BindView fields.
        mBind = ButterKnife.bind(this);
        // The sleep DAO is created before initView because initView calls setSleepDate directly.
        // The three hourly DAOs are created inside initView, before the first chart load.
        mSleepTimeDao=new SleepTimeDao(SockCalendarActivity.this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Butter Knife routes taps on the listed ids here. The date row toggles the calendar, and each
     * arrow icon opens SleepDataFullScreenActivity for one window.
     */
    @OnClick({R.id.linear_date, R.id.iv_night_next, R.id.iv_day_next, R.id.tv_chart_heart_foot, R.id.tv_chart_temperature_foot})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_date:
                // The week bar and the month view are toggled separately. Every other place in
                // this class changes both together, so they stay in step.
                if (week_bar_week.getVisibility() == View.VISIBLE) {
                    week_bar_week.setVisibility(View.GONE);
                } else {
                    week_bar_week.setVisibility(View.VISIBLE);
                }
                if (mcvCalendar.getVisibility() == View.VISIBLE) {
                    mcvCalendar.setVisibility(View.GONE);
                } else {
                    mcvCalendar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_day_next:
                // "type" is 1 for the day window here and 2 for the night window below. "list"
                // carries the dayData items from the last setSleepDate call. The other extras copy
                // the texts that setSleepDate and handleSleepData last wrote, so the full-screen
                // view shows the same figures without recomputing them.
                Intent intent = new Intent(this, SleepDataFullScreenActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("list", dayData);
                intent.putExtra("sleep_time_count", sleep_day_time_count.getText());
                intent.putExtra("sleep_time", sleep_day_time.getText());

                intent.putExtra("DeepSleepTime", tv_deep_sleep_day.getText());
                intent.putExtra("LightSleepTime", tv_light_sleep_day.getText());
                intent.putExtra("AwakeTime", tv_awake_day.getText());
                intent.putExtra("NoneTime", tv_none_day.getText());
                intent.putExtra("UnderArm", tv_under_arm_day.getText());

                startActivity(intent);
                break;
            case R.id.iv_night_next:
                // Same extras as the day branch, taken from nightData and the night-side views.
                Intent intent2 = new Intent(this, SleepDataFullScreenActivity.class);
                intent2.putExtra("type", 2);
                intent2.putExtra("list", nightData);
                intent2.putExtra("sleep_time_count", sleep_night_time_count.getText());
                intent2.putExtra("sleep_time", sleep_night_time.getText());

                intent2.putExtra("DeepSleepTime", tv_deep_sleep_night.getText());
                intent2.putExtra("LightSleepTime", tv_light_sleep_night.getText());
                intent2.putExtra("AwakeTime", tv_awake_night.getText());
                intent2.putExtra("NoneTime", tv_none_night.getText());
                intent2.putExtra("UnderArm", tv_under_arm_night.getText());

                startActivity(intent2);
                break;
        }
    }

    /**
     * Sets the toolbar inherited from BaseActivity with an up arrow, the history title and a dark
     * title colour.
     */
    private void initTitle() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.tv_history_data));
        mToolBar.setTitleTextColor(Color.parseColor("#FF333333"));
    }

    private void initView() {
        initTitle();
        // Mode defaults to 0 when the extra is absent. uuid is null when its extra is absent and
        // is passed unchanged to every DAO query.
        mMode = getIntent().getIntExtra(MODE, 0);
        uuid = getIntent().getStringExtra(UUID);
        calendarUtils = new CalendarUtils(this);
        // Header format for year and month, taken from a string resource.
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat(getString(R.string.date_format_yyyymm));
        // Before 08:00 the current time still belongs to the previous day's night window (18:00 to
        // 08:00), so the start day moves back 24 hours. At 03:00 on the 10th, for example, the
        // screen opens on the 9th.
        mDate = new Date(System.currentTimeMillis());
        if (mDate.getHours() < 8) {
            mDate.setTime(mDate.getTime() - 24 * 3600 * 1000);
        }

        tv_date.setText(df.format(mDate));
        chart = findViewById(R.id.sock_day_chart);
        chart2 = findViewById(R.id.sock_night_chart);
        mcvCalendar.setRecord(true);
        mcvCalendar.setCalendarUtils(calendarUtils);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        // Calendar.MONTH is zero-based and is passed unchanged. The callbacks below treat their
        // month the same way: onClickDate hands it straight to Date and setSleepDate, and
        // onPageChange adds 1 only for display.
        mcvCalendar.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mcvCalendar.invalidate();
        mcvCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                Log.d("zkf", "year:" + year);
                // Local midnight of the clicked day. The deprecated Date constructor takes the
                // year minus 1900 and a zero-based month. The three chart loaders read this field,
                // so it must be assigned before they run.
                mDate = new Date(year - 1900, month, day);
                setHeartFootData();
                setTemperatureFootData();
                setBloodData();
                // setSleepDate must run before handleSleepData, since handleSleepData sums the
                // lists and gap records that setSleepDate leaves behind.
                setSleepDate(year, month, day);
                handleSleepData();
                week_bar_week.setVisibility(View.GONE);
                mcvCalendar.setVisibility(View.GONE);
                // Resets the three selection read-outs to bare labels, because any shown values
                // describe an hour of the previous day.
                tv_blood_time.setText("");
                tv_blood_foot.setText(R.string.mode_foot2);
                tv_blood_under_arm.setText(R.string.mode_underarm_2);
                tv_heart_time.setText("");
                tv_heart_foot.setText(R.string.mode_foot2);
                tv_heart_under_arm.setText(R.string.mode_underarm_2);
                tv_temperature_time.setText("");
                tv_temperature_foot.setText(R.string.mode_foot2);
                tv_temperature_under_arm.setText(R.string.mode_underarm_2);
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                // Paging only rewrites the header. No data is reloaded until a date is clicked.
                tv_date.setText(year + getString(R.string.due_day_year) + (month + 1) + getString(R.string.due_day_month2));
            }

        });

        // Hourly DAOs must exist before the set*Data calls at the end of this method and in the
        // posted chart setup.
        mHourTempDao = new HourTempDao(this);
        mHourHeartDao = new HourHeartDao(this);
        mHourBloodDao = new HourBloodDao(this);

        // linear_mode_1 is shown and linear_mode_2 hidden, whatever mMode holds.
        linear_mode_1.setVisibility(View.VISIBLE);
        linear_mode_2.setVisibility(View.GONE);
        // The start day's sleep pipeline uses the calendar fields, not mDate, because mDate still
        // carries the current time of day here.
        setSleepDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        handleSleepData();
        // Chart styling is posted to this thread's looper, so it runs after onCreate finishes.
        // Each init*Chart calls its set*Data again, so on start-up every chart is loaded twice:
        // once below without axis setup, and again after the axes are configured.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initHeartFootChart();
                initTemperatureFootChart();
                initBloodChart();
            }
        });

        // Rebuilds mDate at midnight of the start day, the same form onClickDate produces, before
        // the hourly loaders read it.
        mDate = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        setHeartFootData();
        setTemperatureFootData();
        setBloodData();
        week_bar_week.setVisibility(View.GONE);
        mcvCalendar.setVisibility(View.GONE);
        tv_blood_time.setText("");
        tv_blood_foot.setText(R.string.mode_foot2);
        tv_blood_under_arm.setText(R.string.mode_underarm_2);
        tv_heart_time.setText("");
        tv_heart_foot.setText(R.string.mode_foot2);
        tv_heart_under_arm.setText(R.string.mode_underarm_2);
        tv_temperature_time.setText("");
        tv_temperature_foot.setText(R.string.mode_foot2);
        tv_temperature_under_arm.setText(R.string.mode_underarm_2);
    }

    /**
     * Splits one day's sleep records between the day and night windows, then builds the timeline
     * items. The scan goes through the records in the order the DAO returns them, in four phases
     * tracked by dayStartTime, dayEndTime and nightEndTime: find where the day starts, fill the
     * day list until its end is fixed, fill the night list until its end is fixed, then stop. A
     * record counts as a boundary if it was worn under the arm, has status SLEEP_NONE, SLEEP_AWAKE
     * or NULL, or starts more than 120000 ms after the previous record ended. Boundaries are what
     * fix a start or end.
     */
    private void setSleepDate(int year, int month, int day) {

        if (mDaySleepDataList!=null){
            mDaySleepDataList.clear();
        }

        if (mNightSleepDataList!=null){
            mNightSleepDataList.clear();
        }


        // Calendar.set leaves the milliseconds that getInstance took from the clock, so dividing
        // by 1000 and multiplying back puts each bound on a whole second. For example,
        // 08:00:00.734 becomes 08:00:00.000, which lets the == comparisons with record times below
        // match.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 8, 0, 0);
        time8oclock = (calendar.getTimeInMillis()/1000)*1000;

        calendar.set(year, month, day, 18, 0, 0);
        time18oclock = (calendar.getTimeInMillis()/1000)*1000;
        time18Nightoclock = time18oclock;

        // day + 1 relies on Calendar's default lenient rollover, so 31 January gives 1 February at
        // 08:00.
        calendar.set(year, month, day + 1, 8, 0, 0);
        nextTime8oclock = (calendar.getTimeInMillis()/1000)*1000;

        // The month is passed zero-based, as received, whereas the hourly chart queries get
        // Calendar.MONTH + 1.
        List<SleepTime> sleepTimeList = mSleepTimeDao.querySleepDataByDate(year, month, day, uuid);


        int size;
        if (sleepTimeList != null && (size = sleepTimeList.size()) > 0) {
            // -1 marks a bound not yet fixed. Which of the three are still -1 decides the phase
            // the next record is handled in.
            long dayStartTime = -1,dayEndTime=-1,nightEndTime=-1;
            for (int i = 0; i < size; i++){
                SleepTime preItem=null;
                if (i>0){
                    preItem=sleepTimeList.get(i-1);
                }
                SleepTime currentItem = sleepTimeList.get(i);
                long startTime = currentItem.getStartTime();
                long endTime = currentItem.getEndTime();

                // Phase 1: the day start is not found yet. The branches below sort the record by
                // where it starts: at or before 08:00, inside the day window, inside the night
                // window, or at or after the next 08:00.
                if (dayStartTime==-1){//判断day开始时间
                    // Record began at or before 08:00. A boundary record is clipped to start at
                    // 08:00 and kept. A sleeping record is dropped, but it still fixes the window
                    // ends when it reaches 18:00 or beyond.
                    if (startTime<=time8oclock){

                        // Ends exactly at 08:00. A boundary record marks the day as starting at
                        // 08:00 but adds no time. Otherwise the scan stays in phase 1 for the next
                        // record.
                        if (endTime==time8oclock){
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                                dayStartTime=time8oclock;
                            }

                        }else if (endTime>time8oclock&&endTime<time18oclock){//跨day list

                            // Ends inside the day window. A boundary record has its start moved to
                            // 08:00 in place and opens the day list. A sleeping record that
                            // overlaps 08:00 is dropped and the day start stays unset.
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                                dayStartTime=time8oclock;
                                currentItem.setStartTime(dayStartTime);
                                mDaySleepDataList.add(currentItem);

                            }

                        }else if (endTime==time18oclock) {
                            // Ends exactly at 18:00. Both day bounds are fixed either way, but
                            // only a boundary record is kept, clipped to 08:00–18:00.
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                                dayStartTime = time8oclock;
                                dayEndTime=time18oclock;
                                currentItem.setStartTime(dayStartTime);
                                mDaySleepDataList.add(currentItem);

                            }else {
                                dayStartTime = time8oclock;
                                dayEndTime=time18oclock;
                            }
                        }else if (endTime>time18oclock&&endTime<nextTime8oclock){
                            // Ends inside the night window. A boundary record is split: a new
                            // SleepTime with the same date, uuid and status covers 08:00–18:00 in
                            // the day list, and the original, moved to start at 18:00, goes to the
                            // night list. setPosition is not called on the copy.
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                                dayStartTime=time8oclock;
                                dayEndTime=time18oclock;

                                SleepTime sleepTime= new SleepTime();
                                sleepTime.setDay(currentItem.getDay());
                                sleepTime.setMonth(currentItem.getMonth());
                                sleepTime.setYear(currentItem.getYear());
                                sleepTime.setUuid(currentItem.getUuid());
                                sleepTime.setStartTime(time8oclock);
                                sleepTime.setEndTime(time18oclock);
                                sleepTime.setStatus(currentItem.getStatus());
                                mDaySleepDataList.add(sleepTime);
                                currentItem.setStartTime(time18oclock);
                                mNightSleepDataList.add(currentItem);
                            }else {
                                dayStartTime=time8oclock;
                                dayEndTime=time18oclock;
                            }
                        }else if(endTime>=nextTime8oclock){
                            // Covers the whole 24 hours. The split is the same as above, but the
                            // night part is also clipped to end at the next 08:00. All three
                            // bounds are fixed, so the next iteration leaves the loop.
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                                dayStartTime=time8oclock;
                                dayEndTime=time18oclock;
                                nightEndTime=nextTime8oclock;

                                SleepTime sleepTime= new SleepTime();
                                sleepTime.setDay(currentItem.getDay());
                                sleepTime.setMonth(currentItem.getMonth());
                                sleepTime.setYear(currentItem.getYear());
                                sleepTime.setUuid(currentItem.getUuid());
                                sleepTime.setStartTime(time8oclock);
                                sleepTime.setEndTime(time18oclock);
                                sleepTime.setStatus(currentItem.getStatus());
                                mDaySleepDataList.add(sleepTime);
                                currentItem.setStartTime(time18oclock);
                                currentItem.setEndTime(nextTime8oclock);
                                mNightSleepDataList.add(currentItem);
                            }else{
                                dayStartTime=time8oclock;
                                dayEndTime=time18oclock;
                                nightEndTime=nextTime8oclock;
                            }
                        }

                    }else if (startTime<=time18oclock){
                        if (endTime<time18oclock){
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||i==0||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                                // Example: a first record from 09:15 to 11:00 sets both
                                // dayStartTime and time8oclock to 09:15 and is added whole.
                                dayStartTime=time8oclock=startTime;
                                mDaySleepDataList.add(currentItem);
                            }

                        }else if (endTime==time18oclock){
                            // Ends exactly at 18:00. A boundary record is kept and closes the day.
                            // Otherwise the day bounds are fixed at the current time8oclock and
                            // 18:00 and the record is dropped.
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||i==0||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){
                                dayStartTime=time8oclock=startTime;
                                dayEndTime=time18oclock;
                                mDaySleepDataList.add(currentItem);
                            }else{
                                dayStartTime=time8oclock;
                                dayEndTime=time18oclock;
                            }
                        }else if (endTime>time18oclock&&endTime<nextTime8oclock){
                            // Ends in the night window. The split at 18:00 is the same as in the
                            // first branch, except that the day part starts at the record's own
                            // start, not at 08:00.
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||i==0||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                                dayStartTime=time8oclock=startTime;
                                dayEndTime=time18oclock;
                                SleepTime sleepTime= new SleepTime();
                                sleepTime.setDay(currentItem.getDay());
                                sleepTime.setMonth(currentItem.getMonth());
                                sleepTime.setYear(currentItem.getYear());
                                sleepTime.setUuid(currentItem.getUuid());
                                sleepTime.setStartTime(startTime);
                                sleepTime.setEndTime(time18oclock);
                                sleepTime.setStatus(currentItem.getStatus());
                                mDaySleepDataList.add(sleepTime);
                                currentItem.setStartTime(time18oclock);
                                mNightSleepDataList.add(currentItem);
                            }else{
                                dayStartTime=time8oclock;
                                dayEndTime=time18oclock;
                            }
                        }else if(endTime>=nextTime8oclock){
                            // Reaches the next 08:00. The record is split at 18:00 from its own
                            // start, the night part is clipped at the next 08:00, and all three
                            // bounds are fixed.
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.SLEEP_NONE||i==0||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                                dayStartTime=time8oclock=startTime;
                                dayEndTime=time18oclock;
                                nightEndTime=nextTime8oclock;

                                SleepTime sleepTime= new SleepTime();
                                sleepTime.setDay(currentItem.getDay());
                                sleepTime.setMonth(currentItem.getMonth());
                                sleepTime.setYear(currentItem.getYear());
                                sleepTime.setUuid(currentItem.getUuid());
                                sleepTime.setStartTime(startTime);
                                sleepTime.setEndTime(time18oclock);
                                sleepTime.setStatus(currentItem.getStatus());
                                mDaySleepDataList.add(sleepTime);
                                currentItem.setStartTime(time18oclock);
                                currentItem.setEndTime(nextTime8oclock);
                                mNightSleepDataList.add(currentItem);
                            }else{
                                dayStartTime=time8oclock;
                                dayEndTime=time18oclock;
                                nightEndTime=nextTime8oclock;
                            }
                        }
                    }else if (startTime<nextTime8oclock){
                        if (endTime<nextTime8oclock){
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||i==0||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                                time18Nightoclock=startTime;
                                mNightSleepDataList.add(currentItem);
                            }
                        }else if (endTime>=nextTime8oclock){
                            if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||i==0||currentItem.getStatus()== SockActivity.NULL
                                    ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                                time18Nightoclock=startTime;
                                nightEndTime=nextTime8oclock;
                                currentItem.setEndTime(nightEndTime);
                                mNightSleepDataList.add(currentItem);
                            }else{
                                nightEndTime=nextTime8oclock;
                            }
                        }
                        dayStartTime=time8oclock;
                        dayEndTime=time18oclock;
                    }else{
                        // Record starts at or after the next 08:00. All bounds are fixed with both
                        // lists empty, and the loop ends on the next record.
                        dayStartTime=time8oclock;
                        dayEndTime=time18oclock;
                        nightEndTime=nextTime8oclock;
                    }

                }else  if (dayEndTime==-1){
                    if (endTime<time18oclock){
                        mDaySleepDataList.add(currentItem);
                    }else if (endTime==time18oclock){
                        mDaySleepDataList.add(currentItem);

                        // A record ending exactly at 18:00 closes the day only if it is a
                        // boundary. A sleeping record leaves the day open, so a later record that
                        // ends past 18:00 is still handled in this phase.
                        if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.NULL
                                ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                            dayEndTime=endTime;
                        }

                    }else if (endTime<nextTime8oclock){
                        // Ends in the night window. A boundary closes the day at 18:00: if it
                        // started before 18:00 it is split as in phase 1; otherwise it opens the
                        // night list, and time18Nightoclock moves to its start. A non-boundary
                        // record is kept whole in the day list only for LIGHT_SLEEP or DEEP_SLEEP,
                        // so day sleep can extend past 18:00; any other status is dropped.
                        if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.NULL
                                ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                            dayEndTime=time18oclock;
                            if (startTime<dayEndTime) {
                                SleepTime sleepTime= new SleepTime();
                                sleepTime.setDay(currentItem.getDay());
                                sleepTime.setMonth(currentItem.getMonth());
                                sleepTime.setYear(currentItem.getYear());
                                sleepTime.setUuid(currentItem.getUuid());
                                sleepTime.setStartTime(currentItem.getStartTime());
                                sleepTime.setEndTime(time18oclock);
                                sleepTime.setStatus(currentItem.getStatus());
                                mDaySleepDataList.add(sleepTime);
                                currentItem.setStartTime(time18oclock);
                                mNightSleepDataList.add(currentItem);

                            }else{
                                time18Nightoclock=startTime;
                                dayEndTime=startTime;

                                mNightSleepDataList.add(currentItem);
                            }
                        }else {
                            if (currentItem.getStatus() == SockActivity.LIGHT_SLEEP||currentItem.getStatus() == SockActivity.DEEP_SLEEP) {
                                mDaySleepDataList.add(currentItem);
                            }
                        }
                    }else{
                        // Reaches or passes the next 08:00. A boundary starting before 18:00 is
                        // split into a day part ending at 18:00 and a night part ending at 08:00,
                        // which closes both windows. A boundary starting later is added to the
                        // night list unclipped and closes the night at 08:00. One starting at or
                        // after the next 08:00 closes both at its start and is not added.
                        if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.NULL
                                ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                            dayEndTime=time18oclock;
                            if (startTime<dayEndTime) {
                                nightEndTime=nextTime8oclock;
                                SleepTime sleepTime= new SleepTime();
                                sleepTime.setDay(currentItem.getDay());
                                sleepTime.setMonth(currentItem.getMonth());
                                sleepTime.setYear(currentItem.getYear());
                                sleepTime.setUuid(currentItem.getUuid());
                                sleepTime.setStartTime(currentItem.getStartTime());
                                sleepTime.setEndTime(time18oclock);
                                sleepTime.setStatus(currentItem.getStatus());
                                mDaySleepDataList.add(sleepTime);

                                currentItem.setStartTime(time18oclock);
                                currentItem.setEndTime(nextTime8oclock);
                                mNightSleepDataList.add(currentItem);

                            }else if (startTime<nextTime8oclock){
                                nightEndTime=nextTime8oclock;
                                dayEndTime=startTime;

                                mNightSleepDataList.add(currentItem);
                            }else{
                                nightEndTime=dayEndTime=startTime;
                            }
                        }else {
                            // A light or deep sleep record here is kept whole in the day list, and
                            // nightEndTime takes its start while dayEndTime stays -1. The scan
                            // therefore stays in phase 2, and once a later record fixes the day
                            // end, the night phase is skipped because nightEndTime is no longer
                            // -1.
                            if (currentItem.getStatus() == SockActivity.LIGHT_SLEEP || currentItem.getStatus() == SockActivity.DEEP_SLEEP) {
                                mDaySleepDataList.add(currentItem);
                                nightEndTime=startTime;
                            }
                        }

                    }

                }else if (nightEndTime==-1){
                    // Phase 3: the night window is open. Records ending before the next 08:00 are
                    // added whole. One ending exactly at 08:00 is added and, if it is a boundary,
                    // closes the night.
                    if (endTime<nextTime8oclock){
                        mNightSleepDataList.add(currentItem);
                    }else if (endTime==nextTime8oclock){
                        mNightSleepDataList.add(currentItem);

                        if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.NULL
                                ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                            nightEndTime=endTime;
                        }
                    }else {
                        // Runs past the next 08:00. A boundary that started earlier is clipped to
                        // end at 08:00 and closes the night. One that starts at or after 08:00
                        // closes the night at its start without being added. A light or deep sleep
                        // record is kept whole and the night stays open.
                        if (currentItem.getPosition() == SockActivity.POSITION_UNDER_ARM||currentItem.getStatus()== SockActivity.SLEEP_NONE||currentItem.getStatus()== SockActivity.SLEEP_AWAKE||currentItem.getStatus()== SockActivity.NULL
                                ||(preItem!=null&&currentItem.getStartTime()-preItem.getEndTime()>2*60*1000)){//还要判断一个中断
                            nightEndTime=nextTime8oclock;
                            if (startTime<nightEndTime) {
                                currentItem.setEndTime(nextTime8oclock);
                                mNightSleepDataList.add(currentItem);
                            }else{
                                nightEndTime=startTime;
                            }
                        }else {
                            if (currentItem.getStatus() == SockActivity.LIGHT_SLEEP || currentItem.getStatus() == SockActivity.DEEP_SLEEP) {
                                mNightSleepDataList.add(currentItem);
                            }
                        }
                    }
                }else {
                    // All three bounds are fixed, so no later record is examined.
                    break;
                }
            }

        }

        // Trims each list at both ends. Leading and trailing records that are under-arm,
        // SLEEP_NONE, SLEEP_AWAKE, or have a negative end time are removed until a record of
        // another kind is reached, so each window starts and ends on such a record. The same kinds
        // in the middle are kept and shown. For example, a day list of awake, light, none, deep,
        // awake becomes light, none, deep, and a list holding only such records becomes empty.
        while (mDaySleepDataList.size()>0){
            SleepTime sleepTime=mDaySleepDataList.get(0);
            if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM||sleepTime.getStatus()== SockActivity.SLEEP_NONE||sleepTime.getStatus()== SockActivity.SLEEP_AWAKE||sleepTime.getEndTime()<0){
                mDaySleepDataList.remove(0);
            }else{
                break;
            }
        }

        // The same test applied from the tail of the day list.
        while (mDaySleepDataList.size()>0){
            SleepTime sleepTime=mDaySleepDataList.get(mDaySleepDataList.size()-1);
            if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM||sleepTime.getStatus()== SockActivity.SLEEP_NONE||sleepTime.getStatus()== SockActivity.SLEEP_AWAKE||sleepTime.getEndTime()<0){
                mDaySleepDataList.remove(mDaySleepDataList.size()-1);
            }else{
                break;
            }
        }

        // The same head and tail trimming for the night list.
        while (mNightSleepDataList.size()>0){
            SleepTime sleepTime=mNightSleepDataList.get(0);
            if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM||sleepTime.getStatus()== SockActivity.SLEEP_NONE||sleepTime.getStatus()== SockActivity.SLEEP_AWAKE||sleepTime.getEndTime()<0){
                mNightSleepDataList.remove(0);
            }else{
                break;
            }
        }

        while (mNightSleepDataList.size()>0){
            SleepTime sleepTime=mNightSleepDataList.get(mNightSleepDataList.size()-1);
            if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM||sleepTime.getStatus()== SockActivity.SLEEP_NONE||sleepTime.getStatus()== SockActivity.SLEEP_AWAKE||sleepTime.getEndTime()<0){
                mNightSleepDataList.remove(mNightSleepDataList.size()-1);
            }else{
                break;
            }
        }

        // dayData is replaced on every call, so the list onClick sends always belongs to the day
        // last loaded.
        dayData=new ArrayList<>();

        // The first format gives the timestamp strings each Smartband_sleepCalitem receives. The
        // second, from a resource pattern, formats the range label above each timeline.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_format_mmddhhmm));

        // A non-empty list sets the day range to its first start and last end. The count is that
        // difference, gaps and non-sleep records included: 13:10 to 15:40 shows "2h30m". An empty
        // list hides the count, but the label still shows whatever time8oclock and time18oclock
        // hold after the scan.
        if (mDaySleepDataList.size() > 0) {
            time8oclock=Long.valueOf(mDaySleepDataList.get(0).getStartTime());
            time18oclock=Long.valueOf(mDaySleepDataList.get(mDaySleepDataList.size()-1).getEndTime());
            sleep_day_time_count.setText(countInterval(time8oclock,time18oclock));
            sleep_day_time_count.setVisibility(View.VISIBLE);
        }else{
            sleep_day_time_count.setVisibility(View.INVISIBLE);
        }

        String start=format.format(Long.valueOf(time8oclock));
        String end=format.format(Long.valueOf(time18oclock));
        sleep_day_time.setText(start + " - " + end);

        // gap entries appended below are not iterated again
        int daySize = mDaySleepDataList.size();
        // Builds the chart items in list order: the first record as it is, and before each later
        // record a filler item for any gap since the previous record's end. For example,
        // 13:00–13:40 followed by 13:45–14:30 produces three items, with a 13:40–13:45 filler in
        // between. Under-arm records pass the fixed status 4 instead of their own status.
        for (int i = 0; i < daySize; i++) {
            SleepTime sleepTime = mDaySleepDataList.get(i);
            if (i == 0) {
                String startTime = simpleDateFormat.format(new Date(sleepTime.getStartTime()));
                String endTime = simpleDateFormat.format(new Date(sleepTime.getEndTime()));
                if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM) {
                    dayData.add(new Smartband_sleepCalitem(startTime, endTime, 4));
                } else {
                    dayData.add(new Smartband_sleepCalitem(startTime, endTime, sleepTime.getStatus()));
                }
            } else {
                SleepTime beforeSleepTime = mDaySleepDataList.get(i - 1);
                // The filler uses status 4 when the following record is under-arm, and SLEEP_NONE
                // otherwise.
                if (beforeSleepTime.getEndTime() != sleepTime.getStartTime()) {
                    String startTime = simpleDateFormat.format(new Date(beforeSleepTime.getEndTime()));
                    String endTime = simpleDateFormat.format(new Date(sleepTime.getStartTime()));
                    if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM) {
                        dayData.add(new Smartband_sleepCalitem(startTime, endTime, 4));
                    } else {
                        dayData.add(new Smartband_sleepCalitem(startTime, endTime, SockActivity.SLEEP_NONE));
                    }
                    // A SLEEP_NONE record for the same gap is appended so that handleSleepData
                    // counts it. It takes the previous record's position, so a gap after an
                    // under-arm record is summed as under-arm time, while the filler item above
                    // follows the next record. From here the list is no longer in time order.
                    mDaySleepDataList.add(new SleepTime(beforeSleepTime.getEndTime(), sleepTime.getStartTime(), SockActivity.SLEEP_NONE, beforeSleepTime.getPosition()));
                }
                String startTime = simpleDateFormat.format(new Date(sleepTime.getStartTime()));
                String endTime = simpleDateFormat.format(new Date(sleepTime.getEndTime()));
                if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM) {
                    dayData.add(new Smartband_sleepCalitem(startTime, endTime, 4));
                } else {
                    dayData.add(new Smartband_sleepCalitem(startTime, endTime, sleepTime.getStatus()));
                }
            }
        }


        chart.setData(dayData);


        // The night side mirrors the day side, with time18Nightoclock and nextTime8oclock as the
        // range and mNightSleepDataList as the source.
        if (mNightSleepDataList.size() > 0) {
            time18Nightoclock=Long.valueOf(mNightSleepDataList.get(0).getStartTime());
            nextTime8oclock=Long.valueOf(mNightSleepDataList.get(mNightSleepDataList.size()-1).getEndTime());
            sleep_night_time_count.setText(countInterval(time18Nightoclock,nextTime8oclock));
            sleep_night_time_count.setVisibility(View.VISIBLE);
        }else{
            sleep_night_time_count.setVisibility(View.INVISIBLE);
        }

        String start2=format.format(Long.valueOf(time18Nightoclock));
        String end2=format.format(Long.valueOf(nextTime8oclock));
        sleep_night_time.setText(start2 + " - " + end2);

        nightData=new ArrayList<>();
        int nightSize = mNightSleepDataList.size();
        // The night loop also stops at the captured size, so the gap records it appends are
        // counted by handleSleepData but never become chart items twice.
        for (int i = 0; i < nightSize; i++) {
            SleepTime sleepTime = mNightSleepDataList.get(i);
            if (i == 0) {
                String startTime = simpleDateFormat.format(new Date(sleepTime.getStartTime()));
                String endTime = simpleDateFormat.format(new Date(sleepTime.getEndTime()));
                if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM) {
                    nightData.add(new Smartband_sleepCalitem(startTime, endTime, 4));
                } else {
                    nightData.add(new Smartband_sleepCalitem(startTime, endTime, sleepTime.getStatus()));
                }
            } else {
                SleepTime beforeSleepTime = mNightSleepDataList.get(i - 1);
                if (beforeSleepTime.getEndTime() != sleepTime.getStartTime()) {
                    String startTime = simpleDateFormat.format(new Date(beforeSleepTime.getEndTime()));
                    String endTime = simpleDateFormat.format(new Date(sleepTime.getStartTime()));
                    if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM) {
                        nightData.add(new Smartband_sleepCalitem(startTime, endTime, 4));
                    } else {
                        nightData.add(new Smartband_sleepCalitem(startTime, endTime, SockActivity.SLEEP_NONE));
                    }
                    mNightSleepDataList.add(new SleepTime(beforeSleepTime.getEndTime(), sleepTime.getStartTime(), SockActivity.SLEEP_NONE, beforeSleepTime.getPosition()));
                }
                String startTime = simpleDateFormat.format(new Date(sleepTime.getStartTime()));
                String endTime = simpleDateFormat.format(new Date(sleepTime.getEndTime()));
                if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM) {
                    nightData.add(new Smartband_sleepCalitem(startTime, endTime, 4));
                } else {
                    nightData.add(new Smartband_sleepCalitem(startTime, endTime, sleepTime.getStatus()));
                }
            }
        }
        chart2.setData(nightData);

    }

    /**
     * Timeline items last built by setSleepDate, sent by onClick as the "list" extra. initView
     * runs setSleepDate before any click can happen, so they are set by then.
     */
    ArrayList<Smartband_sleepCalitem> dayData;
    ArrayList<Smartband_sleepCalitem> nightData;

    /**
     * Formats end minus start as whole days, hours and minutes, dropping seconds. The day part is
     * left out when it is zero. For example, 37,800,000 ms gives "10h30m" and 93,900,000 ms gives
     * "1d2h5m".
     */
    private String countInterval(long mTimeStart,long mTimeEnd){
        String mCountStr="";
        try{

            Long mDiff=mTimeEnd-mTimeStart;//计算差值
            //获取两个日期的时间差
            Long diffDay=mDiff / (1000 * 24 * 3600);
            // Each unit is the total in that unit minus the larger units already taken: for
            // 93,900,000 ms, 26 hours minus 24 gives 2, and 1565 minutes minus 1440 and 120 gives
            // 5.
            Long diffHour=mDiff / (1000 * 3600) - (diffDay*24) ;
            Long diffMinute=mDiff / (1000 * 60) - (diffDay*24*60) - (diffHour*60);

            if (diffDay>0){
                mCountStr=diffDay+"d";
            }
            mCountStr=mCountStr+diffHour+"h"+diffMinute+"m";

        }catch (Exception e){
            e.printStackTrace();
        }

        return  mCountStr;

    }

    /**
     * Totals the durations in both lists by state and writes the ten summary labels. It must
     * follow setSleepDate, whose appended gap records count here as SLEEP_NONE or under-arm time.
     * Position is tested first, so an under-arm record counts once whatever its status. A record
     * whose status matches none of the four tested values is left out of every total.
     */
    private void handleSleepData() {
        mDayDeepSleepTime = 0;
        mDayLightSleepTime = 0;
        mDayAwakeTime = 0;
        mDayNoneTime = 0;
        mDayUnderArmTime = 0;

        mNightDeepSleepTime = 0;
        mNightLightSleepTime = 0;
        mNightAwakeTime = 0;
        mNightNoneTime = 0;
        mNightUnderArmTime = 0;
        if (mDaySleepDataList != null) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
            if (mDaySleepDataList.size() > 0) {
                for (SleepTime sleepTime : mDaySleepDataList) {
                    if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM) {
                        mDayUnderArmTime = mDayUnderArmTime + sleepTime.getEndTime() - sleepTime.getStartTime();
                    } else if (sleepTime.getStatus() == SockActivity.SLEEP_NONE) {
                        mDayNoneTime = mDayNoneTime + sleepTime.getEndTime() - sleepTime.getStartTime();
                    } else if (sleepTime.getStatus() == SockActivity.LIGHT_SLEEP) {
                        mDayLightSleepTime = mDayLightSleepTime + sleepTime.getEndTime() - sleepTime.getStartTime();
                    } else if (sleepTime.getStatus() == SockActivity.DEEP_SLEEP) {
                        mDayDeepSleepTime = mDayDeepSleepTime + sleepTime.getEndTime() - sleepTime.getStartTime();
                    } else if (sleepTime.getStatus() == SockActivity.SLEEP_AWAKE) {
                        mDayAwakeTime = mDayAwakeTime + sleepTime.getEndTime() - sleepTime.getStartTime();
                    }
                }

            }
        }

        if (mNightSleepDataList!=null){
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
            if (mNightSleepDataList.size() > 0) {
                for (SleepTime sleepTime : mNightSleepDataList) {
                    if (sleepTime.getPosition() == SockActivity.POSITION_UNDER_ARM) {
                        mNightUnderArmTime = mNightUnderArmTime + sleepTime.getEndTime() - sleepTime.getStartTime();
                    } else if (sleepTime.getStatus() == SockActivity.SLEEP_NONE) {
                        mNightNoneTime = mNightNoneTime + sleepTime.getEndTime() - sleepTime.getStartTime();
                    } else if (sleepTime.getStatus() == SockActivity.LIGHT_SLEEP) {
                        mNightLightSleepTime = mNightLightSleepTime + sleepTime.getEndTime() - sleepTime.getStartTime();
                    } else if (sleepTime.getStatus() == SockActivity.DEEP_SLEEP) {
                        mNightDeepSleepTime = mNightDeepSleepTime + sleepTime.getEndTime() - sleepTime.getStartTime();
                    } else if (sleepTime.getStatus() == SockActivity.SLEEP_AWAKE) {
                        mNightAwakeTime = mNightAwakeTime + sleepTime.getEndTime() - sleepTime.getStartTime();
                    }
                }

            }
        }

        // Each millisecond total is cast to int before dividing, then shown as whole hours and
        // leftover minutes, with seconds dropped. For example, 5,430,000 ms is 90 minutes and
        // prints as 1 hour 30 min using the resource unit strings.
        int minute = (int) mDayDeepSleepTime/ (60*1000);
        int minute1 = (int) mDayLightSleepTime / (60*1000);
        int minute2 = (int) mDayAwakeTime / (60*1000);
        int minute3 = (int) mDayNoneTime / (60*1000);
        int minute4 = (int) mDayUnderArmTime / (60*1000);
        tv_deep_sleep_day.setText(getString(R.string.deep_sleep)+"："+minute/60+getString(R.string.thing_countdown_hour)+minute%60+getString(R.string.clock_timer_min));
        tv_light_sleep_day.setText(getString(R.string.light_sleep)+"："+minute1/60+getString(R.string.thing_countdown_hour)+minute1%60+getString(R.string.clock_timer_min));
        tv_none_day.setText(getString(R.string.not_worn)+"："+minute3/60+getString(R.string.thing_countdown_hour)+minute3%60+getString(R.string.clock_timer_min));
        tv_awake_day.setText(getString(R.string.awake)+"："+minute2/60+getString(R.string.thing_countdown_hour)+minute2%60+getString(R.string.clock_timer_min));
        tv_under_arm_day.setText(getString(R.string.mode_underarm_2) + ": "+minute4/60+getString(R.string.thing_countdown_hour)+minute4%60+getString(R.string.clock_timer_min));

        int minutenigh = (int) mNightDeepSleepTime/ (60*1000);
        int minute1nigh = (int) mNightLightSleepTime / (60*1000);
        int minute2nigh = (int) mNightAwakeTime / (60*1000);
        int minute3nigh = (int) mNightNoneTime / (60*1000);
        int minute4nigh = (int) mNightUnderArmTime / (60*1000);

        tv_deep_sleep_night.setText(getString(R.string.deep_sleep)+"："+minutenigh/60+getString(R.string.thing_countdown_hour)+minutenigh%60+getString(R.string.clock_timer_min));
        tv_light_sleep_night.setText(getString(R.string.light_sleep)+"："+minute1nigh/60+getString(R.string.thing_countdown_hour)+minute1nigh%60+getString(R.string.clock_timer_min));
        tv_none_night.setText(getString(R.string.not_worn)+"："+minute3nigh/60+getString(R.string.thing_countdown_hour)+minute3nigh%60+getString(R.string.clock_timer_min));
        tv_awake_night.setText(getString(R.string.awake)+"："+minute2nigh/60+getString(R.string.thing_countdown_hour)+minute2nigh%60+getString(R.string.clock_timer_min));
        tv_under_arm_night.setText(getString(R.string.mode_underarm_2) + ": "+ minute4nigh/60+getString(R.string.thing_countdown_hour)+minute4nigh%60+getString(R.string.clock_timer_min));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate.
        mBind.unbind();
    }

    /**
     * Taps are enabled so selecting a candle reaches the listener registered in setHeartFootData.
     * Drag and scale are off, so the 24 candles stay in view.
     */
    private void initHeartFootChart() {
        mCandleChartHeartFoot.setTouchEnabled(true);
        mCandleChartHeartFoot.setDragEnabled(false);
        mCandleChartHeartFoot.setScaleEnabled(false);
        Legend l = mCandleChartHeartFoot.getLegend();
        l.setEnabled(false);
        mCandleChartHeartFoot.setBackgroundColor(Color.WHITE);
        mCandleChartHeartFoot.getDescription().setEnabled(false);
        mCandleChartHeartFoot.setGridBackgroundColor(Color.WHITE);
        mCandleChartHeartFoot.setDrawGridBackground(false);
        XAxis xAxis = mCandleChartHeartFoot.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#FF809FB8"));
        xAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        // The x values run from 8 to 31. The formatter below prints only even hours and folds
        // values from 24 upward back to clock hours.
        xAxis.setLabelCount(23);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Examples: 10 shows "10", 26 shows "2", and 9 shows nothing, because odd hours
                // get no label.
                int v = (int) value;
                if (v % 2 == 0) {
                    if (v >= 24) {
                        return String.valueOf(Math.round(value - 24));

                    } else {
                        return String.valueOf(Math.round(value));

                    }
                } else {
                    return "";
                }
            }
        });

        YAxis leftAxis = mCandleChartHeartFoot.getAxisLeft();
        // Forcing 5 labels across 0–200 puts ticks at 0, 50, 100, 150 and 200.
        leftAxis.setLabelCount(5, true);
        leftAxis.setTextColor(Color.parseColor("#FF809FB8"));
        leftAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        leftAxis.setGridColor(Color.parseColor("#FF809FB8"));
        YAxis rightAxis = mCandleChartHeartFoot.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setAxisMaximum(200);
        leftAxis.setAxisMinimum(0);
        // Reloads the data now that the axes are set. This also registers the selection listener
        // again with the new sets.
        setHeartFootData();
        mCandleChartHeartFoot.invalidate();
    }

    /**
     * Builds two candle sets over x = 8..31 for the day in mDate. Each x is one clock hour: 8–23
     * of mDate's day, and 24–31 for hours 0–7 of the next day. Each hour's DAO readings form one
     * candle from their minimum to their maximum. The query with argument 1 fills set1, the one
     * with argument 2 fills set2, and one average covers both.
     */
    private void setHeartFootData() {
        ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();
        double sum = 0.0;
        double index = 0.0;
        for (int i = 8; i < 32; i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            List<HourHeart> hourHearts = new ArrayList<>();
            if (i < 24) {
                // Calendar.MONTH is zero-based, so 1 is added for the DAO. Hours 24–31 read the
                // date 24 hours later, so the year and month roll over: for 31 December, x = 25
                // queries 1 January at hour 1.
                hourHearts.addAll(mHourHeartDao.queryByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), i, 1, uuid));
            } else {
                c.setTimeInMillis(mDate.getTime() + 24 * 60 * 60 * 1000);
                hourHearts.addAll(mHourHeartDao.queryByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), i - 24, 1, uuid));
            }
            if(hourHearts.size()> 0) {
                // offset only feeds the log lines. The real effect of this loop is to add every
                // reading into sum and index, which the second loop keeps adding to.
                float offset = 1f/(hourHearts.size()+1);
                for(int l = 0; l < hourHearts.size(); l ++) {
                    Log.d(TAG, "heart add x value::" + (i + l * offset));
                    Log.d(TAG, "heart add y value::" + hourHearts.get(l).getValue());
                    sum += hourHearts.get(l).getValue();
                    index++;
                }
            }
            List<Integer> collect = hourHearts.stream().map(HourHeart::getValue).collect(Collectors.toList());

            // The candle's low and open are the minimum and its high and close are the maximum, so
            // it is drawn as a box spanning the hour's readings. An empty hour gets -10 for all
            // four values, which lies below the axis minimum of 0 and fails the > 0 test in the
            // selection listener.
            float max=0,min=0;
            if (collect.size() > 0) {
                min = Collections.min(collect);
                max = Collections.max(collect);
            } else {
                min = -10;
                max = -10;
            }
            yVals1.add(new CandleEntry(
                    i, max,
                    min,
                    min, max
            ));
        }

        CandleDataSet set1 = new CandleDataSet(yVals1, "Data Set");
        set1.setDrawIcons(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDecreasingColor(Color.parseColor("#FF668CC4"));
        set1.setIncreasingColor(Color.parseColor("#FF668CC4"));
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setNeutralColor(Color.parseColor("#FF668CC4"));
        set1.setDrawValues(false);

        ArrayList<CandleEntry> yVals2 = new ArrayList<CandleEntry>();
        for (int i = 8; i < 32; i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            List<HourHeart> hourHearts = new ArrayList<>();
            if (i < 24) {
                hourHearts.addAll(mHourHeartDao.queryByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), i, 2, uuid));
            } else {
                c.setTimeInMillis(mDate.getTime() + 24 * 60 * 60 * 1000);
                hourHearts.addAll(mHourHeartDao.queryByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), i - 24, 2, uuid));
            }
            Log.d(TAG, "SIZE:" + hourHearts.size());
            if(hourHearts.size() >0) {
                float offset = 1f/(hourHearts.size()+1);
                for(int l = 0; l < hourHearts.size(); l ++) {
                    Log.d(TAG, "add heart x value::" + (i + l * offset));
                    Log.d(TAG, "add heart y value::" + hourHearts.get(l).getValue());
                    sum += hourHearts.get(l).getValue();
                    index++;
                }
            } else {
                Log.d(TAG, "add heart x value:"+i);
            }
            List<Integer> collect = hourHearts.stream().map(HourHeart::getValue).collect(Collectors.toList());

            float max=0,min=0;
            if (collect.size() > 0) {
                min = Collections.min(collect);
                max = Collections.max(collect);
            } else {
                min = -10;
                max = -10;
            }
            yVals2.add(new CandleEntry(
                    i, max,
                    min,
                    min, max
            ));
        }
        // sum can only be non-zero when index is too, so this is really a test on index. The
        // result is the plain mean of all readings from both sets: 60, 70 and 80 give 70.
        if (index!=0||sum!=0){
            String s = nf.format(sum/index);
            tv_avg_heart_foot.setText(String.format(getString(R.string.tv_chat_heart_avearge), s));
        }else{
            tv_avg_heart_foot.setText(String.format(getString(R.string.tv_chat_heart_avearge), "0"));
        }

        CandleDataSet set2 = new CandleDataSet(yVals2, "Data Set2");
        set2.setDrawIcons(false);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setDecreasingColor(Color.parseColor("#FFF9C626"));
        set2.setIncreasingColor(Color.parseColor("#FFF9C626"));
        set2.setIncreasingPaintStyle(Paint.Style.FILL);
        set2.setDecreasingPaintStyle(Paint.Style.FILL);
        set2.setNeutralColor(Color.parseColor("#FFF9C626"));
        set2.setDrawValues(false);

        mCandleChartHeartFoot.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entries were added in order for x = 8..31, so x - 8 is the entry index. Tapping
                // x = 25 reads index 17 of each set and shows the time as "1:00-2:00".
                CandleEntry se=set2.getEntryForIndex((int)e.getX()-8);
                Log.d("LWC", "onValueSelected: x=" + e.getX() + "  " + se.getOpen() + " high=" + se.getClose());
                StringBuilder sb0 = new StringBuilder();
                String s1 = Math.round(e.getX())%24 + ":00-" + (Math.round(e.getX())%24+1) + ":00   ";
                sb0.append(s1);

                StringBuilder sb = new StringBuilder();
                // set2 values are shown after the mode_underarm_2 label and set1 values after
                // mode_foot2. A -10 placeholder, or a reading of 0, fails the > 0 test and leaves
                // the label bare.
                if(se.getOpen() > 0 && se.getClose() > 0) {
                    sb.append(getString(R.string.mode_underarm_2) + "：");
                    String s2 = Math.round(se.getOpen()) + "-" + Math.round(se.getClose());
                    sb.append(s2);
                } else {
                    sb.append(getString(R.string.mode_underarm_2));
                }

                CandleEntry se2=set1.getEntryForIndex((int)e.getX()-8);
                Log.d("LWC", "onValueSelected: x=" + e.getX() + "  " + se.getOpen() + " high=" + se.getClose());
                StringBuilder sb2 = new StringBuilder();
                if (se2.getOpen() > 0 && se2.getClose() > 0) {
                    sb2.append(getString(R.string.mode_foot2) + "：");
                    String s3 = Math.round(se2.getOpen()) + "-" + Math.round(se2.getClose());
                    sb2.append(s3);
                } else {
                    sb2.append(getString(R.string.mode_foot2));
                }

                tv_heart_time.setText(sb0.toString());
                tv_heart_foot.setText(sb2.toString());
                tv_heart_under_arm.setText(sb.toString());
            }

            @Override
            public void onNothingSelected() {
                Log.i("Nothing selected", "Nothing selected.");
            }
        });
        // set2 goes in first and set1 second. Both have one candle at each x, so the two sets
        // overlap on the same positions.
        CandleData data = new CandleData(set2);
        data.addDataSet(set1);

        mCandleChartHeartFoot.setData(data);
        mCandleChartHeartFoot.invalidate();
    }

    /**
     * Same chart setup as the heart chart, but with 24 x labels and no call to
     * setAvoidFirstLastClipping.
     */
    private void initTemperatureFootChart() {
        mCandleChartTemperatureFoot.setTouchEnabled(true);
        mCandleChartTemperatureFoot.setDragEnabled(false);
        mCandleChartTemperatureFoot.setScaleEnabled(false);
        Legend l = mCandleChartTemperatureFoot.getLegend();
        l.setEnabled(false);
        mCandleChartTemperatureFoot.setBackgroundColor(Color.WHITE);
        mCandleChartTemperatureFoot.getDescription().setEnabled(false);
        mCandleChartTemperatureFoot.setGridBackgroundColor(Color.WHITE);
        mCandleChartTemperatureFoot.setDrawGridBackground(false);
        XAxis xAxis = mCandleChartTemperatureFoot.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#FF809FB8"));
        xAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(24);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int v = (int) value;
                if (v % 2 == 0) {
                    if (v >= 24) {
                        return String.valueOf(Math.round(value - 24));

                    } else {
                        return String.valueOf(Math.round(value));

                    }
                } else {
                    return "";
                }
            }
        });
        YAxis leftAxis = mCandleChartTemperatureFoot.getAxisLeft();
        // Six forced labels across 0–50 put ticks every 10 degrees.
        leftAxis.setLabelCount(6, true);
        leftAxis.setTextColor(Color.parseColor("#FF809FB8"));
        leftAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        YAxis rightAxis = mCandleChartTemperatureFoot.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setAxisMaximum(50);
        leftAxis.setAxisMinimum(0);
        setTemperatureFootData();
        mCandleChartTemperatureFoot.invalidate();
    }

    /**
     * Walks the same hours as setHeartFootData, but stored values are tenths of a degree. The
     * candles divide the minimum and maximum by 10, so 365 becomes 36.5, while sum keeps the raw
     * tenths.
     */
    private void setTemperatureFootData() {
        ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();
        double sum = 0.0;
        double index = 0.0;
        for (int i = 8; i < 32; i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            List<HourTemp> Temps = new ArrayList<>();
            if (i < 24) {
                Temps.addAll(mHourTempDao.queryByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), i, 1, uuid));
            } else {
                c.setTimeInMillis(mDate.getTime() + 24 * 60 * 60 * 1000);
                Temps.addAll(mHourTempDao.queryByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), i - 24, 1, uuid));
            }
            List<Integer> collect = Temps.stream().map(HourTemp::getValue).collect(Collectors.toList());
            float max = 0, min = 0;
            if (collect.size() > 0) {
                min = Collections.min(collect) / 10f;
                max = Collections.max(collect) / 10f;
            } else {
                min = -10;
                max = -10;
            }


            // offset only feeds the log lines below, as in the heart loader.
            float offset = 1f / (Temps.size() + 1);
            yVals1.add(new CandleEntry(
                    i, max,
                    min,
                    min, max
            ));

            Log.d(TAG, "SIZE:" + Temps.size());
            if (Temps.size() > 0) {

                for (int l = 0; l < Temps.size(); l++) {
                    Log.d(TAG, "temp add x value::" + (i + l * offset));
                    Log.d(TAG, "temp add y value::" + Temps.get(l).getValue());

                    sum += Temps.get(l).getValue();
                    index++;
                }
            } else {
                Log.d(TAG, "temp add x value:" + i);


            }
        }

        CandleDataSet set1 = new CandleDataSet(yVals1, "Data Set");
        set1.setDrawIcons(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDecreasingColor(Color.parseColor("#FF668CC4"));
        set1.setIncreasingColor(Color.parseColor("#FF668CC4"));
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setNeutralColor(Color.parseColor("#FF668CC4"));
        set1.setDrawValues(false);

        ArrayList<CandleEntry> yVals2 = new ArrayList<CandleEntry>();
        for (int i = 8; i < 32; i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            List<HourTemp> Temps = new ArrayList<>();
            if (i < 24) {
                Temps.addAll(mHourTempDao.queryByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), i, 2, uuid));
            } else {
                c.setTimeInMillis(mDate.getTime() + 24 * 60 * 60 * 1000);
                Temps.addAll(mHourTempDao.queryByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), i - 24, 2, uuid));
            }
            List<Integer> collect = Temps.stream().map(HourTemp::getValue).collect(Collectors.toList());

            float max = 0, min = 0;
            if (collect.size() > 0) {
                min = Collections.min(collect) / 10f;
                max = Collections.max(collect) / 10f;
            } else {
                min = -10;
                max = -10;
            }
            float offset = 1f / (Temps.size() + 1);
            yVals2.add(new CandleEntry(
                    i, max,
                    min,
                    min, max
            ));

            Log.d(TAG, "SIZE:" + Temps.size());
            if (Temps.size() > 0) {

                for (int l = 0; l < Temps.size(); l++) {
                    Log.d(TAG, "add tmp x value::" + (i + l * offset));
                    Log.d(TAG, "add tmp y value::" + Temps.get(l).getValue());
                    sum += Temps.get(l).getValue();
                    index++;
                }
            } else {
                Log.d(TAG, "add tmp x value:" + i);


            }
        }
        // Divides by index * 10 because sum holds raw tenths: readings 365 and 371 give 736 / 20 =
        // 36.8.
        if (index!=0||sum!=0){
            String s =nf.format(sum/(index*10f)) ;
            tv_avg_temp_foot.setText(String.format(getString(R.string.tv_chat_temperature_avearge), String.valueOf(s)));
        }else{
            tv_avg_temp_foot.setText(String.format(getString(R.string.tv_chat_temperature_avearge), "0"));
        }
        CandleDataSet set2 = new CandleDataSet(yVals2, "Data Set2");
        set2.setDrawIcons(false);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setDecreasingColor(Color.parseColor("#FFF9C626"));
        set2.setIncreasingColor(Color.parseColor("#FFF9C626"));
        set2.setIncreasingPaintStyle(Paint.Style.FILL);
        set2.setDecreasingPaintStyle(Paint.Style.FILL);
        set2.setNeutralColor(Color.parseColor("#FFF9C626"));
        set2.setDrawValues(false);

        // As in the heart chart, set2 is the first data set and set1 the second, on shared x
        // positions.
        CandleData data = new CandleData(set2);
        data.addDataSet(set1);
        mCandleChartTemperatureFoot.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Unlike the heart listener, set1 feeds the foot label here and set2 feeds the
                // under-arm label. Both show one decimal through %.1f.
                CandleEntry se=set1.getEntryForIndex((int)e.getX()-8);
                StringBuilder sb0 = new StringBuilder();
                String s1 = Math.round(e.getX())%24 + ":00-" + (Math.round(e.getX())%24+1) + ":00   ";
                sb0.append(s1);
                StringBuilder sb2 = new StringBuilder();
                Log.d("LWC", "onValueSelected: x=" + e.getX() + "  " + se.getOpen() + " high=" + se.getClose());
                if(se.getOpen() > 0 && se.getClose() > 0) {
                    sb2.append(getString(R.string.mode_foot2) + "：");
                    String s2 = String.format("%.1f", se.getOpen()) + "-" + String.format("%.1f", se.getClose());
                    sb2.append(s2);
                } else {
                    sb2.append(getString(R.string.mode_foot2));
                }
                CandleEntry se2 = set2.getEntryForIndex((int)e.getX()-8);
                Log.d("LWC", "onValueSelected: x=" + e.getX() + "  " + se.getOpen() + " high=" + se.getClose());
                StringBuilder sb = new StringBuilder();
                if (se2.getOpen() > 0 && se2.getClose() > 0) {
                    sb.append(getString(R.string.mode_underarm_2) + "：");
                    String s3 = String.format("%.1f", se2.getOpen()) + "-" + String.format("%.1f", se2.getClose());
                    sb.append(s3);
                } else {
                    sb.append(getString(R.string.mode_underarm_2));
                }
                tv_temperature_time.setText(sb0.toString());
                tv_temperature_foot.setText(sb2.toString());
                tv_temperature_under_arm.setText(sb.toString());
            }

            @Override
            public void onNothingSelected() {
                Log.i("Nothing selected", "Nothing selected.");
            }
        });
        mCandleChartTemperatureFoot.setData(data);
        mCandleChartTemperatureFoot.invalidate();
    }

    /**
     * Same chart setup as the others. The axis runs from 0 to 120 with 7 forced labels, so ticks
     * fall every 20.
     */
    private void initBloodChart() {
        mCandleChartBlood.setTouchEnabled(true);
        mCandleChartBlood.setDragEnabled(false);
        mCandleChartBlood.setScaleEnabled(false);
        Legend l = mCandleChartBlood.getLegend();
        l.setEnabled(false);
        mCandleChartBlood.setBackgroundColor(Color.WHITE);
        mCandleChartBlood.getDescription().setEnabled(false);
        mCandleChartBlood.setGridBackgroundColor(Color.WHITE);
        mCandleChartBlood.setDrawGridBackground(false);
        XAxis xAxis = mCandleChartBlood.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#FF809FB8"));
        xAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(24);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int v = (int) value;
                if (v % 2 == 0) {
                    if (v >= 24) {
                        return String.valueOf(Math.round(value - 24));

                    } else {
                        return String.valueOf(Math.round(value));

                    }
                } else {
                    return "";
                }
            }
        });
        YAxis leftAxis = mCandleChartBlood.getAxisLeft();
        leftAxis.setLabelCount(7, true);
        leftAxis.setTextColor(Color.parseColor("#FF809FB8"));
        leftAxis.setAxisLineColor(Color.parseColor("#FF809FB8"));
        leftAxis.setGridColor(Color.parseColor("#FF809FB8"));


        YAxis rightAxis = mCandleChartBlood.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setAxisMaximum(120);
        leftAxis.setAxisMinimum(0);
        setBloodData();
        mCandleChartBlood.invalidate();
    }

    /**
     * Single-set version of the hourly loader. Only argument 1 is queried, values are used
     * undivided, and empty hours get the -10 placeholder.
     */
    private void setBloodData() {
        ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();
        double sum = 0.0;
        double index = 0.0;
        for (int i = 8; i < 32; i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            List<HourBlood> Bloods = new ArrayList<>();
            if (i < 24) {
                Bloods.addAll(mHourBloodDao.queryByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), i, 1, uuid));
            } else {
                c.setTimeInMillis(mDate.getTime() + 24 * 60 * 60 * 1000);
                Bloods.addAll(mHourBloodDao.queryByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), i - 24, 1, uuid));
            }
            List<Integer> collect = Bloods.stream().map(HourBlood::getValue).collect(Collectors.toList());
            float max = 0, min = 0;
            if (collect.size() > 0) {
                min = Collections.min(collect);
                max = Collections.max(collect);
            } else {
                min = -10;
                max = -10;
            }
            float offset = 1f/(Bloods.size()+1);
            yVals1.add(new CandleEntry(
                    i, max,
                    min,
                    min, max
            ));

            Log.d(TAG, "blood SIZE:" + Bloods.size());
            if (Bloods.size() > 0) {
                for (int l = 0; l < Bloods.size(); l ++) {
                    Log.d(TAG, "blood add x value::" + (i + l * offset));
                    Log.d(TAG, "blood add y value::" + Bloods.get(l).getValue());
                    sum += Bloods.get(l).getValue();
                    index++;
                }
            } else {
                Log.d(TAG, "blood add x value:" + i);
            }
        }
        // Plain mean of every reading found. The second format argument supplies the percent sign
        // to the resource pattern.
        if (index!=0||sum!=0){
            String s =nf.format(sum/index) ;
            tv_avg_blood.setText(String.format(getString(R.string.tv_chat_blood_avearge), s, "%"));
        }else{
            tv_avg_blood.setText(String.format(getString(R.string.tv_chat_blood_avearge), "0", "%"));
        }

        CandleDataSet set1 = new CandleDataSet(yVals1, "Data Set");
        // The listener updates only the time and foot labels. tv_blood_under_arm keeps the text
        // set by initView or onClickDate.
        mCandleChartBlood.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // x - 8 maps x = 8..31 to entry index 0..23, as in the other charts. The set is
                // styled after this listener is registered, but it is the same object, so taps
                // read the final entries.
                CandleEntry se=set1.getEntryForIndex((int)e.getX()-8);
                Log.d("LWC", "onValueSelected: x=" + e.getX() + "  " + se.getOpen() + " high=" + se.getClose());
                String s1 = Math.round(e.getX())%24 + ":00-" + (Math.round(e.getX())%24+1) + ":00";
                tv_blood_time.setText(s1);
                if(se.getOpen() > 0 && se.getClose() > 0) {
                    String s2 = Math.round(se.getOpen()) + "-" + Math.round(se.getClose());
                    tv_blood_foot.setText(getString(R.string.mode_foot2) + "：" + s2);
                } else {
                    tv_blood_foot.setText(getString(R.string.mode_foot2));
                }
            }

            @Override
            public void onNothingSelected() {
                Log.i("Nothing selected", "Nothing selected.");
            }
        });
        set1.setDrawIcons(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDecreasingColor(Color.parseColor("#FF668CC4"));
        set1.setIncreasingColor(Color.parseColor("#FF668CC4"));
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setNeutralColor(Color.parseColor("#FF668CC4"));
        set1.setDrawValues(false);

        // The one set becomes the chart's only data, replacing whatever the previous load had
        // shown.
        CandleData data = new CandleData(set1);

        mCandleChartBlood.setData(data);
        mCandleChartBlood.invalidate();
    }
}
