/*
 * Shows one sock-type health device. It displays live readings pushed by the device and per-day
 * heart, oxygen and temperature summaries read back from local hourly tables. It also shows
 * today's sleep split into a daytime and a night-time timeline, plus a seven-slot sleep history
 * bar chart. onCreate wires the device and home listeners, presenters, views and local DAOs,
 * starts a background pull of logged hour and sleep data, then builds the history chart, prunes
 * old hourly rows and fills the heart and temperature ranges; onResume re-requests data points and
 * rebuilds the sleep timelines. Readings arrive either raw through the device listener's
 * onDpUpdate or formatted through the ISettingView callback updateFormatView, and both paths write
 * the same views. The shared field mMode (foot or underarm) decides which panel those readings
 * land in and is set only from incoming mode values in those two callbacks; the mode dialog just
 * writes the requested mode to the device.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.enums.DataTypeEnum;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.bluetooth.phone.SelectPhoneActivity;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.notification.event.CloseMusicEvent;
import com.tuya.smart.android.demo.notification.event.PlayMusicEvent;
import com.tuya.smart.android.demo.record.db.HourBlood;
import com.tuya.smart.android.demo.record.db.HourBloodDao;
import com.tuya.smart.android.demo.record.db.HourHeart;
import com.tuya.smart.android.demo.record.db.HourHeartDao;
import com.tuya.smart.android.demo.record.db.HourTemp;
import com.tuya.smart.android.demo.record.db.HourTempDao;
import com.tuya.smart.android.demo.record.db.SleepTime;
import com.tuya.smart.android.demo.record.db.SleepTimeDao;
import com.tuya.smart.android.demo.socks.presenter.SockDataPresenter;
import com.tuya.smart.android.demo.socks.presenter.SockPresenter;
import com.tuya.smart.android.demo.socks.view.MYChart;
import com.tuya.smart.android.demo.socks.view.Smartband_sleepCalitem;
import com.tuya.smart.android.demo.socks.view.SockModeChangeDialog;
import com.tuya.smart.android.demo.utils.DensityUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 袜子设备界面
 */
public class SockActivity extends BaseActivity implements ISettingView {
    /**
     * Intent extra keys. DEV_ID, HOME_ID, P_ID, DEV_NAME and DEV_URL are written when opening the
     * settings screen, and UUID and MODE when opening the calendar. onCreate reads P_ID, UUID and
     * HOME_ID, but takes the device id from the separate key "intent_devId", not from DEV_ID.
     */
    private static final String DEV_ID = "devId";
    private static final String HOME_ID = "homeId";
    private static final String UUID = "uuid";
    private static final String P_ID = "pid";

    private static final String MODE = "SOCK_MODE";
    public static final String COUNT_DEV = "countDev";
    public static final String DEV_NAME ="devName";
    public static final String DEV_URL = "devUrl";

    /**
     * Preference key prefix. The device id is appended, so the one-time background-run prompt
     * shown by initBackgroundProgram is remembered separately for each device.
     */
    private static final String HIGH_LIGHT = "isFirstBind";

    @BindView(R.id.rl_sock_bg)
    RelativeLayout rl_sock_bg;

    /**
     * Foot and underarm result panels. changeToFootMode and changeToArmpitMode show one and hide
     * the other, so only one panel is visible once a mode value has been applied.
     */
    @BindView(R.id.rl_sock_mode_foot)
    RelativeLayout rl_sock_mode_foot;
    @BindView(R.id.rl_sock_mode_armpit)
    RelativeLayout rl_sock_mode_armpit;

    /**
     * tv_sock_mode_1 shows the current mode, while tv_sock_mode_2 is the dropdown entry for the
     * other mode. onClickMode1 toggles the dropdown, and both mode switchers hide it again.
     */
    @BindView(R.id.tv_sock_mode_1)
    TextView tv_sock_mode_1;
    @BindView(R.id.tv_sock_mode_2)
    TextView tv_sock_mode_2;

    @BindView(R.id.tv_sock_mode)
    TextView tv_sock_mode;

    @BindView(R.id.iv_sock_mode)
    ImageView iv_sock_mode;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;

    @BindView(R.id.iv_sock_alarm)
    ImageView iv_sock_alarm;

    /**
     * Offline banner. onResume and both status listeners show it while hiding the battery area,
     * mode picture and mode tip, and do the reverse when the device is online.
     */
    @BindView(R.id.rl_offline)
    RelativeLayout rl_offline;

    @BindView(R.id.battery_area)
    RelativeLayout battery_area;

    /**
     * Seven-slot sleep history chart, filled once per onCreate by initBar; it is not refreshed in
     * onResume.
     */
    @BindView(R.id.bar_chart)
    BarChart bar_chart;

    /**
     * These are static, so they are shared by every instance of this screen and survive it.
     * onCreate overwrites both from the launching intent, with homeId defaulting to 0 when the
     * extra is absent.
     */
    public static long homeId;
    public static String pid;

    /**
     * Set in onCreate to the current time truncated to the minute plus 8 hours (28,800,000 ms).
     * For example, 10:15:42 becomes 10:15:00 and then 18:15:00; the millisecond field of the
     * current time is not cleared.
     */
    private long mApplyTimestampSleep;

    /**
     * Current mode: SOCK_MODE_FOOT (1) or SOCK_MODE_ARMPIT (2). It starts at 0 (SOCK_MODE_NONE)
     * until a mode value arrives, and every view decision here tests only for SOCK_MODE_ARMPIT, so
     * 0 is drawn as foot mode.
     */
    private int mMode;

    //脚心模式
    @BindView(R.id.tv_heart_range)
    TextView tv_heart_range;    //心率范围
    @BindView(R.id.tv_avearge_heart)
    TextView tv_avearge_heart;
    @BindView(R.id.tv_heart_exception)
    TextView tv_heart_exception;

    @BindView(R.id.tv_blood)
    TextView tv_blood;

    @BindView(R.id.tv_temp)
    TextView tv_temp;

    @BindView(R.id.tv_all_sleep_time)
    TextView tv_all_sleep_time;
    @BindView(R.id.sleep_day_time)
    TextView sleep_day_time;
    @BindView(R.id.sleep_day_time_count)
    TextView sleep_day_time_count;
    @BindView(R.id.sleep_night_time)
    TextView sleep_night_time;
    @BindView(R.id.sleep_night_time_count)
    TextView sleep_night_time_count;

    @BindView(R.id.rl_weekly_sleep_record_title)
    RelativeLayout rl_weekly_sleep_record_title;

    //历史趋势
    @BindView(R.id.rl_foot_heart_title)
    RelativeLayout rl_foot_heart_title;
    @BindView(R.id.rl_foot_blood_oxygen_title)
    RelativeLayout rl_foot_blood_oxygen_title;
    @BindView(R.id.rl_foot_temp_title)
    RelativeLayout rl_foot_temp_title;

    @BindView(R.id.ll_sleep_title)
    LinearLayout rl_foot_history_title;

    //问号
    @BindView(R.id.iv_foot_heart_question)
    ImageView iv_foot_heart_question;
    @BindView(R.id.rl_foot_sleep_title)
    RelativeLayout rl_foot_sleep_title;

    @BindView(R.id.iv_day_next)
    ImageView iv_day_next;
    @BindView(R.id.iv_night_next)
    ImageView iv_night_next;
    @BindView(R.id.tv_day_sleep_time_interval)
    TextView tv_day_sleep_time_interval;
    @BindView(R.id.tv_night_sleep_time_interval)
    TextView tv_night_sleep_time_interval;

    //腋下模式
    @BindView(R.id.tv_current_heart_a)
    TextView tv_current_heart_a;
    @BindView(R.id.tv_current_tmp_a)
    TextView tv_current_tmp_a;
    @BindView(R.id.tv_avearge_heart_a)
    TextView tv_avearge_heart_a;
    @BindView(R.id.tv_avearge_tmp_a)
    TextView tv_avearge_tmp_a;
    @BindView(R.id.tv_heart_exception_a)
    TextView tv_heart_exception_a;
    @BindView(R.id.tv_tmp_exception_a)
    TextView tv_tmp_exception_a;
    @BindView(R.id.rl_armpit_heart_title)
    RelativeLayout rl_armpit_heart_title;
    @BindView(R.id.tv_heart_range_a)
    TextView tv_heart_range_a;
    @BindView(R.id.tv_tmp_range_a)
    TextView tv_tmp_range_a;
    @BindView(R.id.rl_armpit_temp_title)
    RelativeLayout rl_armpit_temp_title;
    @BindView(R.id.tv_current_heart)
    TextView tv_current_heart;
    @BindView(R.id.tv_day_sleep_time)
    TextView tv_day_sleep_time;
    @BindView(R.id.tv_night_sleep_time)
    TextView tv_night_sleep_time;

    /**
     * Explanation popups, created once in initView and toggled by the question-mark click
     * handlers. heartPopWindow serves both the foot and the underarm heart titles, so opening it
     * from one anchor while it shows from the other just dismisses it.
     */
    private PopupWindow heartPopWindow;
    private PopupWindow bloodPopWindow;
    private PopupWindow tempPopWindow;
    private PopupWindow sleepPopWindow;
    private PopupWindow weekPopWindow;
    private PopupWindow historyPopWindow;

    //腋下模式
    private PopupWindow armpitTempPopWindow;

    /**
     * Mode-change confirmation. It is made non-cancelable in onCreate, and onClickMode2 swaps its
     * content and confirm listener before each show.
     */
    private SockModeChangeDialog tipsDialog;
    /**
     * alertNeilDialog carries the overlay-permission prompt and alertNeilDialog3 the first-open
     * background-run prompt; both are built in onCreate before use. alertNeilDialog2 is created on
     * demand in requestBLocationPerssion.
     */
    private AlertNeilDialog alertNeilDialog;
    private AlertNeilDialog alertNeilDialog2;
    private AlertNeilDialog alertNeilDialog3;

    /**
     * Local tables for hourly readings and sleep segments. They are created in onCreate after
     * initView, and every reader (initBar, deleteData, getHeartTempRange, and setSleepDate via
     * onResume) runs after that point.
     */
    private HourBloodDao mHourBloodDao;
    private HourTempDao mHourTempDao;
    private HourHeartDao mHourHeartDao;
    private SleepTimeDao mSleepTimeDao;

    /**
     * Data-point id written by onClickMode2, with value "1" for foot or "2" for underarm. These
     * match SOCK_MODE_FOOT and SOCK_MODE_ARMPIT. showResult also compares against this constant to
     * detect a failed mode write.
     */
    public static final String SOCK_MODE = "118";

    private Unbinder unbinder;

    private String devId;
    private String uuid;

    /**
     * Loaded in initView from the per-device preference; true means the background-run prompt is
     * still due. Both prompt buttons set it to false and persist that value.
     */
    private boolean isFirstBind = true;

    /**
     * Last online state applied to the UI. It is seeded by onResume and compared by the home
     * status listener, so the listener redraws only when the derived state actually changes.
     */
    private boolean mIsOnline = false;

    public final static String TAG = "SockActivity";

    /**
     * Created in initDeviceControl, which onCreate calls before initPresenter because
     * SockPresenter receives this instance. Its listener is unregistered in onDestroy.
     */
    private IThingDevice iTuyaDevice;
    private IThingHome homeStatusInstance;
    private IThingHomeDeviceStatusListener homeStatusListener;

    /**
     * sockPresenter requests and writes data points and reports back through the ISettingView
     * methods below. sockDataPresenter pulls logged hour and sleep data on the worker thread
     * started in onCreate.
     */
    private SockPresenter sockPresenter;
    private SockDataPresenter sockDataPresenter;

    public static final int SOCK_MODE_NONE = 0;
    public static final int SOCK_MODE_FOOT = 1;
    public static final int SOCK_MODE_ARMPIT = 2;

    /**
     * Taken from the DeviceBean in onCreate. It is non-null for a sub-device, and the status
     * listeners then use the bean's or cloud online state rather than only the local Bluetooth
     * check.
     */
    private String parentID;
    private DeviceBean deviceBean;

    /**
     * Key under which onDpUpdate receives the mode. Its value is converted to text and parsed as
     * an int into mMode, so a non-numeric value would throw inside the listener.
     */
    public static final String DP_SOCK_MODE = "device_pos";
    public static final String DP_4 = "4";
    public static final String DP_17 = "17";
    public static final String DP_18 = "18";
    public static final String DP_33 = "33";
    public static final String DP_14 = "14";
    public static final String DP_SLEEP_REPORT = "132";
    public static final String DP_13 = "13";
    public static final String DP_32 = "32";
    public static final String DP_127 = "127";
    public static final String DP_121 = "121";
    public static final String DP_116 = "116";
    public static final String DP_133 = "133";
    public static final String DP_130 = "130";
    public static final String DP_131 = "131";
    public static final String DP_128 = "128";
    public static final String DP_129 = "129";
    public static final String DP_101 = "101";
    public static final String DP_105 = "105";
    public static final String DP_120 = "120";
    public static final String DP_119 = "119";
    public static final String DP_126 = "126";
    public static final String DP_108 = "108";

    //脚心模式数据上报dp
    public static final String DATA_HEART_MIN = "heart_rate_min1";
    /**
     * Keys of the data-point map handled in onDpUpdate. The heart, oxygen and alarm-count values
     * are cast straight to Integer, DATA_TEMP_MIN is an integer in tenths of a degree, and
     * DP_BATTERY is parsed from its string form into a level compared against 100.
     */
    public static final String DATA_BLOOD_MIN = "blood_oxygen_min1";
    public static final String DATA_TEMP_MIN = "body_temp_min1";
    public static final String ABNROMAL_TIMES = "hr_alarm_count";
    public static final String DP_BATTERY = "battery_percentage1";
    public static final String DATA_SLEEP = "sleep_report1";
    public static final String DATA_HEART_HOUR = "heart_rate_hour";
    public static final String DATA_BLOOD_HOUR = "blood_spo_hour";
    public static final String DATA_TEMP_HOUR = "body_temp_hour";
    public static final String DATA_HEALTH = "health_data";

    //腋下模式数据上报dp
    public static final String AVG_HEART = "mean_hr_data";
    /**
     * Underarm-mode keys. Of these, onDpUpdate reads only UNDER_ARM_TEMP_ALARMCOUNT, which it
     * shows as text when it is non-empty.
     */
    public static final String MAX_SAMPLE_HR = "max_sample_hr";
    public static final String MIN_SAMPLE_HR = "min_sample_hr";
    public static final String UNDER_ARM_TEMP_MAX = "under_arm_temp_max";
    public static final String UNDER_ARM_TEMP_MIN = "under_arm_temp_min";
    public static final String UNDER_ARM_TEMP_ALARMCOUNT = "under_arm_temp_alarmcount";
    public static final String UNDER_ARM_MEAN_TEMP = "under_arm_mean_temp";

    //睡眠报告状态
    public static int POSITION_UNDER_ARM = 2;
    /**
     * Values compared against SleepTime.getStatus() and getPosition(). Both timeline builders
     * treat a record as asleep only when its status is none of SLEEP_NONE, SLEEP_AWAKE and NULL.
     * Only DEEP_SLEEP and LIGHT_SLEEP add to the sleep totals, and POSITION_UNDER_ARM marks
     * records taken in underarm mode.
     */
    public static int DEEP_SLEEP = 1;
    public static int LIGHT_SLEEP = 2;
    public static int SLEEP_AWAKE = 3;
    public static int SLEEP_NONE = 0;
    public static int NULL = -1;

    /**
     * mSleepTimeList is filled once in onCreate from queryByTimestamp. The day and night lists are
     * cleared and rebuilt by setSleepDate and setSleepDateByDate; they hold the DAO's own
     * SleepTime objects, often with start or end clipped in place, plus new split copies.
     */
    private List<SleepTime> mSleepTimeList = new ArrayList<>();
    private List<SleepTime> mDaySleepDataList = new ArrayList<>();
    private List<SleepTime> mNightSleepDataList = new ArrayList<>();
    /**
     * Default-locale formatter capped at one fraction digit in onCreate. It is used for
     * temperatures and averages, so 365 tenths shows as 36.5 and 36.0 shows as 36.
     */
    private NumberFormat nf = NumberFormat.getInstance();
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH");

    /**
     * chart is the daytime sleep timeline and chart2 the night one. Both are looked up in
     * initView, which must run before setSleepDate or setSleepDateByDate call setData on them.
     */
    private MYChart chart;
    private MYChart chart2;

    /**
     * Totals in milliseconds of light plus deep sleep, filled by the timeline builders and turned
     * into h/m labels by showSleepData; mSleepTime is their sum.
     */
    private long mDaySleepTime;
    private long mNightSleepTime;
    private long mSleepTime;

