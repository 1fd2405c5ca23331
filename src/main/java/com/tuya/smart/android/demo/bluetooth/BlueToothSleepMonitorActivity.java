/*
 * Shows a live screen for a Bluetooth sleep monitor: temperature, breath rate, lying posture,
 * battery and an alarm switch, each drawn from device data points (DPs). Values arrive by two
 * paths. One is pushed updates in the device listener's onDpUpdate. The other is results the
 * presenter hands to updateFormatView, and both paths apply the same formatting rules. Online
 * state comes from the BLE connection-status callback, the device listener, the home status
 * listener and onResume, and each of these redraws the same online or offline look. For devices
 * with no parent gateway, onCreate starts a chain of overlay, runtime-permission, GPS,
 * background-location and Bluetooth-enable prompts that resumes through onRequestPermissionsResult
 * and onActivityResult. A per-device first-use guide moves highlights through the battery, sleep,
 * breath and temperature popups, then stores that the guide is finished.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.bluetooth.phone.SelectPhoneActivity;
import com.tuya.smart.android.demo.bluetooth.presenter.BlueToothSleepMonitorPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.notification.event.CloseMusicEvent;
import com.tuya.smart.android.demo.notification.event.FinishActivityEvent;
import com.tuya.smart.android.demo.notification.event.PlayMusicEvent;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for BlueToothSleepMonitorPresenter through ISettingView: the presenter reads
 * DPs and writes switches, then reports back through getContext, showResult and updateFormatView.
 * The same online and offline view blocks are repeated in several callbacks and in onResume, so a
 * change to either look must be made in every copy.
 */
public class BlueToothSleepMonitorActivity extends BaseActivity implements ISettingView {

    /**
     * Extra key under which the device id is passed to BleDeviceUpdateInfoActivity; the intent
     * that opens this screen uses "intent_devId" instead.
     */
    private static final String DEV_ID = "devId";
    public static final String TAG = BlueToothSleepMonitorActivity.class.getSimpleName();

    /**
     * Device id read from the "intent_devId" extra; it keys the SDK lookups, the listeners, the
     * first-use preference and the stored firmware version.
     */
    private String devId;

    /**
     * Numeric DP ids used when writing to the device through publishDps and setBooleanDPS;
     * incoming updates are matched on the DP_ code names below instead. MAIN_ALARM is also the
     * error code that showResult checks for.
     */
    public static final String TEMPERATURE = "101";
    public static final String BATTERY = "102";
    public static final String BREATH = "105";
    public static final String BABY_STATE = "1";
    public static final String MAIN_ALARM = "119";
    /**
     * Prefix of the per-device preference key for the first-use guide; devId is appended, so a
     * device with id "abc" uses the key "isFirstBindabc".
     */
    private static final String HIGH_LIGHT = "isFirstBind";

    private BlueToothSleepMonitorPresenter blueToothSleepMonitorPresenter;

    private static final String TEMPERATURE_UNIT = "℃";
    private static final String TEMPERATURE_UNIT_F = "℉";

    private Unbinder unbinder;

    /**
     * DP code names that appear as keys in onDpUpdate maps; DP_119 is also the preference key that
     * holds the last confirmed alarm switch state as the text "true" or "false".
     */
    private static final String DP_1 = "presence_state";
    private static final String DP_105 = "breath_freq";
    private static final String DP_101 = "sensor_temperature";
    private static final String DP_102 = "battery_percentage";
    private static final String DP_119 = "main_alarm_switch";
    /**
     * Id of the gateway the device sits behind, or null for a device reached directly over BLE.
     * Null selects the local BLE online check and the permission, GPS and Bluetooth prompt chain.
     * Non-null skips that chain and relies on deviceBean's online flag.
     */
    private String parentID;
    private IThingDevice iTuyaDevice;
    private DeviceBean deviceBean;
    private IThingHome homeStatusInstance;
    private IThingHomeDeviceStatusListener homeStatusListener;

