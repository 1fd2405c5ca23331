/*
 * Shows a camera's sleep report: a seven-day bar chart of sleep hours plus one day's totals,
 * longest sleep and cry and smile counts. onCreate marks today's midnight, binds the views,
 * registers a device listener and then publishes a query on data point "231". The first query is
 * "AA" (the seven-day summary), and its success chains an "A0" (today) query. The device answers
 * through onDpUpdate, and handleSleepReport parses the comma-separated reply into either the chart
 * or the day panel. Tapping a bar asks for that day's detail. The sleep-switch value and the
 * latest reply string are cached from the home detail and from data point updates.
 */
package com.tuya.smart.android.demo.camera;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.view.Histogram;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SleepReportActivity extends BaseActivity implements View.OnClickListener {
    //摄像机开启/关闭哄睡功能
    public static final String SLEEP_COUNT_SWITCH = "250";

    //哄睡功能名称
    public static final String SLEEP_COUNT_SWITCH_NAME = "sleep_onoff";

    //睡眠统计ask_camera
    public static final String SLEEP_COUNT_DATA = "231";

    //睡眠统计名称
    public static final String SLEEP_COUNT_DATA_NAME = "ask_camera";


    /**
     * Helper for the camera's data points, built from devId in initDeviceControl.
     */
    private IThingIPCDpHelper mTuyaCameraDevice;
    /**
     * P2P camera object taken from the application or, if absent there, created and stored back on
     * the application so it is shared.
     */
    private IThingSmartCameraP2P mCameraP2P;
    /**
     * Device handle used to publish queries and receive replies; it is unregistered and destroyed
     * in onDestroy.
     */
    private IThingDevice iTuyaDevice;
    private String devId;

    private Unbinder unbinder;

    @BindView(R.id.chart1)
    Histogram chart1;
    @BindView(R.id.chart2)
    Histogram chart2;
    @BindView(R.id.chart3)
    Histogram chart3;
    @BindView(R.id.chart4)
    Histogram chart4;
    @BindView(R.id.chart5)
    Histogram chart5;
    @BindView(R.id.chart6)
    Histogram chart6;
    @BindView(R.id.chart7)
    Histogram chart7;
    @BindView(R.id.tv_x_1)
    TextView tv_x_1;
    @BindView(R.id.tv_x_2)
    TextView tv_x_2;
    @BindView(R.id.tv_x_3)
    TextView tv_x_3;
    @BindView(R.id.tv_x_4)
    TextView tv_x_4;
    @BindView(R.id.tv_x_5)
    TextView tv_x_5;
    @BindView(R.id.tv_x_6)
    TextView tv_x_6;
    @BindView(R.id.tv_x_7)
    TextView tv_x_7;
    @BindView(R.id.tv_y_1)
    TextView tv_y_1;
    @BindView(R.id.tv_y_2)
    TextView tv_y_2;
    @BindView(R.id.tv_y_3)
    TextView tv_y_3;
    @BindView(R.id.tv_y_4)
    TextView tv_y_4;
    @BindView(R.id.tv_y_5)
    TextView tv_y_5;
    @BindView(R.id.tv_y_6)
    TextView tv_y_6;
    @BindView(R.id.tv_y_7)
    TextView tv_y_7;
    @BindView(R.id.tv_y_8)
    TextView tv_y_8;
    @BindView(R.id.tv_y_9)
    TextView tv_y_9;
    @BindView(R.id.tv_y_10)
    TextView tv_y_10;
    @BindView(R.id.tv_y_11)
    TextView tv_y_11;
    @BindView(R.id.tv_y_12)
    TextView tv_y_12;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_sleep_total_time)
    TextView tv_sleep_total_time;
    @BindView(R.id.tv_sleep_max_time)
    TextView tv_sleep_max_time;
    @BindView(R.id.tv_sleep_cry_count)
    TextView tv_sleep_cry_count;
    @BindView(R.id.tv_sleep_smile_count)
    TextView tv_sleep_smile_count;
    Histogram[] chartViews;
    TextView[] dayViews;
    TextView[] unitViews;

    /**
     * Sleep switch value, filled from the home detail ("250") or from updates keyed "sleep_onoff".
     */
    boolean sleepCountState = false;
    /**
     * Last raw report string, from the home detail ("231") or from updates keyed "ask_camera".
     */
    String sleepCountData;
    /**
     * Set to today's midnight in onCreate; initView derives the seven bar labels from it.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Index i of A0..A7 means i days before today, and index 8, "AA", means the seven-day summary.
     * handleSleepReport turns a reply's tag back into this index.
     */
    String[] dayItems = {"A0", "A1", "A2", "A3", "A4", "A5", "A6", "A7","AA"};
    int mCurrentYear;
    int mCurrentMonth;
    int mCurrentDay;
    //AA 表示查询七天数据  A0~A7 表示查询每天的数据
    Histogram.ChartData[] chartDatas = new Histogram.ChartData[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_sleep_report);
        unbinder = ButterKnife.bind(this);
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Hour, minute and second are zeroed so the day offsets subtracted later land on midnight
        // boundaries.
        calendar.set(mCurrentYear, mCurrentMonth, mCurrentDay, 0, 0, 0);
        initToolbar();
        initTitle();
        // Device setup must come before setSleepCountTime, which publishes through iTuyaDevice.
        // initView must fill chartViews and unitViews before a reply reaches handleSleepReport.
        initDeviceControl();
        initView();
        setSleepCountTime(dayItems[8]);
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        mToolBar.setTitleTextColor(Color.WHITE);

    }

    private void initDeviceControl() {
        // Null if the caller gave no "devId" extra.
        devId = getIntent().getStringExtra("devId");
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        IThingIPCCore cameraInstance = ((TuyaSmartApp) getApplication()).getCameraInstance();
        if (cameraInstance != null) {
            mCameraP2P = ((TuyaSmartApp) getApplication()).getCameraP2P();
            if (mCameraP2P == null) {
                // 创建一个新的ThingSmartCamera实例
                mCameraP2P = cameraInstance.createCameraP2P(devId);

                // 将实例保存在应用层
                ((TuyaSmartApp) getApplication()).setCameraP2P(mCameraP2P);
            }
        }
        // Replies to queries arrive only through this listener, so it is registered before the
        // first query below.
        iTuyaDevice.registerDeviceListener(deviceListener);
    }

    private void initView() {
        getSleepCountState();
        // Calendar.MONTH is zero-based, hence the +1; month and day are padded to two digits.
        tv_date.setText(mCurrentYear + "." + String.format("%02d", mCurrentMonth + 1) + "." + String.format("%02d", mCurrentDay));
        chartViews = new Histogram[]{chart1, chart2, chart3, chart4, chart5, chart6, chart7};
        dayViews = new TextView[]{tv_x_1, tv_x_2, tv_x_3, tv_x_4, tv_x_5, tv_x_6, tv_x_7};
        // For i=1 today goes into dayViews[6]; for i=7, six days back goes into dayViews[0].
        // Labels therefore run oldest on the left to newest on the right. calendar.getTime()
        // returns a fresh Date, so calendar itself is not moved.
        for (int i = 1; i <= dayViews.length; i++) {
            Date date = calendar.getTime();
            long time = date.getTime();
            // Example: i=3 subtracts 2 × 86400000 ms, and that label lands in dayViews[4]. The
            // largest offset, 6 × 86400000, still fits in an int.
            time = time - (i - 1) * 86400000;
            date.setTime(time);
            Calendar instance1 = Calendar.getInstance();
            instance1.setTime(date);
            dayViews[7 - i].setText((instance1.get(Calendar.MONTH) + 1) + "/" + String.format("%02d", instance1.get(Calendar.DAY_OF_MONTH)));
        }
        unitViews = new TextView[]{tv_y_1, tv_y_2, tv_y_3, tv_y_4, tv_y_5, tv_y_6, tv_y_7, tv_y_8, tv_y_9, tv_y_10, tv_y_11, tv_y_12};
    }

    /**
     * Reloads the current home and scans its device list for devId, caching the switch ("250") and
     * the report ("231") by data point id. Only fields change, no view is updated, and errors are
     * ignored.
     */
    public void getSleepCountState() {
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                for (DeviceBean deviceBean : bean.getDeviceList()) {
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> dps = deviceBean.getDps();
                        if (dps.get(SLEEP_COUNT_SWITCH) != null) {
                            // The cast throws if the stored value is not a Boolean.
                            sleepCountState = (boolean) dps.get(SLEEP_COUNT_SWITCH);
                        }
                        if (dps.get(SLEEP_COUNT_DATA) != null) {
                            sleepCountData = (String) dps.get(SLEEP_COUNT_DATA);
                        }
                        break;
                    }
                }

            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
            iTuyaDevice.onDestroy();
        }
    }

    /**
     * The reply is comma-separated, with split[1] as the tag and numbers in hex. A day reply needs
     * at least six fields: [3] cry count, [4] smile count, [5] total seconds, and from [6] on,
     * "x_seconds" entries. Field [2] is only logged. An "AA" reply carries daily seconds in
     * [5]..[11]. Replies with three or fewer fields, or unknown tags, are ignored.
     */
    private void handleSleepReport(String value) {
        String[] split = value.split(",");
        int length = split.length;
        if (split.length > 2) {
            int count = -1;
            String sub = split[1];
            for (int i = 0; i < dayItems.length; i++) {
                if (sub.equals(dayItems[i])) {
                    count = i;
                    break;
                }
            }
            // Example: "…,A2,…" gives count 2, so the panel describes the day two days before
            // today.
            if (count > -1 && count <= 7 && length > 5) {
                // A0~A7：距今天 count 天的单日数据
                long temp = Long.parseLong(split[2], 0x10);
                Calendar today = Calendar.getInstance();
                today.set(mCurrentYear, mCurrentMonth, mCurrentDay, 0, 0, 0);
                Date date = today.getTime();
                // Epoch seconds of today's midnight; count is at most 7, so the day offset fits in
                // an int.
                long todayTime = date.getTime() / 1000;
                long time = todayTime - count * 24 * 60 * 60;
                Log.d("SleepReport", "weeHours:" + temp + "   " + todayTime + "time:" + time);
                tv_date.setText(mCurrentYear + "." + String.format("%02d", mCurrentMonth + 1) + "." + String.format("%02d", mCurrentDay));
                tv_sleep_total_time.setText(timeConversion(Long.parseLong(split[5], 0x10)));
                long maxTime = 0;
                // Detail entries not split into exactly two parts by "_" are skipped. With no
                // valid entries the longest sleep shows "00:00".
                for (int i = 6; i < length; i++) {
                    String[] sleepDetailSplit = split[i].split("_");
                    if (sleepDetailSplit.length == 2) {
                        long curTime = Long.parseLong(sleepDetailSplit[1], 0x10);
                        if (curTime > maxTime) {
                            maxTime = curTime;
                        }
                    }
                }
                tv_sleep_max_time.setText(timeConversion(maxTime));
                tv_sleep_cry_count.setText(Long.parseLong(split[3], 0x10) + "");
                tv_sleep_smile_count.setText(Long.parseLong(split[4], 0x10) + "");
                date.setTime(time * 1000);
                Calendar instance1 = Calendar.getInstance();
                instance1.setTime(date);
                // Replaces the today date set above with the queried day.
                tv_date.setText(instance1.get(Calendar.YEAR) + "." + String.format("%02d", instance1.get(Calendar.MONTH) + 1) + "." + String.format("%02d", instance1.get(Calendar.DAY_OF_MONTH)));
            } else if (count == 8) {
                double maxH = 0;
                for (int i = 5; i < 12; i++) {
                    if (i < length) {
                        // Fields are stored in reverse, so split[5] goes to chartDatas[6]
                        // (rightmost bar, today) and split[11] to chartDatas[0]. Example: with 9
                        // fields, [5]..[8] fill chartDatas[6]..[3], and chartDatas[2]..[0] get
                        // empty data.
                        chartDatas[11 - i] = sencondToChartData(Long.parseLong(split[i], 0x10));
                        if (chartDatas[11 - i].getData() > maxH) {
                            maxH = chartDatas[11 - i].getData();
                        }
                    } else {
                        chartDatas[11 - i] = new Histogram.ChartData();
                    }
                }
                // If any day exceeds 12 hours, e.g. 13.5, the axis spans 24 with labels 2, 4, …,
                // 24; otherwise it spans 12 with labels 1..12.
                boolean b = maxH > 12;
                for (int i = 0; i < chartDatas.length; i++) {
                    chartViews[i].setData(chartDatas[i], b ? 24 : 12, false);
                }
                for (int i = 0; i < unitViews.length; i++) {
                    if (b) {
                        unitViews[i].setText("" + ((i + 1) * 2));
                    } else {
                        unitViews[i].setText("" + ((i + 1)));
                    }
                }

            }
        }
    }

    /**
     * The bar height is seconds as fractional hours; the label is "h:mm" with leftover seconds
     * dropped. Example: 3725 gives height ≈1.035 and text "1:02"; 600 gives "0:10".
     */
    public Histogram.ChartData sencondToChartData(long value) {
        Histogram.ChartData chartData = new Histogram.ChartData();
        chartData.setData(value / 3600.0);
        int hour = 0;
        int minute;
        int getSecond = (int) value;
        int hourR = getSecond % 3600;
        if (value >= 3600) {
            hour = getSecond / 3600;
            minute = hourR != 0 ? hourR / 60 : 0;
        } else {
            minute = getSecond / 60;
        }
        chartData.setText(hour + ":" + (minute < 10 ? ("0" + minute) : (minute)));
        return chartData;
    }

    /**
     * Same split into hours and minutes, but hours are padded too. Example: 3725 gives "01:02" and
     * 45000 gives "12:30". The value is cast to int before dividing.
     */
    public String timeConversion(long value) {
        int hour = 0;
        int minute;
        int getSecond = (int) value;
        int hourR = getSecond % 3600;
        if (value >= 3600) {
            hour = getSecond / 3600;
            minute = hourR != 0 ? hourR >= 60 ? hourR / 60 : 0 : 0;
        } else {
            minute = getSecond / 60;
        }
        return (hour < 10 ? ("0" + hour) : (hour)) + ":" + (minute < 10 ? ("0" + minute) : (minute));
    }

    /**
     * chart1 is the leftmost bar (six days ago) and maps to A6; chart7 (today) maps to A0,
     * matching the labels from initView. A7 is never requested here.
     */
    @OnClick({R.id.chart1, R.id.chart2, R.id.chart3, R.id.chart4, R.id.chart5, R.id.chart6, R.id.chart7})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chart1:
                setSleepCountTime(dayItems[6]);
                break;
            case R.id.chart2:
                setSleepCountTime(dayItems[5]);
                break;
            case R.id.chart3:
                setSleepCountTime(dayItems[4]);
                break;
            case R.id.chart4:
                setSleepCountTime(dayItems[3]);
                break;
            case R.id.chart5:
                setSleepCountTime(dayItems[2]);
                break;
            case R.id.chart6:
                setSleepCountTime(dayItems[1]);
                break;
            case R.id.chart7:
                setSleepCountTime(dayItems[0]);
                break;
        }
    }

    /**
     * Publishes {"231": value} to the device. The data itself comes back later through
     * deviceListener, not through this callback. Success here only means the query was sent. A
     * failed query shows a toast.
     */
    public synchronized void setSleepCountTime(String value) {
        Map<String, Object> publishMap = new HashMap<>();
        publishMap.put(SLEEP_COUNT_DATA, value);
        iTuyaDevice.publishDps(JSONObject.toJSONString(publishMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(SleepReportActivity.this, getString(R.string.error_description_operation_failure));
            }

            @Override
            public void onSuccess() {
                // After the seven-day query goes through, today's detail is requested, so both the
                // chart and the day panel get filled.
                if (value.equals(dayItems[8])) {
                    setSleepCountTime(dayItems[0]);
                }
            }
        });
    }

    /**
     * Publishes the sleep switch as a boolean on "250"; failure shows a toast and success is
     * ignored.
     */
    public synchronized void setSleepCountState(boolean state) {
        Map<String, Object> publishMap = new HashMap<>();
        publishMap.put(SLEEP_COUNT_SWITCH, state);
        iTuyaDevice.publishDps(JSONObject.toJSONString(publishMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(SleepReportActivity.this, getString(R.string.error_description_operation_failure));
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Reads updates by data point name, not by id. Only a report string drives the display, and
     * the other callbacks do nothing.
     */
    IDeviceListener deviceListener = new IDeviceListener() {
        @Override
        public void onDpUpdate(String devId, Map<String, Object> dpStr) {
            if (dpStr.containsKey(SLEEP_COUNT_SWITCH_NAME)) {
                // The cast throws if the value is not a Boolean.
                sleepCountState = (boolean) dpStr.get(SLEEP_COUNT_SWITCH_NAME);
            }
            if (dpStr.containsKey(SLEEP_COUNT_DATA_NAME)) {
                sleepCountData = (String) dpStr.get(SLEEP_COUNT_DATA_NAME);
                Log.d("SleepReport", "sleepCountData:" + sleepCountData);
                handleSleepReport(sleepCountData);
            }

        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {

        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }

    };
}