    /**
     * Message sent from hideLoadingTask's timer thread to close the loading indicator on the main
     * thread.
     */
    public static final int MSG_HANDLE_HIDE_LOADING = 1;

    /**
     * Request codes. REQUEST_PERMISSION is used by requestPermission, REQUEST_OVERLAY by the
     * overlay prompt, and REQUEST_BLE_LOCATION_PERMISSION by both background-location paths.
     */
    private static final int REQUEST_PERMISSION = 100;
    private static final int REQUEST_OPEN_GPS = 101;
    private static final int REQUEST_OVERLAY = 102;
    private static final int REQUEST_BLE_LOCATION_PERMISSION = 104;

    /**
     * role is read from FamilySpHelper for this device in onCreate. initMenu shows the settings
     * menu only when it is above 0, and -1 stays in place until then.
     */
    private FamilySpHelper family;
    public int role = -1;

    /**
     * Created during construction on the main thread with the no-argument constructor, so
     * handleMessage runs on the main looper. That lets the Timer thread in hideLoadingTask close
     * the loading view without touching views from a background thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case MSG_HANDLE_HIDE_LOADING:
                    hideLoading();
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters here. Views are bound first and the device id read before anything queries the
     * SDK. initDeviceControl precedes initPresenter, and initView finds the sleep charts before
     * onResume's setSleepDate uses them. The DAOs are created before initBar, deleteData and
     * getHeartTempRange read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_sock);
        // ButterKnife fills every @BindView field and the @OnClick handlers here, so no bound view
        // may be touched before this line.
        unbinder = ButterKnife.bind(this);

        // Extras from the launching intent. homeId falls back to 0, and pid and homeId are static,
        // so they are shared with other code reading SockActivity.pid or homeId.
        devId = getIntent().getStringExtra("intent_devId");
        pid = getIntent().getStringExtra(P_ID);
        uuid = getIntent().getStringExtra(UUID);
        homeId = getIntent().getLongExtra(HOME_ID, 0L);

        // Looks up the cached device from the SDK. A missing bean shows a network-error toast and
        // finishes the screen; otherwise its parent id decides how online state is derived later.
        deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if(deviceBean != null){
            parentID = deviceBean.getParentId();
        } else {
            ToastUtil.shortToast(SockActivity.this, R.string.network_error);
            finish();
        }

        // Role lookup for this device; initMenu, called a few lines below, depends on it being set
        // first.
        family = new FamilySpHelper();
        role = family.getCurrentUserRole(devId);

        // Dialogs are built before initView and requestOverPermission, which show alertNeilDialog3
        // and alertNeilDialog.
        tipsDialog = new SockModeChangeDialog(this).builder();
        tipsDialog.setCancelable(false);
        alertNeilDialog = new AlertNeilDialog(this).builder();
        alertNeilDialog3 = new AlertNeilDialog(this).builder();
        // One fraction digit for every nf.format call in this screen, e.g. an average of 73.666
        // shows as 73.7.
        nf.setMaximumFractionDigits(1);
        // The device instance must exist before initPresenter hands it to SockPresenter.
        initDeviceControl();
        initPresenter();
        initToolbar();
        initMenu();
        initTitle();
        initView();
        // Shows the overlay prompt if the app cannot yet draw over other apps; the returned flag
        // is not used here.
        requestOverPermission();

        // Hourly temperature, heart and oxygen tables and the sleep segment table, each opened
        // with this activity as context.
        mHourTempDao = new HourTempDao(this);
        mHourHeartDao = new HourHeartDao(this);
        mHourBloodDao = new HourBloodDao(this);
        mSleepTimeDao = new SleepTimeDao(this);

        // The query runs twice, once for the null check and once to copy the rows into
        // mSleepTimeList.
        if(mSleepTimeDao.queryByTimestamp(uuid) != null){
            mSleepTimeList.addAll(mSleepTimeDao.queryByTimestamp(uuid));
        }

        // Builds the current minute with seconds set to 0, then adds 8 hours; see
        // mApplyTimestampSleep for a worked value.
        Calendar calendar10 = Calendar.getInstance();
        calendar10.set(calendar10.get(Calendar.YEAR), calendar10.get(Calendar.MONTH),
                calendar10.get(Calendar.DATE),
                calendar10.get(Calendar.HOUR_OF_DAY), calendar10.get(Calendar.MINUTE), 0);
        mApplyTimestampSleep = calendar10.getTimeInMillis() + (60 * 60 * 8 * 1000);

        // Pulls logged hourly oxygen, temperature, heart and sleep data for this device with
        // offset 0 on a worker thread. An exception is only printed, and the later calls in the
        // block are skipped once one throws. Nothing here waits for the thread, so initBar and
        // getHeartTempRange below run without waiting for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sockDataPresenter.getHourBloodDataFromLog(devId, uuid, 0);
                    sockDataPresenter.getHourTempDataFromLog(devId, uuid, 0);
                    sockDataPresenter.getHourHeartDataFromLog(devId, uuid, 0);
                    sockDataPresenter.getSleepDataFromLog(devId, uuid, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // These three read the DAOs created above, so they must stay after them. initBar draws the
        // weekly chart, deleteData prunes old hourly rows, and getHeartTempRange fills today's
        // ranges and averages.
        initBar();
        deleteData();
        getHeartTempRange();
    }

    /**
     * Builds the total, daytime and night-time sleep labels from mDaySleepTime and
     * mNightSleepTime, so setSleepDate or setSleepDateByDate must have filled those first.
     */
    private void showSleepData(){
        // Counts are whole minutes, truncated: 5,430,000 ms becomes 90 minutes and is shown as
        // 1h30m, while 59,999 ms becomes 0 and shows 0h0m.
        int dayTimeCount = 0;
        int nightTimeCount = 0;
        int all = 0;

        // Stores the combined total, so mSleepTime is only current after this method has run.
        mSleepTime = mDaySleepTime + mNightSleepTime;

        dayTimeCount = (int) (mDaySleepTime / (1000 * 60));
        nightTimeCount = (int) (mNightSleepTime / (1000 * 60));
        all = (int) (mSleepTime / (1000 * 60));

        //设置合计睡眠时长/夜间时长/白天时长
        String sleep_hour_time = "" + (all / 60);
        String sleep_minus_time = "" + (all % 60);
        SpannableString hourTime = new SpannableString(sleep_hour_time);
        // Digits use the sp_14 dimension and the "h"/"m" units sp_9, both applied as absolute
        // pixel sizes read from dimension resources.
        int all_hour_size = getResources().getDimensionPixelSize(R.dimen.sp_14);
        int all_hour_dw_size = getResources().getDimensionPixelSize(R.dimen.sp_9);
        hourTime.setSpan(new AbsoluteSizeSpan(all_hour_size), 0, sleep_hour_time.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString hour = new SpannableString("h");
        hour.setSpan(new AbsoluteSizeSpan(all_hour_dw_size), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString minusTime = new SpannableString(sleep_minus_time);
        minusTime.setSpan(new AbsoluteSizeSpan(all_hour_size), 0, sleep_minus_time.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString minus = new SpannableString("m");
        minus.setSpan(new AbsoluteSizeSpan(all_hour_dw_size), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Joins the four styled pieces into one text, e.g. 7, h, 5, m for 425 minutes, giving
        // 7h5m.
        CharSequence tv_all_sleep_time_text = TextUtils.concat(hourTime, hour, minusTime, minus);

        // Same build for the daytime total, reusing the local span variables.
        sleep_hour_time = "" + (dayTimeCount / 60);
        sleep_minus_time = "" + (dayTimeCount % 60);
        hourTime = new SpannableString(sleep_hour_time);
        hourTime.setSpan(new AbsoluteSizeSpan(all_hour_size), 0, sleep_hour_time.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        hour = new SpannableString("h");
        hour.setSpan(new AbsoluteSizeSpan(all_hour_dw_size), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        minusTime = new SpannableString(sleep_minus_time);
        minusTime.setSpan(new AbsoluteSizeSpan(all_hour_size), 0, sleep_minus_time.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        minus = new SpannableString("m");
        minus.setSpan(new AbsoluteSizeSpan(all_hour_dw_size), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        CharSequence tv_day_time_text = TextUtils.concat(hourTime, hour, minusTime, minus);

        // Same build for the night-time total.
        sleep_hour_time = "" + (nightTimeCount / 60);
        sleep_minus_time = "" + (nightTimeCount % 60);
        hourTime = new SpannableString(sleep_hour_time);
        hourTime.setSpan(new AbsoluteSizeSpan(all_hour_size), 0, sleep_hour_time.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        hour = new SpannableString("h");
        hour.setSpan(new AbsoluteSizeSpan(all_hour_dw_size), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        minusTime = new SpannableString(sleep_minus_time);
        minusTime.setSpan(new AbsoluteSizeSpan(all_hour_size), 0, sleep_minus_time.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        minus = new SpannableString("m");
        minus.setSpan(new AbsoluteSizeSpan(all_hour_dw_size), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        CharSequence tv_night_time_text = TextUtils.concat(hourTime, hour, minusTime, minus);

        // The labels are written last, so a failure while building spans leaves the previous
        // labels on screen.
        tv_all_sleep_time.setText(tv_all_sleep_time_text);
        tv_day_sleep_time.setText(tv_day_time_text);
        tv_night_sleep_time.setText(tv_night_time_text);
    }

    /**
     * 按日期取睡眠数据，白天为8:00-18:00，夜间为18:00-次日8:00
     */
    private void setSleepDateByDate(){
        // Both lists are rebuilt from scratch on every call; the DAO records they held are not
        // restored.
        if (mDaySleepDataList != null) {
            mDaySleepDataList.clear();
        }
        if (mNightSleepDataList != null) {
            mNightSleepDataList.clear();
        }

        // Before 08:00 the previous calendar day is the anchor. At 03:00 the window is the
        // previous day 08:00 to 18:00 for daytime and 18:00 to 08:00 on the current day for night.
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        //8点前仍算前一天
        if(cal.get(Calendar.HOUR_OF_DAY) < 8){
            date.setTime(date.getTime() - 24*60*60*1000);
            cal.setTime(date);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // cal.set leaves the millisecond field from the current time, so /1000*1000 drops it from
        // each boundary. Setting day + 1 relies on the lenient Calendar: on a month's last day it
        // rolls to the first of the next month.
        cal.set(year, month, day, 8, 0, 0);
        long startTimestampDay = cal.getTimeInMillis() / 1000 * 1000;
        cal.set(year, month, day, 18, 0, 0);
        long endTimestampDay1 = cal.getTimeInMillis() / 1000 * 1000;
        cal.set(year, month, day + 1, 8, 0, 0);
        long endTimestampDay2 = cal.getTimeInMillis() / 1000 * 1000;

        // Month is the zero-based Calendar.MONTH value, passed unchanged to the DAO.
        List<SleepTime> stList = mSleepTimeDao.querySleepDataByDate(year, month, day, uuid);
        //得到stList后，排列数据，若有白天，放到mDaySleepDataList，夜间放到mNightSleepDataList
        if(stList != null && stList.size() > 0){
            // Walks the records in query order through three phases marked by sentinels starting
            // at -1. preDDEnd means the day start has been handled, preDNEnd that the 18:00
            // boundary is passed, and preNNEnd that the night is closed. An asleep record ending
            // on or past a boundary keeps the current phase open, so a sleep block running past
            // 18:00 stays in the day list.
            int len = stList.size();
            long preNNEnd = -1;
            long preDDEnd = -1;
            long preDNEnd = -1;
            for (int i = 0; i < len; i++) {
                SleepTime sleepTime = stList.get(i);
                long start = sleepTime.getStartTime();
                long end = sleepTime.getEndTime();

                if (preDDEnd != -1) {
                    // Night phase, reached once both the day start and the day/night boundary are
                    // handled. As soon as preNNEnd is set the walk stops, so records after the
                    // night's end are ignored.
                    if (preDNEnd != -1) {
                        //夜间数据
                        if (preNNEnd != -1) {
                            break;
                        }
                        // A record ending before the next 08:00 goes into the night list whole,
                        // whatever its status.
                        if (end < endTimestampDay2) {
                            mNightSleepDataList.add(sleepTime);
                            continue;
                        }
                        // A record ending exactly at the next 08:00 is kept. If it is asleep the
                        // night stays open for a following record; otherwise the night closes at
                        // 08:00.
                        if (end == endTimestampDay2) {
                            mNightSleepDataList.add(sleepTime);
                            if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                    && sleepTime.getStatus() != NULL) {
                                continue;
                            }
                            preNNEnd = end;
                            continue;
                        }
                        // The record ends after the next 08:00. Deep or light sleep is kept whole
                        // in the night list and the phase stays open; other asleep statuses are
                        // dropped.
                        if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                && sleepTime.getStatus() != NULL) {
                            if (sleepTime.getStatus() != DEEP_SLEEP && sleepTime.getStatus() != LIGHT_SLEEP) {
                                continue;
                            }
                            mNightSleepDataList.add(sleepTime);
                            continue;
                        }
                        // An awake or empty record straddling the next 08:00 is cut there, e.g.
                        // 07:30 to 09:00 becomes 07:30 to 08:00, and closes the night. One
                        // starting at or after 08:00 closes it without being added.
                        if (start < endTimestampDay2) {
                            sleepTime.setEndTime(endTimestampDay2);
                            mNightSleepDataList.add(sleepTime);
                            preNNEnd = endTimestampDay2;
                            continue;
                        }
                        preNNEnd = start;
                        continue;
                    }
                    //白天数据
                    if (end < endTimestampDay1) {
                        // Day phase: records ending before 18:00 go into the day list whole.
                        mDaySleepDataList.add(sleepTime);
                        continue;
                    }
                    // A record ending exactly at 18:00 is kept. An asleep one leaves the day open,
                    // so the next record is still judged as daytime; otherwise the boundary is
                    // marked passed.
                    if (end == endTimestampDay1) {
                        mDaySleepDataList.add(sleepTime);
                        if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                && sleepTime.getStatus() != NULL) {
                            continue;
                        }
                        preDNEnd = end;
                        continue;
                    }
                    // The record ends inside the night window. Deep or light sleep stays in the
                    // day list whole, stretching the day past 18:00; other asleep statuses are
                    // dropped.
                    if (end < endTimestampDay2) {
                        if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                && sleepTime.getStatus() != NULL) {
                            if (sleepTime.getStatus() != DEEP_SLEEP && sleepTime.getStatus() != LIGHT_SLEEP) {
                                continue;
                            }
                            mDaySleepDataList.add(sleepTime);
                            continue;
                        }
                        // An awake or empty record crossing 18:00 is split. For example, 17:40 to
                        // 18:30 becomes 17:40 to 18:00 in the day list (a new copy) and 18:00 to
                        // 18:30 in the night list (the original object, shortened in place).
                        if (start < endTimestampDay1) {
                            //开始时间在白天，结束时间在夜间，拆分
                            SleepTime sleepTime1 = new SleepTime();
                            sleepTime1.setDay(sleepTime.getDay());
                            sleepTime1.setMonth(sleepTime.getMonth());
                            sleepTime1.setYear(sleepTime.getYear());
                            sleepTime1.setUuid(sleepTime.getUuid());
                            sleepTime1.setStartTime(sleepTime.getStartTime());
                            sleepTime1.setEndTime(endTimestampDay1);
                            sleepTime1.setStatus(sleepTime.getStatus());
                            mDaySleepDataList.add(sleepTime1);
                            sleepTime.setStartTime(endTimestampDay1);
                            mNightSleepDataList.add(sleepTime);
                        } else {
                            // A record starting after 18:00 goes only to night, and the day/night
                            // boundary moves to its start; the step at the loop's end then stores
                            // that boundary in preDNEnd.
                            mNightSleepDataList.add(sleepTime);
                            endTimestampDay1 = start;
                        }
                    } else {
                        // The record ends at or after the next 08:00. A deep or light record stays
                        // in the day list and stores its start in preNNEnd, but the phase does not
                        // change because preDNEnd is still -1.
                        if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                && sleepTime.getStatus() != NULL) {
                            if (sleepTime.getStatus() != LIGHT_SLEEP && sleepTime.getStatus() != DEEP_SLEEP) {
                                continue;
                            }
                            mDaySleepDataList.add(sleepTime);
                            preNNEnd = start;
                            continue;
                        }
                        // An awake or empty record spanning both windows becomes day start to
                        // 18:00 plus 18:00 to next 08:00, and the night is marked closed.
                        if (start < endTimestampDay1) {
                            SleepTime sleepTime1 = new SleepTime();
                            sleepTime1.setDay(sleepTime.getDay());
                            sleepTime1.setMonth(sleepTime.getMonth());
                            sleepTime1.setYear(sleepTime.getYear());
                            sleepTime1.setUuid(sleepTime.getUuid());
                            sleepTime1.setStartTime(sleepTime.getStartTime());
                            sleepTime1.setEndTime(endTimestampDay1);
                            sleepTime1.setStatus(sleepTime.getStatus());
                            mDaySleepDataList.add(sleepTime1);
                            sleepTime.setStartTime(endTimestampDay1);
                            sleepTime.setEndTime(endTimestampDay2);
                            mNightSleepDataList.add(sleepTime);
                            preNNEnd = endTimestampDay2;
                        } else {
                            // A record starting at or after the next 08:00 collapses every
                            // boundary to its start and sets both markers, so the next record hits
                            // the night-phase break.
                            if (start >= endTimestampDay2) {
                                endTimestampDay2 = start;
                                endTimestampDay1 = endTimestampDay2;
                                preDNEnd = endTimestampDay1;
                                preNNEnd = preDNEnd;
                                continue;
                            }
                            mNightSleepDataList.add(sleepTime);
                            preNNEnd = endTimestampDay2;
                            endTimestampDay1 = start;
                        }
                    }
                } else {
                    //处理白天第一条数据
                    if (start <= startTimestampDay) {
                        // First phase, for a record starting at or before 08:00. One ending
                        // exactly at 08:00 is never added: if asleep it is skipped and the next
                        // record is again treated as first; otherwise only the day start is
                        // marked.
                        if (end == startTimestampDay) {
                            if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                    && sleepTime.getStatus() != NULL) {
                                continue;
                            }
                        } else if (end > startTimestampDay && end < endTimestampDay1) {
                            // The record ends inside the day window. An awake or empty record is
                            // clipped to start at 08:00, e.g. 07:00 to 09:15 becomes 08:00 to
                            // 09:15; asleep ones are skipped without marking the day start.
                            if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                    && sleepTime.getStatus() != NULL) {
                                continue;
                            }
                            sleepTime.setStartTime(startTimestampDay);
                            mDaySleepDataList.add(sleepTime);
                        } else {
                            // The record ends at or after 18:00. Only awake or empty records are
                            // kept, clipped to 08:00 and split at 18:00 and, when it reaches that
                            // far, at the next 08:00.
                            if (end == endTimestampDay1) {
                                if (sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE
                                        || sleepTime.getStatus() == NULL) {
                                    sleepTime.setStartTime(startTimestampDay);
                                    mDaySleepDataList.add(sleepTime);
                                }
                            } else if (end > endTimestampDay1 && end < endTimestampDay2) {
                                if (sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE
                                        || sleepTime.getStatus() == NULL) {
                                    SleepTime sleepTime1 = new SleepTime();
                                    sleepTime1.setDay(sleepTime.getDay());
                                    sleepTime1.setMonth(sleepTime.getMonth());
                                    sleepTime1.setYear(sleepTime.getYear());
                                    sleepTime1.setUuid(sleepTime.getUuid());
                                    sleepTime1.setStartTime(startTimestampDay);
                                    sleepTime1.setEndTime(endTimestampDay1);
                                    sleepTime1.setStatus(sleepTime.getStatus());
                                    mDaySleepDataList.add(sleepTime1);
                                    sleepTime.setStartTime(endTimestampDay1);
                                    mNightSleepDataList.add(sleepTime);
                                }
                            } else {
                                // Reached when the record ended before 08:00, which is skipped
                                // with the phase unchanged, or at or after the next 08:00. In the
                                // second case preNNEnd is set whatever the status.
                                if (end < endTimestampDay2) {
                                    continue;
                                }
                                if (sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE
                                        || sleepTime.getStatus() == NULL) {
                                    SleepTime sleepTime1 = new SleepTime();
                                    sleepTime1.setDay(sleepTime.getDay());
                                    sleepTime1.setMonth(sleepTime.getMonth());
                                    sleepTime1.setYear(sleepTime.getYear());
                                    sleepTime1.setUuid(sleepTime.getUuid());
                                    sleepTime1.setStartTime(startTimestampDay);
                                    sleepTime1.setEndTime(endTimestampDay1);
                                    sleepTime1.setStatus(sleepTime.getStatus());
                                    mDaySleepDataList.add(sleepTime1);
                                    sleepTime.setStartTime(endTimestampDay1);
                                    sleepTime.setEndTime(endTimestampDay2);
                                    mNightSleepDataList.add(sleepTime);
                                }
                                preNNEnd = endTimestampDay2;
                            }
                            preDNEnd = endTimestampDay1;
                        }
                        // Any record starting at or before 08:00 that is not skipped marks the day
                        // start at the nominal 08:00.
                        preDDEnd = startTimestampDay;
                        continue;
                    }
                    // The record starts after 18:00, so nothing belongs to the day. An awake or
                    // empty record, or the first record whatever its status, goes to night with
                    // its end clipped to the next 08:00. The day markers are then set, and
                    // preNNEnd is set when the record reaches the next 08:00.
                    if (start > endTimestampDay1) {
                        if (start < endTimestampDay2) {
                            if (end < endTimestampDay2) {
                                if (sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE || i == 0
                                        || sleepTime.getStatus() == NULL) {
                                    mNightSleepDataList.add(sleepTime);
                                }
                            } else if (end >= endTimestampDay2) {
                                if (sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE || i == 0
                                        || sleepTime.getStatus() == NULL) {
                                    sleepTime.setEndTime(endTimestampDay2);
                                    mNightSleepDataList.add(sleepTime);
                                }
                                preNNEnd = endTimestampDay2;
                            }
                        } else {
                            preNNEnd = endTimestampDay2;
                        }
                        preDNEnd = endTimestampDay1;
                        preDDEnd = startTimestampDay;
                        continue;
                    }
                    // The record starts inside the day window. A non-first asleep record ending
                    // before 18:00 is skipped with the phase unchanged. Otherwise it goes to the
                    // day list and the day start moves to its start, e.g. 09:20 instead of 08:00.
                    if (end < endTimestampDay1) {
                        if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE && i != 0
                                && sleepTime.getStatus() != NULL) {
                            continue;
                        }
                        mDaySleepDataList.add(sleepTime);
                        startTimestampDay = start;
                        preDDEnd = startTimestampDay;
                        continue;
                    }
                    // A record ending exactly at 18:00 follows the same rule. A non-first asleep
                    // record closes the day without being added; otherwise it is added and the
                    // loop-end step closes the day.
                    if (end == endTimestampDay1) {
                        if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE && i != 0
                                && sleepTime.getStatus() != NULL) {
                            preDNEnd = endTimestampDay1;
                            preDDEnd = startTimestampDay;
                            continue;
                        }
                        mDaySleepDataList.add(sleepTime);
                        startTimestampDay = start;
                        preDDEnd = startTimestampDay;
                    } else if (end > endTimestampDay1 && end < endTimestampDay2) {
                        if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE && i != 0
                                && sleepTime.getStatus() != NULL) {
                            preDNEnd = endTimestampDay1;
                            preDDEnd = startTimestampDay;
                            continue;
                        }
                        SleepTime sleepTime1 = new SleepTime();
                        sleepTime1.setDay(sleepTime.getDay());
                        sleepTime1.setMonth(sleepTime.getMonth());
                        sleepTime1.setYear(sleepTime.getYear());
                        sleepTime1.setUuid(sleepTime.getUuid());
                        sleepTime1.setStartTime(start);
                        sleepTime1.setEndTime(endTimestampDay1);
                        sleepTime1.setStatus(sleepTime.getStatus());
                        mDaySleepDataList.add(sleepTime1);
                        sleepTime.setStartTime(endTimestampDay1);
                        mNightSleepDataList.add(sleepTime);
                        startTimestampDay = start;
                        preDDEnd = startTimestampDay;
                    } else {
                        // The record ends at or after the next 08:00. Unless skipped as asleep, it
                        // is split into its start to 18:00 for day and 18:00 to next 08:00 for
                        // night, closing the night as well.
                        if (end < endTimestampDay2) {
                            continue;
                        }
                        if (sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE && i != 0
                                && sleepTime.getStatus() != NULL) {
                            preNNEnd = endTimestampDay2;
                            preDNEnd = endTimestampDay1;
                            preDDEnd = startTimestampDay;
                            continue;
                        }
                        SleepTime sleepTime1 = new SleepTime();
                        sleepTime1.setDay(sleepTime.getDay());
                        sleepTime1.setMonth(sleepTime.getMonth());
                        sleepTime1.setYear(sleepTime.getYear());
                        sleepTime1.setUuid(sleepTime.getUuid());
                        sleepTime1.setStartTime(start);
                        sleepTime1.setEndTime(endTimestampDay1);
                        sleepTime1.setStatus(sleepTime.getStatus());
                        mDaySleepDataList.add(sleepTime1);
                        sleepTime.setStartTime(endTimestampDay1);
                        sleepTime.setEndTime(endTimestampDay2);
                        mNightSleepDataList.add(sleepTime);
                        preNNEnd = endTimestampDay2;
                        startTimestampDay = start;
                        preDDEnd = startTimestampDay;
                    }
                }
                // Common step for every record not ended by a continue: the day/night boundary
                // counts as passed, using endTimestampDay1, which some branches have moved to a
                // record's start.
                preDNEnd = endTimestampDay1;
            }
        }

        //去掉首尾的未睡眠数据
        while (mDaySleepDataList.size() > 0) {
            // Drops leading and then trailing entries whose status is SLEEP_NONE or SLEEP_AWAKE or
            // whose end is negative, so each timeline begins and ends on a sleep record. Entries
            // in between are kept, and a NULL status passes this check.
            SleepTime sleepTime =  mDaySleepDataList.get(0);
            if (sleepTime.getStatus() != SLEEP_NONE &&
                    sleepTime.getStatus() != SLEEP_AWAKE &&
                    sleepTime.getEndTime() >= 0)  {
                break;
            } else {
                mDaySleepDataList.remove(0);
            }
        }
        while (mDaySleepDataList.size() > 0) {
            SleepTime sleepTime =  mDaySleepDataList.get(mDaySleepDataList.size()-1);
            if (sleepTime.getStatus() != SLEEP_NONE &&
                    sleepTime.getStatus() != SLEEP_AWAKE &&
                    sleepTime.getEndTime() >= 0)  {
                break;
            } else {
                mDaySleepDataList.remove(mDaySleepDataList.size()-1);
            }
        }

        while (mNightSleepDataList.size() > 0) {
            SleepTime sleepTime =  mNightSleepDataList.get(0);
            if (sleepTime.getStatus() != SLEEP_NONE &&
                    sleepTime.getStatus() != SLEEP_AWAKE &&
                    sleepTime.getEndTime() >= 0)  {
                break;
            } else {
                mNightSleepDataList.remove(0);
            }
        }
        while (mNightSleepDataList.size() > 0) {
            SleepTime sleepTime =  mNightSleepDataList.get(mNightSleepDataList.size()-1);
            if (sleepTime.getStatus() != SLEEP_NONE &&
                    sleepTime.getStatus() != SLEEP_AWAKE &&
                    sleepTime.getEndTime() >= 0)  {
                break;
            } else {
                mNightSleepDataList.remove(mNightSleepDataList.size()-1);
            }
        }

        //UI显示
        List<Smartband_sleepCalitem> slist = new ArrayList<>();
        // df gives the full timestamp text expected by Smartband_sleepCalitem, and df2 the short
        // label format from resources.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat df2 = new SimpleDateFormat(getString(R.string.date_format_mmddhhmm));
        // Only light and deep entries add to the daytime total, and the loop stops at the first
        // entry whose end is not positive.
        mDaySleepTime = 0;
        for (SleepTime sleepTime : mDaySleepDataList) {
            if (sleepTime.getEndTime() <= 0) {
                break;
            }
            String start = df.format(new Date(sleepTime.getStartTime()));
            String end = df.format(new Date(sleepTime.getEndTime()));
            slist.add(new Smartband_sleepCalitem(start, end, sleepTime.getStatus()));
            if (sleepTime.getStatus() == LIGHT_SLEEP || sleepTime.getStatus() == DEEP_SLEEP) {
                mDaySleepTime += (sleepTime.getEndTime() - sleepTime.getStartTime());
            }
        }
        chart.setData(slist);
        // With day entries present, the labels switch from the nominal 08:00 to 18:00 window to
        // the first start and last end. Otherwise the window shown is the one left by the walk
        // above, which may have been moved to a record's start.
        if(mDaySleepDataList.size() > 0){
            startTimestampDay = mDaySleepDataList.get(0).getStartTime();
            endTimestampDay1 = mDaySleepDataList.get(mDaySleepDataList.size()-1).getEndTime();
            sleep_day_time_count.setText(countInterval(startTimestampDay, endTimestampDay1));
        }
        // DateFormat.format accepts a Number, so the long timestamps are formatted directly as
        // milliseconds.
        String dayStartText = df2.format(startTimestampDay);
        String dayEndText = df2.format(endTimestampDay1);
        sleep_day_time.setText(dayStartText + " - " + dayEndText);
        tv_day_sleep_time_interval.setText(dayStartText + " - " + dayEndText);

        List<Smartband_sleepCalitem> slist2 = new ArrayList<>();
        mNightSleepTime = 0;
        // Night totals are built the same way, except that this loop has no stop on a non-positive
        // end.
        for (SleepTime sleepTime : mNightSleepDataList) {
            String start = df.format(new Date(sleepTime.getStartTime()));
            String end = df.format(new Date(sleepTime.getEndTime()));
            slist2.add(new Smartband_sleepCalitem(start, end, sleepTime.getStatus()));
            if (sleepTime.getStatus() == LIGHT_SLEEP || sleepTime.getStatus() == DEEP_SLEEP) {
                mNightSleepTime += (sleepTime.getEndTime() - sleepTime.getStartTime());
            }
        }
        chart2.setData(slist2);
        if(mNightSleepDataList.size() > 0){
            long start = mNightSleepDataList.get(0).getStartTime();
            long end = mNightSleepDataList.get(mNightSleepDataList.size()-1).getEndTime();
            sleep_night_time_count.setText(countInterval(start, end));
        }
        //夜间区间：昨天18:00 - 今天8:00
        Calendar nightStartCal = Calendar.getInstance();
        // The night label counts from the current date, independent of the anchor used above. At
        // 20:00 on day D it reads D−1 18:00 to D 08:00.
        nightStartCal.setTimeInMillis(nightStartCal.getTimeInMillis() - 24*60*60*1000);
        nightStartCal.set(nightStartCal.get(Calendar.YEAR), nightStartCal.get(Calendar.MONTH),
                nightStartCal.get(Calendar.DATE), 18, 0, 0);
        String nightStartText = df2.format(nightStartCal.getTime());
        Calendar nightEndCal = Calendar.getInstance();
        nightEndCal.set(nightEndCal.get(Calendar.YEAR), nightEndCal.get(Calendar.MONTH),
                nightEndCal.get(Calendar.DATE), 8, 0, 0);
        String nightEndText = df2.format(nightEndCal.getTime());
        tv_night_sleep_time_interval.setText(nightStartText + " - " + nightEndText);
        // Totals are set just above, so showSleepData can now format them.
        showSleepData();
    }

    /**
     * 取当天睡眠数据，夜间为前一天18:00-8:00，白天为8:00-18:00
     */
    private void setSleepDate(){
        // Both lists are rebuilt from scratch on every call.
        if (mDaySleepDataList != null) {
            mDaySleepDataList.clear();
        }
        if (mNightSleepDataList != null) {
            mNightSleepDataList.clear();
        }

        // Before 08:00 the previous calendar day is the anchor, so the same windows are shown
        // until 08:00 the next morning.
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        //8点前仍算前一天
        if(cal.get(Calendar.HOUR_OF_DAY) < 8){
            date.setTime(date.getTime() - 24*60*60*1000);
            cal.setTime(date);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(year, month, day, 8, 0, 0);

        // startTimestampDay is 08:00 on the anchor day with milliseconds dropped, and
        // endTimestampDay is 18:00. startTimestampNight is 08:00 minus 14 hours (50,400,000 ms),
        // i.e. 18:00 the day before, keeping any leftover milliseconds. At 03:00 on day D this
        // gives night D−2 18:00 to D−1 08:00 and day D−1 08:00 to 18:00.
        long startTimestampDay = cal.getTimeInMillis()/1000*1000;
        long endTimestampDay = startTimestampDay + (10 * 60 * 60 * 1000);
        long startTimestampNight = cal.getTimeInMillis() - (14 * 60 * 60 * 1000);

        // Zero-based month, as returned by Calendar.MONTH, passed unchanged to the DAO.
        List<SleepTime> stList = mSleepTimeDao.querySleepDataToday(year, month, day, uuid);
        long rangeStartDay;
        //得到stList后，排列数据，若有白天，放到mDaySleepDataList，夜间放到mNightSleepDataList
        if(stList != null && stList.size() > 0){
            // A record is treated as continuing sleep when it is not underarm, its status is none
            // of SLEEP_NONE, SLEEP_AWAKE and NULL, and it starts at most 120,000 ms after the
            // previous record's end (or has no previous record); a 3-minute gap breaks continuity
            // even for deep sleep. Phases are marked from -1 by preNightEnd (night start handled),
            // preDayStart (08:00 boundary passed) and preDayEnd (day closed).
            int len = stList.size();
            long endLimitDay = endTimestampDay;
            long preNightEnd = -1;
            long preDayStart = -1;
            long preDayEnd = -1;
            for (int i = 0; i < len; i++) {
                // prevTime is the earlier entry of the raw query list. If an earlier step clipped
                // its end in place, the gap is measured from the clipped value.
                SleepTime prevTime = null;
                if (i > 0) {
                    prevTime = stList.get(i - 1);
                }
                SleepTime sleepTime = stList.get(i);
                long start = sleepTime.getStartTime();
                long end = sleepTime.getEndTime();

                // First phase: decides where the night begins.
                if (preNightEnd == -1) {
                    //处理夜间第一条数据
                    if (start <= startTimestampNight) {
                        // A record starting at or before the night start and ending exactly there
                        // is never added. Continuing sleep is skipped with the phase unchanged;
                        // otherwise the night start is marked.
                        if (end == startTimestampNight) {
                            if (sleepTime.getPosition() != POSITION_UNDER_ARM && sleepTime.getPosition() != POSITION_UNDER_ARM
                                    && sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                    && sleepTime.getStatus() != NULL
                                    && (prevTime == null || sleepTime.getStartTime() - prevTime.getEndTime() <= 2 * 60 * 1000)) {
                                continue;
                            }
                            preNightEnd = startTimestampNight;
                            continue;
                        }
                        // A record ending inside the night is clipped to start at 18:00 the day
                        // before, unless it is continuing sleep, which is skipped without marking
                        // anything.
                        if (end > startTimestampNight && end < startTimestampDay) {
                            if (sleepTime.getPosition() != POSITION_UNDER_ARM && sleepTime.getPosition() != POSITION_UNDER_ARM
                                    && sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                    && sleepTime.getStatus() != NULL
                                    && (prevTime == null || sleepTime.getStartTime() - prevTime.getEndTime() <= 2 * 60 * 1000)) {
                                continue;
                            }
                            sleepTime.setStartTime(startTimestampNight);
                            mNightSleepDataList.add(sleepTime);
                            preNightEnd = startTimestampNight;
                            continue;
                        }
                        // A record ending exactly at 08:00, unless it is continuing sleep, fills
                        // the whole night window from the night start. Either way the 08:00
                        // boundary is marked passed.
                        if (end == startTimestampDay) {
                            if (sleepTime.getPosition() == POSITION_UNDER_ARM || sleepTime.getPosition() == POSITION_UNDER_ARM
                                    || sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE
                                    || sleepTime.getStatus() == NULL
                                    || prevTime != null && sleepTime.getStartTime() - prevTime.getEndTime() > 2 * 60 * 1000) {
                                sleepTime.setStartTime(startTimestampNight);
                                mNightSleepDataList.add(sleepTime);
                            }
                            preDayStart = startTimestampDay;
                        } else if (end <= startTimestampDay || end >= endLimitDay) {
                            if (end < endLimitDay) {
                                continue;
                            }
                            if (sleepTime.getPosition() == POSITION_UNDER_ARM || sleepTime.getPosition() == POSITION_UNDER_ARM
                                    || sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE
                                    || sleepTime.getStatus() == NULL
                                    || prevTime != null && sleepTime.getStartTime() - prevTime.getEndTime() > 2 * 60 * 1000) {
                                SleepTime sleepTime1 = new SleepTime();
                                sleepTime1.setDay(sleepTime.getDay());
                                sleepTime1.setMonth(sleepTime.getMonth());
                                sleepTime1.setYear(sleepTime.getYear());
                                sleepTime1.setUuid(sleepTime.getUuid());
                                sleepTime1.setStartTime(startTimestampNight);
                                sleepTime1.setEndTime(startTimestampDay);
                                sleepTime1.setStatus(sleepTime.getStatus());
                                mNightSleepDataList.add(sleepTime1);
                                sleepTime.setStartTime(startTimestampDay);
                                sleepTime.setEndTime(endLimitDay);
                                mDaySleepDataList.add(sleepTime);
                            }
                            preDayStart = startTimestampDay;
                            preDayEnd = endLimitDay;
                        } else {
                            if (sleepTime.getPosition() == POSITION_UNDER_ARM || sleepTime.getPosition() == POSITION_UNDER_ARM
                                    || sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE
                                    || sleepTime.getStatus() == NULL
                                    || prevTime != null && sleepTime.getStartTime() - prevTime.getEndTime() > 2 * 60 * 1000) {
                                SleepTime sleepTime1 = new SleepTime();
                                sleepTime1.setDay(sleepTime.getDay());
                                sleepTime1.setMonth(sleepTime.getMonth());
                                sleepTime1.setYear(sleepTime.getYear());
                                sleepTime1.setUuid(sleepTime.getUuid());
                                sleepTime1.setStartTime(startTimestampNight);
                                sleepTime1.setEndTime(startTimestampDay);
                                sleepTime1.setStatus(sleepTime.getStatus());
                                mNightSleepDataList.add(sleepTime1);
                                sleepTime.setStartTime(startTimestampDay);
                                mDaySleepDataList.add(sleepTime);
                            }
                            preDayStart = startTimestampDay;
                        }
                        preNightEnd = startTimestampNight;
                        continue;
                    }
                    // The record starts after 08:00, so there is no night data. One starting at or
                    // after 18:00 closes both phases unadded. One ending before 18:00 is added to
                    // day unless it is continuing, non-first sleep; one crossing 18:00 is clipped
                    // to end at 18:00 under the same rule.
                    if (start > startTimestampDay) {
                        if (start >= endLimitDay) {
                            preDayStart = startTimestampDay;
                            preDayEnd = endLimitDay;
                        } else if (end < endLimitDay) {
                            if (sleepTime.getPosition() == POSITION_UNDER_ARM || sleepTime.getPosition() == POSITION_UNDER_ARM
                                    || sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE || i == 0
                                    || sleepTime.getStatus() == NULL
                                    || prevTime != null && sleepTime.getStartTime() - prevTime.getEndTime() > 2 * 60 * 1000) {
                                mDaySleepDataList.add(sleepTime);
                            }
                            preDayStart = startTimestampDay;
                        } else if (end >= endLimitDay) {
                            if (sleepTime.getPosition() != POSITION_UNDER_ARM && sleepTime.getPosition() != POSITION_UNDER_ARM
                                    && sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE && i != 0
                                    && sleepTime.getStatus() != NULL
                                    && (prevTime == null || sleepTime.getStartTime() - prevTime.getEndTime() <= 2 * 60 * 1000)) {
                                preDayStart = startTimestampDay;
                                preDayEnd = endLimitDay;
                            } else {
                                sleepTime.setEndTime(endLimitDay);
                                mDaySleepDataList.add(sleepTime);
                                preDayStart = startTimestampDay;
                                preDayEnd = endLimitDay;
                            }
                        } else {
                            preDayStart = startTimestampDay;
                        }
                        preNightEnd = startTimestampNight;
                        continue;
                    }
                    // The record starts inside the night window and ends before 08:00. A
                    // continuing, non-first record is skipped with the phase unchanged; otherwise
                    // it opens the night list and the night start moves to its start, e.g. 23:40.
                    if (end < startTimestampDay) {
                        if (sleepTime.getPosition() != POSITION_UNDER_ARM && sleepTime.getPosition() != POSITION_UNDER_ARM
                                && sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE && i != 0
                                && sleepTime.getStatus() != NULL
                                && (prevTime == null || sleepTime.getStartTime() - prevTime.getEndTime() <= 2 * 60 * 1000)) {
                            continue;
                        }
                        mNightSleepDataList.add(sleepTime);
                        startTimestampNight = start;
                        preNightEnd = startTimestampNight;
                        continue;
                    }
                    // A record ending exactly at 08:00 is added to night, moving the night start,
                    // only when it breaks continuity or is first. Either way the 08:00 boundary is
                    // marked.
                    if (end == startTimestampDay) {
                        if (sleepTime.getPosition() == POSITION_UNDER_ARM || sleepTime.getPosition() == POSITION_UNDER_ARM
                                || sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE || i == 0
                                || sleepTime.getStatus() == NULL
                                || prevTime != null && sleepTime.getStartTime() - prevTime.getEndTime() > 2 * 60 * 1000) {
                            mNightSleepDataList.add(sleepTime);
                            preDayStart = startTimestampDay;
                            startTimestampNight = start;
                        } else {
                            preDayStart = startTimestampDay;
                        }
                        preNightEnd = startTimestampNight;
                        continue;
                    }
                    // The record crosses 08:00 without reaching 18:00. When it breaks continuity
                    // or is first, it is split, e.g. 06:30 to 09:00 becomes 06:30 to 08:00 in
                    // night and 08:00 to 09:00 in day.
                    if (end > startTimestampDay && end < endLimitDay) {
                        //开始时间在夜间，结束时间在白天，拆分
                        if (sleepTime.getPosition() == POSITION_UNDER_ARM || sleepTime.getPosition() == POSITION_UNDER_ARM
                                || sleepTime.getStatus() == SLEEP_NONE || sleepTime.getStatus() == SLEEP_AWAKE || i == 0
                                || sleepTime.getStatus() == NULL
                                || prevTime != null && sleepTime.getStartTime() - prevTime.getEndTime() > 2 * 60 * 1000) {
                            SleepTime sleepTime1 = new SleepTime();
                            sleepTime1.setDay(sleepTime.getDay());
                            sleepTime1.setMonth(sleepTime.getMonth());
                            sleepTime1.setYear(sleepTime.getYear());
                            sleepTime1.setUuid(sleepTime.getUuid());
                            sleepTime1.setStartTime(start);
                            sleepTime1.setEndTime(startTimestampDay);
                            sleepTime1.setStatus(sleepTime.getStatus());
                            mNightSleepDataList.add(sleepTime1);
                            sleepTime.setStartTime(startTimestampDay);
                            mDaySleepDataList.add(sleepTime);
                            preDayStart = startTimestampDay;
                            startTimestampNight = start;
                        } else {
                            preDayStart = startTimestampDay;
                        }
                        preNightEnd = startTimestampNight;
                        continue;
                    }
                    if (end < endLimitDay) {
                        continue;
                    }
                    // The record spans the whole day. Unless it is continuing, non-first sleep, it
                    // is split into its start to 08:00 for night and 08:00 to 18:00 for day. The
                    // loop-end step then closes the day, so the next record ends the walk.
                    if (sleepTime.getPosition() != POSITION_UNDER_ARM && sleepTime.getPosition() != POSITION_UNDER_ARM
                            && sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE && i != 0
                            && sleepTime.getStatus() != NULL
                            && (prevTime == null || sleepTime.getStartTime() - prevTime.getEndTime() <= 2 * 60 * 1000)) {
                        preDayStart = startTimestampDay;
                        preDayEnd = endLimitDay;
                        preNightEnd = startTimestampNight;
                        continue;
                    }
                    SleepTime sleepTime1 = new SleepTime();
                    sleepTime1.setDay(sleepTime.getDay());
                    sleepTime1.setMonth(sleepTime.getMonth());
                    sleepTime1.setYear(sleepTime.getYear());
                    sleepTime1.setUuid(sleepTime.getUuid());
                    sleepTime1.setStartTime(start);
                    sleepTime1.setEndTime(startTimestampDay);
                    sleepTime1.setStatus(sleepTime.getStatus());
                    mNightSleepDataList.add(sleepTime1);
                    sleepTime.setStartTime(startTimestampDay);
                    sleepTime.setEndTime(endLimitDay);
                    mDaySleepDataList.add(sleepTime);
                    preDayStart = startTimestampDay;
                    startTimestampNight = start;
                    preNightEnd = startTimestampNight;
                } else if (preDayStart == -1) {
                    //夜间数据
                    if (end < startTimestampDay) {
                        // Night phase: a record ending before 08:00 goes into the night list
                        // whole.
                        mNightSleepDataList.add(sleepTime);
                        continue;
                    }
                    // A record ending exactly at 08:00 is kept. Continuing sleep leaves the night
                    // open; anything else marks the 08:00 boundary.
                    if (end == startTimestampDay) {
                        mNightSleepDataList.add(sleepTime);
                        if (sleepTime.getPosition() != POSITION_UNDER_ARM && sleepTime.getPosition() != POSITION_UNDER_ARM
                                && sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                && sleepTime.getStatus() != NULL
                                && (prevTime == null || sleepTime.getStartTime() - prevTime.getEndTime() <= 2 * 60 * 1000)) {
                            continue;
                        }
                        preDayStart = end;
                        continue;
                    }
                    // The record ends inside the day. Continuing deep or light sleep stays whole
                    // in night, stretching it past 08:00, and other continuing statuses are
                    // dropped. A break either splits the record at 08:00 if it started earlier, or
                    // opens the day at its own start.
                    if (end < endLimitDay) {
                        if (sleepTime.getPosition() != POSITION_UNDER_ARM && sleepTime.getPosition() != POSITION_UNDER_ARM
                                && sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                                && sleepTime.getStatus() != NULL
                                && (prevTime == null || sleepTime.getStartTime() - prevTime.getEndTime() <= 2 * 60 * 1000)) {
                            if (sleepTime.getStatus() != DEEP_SLEEP && sleepTime.getStatus() != LIGHT_SLEEP) {
                                continue;
                            }
                            mNightSleepDataList.add(sleepTime);
                            continue;
                        }
                        if (start < startTimestampDay) {
                            SleepTime sleepTime1 = new SleepTime();
                            sleepTime1.setDay(sleepTime.getDay());
                            sleepTime1.setMonth(sleepTime.getMonth());
                            sleepTime1.setYear(sleepTime.getYear());
                            sleepTime1.setUuid(sleepTime.getUuid());
                            sleepTime1.setStartTime(sleepTime.getStartTime());
                            sleepTime1.setEndTime(startTimestampDay);
                            sleepTime1.setStatus(sleepTime.getStatus());
                            mNightSleepDataList.add(sleepTime1);
                            sleepTime.setStartTime(startTimestampDay);
                            mDaySleepDataList.add(sleepTime);
                            preDayStart = startTimestampDay;
                            continue;
                        }
                        mDaySleepDataList.add(sleepTime);
                        startTimestampDay = start;
                        preDayStart = startTimestampDay;
                        continue;
                    }
                    // The record ends at or after 18:00. Continuing deep or light sleep stays in
                    // night and stores its start in preDayEnd; the phase stays night because
                    // preDayStart is still -1.
                    if (sleepTime.getPosition() != POSITION_UNDER_ARM && sleepTime.getPosition() != POSITION_UNDER_ARM
                            && sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                            && sleepTime.getStatus() != NULL
                            && (prevTime == null || sleepTime.getStartTime() - prevTime.getEndTime() <= 2 * 60 * 1000)) {
                        if (sleepTime.getStatus() != LIGHT_SLEEP && sleepTime.getStatus() != DEEP_SLEEP) {
                            continue;
                        }
                        mNightSleepDataList.add(sleepTime);
                        preDayEnd = start;
                        continue;
                    }
                    // A break starting before 08:00 is split into its start to 08:00 for night and
                    // 08:00 to 18:00 for day.
                    if (start < startTimestampDay) {
                        SleepTime sleepTime1 = new SleepTime();
                        sleepTime1.setDay(sleepTime.getDay());
                        sleepTime1.setMonth(sleepTime.getMonth());
                        sleepTime1.setYear(sleepTime.getYear());
                        sleepTime1.setUuid(sleepTime.getUuid());
                        sleepTime1.setStartTime(sleepTime.getStartTime());
                        sleepTime1.setEndTime(startTimestampDay);
                        sleepTime1.setStatus(sleepTime.getStatus());
                        mNightSleepDataList.add(sleepTime1);
                        sleepTime.setStartTime(startTimestampDay);
                        sleepTime.setEndTime(endLimitDay);
                        mDaySleepDataList.add(sleepTime);
                        preDayStart = startTimestampDay;
                    } else {
                        // A break starting at or after 18:00 collapses the day window to its start
                        // and closes it, so no record is added to the day list after this.
                        if (start >= endLimitDay) {
                            startTimestampDay = start;
                            endLimitDay = startTimestampDay;
                            preDayStart = endLimitDay;
                            preDayEnd = preDayStart;
                            continue;
                        }
                        mDaySleepDataList.add(sleepTime);
                        startTimestampDay = start;
                        preDayStart = startTimestampDay;
                    }
                } else {
                    //白天数据
                    if (preDayEnd != -1) {
                        // Day phase: the walk stops at the first record once the day is closed.
                        break;
                    }
                    if (end < endLimitDay) {
                        mDaySleepDataList.add(sleepTime);
                        continue;
                    }
                    // A record ending exactly at 18:00 is kept. Continuing sleep leaves the day
                    // open past 18:00; anything else closes it.
                    if (end == endLimitDay) {
                        mDaySleepDataList.add(sleepTime);
                        if (sleepTime.getPosition() != POSITION_UNDER_ARM && sleepTime.getStatus() != SLEEP_NONE
                                && sleepTime.getStatus() != SLEEP_AWAKE && sleepTime.getStatus() != NULL
                                && (prevTime == null || sleepTime.getStartTime() - prevTime.getEndTime() <= 2 * 60 * 1000)) {
                            continue;
                        }
                        preDayEnd = end;
                        continue;
                    }
                    // Continuing deep or light sleep past 18:00 stays whole in the day list; other
                    // continuing statuses are dropped.
                    if (sleepTime.getPosition() != POSITION_UNDER_ARM && sleepTime.getPosition() != POSITION_UNDER_ARM
                            && sleepTime.getStatus() != SLEEP_NONE && sleepTime.getStatus() != SLEEP_AWAKE
                            && sleepTime.getStatus() != NULL
                            && (prevTime == null || sleepTime.getStartTime() - prevTime.getEndTime() <= 2 * 60 * 1000)) {
                        if (sleepTime.getStatus() != DEEP_SLEEP && sleepTime.getStatus() != LIGHT_SLEEP) {
                            continue;
                        }
                        mDaySleepDataList.add(sleepTime);
                        continue;
                    }
                    // A break starting at or after 18:00 just closes the day at its start.
                    if (start >= endLimitDay) {
                        preDayEnd = start;
                        continue;
                    }
                    // A break crossing 18:00 is clipped to end there, and the loop-end step then
                    // closes the day.
                    sleepTime.setEndTime(endLimitDay);
                    mDaySleepDataList.add(sleepTime);
                }
                // Common step for records not ended by a continue: the day is marked closed at
                // endLimitDay.
                preDayEnd = endLimitDay;
            }
            // startTimestampDay may have been moved to a record's start by the walk, and the day
            // label uses that value when the day list ends up empty.
            rangeStartDay = startTimestampDay;
        } else {
            rangeStartDay = startTimestampDay;
        }

        //去掉首尾的腋下及未睡眠数据
        while (mNightSleepDataList.size() > 0) {
            // Drops leading and then trailing entries that are underarm, SLEEP_NONE, SLEEP_AWAKE
            // or have a negative end, in the night list and then the day list. Underarm entries
            // inside a timeline are kept and drawn.
            SleepTime sleepTime =  mNightSleepDataList.get(0);
            if (sleepTime.getPosition() != POSITION_UNDER_ARM &&
                    sleepTime.getPosition() != POSITION_UNDER_ARM &&
                    sleepTime.getStatus() != SLEEP_NONE &&
                    sleepTime.getStatus() != SLEEP_AWAKE &&
                    sleepTime.getEndTime() >= 0)  {
                break;
            } else {
                mNightSleepDataList.remove(0);
            }
        }
        while (mNightSleepDataList.size() > 0) {
            SleepTime sleepTime =  mNightSleepDataList.get(mNightSleepDataList.size()-1);
            if (sleepTime.getPosition() != POSITION_UNDER_ARM &&
                    sleepTime.getPosition() != POSITION_UNDER_ARM &&
                    sleepTime.getStatus() != SLEEP_NONE &&
                    sleepTime.getStatus() != SLEEP_AWAKE &&
                    sleepTime.getEndTime() >= 0)  {
                break;
            } else {
                mNightSleepDataList.remove(mNightSleepDataList.size()-1);
            }
        }

        while (mDaySleepDataList.size() > 0) {
            SleepTime sleepTime =  mDaySleepDataList.get(0);
            if (sleepTime.getPosition() != POSITION_UNDER_ARM &&
                    sleepTime.getPosition() != POSITION_UNDER_ARM &&
                    sleepTime.getStatus() != SLEEP_NONE &&
                    sleepTime.getStatus() != SLEEP_AWAKE &&
                    sleepTime.getEndTime() >= 0)  {
                break;
            } else {
                mDaySleepDataList.remove(0);
            }
        }
        while (mDaySleepDataList.size() > 0) {
            SleepTime sleepTime =  mDaySleepDataList.get(mDaySleepDataList.size()-1);
            if (sleepTime.getPosition() != POSITION_UNDER_ARM &&
                    sleepTime.getPosition() != POSITION_UNDER_ARM &&
                    sleepTime.getStatus() != SLEEP_NONE &&
                    sleepTime.getStatus() != SLEEP_AWAKE &&
                    sleepTime.getEndTime() >= 0)  {
                break;
            } else {
                mDaySleepDataList.remove(mDaySleepDataList.size()-1);
            }
        }

        //UI
        if(mNightSleepDataList.size() > 0){
            // When night entries exist, startTimestampNight and startTimestampDay are reused to
            // hold the night list's first start and last end, so the night label shows actual
            // sleep edges. Otherwise it shows the window left by the walk.
            startTimestampNight = mNightSleepDataList.get(0).getStartTime();
            startTimestampDay = mNightSleepDataList.get(mNightSleepDataList.size() - 1).getEndTime();
            sleep_night_time_count.setText(countInterval(startTimestampNight, startTimestampDay));
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat df2 = new SimpleDateFormat(getString(R.string.date_format_mmddhhmm));
        String cc3 = df2.format(startTimestampNight);
        String cc4 = df2.format(startTimestampDay);
        // Same for the day label: real edges when entries exist, otherwise the possibly moved
        // 08:00 start and 18:00 end.
        if(mDaySleepDataList.size() > 0){
            rangeStartDay = mDaySleepDataList.get(0).getStartTime();
            endTimestampDay = mDaySleepDataList.get(mDaySleepDataList.size()-1).getEndTime();
            sleep_day_time_count.setText(countInterval(rangeStartDay, endTimestampDay));
        }
        String cc1 = df2.format(rangeStartDay);
        String cc2 = df2.format(endTimestampDay);
        tv_day_sleep_time_interval.setText(cc1 + " - " + cc2);
        tv_night_sleep_time_interval.setText(cc3 + " - " + cc4);
        sleep_night_time.setText(cc3 + " - " + cc4);
        sleep_day_time.setText(cc1 + " - " + cc2);
        List<Smartband_sleepCalitem> slist = new ArrayList<>();
        List<Smartband_sleepCalitem> slist2 = new ArrayList<>();
        mNightSleepTime = 0;
        mDaySleepTime = 0;
        // size is read before the loop. Gap fillers appended during iteration are not visited, but
        // they stay at the list's end after the real entries.
        int size = mNightSleepDataList.size();
        for (int i = 0; i < size; i++) {
            SleepTime list_sleep_sss = mNightSleepDataList.get(i);
            // Underarm entries are drawn with status value 4 instead of their own status.
            if(i == 0) {
                String start = df.format(new Date(list_sleep_sss.getStartTime()));
                String end = df.format(new Date(list_sleep_sss.getEndTime()));
                if(list_sleep_sss.getPosition() == POSITION_UNDER_ARM) {//腋下模式
                    slist2.add(new Smartband_sleepCalitem(start, end, 4));
                }else {
                    slist2.add(new Smartband_sleepCalitem(start, end, list_sleep_sss.getStatus()));
                }
            }
            else {
                SleepTime last_sleep = mNightSleepDataList.get(i - 1);
                //如果该项开始时间不等于前一项结束时间，则在中间插入空白部分
                if (last_sleep.getEndTime() != list_sleep_sss.getStartTime()) {
                    // A gap between consecutive entries gets its own chart item. For example, a
                    // previous end of 01:10 and this start of 01:25 give a 01:10 to 01:25 item
                    // drawn as SLEEP_NONE, or as 4 when this entry is underarm. A matching
                    // SLEEP_NONE SleepTime carrying the previous entry's position is appended to
                    // the list.
                    String start = df.format(new Date(last_sleep.getEndTime()));
                    String end = df.format(new Date(list_sleep_sss.getStartTime()));
                    if(list_sleep_sss.getPosition() == POSITION_UNDER_ARM) {//腋下模式
                        slist2.add(new Smartband_sleepCalitem(start, end, 4));
                    }else {
                        slist2.add(new Smartband_sleepCalitem(start, end, SLEEP_NONE));
                    }
                    SleepTime noneSleep = new SleepTime(last_sleep.getEndTime(), list_sleep_sss.getStartTime(), SLEEP_NONE,
                            last_sleep.getPosition());
                    mNightSleepDataList.add(noneSleep);
                }
                String start = df.format(new Date(list_sleep_sss.getStartTime()));
                String end = df.format(new Date(list_sleep_sss.getEndTime()));
                if(list_sleep_sss.getPosition() == POSITION_UNDER_ARM) {//腋下模式
                    slist2.add(new Smartband_sleepCalitem(start, end, 4));
                }else {
                    slist2.add(new Smartband_sleepCalitem(start, end, list_sleep_sss.getStatus()));
                }
            }
            // Only non-underarm light and deep entries add to the night total; gaps and underarm
            // time never count.
            if(list_sleep_sss.getPosition() != POSITION_UNDER_ARM) {//腋下模式不计时长
                if (list_sleep_sss.getStatus() == LIGHT_SLEEP || list_sleep_sss.getStatus() == DEEP_SLEEP) {
                    mNightSleepTime += (list_sleep_sss.getEndTime() - list_sleep_sss.getStartTime());
                }
            }
        }

        // Same drawing and totals for the daytime list.
        size = mDaySleepDataList.size();
        for (int i = 0; i < size; i++) {
            SleepTime list_sleep_sss = mDaySleepDataList.get(i);
            if(i == 0) {
                String start = df.format(new Date(list_sleep_sss.getStartTime()));
                String end = df.format(new Date(list_sleep_sss.getEndTime()));
                if(list_sleep_sss.getPosition() == POSITION_UNDER_ARM) {//腋下模式
                    slist.add(new Smartband_sleepCalitem(start, end, 4));
                }else {
                    slist.add(new Smartband_sleepCalitem(start, end, list_sleep_sss.getStatus()));
                }
            }
            else {
                SleepTime last_sleep = mDaySleepDataList.get(i - 1);
                if (last_sleep.getEndTime() != list_sleep_sss.getStartTime()) {
                    String start = df.format(new Date(last_sleep.getEndTime()));
                    String end = df.format(new Date(list_sleep_sss.getStartTime()));
                    if(list_sleep_sss.getPosition() == POSITION_UNDER_ARM) {//腋下模式
                        slist.add(new Smartband_sleepCalitem(start, end, 4));
                    }else {
                        slist.add(new Smartband_sleepCalitem(start, end, SLEEP_NONE));
                    }
                    SleepTime noneSleep = new SleepTime(last_sleep.getEndTime(), list_sleep_sss.getStartTime(), SLEEP_NONE,
                            last_sleep.getPosition());
                    mDaySleepDataList.add(noneSleep);
                }
                String start = df.format(new Date(list_sleep_sss.getStartTime()));
                String end = df.format(new Date(list_sleep_sss.getEndTime()));
                if(list_sleep_sss.getPosition() == POSITION_UNDER_ARM) {//腋下模式
                    slist.add(new Smartband_sleepCalitem(start, end, 4));
                }else {
                    slist.add(new Smartband_sleepCalitem(start, end, list_sleep_sss.getStatus()));
                }
            }
            if(list_sleep_sss.getPosition() != POSITION_UNDER_ARM) {//腋下模式不计时长
                if (list_sleep_sss.getStatus() == LIGHT_SLEEP || list_sleep_sss.getStatus() == DEEP_SLEEP) {
                    mDaySleepTime += (list_sleep_sss.getEndTime() - list_sleep_sss.getStartTime());
                }
            }
        }

        // Both timelines are handed over before showSleepData turns the totals into labels.
        chart2.setData(slist2);
        chart.setData(slist);
        showSleepData();
    }

    /**
     * Returns true if the app may already draw overlays. Otherwise it shows a non-cancelable
     * prompt whose confirm button opens the system overlay settings for this package, and returns
     * false at once without waiting for the user's choice.
     */
    public boolean requestOverPermission(){
        boolean authorized = Settings.canDrawOverlays(this);
        if(!authorized){
            alertNeilDialog.setGone().setTitle(getString(R.string.drawoverlays_title)).setMsg(getString(R.string.drawoverlays_msg)).setPositiveButton(getString(R.string.drawoverlays_confirm), R.color.green_baby, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertNeilDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_OVERLAY);
                }
            }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertNeilDialog.dismiss();
                }
            }).setCancelable(false).show();
            return false;
        }
        return true;
    }

