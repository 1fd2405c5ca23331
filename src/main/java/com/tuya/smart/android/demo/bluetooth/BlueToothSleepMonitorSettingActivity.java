/*
 * Shows and edits the alarm settings of one sleep-monitor device: a main switch, four per-alarm
 * switches, and delay, interval and threshold values. Current values are mirrored in string
 * preferences. The screen is first drawn from that copy, then refreshed as the presenter reports
 * values through updateFormatView and as the device pushes changes to the listener registered in
 * onResume. User edits from switches, option pickers and the temperature dialog go to the
 * presenter on new background threads, keyed by the numeric ids below, and showResult redraws or
 * reverts the matching row. The preference copy is also what stops a programmatic setChecked from
 * being sent back to the device.
 */
package com.tuya.smart.android.demo.bluetooth;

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
import android.widget.ScrollView;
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
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.bluetooth.presenter.BlueToothSleepMonitorSettingPresenter;
import com.tuya.smart.android.demo.camera.dialog.BlueToothTempDialog;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.notification.event.FinishActivityEvent;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's view and as the single checked-change listener for all five switches,
 * which onCheckedChanged tells apart by view id. Two families of constants follow: the numeric ids
 * are what the presenter writes and reports back in showResult, while the word keys are the map
 * keys of pushed device updates in onDpUpdate.
 */