    /**
     * Tips popups for the info areas and the first-use guide, built in the init methods below.
     * While any of the first four is showing, dispatchTouchEvent drops touches aimed at the
     * activity window.
     */
    private PopupWindow batteryPopWindow;
    private PopupWindow breathPopWindow;
    private PopupWindow sleepPopWindow;
    private PopupWindow temperaturePopWindow;
    private PopupWindow blePopWindow;
    @BindView(R.id.iv_temperature)
    ImageView iv_temperature;
    @BindView(R.id.iv_bell)
    ImageView iv_bell;
    @BindView(R.id.iv_baby_state)
    ImageView iv_baby_state;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.iv_breath)
    ImageView iv_breath;
    @BindView(R.id.iv_switch_alarm)
    ImageView iv_switch_alarm;
    @BindView(R.id.temperature_area)
    RelativeLayout temperature_area;
    @BindView(R.id.battery_area)
    RelativeLayout battery_area;
    @BindView(R.id.breath_area)
    RelativeLayout breath_area;
    @BindView(R.id.rl_switch_alarm)
    RelativeLayout rl_switch_alarm;
    @BindView(R.id.tv_temperature)
    TextView tv_temperature;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.tv_breath)
    TextView tv_breath;
    @BindView(R.id.tv_switch_alarm)
    TextView tv_switch_alarm;
    @BindView(R.id.rl_baby_pic)
    RelativeLayout rl_baby_pic;
    @BindView(R.id.rl_offline)
    RelativeLayout rl_offline;
    @BindView(R.id.tv_use_state)
    TextView tv_use_state;
    @BindView(R.id.tv_baby_state)
    TextView tv_baby_state;
    @BindView(R.id.hl_1)
    ImageView hl_1;
    @BindView(R.id.hl_2)
    ImageView hl_2;
    @BindView(R.id.hl_3)
    ImageView hl_3;
    @BindView(R.id.hl_5)
    ImageView hl_5;
    @BindView(R.id.rl_shadow)
    RelativeLayout rl_shadow;

    /**
     * alertNeilDialog is reused by requestOverPermission and alertNeilDialog3 by
     * initBackgroundProgram; alertNeilDialog2 is rebuilt on each requestBLocationPerssion call.
     */
    private AlertNeilDialog alertNeilDialog;
    private AlertNeilDialog alertNeilDialog2;
    private AlertNeilDialog alertNeilDialog3;

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult use to resume the prompt
     * chain: 100 for runtime permissions, 101 for GPS settings, 102 for overlay settings and 104
     * for background location.
     */
    private static final int REQUEST_OVERLAY = 102;
    private static final int REQUEST_OPEN_GPS = 101;
    private static final int REQUEST_BLOCATION_PERMISSION = 104;
    private static final int REQUEST_PERMISSION = 100;
    /**
     * Static so other screens can read it. Set from the "homeId" extra, or from FamilyManager's
     * current home when the extra is missing and the default 0 comes back.
     */
    public static long homeId;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. checkBle uses it to launch the system Bluetooth-enable
     * request, and the result is ignored.
     */
    private ActivityResultLauncher<Intent> startBlueTooth = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult o) {
                }
            });
    private FamilySpHelper helper;
    /**
     * Member role of the current user. It starts from the per-device cache and is replaced when
     * getRole's asynchronous query returns. A value above 0 shows the alarm switch and the
     * settings menu, and on resume it runs the firmware check.
     */
    public int role;
    /**
     * True while the first-use guide is still running for this device. initView loads it from the
     * HIGH_LIGHT preference, and it is cleared by initBackgroundProgram's buttons or the BLE popup
     * button.
     */
    private boolean isFirstBind = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_bluetooth_sleep_monitor);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout; every init step below uses them.
        unbinder = ButterKnife.bind(this);
        alertNeilDialog = new AlertNeilDialog(this).builder();
        alertNeilDialog3 = new AlertNeilDialog(this).builder();
        devId = getIntent().getStringExtra("intent_devId");
        homeId = getIntent().getLongExtra("homeId", 0);
        // Reads the device from the SDK's local data cache. Its parent id decides which online
        // check and which prompt chain the rest of the screen uses.
        deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            parentID = deviceBean.getParentId();
        } else {
            ToastUtil.shortToast(this, R.string.network_error);
            finish();
        }
        if (homeId == 0) homeId = FamilyManager.getInstance().getCurrentHomeId();
        helper = new FamilySpHelper();
        // The cached role is read first because initMenu runs before the asynchronous getRole
        // query can answer.
        role = helper.getCurrentUserRole(devId);
        getRole(devId);
        initToolbar();
        initTitle();
        initMenu();
        initView();
        // initDeviceControl must run before initPresenter because it creates iTuyaDevice, which
        // the presenter constructor receives. The listeners registered there call the presenter
        // through the field that the next line sets.
        initDeviceControl();
        initPresenter();
        // The && evaluates its left side first, so the overlay check and its dialog run for every
        // device, gateway ones included. checkBle starts here only when overlay permission is
        // already granted and there is no parent. Otherwise the overlay dialog's buttons or
        // onActivityResult reach checkBle for direct devices.
        if(requestOverPermission() && parentID == null) {
            checkBle();
        }

    }

    /**
     * Returning false while the battery, breath, sleep or temperature tips is showing drops every
     * touch aimed at the activity window, so the dimmed screen behind cannot be tapped. The popup
     * is its own window and still receives touches for its button.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //屏幕拦截
        if(null != batteryPopWindow && batteryPopWindow.isShowing()) {
            return false;
        }
        if(null != breathPopWindow && breathPopWindow.isShowing()) {
            return false;
        }
        if(null != sleepPopWindow && sleepPopWindow.isShowing()) {
            return false;
        }
        if(null != temperaturePopWindow && temperaturePopWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Toggles the alarm by sending the opposite of the cached DP_119 state. For example, a cached
     * "true" sends false for DP 119. The write runs on a new thread, which is why showResult moves
     * its work to the UI thread. The loading shown here ends when a DP 119 value arrives in
     * onDpUpdate or updateFormatView, or when an error reaches showResult.
     */
    @OnClick(R.id.rl_switch_alarm)
    public void clickAlarm(){
        showLoading();
        // parseBoolean is true only for the text "true" in any letter case, so a missing or
        // unexpected cached value counts as closed and the tap sends true.
        boolean isAlarmOpen = Boolean.parseBoolean(PreferenceUtils.getString(this, DP_119));
        if (isAlarmOpen){
            new Thread(() -> blueToothSleepMonitorPresenter.setBooleanDPS(MAIN_ALARM,false)).start();
        } else{
            new Thread(() -> blueToothSleepMonitorPresenter.setBooleanDPS(MAIN_ALARM,true)).start();

        }
    }

    @OnClick(R.id.battery_area)
    public void clickBattery() {
        showBatteryPopWindow();
    }

    @OnClick(R.id.breath_area)
    public void clickBreath() {
        showBreathPopWindow();
    }

    @OnClick(R.id.temperature_area)
    public void clickTemp() {
        showTempPopWindow();
    }

    @OnClick(R.id.rl_baby_pic)
    public void clickBaby() {
        showSleepPopWindow();
    }

    /**
     * The offline banner leads to SelectPhoneActivity, the same screen that the confirm button of
     * initBackgroundProgram opens.
     */
    @OnClick(R.id.rl_offline)
    public void clickOffline() {
        Intent intent = new Intent(this, SelectPhoneActivity.class);
        startActivity(intent);
    }

    /**
     * The hl_ views are the guide's highlight overlays. Tapping one opens the same popup as the
     * area it marks, and that popup's button moves the highlight to the next step.
     */
    @OnClick(R.id.hl_1)
    public void clickHL1() {
        showBatteryPopWindow();
    }

    @OnClick(R.id.hl_2)
    public void clickHL2() {
        showBreathPopWindow();
    }

    @OnClick(R.id.hl_3)
    public void clickHL3() {
        showTempPopWindow();
    }

    @OnClick(R.id.hl_5)
    public void clickHL5() {
        showSleepPopWindow();
    }

    /**
     * Battery tips popup, step one of the guide. Outside touches are disabled, so only its button
     * closes it. During the guide the button swaps highlight hl_1 for hl_5, which points at the
     * sleep area next, and bgAlpha(1f) undoes the dimming applied when the popup was shown.
     */
    private void initBatteryPopWindow() {
        View batteryContentView = LayoutInflater.from(this).inflate(R.layout.popwindow_battery_tips, null, false);
        batteryPopWindow = new PopupWindow(batteryContentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView retry_button = (TextView) batteryContentView.findViewById(R.id.tv_retry_button);
        batteryPopWindow.setOutsideTouchable(false);
        batteryPopWindow.setTouchable(true);
        batteryPopWindow.setAnimationStyle(R.style.AppPopupAnim);
        retry_button.setOnClickListener(v -> {
            if (isFirstBind){
                hl_5.setVisibility(View.VISIBLE);
                hl_1.setVisibility(View.GONE);
            }
            batteryPopWindow.dismiss();
            bgAlpha(1f);
        });
    }

    /**
     * BLE tips popup. During the guide its button hides the shadow, clears isFirstBind and stores
     * false for this device, which ends the guide at once. blePopWindow stays null until this
     * method runs.
     */
    private void initBlePopWindow() {
        View batteryContentView = LayoutInflater.from(this).inflate(R.layout.popwindow_ble_tips, null, false);
        blePopWindow = new PopupWindow(batteryContentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView retry_button = (TextView) batteryContentView.findViewById(R.id.tv_retry_button);
        blePopWindow.setOutsideTouchable(false);
        blePopWindow.setTouchable(true);
        blePopWindow.setAnimationStyle(R.style.AppPopupAnim);
        retry_button.setOnClickListener(v -> {
            if (isFirstBind){
                rl_shadow.setVisibility(View.GONE);
                isFirstBind = false;
                PreferenceUtils.putBoolean(this,HIGH_LIGHT+devId,false);
            }
            blePopWindow.dismiss();
            bgAlpha(1f);
        });
    }

    /**
     * Breath tips popup, step three of the guide; its button swaps hl_2 for hl_3, which points at
     * the temperature area. The warning image depends on language: the Chinese image when
     * SystemUtil.isZh is true, otherwise the English one.
     */
    private void initBreathPopWindow() {
        View batteryContentView = LayoutInflater.from(this).inflate(R.layout.popwindow_breath_tips, null, false);
        ImageView range = (ImageView) batteryContentView.findViewById(R.id.warn);
        if (SystemUtil.isZh(this)){
            range.setImageResource(R.drawable.pop_warn);
        } else{
            range.setImageResource(R.drawable.pop_warn_en);
        }
        breathPopWindow = new PopupWindow(batteryContentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView retry_button = (TextView) batteryContentView.findViewById(R.id.tv_retry_button);
        breathPopWindow.setOutsideTouchable(false);
        breathPopWindow.setTouchable(true);
        breathPopWindow.setAnimationStyle(R.style.AppPopupAnim);
        retry_button.setOnClickListener(v -> {
            if (isFirstBind){
                hl_3.setVisibility(View.VISIBLE);
                hl_2.setVisibility(View.GONE);
            }
            breathPopWindow.dismiss();
            bgAlpha(1f);
        });
    }

    /**
     * Sleep-posture tips popup, step two of the guide; its button swaps hl_5 for hl_2, which
     * points at the breath area.
     */
    private void initSleepPopWindow() {
        View batteryContentView = LayoutInflater.from(this).inflate(R.layout.popwindow_sleep_tips, null, false);
        sleepPopWindow = new PopupWindow(batteryContentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView retry_button = (TextView) batteryContentView.findViewById(R.id.tv_retry_button);
        sleepPopWindow.setOutsideTouchable(false);
        sleepPopWindow.setTouchable(true);
        sleepPopWindow.setAnimationStyle(R.style.AppPopupAnim);
        retry_button.setOnClickListener(v -> {
            if (isFirstBind){
                hl_2.setVisibility(View.VISIBLE);
                hl_5.setVisibility(View.GONE);
            }
            sleepPopWindow.dismiss();
            bgAlpha(1f);
        });
    }

    /**
     * Temperature tips popup, the last highlighted step; the range image follows the same language
     * choice as the breath popup.
     */
    private void initTemperaturePopWindow() {
        View batteryContentView = LayoutInflater.from(this).inflate(R.layout.popwindow_temperature_tips, null, false);
        ImageView range = (ImageView) batteryContentView.findViewById(R.id.range);
        if (SystemUtil.isZh(this)){
            range.setImageResource(R.drawable.pop_range);
        } else{
            range.setImageResource(R.drawable.pop_range_en);
        }
        temperaturePopWindow = new PopupWindow(batteryContentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView retry_button = (TextView) batteryContentView.findViewById(R.id.tv_retry_button);
        temperaturePopWindow.setOutsideTouchable(false);
        temperaturePopWindow.setTouchable(true);
        temperaturePopWindow.setAnimationStyle(R.style.AppPopupAnim);
        // On the last step the button opens the background-program dialog, hides the final
        // highlight and the shadow, and stores the guide as done. isFirstBind itself stays true
        // until that dialog's buttons clear it, so popups opened before then still run their guide
        // branches.
        retry_button.setOnClickListener(v -> {
            if (isFirstBind){
                initBackgroundProgram();
                hl_3.setVisibility(View.GONE);
                rl_shadow.setVisibility(View.GONE);
                PreferenceUtils.putBoolean(this,HIGH_LIGHT+devId,false);
            }
            temperaturePopWindow.dismiss();
            bgAlpha(1f);
        });
    }

    private void initPresenter() {
        blueToothSleepMonitorPresenter = new BlueToothSleepMonitorPresenter(this, iTuyaDevice);
    }

    /**
     * Builds the four guide popups, uses the per-device preference to decide whether to start the
     * guide, and subscribes to bus events. Traced through the popup buttons, the guide runs hl_1
     * battery, hl_5 sleep, hl_2 breath, hl_3 temperature, then the background-program dialog.
     */
    private void initView() {
        initBatteryPopWindow();
        initBreathPopWindow();
        initSleepPopWindow();
        initTemperaturePopWindow();
        // Defaults to true, so a device with no stored value, such as one just bound, starts the
        // guide.
        isFirstBind = PreferenceUtils.getBoolean(this,HIGH_LIGHT+devId,true);
        if(isFirstBind){
            rl_shadow.setVisibility(View.VISIBLE);
            if (SystemUtil.isZh(this)){
                // Language-specific image for the first highlight, chosen the same way as the
                // popup images.
                hl_1.setImageResource(R.drawable.highlight1);
            }else {
                hl_1.setImageResource(R.drawable.highlight);
            }
            hl_1.setVisibility(View.VISIBLE);
        } else{
            rl_shadow.setVisibility(View.GONE);
        }
        // Assigning even a null listener makes the view clickable, so the shadow overlay consumes
        // taps instead of passing them to the views beneath it.
        rl_shadow.setOnClickListener(null);

        Log.d(TAG,"ble devId: "+ devId);

        // A FinishActivityEvent posted from anywhere closes this screen. The music events show or
        // hide the bell icon. Tapping the bell posts CloseMusicEvent, which the handler here
        // answers by hiding the bell.
        registerRxBus(FinishActivityEvent.class, finishActivityEvent -> finish());

        registerRxBus(CloseMusicEvent.class, closeMusicEvent -> iv_bell.setVisibility(View.GONE));
        registerRxBus(PlayMusicEvent.class, playMusicEvent -> iv_bell.setVisibility(View.VISIBLE));

        iv_bell.setOnClickListener( v -> RxBus.getIntanceBus().post(new CloseMusicEvent()));

    }
    //离线BLE连接
    private void disOnlineConnect() {
        // Asks the BLE manager to reconnect this one device directly, scanning for up to 300000 ms
        // (five minutes) at normal priority. onResume and the CONNECT_BREAK branch call it
        // whenever the device is found offline.
        List<BleConnectBuilder> builders = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder();
        builder.setDevId(devId);
        builder.setDirectConnect(true);
        builder.setScanTimeout(300000);
        builder.setLevel(BleConnectBuilder.Level.NORMAL);
        builders.add(builder);
        ThingHomeSdk.getBleManager().connectBleDevice(builders);
        Log.d(TAG,"ble connect: "+ devId);
    }
    //初始化唤醒设备，并通过注册监听实时刷检测到数据
    private void initDeviceControl() {
        // Connection-status callback for devId. Only "CONNECTING", "CONNECTED" and "CONNECT_BREAK"
        // are handled, and other status texts are ignored. Each branch judges online state the
        // same way: gateway devices use deviceBean's flag, direct devices use the BLE manager's
        // local-online check.
        ThingHomeSdk.getBleManager().registerDeviceConnectStatus(devId, (id, status) -> {
            Log.d(TAG,"ble status: "+ status);
            // CONNECTING can only switch the screen to the offline look, and only when the device
            // is not yet online. An online device keeps its current look until CONNECTED arrives.
            if (status.equals("CONNECTING")){
                boolean isOnline = false;
                if (parentID != null)isOnline = deviceBean.getIsOnline();
                else isOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(id);
               //判断是否在线
                if (!isOnline){
                    mIsOnline =false;
                    tv_use_state.setText(getString(R.string.none_use));
                    tv_use_state.setTextColor(Color.parseColor("#333333"));
                    tv_battery.setTextColor(Color.parseColor("#333333"));
                    tv_breath.setTextColor(Color.parseColor("#333333"));
                    tv_temperature.setTextColor(Color.parseColor("#333333"));
                    iv_breath.setImageResource(R.drawable.breath_pic_offline);
                    iv_temperature.setImageResource(R.drawable.temperature_pic_offline);
                    iv_battery.setImageResource(R.drawable.battery_offline);
                    battery_area.setBackgroundResource(R.drawable.battery_bg_offline);
                    rl_baby_pic.setBackgroundResource(R.drawable.breath_bg_offline);
                    iv_baby_state.setVisibility(View.INVISIBLE);
                    tv_baby_state.setVisibility(View.GONE);
                    rl_offline.setVisibility(View.VISIBLE);
                    rl_switch_alarm.setVisibility(View.INVISIBLE);
                }
            }else if (status.equals("CONNECTED")){
                // A live connection fetches all DPs through the presenter, whose answers land in
                // updateFormatView, then restores the online look. The alarm switch is shown only
                // for a role above 0.
                mIsOnline = true;
                blueToothSleepMonitorPresenter.getDPS("", id);
                tv_use_state.setText(getString(R.string.using));
                tv_use_state.setTextColor(getResources().getColor(R.color.color_125048));
                tv_breath.setTextColor(getResources().getColor(R.color.color_946dfc));
                tv_temperature.setTextColor(getResources().getColor(R.color.color_ff9329));
                iv_breath.setImageResource(R.drawable.breath_pic);
                iv_temperature.setImageResource(R.drawable.temperature_pic);
                battery_area.setBackgroundResource(R.drawable.battery_bg);
                rl_baby_pic.setBackgroundResource(R.drawable.breath_bg);
                rl_offline.setVisibility(View.GONE);
                iv_baby_state.setVisibility(View.VISIBLE);
                tv_baby_state.setVisibility(View.VISIBLE);
                if (role > 0) {
                    rl_switch_alarm.setVisibility(View.VISIBLE);
                } else{
                    rl_switch_alarm.setVisibility(View.INVISIBLE);
                }
            }else if (status.equals("CONNECT_BREAK")){
                // A dropped link checks online state again and records it in mIsOnline. Only when
                // the device is offline does this branch draw the offline look and call
                // disOnlineConnect, so each break while the device is unreachable starts another
                // reconnect attempt.
                boolean isOnline = false;
                if (parentID != null)isOnline = deviceBean.getIsOnline();
                else isOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(id);
                mIsOnline = isOnline;
                if (!isOnline){
                    tv_use_state.setText(getString(R.string.none_use));
                    iv_baby_state.setVisibility(View.INVISIBLE);
                    tv_baby_state.setVisibility(View.GONE);
                    tv_use_state.setTextColor(Color.parseColor("#333333"));
                    tv_battery.setTextColor(Color.parseColor("#333333"));
                    tv_breath.setTextColor(Color.parseColor("#333333"));
                    tv_temperature.setTextColor(Color.parseColor("#333333"));
                    battery_area.setBackgroundResource(R.drawable.battery_bg_offline);
                    rl_baby_pic.setBackgroundResource(R.drawable.breath_bg_offline);
                    rl_offline.setVisibility(View.VISIBLE);
                    iv_breath.setImageResource(R.drawable.breath_pic_offline);
                    iv_temperature.setImageResource(R.drawable.temperature_pic_offline);
                    iv_battery.setImageResource(R.drawable.battery_offline);
                    rl_switch_alarm.setVisibility(View.INVISIBLE);
                    disOnlineConnect();
                }
            }
        });
        //创建ITuyaDevice对象,参数为设备id
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);

        // Device listener for pushed DP changes, removal and status changes. Pushed values are
        // handled only here, while the presenter's reads arrive separately in updateFormatView
        // with matching formatting.
        iTuyaDevice.registerDeviceListener(new IDeviceListener() {

            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                Log.d(TAG, "onDpUpdate: "+dpStr.toString());
                // The keys are tested as an else-if chain in the order 101, 105, 1, 102, 119, so
                // an update map that carries several codes redraws only the first match. For
                // example, a map with both sensor_temperature and battery_percentage updates only
                // the temperature.
                if (dpStr.containsKey(DP_101)) {
                    // Temperature arrives in tenths of a degree Celsius and is accepted from -100
                    // to 450, that is -10.0 to 45.0 ℃. For example, 365*0.1 gives 36.5 ℃ and
                    // 365*0.18+32 gives 97.7 ℉, shown as "36.5℃ / 97.7℉", while 460 shows "--".
                    if(((Integer) dpStr.get(DP_101)) <= 450 && ((Integer) dpStr.get(DP_101)) >= -100){
                        tv_temperature.setText(
                                String.format("%.1f",((int) dpStr.get(DP_101))*0.1) + TEMPERATURE_UNIT + " / "
                                        + String.format("%.1f", ((int) dpStr.get(DP_101) * 0.18 + 32)) + TEMPERATURE_UNIT_F);
                    }else {
                        tv_temperature.setText("--");
                    }
                }
                else if (dpStr.containsKey(DP_105)) {
                    try {
                        // Breath rate shows 0 for zero or negative values, "<8" for 1 to 7 and the
                        // number itself from 8 up. For example, 5 shows "<8" plus the unit text
                        // and 12 shows "12". A missing or non-Integer value throws inside the try,
                        // and the no-data text is shown instead.
                        Integer integer = (Integer) dpStr.get(DP_105);
                        String uiRight = String.valueOf(integer);
                        if (integer <= 0) {
                            integer = 0;
                            uiRight = String.valueOf(integer);
                        }
                        if (integer > 0 && integer < 8) {
                            uiRight = "<8";
                        }
                        tv_breath.setText(uiRight + getString(R.string.breath_unit));
                    } catch (Exception e) {
                        tv_breath.setText(getString(R.string.no_data_bre));
                    }
                }
                else if (dpStr.containsKey(DP_1)) {
                    // Posture is matched exactly against five names. Any other value, including a
                    // null that String.valueOf turns into "null", shows the inaccuracy image and
                    // text.
                    String state = String.valueOf(dpStr.get(DP_1));

                    switch (state) {
                        case "sit_up":
                            iv_baby_state.setImageResource(R.drawable.breath_baby_sit);
                            tv_baby_state.setText(R.string.bluetooth_baby_state_sit);
                            break;
                        case "left_lying":
                            iv_baby_state.setImageResource(R.drawable.breath_sleep_left);
                            tv_baby_state.setText(R.string.bluetooth_baby_state_left);
                            break;
                        case "right_lying":
                            iv_baby_state.setImageResource(R.drawable.breath_sleep_right);
                            tv_baby_state.setText(R.string.bluetooth_baby_state_right);
                            break;
                        case "flat_lying":
                            iv_baby_state.setImageResource(R.drawable.breath_sleep_lie);
                            tv_baby_state.setText(R.string.bluetooth_baby_state_flat);
                            break;
                        case "down_lying":
                            iv_baby_state.setImageResource(R.drawable.breath_sleep_down);
                            tv_baby_state.setText(R.string.bluetooth_baby_state_down);
                            break;
                        default:
                            iv_baby_state.setImageResource(R.drawable.breath_sleep_inaccuracy);
                            tv_baby_state.setText(R.string.bluetooth_baby_inaccuracy);
                            break;
                    }
                } else if (dpStr.containsKey(DP_102)) {


                    // Going through String.valueOf lets any boxed number parse. Only 1 to 20 and
                    // the exact values 40, 60 and 80 choose an icon. Any other value, such as 100,
                    // 30 or 0, leaves the previous icon and updates only the percentage text.
                    int battery = Integer.parseInt(String.valueOf(dpStr.get(DP_102)));
                    if (battery > 0 && battery <= 20) {
                        iv_battery.setImageResource(R.drawable.breathing_battery20);
                    } else if (battery == 40) {
                        iv_battery.setImageResource(R.drawable.breathing_battery40);
                    } else if (battery == 60) {
                        iv_battery.setImageResource(R.drawable.breathing_battery60);
                    } else if (battery == 80) {
                        iv_battery.setImageResource(R.drawable.breathing_battery80);
                    }
                    tv_battery.setText(battery + "%");

                } else if (dpStr.containsKey(DP_119)) {
                    // The pushed alarm value is written to the preference and then read back, so
                    // the cache that clickAlarm and showResult rely on matches what is drawn. This
                    // branch also ends the loading shown by clickAlarm or onResume.
                    boolean dp119 = (boolean) dpStr.get(DP_119);
                    //更新DP点的数据
                    PreferenceUtils.putString(BlueToothSleepMonitorActivity.this,DP_119, String.valueOf(dp119));
                    boolean isAlarmOpen = Boolean.parseBoolean(PreferenceUtils.getString(BlueToothSleepMonitorActivity.this, DP_119));
                    if (isAlarmOpen) {
                        //更新UI
                        iv_switch_alarm.setImageResource(R.drawable.alarm_open);
                        rl_switch_alarm.setBackground(getDrawable(R.drawable.alarm_open_bg));
                        tv_switch_alarm.setText(getString(R.string.alarm_open));
                        tv_switch_alarm.setTextColor(getColor(R.color.white_lux));

                    } else {
                        //更新UI
                        iv_switch_alarm.setImageResource(R.drawable.alarm_close);
                        rl_switch_alarm.setBackground(getDrawable(R.drawable.alarm_close_bg));
                        tv_switch_alarm.setText(getString(R.string.alarm_close));
                        tv_switch_alarm.setTextColor(getColor(R.color.gray_99));

                    }
                    hideLoading();
                }

            }

            // Removal closes the screen. The toast still uses the activity as its context, because
            // finish only schedules the close.
            @Override
            public void onRemoved(String devId) {
                finish();
                ToastUtil.showToast(BlueToothSleepMonitorActivity.this, getString(R.string.tv_device_removed));
            }

            @Override
            public void onStatusChanged(String devId, boolean isOnline) {

                // bleOnline feeds only the log lines below, and the UI follows the isOnline
                // argument. For a gateway device bleOnline is true when the cloud reports the
                // device online; otherwise it takes the local BLE check.
                boolean bleOnline = false;
                if (parentID != null) {
                    if (!deviceBean.isCloudOnline()) {
                        bleOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                        Log.d(TAG,"onResume: isOnline=ThingHomeSdk.getBleManager().isBleLocalOnline(devId)"+ ThingHomeSdk.getBleManager().isBleLocalOnline(devId));
                    }
                    else{
                        bleOnline = true;
                    }

                } else {
                    bleOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                }
                Log.d(TAG,"onStatusChanged: online="+isOnline);
                Log.d(TAG,"onStatusChanged: isOnline="+bleOnline);
                if (isOnline) {
                    blueToothSleepMonitorPresenter.getDPS("", devId);
                    tv_use_state.setText(getString(R.string.using));
                    tv_use_state.setTextColor(getResources().getColor(R.color.color_125048));
                    tv_breath.setTextColor(getResources().getColor(R.color.color_946dfc));
                    tv_temperature.setTextColor(getResources().getColor(R.color.color_ff9329));
                    iv_breath.setImageResource(R.drawable.breath_pic);
                    iv_temperature.setImageResource(R.drawable.temperature_pic);
                    battery_area.setBackgroundResource(R.drawable.battery_bg);
                    rl_baby_pic.setBackgroundResource(R.drawable.breath_bg);
                    rl_offline.setVisibility(View.GONE);
                    if (role > 0) {
                        rl_switch_alarm.setVisibility(View.VISIBLE);
                    } else {
                        rl_switch_alarm.setVisibility(View.INVISIBLE);
                    }
                    iv_baby_state.setVisibility(View.VISIBLE);
                    tv_baby_state.setVisibility(View.VISIBLE);
                } else {
                    tv_use_state.setText(getString(R.string.none_use));
                    tv_use_state.setTextColor(Color.parseColor("#333333"));
                    tv_battery.setTextColor(Color.parseColor("#333333"));
                    tv_breath.setTextColor(Color.parseColor("#333333"));
                    tv_temperature.setTextColor(Color.parseColor("#333333"));
                    iv_breath.setImageResource(R.drawable.breath_pic_offline);
                    iv_temperature.setImageResource(R.drawable.temperature_pic_offline);
                    iv_battery.setImageResource(R.drawable.battery_offline);
                    battery_area.setBackgroundResource(R.drawable.battery_bg_offline);
                    rl_baby_pic.setBackgroundResource(R.drawable.breath_bg_offline);
                    rl_offline.setVisibility(View.VISIBLE);
                    iv_baby_state.setVisibility(View.INVISIBLE);
                    tv_baby_state.setVisibility(View.GONE);
                    rl_switch_alarm.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Log.d(TAG, "onDevInfoUpdate: "+devId);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }
        });
        // The home listener is tied to FamilyManager's current home, not to the homeId field. It
        // is kept in homeStatusInstance and homeStatusListener so onDestroy can unregister it.
        homeStatusInstance = ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        homeStatusInstance.registerHomeDeviceStatusListener(homeStatusListener = new IThingHomeDeviceStatusListener() {
            @Override
            public void onDeviceDpUpdate(String s, String s1) {
                Log.d(TAG, s+" onDeviceDpUpdate: "+s1);
            }

            @Override
            public void onDeviceStatusChanged(String s, boolean b) {
                // Ignores events for other devices and does not use the boolean argument. Online
                // state is recomputed, and the view is redrawn only when it differs from
                // mIsOnline, so repeated reports of the same state change nothing.
                if(s.equals(devId)){
                    boolean isOnline = false;
                    if (parentID != null)isOnline = deviceBean.getIsOnline();
                    else isOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                    //判断是否在线
                    if (mIsOnline != isOnline) {
                        mIsOnline= isOnline;
                        if (isOnline) {
                            blueToothSleepMonitorPresenter.getDPS("", devId);
                            tv_use_state.setText(getString(R.string.using));
                            tv_use_state.setTextColor(getResources().getColor(R.color.color_125048));
                            tv_breath.setTextColor(getResources().getColor(R.color.color_946dfc));
                            tv_temperature.setTextColor(getResources().getColor(R.color.color_ff9329));
                            iv_breath.setImageResource(R.drawable.breath_pic);
                            iv_temperature.setImageResource(R.drawable.temperature_pic);
                            battery_area.setBackgroundResource(R.drawable.battery_bg);
                            rl_baby_pic.setBackgroundResource(R.drawable.breath_bg);
                            rl_offline.setVisibility(View.GONE);
                            if (role > 0) {
                                rl_switch_alarm.setVisibility(View.VISIBLE);
                            } else {
                                rl_switch_alarm.setVisibility(View.INVISIBLE);
                            }
                            iv_baby_state.setVisibility(View.VISIBLE);
                            tv_baby_state.setVisibility(View.VISIBLE);
                        } else {
                            tv_use_state.setText(getString(R.string.none_use));
                            tv_use_state.setTextColor(Color.parseColor("#333333"));
                            tv_battery.setTextColor(Color.parseColor("#333333"));
                            tv_breath.setTextColor(Color.parseColor("#333333"));
                            tv_temperature.setTextColor(Color.parseColor("#333333"));
                            iv_breath.setImageResource(R.drawable.breath_pic_offline);
                            iv_temperature.setImageResource(R.drawable.temperature_pic_offline);
                            iv_battery.setImageResource(R.drawable.battery_offline);
                            battery_area.setBackgroundResource(R.drawable.battery_bg_offline);
                            rl_baby_pic.setBackgroundResource(R.drawable.breath_bg_offline);
                            rl_offline.setVisibility(View.VISIBLE);
                            iv_baby_state.setVisibility(View.INVISIBLE);
                            tv_baby_state.setVisibility(View.GONE);
                            rl_switch_alarm.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onDeviceInfoUpdate(String s) {
                Log.d(TAG, s+" onDeviceInfoUpdate");
            }
        });


        // On each creation, writes -1 to DP 105 (breath) as the JSON text {"105":-1} built with
        // fastjson; success or failure is only logged.
        Map<String, Object> map = new HashMap<>();
        map.put(BREATH, -1);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "publishDps onError:" + code + "----" + error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "publishDps onSuccess: " + JSONObject.toJSONString(map));
            }
        });
    }


    /**
     * Each return to the screen reloads all DPs and redraws from deviceBean's online flag. The
     * loading shown here is hidden only by a DP 119 result or an error in showResult. When the
     * device is online and the role is above 0, getVersionInfo runs, so the firmware check repeats
     * on every resume; when offline, disOnlineConnect starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        blueToothSleepMonitorPresenter.getDPS("", devId);
        if (deviceBean.getIsOnline()) {
            tv_use_state.setText(getString(R.string.using));
            tv_use_state.setTextColor(getResources().getColor(R.color.color_125048));
            tv_breath.setTextColor(getResources().getColor(R.color.color_946dfc));
            tv_temperature.setTextColor(getResources().getColor(R.color.color_ff9329));
            iv_breath.setImageResource(R.drawable.breath_pic);
            iv_temperature.setImageResource(R.drawable.temperature_pic);
            battery_area.setBackgroundResource(R.drawable.battery_bg);
            rl_baby_pic.setBackgroundResource(R.drawable.breath_bg);
            rl_offline.setVisibility(View.GONE);
            iv_baby_state.setVisibility(View.VISIBLE);
            tv_baby_state.setVisibility(View.VISIBLE);
            if (role > 0) {
                rl_switch_alarm.setVisibility(View.VISIBLE);
                getVersionInfo();
            } else{
                rl_switch_alarm.setVisibility(View.INVISIBLE);
            }
            mIsOnline = true;
        } else {
            tv_use_state.setText(getString(R.string.none_use));
            iv_battery.setImageResource(R.drawable.battery_offline);
            tv_use_state.setTextColor(Color.parseColor("#333333"));
            tv_battery.setTextColor(Color.parseColor("#333333"));
            tv_breath.setTextColor(Color.parseColor("#333333"));
            tv_temperature.setTextColor(Color.parseColor("#333333"));
            iv_breath.setImageResource(R.drawable.breath_pic_offline);
            iv_temperature.setImageResource(R.drawable.temperature_pic_offline);
            iv_battery.setImageResource(R.drawable.battery_offline);
            battery_area.setBackgroundResource(R.drawable.battery_bg_offline);
            rl_baby_pic.setBackgroundResource(R.drawable.breath_bg_offline);
            rl_offline.setVisibility(View.VISIBLE);
            iv_baby_state.setVisibility(View.INVISIBLE);
            tv_baby_state.setVisibility(View.INVISIBLE);
            rl_switch_alarm.setVisibility(View.INVISIBLE);
            disOnlineConnect();
            mIsOnline = false;
        }

        // The bell is only made visible here, from the application's music flag; hiding it is left
        // to the CloseMusicEvent handler.
        if (((TuyaSmartApp) getApplication()).isPlayMusic()) {
            iv_bell.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult");
        // Gateway devices never enter the permission chain, so results are ignored for them. After
        // the runtime-permission request (100) the chain moves on to GPS, and if GPS is already
        // on, to background location. Other request codes, including 104, end the chain here.
        if(parentID != null) return;
        switch (requestCode) {
            case REQUEST_PERMISSION:
                if (initGPS()) {
                    requestBLocationPerssion();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters the connection status callback for this device and releases the device instance.
     * The home status listener is unregistered too. The bus subscriptions are not handled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        ThingHomeSdk.getBleManager().unregisterDevcieConnectStatus(devId);
        if (homeStatusInstance != null) {
            homeStatusInstance.unRegisterHomeDeviceStatusListener(homeStatusListener);
        }
        List<BleConnectBuilder> builders = new ArrayList<>();
        builders.add(new BleConnectBuilder().setDevId(devId));
        iTuyaDevice.onDestroy();
    }

    /**
     * Last drawn online state. The connection callback, the home listener and onResume write it,
     * and the home listener compares against it to skip redraws.
     */
    private boolean mIsOnline = false;

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.bluetooth_baby));
    }

    /**
     * The settings entry exists only if the cached role is above 0 when the screen is created. A
     * role changed later by getRole does not add or remove it.
     */
    private void initMenu() {
        if (role >0) {
            setMenu(R.menu.toolbar_ipc_set_menu, item -> {
                switch (item.getItemId()) {
                    case R.id.action_ipc_set_onclick:
                        Intent intent = new Intent(BlueToothSleepMonitorActivity.this, BlueToothSleepMonitorSettingActivity.class);
                        intent.putExtra("intent_devId", devId);
                        intent.putExtra("homeId", homeId);
                        ActivityUtils.startActivity(BlueToothSleepMonitorActivity.this, intent, ActivityUtils.ANIMATE_FORWARD, false);
                        break;
                    default:
                        break;
                }
                return false;
            });
        }
    }

    /**
     * Final step of the first-use guide. Both buttons clear isFirstBind and store false for this
     * device, and the dialog cannot be cancelled, so the user must choose one; confirm also opens
     * SelectPhoneActivity.
     */
    private void initBackgroundProgram() {
        alertNeilDialog3.setGone()
                .setTitle(getString(R.string.bg_program_title))
                .setMsgLeft(getString(R.string.bg_program_msg))
                .setPositiveButton(getString(R.string.drawoverlays_confirm), R.color.green_baby, v -> {
                    Intent intent = new Intent(this, SelectPhoneActivity.class);
                    isFirstBind = false;
                    startActivity(intent);
                    PreferenceUtils.putBoolean(this,HIGH_LIGHT+devId,false);
                    alertNeilDialog3.dismiss();
        })
                .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                    isFirstBind = false;
                    PreferenceUtils.putBoolean(this, HIGH_LIGHT+devId,false);
                    alertNeilDialog3.dismiss();
                }).setCancelable(false);
        alertNeilDialog3.show();
    }

    //获取用户角色
    private void getRole(String devID) {
        // Looks for the member whose uid equals the signed-in user's uid and stores that role in
        // the field and, when devID is non-null, in the per-device cache that the next onCreate
        // reads. If no member matches or the query fails, role keeps its cached value.
        ThingHomeSdk.getMemberInstance().queryMemberList(homeId, new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                //判断home uid 与当前是否一致，获取成员角色信息
                for (MemberBean memberBean : memberBeans) {
                    if (ThingHomeSdk.getUserInstance().getUser().getUid().equals(memberBean.getUid())) {
                        role = memberBean.getRole();
                        if (devID != null)
                            new FamilySpHelper().putCurrentUserRole(devID, role);
                    }
                }

            }

            @Override
            public void onError(String errorcode, String errorMsg) {

            }
        });
    }

    //判断GPS
    private boolean initGPS() {
        // Returns true when the GPS provider is on. Otherwise it shows a non-cancellable dialog
        // and returns false. Confirm opens location settings with REQUEST_OPEN_GPS, and that
        // screen's return reaches requestBLocationPerssion through onActivityResult; cancel calls
        // requestBLocationPerssion at once.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertNeilDialog alertNeilDialog1 = new AlertNeilDialog(BlueToothSleepMonitorActivity.this).builder();
            alertNeilDialog1.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(getString(R.string.ez_open_gps))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                REQUEST_OPEN_GPS);
                        alertNeilDialog1.dismiss();
                    })
                    .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                        alertNeilDialog1.dismiss();
                        requestBLocationPerssion();
                    }).setCancelable(false);
            alertNeilDialog1.show();
            return false;
        }
        return true;
    }
    //判断overlay权限
    public boolean requestOverPermission() {
        // Returns true when the app may draw over other apps. Otherwise it shows the reused dialog
        // and returns false. Confirm opens this package's overlay settings, and their return
        // reaches checkBle through onActivityResult; cancel runs checkBle directly for devices
        // without a parent, so the BLE chain continues either way.
        if (!Settings.canDrawOverlays(this)) {
            alertNeilDialog.setGone().setTitle(getString(R.string.drawoverlays_title))
                    .setMsg(getString(R.string.drawoverlays_msg))
                    .setPositiveButton(getString(R.string.drawoverlays_confirm), R.color.green_baby, v -> {
                        alertNeilDialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_OVERLAY);
                    })
                    .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                        alertNeilDialog.dismiss();
                        if(parentID == null){
                            checkBle();
                        }
                    }).setCancelable(false).show();
            return false;
        } else return true;

    }
    private void checkBle() {
            // The && means initGPS runs only after requestPermission returns true. If either
            // returns false, its dialog takes over and the chain resumes from
            // onRequestPermissionsResult or a GPS-settings return, which go on to background
            // location but not to the Bluetooth-enable step. Once both pass, background location
            // is checked first, then the system prompt appears if the default adapter exists and
            // is off.
            if (requestPermission() && initGPS()) {
                requestBLocationPerssion();
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager != null) {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null && !adapter.isEnabled()) {
                        startBlueTooth.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    }
                }
            }
    }

    /**
     * Collects the permissions still missing. On API 31+ that is all three Bluetooth ones when any
     * is missing; on API 28+ both location ones when either is missing; on API 23 to 27 only
     * coarse location. For example, on API 33 with nothing granted the list holds 5 entries. Any
     * entry means a dialog and a false return, even if the user then grants them.
     */
    @Override
    public boolean requestPermission() {
        List<String> unPermissions = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                unPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
                unPermissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                unPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                unPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                unPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                unPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

            }
        }
        int unCount = unPermissions.size();
        if (unCount > 0) {
            AlertNeilDialog alertNeilDialog1 = new AlertNeilDialog(BlueToothSleepMonitorActivity.this).builder();
            alertNeilDialog1.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(getString(R.string.permission_bulethooth_tip_msg))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                        // unCount is effectively final, which lets the lambda size the array from
                        // it; only this confirm button actually requests the permissions, with
                        // REQUEST_PERMISSION.
                        ActivityCompat.requestPermissions(this, unPermissions.toArray(new String[unCount]),
                                REQUEST_PERMISSION);
                        alertNeilDialog1.dismiss();
                    })
                    .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                        alertNeilDialog1.dismiss();
                    });
            alertNeilDialog1.show();
            return false;
        }
        return true;
    }

    /**
     * Acts only on API 30+ when fine and coarse location are granted but background location is
     * not. When a rationale should be shown, the dialog's confirm requests the permission
     * directly. When none should be shown, as before the first request or after a permanent
     * denial, confirm opens the app's details settings instead. Always returns true.
     */
    private boolean requestBLocationPerssion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                alertNeilDialog2 = new AlertNeilDialog(BlueToothSleepMonitorActivity.this).builder();
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    alertNeilDialog2.setGone().setTitle(getString(R.string.location_title))
                            .setMsg(getString(R.string.location_msg))
                            .setPositiveButton(getString(R.string.drawoverlays_confirm), R.color.green_baby, v -> {
                                alertNeilDialog2.dismiss();
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                        REQUEST_BLOCATION_PERMISSION);
                            })
                            .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                                alertNeilDialog2.dismiss();
                            }).show();
                } else {
                    alertNeilDialog2.setGone().setTitle(getString(R.string.location_title))
                            .setMsg(getString(R.string.location_msg))
                            .setPositiveButton(getString(R.string.drawoverlays_confirm), R.color.green_baby, v -> {
                                alertNeilDialog2.dismiss();
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, REQUEST_BLOCATION_PERMISSION);
                            })
                            .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                                alertNeilDialog2.dismiss();
                            }).show();
                }
            }
        }
        return true;
    }

    /**
     * Gateway devices skip this. Result codes are ignored because each later step re-checks what
     * it needs: a return from GPS settings moves on to background location, and a return from
     * overlay settings restarts checkBle.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(parentID != null){
            return;
        }
        if (requestCode == REQUEST_OPEN_GPS) {
            requestBLocationPerssion();
        } else if (requestCode == REQUEST_OVERLAY) {
            checkBle();
        }
    }

    /**
     * The presenter uses this activity as its context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Error callback from the presenter. clickAlarm calls the presenter from a new thread, so the
     * work is moved to the UI thread. When the code equals MAIN_ALARM ("119"), the switch is
     * redrawn from the cached DP_119 text, which changes only when a value is reported back, so
     * the view returns to the last confirmed state.
     */
    @Override
    public void showResult(String errorCode, String errorMsg) {
        runOnUiThread(() -> {
            showToast(getString(R.string.error_description_operation_failure));
            hideLoading();
            if (errorCode.equals(MAIN_ALARM)) {
                boolean isAlarmOpen = Boolean.parseBoolean(PreferenceUtils.getString(BlueToothSleepMonitorActivity.this, DP_119));
                if ( isAlarmOpen){
                    iv_switch_alarm.setImageResource(R.drawable.alarm_open);
                    rl_switch_alarm.setBackground(getDrawable(R.drawable.alarm_open_bg));
                    tv_switch_alarm.setText(getString(R.string.alarm_open));
                    tv_switch_alarm.setTextColor(getColor(R.color.white_lux));
                } else {
                    iv_switch_alarm.setImageResource(R.drawable.alarm_close);
                    rl_switch_alarm.setBackground(getDrawable(R.drawable.alarm_close_bg));
                    tv_switch_alarm.setText(getString(R.string.alarm_close));
                    tv_switch_alarm.setTextColor(getColor(R.color.gray_99));
                }
            }
        });
    }

    @Override
    public void showResetFactoryResult(String errorCode, String errorMsg, String sourceData) {

    }

    @Override
    public void showResult(String errorCode, boolean isSuccess) {

    }

    /**
     * Presenter results by type: 0 temperature, 1 breath rate, 2 posture, 3 battery and 4 alarm
     * switch; a null value changes nothing. The formatting mirrors onDpUpdate, except that values
     * arrive as strings and are parsed here.
     */
    @Override
    public void updateFormatView(int type, String value) {
        if (value == null) {
            return;
        }
        switch (type) {
            case 0:
                // Same accepted range as the pushed path, -100 to 450 tenths of a degree. For
                // example, "365" gives 365/10 = 36.5 ℃ and 365*0.18+32 = 97.7 ℉, while "-150"
                // shows "--".
                if (Integer.parseInt(value) <= 450 && Integer.parseInt(value) >= -100) {
                    BigDecimal temperature = new BigDecimal(String.valueOf((9 * (Integer.parseInt(value)) / 5)));
                    temperature.setScale(0, BigDecimal.ROUND_UP);
                    tv_temperature.setText(
                            String.format("%.1f", Double.parseDouble(value) / 10) + TEMPERATURE_UNIT + " / "
                                    + String.format("%.1f", (Double.parseDouble(value) * 0.18 + 32)) + TEMPERATURE_UNIT_F);

                } else
                    tv_temperature.setText("--");
                break;
            case 1:
                // Parsing sits inside the try, so a non-numeric string shows the no-data text. For
                // example, "3" shows "<8" and "-2" shows "0".
                try {
                    Integer integer = Integer.parseInt(value);
                    String uiRight = String.valueOf(integer);
                    if (integer <= 0) {
                        integer = 0;
                        uiRight = String.valueOf(integer);
                    }
                    if (integer > 0 && integer < 8) {
                        uiRight = "<8";
                    }
                    tv_breath.setText(uiRight + getString(R.string.breath_unit));
                } catch (Exception e) {
                    tv_breath.setText(getString(R.string.no_data_bre));
                }
                break;
            case 2:
                String state = String.valueOf(value);
                switch (state) {
                    case "sit_up":
                        iv_baby_state.setImageResource(R.drawable.breath_baby_sit);
                        tv_baby_state.setText(R.string.bluetooth_baby_state_sit);
                        break;
                    case "left_lying":
                        iv_baby_state.setImageResource(R.drawable.breath_sleep_left);
                        tv_baby_state.setText(R.string.bluetooth_baby_state_left);
                        break;
                    case "right_lying":
                        iv_baby_state.setImageResource(R.drawable.breath_sleep_right);
                        tv_baby_state.setText(R.string.bluetooth_baby_state_right);
                        break;
                    case "flat_lying":
                        iv_baby_state.setImageResource(R.drawable.breath_sleep_lie);
                        tv_baby_state.setText(R.string.bluetooth_baby_state_flat);
                        break;
                    case "down_lying":
                        iv_baby_state.setImageResource(R.drawable.breath_sleep_down);
                        tv_baby_state.setText(R.string.bluetooth_baby_state_down);
                        break;
                    default:
                        iv_baby_state.setImageResource(R.drawable.breath_sleep_inaccuracy);
                        tv_baby_state.setText(R.string.bluetooth_baby_inaccuracy);
                        break;
                }
                break;
            case 3:
                // Battery is drawn only while deviceBean reports online, so the offline icon
                // otherwise stays in place. The icon rules match onDpUpdate: "60" selects the 60
                // icon, and "100" updates only the text.
                if (deviceBean.getIsOnline()) {
                    int battery = Integer.parseInt(value);
                    if (battery > 0 && battery <= 20) {
                        iv_battery.setImageResource(R.drawable.breathing_battery20);
                    } else if (battery == 40) {
                        iv_battery.setImageResource(R.drawable.breathing_battery40);
                    } else if (battery == 60) {
                        iv_battery.setImageResource(R.drawable.breathing_battery60);
                    } else if (battery == 80) {
                        iv_battery.setImageResource(R.drawable.breathing_battery80);
                    }
                    tv_battery.setText(battery + "%");
                }
                break;
            case 4:
                // The cache is written only when the value differs, then the switch is drawn from
                // the value itself. This case also hides the loading shown by onResume and
                // clickAlarm.
                if (!PreferenceUtils.getString(BlueToothSleepMonitorActivity.this, DP_119).equals(value))
                    PreferenceUtils.putString(BlueToothSleepMonitorActivity.this, DP_119, value);
                Log.e(TAG, "errorMsg:" + value + "   isBleLocalOnline:" + ThingHomeSdk.getBleManager().isBleLocalOnline(devId));
                if (Boolean.parseBoolean(value)) {
                    //更新UI
                    Log.e(TAG, "iv_switch_alarm:true");
                    iv_switch_alarm.setImageResource(R.drawable.alarm_open);
                    rl_switch_alarm.setBackground(getDrawable(R.drawable.alarm_open_bg));
                    tv_switch_alarm.setText(getString(R.string.alarm_open));
                    tv_switch_alarm.setTextColor(getColor(R.color.white_lux));
                } else {
                    //更新UI
                    Log.e(TAG, "iv_switch_alarm:false");
                    iv_switch_alarm.setImageResource(R.drawable.alarm_close);
                    rl_switch_alarm.setBackground(getDrawable(R.drawable.alarm_close_bg));
                    tv_switch_alarm.setText(getString(R.string.alarm_close));
                    tv_switch_alarm.setTextColor(getColor(R.color.gray_99));
                }
                hideLoading();
                break;
        }
    }
    /**
     * Dims the whole activity window through its alpha: 0.5 while a popup is showing and 1 once it
     * closes. FLAG_DIM_BEHIND is added on every call.
     */
    private void bgAlpha(float alpha){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setAttributes(layoutParams);
    }

    /**
     * Showing a popup on a finishing or destroyed activity would have no valid window to attach
     * to, so the call is skipped then. The isShowing check prevents a second show and a second
     * dimming, and the popup is centred over the decor view.
     */
    private void showBatteryPopWindow(){
        if(!isFinishing() && !isDestroyed()) {
            if (!batteryPopWindow.isShowing()) {
                View rootview = getWindow().getDecorView();
                batteryPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                bgAlpha(0.5f);
            }
        }
    }
    /**
     * Same guards as the battery popup; blePopWindow must already be built by initBlePopWindow.
     */
    private void showBlePopWindow(){
        if(!isFinishing() && !isDestroyed()) {
            if (!blePopWindow.isShowing()) {
                View rootview = getWindow().getDecorView();
                blePopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                bgAlpha(0.5f);
            }
        }
    }
    /**
     * Same pattern for the breath popup, which both the breath area and highlight hl_2 open.
     */
    private void showBreathPopWindow(){
        if(!isFinishing() && !isDestroyed()) {
            if (!breathPopWindow.isShowing()) {
                View rootview = getWindow().getDecorView();
                breathPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                bgAlpha(0.5f);
            }
        }
    }
    /**
     * Same pattern for the temperature popup, which both the temperature area and highlight hl_3
     * open.
     */
    private void showTempPopWindow(){
        if(!isFinishing() && !isDestroyed()) {
            if (!temperaturePopWindow.isShowing()) {
                View rootview = getWindow().getDecorView();
                temperaturePopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                bgAlpha(0.5f);
            }
        }
    }
    /**
     * Same pattern for the sleep popup, which both the baby picture and highlight hl_5 open.
     */
    private void showSleepPopWindow(){
        if(!isFinishing() && !isDestroyed()) {
            if (!sleepPopWindow.isShowing()) {
                View rootview = getWindow().getDecorView();
                sleepPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                bgAlpha(0.5f);
            }
        }
    }

    private void getVersionInfo() {
        // A one-element array lets the anonymous callbacks and dialog lambdas below set and read
        // the flag, which a plain local could not do.
        final boolean[] has_update_version = {false};
        Log.d(TAG, "getVersionInfo");
        ThingHomeSdk.getMeshInstance().requestUpgradeInfo(devId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                StringBuffer stringBuffer = new StringBuffer();
                int upgradeType = 0;
                UpgradeInfoBean updateInfoBean = null;
                BLEUpgradeBean ble = null;
                // When several entries have status 1, the last one in the list wins: its type,
                // bean and description are the ones used for the prompt.
                for (BLEUpgradeBean upgradeInfoBean : bleUpgradeBeans) {
                    Log.d(TAG, "upgradeInfoBean:" + upgradeInfoBean.getUpgradeStatus() + "   " + upgradeInfoBean.getUpgradeType() + "   ");
                    if (upgradeInfoBean.getUpgradeStatus() == 1) {
                        // The entry is cast to UpgradeInfoBean so the type-0 path can read its
                        // version later.
                        updateInfoBean = (UpgradeInfoBean) upgradeInfoBean;
                        upgradeType = upgradeInfoBean.getUpgradeType();
                        has_update_version[0] = true;
                        ble = upgradeInfoBean;
                    }
                }
                // upgrade type 3 shows no prompt here
                if (has_update_version[0] && upgradeType != 3) {
                    stringBuffer.append(ble.getDesc() + "\n");
                    // Type 0 prompts only once the device is confirmed in the home's device list,
                    // and only once per version. The new version is stored in the "otaSP"
                    // preferences under devId before the dialog shows, so when the stored text
                    // already equals the new version the method returns early. This dialog can be
                    // cancelled and has a cancel button.
                    if (upgradeType == 0) {
                        SharedPreferences sharedPreferences = getSharedPreferences("otaSP", Context.MODE_PRIVATE);
                        UpgradeInfoBean finalUpdateInfoBean = updateInfoBean;
                        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                            @Override
                            public void onSuccess(HomeBean bean) {
                                List<DeviceBean> deviceBeans = bean.getDeviceList();
                                if (deviceBeans == null || deviceBeans.size() <= 0)
                                    return;
                                // uuid becomes devId when the device appears in the home's list,
                                // and stays empty otherwise, which ends the check.
                                String uuid = "";
                                for (DeviceBean deviceBean : deviceBeans) {
                                    if (deviceBean.getDevId().equals(devId)) {
                                        uuid = deviceBean.getDevId();
                                    }
                                }
                                if ("".equals(uuid)) {
                                    return;
                                }
                                String newVersion = finalUpdateInfoBean.getVersion();
                                String currentVersion = sharedPreferences.getString(devId, "");
                                Log.d(TAG, "uuid:" + uuid + "   " + newVersion + "----" + currentVersion + "----" + stringBuffer.toString());
                                if (currentVersion.equals(newVersion))
                                    return;
                                sharedPreferences.edit().putString(devId, newVersion).commit();
                                AlertNeilDialog upgradeDialog = new AlertNeilDialog(BlueToothSleepMonitorActivity.this).builder();
                                upgradeDialog.setGone().setTitle(getString(R.string.firmware_has_upgrade_title)).setMsgLeft(stringBuffer.toString())
                                        .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                                            // Opens the upgrade screen with the device id under
                                            // DEV_ID, the home id and the update flag, which is
                                            // always true on this path.
                                            Intent intent = new Intent(BlueToothSleepMonitorActivity.this, BleDeviceUpdateInfoActivity.class);
                                            intent.putExtra(DEV_ID, devId);
                                            intent.putExtra("homeId", homeId);
                                            intent.putExtra("has_update_version", has_update_version[0]);
                                            startActivity(intent);
                                            upgradeDialog.dismiss();
                                        })
                                        .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                                            upgradeDialog.dismiss();
                                        });
                                upgradeDialog.setCancelable(true);
                                upgradeDialog.show();
                            }

                            @Override
                            public void onError(String errorCode, String error) {

                            }
                        });
                    } else {
                        // Any type other than 0 and 3 prompts on every call, using a
                        // non-cancellable dialog whose only button opens the upgrade screen.
                        AlertNeilDialog alertNeilDialog1 = new AlertNeilDialog(BlueToothSleepMonitorActivity.this).builder();
                        alertNeilDialog1.setGone().setTitle(getString(R.string.firmware_has_upgrade_title)).setMsgLeft(stringBuffer.toString())
                                .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                                    Intent intent = new Intent(BlueToothSleepMonitorActivity.this, BleDeviceUpdateInfoActivity.class);
                                    intent.putExtra(DEV_ID, devId);
                                    intent.putExtra("homeId", homeId);
                                    intent.putExtra("has_update_version", has_update_version[0]);
                                    startActivity(intent);
                                    alertNeilDialog1.dismiss();
                                });
                        alertNeilDialog1.setCancelable(false);
                        alertNeilDialog1.show();
                    }
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

}