    /**
     * Needs iTuyaDevice from initDeviceControl. sockPresenter reports back through this activity
     * as the ISettingView.
     */
    private void initPresenter() {
        sockPresenter = new SockPresenter(this, this, iTuyaDevice);
        sockDataPresenter = new SockDataPresenter(this);
    }

    /**
     * Runs after onCreate and on every return to the screen. It requests current data points and
     * redraws the online or offline look from the DeviceBean fetched in onCreate. It shows the
     * alarm icon if the app is playing an alarm sound, and rebuilds the sleep timelines with
     * setSleepDate, which needs chart and chart2 from initView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sockPresenter.getDPS(devId);
        // The online look respects mMode for the mode button background. mIsOnline is seeded here,
        // so the home status listener later redraws only on a real change.
        if(deviceBean.getIsOnline()){
            rl_sock_bg.setBackgroundResource(R.drawable.sock_bg);
            battery_area.setVisibility(View.VISIBLE);
            tv_sock_mode_1.setClickable(true);
            if(mMode == SOCK_MODE_ARMPIT){
                tv_sock_mode_1.setBackgroundResource(R.drawable.bg_sock_mode_armpit);
            }else{
                tv_sock_mode_1.setBackgroundResource(R.drawable.bg_sock_mode_foot);
            }
            iv_sock_mode.setVisibility(View.VISIBLE);
            tv_sock_mode.setVisibility(View.VISIBLE);
            rl_offline.setVisibility(View.GONE);
            mIsOnline = true;
        } else{
            rl_sock_bg.setBackgroundResource(R.drawable.breath_bg_offline);
            battery_area.setVisibility(View.GONE);
            tv_sock_mode_1.setClickable(false);
            tv_sock_mode_1.setBackgroundColor(Color.parseColor("#FFE8E8E8"));
            iv_sock_mode.setVisibility(View.GONE);
            tv_sock_mode.setVisibility(View.GONE);
            rl_offline.setVisibility(View.VISIBLE);
            mIsOnline = false;
        }
        // Only shows the icon; hiding it is left to the CloseMusicEvent subscription set up in
        // initView.
        if(((TuyaSmartApp)getApplication()).isPlayMusic()){
            iv_sock_alarm.setVisibility(View.VISIBLE);
        }
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        Map<String, Object> dps = device.getDps();
        for (SchemaBean schemaBean : ThingHomeSdk.getDataInstance().getSchema(devId).values()) {
            dps.get(schemaBean.getId());
            schemaBean.type.equals(DataTypeEnum.RAW.getType());
        }
        setSleepDate();
    }

    /**
     * Creates all explanation popups, shows the background-run prompt on a device's first open,
     * ties the alarm icon to RxBus events, and finds the two sleep charts.
     */
    private void initView() {
        initHeartPopWindow();
        initBloodPopWindow();
        initTempPopWindow();
        initSleepPopWindow();
        initHistoryPopWindow();
        initWeekPopWindow();
        initArmpitTempPopWindow();

        // Defaults to true, so the prompt appears on every open until one of its buttons stores
        // false for this device.
        isFirstBind = PreferenceUtils.getBoolean(this, HIGH_LIGHT + devId, true);
        if(isFirstBind){
            initBackgroundProgram();
        }

        // PlayMusicEvent shows and CloseMusicEvent hides the alarm icon. Tapping the icon posts
        // CloseMusicEvent, which any other subscriber also receives.
        registerRxBus(CloseMusicEvent.class, closeMusicEvent -> iv_sock_alarm.setVisibility(View.GONE));
        registerRxBus(PlayMusicEvent.class, playMusicEvent -> iv_sock_alarm.setVisibility(View.VISIBLE));
        iv_sock_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getIntanceBus().post(new CloseMusicEvent());
            }
        });

        // These lookups come after ButterKnife binding and before onResume, whose setSleepDate
        // calls setData on both charts.
        chart = (MYChart) this.findViewById(R.id.sock_day_chart);
        chart2 = (MYChart) this.findViewById(R.id.sock_night_chart);
    }

    /**
     * Builds the seven-slot history from the sleep table. Each slot sums light and deep segments
     * separately, then set1 shows light plus deep and set2 shows deep alone.
     */
    private void initBar() {
        // Locale.US gives a dot decimal separator, which Float.parseFloat needs; a default-locale
        // formatter could produce text such as "1,5".
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(1);
        // The first argument matches LIGHT_SLEEP (2) or DEEP_SLEEP (1). The last is a slot offset:
        // 6 feeds the leftmost bar and 0 the rightmost.
        List<SleepTime> finalLightSegments = mSleepTimeDao.queryHistorySleepDate(2, uuid, 6);
        List<SleepTime> finalDeepSegments = mSleepTimeDao.queryHistorySleepDate(1, uuid, 6);
        List<SleepTime> finalLightNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(2, uuid, 6);
        List<SleepTime> finalDeepNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(1, uuid,6);
        Float mondayLightSleepTime = 0f;
        Float mondayDeepSleepTime = 0f;
        Float mondayLightNightSleepTime = 0f;
        Float mondayDeepNightSleepTime = 0f;

        // Each segment's hours are rounded to one decimal before summing, e.g. 5,430,000 ms is
        // 1.508 h, formatted as "1.5" and added as 1.5f. The sum stops at the first segment whose
        // end is not positive, and a null result leaves the slot at 0.
        if (finalLightSegments != null){
            for (SleepTime s : finalLightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                mondayLightSleepTime = mondayLightSleepTime + Float.parseFloat(nf.format(time));
            }
        }
        if (finalDeepSegments != null){
            for (SleepTime s : finalDeepSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                mondayDeepSleepTime = mondayDeepSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalLightNightSegments != null){
            for (SleepTime s : finalLightNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                mondayLightNightSleepTime = mondayLightNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalDeepNightSegments != null){
            for (SleepTime s : finalDeepNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                mondayDeepNightSleepTime = mondayDeepNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        Log.d("LWC", "initBar: mondayLightSleepTime=" + mondayLightSleepTime + "mondayDeepSleepTime" + mondayDeepSleepTime);

        // Same sums for offset 5; the following blocks repeat the pattern down to offset 0.
        finalLightSegments = mSleepTimeDao.queryHistorySleepDate(2, uuid, 5);
        finalDeepSegments = mSleepTimeDao.queryHistorySleepDate(1, uuid, 5);
        finalLightNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(2, uuid, 5);
        finalDeepNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(1, uuid, 5);
        Float tuesdayLightSleepTime = 0f;
        Float tuesdayDeepSleepTime = 0f;
        Float tuesdayLightNightSleepTime = 0f;
        Float tuesdayDeepNightSleepTime = 0f;

        if (finalLightSegments != null){
            for (SleepTime s : finalLightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                tuesdayLightSleepTime = tuesdayLightSleepTime + Float.parseFloat(nf.format(time));
            }
        }
        if (finalDeepSegments != null){
            for (SleepTime s : finalDeepSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                tuesdayDeepSleepTime = tuesdayDeepSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalLightNightSegments != null){
            for (SleepTime s : finalLightNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                tuesdayLightNightSleepTime = tuesdayLightNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalDeepNightSegments != null){
            for (SleepTime s : finalDeepNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                tuesdayDeepNightSleepTime = tuesdayDeepNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        Log.d("LWC", "initBar: tuesdayLightSleepTime=" + tuesdayLightSleepTime + "tuesdayDeepSleepTime" + tuesdayDeepSleepTime);

        finalLightSegments = mSleepTimeDao.queryHistorySleepDate(2, uuid, 4);
        finalDeepSegments = mSleepTimeDao.queryHistorySleepDate(1, uuid, 4);
        finalLightNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(2, uuid, 4);
        finalDeepNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(1, uuid, 4);
        Float wednesdayLightSleepTime = 0f;
        Float wednesdayDeepSleepTime = 0f;
        Float wednesdayLightNightSleepTime = 0f;
        Float wednesdayDeepNightSleepTime = 0f;
        if (finalLightSegments != null){
            for (SleepTime s : finalLightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                wednesdayLightSleepTime = wednesdayLightSleepTime + Float.parseFloat(nf.format(time));
            }
        }
        if (finalDeepSegments != null){
            for (SleepTime s : finalDeepSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                wednesdayDeepSleepTime = wednesdayDeepSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalLightNightSegments != null){
            for (SleepTime s : finalLightNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                wednesdayLightNightSleepTime = wednesdayLightNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalDeepNightSegments != null){
            for (SleepTime s : finalDeepNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                wednesdayDeepNightSleepTime = wednesdayDeepNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        Log.d("LWC", "initBar: wednesdayDeepSleepTime=" + wednesdayDeepSleepTime + "wednesdayDeepSleepTime" + wednesdayDeepSleepTime);

        finalLightSegments = mSleepTimeDao.queryHistorySleepDate(2, uuid, 3);
        finalDeepSegments = mSleepTimeDao.queryHistorySleepDate(1, uuid, 3);
        finalLightNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(2, uuid, 3);
        finalDeepNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(1, uuid, 3);
        Float thursdayLightSleepTime = 0f;
        Float thursdayDeepSleepTime = 0f;
        Float thursdayLightNightSleepTime = 0f;
        Float thursdayDeepNightSleepTime = 0f;
        if (finalLightSegments != null){
            for (SleepTime s : finalLightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                thursdayLightSleepTime = thursdayLightSleepTime + Float.parseFloat(nf.format(time));
            }
        }
        if (finalDeepSegments != null){
            for (SleepTime s : finalDeepSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                thursdayDeepSleepTime = thursdayDeepSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalLightNightSegments != null){
            for (SleepTime s : finalLightNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                thursdayLightNightSleepTime = thursdayLightNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalDeepNightSegments != null){
            for (SleepTime s : finalDeepNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                thursdayDeepNightSleepTime = thursdayDeepNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        Log.d("LWC", "initBar: thursdayDeepSleepTime=" + thursdayDeepSleepTime + "thursdayDeepSleepTime" + thursdayDeepSleepTime);

        finalLightSegments = mSleepTimeDao.queryHistorySleepDate(2, uuid, 2);
        finalDeepSegments = mSleepTimeDao.queryHistorySleepDate(1, uuid, 2);
        finalLightNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(2, uuid, 2);
        finalDeepNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(1, uuid, 2);
        Float fridayLightSleepTime = 0f;
        Float fridayDeepSleepTime = 0f;
        Float fridayLightNightSleepTime = 0f;
        Float fridayDeepNightSleepTime = 0f;
        if (finalLightSegments != null){
            for (SleepTime s : finalLightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                fridayLightSleepTime = fridayLightSleepTime + Float.parseFloat(nf.format(time));
            }
        }
        if (finalDeepSegments != null){
            for (SleepTime s : finalDeepSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                fridayDeepSleepTime = fridayDeepSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalLightNightSegments != null){
            for (SleepTime s : finalLightNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                fridayLightNightSleepTime = fridayLightNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalDeepNightSegments != null){
            for (SleepTime s : finalDeepNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                fridayDeepNightSleepTime = fridayDeepNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        Log.d("LWC", "initBar: fridayDeepSleepTime=" + fridayDeepSleepTime + "fridayDeepSleepTime" + fridayDeepSleepTime);

        finalLightSegments = mSleepTimeDao.queryHistorySleepDate(2, uuid, 1);
        finalDeepSegments = mSleepTimeDao.queryHistorySleepDate(1, uuid, 1);
        finalLightNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(2, uuid, 1);
        finalDeepNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(1, uuid, 1);
        Float saturdayLightSleepTime = 0f;
        Float saturdayDeepSleepTime = 0f;
        Float saturdayLightNightSleepTime = 0f;
        Float saturdayDeepNightSleepTime = 0f;
        if (finalLightSegments != null){
            for (SleepTime s : finalLightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                saturdayLightSleepTime = saturdayLightSleepTime + Float.parseFloat(nf.format(time));
            }
        }
        if (finalDeepSegments != null){
            for (SleepTime s : finalDeepSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                saturdayDeepSleepTime = saturdayDeepSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalLightNightSegments != null){
            for (SleepTime s : finalLightNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                saturdayLightNightSleepTime = saturdayLightNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalDeepNightSegments != null){
            for (SleepTime s : finalDeepNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                saturdayDeepNightSleepTime = saturdayDeepNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        Log.d("LWC", "initBar: saturdayDeepSleepTime=" + saturdayDeepSleepTime + "saturdayDeepSleepTime" + saturdayDeepSleepTime);

        finalLightSegments = mSleepTimeDao.queryHistorySleepDate(2, uuid, 0);
        finalDeepSegments = mSleepTimeDao.queryHistorySleepDate(1, uuid, 0);
        finalLightNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(2, uuid, 0);
        finalDeepNightSegments = mSleepTimeDao.queryHistoryNightSleepDate(1, uuid, 0);
        Float sundayLightSleepTime = 0f;
        Float sundayDeepSleepTime = 0f;
        Float sundayLightNightSleepTime = 0f;
        Float sundayDeepNightSleepTime = 0f;
        if (finalLightSegments != null){
            for (SleepTime s : finalLightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                sundayLightSleepTime = sundayLightSleepTime + Float.parseFloat(nf.format(time));
            }
        }
        if (finalDeepSegments != null){
            for (SleepTime s : finalDeepSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                sundayDeepSleepTime = sundayDeepSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalLightNightSegments != null){
            for (SleepTime s : finalLightNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                sundayLightNightSleepTime = sundayLightNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        if(finalDeepNightSegments != null){
            for (SleepTime s : finalDeepNightSegments) {
                if (s.getEndTime() <= 0) {
                    break;
                }
                double time = (s.getEndTime() - s.getStartTime()) / 3600000.0;
                sundayDeepNightSleepTime = sundayDeepNightSleepTime  + Float.parseFloat(nf.format(time));
            }
        }
        Log.d("LWC", "initBar: sundayDeepSleepTime=" + sundayDeepSleepTime + "sundayDeepSleepTime" + sundayDeepSleepTime);

        // values holds light plus deep hours per slot and values1 deep hours alone, both at x =
        // 0.5 to 6.5, so each bar sits in the middle of its unit-wide slot on the 0–7 x axis.
        List<BarEntry> values = new ArrayList<>();
        List<BarEntry> values1 = new ArrayList<>();

        values.add(new BarEntry(0.5f, mondayLightSleepTime + mondayDeepSleepTime));
        values.add(new BarEntry(1.5f, tuesdayLightSleepTime + tuesdayDeepSleepTime));
        values.add(new BarEntry(2.5f, wednesdayLightSleepTime + wednesdayDeepSleepTime));
        values.add(new BarEntry(3.5f, thursdayLightSleepTime + thursdayDeepSleepTime));
        values.add(new BarEntry(4.5f, fridayLightSleepTime + fridayDeepSleepTime));
        values.add(new BarEntry(5.5f, saturdayLightSleepTime + saturdayDeepSleepTime));
        values.add(new BarEntry(6.5f, sundayLightSleepTime + sundayDeepSleepTime));

        values1.add(new BarEntry(0.5f,mondayDeepSleepTime));
        values1.add(new BarEntry(1.5f,tuesdayDeepSleepTime));
        values1.add(new BarEntry(2.5f,wednesdayDeepSleepTime));
        values1.add(new BarEntry(3.5f,thursdayDeepSleepTime));
        values1.add(new BarEntry(4.5f,fridayDeepSleepTime));
        values1.add(new BarEntry(5.5f,saturdayDeepSleepTime));
        values1.add(new BarEntry(6.5f,sundayDeepSleepTime));

        // Both sets use the same x positions, so the darker deep bar of set2 is drawn over the
        // lighter total bar of set1. Value text and highlight are turned off, and the legend that
        // would show the labels is disabled below.
        BarDataSet set1 = new BarDataSet(values, "男");
        set1.setColor(Color.parseColor("#A2D4FF"));
        set1.setDrawValues(false);
        set1.setHighLightAlpha(0);

        BarDataSet set2 = new BarDataSet(values1, "女");
        set2.setColor(Color.parseColor("#7EADD6"));
        set2.setDrawValues(false);
        set2.setHighLightAlpha(0);

        BarData data = new BarData(set1);
        data.addDataSet(set2);
        bar_chart.setData(data);

        bar_chart.setScaleEnabled(false);
        // Half the slot width, leaving a 0.25 gap on each side of every bar.
        data.setBarWidth(0.5f);
        List<String> sundays = new ArrayList<>();
        // Seven month.day labels run from six days back to today, or seven days back to yesterday
        // before 08:00, matching the sleep view's anchor day. At 10:00 on day D they run D−6 to D;
        // Calendar.MONTH is zero-based, hence the +1.
        long monday;
        Calendar c = Calendar.getInstance();
        if(c.get(Calendar.HOUR_OF_DAY) < 8){
            monday = c.getTimeInMillis() - 24*60*60*1000*7;
        }else {
            monday = c.getTimeInMillis() - 24*60*60*1000*6;
        }
        c.setTimeInMillis(monday);
        for (int i = 0; i < 7; i++) {
            sundays.add(c.get(Calendar.MONTH) + 1 + "." + c.get(Calendar.DATE));
            c.setTimeInMillis(monday += 24*60*60*1000);
        }
        // IndexAxisValueFormatter maps an axis value to the label at that index, and
        // setCenterAxisLabels places labels between grid lines, where the bars at x.5 sit.
        bar_chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(sundays));
        bar_chart.getXAxis().setCenterAxisLabels(true);
        bar_chart.setX(2);
        // Left axis fixed to 0–24 hours with seven labels; the right axis, legend and description
        // are hidden.
        bar_chart.getAxisLeft().setAxisMaximum(24f);
        bar_chart.getAxisLeft().setAxisMinimum(0f);
        bar_chart.getAxisLeft().setTextColor(Color.parseColor("#FF809FB8"));
        bar_chart.getAxisLeft().setTextSize(10f);
        bar_chart.getAxisLeft().setGridColor(Color.parseColor("#FF809FB8"));
        bar_chart.getAxisLeft().setLabelCount(7,false);

        bar_chart.getXAxis().setAxisMaximum(7f);
        bar_chart.getXAxis().setAxisMinimum(0f);

        bar_chart.setDrawValueAboveBar(true);

        bar_chart.getXAxis().setLabelCount(7,false);
        bar_chart.getDescription().setEnabled(false);
        bar_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        bar_chart.getAxisRight().setEnabled(false);
        bar_chart.getXAxis().setTextColor(Color.parseColor("#FF809FB8"));
        bar_chart.getXAxis().setTextSize(10f);
        bar_chart.getXAxis().setGridColor(Color.parseColor("#FF809FB8"));
        bar_chart.getLegend().setEnabled(false);
    }

    @Override
    public Context getContext() {
        return null;
    }

    private void initTitle(){
        this.setDisplayHomeAsUpEnabled();
        this.setTitle(getString(R.string.add_device_name_sock));
    }

    /**
     * Only roles above 0 get the settings menu. Its item opens SockSettingActivity with the
     * current mode, this device id and home id, and the name, icon URL and pid looked up in
     * FamilySpHelper; the listener returns false either way.
     */
    private void initMenu() {
        //判断用户角色
        if(role > 0){
            //管理员以上角色显示设置按钮
            setMenu(R.menu.toolbar_ipc_set_menu, menuItem -> {
                if (menuItem.getItemId() == R.id.action_ipc_set_onclick) {
                    Intent intent = new Intent(SockActivity.this, SockSettingActivity.class);
                    intent.putExtra("mode", mMode);
                    intent.putExtra(DEV_ID, devId);
                    intent.putExtra(DEV_NAME,family.getCurrentDevName(devId));
                    intent.putExtra(DEV_URL, family.getCurrentDevIconUrl(devId));
                    intent.putExtra(HOME_ID, homeId);
                    intent.putExtra(P_ID, family.getCurrentDevPid(devId));
                    startActivity(intent);
                }
                return false;
            });
        }
    }

    /**
     * Each popup is wrap-content, closes on outside touches and uses AppPopupAnim; the other six
     * init methods follow the same pattern with their own layouts.
     */
    private void initHeartPopWindow() {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_heart, null, false);
        heartPopWindow = new PopupWindow(popLayout, WRAP_CONTENT, WRAP_CONTENT);
        heartPopWindow.setOutsideTouchable(true);
        heartPopWindow.setTouchable(true);
        heartPopWindow.setAnimationStyle(R.style.AppPopupAnim);
    }

    private void initBloodPopWindow() {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_blood, null, false);
        bloodPopWindow = new PopupWindow(popLayout, WRAP_CONTENT, WRAP_CONTENT);
        bloodPopWindow.setOutsideTouchable(true);
        bloodPopWindow.setTouchable(true);
        bloodPopWindow.setAnimationStyle(R.style.AppPopupAnim);
    }

    private void initTempPopWindow() {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_temp, null, false);
        tempPopWindow = new PopupWindow(popLayout, WRAP_CONTENT, WRAP_CONTENT);
        tempPopWindow.setOutsideTouchable(true);
        tempPopWindow.setTouchable(true);
        tempPopWindow.setAnimationStyle(R.style.AppPopupAnim);
    }

    private void initSleepPopWindow() {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_sleep, null, false);
        sleepPopWindow = new PopupWindow(popLayout, WRAP_CONTENT, WRAP_CONTENT);
        sleepPopWindow.setOutsideTouchable(true);
        sleepPopWindow.setTouchable(true);
        sleepPopWindow.setAnimationStyle(R.style.AppPopupAnim);
    }

    private void initHistoryPopWindow() {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_history, null, false);
        historyPopWindow = new PopupWindow(popLayout, WRAP_CONTENT, WRAP_CONTENT);
        historyPopWindow.setOutsideTouchable(true);
        historyPopWindow.setTouchable(true);
        historyPopWindow.setAnimationStyle(R.style.AppPopupAnim);
    }

    private void initWeekPopWindow() {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_week, null, false);
        weekPopWindow = new PopupWindow(popLayout, WRAP_CONTENT, WRAP_CONTENT);
        weekPopWindow.setOutsideTouchable(true);
        weekPopWindow.setTouchable(true);
        weekPopWindow.setAnimationStyle(R.style.AppPopupAnim);
    }

    private void initArmpitTempPopWindow() {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_armpit_temp, null, false);
        armpitTempPopWindow = new PopupWindow(popLayout, WRAP_CONTENT, WRAP_CONTENT);
        armpitTempPopWindow = new PopupWindow(popLayout, WRAP_CONTENT, WRAP_CONTENT);
        armpitTempPopWindow.setOutsideTouchable(true);
        armpitTempPopWindow.setTouchable(true);
        armpitTempPopWindow.setAnimationStyle(R.style.AppPopupAnim);
    }

    /**
     * Toggles the shared heart popup. Flag 0 anchors it under the foot heart title and any other
     * value under the underarm one. Nothing happens while the activity is finishing or destroyed,
     * and the offsets are given in dp and converted to pixels.
     */
    private void showHeartPopWindow(int flag) {
        if(flag == 0){
            if (!isFinishing() && !isDestroyed() && !heartPopWindow.isShowing()) {
                heartPopWindow.showAsDropDown(rl_foot_heart_title, DensityUtils.dipTopx(this, 26), DensityUtils.dipTopx(this, -8), Gravity.CENTER_HORIZONTAL);
            } else if (!isFinishing() && !isDestroyed() && heartPopWindow.isShowing()) {
                heartPopWindow.dismiss();
            }
        } else {
            if (!isFinishing() && !isDestroyed() && !heartPopWindow.isShowing()) {
                heartPopWindow.showAsDropDown(rl_armpit_heart_title, DensityUtils.dipTopx(this, 26), DensityUtils.dipTopx(this, -8), Gravity.CENTER_HORIZONTAL);
            } else if (!isFinishing() && !isDestroyed() && heartPopWindow.isShowing()) {
                heartPopWindow.dismiss();
            }
        }

    }

    /**
     * Same toggle for the oxygen popup under the foot oxygen title.
     */
    private void showBloodPopWindow() {
        if (!isFinishing() && !isDestroyed() && !bloodPopWindow.isShowing()) {
            bloodPopWindow.showAsDropDown(rl_foot_blood_oxygen_title, DensityUtils.dipTopx(this, 45), DensityUtils.dipTopx(this, -8), Gravity.CENTER_HORIZONTAL);
        } else if(!isFinishing() && !isDestroyed() && bloodPopWindow.isShowing()){
            bloodPopWindow.dismiss();
        }
    }

    /**
     * Same toggle for the temperature popup, shifted 150 dp to the left of its anchor.
     */
    private void showTempPopWindow() {
        if (!isFinishing() && !isDestroyed() && !tempPopWindow.isShowing()) {
            tempPopWindow.showAsDropDown(rl_foot_temp_title, DensityUtils.dipTopx(this, -150), DensityUtils.dipTopx(this, -8), Gravity.CENTER_HORIZONTAL);
        } else if(!isFinishing() && !isDestroyed() && tempPopWindow.isShowing()){
            tempPopWindow.dismiss();
        }
    }

    private void showSleepPopWindow() {
        if (!isFinishing() && !isDestroyed() && !sleepPopWindow.isShowing()) {
            sleepPopWindow.showAsDropDown(rl_foot_sleep_title, DensityUtils.dipTopx(this, 45), DensityUtils.dipTopx(this, -6), Gravity.CENTER_HORIZONTAL);
        } else if(!isFinishing() && !isDestroyed() && sleepPopWindow.isShowing()){
            sleepPopWindow.dismiss();
        }
    }

    /**
     * Same toggle for the history popup, anchored under the sleep title layout.
     */
    private void showHistoryPopWindow() {
        if (!isFinishing() && !isDestroyed() && !historyPopWindow.isShowing()) {
            historyPopWindow.showAsDropDown(rl_foot_history_title, DensityUtils.dipTopx(this, 45), DensityUtils.dipTopx(this, -6), Gravity.CENTER_HORIZONTAL);
        } else if(!isFinishing() && !isDestroyed() && historyPopWindow.isShowing()){
            historyPopWindow.dismiss();
        }
    }

    /**
     * Same toggle for the weekly record popup.
     */
    private void showWeekPopWindow() {
        if (!isFinishing() && !isDestroyed() && !weekPopWindow.isShowing()) {
            weekPopWindow.showAsDropDown(rl_weekly_sleep_record_title, DensityUtils.dipTopx(this, 32), DensityUtils.dipTopx(this, -8), Gravity.CENTER_HORIZONTAL);
        } else if(!isFinishing() && !isDestroyed() && weekPopWindow.isShowing()){
            weekPopWindow.dismiss();
        }
    }

    private void showArmpitTempPopWindow() {
        if (!isFinishing() && !isDestroyed() && !armpitTempPopWindow.isShowing()) {
            armpitTempPopWindow.showAsDropDown(rl_armpit_temp_title, DensityUtils.dipTopx(this, 26), DensityUtils.dipTopx(this, -8), Gravity.CENTER_HORIZONTAL);
        } else if(!isFinishing() && !isDestroyed() && armpitTempPopWindow.isShowing()){
            armpitTempPopWindow.dismiss();
        }
    }

    /**
     * Tapping the battery area opens SelectPhoneActivity, the same screen the first-open prompt
     * leads to.
     */
    @OnClick(R.id.battery_area)
    public void clickOffline(){
        Intent intent = new Intent(this, SelectPhoneActivity.class);
        startActivity(intent);
    }

    /**
     * Question-mark handlers; each toggles its popup, and the foot and underarm heart icons share
     * one popup.
     */
    @OnClick(R.id.iv_foot_heart_question)
    public void onClickHeartQuestion(){
        showHeartPopWindow(0);
    }

    @OnClick(R.id.iv_foot_blood_oxygen_question)
    public void onClickBloodQuestion(){
        showBloodPopWindow();
    }

    @OnClick(R.id.iv_foot_temp_question)
    public void onClickTempQuestion(){
        showTempPopWindow();
    }

    @OnClick(R.id.iv_foot_sleep_question)
    public void onClickSleepQuestion(){
        showSleepPopWindow();
    }

    @OnClick(R.id.iv_foot_history_question)
    public void onClickHistoryQuestion(){
        showHistoryPopWindow();
    }

    @OnClick(R.id.iv_weekly_sleep_record_question)
    public void onClickWeekQuestion(){
        showWeekPopWindow();
    }

    @OnClick(R.id.iv_armpit_heart_question)
    public void onClickArmpitHeartQuestion(){
        showHeartPopWindow(1);
    }

    @OnClick(R.id.iv_armpit_temp_question)
    public void onClickArmpitTempQuestion(){
        showArmpitTempPopWindow();
    }


    /**
     * Toggles the dropdown holding the other mode; onClickMode2 also calls it, so confirming a
     * switch first closes the dropdown.
     */
    @OnClick(R.id.iv_sock_mode)
    public void onClickMode1() {
        if(tv_sock_mode_2.getVisibility() == View.VISIBLE){
            tv_sock_mode_2.setVisibility(View.GONE);
        } else {
            tv_sock_mode_2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the calendar view with the current mode and the device uuid under the MODE and UUID
     * keys.
     */
    @OnClick(R.id.iv_calendar)
    public void onClickCalendar(){
        Intent intent = new Intent(SockActivity.this, SockCalendarActivity.class);
        intent.putExtra(MODE, mMode);
        intent.putExtra(UUID, uuid);
        startActivity(intent);
    }

    /**
     * Asks for confirmation before switching to the other mode. Dialog content 3 with value "2" is
     * used when leaving foot mode (or no mode yet), and content 4 with value "1" when leaving
     * underarm mode.
     */
    @OnClick({R.id.tv_sock_mode_2})
    public void onClickMode2(){
        onClickMode1();
        if (mMode != SOCK_MODE_ARMPIT) {
            tipsDialog.setContent(3);
            tipsDialog.setConfirmClickPositionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes the new mode to the SOCK_MODE data point. The views change only when
                    // the device reports the mode back, which also hides the loading view;
                    // hideLoadingTask closes it after 30 s in any case.
                    sockPresenter.setStringDPS(SOCK_MODE, "2");
                    tipsDialog.dismiss();
                    showLoading();
                    hideLoadingTask();
                }
            });
        }else {
            tipsDialog.setContent(4);
            tipsDialog.setConfirmClickPositionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sockPresenter.setStringDPS(SOCK_MODE, "1");
                    tipsDialog.dismiss();
                    showLoading();
                    hideLoadingTask();
                }
            });
        }
        tipsDialog.show();
    }

    @OnClick(2131362875)
    public void onClickMode3(){
    }

    /**
     * Applies underarm styling: current-mode label, dropdown entry for foot, picture and tip,
     * shows the underarm panel, and closes the dropdown.
     */
    private void changeToArmpitMode() {
        tv_sock_mode_1.setBackground(getDrawable(R.drawable.bg_sock_mode_armpit));
        tv_sock_mode_1.setText(getString(R.string.mode_underarm));
        tv_sock_mode_2.setBackground(getDrawable(R.drawable.bg_sock_mode_foot_white));
        tv_sock_mode_2.setText(getString(R.string.mode_foot));
        iv_sock_mode.setBackground(getDrawable(R.drawable.pic_sock_mode_armpit));
        tv_sock_mode.setText(getString(R.string.tv_tip_mode_armpit));
        rl_sock_mode_armpit.setVisibility(View.VISIBLE);
        rl_sock_mode_foot.setVisibility(View.GONE);
        tv_sock_mode_2.setVisibility(View.GONE);
    }

    /**
     * Applies foot styling the same way and then refreshes today's heart and temperature ranges
     * from the hourly tables.
     */
    private void changeToFootMode(){
        tv_sock_mode_1.setBackground(getDrawable(R.drawable.bg_sock_mode_foot));
        tv_sock_mode_1.setText(getString(R.string.mode_foot));
        tv_sock_mode_2.setBackground(getDrawable(R.drawable.bg_sock_mode_armpit_white));
        tv_sock_mode_2.setText(getString(R.string.mode_underarm));
        iv_sock_mode.setBackground(getDrawable(R.drawable.pic_sock_mode_foot));
        tv_sock_mode.setText(getString(R.string.tv_tip_mode_foot));
        rl_sock_mode_foot.setVisibility(View.VISIBLE);
        rl_sock_mode_armpit.setVisibility(View.GONE);
        tv_sock_mode_2.setVisibility(View.GONE);
        getHeartTempRange();
    }

    /**
     * Detaches the Bluetooth connect-status registration for this device, the device listener and
     * the home status listener, each only if it was set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ThingHomeSdk.getBleManager().unregisterDevcieConnectStatus(devId);
        if (null != iTuyaDevice) iTuyaDevice.unRegisterDevListener();
        if (homeStatusInstance != null) homeStatusInstance.unRegisterHomeDeviceStatusListener(homeStatusListener);
    }

    /**
     * Creates the device instance and registers two listeners: one on this device for data points
     * and status, and one on the current home for device online changes.
     */
    private void initDeviceControl() {
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        iTuyaDevice.registerDeviceListener(new IDeviceListener() {
            // Only keys present in this update are applied, so a partial report leaves the other
            // views unchanged.
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                Log.d(TAG, "onDpUpdate:" + dpStr);
                // The current heart value goes to the underarm panel in underarm mode, and to the
                // foot panel otherwise.
                if(dpStr.containsKey(DATA_HEART_MIN)){
                    int value = (Integer) dpStr.get(DATA_HEART_MIN);
                    if(mMode == SOCK_MODE_ARMPIT){
                        tv_current_heart_a.setText(String.valueOf(value));
                    }else{
                        tv_current_heart.setText(String.valueOf(value));
                    }
                }
                // Temperature arrives in tenths of a degree. Values above 300 (30.0℃) are shown
                // divided by ten, e.g. 365 as 36.5℃, while 280 shows the still-measuring text.
                if(dpStr.containsKey(DATA_TEMP_MIN)){
                    int value = (Integer) dpStr.get(DATA_TEMP_MIN);
                    if(mMode == SOCK_MODE_ARMPIT){
                        if (value > 300){
                            tv_current_tmp_a.setText(nf.format((double) value / 10) + "℃");
                        } else {
                            tv_current_tmp_a.setText(getString(R.string.sock_temp_checking));
                        }
                    }
                    else{
                        if (value > 300){
                            tv_temp.setText(nf.format((double) value / 10) + "℃");
                        } else {
                            tv_temp.setText(getString(R.string.sock_temp_checking));
                        }
                    }
                }
                // Oxygen is shown as a whole percentage, e.g. 97 as 97%.
                if(dpStr.containsKey(DATA_BLOOD_MIN)){
                    int value = (Integer) dpStr.get(DATA_BLOOD_MIN);
                    tv_blood.setText(value + "%");
                }
                // A mode report ends any loading started by onClickMode2, stores the mode and asks
                // the presenter for the data points again.
                if(dpStr.containsKey(DP_SOCK_MODE)){
                    hideLoading();
                    mMode = Integer.parseInt(String.valueOf(dpStr.get(DP_SOCK_MODE)));
                    sockPresenter.getDPS(devId);
                }
                // Battery thresholds: up to 3 uses the lowest icon, then up to 25, 50, 75 and 100.
                // For example, 40 picks the middle icon, and a value above 100 leaves the icon as
                // it was.
                if(dpStr.containsKey(DP_BATTERY)){
                    String value = String.valueOf(dpStr.get(DP_BATTERY));
                    if(Integer.parseInt(value) <= 3){
                        iv_battery.setImageResource(R.drawable.breathing_battery20);
                    }else if(Integer.parseInt(value) <= 25){
                        iv_battery.setImageResource(R.drawable.ic_sock_battery_low);
                    }else if(Integer.parseInt(value) <= 50){
                        iv_battery.setImageResource(R.drawable.ic_sock_battery_middle);
                    }else if(Integer.parseInt(value) <= 75){
                        iv_battery.setImageResource(R.drawable.ic_sock_battery_high);
                    }else if(Integer.parseInt(value) <= 100){
                        iv_battery.setImageResource(R.drawable.ic_sock_battery_full);
                    }
                }
                // The heart alarm count is written to both the foot and underarm panels.
                if(dpStr.containsKey(ABNROMAL_TIMES)){
                    int value = (Integer) dpStr.get(ABNROMAL_TIMES);
                    //心率异常次数
                    tv_heart_exception.setText(String.valueOf(value));
                    tv_heart_exception_a.setText(String.valueOf(value));

                }
                // The underarm temperature alarm count is shown as text only when non-empty.
                if(dpStr.containsKey(UNDER_ARM_TEMP_ALARMCOUNT)){
                    String t = String.valueOf(dpStr.get(UNDER_ARM_TEMP_ALARMCOUNT));
                    if(!TextUtils.isEmpty(t)){
                        tv_tmp_exception_a.setText(t);
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            // The UI follows the callback's online flag. Going online also requests data points
            // again and resets the mode button to the foot background.
            @Override
            public void onStatusChanged(String devId, boolean online) {
                Boolean isOnline = true;
                // Sub-devices count as online when the cloud says so, or else by the local
                // Bluetooth check; devices without a parent use the Bluetooth check alone.
                if(parentID != null){
                    //有parentID代表是子设备
                    if(deviceBean.isCloudOnline()){
                        isOnline = true;
                    } else {
                        isOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                        Log.d(TAG, "onResume: isOnline=TuyaHomeSdk.getBleManager().isBleLocalOnline(devId)" + ThingHomeSdk.getBleManager().isBleLocalOnline(devId));
                    }
                } else {
                    //无parentID
                    isOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                }
                Log.d(TAG, "onStatusChanged: online=" + online);
                Log.d(TAG, "onStatusChanged: isOnline=" + isOnline);
                if(online) {
                    sockPresenter.getDPS(devId);
                    rl_sock_bg.setBackgroundResource(R.drawable.sock_bg);
                    battery_area.setVisibility(View.VISIBLE);
                    tv_sock_mode_1.setClickable(true);
                    tv_sock_mode_1.setBackgroundResource(R.drawable.bg_sock_mode_foot);
                    iv_sock_mode.setVisibility(View.VISIBLE);
                    tv_sock_mode.setVisibility(View.VISIBLE);
                    rl_offline.setVisibility(View.GONE);
                } else{
                    rl_sock_bg.setBackgroundResource(R.drawable.breath_bg_offline);
                    battery_area.setVisibility(View.GONE);
                    tv_sock_mode_1.setClickable(false);
                    tv_sock_mode_1.setBackgroundColor(Color.parseColor("#FFE8E8E8"));
                    iv_sock_mode.setVisibility(View.GONE);
                    tv_sock_mode.setVisibility(View.GONE);
                    rl_offline.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {

            }
        });

        // Listens on the home chosen in FamilyManager and reacts only to reports about this device
        // id.
        homeStatusInstance = ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        homeStatusInstance.registerHomeDeviceStatusListener(homeStatusListener =
                new IThingHomeDeviceStatusListener() {
            @Override
            public void onDeviceStatusChanged(String deviceId, boolean online) {
                if(deviceId.equals(devId)){
                    Boolean isOnline = false;
                    // Sub-devices take their state from the DeviceBean fetched in onCreate; others
                    // use the local Bluetooth check.
                    if(parentID != null){
                        //有parentID代表是子设备
                        isOnline = deviceBean.getIsOnline();
                    } else {
                        isOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                    }
                    // Redraws only when the derived state differs from mIsOnline, so repeated
                    // reports with the same state are ignored.
                    if(mIsOnline != isOnline){
                        mIsOnline = isOnline;
                        if (isOnline) {
                            sockPresenter.getDPS(devId);
                            rl_sock_bg.setBackgroundResource(R.drawable.sock_bg);
                            battery_area.setVisibility(View.VISIBLE);
                            tv_sock_mode_1.setClickable(true);
                            tv_sock_mode_1.setBackgroundResource(R.drawable.bg_sock_mode_foot);
                            iv_sock_mode.setVisibility(View.VISIBLE);
                            tv_sock_mode.setVisibility(View.VISIBLE);
                            rl_offline.setVisibility(View.GONE);
                        } else {
                            rl_sock_bg.setBackgroundResource(R.drawable.breath_bg_offline);
                            battery_area.setVisibility(View.GONE);
                            tv_sock_mode_1.setClickable(false);
                            tv_sock_mode_1.setBackgroundColor(Color.parseColor("#FFE8E8E8"));
                            iv_sock_mode.setVisibility(View.GONE);
                            tv_sock_mode.setVisibility(View.GONE);
                            rl_offline.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void onDeviceInfoUpdate(String deviceId) {
                Log.d(TAG, deviceId + " onDeviceInfoUpdate");
            }

            @Override
            public void onDeviceDpUpdate(String deviceId, String dps) {
                Log.d(TAG, deviceId + " onDeviceDpUpdate: " + dps);
                try {
                    new JSONObject(dps);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Collects the missing runtime permissions and requests them together under
     * REQUEST_PERMISSION, returning false if a request was made. If any of the three Bluetooth
     * permissions is missing on Android 12 and later, all three are requested.
     */
    @Override
    public boolean requestPermission() {
        List<String> permissionList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
                permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }

        // From Android 9, fine and coarse location are both requested if either is missing. From
        // Android 6 to 8 only coarse location is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        int listSize = permissionList.size();
        if(listSize > 0) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[listSize]), REQUEST_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * From Android 11, when foreground location is granted but background location is not, it
     * shows a prompt. With a rationale available, confirm requests background location directly;
     * otherwise confirm opens this app's settings page. It always returns true, since the dialogs
     * only start the request.
     */
    private boolean requestBLocationPerssion(){
        //Android 11及以上在已有前台定位权限时，提示申请后台定位权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    alertNeilDialog2 = new AlertNeilDialog(this).builder();
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        //权限是关闭提示
                        alertNeilDialog2.setGone().setTitle(getString(R.string.location_title)).setMsg(getString(R.string.location_msg)).
                                setPositiveButton(getString(R.string.drawoverlays_confirm), R.color.green_baby, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertNeilDialog2.dismiss();
                                        ActivityCompat.requestPermissions(SockActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_BLE_LOCATION_PERMISSION);
                                    }
                                }).
                            setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertNeilDialog2.dismiss();
                                }
                            }).show();
                    } else {
                        //权限是拒绝提示，跳转到应用设置页
                        alertNeilDialog2.setGone().setTitle(getString(R.string.location_title)).setMsg(getString(R.string.location_msg)).
                                setPositiveButton(getString(R.string.drawoverlays_confirm), R.color.green_baby, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertNeilDialog2.dismiss();
                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.addCategory("android.intent.category.DEFAULT");
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(intent, REQUEST_BLE_LOCATION_PERMISSION);
                                    }
                                }).
                            setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertNeilDialog2.dismiss();
                                }
                            }).show();
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports a failed write for the mode data point: when the id argument is the SOCK_MODE
     * constant, the loading view closes and an operation-failure toast appears.
     */
    @Override
    public void showResult(String devId, String result) {
        if(devId == SOCK_MODE){
            hideLoading();
            showToast(getString(R.string.error_description_operation_failure));
        }
    }


    /**
     * Receives presenter values keyed by small indexes. Index 0 is current heart, 2 the heart
     * alarm count, 3 battery, 4 oxygen, 5 temperature in tenths, 6 mode and 8 the underarm
     * temperature alarm count; other indexes are ignored.
     */
    @Override
    public void updateFormatView(int dpId, String valueData){
        switch (dpId){
            case 8:
                if(!TextUtils.isEmpty(valueData)) {
                    tv_tmp_exception_a.setText(valueData);
                }
                break;
            case 0:
                if(!TextUtils.isEmpty(valueData)) {
                    int value = Integer.parseInt(valueData);
                    if (mMode == SOCK_MODE_ARMPIT) {
                        tv_current_heart_a.setText(String.valueOf(value));
                    } else {
                        tv_current_heart.setText(String.valueOf(value));
                    }
                }
                break;
            case 2:
                Log.d("zkf", "valueException:" + valueData);
                tv_heart_exception.setText(valueData);
                tv_heart_exception_a.setText(valueData);
                break;
            // Same battery thresholds as onDpUpdate: 3, 25, 50, 75 and 100.
            case 3:
                if(Integer.parseInt(valueData) <= 3){
                    iv_battery.setImageResource(R.drawable.breathing_battery20);
                }else if(Integer.parseInt(valueData) <= 25){
                    iv_battery.setImageResource(R.drawable.ic_sock_battery_low);
                }else if(Integer.parseInt(valueData) <= 50){
                    iv_battery.setImageResource(R.drawable.ic_sock_battery_middle);
                }else if(Integer.parseInt(valueData) <= 75){
                    iv_battery.setImageResource(R.drawable.ic_sock_battery_high);
                }else if(Integer.parseInt(valueData) <= 100){
                    iv_battery.setImageResource(R.drawable.ic_sock_battery_full);
                }
                break;
            case 4:
                if(!TextUtils.isEmpty(valueData)) {
                    Log.d("zkf", "valueBlood:" + valueData);
                    tv_blood.setText(valueData + "%");
                }
                break;
            // Temperature is always written to the foot view. In underarm mode it is also written
            // to the underarm current value; the same 300-tenths threshold applies, e.g. 372 shows
            // as 37.2℃.
            case 5:
                if(!TextUtils.isEmpty(valueData)) {
                    Log.d("zkf", "valueTemp:" + valueData);
                    int value = Integer.parseInt(valueData);
                    if (value > 300){
                        tv_temp.setText(nf.format((double) value / 10) + "℃");
                    } else {
                        tv_temp.setText(getString(R.string.sock_temp_checking));
                    }
                    if(mMode == SOCK_MODE_ARMPIT){
                        if (value > 300){
                            tv_current_tmp_a.setText(nf.format((double) value / 10) + "℃");
                        } else {
                            tv_current_tmp_a.setText(getString(R.string.sock_temp_checking));
                        }
                    }else{
                        if (value > 300){
                            tv_temp.setText(nf.format((double) value / 10) + "℃");
                        } else {
                            tv_temp.setText(getString(R.string.sock_temp_checking));
                        }
                    }

                }
                break;
            // The mode value swaps the visible panel. 2 selects underarm, and any other number
            // selects foot, which also refreshes the ranges.
            case 6:
                mMode  = Integer.parseInt(valueData);
                if(mMode == SOCK_MODE_ARMPIT){
                    changeToArmpitMode();
                }else{
                    changeToFootMode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows today's heart range and average for both modes and the underarm temperature range and
     * average, reading hourly rows from local midnight up to now.
     */
    private void getHeartTempRange() {
        long createdTimeStamp = System.currentTimeMillis();

        try {
            Date mDate = new Date();
            Date dateCreate;
            // Formatting and re-parsing with yyyy-MM-dd yields today's local midnight as the range
            // start.
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
            dateCreate = format2.parse(format2.format(mDate.getTime()));
            long start = dateCreate.getTime();

            // The same query runs once per mode, filtered by SOCK_MODE_FOOT or SOCK_MODE_ARMPIT.
            List<HourHeart> lsHeartFoot = mHourHeartDao.queryDataRange(start, createdTimeStamp, uuid, SOCK_MODE_FOOT);
            List<HourHeart> lsHeartArmpit = mHourHeartDao.queryDataRange(start, createdTimeStamp, uuid, SOCK_MODE_ARMPIT);

            //更新脚心模式界面心率
            if(lsHeartFoot != null &&lsHeartFoot.size()>0){
                // The range label joins the first and last returned values, so which ends they are
                // depends on the query's ordering. With no rows, both labels reset to 0-0 and 0.
                String s = lsHeartFoot.get(0).getValue() + "-" + lsHeartFoot.get(lsHeartFoot.size()-1).getValue();
                tv_heart_range.setText(s);

                double total = 0;
                for(HourHeart heart:lsHeartFoot){
                    total += heart.getValue();
                }
                // The average is a plain mean, e.g. 60, 72 and 90 give 222 / 3 = 74.
                double t = total / lsHeartFoot.size();
                tv_avearge_heart.setText(nf.format(t));
            } else{
                tv_heart_range.setText("0-0");
                tv_avearge_heart.setText("0");
            }

            //更新腋下模式界面心率
            if(lsHeartArmpit != null &&lsHeartArmpit.size()>0){
                String s = lsHeartArmpit.get(0).getValue() + "-" + lsHeartArmpit.get(lsHeartArmpit.size()-1).getValue();
                tv_heart_range_a.setText(s);

                double total = 0;
                for(HourHeart heart:lsHeartArmpit){
                    total += heart.getValue();
                }
                double t = total / lsHeartArmpit.size();
                tv_avearge_heart_a.setText(nf.format(t));
            } else{
                tv_heart_range_a.setText("0-0");
                tv_avearge_heart_a.setText("0");
            }

            //更新腋下温度范围及平均值
            List<HourTemp> lsTempArmpit = mHourTempDao.queryDataRange(start, createdTimeStamp, uuid, SOCK_MODE_ARMPIT);
            // Temperatures are tenths: first 360 and last 372 give "36-37.2", and the mean is 732
            // / (2 × 10) = 36.6. Unlike the heart labels, an empty result leaves these labels
            // unchanged.
            if(lsTempArmpit != null && lsTempArmpit.size()>0){
                double min = lsTempArmpit.get(0).getValue();
                double max = lsTempArmpit.get(lsTempArmpit.size()-1).getValue();
                String s = nf.format(min / 10) + "-" + nf.format(max / 10);
                tv_tmp_range_a.setText(s);

                double total = 0;
                for(HourTemp temp:lsTempArmpit){
                    total += temp.getValue();
                }
                double t = total / (lsTempArmpit.size()*10);
                tv_avearge_tmp_a.setText(nf.format(t));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes hourly heart, oxygen and temperature rows older than the first day of the month five
     * months back.
     */
    private void deleteData(){
        Date mDate = new Date();
        Calendar calendar = Calendar.getInstance();//日历对象
        calendar.setTime(mDate);//设置当前日期
        // The lenient Calendar turns a negative month into the prior year, e.g. February (month 1)
        // minus 5 gives −4, which becomes September of the previous year.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - 5, 1, 0, 0, 0);//设置为5个月前的一号
        // The cutoff is in seconds, with the leftover milliseconds dropped by the division.
        long delete = calendar.getTime().getTime()/1000;
        Log.d("zkf", "delete timestamp:" + delete);

        List<HourHeart> _deleteHeart = new ArrayList<>();
        // Each query runs twice, once for the null check and once to copy the rows, and a delete
        // is issued only when rows were found.
        if(mHourHeartDao.queryDataAgo(delete) != null){
            _deleteHeart.addAll(mHourHeartDao.queryDataAgo(delete));
        }
        if(_deleteHeart.size() >0 ){
            mHourHeartDao.deleteDataAgo(_deleteHeart);
        }

        List<HourBlood> _deleteBlood = new ArrayList<>();
        if(mHourBloodDao.queryDataAgo(delete) != null){
            _deleteBlood.addAll(mHourBloodDao.queryDataAgo(delete));
        }
        if(_deleteBlood.size() >0 ){
            mHourBloodDao.deleteDataAgo(_deleteBlood);
        }

        List<HourTemp> _deleteTemp = new ArrayList<>();
        if(mHourTempDao.queryDataAgo(delete) != null){
            _deleteTemp.addAll(mHourTempDao.queryDataAgo(delete));
        }
        if(_deleteTemp.size() >0 ){
            mHourTempDao.deleteDataAgo(_deleteTemp);
        }
    }

    /**
     * Formats the span from data1 to data2 as days, hours and minutes, with the day part only when
     * it is positive. For example, 93,780,000 ms gives 1 day, 26 − 24 = 2 hours and 1563 − 1440 −
     * 120 = 3 minutes, i.e. 1d2h3m.
     */
    private String countInterval(long data1, long data2) {

        try {

            // Boxed Long values; the divisors are int products that stay within int range
            // (86,400,000 for a day).
            Long dv = data2-data1;
            //天
            Long days = dv / (1000 * 60 * 60 * 24);
            //小时
            Long hours = (dv / (1000 * 60 * 60)) - (days * 24);
            //分钟
            Long minutes = (dv / (1000 * 60)) - (days * 24 * 60) - (hours * 60);

            String result = "";
            if(days > 0){
                result += days+"d";
            }
            result += hours + "h" + minutes + "m";
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * One-time prompt per device. Both buttons store false under the per-device key so it is not
     * shown again, and confirm also opens SelectPhoneActivity.
     */
    private void initBackgroundProgram() {
        alertNeilDialog3.setGone().setTitle(getString(R.string.bg_program_title)).setMsgLeft(getString(R.string.bg_program_msg)).
                setPositiveButton(getString(R.string.drawoverlays_confirm), R.color.green_baby, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SockActivity.this, SelectPhoneActivity.class);
                        isFirstBind = false;
                        startActivity(intent);
                        PreferenceUtils.putBoolean(SockActivity.this, HIGH_LIGHT + devId,false);
                        alertNeilDialog3.dismiss();
                    }
                }).
                setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isFirstBind = false;
                        PreferenceUtils.putBoolean(SockActivity.this, HIGH_LIGHT + devId,false);
                        alertNeilDialog3.dismiss();
                    }
                }).setCancelable(false);
        alertNeilDialog3.show();
    }

    /**
     * Each call starts a new Timer whose single task fires after 30,000 ms and posts
     * MSG_HANDLE_HIDE_LOADING to mHandler, so hideLoading runs on the main thread. It fires even
     * if a mode report has already closed the loading view.
     */
    private void hideLoadingTask(){
        Timer timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MSG_HANDLE_HIDE_LOADING;
                mHandler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, 30 * 1000);
    }

    @Override
    public void showResetFactoryResult(String s, String s1, String s2) {
    }

    @Override
    public void showResult(String s, boolean b) {
    }

}
