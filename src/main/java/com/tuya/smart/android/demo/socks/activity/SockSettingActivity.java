/*
 * Runs a device's alarm settings screen: it shows switches and picker rows for heart-rate,
 * blood-oxygen, awake, temperature and fall-off alarms, and writes the user's changes back to the
 * device. Current values arrive two ways: `SockSettingPresenter.getDPS` answers through
 * `updateFormatView` with numbered types, and the device listener pushes live changes through
 * `onDpUpdate` keyed by dp code names. User edits go the other way, through `setBooleanDPS` or
 * `setIntDPS` on short-lived background threads, using numeric dp id strings. The cached
 * `m*Switch` fields are what stop a switch that was changed in code from sending a write back to
 * the device.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.bluetooth.BlueToothSleepMonitorDeviceInfoActivity;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.notification.event.FinishActivityEvent;
import com.tuya.smart.android.demo.socks.presenter.SockSettingPresenter;
import com.tuya.smart.android.demo.socks.view.SockHeartDialog;
import com.tuya.smart.android.demo.utils.ActivityManageUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's view through `ISettingView` and listens to all five alarm switches
 * itself. Views are bound by ButterKnife in `onCreate`, so any bound field is null before
 * `ButterKnife.bind` runs.
 */
public class SockSettingActivity extends
        BaseActivity implements ISettingView,CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra keys read in `onCreate`; the screens opened from here are passed the literal
     * keys "intent_devId" and "homeId" instead.
     */
    private static final String DEV_ID = "devId";
    private static final String HOME_ID = "homeId";
    /**
     * Static and public, so the value outlives this instance and can be read from other classes;
     * it is overwritten by every `onCreate`, and defaults to 0 when the extra is missing.
     */
    public static long homeId;
    public static final String TAG = SockSettingActivity.class.getSimpleName();
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.heart_alarm_switch)
    Switch heart_alarm_switch;
    @BindView(R.id.ll_heart_alarm_range)
    LinearLayout ll_heart_alarm_range;
    @BindView(R.id.tv_heart_alarm_range)
    TextView tv_heart_alarm_range;
    @BindView(R.id.awake_alarm_switch)
    Switch awake_alarm_switch;
    @BindView(R.id.ll_awake_alarm_time)
    LinearLayout ll_awake_alarm_time;
    @BindView(R.id.ll_awake_alarm_interval)
    LinearLayout ll_awake_alarm_interval;
    @BindView(R.id.ll_blood_oxygen)
    LinearLayout ll_blood_oxygen;
    @BindView(R.id.blood_oxygen_switch)
    Switch blood_oxygen_switch;
    @BindView(R.id.ll_awake)
    LinearLayout ll_awake;
    @BindView(R.id.ll_temp)
    LinearLayout ll_temp;
    @BindView(R.id.temp_alarm_switch)
    Switch temp_alarm_switch;
    @BindView(R.id.rl_fall_alarm)
    RelativeLayout rl_fall_alarm;

    @BindView(R.id.fall_alarm_switch)
    Switch fall_alarm_switch;

    @BindView(R.id.ll_heart_alarm_interval)
    LinearLayout ll_heart_alarm_interval;
    @BindView(R.id.tv_heart_alarm_interval)
    TextView tv_heart_alarm_interval;
    @BindView(R.id.ll_temp_alarm_interval)
    LinearLayout ll_temp_alarm_interval;
    @BindView(R.id.tv_temp_alarm_interval)
    TextView tv_temp_alarm_interval;

    @BindView(R.id.ll_temp_alarm_value)
    LinearLayout ll_temp_alarm_value;
    @BindView(R.id.tv_temp_value)
    TextView tv_temp_value;

    //心跳时间
    @BindView(R.id.ll_heart_alarm_time)
    LinearLayout ll_heart_alarm_time;
    @BindView(R.id.tv_heart_alarm_time)
    TextView tv_heart_alarm_time;

    //血氧报警时间
    @BindView(R.id.ll_blood_oxygen_alarm_time)
    LinearLayout ll_blood_oxygen_alarm_time;
    @BindView(R.id.tv_blood_oxygen_alarm_time)
    TextView tv_blood_oxygen_alarm_time;

    //体温报警时间
    @BindView(R.id.ll_temp_alarm_time)
    LinearLayout ll_temp_alarm_time;
    @BindView(R.id.tv_temp_time)
    TextView tv_temp_time;

    @BindView(R.id.ll_factory_default)
    LinearLayout ll_factory_default;

    @BindView(R.id.ll_faq)
    LinearLayout ll_faq;

    /**
     * Device handle created in `initDeviceControl` from `devId`. The presenter receives this same
     * object, so `initDeviceControl` must run before `initPresenter`.
     */
    private IThingDevice iTuyaDevice;
    /**
     * Id of the device being configured, taken from the intent; it is used for the name lookup,
     * the SDK handle and the extras passed to the help and info screens.
     */
    private String devId;
    public final static int MSG_HANDLE_HIDE_LOADING = 1;
    public final static int MSG_HANDLE_HIDE_LOADING_INIT = 2;

    /**
     * Each picker is paired with the label list below it; the list's index order is what the
     * picker callbacks and the `handler*` methods convert to and from device values.
     */
    private OptionsPickerView pvOptionsHeartTime;
    private final List<String> options1ItemsHeartTime = new ArrayList<>();

    private OptionsPickerView pvOptionsHeartInterval;
    private final List<String> options1ItemsHeartInterval = new ArrayList<>();

    private OptionsPickerView pvOptionsBloodOxygenTime;
    private final List<String> options1ItemsBloodOxygenTime = new ArrayList<>();

    private OptionsPickerView pvOptionsTempTime;
    private final List<String> options1ItemsTempTime = new ArrayList<>();

    private OptionsPickerView pvOptionsTempInterval;
    private final List<String> options1ItemsTempInterval = new ArrayList<>();

    private OptionsPickerView pvOptionsTempValue;
    private final List<String> options1ItemsTempValue = new ArrayList<>();


    /**
     * Built once in `initDeviceControl`, registered in `onResume` and dropped in `onPause`, so
     * live dp updates only reach this screen while it is in the foreground.
     */
    IDeviceListener iDeviceListener;

    /**
     * Heart-range dialog, created lazily on the first tap of the range row and reused afterwards.
     */
    private SockHeartDialog myDialog;
    /**
     * Last known device state of each switch. Every one is set before the matching switch is
     * changed in code, so `onCheckedChanged` sees no difference and sends no write back to the
     * device.
     */
    private boolean mHeartSwitch;
    private boolean mBloodOxygenSwitch;

    /**
     * Numeric dp id strings passed to the presenter when writing and matched again in `showResult`
     * when a write fails.
     */
    public final static String TEMP_ALARM = "102";//温度报警开关
    public final static String TEMP_ALARM_INTERVAL = "103";//温度报警间隔
    public final static String BLOOD_OXYGEN_ALARM = "110";//血氧报警开关
    public final static String BLOOD_OXYGEN_ALARM_TIME = "124";///低血氧报警时间
    public final static String AWAKE_ALARM = "117";//清醒息报警开关/wake_up_switch
    public final static String HEART_ALARM = "107";//心跳报警开关
    public final static String HEART_ALARM_INTERVAL = "109";//心跳报警间隔
    public final static String HEART_ALARM_HIGH = "108";//心跳报警高
    public final static String HEART_ALARM_LOW = "119";//心跳报警低
    public final static String FALL_ALARM = "134";//脱落检测
    /**
     * Heart-rate thresholds, filled from `updateFormatView` types 7 and 8 or from live updates.
     * Both are shown together by `handlerHeartValue` and used to seed the range dialog.
     */
    private int heartHighValue;
    private int heartLowValue;
    public final static String TEMP_ALARM_VALUE = "106";//温度报警阀值
    public final static String HEART_ALARM_TIME = "125";//心率报警时间/
    public final static String TEMP_ALARM_TIME = "123";//温度报警时间
    /**
     * Source of the device's display name, read in `initView` and again on each `onResume`.
     */
    private FamilySpHelper helper;
    /**
     * Layout mode from the intent extra "mode", 0 when absent. The value 2 picks the temperature
     * and fall-off rows; any other value picks the blood-oxygen and awake rows.
     */
    private int mMode;

    private boolean mAwakeSwitch;
    private boolean mFallSwitch;
    private boolean mTempSwitch;
    private Unbinder unbinder;
    /**
     * General confirm dialog, used only by the factory reset row; it is separate from the
     * heart-range `myDialog`.
     */
    private AlertDialog mDialog;

    /**
     * Dp code names used as map keys in `onDpUpdate`, as opposed to the numeric ids above that are
     * used for writes.
     */
    public final static String DP_HEART_ALARM_TIME = "hr_alarm_dur";//心跳报警持续时间
    public final static String DP_TEMP_ALARM_TIME = "temp_alarm_dur";//体温报警持续时间

    public final static String DP_TEMP_ALARM_INTERVAL = "temp_alarm_interval";//体温报警间隔
    public final static String DP_HEART_ALARM_INTERVAL = "heart_rate_alarm_interval";//心跳报警间隔

    public final static String DP_HEART_ALARM_HIGH = "hr_high_th";//心跳报警高
    public final static String DP_HEART_ALARM_LOW = "hr_low_thr";//心跳报警低
    public final static String DP_HEART_ALARM_SWITCH = "heart_rate_alarm_switch";//心跳报警开关
    public final static String DP_BLOOD_OXYGEN_SWITCH = "blood_oxygen_alarm_switch";//血氧报警开关
    public final static String DP_AWAKE_SWITCH = "wake_up_switch";//清醒息报警开关
    public final static String DP_TEMP_SWITCH = "temp_alarm_switch";//温度报警开关
    public final static String DP_FALL_ALARM_SWITCH = "fall_off_detect_switch";//脱落检测
    public final static String DP_BLOOD_OXYGEN_ALARM_TIME = "spo_alarm_dur";///低血氧报警时间
    public final static String DP_TEMP_ALARM_VALUE = "high_temp_alarm_th";//温度报警阀值

    /**
     * Set to true only by the `MSG_RESET_FACTORY_OPERATION_FAIL` branch of `mHandler`. Once it is
     * true, the reset row opens an information dialog instead of resetting.
     */
    private boolean isCommomMember;
    /**
     * Created in `initPresenter` with this activity as both context and view, and the source of
     * every read and write of device values.
     */
    private SockSettingPresenter settingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_sock_set);
        helper = new FamilySpHelper();
        // A missing extra leaves `devId` null, and that null is then handed to
        // `ThingHomeSdk.newDeviceInstance`.
        devId = getIntent().getStringExtra(DEV_ID);
        homeId = getIntent().getLongExtra(HOME_ID, 0);
        // Binding has to happen before `initView`, which uses the bound views straight away.
        unbinder = ButterKnife.bind(this);
        mMode = getIntent().getIntExtra("mode", 0);
        // The order matters: the device handle must exist before the presenter is built with it,
        // and `initView` needs the presenter for its picker callbacks.
        initDeviceControl();
        initPresenter();
        initToolbar();
        initTitle();
        initView();
    }

    private void initPresenter(){
        settingPresenter = new SockSettingPresenter(this, this, iTuyaDevice);
    }

    /**
     * Creates the device handle and builds the listener, without registering it; registration
     * waits for `onResume`.
     */
    private void initDeviceControl() {
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        iDeviceListener = new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                Log.d("LWC", "onDpUpdate: " + dpStr.toString());
                // The switch branches set the cached field before calling the handler. Otherwise
                // the handler's `setChecked` would look like a user change and send the value
                // straight back to the device.
                if (dpStr.containsKey(DP_HEART_ALARM_SWITCH)) {
                    boolean value = (boolean) dpStr.get(DP_HEART_ALARM_SWITCH);
                    mHeartSwitch = value;
                    hideLoading();
                    handlerHeartAlarm(value);
                } else if (dpStr.containsKey(DP_BLOOD_OXYGEN_SWITCH)) {
                    boolean value = (boolean) dpStr.get(DP_BLOOD_OXYGEN_SWITCH);
                    mBloodOxygenSwitch = value;
                    hideLoading();
                    handlerBloodOxygenAlarm(value);
                } else if (dpStr.containsKey(DP_TEMP_SWITCH)) {
                    boolean value = (boolean) dpStr.get(DP_TEMP_SWITCH);
                    mTempSwitch = value;
                    hideLoading();
                    handlerTempAlarm(value);
                } else if (dpStr.containsKey(DP_AWAKE_SWITCH)) {
                    boolean value = (boolean) dpStr.get(DP_AWAKE_SWITCH);
                    mAwakeSwitch = value;
                    hideLoading();
                    handlerAwakeAlarm(value);
                } else if (dpStr.containsKey(DP_FALL_ALARM_SWITCH)) {
                    boolean value = (boolean) dpStr.get(DP_FALL_ALARM_SWITCH);
                    mFallSwitch = value;
                    hideLoading();
                    handlerFallAlarm(value);
                } else if (dpStr.containsKey(DP_HEART_ALARM_INTERVAL)) {
                    // Integer values are turned into strings so they can share the same `handler*`
                    // methods as `updateFormatView`, which receives strings.
                    String value = Integer.toString((int) dpStr.get(DP_HEART_ALARM_INTERVAL));
                    hideLoading();
                    handlerHeartInterval(value);
                } else if (dpStr.containsKey(DP_TEMP_ALARM_INTERVAL)) {
                    String value = Integer.toString((int) dpStr.get(DP_TEMP_ALARM_INTERVAL));
                    hideLoading();
                    handlerTempInterval(value);
                } else if (dpStr.containsKey(DP_TEMP_ALARM_VALUE)) {
                    String value = Integer.toString((int) dpStr.get(DP_TEMP_ALARM_VALUE));
                    hideLoading();
                    handlerTempValue(value);
                } else if (dpStr.containsKey(DP_HEART_ALARM_LOW)) {
                    // The low threshold is only stored here; the shown range text is not refreshed
                    // until a high-threshold update or `updateFormatView` calls
                    // `handlerHeartValue`.
                    heartLowValue = (int) dpStr.get(DP_HEART_ALARM_LOW);
                } else if (dpStr.containsKey(DP_HEART_ALARM_HIGH)) {
                    // Unlike `updateFormatView`, live updates do not apply the below-60 fallbacks
                    // to the thresholds.
                    heartHighValue = (int) dpStr.get(DP_HEART_ALARM_HIGH);
                    hideLoading();
                    handlerHeartValue();
                } else if (dpStr.containsKey(DP_HEART_ALARM_TIME)) {
                    String value = Integer.toString((int) dpStr.get(DP_HEART_ALARM_TIME));
                    hideLoading();
                    handlerHeartAlarmTime(value);
                } else if (dpStr.containsKey(DP_BLOOD_OXYGEN_ALARM_TIME)) {
                    String value = Integer.toString((int) dpStr.get(DP_BLOOD_OXYGEN_ALARM_TIME));
                    hideLoading();
                    handlerBloodOxygenAlarmTime(value);
                } else if (dpStr.containsKey(DP_TEMP_ALARM_TIME)) {
                    String value = Integer.toString((int) dpStr.get(DP_TEMP_ALARM_TIME));
                    hideLoading();
                    handlerTempAlarmTime(value);
                }

            }

            // The remaining listener callbacks do nothing on this screen.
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


    /**
     * Sets up visibility by mode, wires the switches, fills the picker label lists and builds each
     * picker with a callback that turns the chosen index into a device value. It also registers
     * for the finish event and builds the reset dialog.
     */
    private void initView() {
        // mode 2 shows temperature and fall detection instead of blood oxygen and awake
        if(mMode != 2){
            ll_temp.setVisibility(View.GONE);
            rl_fall_alarm.setVisibility(View.GONE);
        }else{
            ll_blood_oxygen.setVisibility(View.GONE);
            ll_awake.setVisibility(View.GONE);
        }

        tv_device_name.setText(helper.getCurrentDevName(devId));
        // Listeners are attached before any device value arrives. From here on, every code-driven
        // `setChecked` goes through `onCheckedChanged` and relies on the cached switch fields to
        // avoid a write.
        heart_alarm_switch.setOnCheckedChangeListener(this);
        blood_oxygen_switch.setOnCheckedChangeListener(this);
        awake_alarm_switch.setOnCheckedChangeListener(this);
        temp_alarm_switch.setOnCheckedChangeListener(this);
        fall_alarm_switch.setOnCheckedChangeListener(this);
        //数据初始化
        initData();
        //心率报警时间
        pvOptionsHeartTime = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Index 2 is the "continuous reminder" entry and is sent as 1. Indexes 0 and 1
                // become (index+1)*30 seconds, so 0 gives 30 and 1 gives 60.
                if (options1 == 2) {
                    new Thread(() -> settingPresenter.setIntDPS(HEART_ALARM_TIME,1)).start();
                } else {
                    new Thread(() -> settingPresenter.setIntDPS(HEART_ALARM_TIME,(options1+1)*30)).start();
                }
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        // `initData` has already filled this list; it must be filled before `setPicker` so the
        // picker has entries to show.
        pvOptionsHeartTime.setPicker(options1ItemsHeartTime);
        ll_heart_alarm_time.setOnClickListener((view) -> pvOptionsHeartTime.show());
        //心率报警间隔
        pvOptionsHeartInterval = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Interval in seconds: index 0 gives 300, index 1 gives 600, index 2 gives 900.
                // `handlerHeartInterval` reverses this, so 900/5/60-1 gives back index 2.
                new Thread(() -> settingPresenter.setIntDPS(HEART_ALARM_INTERVAL,(options1+1)*5*60)).start();
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        pvOptionsHeartInterval.setPicker(options1ItemsHeartInterval);
        ll_heart_alarm_interval.setOnClickListener((view) -> pvOptionsHeartInterval.show());
        //血氧报警时间
        pvOptionsBloodOxygenTime = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Same encoding as the heart alarm time: index 2 means continuous and is sent as
                // 1, while indexes 0 and 1 send 30 and 60 seconds.
                if (options1 == 2) {
                    new Thread(() -> settingPresenter.setIntDPS(BLOOD_OXYGEN_ALARM_TIME,1)).start();
                } else {
                    new Thread(() -> settingPresenter.setIntDPS(BLOOD_OXYGEN_ALARM_TIME,(options1+1)*30)).start();
                }
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        pvOptionsBloodOxygenTime.setPicker(options1ItemsBloodOxygenTime);
        ll_blood_oxygen_alarm_time.setOnClickListener((view) -> pvOptionsBloodOxygenTime.show());
        //温度报警值
        pvOptionsTempValue = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The threshold is sent in tenths of a degree Celsius, offset from 370. For
                // example, index 5 sends 375, which the label list shows as 37.5℃.
                new Thread(() -> settingPresenter.setIntDPS(TEMP_ALARM_VALUE,options1+370)).start();
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        // The 21 labels cover 37.0 to 39.0℃ in steps of 0.1, so the highest index is 20 and the
        // highest value sent is 390.
        pvOptionsTempValue.setPicker(options1ItemsTempValue);
        ll_temp_alarm_value.setOnClickListener((view) -> pvOptionsTempValue.show());
        //体温报警时间
        pvOptionsTempTime = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 2) {
                    new Thread(() -> settingPresenter.setIntDPS(TEMP_ALARM_TIME,1)).start();
                } else {
                    new Thread(() -> settingPresenter.setIntDPS(TEMP_ALARM_TIME,(options1+1)*30)).start();
                }
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        pvOptionsTempTime.setPicker(options1ItemsTempTime);
        ll_temp_alarm_time.setOnClickListener((view) -> pvOptionsTempTime.show());
        //体温报警间隔
        pvOptionsTempInterval = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Temperature intervals are not evenly spaced, so each index is mapped to seconds
                // explicitly: 0 is 300, 1 is 900, 2 is 1800 and 3 is 3600. `handlerTempInterval`
                // uses the same table in reverse.
                if (options1 == 0) {
                    new Thread(() -> settingPresenter.setIntDPS(TEMP_ALARM_INTERVAL,60*5)).start();
                } else if (options1 == 1) {
                    new Thread(() -> settingPresenter.setIntDPS(TEMP_ALARM_INTERVAL, 60 * 15)).start();
                } else if (options1 == 2) {
                    new Thread(() -> settingPresenter.setIntDPS(TEMP_ALARM_INTERVAL,60*30)).start();
                }else if (options1 == 3) {
                    new Thread(() -> settingPresenter.setIntDPS(TEMP_ALARM_INTERVAL,60*60)).start();
                }
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        pvOptionsTempInterval.setPicker(options1ItemsTempInterval);
        ll_temp_alarm_interval.setOnClickListener((view) -> pvOptionsTempInterval.show());
        // Opens the heart-range dialog. It is seeded with the thresholds known at the first tap
        // only, because later taps reuse the same dialog instance.
        ll_heart_alarm_range.setOnClickListener((view) -> {
            Log.d(TAG, "initView: heartLowValue=" + heartLowValue + "heartHighValue=" + heartHighValue);
            if (myDialog == null) {
                myDialog = new SockHeartDialog(this, heartLowValue, heartHighValue);
                myDialog.setDialogOnClickListener((lowValue1, highValue1) -> {
                    Log.d(TAG, "initView:  lowValue=" + lowValue1 + "  highValue=" + highValue1);
                    // The range text is updated at once with the chosen values, before the write
                    // below has finished.
                    tv_heart_alarm_range.setText("<" + lowValue1 + " " + getString(R.string.or_greater_than) + " >" + highValue1);
                    new Thread(() -> {

                        // One call writes both thresholds, low then high, on a background thread.
                        settingPresenter.setIntDPS(HEART_ALARM_LOW, lowValue1, HEART_ALARM_HIGH, highValue1);
                    }).start();
                });
                myDialog.show();
            }
            // Right after the dialog is first created it is already showing, so this only re-shows
            // it on later taps.
            if (!myDialog.isShowing()) {
                myDialog.show();
            }
        });
        // Closes this screen whenever a `FinishActivityEvent` is posted on the Rx bus.
        registerRxBus(FinishActivityEvent.class, new Consumer<FinishActivityEvent>() {
            @Override
            public void accept(FinishActivityEvent finishActivityEvent) throws Exception {
                finish();
            }
        });
        Log.d("LWC", "initView:devId= " + devId);
        mDialog = new AlertDialog(this).builder();
    }


    /**
     * Mirrors the heart alarm state on the switch and shows or hides its range, time and interval
     * rows to match. Callers set `mHeartSwitch` first so that the `setChecked` here sends nothing.
     */
    private void handlerHeartAlarm(boolean value) {
        heart_alarm_switch.setChecked(value);
        if (value) {
            ll_heart_alarm_range.setVisibility(View.VISIBLE);
            ll_heart_alarm_time.setVisibility(View.VISIBLE);
            ll_heart_alarm_interval.setVisibility(View.VISIBLE);
        } else {
            ll_heart_alarm_range.setVisibility(View.GONE);
            ll_heart_alarm_time.setVisibility(View.GONE);
            ll_heart_alarm_interval.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the blood-oxygen alarm time row only while that alarm is on.
     */
    private void handlerBloodOxygenAlarm(boolean value) {
        blood_oxygen_switch.setChecked(value);
        if (value) {
            ll_blood_oxygen_alarm_time.setVisibility(View.VISIBLE);
        } else {
            ll_blood_oxygen_alarm_time.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the awake switch; both branches hide the awake time and interval rows.
     */
    private void handlerAwakeAlarm(boolean value) {
        awake_alarm_switch.setChecked(value);
        if (value) {
            ll_awake_alarm_time.setVisibility(View.GONE);
            ll_awake_alarm_interval.setVisibility(View.GONE);
        } else {
            ll_awake_alarm_time.setVisibility(View.GONE);
            ll_awake_alarm_interval.setVisibility(View.GONE);
        }
    }
    /**
     * The fall-off alarm has no dependent rows, so only the switch is updated.
     */
    private void handlerFallAlarm(boolean value) {
        fall_alarm_switch.setChecked(value);
    }

    /**
     * Shows the temperature threshold, time and interval rows only while the temperature alarm is
     * on.
     */
    private void handlerTempAlarm(boolean value) {
        temp_alarm_switch.setChecked(value);
        if (value) {
            ll_temp_alarm_value.setVisibility(View.VISIBLE);
            ll_temp_alarm_time.setVisibility(View.VISIBLE);
            ll_temp_alarm_interval.setVisibility(View.VISIBLE);
        } else {
            ll_temp_alarm_value.setVisibility(View.GONE);
            ll_temp_alarm_time.setVisibility(View.GONE);
            ll_temp_alarm_interval.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the interval in seconds as a decimal string, so a non-numeric value throws
     * `NumberFormatException`.
     */
    private void handlerHeartInterval(String value) {
        int heartInterval = Integer.parseInt(value);
        // A value of 0 is treated as the 5-minute default before the label and picker index are
        // worked out.
        if (heartInterval == 0) {
            heartInterval = 300;
        }
        tv_heart_alarm_interval.setText((heartInterval / 60) + getString(R.string.sleep_minute));
        // Converts seconds back to a picker index: 300 gives 0, 600 gives 1 and 900 gives 2.
        pvOptionsHeartInterval.setSelectOptions(heartInterval / 5 / 60 - 1);
    }

    /**
     * Only 300, 900, 1800 and 3600 seconds update the label and picker; 0 counts as 300, and any
     * other value leaves both as they were.
     */
    private void handlerTempInterval(String value) {
        int tempInterval = Integer.parseInt(value);
        if (tempInterval == 0) {
            tempInterval = 300;
        }
        if (tempInterval == 300) {
            tv_temp_alarm_interval.setText("5" + getString(R.string.sleep_minute));
            pvOptionsTempInterval.setSelectOptions(0);
        } else if (tempInterval == 900) {
            tv_temp_alarm_interval.setText("15" + getString(R.string.sleep_minute));
            pvOptionsTempInterval.setSelectOptions(1);
        } else if (tempInterval == 1800) {
            tv_temp_alarm_interval.setText("30" + getString(R.string.sleep_minute));
            pvOptionsTempInterval.setSelectOptions(2);
        } else if (tempInterval == 3600) {
            tv_temp_alarm_interval.setText("60" + getString(R.string.sleep_minute));
            pvOptionsTempInterval.setSelectOptions(3);
        }
    }

    /**
     * Shows the threshold in °C and °F and selects the matching picker row. The value arrives in
     * tenths of a degree.
     */
    private void handlerTempValue(String value) {
        Log.d("LWC", "handlerTempValue: value=" + value);
        int tempValue = Integer.parseInt(value);
        // Values below 370 are shown as 37.0℃, the lowest picker entry, which keeps the picker
        // index from going below 0.
        if (tempValue < 370) {
            tempValue = 370;
        }
        // Example: 375 becomes 37.5, so the label reads "37.5℃/99.50℉", because 37.5*1.8+32 is
        // 99.5.
        Double fTempValue = tempValue / 10.0;
        tv_temp_value.setText(String.format("%.1f", fTempValue) + "℃/" + String.format("%.2f", fTempValue * 1.8 + 32) + "℉");
        // Picker index is the offset from 370, so 375 selects index 5.
        pvOptionsTempValue.setSelectOptions(tempValue - 370);
    }

    /**
     * Writes both stored thresholds into one range label, for example "<60 … >220".
     */
    private void handlerHeartValue() {
        tv_heart_alarm_range.setText("<" + heartLowValue + " " + getString(R.string.or_greater_than) + " >" + heartHighValue);
    }

    /**
     * Maps a heart alarm duration to its label and picker row: 30 and 60 are seconds, and 1 is
     * shown as the continuous reminder.
     */
    private void handlerHeartAlarmTime(String value) {
        int heartAlarmTime = Integer.parseInt(value);
        // A value of 0 is treated as 30 seconds; any value other than 30, 60 or 1 leaves the label
        // and picker unchanged.
        if (heartAlarmTime == 0) {
            heartAlarmTime = 30;
        }
        if (heartAlarmTime == 30) {
            tv_heart_alarm_time.setText(heartAlarmTime + getString(R.string.sleep_sec));
            pvOptionsHeartTime.setSelectOptions(0);
        } else if (heartAlarmTime == 60) {
            tv_heart_alarm_time.setText(heartAlarmTime + getString(R.string.sleep_sec));
            pvOptionsHeartTime.setSelectOptions(1);
        } else if (heartAlarmTime == 1) {
            tv_heart_alarm_time.setText(getString(R.string.continuous_reminder));
            pvOptionsHeartTime.setSelectOptions(2);
        }
    }

    /**
     * Uses the same rules as the heart alarm time: 0 means 30, then 30, 60 and 1 map to picker
     * rows 0, 1 and 2.
     */
    private void handlerBloodOxygenAlarmTime(String value) {
        int alarmTime = Integer.parseInt(value);
        if (alarmTime == 0) {
            alarmTime = 30;
        }
        if (alarmTime == 30) {
            tv_blood_oxygen_alarm_time.setText(alarmTime + getString(R.string.sleep_sec));
            pvOptionsBloodOxygenTime.setSelectOptions(0);
        } else if (alarmTime == 60) {
            tv_blood_oxygen_alarm_time.setText(alarmTime + getString(R.string.sleep_sec));
            pvOptionsBloodOxygenTime.setSelectOptions(1);
        } else if (alarmTime == 1) {
            tv_blood_oxygen_alarm_time.setText(getString(R.string.continuous_reminder));
            pvOptionsBloodOxygenTime.setSelectOptions(2);
        }
    }

    /**
     * Uses the same rules for the temperature alarm duration; only 30, 60 and 1 (after 0 is turned
     * into 30) change the display.
     */
    private void handlerTempAlarmTime(String value) {
        int alarmTime = Integer.parseInt(value);
        if (alarmTime == 0) {
            alarmTime = 30;
        }
        if (alarmTime == 30) {
            tv_temp_time.setText(alarmTime + getString(R.string.sleep_sec));
            pvOptionsTempTime.setSelectOptions(0);
        } else if (alarmTime == 60) {
            tv_temp_time.setText(alarmTime + getString(R.string.sleep_sec));
            pvOptionsTempTime.setSelectOptions(1);
        } else if (alarmTime == 1) {
            tv_temp_time.setText(getString(R.string.continuous_reminder));
            pvOptionsTempTime.setSelectOptions(2);
        }
    }

    /**
     * Turns on the toolbar's up navigation and sets the generic settings title.
     */
    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.action_settings));
    }

    /**
     * Opens the help centre and passes on the device id, home id and layout mode.
     */
    @OnClick(R.id.ll_faq)
    public void onClickFAQ() {
        Intent bindSuccess = new Intent(this, SockHelpCenterActivity.class);
        bindSuccess.putExtra("intent_devId", devId);
        bindSuccess.putExtra("homeId", homeId);
        bindSuccess.putExtra("mode", mMode);
        ActivityUtils.startActivity(this, bindSuccess, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Opens the shared device info screen, tagged with the "sock" device type.
     */
    @OnClick(R.id.ll_device_info)
    public void onClickDeviceInfo() {
        Intent bindSuccess = new Intent(this, BlueToothSleepMonitorDeviceInfoActivity.class);
        bindSuccess.putExtra("intent_devId", devId);
        bindSuccess.putExtra("homeId", homeId);
        bindSuccess.putExtra("device_type", "sock");
        ActivityUtils.startActivity(this, bindSuccess, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Either explains that this member cannot reset the device or asks for confirmation and then
     * asks the SDK to restore factory settings.
     */
    @OnClick(R.id.ll_factory_default)
    public void onClickReset() {
        // This dialog's positive button has a null listener, so it only informs the user and
        // triggers no reset.
        if (isCommomMember) {
            mDialog.setGone()
                    .setTitle(getString(R.string.point_out))
                    .setMsg(getString(R.string.tv_permission_reset))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null)
                    .show();
        } else {
            mDialog.setGone()
                    .setTitle(getString(R.string.point_out))
                    .setMsg(getString(R.string.tv_hint_reset))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The SDK reports back on its own callback. Both outcomes are posted
                            // to `mHandler` so the toast and navigation run on the main thread.
                            iTuyaDevice.resetFactory(new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    Log.d(TAG, "errorcode:" + code + "errorMSg:" + error);
                                    mHandler.sendEmptyMessage(MSG_RESET_FACTORY_DEFAULT_FAIL);
                                }

                                @Override
                                public void onSuccess() {
                                    mHandler.sendEmptyMessage(MSG_RESET_FACTORY_DEFAULT_SUCC);
                                }
                            });
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), R.color.at_add_device_success, null)
                    .show();
        }
    }

    /**
     * Fills the picker label lists. The position of each entry is the index that the picker
     * callbacks and `handler*` methods convert, so entries must not be reordered without changing
     * both sides.
     */
    private void initData() {
        options1ItemsHeartTime.add("30" + getString(R.string.sleep_sec));
        options1ItemsHeartTime.add("60" + getString(R.string.sleep_sec));
        options1ItemsHeartTime.add(getString(R.string.continuous_reminder));

        // Heart interval labels are 5, 10 and 15 minutes, matching the (index+1)*300-second
        // formula.
        options1ItemsHeartInterval.add("5" + getString(R.string.sleep_minute));
        options1ItemsHeartInterval.add("10" + getString(R.string.sleep_minute));
        options1ItemsHeartInterval.add("15" + getString(R.string.sleep_minute));

        options1ItemsBloodOxygenTime.add("30" + getString(R.string.sleep_sec));
        options1ItemsBloodOxygenTime.add("60" + getString(R.string.sleep_sec));
        options1ItemsBloodOxygenTime.add(getString(R.string.continuous_reminder));

        options1ItemsTempTime.add("30" + getString(R.string.sleep_sec));
        options1ItemsTempTime.add("60" + getString(R.string.sleep_sec));
        options1ItemsTempTime.add(getString(R.string.continuous_reminder));

        // Temperature interval labels are 5, 15, 30 and 60 minutes, matching the explicit table in
        // the picker callback.
        options1ItemsTempInterval.add("5" + getString(R.string.sleep_minute));
        options1ItemsTempInterval.add("15" + getString(R.string.sleep_minute));
        options1ItemsTempInterval.add("30" + getString(R.string.sleep_minute));
        options1ItemsTempInterval.add("60" + getString(R.string.sleep_minute));

        // Each label is precomputed as °C with its °F equivalent (°C*1.8+32, two decimals); index
        // i stands for the device value 370+i.
        options1ItemsTempValue.add("37.0℃/98.60℉");
        options1ItemsTempValue.add("37.1℃/98.78℉");
        options1ItemsTempValue.add("37.2℃/98.96℉");
        options1ItemsTempValue.add("37.3℃/99.14℉");
        options1ItemsTempValue.add("37.4℃/99.32℉");
        options1ItemsTempValue.add("37.5℃/99.50℉");
        options1ItemsTempValue.add("37.6℃/99.68℉");
        options1ItemsTempValue.add("37.7℃/99.86℉");
        options1ItemsTempValue.add("37.8℃/100.04℉");
        options1ItemsTempValue.add("37.9℃/100.22℉");
        options1ItemsTempValue.add("38.0℃/100.40℉");
        options1ItemsTempValue.add("38.1℃/100.58℉");
        options1ItemsTempValue.add("38.2℃/100.76℉");
        options1ItemsTempValue.add("38.3℃/100.94℉");
        options1ItemsTempValue.add("38.4℃/101.12℉");
        options1ItemsTempValue.add("38.5℃/101.30℉");
        options1ItemsTempValue.add("38.6℃/101.48℉");
        options1ItemsTempValue.add("38.7℃/101.66℉");
        options1ItemsTempValue.add("38.8℃/101.84℉");
        options1ItemsTempValue.add("38.9℃/102.02℉");
        options1ItemsTempValue.add("39.0℃/102.20℉");
    }

    /**
     * Registers for live updates before asking for the current values, so changes that arrive
     * while the request is in flight are still handled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        iTuyaDevice.registerDeviceListener(iDeviceListener);
        tv_device_name.setText(helper.getCurrentDevName(devId));
        // The answer arrives in `updateFormatView`, one call for each value type.
        settingPresenter.getDPS(devId);
    }

    /**
     * Stops live updates whenever the screen leaves the foreground; `onResume` registers the
     * listener again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        iTuyaDevice.unRegisterDevListener();
    }

    /**
     * Hides any loading indicator still showing and unregisters the device listener once more,
     * guarded against a null handle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
        }
    }

    /**
     * Successful writes need no handling here; the new state arrives through `onDpUpdate` or the
     * next `getDPS`.
     */
    @Override
    public void showResult(String dpid, boolean result) {

    }

    /**
     * Called when a write fails. It shows a failure toast on the UI thread and, for switch dps,
     * sets the switch to the opposite of the value parsed from `errorCode`.
     */
    @Override
    public void showResult(String dpId, String errorCode) {
        runOnUiThread(() -> {
            showToast(getString(R.string.error_description_operation_failure));
            try {
                if (dpId.equals(HEART_ALARM)) {
                    hideLoading();
                    // Example: the cached state is false, the user turns the switch on, and the
                    // failure arrives with "true". The switch is set to false, which equals
                    // `mHeartSwitch`, so `onCheckedChanged` sends no second write.
                    heart_alarm_switch.setChecked(Boolean.parseBoolean(errorCode) ? false : true);
                } else if (dpId.equals(BLOOD_OXYGEN_ALARM)) {
                    hideLoading();
                    blood_oxygen_switch.setChecked(Boolean.parseBoolean(errorCode) ? false : true);
                } else if (dpId.equals(AWAKE_ALARM)) {
                    hideLoading();
                    awake_alarm_switch.setChecked(Boolean.parseBoolean(errorCode) ? false : true);
                } else if (dpId.equals(FALL_ALARM)) {
                    hideLoading();
                    fall_alarm_switch.setChecked(Boolean.parseBoolean(errorCode) ? false : true);
                } else if (dpId.equals("")) {
                    hideLoading();
                } else if (dpId.equals(TEMP_ALARM)) {
                    hideLoading();
                    temp_alarm_switch.setChecked(Boolean.parseBoolean(errorCode) ? false : true);
                } else if (dpId.equals(HEART_ALARM_TIME)) {
                    hideLoading();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        });
    }

    /**
     * Factory reset results come through `mHandler`, not through this view callback.
     */
    @Override
    public void showResetFactoryResult(String s, String s1, String s2) {
    }


    /**
     * Handler message codes. The reset codes are sent from the reset callback and picked up in
     * `mHandler`.
     */
    private static final int MSG_RESET_FACTORY_DEFAULT_SUCC = 2059;
    private static final int MSG_RESET_FACTORY_DEFAULT_FAIL = 2058;
    private static final int MSG_RESET_FACTORY_OPERATION_FAIL = 2057;//DP元素越界 代表是普通成员


    /**
     * Receives the values read by `getDPS`, one per call, identified by a type number from 0 to
     * 12. Each branch updates the matching view and hides the loading indicator.
     */
    @Override
    public void updateFormatView(int type, String value) {
        Log.d(TAG, "updateFormatView progress:" + type + "  msg:" + value);
        // A null value leaves every view unchanged and does not hide the loading indicator.
        if (value == null) {
            return;
        }
        switch (type) {
            // Switch types set their cached field before calling the handler, for the same reason
            // as in `onDpUpdate`: the `setChecked` inside must not send a write.
            case 0: {
                //心跳警报
                mHeartSwitch = Boolean.parseBoolean(value);
                handlerHeartAlarm(Boolean.parseBoolean(value));
                hideLoading();
            }
            break;
            case 1: {
                //血氧警报
                mBloodOxygenSwitch = Boolean.parseBoolean(value);
                handlerBloodOxygenAlarm(Boolean.parseBoolean(value));
                hideLoading();
            }
            break;
            case 2: {
                //Breathe awake警报
                mAwakeSwitch = Boolean.parseBoolean(value);
                handlerAwakeAlarm(Boolean.parseBoolean(value));
                hideLoading();
                }
            break;
            case 3: {
                //温度警报
                mTempSwitch = Boolean.parseBoolean(value);
                handlerTempAlarm(Boolean.parseBoolean(value));
                hideLoading();
            }
            break;
            case 4: {
                //心跳间隔
                handlerHeartInterval(value);
                hideLoading();
            }
            break;
            case 5: {
                //体温间隔
                handlerTempInterval(value);
                hideLoading();
            }
            break;
            case 6: {
                //体温报警阀值
                handlerTempValue(value);
                hideLoading();
            }
            break;
            case 7: {
                //心率报警高阀值
                heartHighValue = Integer.parseInt(value);
                // A high threshold below 60 is shown as 220. For example, "0" from the device
                // displays as >220.
                if (heartHighValue < 60) {
                    heartHighValue = 220;
                }
                handlerHeartValue();
                hideLoading();
            }
            break;
            case 8: {
                //心率报警低阀值
                heartLowValue = Integer.parseInt(value);
                // A low threshold below 60 is raised to 60, so a device that reports 0 for both
                // shows "<60 … >220".
                if (heartLowValue < 60) {
                    heartLowValue = 60;
                }
                handlerHeartValue();
                hideLoading();
            }
            break;
            case 9: {
                //心率报警时间
                handlerHeartAlarmTime(value);
                hideLoading();
            }
            break;
            case 10: {
                //血氧报警时间
                handlerBloodOxygenAlarmTime(value);
                hideLoading();
            }
            break;
            case 11: {
                //体温报警时间
                handlerTempAlarmTime(value);
                hideLoading();
            }
            break;
            case 12: {
                //脱落检测状态报警
                mFallSwitch = Boolean.parseBoolean(value);
                handlerFallAlarm(Boolean.parseBoolean(value));
                hideLoading();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sends a write only when the switch no longer matches its cached device state, so changes
     * made in code with the cache already updated go no further.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.heart_alarm_switch://心跳警报
                if (mHeartSwitch != heart_alarm_switch.isChecked()) {
                    // Shows the loading indicator and starts a 30-second fallback to hide it, in
                    // case no dp update or failure result comes back to hide it sooner.
                    showLoading();
                    hideLoadingTask();
                    // The write runs off the main thread. The cached field is not changed here; it
                    // is updated only when the device reports the new state.
                    new Thread(() -> settingPresenter.setBooleanDPS(HEART_ALARM,isChecked)).start();
                }
                break;
            case R.id.blood_oxygen_switch://血氧警报
                if (mBloodOxygenSwitch != blood_oxygen_switch.isChecked()) {
                    showLoading();
                    hideLoadingTask();
                    new Thread(() -> settingPresenter.setBooleanDPS(BLOOD_OXYGEN_ALARM,isChecked)).start();
                }
                break;
            case R.id.awake_alarm_switch:
                if (mAwakeSwitch != awake_alarm_switch.isChecked()) {
                    showLoading();
                    hideLoadingTask();
                    new Thread(() -> settingPresenter.setBooleanDPS(AWAKE_ALARM,isChecked)).start();
                }
                break;
            case R.id.fall_alarm_switch:
                if (mFallSwitch != fall_alarm_switch.isChecked()) {
                    showLoading();
                    hideLoadingTask();

                    new Thread(() -> settingPresenter.setBooleanDPS(FALL_ALARM,isChecked)).start();
                }
                break;
            case R.id.temp_alarm_switch: //温度报警
                if (mTempSwitch != temp_alarm_switch.isChecked()) {
                    showLoading();
                    hideLoadingTask();

                    new Thread(() -> settingPresenter.setBooleanDPS(TEMP_ALARM,isChecked)).start();
                }
                break;
        }
    }


    /**
     * Created on the main thread during field setup, so `handleMessage` runs there. SDK and
     * `Timer` callbacks post to it to reach the UI safely.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // After a successful reset, opens the home screen and finishes every activity
                // tracked by `ActivityManageUtil`, this one included.
                case MSG_RESET_FACTORY_DEFAULT_SUCC: {
                    //重置成功
                    ToastUtil.shortToast(SockSettingActivity.this, getString(R.string.tv_reset_success));

                    Intent intent = new Intent(SockSettingActivity.this, HomeActivity.class);
                    startActivity(intent);
                    ActivityManageUtil.getInstance().finishAllActivity();
                    break;
                }
                case MSG_RESET_FACTORY_DEFAULT_FAIL:
                    ToastUtil.shortToast(SockSettingActivity.this, getString(R.string.ty_control_panel_factory_reset_fail));
                    break;
                // Hides the reset row and sets `isCommomMember`, so later taps on the reset row
                // only show the permission message.
                case MSG_RESET_FACTORY_OPERATION_FAIL:
                    //DP元素越界
                    ll_factory_default.setVisibility(View.GONE);
                    isCommomMember = true;
                    ToastUtil.shortToast(SockSettingActivity.this, getString(R.string.ty_control_panel_factory_reset_fail));
                    break;
                case MSG_HANDLE_HIDE_LOADING:
                    hideLoading();
                    break;
                default:
                    break;
            }
            // Passes the message on to the base `Handler` after the cases above have run.
            super.handleMessage(msg);
        }
    };

    /**
     * Each call starts its own `Timer`, which fires once on a background thread after 30 seconds
     * and posts `MSG_HANDLE_HIDE_LOADING` to `mHandler` so the indicator is hidden on the main
     * thread.
     */
    private void hideLoadingTask() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("LWC", "run: hideLoadingTask");
                Message msgHideLoading = new Message();
                msgHideLoading.what = MSG_HANDLE_HIDE_LOADING;
                mHandler.sendMessage(msgHideLoading);
            }
        }, 30 * 1000);//30秒后隐藏加载框

    }

    /**
     * Gives the presenter this activity as its `Context`.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