public class BlueToothSleepMonitorSettingActivity extends BaseActivity implements ISettingView, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = BlueToothSleepMonitorSettingActivity.class.getSimpleName();

    /**
     * Intent extra key read in initView and reused when opening the device-info screen, so both
     * screens agree on the name.
     */
    private static final String HOME_ID = "homeId";
    /**
     * Static, so it holds the home id that the most recent instance of this screen read from its
     * intent; 0 when the extra is absent, per getLongExtra's default.
     */
    public static long homeId;
    @BindView(R.id.ll_all_switch)
    LinearLayout ll_all_switch;
    @BindView(R.id.respiratory_alarm_switch)
    Switch respiratory_alarm_switch;
    @BindView(R.id.ll_respiratory_alarm_interval)
    LinearLayout ll_respiratory_alarm_interval;
    @BindView(R.id.respiratory_alarm)
    RelativeLayout respiratory_alarm;
    @BindView(R.id.sleep_alarm_switch)
    Switch sleep_alarm_switch;
    @BindView(R.id.ll_sleep_alarm_interval)
    LinearLayout ll_sleep_alarm_interval;
    @BindView(R.id.temperature_alarm_switch)
    Switch temperature_alarm_switch;
    @BindView(R.id.ll_temperature_alarm)
    LinearLayout ll_temperature_alarm;
    @BindView(R.id.ll_temperature_alarm_interval)
    LinearLayout ll_temperature_alarm_interval;
    @BindView(R.id.cool_alarm_switch)
    Switch cool_alarm_switch;
    @BindView(R.id.ll_cool_alarm)
    LinearLayout ll_cool_alarm;
    @BindView(R.id.ll_cool_alarm_interval)
    LinearLayout ll_cool_alarm_interval;
    @BindView(R.id.ll_respiratory_alarm_time)
    LinearLayout ll_respiratory_alarm_time;
    @BindView(R.id.tv_respiratory_alarm_time)
    TextView tv_respiratory_alarm_time;
    @BindView(R.id.tv_respiratory_alarm_interval)
    TextView tv_respiratory_alarm_interval;
    @BindView(R.id.tv_sleep_alarm_interval)
    TextView tv_sleep_alarm_interval;
    @BindView(R.id.tv_temperature_alarm)
    TextView tv_temperature_alarm;
    @BindView(R.id.tv_temperature_alarm_interval)
    TextView tv_temperature_alarm_interval;
    @BindView(R.id.tv_cool_alarm)
    TextView tv_cool_alarm;
    @BindView(R.id.tv_cool_alarm_interval)
    TextView tv_cool_alarm_interval;
    // 呼吸异常延时报警
    public static final String RESPIRATORY_ALARM = "103";
    // 使能呼吸异常延时报警开关
    public static final String DP_BREATH_ALARM_SWITCH = "breath_alarm_switch";
    //  呼吸异常延时时间
    public static final String RESPIRATORY_ALARM_TIME = "114";
    //  呼吸异常延时时间
    public static final String DP_BREATH_ALARM_ACT_TIME = "breath_alarm_ack_time";
    //  呼吸异常报警间隔
    public static final String RESPIRATORY_ALARM_INTERVAL = "111";
    //  呼吸异常报警间隔
    public static final String DP_BREATH_ALARM_INTERVAL = "breath_alarm_interval";
    //  下床延时报警
    public static final String SLEEP_ALARM = "106";
    // 使能下床延时报警开关
    public static final String DP_SLEEP_ALARM_SWITCH = "down_lying_alarm_switch";
    //  离床报警间隔
    public static final String SLEEP_ALARM_INTERVAL = "110";
    //  离床报警间隔
    public static final String DP_SLEEP_ALARM_INTERVAL = "down_lying_alarm_interval";
    //  温度异常报警
    public static final String TEMPERATURE_ALARM = "108";
    // 使能温度异常延时报警开关
    public static final String DP_TEMP_ALARM_SWITCH = "temp_high_or_low_switch";
    //  温度正常范围TH
    public static final String DP_TEMP_HIGH = "temp_high_th";
    /**
     * Key of the low-temperature threshold in device updates; its stored copy under cold_text
     * pairs with hot_text to build the range label.
     */
    public static final String DP_TEMP_LOW = "temp_low_th";
    /**
     * Only logged in onDpUpdate; no setting is stored or shown for this key.
     */
    public static final String DP_TEMP_LOW_TEST = "alarm_type";
    //  温度异常报警间隔
    public static final String TEMPERATURE_ALARM_INTERVAL = "117";
    //  温度异常报警间隔
    public static final String DP_TEMP_ALARM_INTERVAL = "temp_abnormal_alarm_intev";
    //  温度过低
    public static final String COLD_ALARM = "116";
    //  温度过高
    public static final String HOT_ALARM = "109";
    //  降温过快报警
    public static final String COOL_ALARM = "112";
    //  使能降温过快报警开关
    public static final String DP_COOL_ALARM_SWITCH = "temp_fall_switch";
    //  降温阈值
    public static final String COOL_ALARM_VALUE = "113";
    //  降温阈值
    public static final String DP_COOL_TEMP = "temp_low_fast_th";
    //  降温过快报警间隔
    public static final String COOL_ALARM_INTERVAL = "115";
    //  降温过快报警间隔
    public static final String DP_COOL_INTERVAL = "temp_fall_alarm_interval";
    //  主报警总开关
    public static final String MAIN_ALARM = "119";
    //  主报警总开关
    public static final String DP_MAIN_ALARM_SWITCH = "main_alarm_switch";
    @BindView(R.id.sleep_setting_scroll_view)
    ScrollView sleep_setting_scroll_view;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    /**
     * The state of this switch decides whether ll_all_switch, which holds the other alarm rows, is
     * visible (see handlerMainAlarm).
     */
    @BindView(R.id.main_switch)
    Switch main_switch;
    /**
     * One picker per editable value, each built in initView and shown by tapping its row. A
     * picker's selected index and the device value are linked by a fixed formula, applied forward
     * in its select listener and backward in the matching handler method.
     */
    private OptionsPickerView pvOptionsBreath;
    private OptionsPickerView pvOptionsBreathInterval;
    private OptionsPickerView pvOptionsSleepInterval;
    private OptionsPickerView pvOptionsTemperature;
    private OptionsPickerView pvOptionsTemperatureInterval;
    private OptionsPickerView pvOptionsCool;
    private OptionsPickerView pvOptionsCoolInterval;
    /**
     * Display lists for the pickers, filled once by initData before the pickers receive them;
     * their order must match the index formulas, e.g. index 0 of options1ItemsBreath is 15
     * seconds.
     */
    private final List<String> options1ItemsBreath = new ArrayList<>();
    private final List<String> options1ItemsBreathInterval = new ArrayList<>();
    private final List<String> options1ItemsSleepInterval = new ArrayList<>();
    private final List<String> options1ItemsTemperature = new ArrayList<>();
    private final List<String> options2ItemsTemperature = new ArrayList<>();
    private final List<List<String>> options2 = new ArrayList<>();
    private final List<String> options1ItemsTemperatureInterval = new ArrayList<>();
    private final List<String> options1ItemsCool = new ArrayList<>();
    private final List<String> options1ItemsCoolInterval = new ArrayList<>();
    /**
     * Created in initPresenter after the device instance exists; every device read and write in
     * this screen goes through it.
     */
    private BlueToothSleepMonitorSettingPresenter settingPresenter;
    private FamilySpHelper helper;
    private String devId;
    private Unbinder unbinder;
    /**
     * Device handle made from devId in initView; used to register and remove iDeviceListener.
     */
    private IThingDevice iTuyaDevice;
    /**
     * Assigned in initView, registered in onResume and removed in onPause, so pushed updates reach
     * the screen only while it is in the foreground.
     */
    IDeviceListener iDeviceListener;
    private int coldText;
    private int hotText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_bluetooth_sleep_monitor_set);
        // Views are bound first because initView writes to them; initView must also run before
        // initPresenter, since it creates iTuyaDevice, which the presenter constructor receives.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initView();
        initPresenter();
    }

    //主报警开关
    private void handlerMainAlarm(boolean value) {
        // setChecked fires onCheckedChanged; callers store main_alarm_switch first so that
        // listener sees no difference and sends nothing back.
        main_switch.setChecked(value);
        // Hiding ll_all_switch hides every sub-alarm row together while the main alarm is off.
        if (value) {
            ll_all_switch.setVisibility(View.VISIBLE);
        } else {
            ll_all_switch.setVisibility(View.GONE);
        }
    }

    //呼吸报警开关
    private void handlerBreathAlarm(boolean value) {
        // Only the interval row follows this switch; the delay row ll_respiratory_alarm_time stays
        // visible either way.
        respiratory_alarm_switch.setChecked(value);
        if (value) {
            ll_respiratory_alarm_interval.setVisibility(View.VISIBLE);
        } else {
            ll_respiratory_alarm_interval.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the respiratory interval from the stored copy and moves its picker to match,
     * inverting (index+1)*30: 90 seconds gives 90/30-1 = 2, the third item "90".
     */
    private void handlerBreathInterval() {
        String intervalBreath = PreferenceUtils.getString(this, "tv_respiratory_alarm_interval");
        // The seconds string resource is appended to the stored number; respiratory values are in
        // seconds, the other intervals in minutes.
        tv_respiratory_alarm_interval.setText(intervalBreath + getString(R.string.sleep_sec));
        // Integer.parseInt throws NumberFormatException if the stored text is not a decimal
        // number.
        int valueINT = Integer.parseInt(intervalBreath);
        pvOptionsBreathInterval.setSelectOptions((valueINT / 30) - 1);
    }

    /**
     * Inverts the picker mapping (index+1)*5+10: a stored 20 gives ((20-10)/5)-1 = 1, the item
     * "20" seconds.
     */
    private void handlerBreathTime() {
        Log.d(TAG, "handlerBreathTime: ");
        String timeBreath = PreferenceUtils.getString(this, "tv_respiratory_alarm_time");
        tv_respiratory_alarm_time.setText(timeBreath + getString(R.string.sleep_sec));
        int valueINT = Integer.parseInt(timeBreath);
        pvOptionsBreath.setSelectOptions(((valueINT - 10) / 5) - 1);
    }

    //下床报警开关
    private void handlerSleepAlarm(boolean value) {
        // As with the other switch handlers, the stored copy must already hold value so the
        // resulting setChecked is not sent back to the device.
        Log.d("LWC", "handlerSleepAlarm: value=" + value);
        sleep_alarm_switch.setChecked(value);
        if (value) {
            ll_sleep_alarm_interval.setVisibility(View.VISIBLE);
        } else {
            ll_sleep_alarm_interval.setVisibility(View.GONE);
        }
    }

    private void handlerSleepInterval() {
        String intervalSleep = PreferenceUtils.getString(this, "tv_sleep_alarm_interval");
        tv_sleep_alarm_interval.setText(intervalSleep + getString(R.string.sleep_minute));
        int valueINT = Integer.parseInt(intervalSleep);
        // Sleep interval minutes map one-to-one onto items: 3 minutes selects index 2.
        pvOptionsSleepInterval.setSelectOptions(valueINT - 1);
    }

    //温度报警开关
    private void handlerTempAlarm(boolean value) {
        Log.d("LWC", "handlerTempAlarm: value=" + value);
        temperature_alarm_switch.setChecked(value);
        if (value) {
            // Both the threshold row and its interval row follow this switch.
            ll_temperature_alarm.setVisibility(View.VISIBLE);
            ll_temperature_alarm_interval.setVisibility(View.VISIBLE);
        } else {
            ll_temperature_alarm.setVisibility(View.GONE);
            ll_temperature_alarm_interval.setVisibility(View.GONE);
        }
    }

    private void handlerTempInterval() {
        Log.d(TAG, "handlerTempInterval: ");
        String tempInterval = PreferenceUtils.getString(this, "tv_temperature_alarm_interval");
        tv_temperature_alarm_interval.setText(tempInterval + getString(R.string.sleep_minute));
        int valueINT = Integer.parseInt(tempInterval);
        // Same minute mapping as the sleep interval: index = minutes - 1.
        pvOptionsTemperatureInterval.setSelectOptions(valueINT - 1);
    }

    /**
     * Rebuilds the cold/hot range label from cold_text and hot_text; reached after a COLD_ALARM or
     * HOT_ALARM write succeeds and after updateFormatView type 9.
     */
    private void handlerColdAndHot() {
        Log.d(TAG, "handlerColdAndHot: ");
        String coldValue = PreferenceUtils.getString(this, "cold_text");
        String hotValue = PreferenceUtils.getString(this, "hot_text");
        // Values below 10 (cold) or 32 (hot) are displayed as 20 and 36 instead; e.g. a stored
        // cold value of 5 is displayed as 20. The stored strings are left unchanged.
        if (!coldValue.equals("") && !hotValue.equals("")) {
            if (Integer.parseInt(coldValue) < 10) {
                coldValue = "20";
            }
            if (Integer.parseInt(hotValue) < 32) {
                hotValue = "36";
            }
        }

        // Each Celsius value is also shown in Fahrenheit as c*1.8+32 with one decimal: 20 gives
        // 68.0 and 36 gives 96.8, so the default label reads 20℃/68.0℉- then 36℃/96.8℉, each after
        // its string resource.
        String temText = getString(R.string.tv_cold) + coldValue + "℃/" + String.format("%.1f", Integer.parseInt(coldValue) * 1.8 + 32) + "℉-"
                + getString(R.string.tv_hot) + hotValue + "℃/" + String.format("%.1f", Integer.parseInt(hotValue) * 1.8 + 32) + "℉";
        tv_temperature_alarm.setText(temText);
    }

    //降温开关
    private void handlerCoolAlarm(boolean value) {
        Log.d("LWC", "handlerCoolAlarm: value=" + value);
        cool_alarm_switch.setChecked(value);
        if (value) {
            // Only ll_cool_alarm follows this switch; ll_cool_alarm_interval is left as it is.
            ll_cool_alarm.setVisibility(View.VISIBLE);
        } else {
            ll_cool_alarm.setVisibility(View.GONE);
        }
    }

    private void handlerCoolAlarmInterval() {
        String coolInterval = PreferenceUtils.getString(this, "tv_cool_alarm_interval");
        tv_cool_alarm_interval.setText(coolInterval + getString(R.string.sleep_minute));
        int valueINT = Integer.parseInt(coolInterval);
        // Minutes map to picker index minutes - 1, like the other minute intervals.
        pvOptionsCoolInterval.setSelectOptions(valueINT - 1);
    }


    //温度变化过快报警
    private void handlerCoolAlarmValue() {
        // Rate threshold label: a stored value below 1 is shown as 5.
        String coolVaule = PreferenceUtils.getString(this, "tv_cool_alarm");
        if (!coolVaule.equals("") && Integer.parseInt(coolVaule) < 1) {
            coolVaule = "5";
        }
        // This is a temperature difference, so Fahrenheit is c*1.8 without the +32 offset: 5 gives
        // 9.0℉, matching the picker item "5℃/9.0℉".
        tv_cool_alarm.setText(coolVaule + "℃/" + String.format("%.1f", Integer.parseInt(coolVaule) * 1.8) + "℉");
        // Index is degrees - 1, the inverse of the picker's options1 + 1.
        pvOptionsCool.setSelectOptions(Integer.parseInt(coolVaule) - 1);
    }


    private void initPresenter() {
        // iTuyaDevice must already be set, so this runs after initView.
        settingPresenter = new BlueToothSleepMonitorSettingPresenter(this, iTuyaDevice);
    }

    /**
     * Reads the device id and home id from the intent, creates the device listener, paints every
     * row from stored preferences, fills the picker lists, builds the pickers and row click
     * handlers, and subscribes to FinishActivityEvent.
     */
    private void initView() {
        helper = new FamilySpHelper();
        // The id under "intent_devId" keys the device instance, the device name lookup, the
        // presenter's getDPS call and the device-info screen.
        devId = getIntent().getStringExtra("intent_devId");
        homeId = getIntent().getLongExtra(HOME_ID, 0);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // Handles pushed data-point maps; each branch stores the value under the same preference
        // key the rest of the screen reads, then updates the matching view.
        iDeviceListener = new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                Log.d("LWC", "onDpUpdate: " + dpStr.toString());
                String value = "";
                String temText;
                // The branches form one else-if chain, so a map with several known keys updates
                // only the first one matched in the order written here; the high-threshold branch
                // also reads DP_TEMP_LOW from the same map.
                if (dpStr.containsKey(DP_BREATH_ALARM_SWITCH)) {
                    // The cast unboxes the map value as a Boolean; a value of another type throws
                    // ClassCastException.
                    boolean breathValue = (boolean) dpStr.get("breath_alarm_switch");
                    // The preference is written before handlerBreathAlarm calls setChecked, so
                    // onCheckedChanged finds the two equal and does not write the value back to
                    // the device.
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "respiratory_alarm_switch", String.valueOf(breathValue));
                    // A pushed switch value also ends the spinner started in onCheckedChanged,
                    // ahead of the 30-second fallback.
                    hideLoading();
                    handlerBreathAlarm(breathValue);
                } else if (dpStr.containsKey(DP_SLEEP_ALARM_SWITCH)) {
                    boolean sleepValue = (boolean) dpStr.get("down_lying_alarm_switch");
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "sleep_alarm_switch", String.valueOf(sleepValue));
                    hideLoading();
                    handlerSleepAlarm(sleepValue);
                } else if (dpStr.containsKey(DP_TEMP_ALARM_SWITCH)) {
                    boolean tempValue = (boolean) dpStr.get("temp_high_or_low_switch");
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "temperature_alarm_switch", String.valueOf(tempValue));
                    hideLoading();
                    handlerTempAlarm(tempValue);
                } else if (dpStr.containsKey(DP_COOL_ALARM_SWITCH)) {
                    boolean coolValue = (boolean) dpStr.get("temp_fall_switch");
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "cool_alarm_switch", String.valueOf(coolValue));
                    hideLoading();
                    handlerCoolAlarm(coolValue);
                } else if (dpStr.containsKey(DP_MAIN_ALARM_SWITCH)) {
                    boolean mainValue = (boolean) dpStr.get("main_alarm_switch");
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "main_alarm_switch", String.valueOf(mainValue));
                    hideLoading();
                    handlerMainAlarm(mainValue);
                } else if (dpStr.containsKey(DP_BREATH_ALARM_ACT_TIME)) {
                    // Numeric values arrive boxed as Integer and are stored as decimal text, e.g.
                    // 20 becomes "20".
                    Integer breathTime = (Integer) dpStr.get("breath_alarm_ack_time");
                    value = Integer.toString(breathTime);
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_respiratory_alarm_time", String.valueOf(value));
                    // Only the label changes here; the picker's selected index is realigned only
                    // by handlerBreathTime, reached from showResult or updateFormatView.
                    tv_respiratory_alarm_time.setText(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_respiratory_alarm_time") + getString(R.string.sleep_sec));
                } else if (dpStr.containsKey(DP_BREATH_ALARM_INTERVAL)) {
                    Integer breathInterval = (Integer) dpStr.get("breath_alarm_interval");
                    value = Integer.toString(breathInterval);
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_respiratory_alarm_interval", String.valueOf(value));
                    tv_respiratory_alarm_interval.setText(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_respiratory_alarm_interval") + getString(R.string.sleep_sec));
                } else if (dpStr.containsKey(DP_SLEEP_ALARM_INTERVAL)) {
                    Integer sleepInterval = (Integer) dpStr.get("down_lying_alarm_interval");
                    value = Integer.toString(sleepInterval);
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_sleep_alarm_interval", String.valueOf(value));
                    tv_sleep_alarm_interval.setText(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_sleep_alarm_interval") + getString(R.string.sleep_minute));
                } else if (dpStr.containsKey(DP_TEMP_ALARM_INTERVAL)) {
                    Integer temInterval = (Integer) dpStr.get("temp_abnormal_alarm_intev");
                    value = Integer.toString(temInterval);
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_temperature_alarm_interval", String.valueOf(value));
                    tv_temperature_alarm_interval.setText(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_temperature_alarm_interval") + getString(R.string.sleep_minute));
                } else if (dpStr.containsKey(DP_COOL_TEMP)) {
                    Integer coolTemp = (Integer) dpStr.get("temp_low_fast_th");
                    value = Integer.toString(coolTemp);
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_cool_alarm", String.valueOf(value));
                    // A value below 1 shows a fixed text instead; otherwise the label is c℃ and
                    // c*1.8℉, e.g. 3 gives 3℃/5.4℉.
                    if (!value.equals("")) {
                        if (Integer.parseInt(value) < 1) {
                            tv_cool_alarm.setText("5℃/41.0℉");
                        } else {
                            tv_cool_alarm.setText(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_cool_alarm") + "℃/" + String.format("%.1f", Integer.parseInt(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_cool_alarm")) * 1.8) + "℉");
                        }
                    }
                } else if (dpStr.containsKey(DP_COOL_INTERVAL)) {
                    Integer coolInterval = (Integer) dpStr.get("temp_fall_alarm_interval");
                    value = Integer.toString(coolInterval);
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_cool_alarm_interval", String.valueOf(value));
                    tv_cool_alarm_interval.setText(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_cool_alarm_interval") + getString(R.string.sleep_minute));
                } else if (dpStr.toString().contains(DP_TEMP_HIGH)) {
                    Log.d("LWC", "onDpUpdate: valueHot=" + dpStr.toString());
                    // the value is read from the map by its key
                    String temHot = String.valueOf(dpStr.get(DP_TEMP_HIGH));
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "hot_text", temHot);
                    // When the same update also holds the low threshold it is stored too, so the
                    // label below uses both new values.
                    if (dpStr.containsKey(DP_TEMP_LOW)) {
                        PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "cold_text", String.valueOf(dpStr.get(DP_TEMP_LOW)));
                    }
                    // When only one threshold arrives, the other one comes from the stored
                    // copy so that the full range label can be rebuilt.
                    String temCold = PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "cold_text");
                    // With no stored cold value the label falls back to 20.
                    if (temCold.equals("")) {
                        temCold = "20";
                    }
                    Log.d("LWC", "hotValue=" + temHot+"coldValue="+temCold);
                    // Same display clamping as handlerColdAndHot: cold below 10 becomes 20 and hot
                    // below 32 becomes 36; only the label is affected, the stored strings keep the
                    // device values.
                    if (!temCold.equals("") && !temHot.equals("")) {
                        if (Integer.parseInt(temCold) < 10) {
                            temCold = "20";
                        }
                        if (Integer.parseInt(temHot) < 32) {
                            temHot = "36";
                        }
                    }
                    // e.g. cold 18 and hot 37 give 18℃/64.4℉ and 37℃/98.6℉.
                    temText = getString(R.string.tv_cold) + temCold + "℃/" + String.format("%.1f", Integer.parseInt(temCold) * 1.8 + 32) + "℉-"
                            + getString(R.string.tv_hot) + temHot + "℃/" + String.format("%.1f", Integer.parseInt(temHot) * 1.8 + 32) + "℉";
                    Log.d("LWC", "onDpUpdate: text="+temText);
                    tv_temperature_alarm.setText(temText);
                } else if (dpStr.toString().contains(DP_TEMP_LOW)) {
                    Log.d("LWC", "onDpUpdate: valueHot=" + dpStr.toString());
                    // the value is read from the map by its key
                    String temCold = String.valueOf(dpStr.get(DP_TEMP_LOW));
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "cold_text", temCold);
                    String temHot = PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "hot_text");
                    if (temHot.equals("")) {
                        temHot = "36";
                    }
                    if (!temCold.equals("") && !temHot.equals("")) {
                        if (Integer.parseInt(temCold) < 10) {
                            temCold = "20";
                        }
                        if (Integer.parseInt(temHot) < 32) {
                            temHot = "36";
                        }
                    }
                    temText = getString(R.string.tv_cold) + temCold + "℃/" + String.format("%.1f", Integer.parseInt(temCold) * 1.8 + 32) + "℉-"
                            + getString(R.string.tv_hot) + temHot + "℃/" + String.format("%.1f", Integer.parseInt(temHot) * 1.8 + 32) + "℉";
                    Log.d("LWC", "onDpUpdate: text="+temText);
                    tv_temperature_alarm.setText(temText);
                } else if (dpStr.toString().contains(DP_TEMP_LOW_TEST)) {
                    Log.d("LWC", "onDpUpdate: DP_TEMP_LOW_TEST" + dpStr.toString());
                }
            }

            // Removal, online status, network and device-info changes are ignored by this screen.
            @Override
            public void onRemoved(String s) {

            }

            @Override
            public void onStatusChanged(String s, boolean b) {

            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {

            }
        };
        // The name comes from FamilySpHelper by device id and is refreshed again in onResume.
        tv_device_name.setText(helper.getCurrentDevName(devId));
        // The spinner is cleared by a pushed or reported switch value, by a failed result with an
        // empty id, or by the 30-second fallback after a switch change.
        showLoading();
        // Each listener is attached before setChecked with the stored value; since stored and
        // shown states then agree, onCheckedChanged sends nothing during this setup.
        // Boolean.parseBoolean gives false for anything but "true", including an empty or null
        // value.
        respiratory_alarm_switch.setOnCheckedChangeListener(this);
        respiratory_alarm_switch.setChecked(Boolean.parseBoolean(PreferenceUtils.getString(this, "respiratory_alarm_switch")));
        sleep_alarm_switch.setOnCheckedChangeListener(this);
        sleep_alarm_switch.setChecked(Boolean.parseBoolean(PreferenceUtils.getString(this, "sleep_alarm_switch")));
        temperature_alarm_switch.setOnCheckedChangeListener(this);
        temperature_alarm_switch.setChecked(Boolean.parseBoolean(PreferenceUtils.getString(this, "temperature_alarm_switch")));
        cool_alarm_switch.setOnCheckedChangeListener(this);
        cool_alarm_switch.setChecked(Boolean.parseBoolean(PreferenceUtils.getString(this, "cool_alarm_switch")));
        main_switch.setOnCheckedChangeListener(this);
        main_switch.setChecked(Boolean.parseBoolean(PreferenceUtils.getString(this, "main_alarm_switch")));
        // Delay and interval labels show the stored number with the seconds or minutes resource
        // appended, before any device value has arrived.
        tv_respiratory_alarm_time.setText(PreferenceUtils.getString(this, "tv_respiratory_alarm_time") + getString(R.string.sleep_sec));
        tv_respiratory_alarm_interval.setText(PreferenceUtils.getString(this, "tv_respiratory_alarm_interval") + getString(R.string.sleep_sec));
        tv_sleep_alarm_interval.setText(PreferenceUtils.getString(this, "tv_sleep_alarm_interval") + getString(R.string.sleep_minute));
        tv_temperature_alarm_interval.setText(PreferenceUtils.getString(this, "tv_temperature_alarm_interval") + getString(R.string.sleep_minute));
        //初始化界面
        String coldValue = PreferenceUtils.getString(this, "cold_text");
        String hotValue = PreferenceUtils.getString(this, "hot_text");
        // When either threshold is missing, both fall back to 20 and 36 so the label still shows a
        // range; stored values are clamped as in handlerColdAndHot.
        if (!coldValue.equals("") && !hotValue.equals("")) {
            if (Integer.parseInt(coldValue) < 10) {
                coldValue = "20";
            }
            if (Integer.parseInt(hotValue) < 32) {
                hotValue = "36";
            }
        } else {
            coldValue = "20";
            hotValue = "36";
        }
        String temText = getString(R.string.tv_cold) + coldValue + "℃/" + String.format("%.1f", Integer.parseInt(coldValue) * 1.8 + 32) + "℉-"
                + getString(R.string.tv_hot) + hotValue + "℃/" + String.format("%.1f", Integer.parseInt(hotValue) * 1.8 + 32) + "℉";
        tv_temperature_alarm.setText(temText);
        tv_cool_alarm_interval.setText(PreferenceUtils.getString(this, "tv_cool_alarm_interval") + getString(R.string.sleep_minute));
        // With nothing stored, the cool threshold label keeps its layout text until a value
        // arrives.
        if (!PreferenceUtils.getString(this, "tv_cool_alarm").equals("")) {
            if (Integer.parseInt(PreferenceUtils.getString(this, "tv_cool_alarm")) < 1) {
                tv_cool_alarm.setText("5℃/41.0℉");
            } else {
                tv_cool_alarm.setText(PreferenceUtils.getString(this, "tv_cool_alarm") + "℃/" + String.format("%.1f", Integer.parseInt(PreferenceUtils.getString(this, "tv_cool_alarm")) * 1.8) + "℉");
            }
        }
        //初始化数据
        initData();
        // A picker selection is converted to a device value and written on a new thread; the label
        // and stored copy are not changed here but later, from showResult or a device push.
        pvOptionsBreath = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Delay seconds = (index+1)*5+10: index 0 gives 15 and index 4 gives 35, matching
                // options1ItemsBreath; written as RESPIRATORY_ALARM_TIME.
                new Thread(() -> settingPresenter.setIntDPS("114", (options1 + 1) * 5 + 10)).start();
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        // The items come from initData, which has already run above.
        pvOptionsBreath.setPicker(options1ItemsBreath);
        ll_respiratory_alarm_time.setOnClickListener(view -> {
            pvOptionsBreath.show();
        });
        pvOptionsBreathInterval = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                // Interval seconds = (index+1)*30: index 3 gives 120, written as
                // RESPIRATORY_ALARM_INTERVAL.
                new Thread(() -> settingPresenter.setIntDPS("111", (option1 + 1) * 30)).start();
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        pvOptionsBreathInterval.setPicker(options1ItemsBreathInterval);
        ll_respiratory_alarm_interval.setOnClickListener(view -> {
            pvOptionsBreathInterval.show();
        });
        pvOptionsSleepInterval = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                // Minutes = index+1, written as SLEEP_ALARM_INTERVAL.
                new Thread(() -> settingPresenter.setIntDPS("110", option1 + 1)).start();
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        pvOptionsSleepInterval.setPicker(options1ItemsSleepInterval);
        ll_sleep_alarm_interval.setOnClickListener(view -> {
            pvOptionsSleepInterval.show();
        });
        // The threshold dialog opens only when both cold_text and hot_text are stored; otherwise
        // the tap does nothing.
        ll_temperature_alarm.setOnClickListener(view -> {
            if (!PreferenceUtils.getString(this, "cold_text").equals("") && !PreferenceUtils.getString(this, "hot_text").equals("")) {
                String coldText1 = PreferenceUtils.getString(this, "cold_text");
                String hotText1 = PreferenceUtils.getString(this, "hot_text");
                int coldText = Integer.parseInt(coldText1);
                int hotText = Integer.parseInt(hotText1);
                // The dialog starts from the clamped values, by the same rule as the label: cold
                // below 10 starts at 20, hot below 32 at 36.
                if (coldText < 10) {
                    coldText = 20;
                }
                if (hotText < 32) {
                    hotText = 36;
                }
                BlueToothTempDialog sleepSettingDialog = new BlueToothTempDialog(this, coldText, hotText);
                sleepSettingDialog.setDialogOnClickListener((Integer coldText1Value, Integer hotText1Value) -> {
                    Log.d(TAG, "initView:  coldText=" + coldText1Value + "  hotText+=" + hotText1Value);
                    new Thread(() -> {
                        // Both thresholds go in one call as COLD_ALARM and HOT_ALARM, after adding
                        // 10 and 32 to the dialog's values; e.g. dialog values 8 and 5 send 18 and
                        // 37.
                        settingPresenter.setIntDPS("116", coldText1Value + 10, "109", hotText1Value + 32);
                    }).start();
                });
                sleepSettingDialog.show();
            }
        });
        pvOptionsTemperatureInterval = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Minutes = index+1, written as TEMPERATURE_ALARM_INTERVAL.
                new Thread(() -> settingPresenter.setIntDPS("117", options1 + 1)).start();
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        pvOptionsTemperatureInterval.setPicker(options1ItemsTemperatureInterval);
        ll_temperature_alarm_interval.setOnClickListener(view -> {
            pvOptionsTemperatureInterval.show();
        });
        pvOptionsCool = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Degrees = index+1, written as COOL_ALARM_VALUE; index 4 sends 5.
                new Thread(() -> settingPresenter.setIntDPS("113", options1 + 1)).start();
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        pvOptionsCool.setPicker(options1ItemsCool);
        ll_cool_alarm.setOnClickListener(view -> {
            pvOptionsCool.show();
        });
        pvOptionsCoolInterval = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Minutes = index+1, written as COOL_ALARM_INTERVAL.
                new Thread(() -> settingPresenter.setIntDPS("115", options1 + 1)).start();
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        pvOptionsCoolInterval.setPicker(options1ItemsCoolInterval);
        ll_cool_alarm_interval.setOnClickListener(view -> {
            pvOptionsCoolInterval.show();
        });
        // A FinishActivityEvent on the Rx bus closes this screen.
        registerRxBus(FinishActivityEvent.class, new Consumer<FinishActivityEvent>() {
            @Override
            public void accept(FinishActivityEvent finishActivityEvent) throws Exception {
                finish();
            }
        });
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.action_settings));
    }

    @OnClick(R.id.action_device_setting)
    public void onClickDeviceInfo() {
        // Passes on the same device id and home id this screen received.
        Intent intent = new Intent(this, BlueToothSleepMonitorDeviceInfoActivity.class);
        intent.putExtra("intent_devId", devId);
        intent.putExtra(HOME_ID, homeId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Fills the picker lists; each order must match its selection formula, and since the lists are
     * only appended to, a second call would duplicate every item.
     */
    private void initData() {
        options1ItemsBreath.add("15" + getString(R.string.sleep_sec));
        options1ItemsBreath.add("20" + getString(R.string.sleep_sec));
        options1ItemsBreath.add("25" + getString(R.string.sleep_sec));
        options1ItemsBreath.add("30" + getString(R.string.sleep_sec));
        options1ItemsBreath.add("35" + getString(R.string.sleep_sec));
        options1ItemsBreathInterval.add("30" + getString(R.string.sleep_sec));
        options1ItemsBreathInterval.add("60" + getString(R.string.sleep_sec));
        options1ItemsBreathInterval.add("90" + getString(R.string.sleep_sec));
        options1ItemsBreathInterval.add("120" + getString(R.string.sleep_sec));
        options1ItemsSleepInterval.add("1" + getString(R.string.sleep_minute));
        options1ItemsSleepInterval.add("2" + getString(R.string.sleep_minute));
        options1ItemsSleepInterval.add("3" + getString(R.string.sleep_minute));
        options1ItemsSleepInterval.add("4" + getString(R.string.sleep_minute));
        options1ItemsSleepInterval.add("5" + getString(R.string.sleep_minute));
        // options1ItemsTemperature and options2ItemsTemperature hold 25 to 35℃ in steps of 1; none
        // of the pickers built in initView receives them.
        options1ItemsTemperature.add("25℃");
        options1ItemsTemperature.add("26℃");
        options1ItemsTemperature.add("27℃");
        options1ItemsTemperature.add("28℃");
        options1ItemsTemperature.add("29℃");
        options1ItemsTemperature.add("30℃");
        options1ItemsTemperature.add("31℃");
        options1ItemsTemperature.add("32℃");
        options1ItemsTemperature.add("33℃");
        options1ItemsTemperature.add("34℃");
        options1ItemsTemperature.add("35℃");
        options2ItemsTemperature.add("25℃");
        options2ItemsTemperature.add("26℃");
        options2ItemsTemperature.add("27℃");
        options2ItemsTemperature.add("28℃");
        options2ItemsTemperature.add("29℃");
        options2ItemsTemperature.add("30℃");
        options2ItemsTemperature.add("31℃");
        options2ItemsTemperature.add("32℃");
        options2ItemsTemperature.add("33℃");
        options2ItemsTemperature.add("34℃");
        options2ItemsTemperature.add("35℃");
        options1ItemsTemperatureInterval.add("1" + getString(R.string.sleep_minute));
        options1ItemsTemperatureInterval.add("2" + getString(R.string.sleep_minute));
        options1ItemsTemperatureInterval.add("3" + getString(R.string.sleep_minute));
        options1ItemsTemperatureInterval.add("4" + getString(R.string.sleep_minute));
        options1ItemsTemperatureInterval.add("5" + getString(R.string.sleep_minute));
        // Each item shows degrees and degrees*1.8 in Fahrenheit, the same difference formula
        // handlerCoolAlarmValue uses.
        options1ItemsCool.add("1℃/1.8℉");
        options1ItemsCool.add("2℃/3.6℉");
        options1ItemsCool.add("3℃/5.4℉");
        options1ItemsCool.add("4℃/7.2℉");
        options1ItemsCool.add("5℃/9.0℉");
        options1ItemsCool.add("6℃/10.8℉");
        options1ItemsCool.add("7℃/12.6℉");
        options1ItemsCool.add("8℃/14.4℉");
        options1ItemsCool.add("9℃/16.2℉");
        options1ItemsCoolInterval.add("1" + getString(R.string.sleep_minute));
        options1ItemsCoolInterval.add("2" + getString(R.string.sleep_minute));
        options1ItemsCoolInterval.add("3" + getString(R.string.sleep_minute));
        options1ItemsCoolInterval.add("4" + getString(R.string.sleep_minute));
        options1ItemsCoolInterval.add("5" + getString(R.string.sleep_minute));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the listener each time the screen comes to the front, then asks the presenter
        // for the device's values with getDPS.
        iTuyaDevice.registerDeviceListener(iDeviceListener);
        tv_device_name.setText(helper.getCurrentDevName(devId));
        settingPresenter.getDPS("", devId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener here pairs with the registration in onResume.
        iTuyaDevice.unRegisterDevListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        // Guarded in case the screen is destroyed before initView created the device instance.
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Success handler for a write. Switch ids are skipped, since the switch already shows the
     * state the user set; other ids redraw their row from the stored copy through the matching
     * handler method.
     */
    @Override
    public void showResult(String dpId, boolean success) {
        if (!dpId.equals(RESPIRATORY_ALARM) && !dpId.equals(SLEEP_ALARM) && !dpId.equals(TEMPERATURE_ALARM)
                && !dpId.equals(COOL_ALARM) && !dpId.equals(MAIN_ALARM)) {
            if (dpId.equals(RESPIRATORY_ALARM_INTERVAL)) {
                handlerBreathInterval();
            } else if (dpId.equals(RESPIRATORY_ALARM_TIME)) {
                handlerBreathTime();
            } else if (dpId.equals(COOL_ALARM_VALUE)) {
                handlerCoolAlarmValue();
            } else if (dpId.equals(SLEEP_ALARM_INTERVAL)) {
                handlerSleepInterval();
            } else if (dpId.equals(COLD_ALARM)) {
                // COLD_ALARM and HOT_ALARM share one label, so either one redraws it whole.
                handlerColdAndHot();
            } else if (dpId.equals(HOT_ALARM)) {
                handlerColdAndHot();
            } else if (dpId.equals(COOL_ALARM_INTERVAL)) {
                handlerCoolAlarmInterval();
            } else if (dpId.equals(TEMPERATURE_ALARM_INTERVAL)) {
                handlerTempInterval();
            }
        }
    }

    @Override
    public void showResetFactoryResult(String devId, String dpid, String success) {

    }

    /**
     * Failure handler; runs its work on the UI thread, shows a failure toast, and for a switch id
     * puts the switch back to its stored state, which then equals the stored copy so
     * onCheckedChanged sends nothing.
     */
    @Override
    public void showResult(String dpId, String result) {
        runOnUiThread(() -> {
            showToast(getString(R.string.error_description_operation_failure));
            try {
                //呼吸报警
                if (dpId.equals(RESPIRATORY_ALARM)) {
                    hideLoading();
                    respiratory_alarm_switch.setChecked(Boolean.parseBoolean(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "respiratory_alarm_switch")));
                } else if (dpId.equals(SLEEP_ALARM)) {
                    hideLoading();
                    sleep_alarm_switch.setChecked(Boolean.parseBoolean(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "sleep_alarm_switch")));
                } else if (dpId.equals(TEMPERATURE_ALARM)) {
                    hideLoading();
                    temperature_alarm_switch.setChecked(Boolean.parseBoolean(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "temperature_alarm_switch")));
                } else if (dpId.equals(COOL_ALARM)) {
                    hideLoading();
                    cool_alarm_switch.setChecked(Boolean.parseBoolean(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "cool_alarm_switch")));
                } else if (dpId.equals(MAIN_ALARM)) {
                    hideLoading();
                    main_switch.setChecked(Boolean.parseBoolean(PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "main_alarm_switch")));
                } else {
                    // An empty id hides the spinner; other value ids only get the toast.
                    if (dpId.equals("")) {
                        hideLoading();
                    }
                }
            } catch (Exception e) {
                // Any exception during the revert is logged, not rethrown.
                Log.e(TAG, e.getMessage());
            }
        });

    }

    /**
     * Applies a value reported by the presenter; type picks the setting, with 0 to 3 and 12 being
     * switches and the rest numbers. The stored copy is written before the row is redrawn because
     * every handler method reads from preferences. A null value is ignored.
     */
    @Override
    public void updateFormatView(int type, String strValue) {
        Log.d(TAG, "updateFormatView progress:" + type + "  msg:" + strValue);
        if (strValue == null) {
            return;
        }
        // Unknown types match no case and nothing is done.
        switch (type) {
              /*
            呼吸异常报警
            */
            case 0:
                // The preference is written only when the value differs, so repeated reports do
                // not rewrite it.
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "respiratory_alarm_switch").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "respiratory_alarm_switch", strValue);
                }
                handlerBreathAlarm(Boolean.parseBoolean(strValue));
                // Switch reports also clear the spinner; numeric reports leave it as it is.
                hideLoading();
                break;
            /*
            下床报警
            */
            case 1:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "sleep_alarm_switch").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "sleep_alarm_switch", strValue);
                }
                handlerSleepAlarm(Boolean.parseBoolean(strValue));
                hideLoading();
                break;
            /*
                 温度异常报警
            */
            case 2:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "temperature_alarm_switch").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "temperature_alarm_switch", strValue);
                }
                handlerTempAlarm(Boolean.parseBoolean(strValue));
                hideLoading();
                break;
            /*
            降温过快报警
            */
            case 3:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "cool_alarm_switch").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "cool_alarm_switch", strValue);
                }
                handlerCoolAlarm(Boolean.parseBoolean(strValue));
                hideLoading();
                break;
            /*
            呼吸异常报警间隔
            */
            case 4:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_respiratory_alarm_interval").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_respiratory_alarm_interval", strValue);
                }
                handlerBreathInterval();
                break;
            /*
            呼吸异常报警延时时间
            */
            case 5:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_respiratory_alarm_time").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_respiratory_alarm_time", strValue);
                }
                handlerBreathTime();
                break;
            /*
            降温过快阈值
            */
            case 6:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_cool_alarm").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_cool_alarm", strValue);
                }
                handlerCoolAlarmValue();
                break;
            /*
            离床报警间隔
            */
            case 7:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_sleep_alarm_interval").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_sleep_alarm_interval", strValue);
                }
                handlerSleepInterval();
                break;
            /*
             体温过低报警
            */
            case 8:
                // The cold threshold is only stored; the label is rebuilt when type 9 arrives, so
                // cold must be reported before hot for the label to show both new values.
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "cold_text").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "cold_text", strValue);
                }
                break;
            case 9:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "hot_text").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "hot_text", strValue);
                }
                // Redraws the full cold/hot label from both stored values.
                handlerColdAndHot();
                break;
            /*
            降温过快报警间隔
            */
            case 10:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_cool_alarm_interval").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_cool_alarm_interval", strValue);
                }
                handlerCoolAlarmInterval();
                break;
            /*
            温度异常报警间隔
            */
            case 11:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "tv_temperature_alarm_interval").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "tv_temperature_alarm_interval", strValue);
                }
                handlerTempInterval();
                break;
            //主报警
            case 12:
                if ((!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "main_alarm_switch").equals(strValue))) {
                    PreferenceUtils.putString(BlueToothSleepMonitorSettingActivity.this, "main_alarm_switch", strValue);
                }
                // A false value hides every sub-alarm row through handlerMainAlarm.
                handlerMainAlarm(Boolean.parseBoolean(strValue));
                hideLoading();
                break;
        }
    }


    /**
     * Called both for user taps and for every programmatic setChecked; comparing with the stored
     * copy tells them apart, because each path in this class that sets a switch from device data
     * stores the value first.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case repeats one pattern with its own switch, preference key and numeric id.
        switch (buttonView.getId()) {
            case R.id.respiratory_alarm_switch:
                // A stored state different from the shown one means the user changed it: show the
                // spinner, arm the 30-second fallback hide, and write the new state as
                // RESPIRATORY_ALARM on a background thread. The stored copy is not changed here;
                // it is updated when the device or presenter reports back, and a failure restores
                // the switch from it.
                if (!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "respiratory_alarm_switch").equals(String.valueOf(respiratory_alarm_switch.isChecked()))) {
                    showLoading();
                    hideLoadingTask();
                    new Thread(() -> settingPresenter.setBooleanDPS("103", isChecked)).start();
                }
                break;
            case R.id.sleep_alarm_switch:
                if (!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "sleep_alarm_switch").equals(String.valueOf(sleep_alarm_switch.isChecked()))) {
                    showLoading();
                    hideLoadingTask();
                    new Thread(() -> settingPresenter.setBooleanDPS("106", isChecked)).start();
                }
                break;
            case R.id.temperature_alarm_switch:
                if (!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "temperature_alarm_switch").equals(String.valueOf(temperature_alarm_switch.isChecked()))) {
                    showLoading();
                    hideLoadingTask();
                    new Thread(() -> settingPresenter.setBooleanDPS("108", isChecked)).start();
                }
                break;
            case R.id.cool_alarm_switch:
                if (!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "cool_alarm_switch").equals(String.valueOf(cool_alarm_switch.isChecked()))) {
                    showLoading();
                    hideLoadingTask();
                    new Thread(() -> settingPresenter.setBooleanDPS("112", isChecked)).start();
                }
                break;
            case R.id.main_switch:
                if (!PreferenceUtils.getString(BlueToothSleepMonitorSettingActivity.this, "main_alarm_switch").equals(String.valueOf(main_switch.isChecked()))) {
                    showLoading();
                    hideLoadingTask();
                    // Writes MAIN_ALARM; the sub-alarm rows are shown or hidden only once the
                    // reported value reaches handlerMainAlarm.
                    new Thread(() -> settingPresenter.setBooleanDPS("119", isChecked)).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关闭loading
     */
    private Handler mHandler = new Handler() {
        // The Handler is created as a field, so it uses the looper of the thread constructing the
        // activity; the Timer threads below post to it so hideLoading runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_HANDLE_HIDE_LOADING is acted on; other codes go on to the default handling.
            switch (msg.what) {
                case MSG_HANDLE_HIDE_LOADING:
                    hideLoading();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Message code posted by both timer methods below.
     */
    public static final int MSG_HANDLE_HIDE_LOADING = 1;

    /**
     * Hides the spinner 30 seconds after a switch change if no reply ended it first; when a reply
     * already did, hideLoading simply runs again.
     */
    private void hideLoadingTask() {
        // A new Timer with its own thread per call; it is not cancelled, so it fires whether or
        // not a reply came earlier.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("LWC", "run: hideLoadingTask");
                Message m = new Message();
                m.what = MSG_HANDLE_HIDE_LOADING;
                mHandler.sendMessage(m);
            }
        }, 30 * 1000);
    }

    public static final int MSG_HANDLE_HIDE_LOADING_INIT = 2;

    /**
     * Same as hideLoadingTask, with a 3-second delay.
     */
    private void hideLoadingInit() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("LWC", "run: hideLoadingInit");
                Message m = new Message();
                m.what = MSG_HANDLE_HIDE_LOADING;
                mHandler.sendMessage(m);
            }
        }, 3 * 1000);
    }
}
