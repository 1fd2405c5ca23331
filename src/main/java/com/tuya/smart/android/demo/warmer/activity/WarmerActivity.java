/*
 * Shows and drives a warming device from one screen: a power switch, heating start/stop, a light,
 * a water or baby-food mode, four target temperatures and four holding times, plus the current
 * temperature on a semicircular gauge and a battery icon. Taps write data points through
 * WarmerPresenter using numeric ids, while device reports come back through onDpUpdate keyed by
 * code names, and cached values come back through updateFormatView keyed by an index. Both report
 * paths repaint views and keep the switch, start and light states in PreferenceUtils, which the
 * click handlers and mHandler read later. Connection changes are posted to mHandler, which enables
 * or disables the controls on the main thread.
 */
package com.tuya.smart.android.demo.warmer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.base.widget.circleprogress.WarmerCircleProgressView;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.notification.event.CloseMusicEvent;
import com.tuya.smart.android.demo.notification.event.PlayMusicEvent;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.warmer.presenter.WarmerPresenter;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Implements ISettingView so WarmerPresenter, built with this activity as its view, can report
 * back; of the ISettingView callbacks here, only updateFormatView does any work.
 */
public class WarmerActivity extends BaseActivity implements ISettingView {

    public static final String TAG = "WarmerActivity";
    private Unbinder unbinder;
    private String devId;
    /**
     * Device handle created in initDeviceControl; it carries the data point listener, is passed
     * into WarmerPresenter, and has its listener removed in onDestroy.
     */
    private IThingDevice iTuyaDevice;

    /**
     * Message.what codes that mHandler switches on; HIDE_LOADING may also carry a Boolean in obj
     * that asks for a failure toast.
     */
    public static final int MSG_HANDLE_CONNECT = -1;
    public static final int SHUT_DOWN = -2;
    public static final int MEMORY_SELECT = -3;
    public static final int CONNECTED = -4;
    public static final int CONNECT_BREAK = -5;
    public static final int HIDE_LOADING = -6;
    public static final int ACTION_PAUSE = -7;

    //dpID
    public static final String SWITCH = "1";//开关
    /**
     * Numeric data point ids used when writing to the device; the power, heat and light click
     * handlers pass the same ids as the literals "1", "2" and "3".
     */
    public static final String START = "2";//启动/停止
    public static final String LIGHT = "3";//灯
    public static final String MODE = "4";//模式
    public static final String RUNTIME = "13";//运行时间
    public static final String BATTERY = "15";//电量
    public static final String CURRENT_TEMP = "101";//当前温度
    public static final String TEMP_UNIT = "102";//温度单位
    public static final String TEMP_SET_FOOD = "103";//食物温度设置
    public static final String TEMP_SET_WATER = "104";//水温设置
    public static final String HOLDING_Time_FOOD = "105";//食物保温时间
    public static final String HOLDING_Time_WATER = "106";//水温保温时间
    public static final String DP_WORK_STATE = "work_state";

    /**
     * Data point codes, which are the keys of the map handed to onDpUpdate; writes go out under
     * the numeric ids above while reports come back under these names, so a value sent to "104"
     * returns as temp_set_water.
     */
    private static final String DP_1 = "switch";//开关
    public static final String DP_2 = "start";//启动/停止
    public static final String DP_3 = "light";//灯
    public static final String DP_4 = "mode";//模式
    public static final String DP_13 = "runtime";//运行时间
    public static final String DP_15 = "battery_percentage";//电量
    public static final String DP_CURRENT_TEMP = "temp_current";//当前温度
    public static final String DP_TEMP_UNIT = "temp_unit";//温度单位
    public static final String DP_TEMP_SET_FOOD = "temp_set_food";//食物温度设置
    public static final String DP_TEMP_SET_WATER = "temp_set_water";//水温设置
    public static final String DP_HOLDING_Time_FOOD = "holding_time_food";//食物保温时间
    public static final String DP_HOLDING_Time_WATER = "holding_time_water";//水温保温时间

    //模式toolbar切换
    private static final int MODE_WATER = 1;
    private static final int MODE_MILK = 2;
    /**
     * Zero until the first mode report arrives. While zero, the temperature and time clicks take
     * their food branches, and set-temperature and holding-time reports are ignored, since those
     * need MODE_WATER or MODE_MILK.
     */
    private int mMode;

    private static final String P_ID = "pid";
    /**
     * Overwritten from the intent on each onCreate; being static, it is shared by every instance
     * of this screen.
     */
    public static String pid;
    private static final String UUID = "uuid";
    private String uuid;
    private static final String DEV_ID = "devId";
    public static final String DEV_NAME = "devName";
    public static final String DEV_URL = "devUrl";
    private static final String HOME_ID = "homeId";
    /**
     * Read from the intent with a default of 0 and forwarded unchanged to the settings screen.
     */
    public static long homeId;
    /**
     * Stays -1 until onCreate reads the role for this device; initMenu shows the settings menu
     * only for values above 0.
     */
    public int role = -1;
    private static final String HIGH_LIGHT = "isFirstBind";
    private String parentID;
    private DeviceBean deviceBean;

    //保温食物/水类型
    private static final String MODE_WATER_STRING = "water";
    private static final String MODE_MILK_STRING = "baby_food";
    /**
     * Last mode string reported by either onDpUpdate or updateFormatView; only "water" and
     * "baby_food" change mMode.
     */
    private static String bpMode;
    //当前温度
    private float mCurrentTemp = 0;
    //是否是摄氏度
    private boolean isCelsius = true;
    //温度设置最高值
    private float mTempSetMaxValue = 37f;

    /**
     * Last power state reported through onDpUpdate, which also stores it under the warmer_switch
     * preference.
     */
    private static boolean bpSwitch;
    //半圆仪表盘
    private WarmerCircleProgressView mCircleView;
    /**
     * Supplies the user role, device name, icon URL and product id by devId.
     */
    private FamilySpHelper helper;
    /**
     * Read per device in onResume from a key that includes devId, falling back to false.
     */
    private boolean isAllowMsgAlarm;
    /**
     * Dialog for the overlay permission prompt; the shutdown confirmation uses the separate
     * alertNeilDialog3, so the two prompts never share state.
     */
    private AlertNeilDialog alertNeilDialog;

    /**
     * Running time reported by the device, reset to 0 on CONNECTING and on a broken connection;
     * once it is above 9, a connect event refreshes the controls at once instead of after 10
     * seconds.
     */
    private int runtime = 0;
    private WarmerPresenter warmerPresenter;
    private static final String CELSIUS = "Celsius";
    /**
     * Compared with the reported unit string; any other string, including "Celsius", sets Celsius
     * display.
     */
    private static final String FAHRENHEIT = "Fahrenheit";
    private AlertNeilDialog alertNeilDialog3;

    /**
     * ButterKnife fills every bound view during ButterKnife.bind in onCreate; each one is null
     * before that call, so nothing that touches them may run earlier.
     */
    @BindView(R.id.ll_warmer_heat)
    LinearLayout ll_warmer_heat;
    @BindView(R.id.ll_warmer_off)
    LinearLayout ll_warmer_off;
    @BindView(R.id.ll_warmer_light)
    LinearLayout ll_warmer_light;

    @BindView(R.id.tv_current_temp)
    TextView tv_current_temp;
    @BindView(R.id.tv_current_temp_u)
    TextView tv_current_temp_u;
    @BindView(R.id.tv_warmer_heat)
    TextView tv_warmer_heat;
    @BindView(R.id.tv_warmer_off)
    TextView tv_warmer_off;
    @BindView(R.id.tv_warmer_light)
    TextView tv_warmer_light;

    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.iv_bluetooth)
    ImageView iv_bluetooth;
    @BindView(R.id.iv_warmer_heat)
    ImageView iv_warmer_heat;
    @BindView(R.id.iv_warmer_off)
    ImageView iv_warmer_off;
    @BindView(R.id.iv_warmer_light)
    ImageView iv_warmer_light;

    @BindView(R.id.iv_bell)
    ImageView iv_bell;

    /**
     * Rows for the four target temperatures, named after the Celsius values; in Fahrenheit the
     * same rows send and match 98, 104, 113 and 122.
     */
    @BindView(R.id.ll_temp_37)
    LinearLayout ll_temp_37;
    @BindView(R.id.ll_temp_40)
    LinearLayout ll_temp_40;
    @BindView(R.id.ll_temp_45)
    LinearLayout ll_temp_45;
    @BindView(R.id.ll_temp_50)
    LinearLayout ll_temp_50;

    @BindView(R.id.iv_temp_37)
    ImageView iv_temp_37;
    @BindView(R.id.iv_temp_40)
    ImageView iv_temp_40;
    @BindView(R.id.iv_temp_45)
    ImageView iv_temp_45;
    @BindView(R.id.iv_temp_50)
    ImageView iv_temp_50;

    @BindView(R.id.tv_temp_37)
    TextView tv_temp_37;
    @BindView(R.id.tv_temp_40)
    TextView tv_temp_40;
    @BindView(R.id.tv_temp_45)
    TextView tv_temp_45;
    @BindView(R.id.tv_temp_50)
    TextView tv_temp_50;

    /**
     * Rows for the four holding times, named after the milk-mode values 30, 60, 90 and 120; in
     * water mode the same rows send 60, 180, 360 and 720, which changeToModeWater labels 1, 3, 6
     * and 12 hours.
     */
    @BindView(R.id.ll_time_30)
    LinearLayout ll_time_30;
    @BindView(R.id.ll_time_60)
    LinearLayout ll_time_60;
    @BindView(R.id.ll_time_90)
    LinearLayout ll_time_90;
    @BindView(R.id.ll_time_120)
    LinearLayout ll_time_120;

    @BindView(R.id.iv_time_30)
    ImageView iv_time_30;
    @BindView(R.id.iv_time_60)
    ImageView iv_time_60;
    @BindView(R.id.iv_time_90)
    ImageView iv_time_90;
    @BindView(R.id.iv_time_120)
    ImageView iv_time_120;

    @BindView(R.id.tv_time_30)
    TextView tv_time_30;
    @BindView(R.id.tv_time_60)
    TextView tv_time_60;
    @BindView(R.id.tv_time_90)
    TextView tv_time_90;
    @BindView(R.id.tv_time_120)
    TextView tv_time_120;

    @BindView(R.id.tv_milk)
    TextView tv_milk;
    @BindView(R.id.tv_water)
    TextView tv_water;
    @BindView(R.id.tv_milk_record)
    TextView tv_milk_record;
    @BindView(R.id.tv_unit)
    TextView tv_unit;

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it binds to the main looper and handleMessage runs on the main thread; connection and data
     * point callbacks post here so view changes happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception inside a case is only logged, so that message leaves the views as they
            // were instead of crashing the screen.
            try {
                switch (msg.what) {
                    case MSG_HANDLE_CONNECT:
                        hideLoading();
                        break;
                    case CONNECT_BREAK:
                        iv_bluetooth.setImageResource(R.drawable.pic_warmer_bluetooth_offline);
                        break;
                    // Posted by the shutdown confirmation; the write runs on a new thread so the
                    // presenter call does not run on the main thread.
                    case SHUT_DOWN:
                        new Thread(() ->
                                warmerPresenter.setBooleanDPS(SWITCH, false)).start();
                        break;
                    case MEMORY_SELECT:
                        break;
                    // Repaints every control from the cached preferences, because this message
                    // carries no values of its own, and then enables or disables the controls by
                    // the live connection state.
                    case CONNECTED:
                        // Devices with a parent id take the online flag from their DeviceBean;
                        // devices without one use the local Bluetooth online check.
                        boolean status = deviceBean.getParentId() != null ? deviceBean.getIsOnline() :
                                ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                        if (status) {
                            iv_bluetooth.setImageResource(R.drawable.pic_warmer_bluetooth);
                            ll_warmer_off.setEnabled(true);
                            ll_warmer_light.setEnabled(true);
                            // Light is drawn orange when warmer_light is true, heating blue when
                            // warmer_start is true; both flags are written by the data point
                            // report paths.
                            if (PreferenceUtils.getBoolean(WarmerActivity.this, "warmer_light")) {
                                ll_warmer_light.setBackground(getDrawable(R.drawable.bg_warmer_light_orange));
                                iv_warmer_light.setImageResource(R.drawable.pic_warmer_light_transparent);
                                tv_warmer_light.setTextColor(Color.WHITE);
                            } else {
                                ll_warmer_light.setBackground(getDrawable(R.drawable.bg_warmer_light));
                                iv_warmer_light.setImageResource(R.drawable.pic_warmer_light);
                                tv_warmer_light.setTextColor(Color.parseColor("#ff616c72"));
                            }
                            if (PreferenceUtils.getBoolean(WarmerActivity.this, "warmer_start")) {
                                ll_warmer_heat.setBackground(getDrawable(R.drawable.bg_warmer_heat_blue));
                                iv_warmer_heat.setImageResource(R.drawable.pic_warmer_stop_heat);
                                tv_warmer_heat.setTextColor(Color.WHITE);
                            } else {
                                ll_warmer_heat.setBackground(getDrawable(R.drawable.bg_warmer_light));
                                iv_warmer_heat.setImageResource(R.drawable.pic_warmer_start_heat);
                                tv_warmer_heat.setTextColor(Color.parseColor("#616C72"));
                            }
                            // With power on, heating and all eight option rows become clickable;
                            // with power off they are disabled while the switch and light, enabled
                            // just above, stay clickable so the user can turn the device back on.
                            if (PreferenceUtils.getBoolean(WarmerActivity.this, "warmer_switch")) {
                                ll_warmer_off.setBackground(getDrawable(R.drawable.bg_warmer_off_blue));
                                tv_warmer_off.setText(R.string.str_warmer_off_on);
                                tv_warmer_off.setTextColor(Color.WHITE);
                                iv_warmer_off.setImageResource(R.drawable.pic_warmer_off_transparent);
                                ll_warmer_heat.setEnabled(true);
                                ll_temp_37.setEnabled(true);
                                ll_temp_40.setEnabled(true);
                                ll_temp_45.setEnabled(true);
                                ll_temp_50.setEnabled(true);
                                ll_time_30.setEnabled(true);
                                ll_time_60.setEnabled(true);
                                ll_time_90.setEnabled(true);
                                ll_time_120.setEnabled(true);
                            } else {
                                ll_warmer_off.setBackground(getDrawable(R.drawable.bg_warmer_light));
                                tv_warmer_off.setTextColor(Color.parseColor("#ff616c72"));
                                iv_warmer_off.setImageResource(R.drawable.pic_warmer_off);
                                ll_warmer_heat.setEnabled(false);
                                ll_temp_37.setEnabled(false);
                                ll_temp_40.setEnabled(false);
                                ll_temp_45.setEnabled(false);
                                ll_temp_50.setEnabled(false);
                                ll_time_30.setEnabled(false);
                                ll_time_60.setEnabled(false);
                                ll_time_90.setEnabled(false);
                                ll_time_120.setEnabled(false);
                            }
                        } else {
                            // Offline: everything is disabled, the power switch and the light
                            // included, and the Bluetooth icon shows offline.
                            iv_bluetooth.setImageResource(R.drawable.pic_warmer_bluetooth_offline);
                            ll_warmer_off.setEnabled(false);
                            ll_warmer_heat.setEnabled(false);
                            ll_temp_37.setEnabled(false);
                            ll_temp_40.setEnabled(false);
                            ll_temp_45.setEnabled(false);
                            ll_temp_50.setEnabled(false);
                            ll_time_30.setEnabled(false);
                            ll_time_60.setEnabled(false);
                            ll_time_90.setEnabled(false);
                            ll_time_120.setEnabled(false);
                            ll_warmer_light.setEnabled(false);
                        }
                        //获取dps缓存
                        warmerPresenter.getDPS(devId);
                        break;
                    // obj is an optional Boolean: null or false only hides the loading indicator,
                    // while true also shows the operation failure toast.
                    case HIDE_LOADING:
                        hideLoading();
                        boolean call = false;
                        if (msg.obj != null) {
                            call = (Boolean) msg.obj;
                        }
                        if (call) {
                            showToast(getString(R.string.error_description_operation_failure));
                        }
                        break;
                    // Posted when a power-off report arrives. It reads warmer_switch rather than
                    // the message, so its result follows whatever onDpUpdate has stored in that
                    // preference by the time the message is handled.
                    case ACTION_PAUSE:
                        if (!PreferenceUtils.getBoolean(WarmerActivity.this, "warmer_switch")) {
                            ll_warmer_off.setBackground(getDrawable(R.drawable.bg_warmer_light));
                            tv_warmer_off.setTextColor(Color.parseColor("#ff616c72"));
                            iv_warmer_off.setImageResource(R.drawable.pic_warmer_off);
                            ll_warmer_heat.setEnabled(false);
                            ll_temp_37.setEnabled(false);
                            ll_temp_40.setEnabled(false);
                            ll_temp_45.setEnabled(false);
                            ll_temp_50.setEnabled(false);
                            ll_time_30.setEnabled(false);
                            ll_time_60.setEnabled(false);
                            ll_time_90.setEnabled(false);
                            ll_time_120.setEnabled(false);
                        } else {
                            // This power-on path also enables the light, while the power-off path
                            // above leaves the light and the switch as they were.
                            ll_warmer_off.setBackground(getDrawable(R.drawable.bg_warmer_off_blue));
                            tv_warmer_off.setText(R.string.str_warmer_off_on);
                            tv_warmer_off.setTextColor(Color.WHITE);
                            iv_warmer_off.setImageResource(R.drawable.pic_warmer_off_transparent);
                            ll_warmer_heat.setEnabled(true);
                            ll_warmer_light.setEnabled(true);
                            ll_temp_37.setEnabled(true);
                            ll_temp_40.setEnabled(true);
                            ll_temp_45.setEnabled(true);
                            ll_temp_50.setEnabled(true);
                            ll_time_30.setEnabled(true);
                            ll_time_60.setEnabled(true);
                            ll_time_90.setEnabled(true);
                            ll_time_120.setEnabled(true);
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before any init step touches them.
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_warmer);
        alertNeilDialog = new AlertNeilDialog(this).builder();
        unbinder = ButterKnife.bind(this);

        // This screen reads the device id under "intent_devId", while the settings screen it opens
        // is given the id under "devId".
        devId = getIntent().getStringExtra("intent_devId");
        pid = getIntent().getStringExtra(WarmerActivity.P_ID);
        uuid = getIntent().getStringExtra(WarmerActivity.UUID);
        homeId = getIntent().getLongExtra(WarmerActivity.HOME_ID, 0L);

        Log.d("LWC", "warmer uuid =  " + uuid);
        // Looked up from the SDK's local device data; the result is what the CONNECTED case and
        // onDpUpdate use to choose between the parent-based and the Bluetooth online checks.
        deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        alertNeilDialog3 = new AlertNeilDialog(this).builder();
        if (deviceBean != null) {
            parentID = deviceBean.getParentId();
        } else {
            ToastUtil.shortToast(this, R.string.network_error);
            finish();
        }
        helper = new FamilySpHelper();
        role = helper.getCurrentUserRole(devId);

        // initView must run before anything calls setCurrentTempText, because it assigns
        // mCircleView, and initDeviceControl must run before initPresenter, because it creates
        // iTuyaDevice, which the presenter receives.
        initToolbar();
        initMenu();
        initTitle();
        initView();
        initDeviceControl();
        initPresenter();
        requestOverPermission();
    }

    @Override
    protected void onResume() {
        // Re-checks the connection each time the screen returns, using only the local Bluetooth
        // check, unlike the CONNECTED case, which also looks at the parent id.
        super.onResume();
        isAllowMsgAlarm = PreferenceUtils.getBoolean(this, "warmer_msg_switch" + devId, false);
        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
            iv_bluetooth.setImageResource(R.drawable.pic_warmer_bluetooth);
            warmerPresenter.getDPS(devId);
            ll_warmer_off.setEnabled(true);
            // When online but the cached switch is off, the heat, light and option rows are not
            // touched here and keep whatever enabled state they already had.
            if (PreferenceUtils.getBoolean(this, "warmer_switch")) {
                ll_warmer_heat.setEnabled(true);
                ll_warmer_light.setEnabled(true);
                ll_temp_37.setEnabled(true);
                ll_temp_40.setEnabled(true);
                ll_temp_45.setEnabled(true);
                ll_temp_50.setEnabled(true);
                ll_time_30.setEnabled(true);
                ll_time_60.setEnabled(true);
                ll_time_90.setEnabled(true);
                ll_time_120.setEnabled(true);
            }
        } else {
            iv_bluetooth.setImageResource(R.drawable.pic_warmer_bluetooth_offline);
            ll_warmer_off.setEnabled(false);
            ll_warmer_heat.setEnabled(false);
            ll_warmer_light.setEnabled(false);
            ll_temp_37.setEnabled(false);
            ll_temp_40.setEnabled(false);
            ll_temp_45.setEnabled(false);
            ll_temp_50.setEnabled(false);
            ll_time_30.setEnabled(false);
            ll_time_60.setEnabled(false);
            ll_time_90.setEnabled(false);
            ll_time_120.setEnabled(false);
        }
        // Shows the bell if the application object reports music playing; hiding it is left to the
        // CloseMusicEvent subscription set up in initView.
        if (((TuyaSmartApp) getApplication()).isPlayMusic()) {
            iv_bell.setVisibility(View.VISIBLE);
        }
        // Redraws the gauge and number with the last known current temperature, target and unit.
        setCurrentTempText();
    }

    private void initPresenter() {
        // Needs iTuyaDevice already set, which initDeviceControl does; calling this first would
        // hand the presenter a null device.
        warmerPresenter = new WarmerPresenter(this, this, iTuyaDevice);
    }

    private void initDeviceControl() {
        // Connection states arrive as strings. For example, CONNECTING sets runtime to 0, so a
        // following CONNECTED posts the refresh with a 10000 ms delay; if a runtime report of 12
        // arrived in between, the refresh is posted at once. Other strings are ignored.
        ThingHomeSdk.getBleManager().registerDeviceConnectStatus(devId, (id, status) -> {
            if (status.equals("CONNECTING")) {
                runtime = 0;
            } else if (status.equals("CONNECTED")) {
                if (runtime > 9) {
                    mHandler.sendEmptyMessage(CONNECTED);
                } else {
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(CONNECTED, null), 10000);
                }
            } else if (status.equals("CONNECT_BREAK")) {
                runtime = 0;
                mHandler.sendEmptyMessage(CONNECT_BREAK);
            }
        });

        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // Listener stays registered until onDestroy removes it.
        iTuyaDevice.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                Log.d(TAG, "onDpUpdate: " + dpStr.toString());
                boolean isConnect;
                if (deviceBean.getParentId() != null) {
                    isConnect = deviceBean.getIsOnline();
                } else {
                    isConnect = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                }
                // Any report clears the loading indicator started by the heat and light clicks and
                // by the shutdown confirmation.
                hideLoading();
                if (dpStr.containsKey(DP_2)) {
                    //Start
                    boolean start = (boolean) dpStr.get(DP_2);
                    if (isConnect) {
                        if (start) {
                            ll_warmer_heat.setBackground(getDrawable(R.drawable.bg_warmer_heat_blue));
                            iv_warmer_heat.setImageResource(R.drawable.pic_warmer_stop_heat);
                            tv_warmer_heat.setTextColor(Color.WHITE);
                        } else {
                            ll_warmer_heat.setBackground(getDrawable(R.drawable.bg_warmer_light));
                            iv_warmer_heat.setImageResource(R.drawable.pic_warmer_start_heat);
                            tv_warmer_heat.setTextColor(Color.parseColor("#616C72"));
                        }
                    }
                    // Stored even while disconnected, so the CONNECTED case can later draw the
                    // heating button from it.
                    PreferenceUtils.putBoolean(WarmerActivity.this, "warmer_start",
                            start);
                } else if (dpStr.containsKey(DP_CURRENT_TEMP)) {
                    //当前温度
                    if (isConnect) {
                        // The cast needs an Integer in the map; a value of another numeric type
                        // would throw ClassCastException here.
                        mCurrentTemp = (int) dpStr.get(DP_CURRENT_TEMP);
                        setCurrentTempText();
                        initTempText();
                    }
                } else if (dpStr.containsKey(DP_1)) {
                    //1 开关
                    bpSwitch = (boolean) dpStr.get(DP_1);
                    // Power on repaints everything through CONNECTED; power off goes through
                    // ACTION_PAUSE, which disables the controls.
                    if (bpSwitch) {
                        mHandler.sendEmptyMessage(CONNECTED);
                    } else {
                        mHandler.sendEmptyMessage(ACTION_PAUSE);
                    }
                    PreferenceUtils.putBoolean(WarmerActivity.this, "warmer_switch", bpSwitch);
                } else if (dpStr.containsKey(DP_3)) {
                    //灯
                    boolean lightSwitch = (boolean) dpStr.get(DP_3);
                    Log.d("LWC", "onDpUpdate: light= " + lightSwitch);
                    if (isConnect) {
                        if (lightSwitch) {
                            ll_warmer_light.setBackground(getDrawable(R.drawable.bg_warmer_light_orange));
                            iv_warmer_light.setImageResource(R.drawable.pic_warmer_light_transparent);
                            tv_warmer_light.setTextColor(Color.WHITE);
                        } else {
                            ll_warmer_light.setBackground(getDrawable(R.drawable.bg_warmer_light));
                            iv_warmer_light.setImageResource(R.drawable.pic_warmer_light);
                            tv_warmer_light.setTextColor(Color.parseColor("#ff616c72"));
                        }
                    }
                    PreferenceUtils.putBoolean(WarmerActivity.this, "warmer_light", lightSwitch);
                } else if (dpStr.containsKey(DP_4)) {
                    //4 模式 奶 水
                    bpMode = (String) dpStr.get(DP_4);
                    // Saved under use_mode_warmer even when disconnected; strings other than
                    // "water" and "baby_food" leave mMode and the mode buttons unchanged.
                    PreferenceUtils.putString(WarmerActivity.this, "use_mode_warmer", bpMode);
                    if (isConnect) {
                        switch (bpMode) {
                            case MODE_WATER_STRING:
                                mMode = MODE_WATER;
                                changeToModeWater();
                                break;
                            case MODE_MILK_STRING:
                                mMode = MODE_MILK;
                                changeToModeMilk();
                                break;
                            default:
                                break;
                        }
                    }
                    // Requested after every mode report, connected or not.
                    warmerPresenter.getDPS(devId);
                } else if (dpStr.containsKey(DP_13)) {
                    //已运行时间
                    int rt = (int) dpStr.get(DP_13);
                    // Feeds the runtime > 9 rule in the connection callbacks.
                    runtime = rt;
                } else if (dpStr.containsKey(DP_15)) {
                    if (isConnect) {
                        int battery = (int) dpStr.get(DP_15);
                        // Maps the percentage to six icons: below 15 uses the 15 icon, 15 to 20
                        // the 20 icon, and so on. For example, 37 shows the 40 icon, while values
                        // above 100 leave the icon unchanged.
                        if (battery < 15) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery15);
                        } else if (battery <= 20) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery20);
                        } else if (battery <= 40) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery40);
                        } else if (battery <= 60) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery60);
                        } else if (battery <= 80) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery80);
                        } else if (battery <= 100) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery100);
                        }
                    }
                } else if (dpStr.containsKey(DP_TEMP_SET_WATER) && mMode == MODE_WATER) {
                    //保温温度
                    int setTemp = (int) dpStr.get(DP_TEMP_SET_WATER);
                    // The unit flag at the time of the report picks the table: Celsius matches 37,
                    // 40, 45 and 50, Fahrenheit matches 98, 104, 113 and 122. For example, with
                    // Fahrenheit, 113 sets the gauge maximum to 113 and highlights the third row.
                    // Unmatched values change nothing but the redraw below.
                    if (isCelsius) {
                        switch (setTemp) {
                            case 37:
                                mTempSetMaxValue = 37f;
                                handleSelectTemp37();
                                break;
                            case 40:
                                mTempSetMaxValue = 40f;
                                handleSelectTemp40();
                                break;
                            case 45:
                                mTempSetMaxValue = 45f;
                                handleSelectTemp45();
                                break;
                            case 50:
                                mTempSetMaxValue = 50f;
                                handleSelectTemp50();
                                break;
                        }
                    } else {
                        switch (setTemp) {
                            case 98:
                                mTempSetMaxValue = 98f;
                                handleSelectTemp37();
                                break;
                            case 104:
                                mTempSetMaxValue = 104f;
                                handleSelectTemp40();
                                break;
                            case 113:
                                mTempSetMaxValue = 113f;
                                handleSelectTemp45();
                                break;
                            case 122:
                                mTempSetMaxValue = 122f;
                                handleSelectTemp50();
                                break;
                        }
                    }
                    setCurrentTempText();
                } else if (dpStr.containsKey(DP_TEMP_SET_FOOD) && mMode == MODE_MILK) {
                    //保温温度
                    int setTemp = (int) dpStr.get(DP_TEMP_SET_FOOD);
                    // Same two tables as the water branch, but only applied in milk mode.
                    if (isCelsius) {
                        switch (setTemp) {
                            case 37:
                                mTempSetMaxValue = 37f;
                                handleSelectTemp37();
                                break;
                            case 40:
                                mTempSetMaxValue = 40f;
                                handleSelectTemp40();
                                break;
                            case 45:
                                mTempSetMaxValue = 45f;
                                handleSelectTemp45();
                                break;
                            case 50:
                                mTempSetMaxValue = 50f;
                                handleSelectTemp50();
                                break;
                        }
                    } else {
                        switch (setTemp) {
                            case 98:
                                mTempSetMaxValue = 98f;
                                handleSelectTemp37();
                                break;
                            case 104:
                                mTempSetMaxValue = 104f;
                                handleSelectTemp40();
                                break;
                            case 113:
                                mTempSetMaxValue = 113f;
                                handleSelectTemp45();
                                break;
                            case 122:
                                mTempSetMaxValue = 122f;
                                handleSelectTemp50();
                                break;
                        }
                    }
                    setCurrentTempText();
                } else if (dpStr.containsKey(DP_HOLDING_Time_WATER) && mMode == MODE_WATER) {
                    //保温时间
                    int setTemp = (int) dpStr.get(DP_HOLDING_Time_WATER);
                    // Water values are sixty times the hour labels; for example, 360 highlights
                    // the third row, labelled 6. Other values leave the selection unchanged.
                    switch (setTemp) {
                        case 60:
                            handleSelectTime30();
                            break;
                        case 180:
                            handleSelectTime60();
                            break;
                        case 360:
                            handleSelectTime90();
                            break;
                        case 720:
                            handleSelectTime120();
                            break;
                    }
                } else if (dpStr.containsKey(DP_HOLDING_Time_FOOD) && mMode == MODE_MILK) {
                    //保温时间
                    int setTemp = (int) dpStr.get(DP_HOLDING_Time_FOOD);
                    // Food values match the row labels directly, 30 to 120.
                    switch (setTemp) {
                        case 30:
                            handleSelectTime30();
                            break;
                        case 60:
                            handleSelectTime60();
                            break;
                        case 90:
                            handleSelectTime90();
                            break;
                        case 120:
                            handleSelectTime120();
                            break;
                    }
                } else if (dpStr.containsKey(DP_TEMP_UNIT)) {
                    //温度单位C F
                    String mDevTempUnit = (String) dpStr.get(DP_TEMP_UNIT);
                    // Any unit string other than "Fahrenheit" counts as Celsius; both the gauge
                    // text and the four option labels are redrawn for the new unit.
                    if (mDevTempUnit.equals(FAHRENHEIT)) {
                        isCelsius = false;
                    } else {
                        //CELCIUS
                        isCelsius = true;
                    }
                    setCurrentTempText();
                    initTempText();
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                // Same timing rule as the Bluetooth CONNECTED state: an immediate refresh when
                // runtime is above 9, otherwise one delayed 10 seconds.
                if (online) {
                    if (runtime > 9) {
                        mHandler.sendEmptyMessage(CONNECTED);
                    } else {
                        mHandler.sendMessageDelayed(MessageUtil.getMessage(CONNECTED, null), 10000);
                    }
                } else {
                    // Resetting runtime makes the next online event wait the full 10 seconds
                    // before refreshing.
                    runtime = 0;
                    mHandler.sendEmptyMessage(CONNECT_BREAK);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
    }

    private void initView() {
        // The gauge is looked up directly rather than bound, and it must be set before
        // setCurrentTempText runs just below.
        mCircleView = findViewById(R.id.circleView);
        setCurrentTempText();
        initTempText();
        // Bell visibility follows music events; tapping the bell posts the same CloseMusicEvent
        // type registered here, which hides it again.
        registerRxBus(CloseMusicEvent.class, event -> {
            iv_bell.setVisibility(View.GONE);
        });
        registerRxBus(PlayMusicEvent.class, event -> {
            iv_bell.setVisibility(View.VISIBLE);
        });
        iv_bell.setOnClickListener(v -> {
            RxBus.getIntanceBus().post(new CloseMusicEvent());
        });
    }

    private void initMenu() {
        // Users whose role is 0 or -1 get no settings menu.
        if (role > 0) {
            setMenu(R.menu.toolbar_ipc_set_menu, item -> {
                if (item.getItemId() == R.id.action_ipc_set_onclick) {
                    Intent intent = new Intent(WarmerActivity.this, WarmerSettingActivity.class);
                    intent.putExtra(WarmerActivity.DEV_ID, devId);
                    intent.putExtra(WarmerActivity.DEV_NAME, helper.getCurrentDevName(devId));
                    intent.putExtra(WarmerActivity.DEV_URL, helper.getCurrentDevIconUrl(devId));
                    intent.putExtra(WarmerActivity.HOME_ID, homeId);
                    intent.putExtra(WarmerActivity.P_ID, helper.getCurrentDevPid(devId));
                    startActivity(intent);
                }
                // Returns false for every item, including the settings one.
                return false;
            });
        }
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.add_device_name_warmer));
    }

    //模式切换
    @OnClick(R.id.tv_milk)
    public void onClickMilk() {
        warmerPresenter.setStringDPS(MODE, MODE_MILK_STRING);
    }

    @OnClick(R.id.tv_water)
    public void onClickWater() {
        warmerPresenter.setStringDPS(MODE, MODE_WATER_STRING);
    }

    //保温温度设置
    @OnClick(R.id.ll_temp_37)
    public void selectTemp37() {
        iv_temp_37.setBackground(getDrawable(R.drawable.bg_select_temp));
        iv_temp_40.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_45.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_50.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_temp_37.setTextColor(Color.parseColor("#fff8c571"));
        tv_temp_40.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_45.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_50.setTextColor(Color.parseColor("#ff616c72"));
        if (mMode == MODE_WATER) {
            if (isCelsius) {
                warmerPresenter.setIntDPS(TEMP_SET_WATER, 37);
            } else {
                warmerPresenter.setIntDPS(TEMP_SET_WATER, 98);
            }
        } else {
            if (isCelsius) {
                warmerPresenter.setIntDPS(TEMP_SET_FOOD, 37);
            } else {
                warmerPresenter.setIntDPS(TEMP_SET_FOOD, 98);
            }
        }
    }

    /**
     * Visual-only twin of selectTemp37, used by the report paths; it sends nothing, so a reported
     * value does not trigger another write.
     */
    private void handleSelectTemp37() {
        iv_temp_37.setBackground(getDrawable(R.drawable.bg_select_temp));
        iv_temp_40.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_45.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_50.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_temp_37.setTextColor(Color.parseColor("#fff8c571"));
        tv_temp_40.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_45.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_50.setTextColor(Color.parseColor("#ff616c72"));
    }

    /**
     * Same pattern as selectTemp37, with 40 or 104.
     */
    @OnClick(R.id.ll_temp_40)
    public void selectTemp40() {
        iv_temp_40.setBackground(getDrawable(R.drawable.bg_select_temp));
        iv_temp_37.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_45.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_50.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_temp_40.setTextColor(Color.parseColor("#fff8c571"));
        tv_temp_37.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_45.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_50.setTextColor(Color.parseColor("#ff616c72"));

        if (mMode == MODE_WATER) {
            if (isCelsius) {
                warmerPresenter.setIntDPS(TEMP_SET_WATER, 40);
            } else {
                warmerPresenter.setIntDPS(TEMP_SET_WATER, 104);
            }
        } else {
            if (isCelsius) {
                warmerPresenter.setIntDPS(TEMP_SET_FOOD, 40);
            } else {
                warmerPresenter.setIntDPS(TEMP_SET_FOOD, 104);
            }
        }
    }

    /**
     * Visual-only twin of selectTemp40, used when a report selects the second row.
     */
    private void handleSelectTemp40() {
        iv_temp_40.setBackground(getDrawable(R.drawable.bg_select_temp));
        iv_temp_37.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_45.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_50.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_temp_40.setTextColor(Color.parseColor("#fff8c571"));
        tv_temp_37.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_45.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_50.setTextColor(Color.parseColor("#ff616c72"));
    }

    /**
     * Same pattern, with 45 or 113.
     */
    @OnClick(R.id.ll_temp_45)
    public void selectTemp45() {
        iv_temp_45.setBackground(getDrawable(R.drawable.bg_select_temp));
        iv_temp_37.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_40.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_50.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_temp_45.setTextColor(Color.parseColor("#fff8c571"));
        tv_temp_37.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_40.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_50.setTextColor(Color.parseColor("#ff616c72"));

        if (mMode == MODE_WATER) {
            if (isCelsius) {
                warmerPresenter.setIntDPS(TEMP_SET_WATER, 45);
            } else {
                warmerPresenter.setIntDPS(TEMP_SET_WATER, 113);
            }
        } else {
            if (isCelsius) {
                warmerPresenter.setIntDPS(TEMP_SET_FOOD, 45);
            } else {
                warmerPresenter.setIntDPS(TEMP_SET_FOOD, 113);
            }
        }
    }

    /**
     * Visual-only twin of selectTemp45.
     */
    private void handleSelectTemp45() {
        iv_temp_45.setBackground(getDrawable(R.drawable.bg_select_temp));
        iv_temp_37.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_40.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_50.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_temp_45.setTextColor(Color.parseColor("#fff8c571"));
        tv_temp_37.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_40.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_50.setTextColor(Color.parseColor("#ff616c72"));
    }

    /**
     * Same pattern, with 50 or 122.
     */
    @OnClick(R.id.ll_temp_50)
    public void selectTemp50() {
        iv_temp_50.setBackground(getDrawable(R.drawable.bg_select_temp));
        iv_temp_37.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_40.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_45.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_temp_50.setTextColor(Color.parseColor("#fff8c571"));
        tv_temp_37.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_40.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_45.setTextColor(Color.parseColor("#ff616c72"));

        if (mMode == MODE_WATER) {
            if (isCelsius) {
                warmerPresenter.setIntDPS(TEMP_SET_WATER, 50);
            } else {
                warmerPresenter.setIntDPS(TEMP_SET_WATER, 122);
            }
        } else {
            if (isCelsius) {
                warmerPresenter.setIntDPS(TEMP_SET_FOOD, 50);
            } else {
                warmerPresenter.setIntDPS(TEMP_SET_FOOD, 122);
            }
        }

    }

    /**
     * Visual-only twin of selectTemp50.
     */
    public void handleSelectTemp50() {
        iv_temp_50.setBackground(getDrawable(R.drawable.bg_select_temp));
        iv_temp_37.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_40.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_temp_45.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_temp_50.setTextColor(Color.parseColor("#fff8c571"));
        tv_temp_37.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_40.setTextColor(Color.parseColor("#ff616c72"));
        tv_temp_45.setTextColor(Color.parseColor("#ff616c72"));
    }

    //保温时间设置
    @OnClick(R.id.ll_time_30)
    public void selectTime30() {
        iv_time_30.setBackground(getDrawable(R.drawable.bg_select_time));
        iv_time_60.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_90.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_120.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_time_30.setTextColor(Color.parseColor("#5A98FF"));
        tv_time_60.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_90.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_120.setTextColor(Color.parseColor("#ff616c72"));
        if (mMode == MODE_WATER) {
            warmerPresenter.setIntDPS(HOLDING_Time_WATER, 60);
        } else {
            warmerPresenter.setIntDPS(HOLDING_Time_FOOD, 30);
        }
    }

    /**
     * Visual-only twin used by the report paths; it sends nothing.
     */
    private void handleSelectTime30() {
        iv_time_30.setBackground(getDrawable(R.drawable.bg_select_time));
        iv_time_60.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_90.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_120.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_time_30.setTextColor(Color.parseColor("#5A98FF"));
        tv_time_60.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_90.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_120.setTextColor(Color.parseColor("#ff616c72"));
    }

    /**
     * Writes 180 in water mode, otherwise 60 to the food holding time.
     */
    @OnClick(R.id.ll_time_60)
    public void selectTime60() {
        iv_time_60.setBackground(getDrawable(R.drawable.bg_select_time));
        iv_time_30.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_90.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_120.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_time_60.setTextColor(Color.parseColor("#5A98FF"));
        tv_time_30.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_90.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_120.setTextColor(Color.parseColor("#ff616c72"));

        if (mMode == MODE_WATER) {
            warmerPresenter.setIntDPS(HOLDING_Time_WATER, 180);
        } else {
            warmerPresenter.setIntDPS(HOLDING_Time_FOOD, 60);
        }
    }

    /**
     * Visual-only twin of selectTime60.
     */
    private void handleSelectTime60() {
        iv_time_60.setBackground(getDrawable(R.drawable.bg_select_time));
        iv_time_30.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_90.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_120.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_time_60.setTextColor(Color.parseColor("#5A98FF"));
        tv_time_30.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_90.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_120.setTextColor(Color.parseColor("#ff616c72"));
    }

    /**
     * Writes 360 in water mode, otherwise 90 to the food holding time.
     */
    @OnClick(R.id.ll_time_90)
    public void selectTime90() {
        iv_time_90.setBackground(getDrawable(R.drawable.bg_select_time));
        iv_time_30.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_60.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_120.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_time_90.setTextColor(Color.parseColor("#5A98FF"));
        tv_time_30.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_60.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_120.setTextColor(Color.parseColor("#ff616c72"));
        if (mMode == MODE_WATER) {
            warmerPresenter.setIntDPS(HOLDING_Time_WATER, 360);
        } else {
            warmerPresenter.setIntDPS(HOLDING_Time_FOOD, 90);
        }
    }

    /**
     * Visual-only twin of selectTime90.
     */
    private void handleSelectTime90() {
        iv_time_90.setBackground(getDrawable(R.drawable.bg_select_time));
        iv_time_30.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_60.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_120.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_time_90.setTextColor(Color.parseColor("#5A98FF"));
        tv_time_30.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_60.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_120.setTextColor(Color.parseColor("#ff616c72"));
    }

    /**
     * Writes 720 in water mode, otherwise 120 to the food holding time.
     */
    @OnClick(R.id.ll_time_120)
    public void selectTime120() {
        iv_time_120.setBackground(getDrawable(R.drawable.bg_select_time));
        iv_time_30.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_60.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_90.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_time_120.setTextColor(Color.parseColor("#5A98FF"));
        tv_time_30.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_60.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_90.setTextColor(Color.parseColor("#ff616c72"));
        if (mMode == MODE_WATER) {
            warmerPresenter.setIntDPS(HOLDING_Time_WATER, 720);
        } else {
            warmerPresenter.setIntDPS(HOLDING_Time_FOOD, 120);
        }
    }

    /**
     * Visual-only twin of selectTime120.
     */
    private void handleSelectTime120() {
        iv_time_120.setBackground(getDrawable(R.drawable.bg_select_time));
        iv_time_30.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_60.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        iv_time_90.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));

        tv_time_120.setTextColor(Color.parseColor("#5A98FF"));
        tv_time_30.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_60.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_90.setTextColor(Color.parseColor("#ff616c72"));
    }

    @OnClick(R.id.tv_milk_record)
    public void goToMilkRecord() {
        // Opens the record screen without passing any extras.
        Intent intent = new Intent(WarmerActivity.this, WarmerChatActivity.class);
        startActivity(intent);
    }

    //开关
    @OnClick(R.id.ll_warmer_off)
    public void clickWarmerOff() {
        // Decides from the cached warmer_switch preference, not from a fresh device read. Turning
        // off needs confirmation, while turning on writes at once with no dialog and no loading
        // indicator.
        if (PreferenceUtils.getBoolean(this, "warmer_switch")) {
            alertNeilDialog3.setGone().setTitle(getString(R.string.ty_simple_confirm_title))
                    .setMsg(getString(R.string.shutdown_msg))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, (View.OnClickListener) v -> {
                        showLoading();
                        // The write itself happens in the SHUT_DOWN case of mHandler, which moves
                        // it onto a new thread.
                        mHandler.sendEmptyMessage(SHUT_DOWN);
                        alertNeilDialog3.dismiss();
                    })
                    .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, (View.OnClickListener) v -> alertNeilDialog3.dismiss())
                    .show();
        } else {
            new Thread(() -> {
                warmerPresenter.setBooleanDPS("1", true);
            }).start();
        }
    }

    //加热开关
    @OnClick(R.id.ll_warmer_heat)
    public void clickWarmerHeat() {
        showLoading();
        // Sends the opposite of the cached warmer_start value. The loading indicator stays until
        // the next data point report or a HIDE_LOADING message.
        if (PreferenceUtils.getBoolean(this, "warmer_start")) {
            new Thread(() -> {
                warmerPresenter.setBooleanDPS("2", false);
            }).start();
        } else {
            new Thread(() -> {
                warmerPresenter.setBooleanDPS("2", true);
            }).start();
        }

    }

    //灯开关
    @OnClick(R.id.ll_warmer_light)
    public void clickWarmerLight() {
        showLoading();
        // Same toggle as heating, using the cached warmer_light value and id "3".
        if (PreferenceUtils.getBoolean(this, "warmer_light")) {
            new Thread(() -> {
                warmerPresenter.setBooleanDPS("3", false);
            }).start();
        } else {
            new Thread(() -> {
                warmerPresenter.setBooleanDPS("3", true);
            }).start();
        }
    }

    /**
     * Sets the gauge maximum before its value, then shows the number truncated toward zero in both
     * units. For example, 37.9 displays "37", and a target of 45 with a current 30 sets max 45 and
     * value 30.
     */
    public void setCurrentTempText() {
        String temp;
        String unit;
        mCircleView.setMaxValue(mTempSetMaxValue);
        mCircleView.setValue(mCurrentTemp);

        if (isCelsius) {
            //保留整数
            temp = "" + (int) mCurrentTemp;
            unit = "\u00b0C";
        } else {
            new DecimalFormat("#0.0");
            temp = "" + (int) mCurrentTemp;
            unit = "\u00b0F";
        }
        tv_current_temp.setText(temp);
        tv_current_temp_u.setText(unit);
    }

    /**
     * Changes only the row labels; the values sent by the select methods come from their own unit
     * checks.
     */
    private void initTempText() {
        if (isCelsius) {
            tv_temp_37.setText("37\u2103");
            tv_temp_40.setText("40\u2103");
            tv_temp_45.setText("45\u2103");
            tv_temp_50.setText("50\u2103");
        } else {
            tv_temp_37.setText("99\u2109");
            tv_temp_40.setText("104\u2109");
            tv_temp_45.setText("113\u2109");
            tv_temp_50.setText("122\u2109");
        }
    }

    @Override
    public void showResult(String dpCode, String result) {

    }

    @Override
    public void showResult(String dp, boolean success) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * The index chosen by the caller picks the field: 0 battery, 1 mode, 2 current temperature, 3
     * and 4 water target and time, 5 unit, 6 power, 7 heating, 8 light, 10 runtime, 11 and 12 food
     * target and time; other indexes such as 9 are ignored.
     */
    @Override
    public void updateFormatView(int first, String value) {
        switch (first) {
            case 0:
                //电量
                int battery = Integer.parseInt(value);
                // Same battery thresholds as onDpUpdate; a value that is not an integer makes
                // Integer.parseInt throw NumberFormatException out of this method.
                if (battery < 15) {
                    iv_battery.setImageResource(R.drawable.breastpump_battery15);
                } else if (battery <= 20) {
                    iv_battery.setImageResource(R.drawable.breastpump_battery20);
                } else if (battery <= 40) {
                    iv_battery.setImageResource(R.drawable.breastpump_battery40);
                } else if (battery <= 60) {
                    iv_battery.setImageResource(R.drawable.breastpump_battery60);
                } else if (battery <= 80) {
                    iv_battery.setImageResource(R.drawable.breastpump_battery80);
                } else if (battery <= 100) {
                    iv_battery.setImageResource(R.drawable.breastpump_battery100);
                }
                break;
            case 1:
                //模式 1 water 2 baby_food
                bpMode = value;
                // Strings other than the two known modes leave mMode and the buttons unchanged.
                if (value.equals(MODE_MILK_STRING)) {
                    mMode = MODE_MILK;
                    changeToModeMilk();
                } else if (bpMode.equals(MODE_WATER_STRING)) {
                    mMode = MODE_WATER;
                    changeToModeWater();
                }
                break;
            case 2:
                //当前温度
                mCurrentTemp = Float.parseFloat(value);
                // Float.parseFloat keeps fractions for the gauge value, though the text display
                // truncates them.
                setCurrentTempText();
                initTempText();
                break;
            // Case 2 ends with a break, so a current temperature update does not run the set
            // temperature parsing in case 3.
            case 3:
                //保温温度
                int setTemp2 = Integer.parseInt(value);
                // Applied only in water mode; milk mode takes its target through case 11.
                if (mMode == MODE_WATER) {
                    if (isCelsius) {
                        switch (setTemp2) {
                            case 37:
                                mTempSetMaxValue = 37f;
                                handleSelectTemp37();
                                break;
                            case 40:
                                mTempSetMaxValue = 40f;
                                handleSelectTemp40();
                                break;
                            case 45:
                                mTempSetMaxValue = 45f;
                                handleSelectTemp45();
                                break;
                            case 50:
                                mTempSetMaxValue = 50f;
                                handleSelectTemp50();
                                break;
                        }
                    } else {
                        switch (setTemp2) {
                            case 98:
                                mTempSetMaxValue = 98f;
                                handleSelectTemp37();
                                break;
                            case 104:
                                mTempSetMaxValue = 104f;
                                handleSelectTemp40();
                                break;
                            case 113:
                                mTempSetMaxValue = 113f;
                                handleSelectTemp45();
                                break;
                            case 122:
                                mTempSetMaxValue = 122f;
                                handleSelectTemp50();
                                break;
                        }
                    }
                    setCurrentTempText();
                }
                break;
            case 4:
                //保温时间
                int setTemp3 = Integer.parseInt(value);
                // Water mode only; milk holding times come through case 12.
                if (mMode == MODE_WATER) {
                    switch (setTemp3) {
                        case 60:
                            handleSelectTime30();
                            break;
                        case 180:
                            handleSelectTime60();
                            break;
                        case 360:
                            handleSelectTime90();
                            break;
                        case 720:
                            handleSelectTime120();
                            break;
                    }
                }
                break;
            case 5:
                //温度单位C F
                String mDevTempUnit = value;
                if (mDevTempUnit.equals(FAHRENHEIT)) {
                    isCelsius = false;
                } else {
                    //CELCIUS
                    isCelsius = true;
                }
                setCurrentTempText();
                initTempText();
                break;
            // Case 5 ends with a break, so the unit string does not reach case 6. Boolean.valueOf
            // returns false for any text other than "true".
            case 6:
                //1 开关
                boolean isOpen = Boolean.valueOf(value);
                // Repaints the power controls but, unlike the power branch of onDpUpdate, does not
                // write warmer_switch.
                if (!isOpen) {
                    ll_warmer_off.setBackground(getDrawable(R.drawable.bg_warmer_light));
                    tv_warmer_off.setTextColor(Color.parseColor("#ff616c72"));
                    iv_warmer_off.setImageResource(R.drawable.pic_warmer_off);
                    ll_warmer_heat.setEnabled(false);
                    ll_temp_37.setEnabled(false);
                    ll_temp_40.setEnabled(false);
                    ll_temp_45.setEnabled(false);
                    ll_temp_50.setEnabled(false);
                    ll_time_30.setEnabled(false);
                    ll_time_60.setEnabled(false);
                    ll_time_90.setEnabled(false);
                    ll_time_120.setEnabled(false);
                } else {
                    ll_warmer_off.setBackground(getDrawable(R.drawable.bg_warmer_off_blue));
                    tv_warmer_off.setText(R.string.str_warmer_off_on);
                    tv_warmer_off.setTextColor(Color.WHITE);
                    iv_warmer_off.setImageResource(R.drawable.pic_warmer_off_transparent);
                    ll_warmer_heat.setEnabled(true);
                    ll_temp_37.setEnabled(true);
                    ll_temp_40.setEnabled(true);
                    ll_temp_45.setEnabled(true);
                    ll_temp_50.setEnabled(true);
                    ll_time_30.setEnabled(true);
                    ll_time_60.setEnabled(true);
                    ll_time_90.setEnabled(true);
                    ll_time_120.setEnabled(true);
                }
                break;
            case 7:
                //Start
                boolean start = Boolean.valueOf(value);
                // Stored before the online check, so the cached state updates even when the button
                // is not redrawn; only the local Bluetooth check decides whether it is.
                PreferenceUtils.putBoolean(WarmerActivity.this, "warmer_start", start);
                boolean status = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                if (status) {
                    if (start) {
                        ll_warmer_heat.setBackground(getDrawable(R.drawable.bg_warmer_heat_blue));
                        iv_warmer_heat.setImageResource(R.drawable.pic_warmer_stop_heat);
                        tv_warmer_heat.setTextColor(Color.WHITE);
                    } else {
                        ll_warmer_heat.setBackground(getDrawable(R.drawable.bg_warmer_light));
                        iv_warmer_heat.setImageResource(R.drawable.pic_warmer_start_heat);
                        tv_warmer_heat.setTextColor(Color.parseColor("#616C72"));
                    }
                }
                break;
            case 8:
                //灯
                boolean startLight = Boolean.valueOf(value);
                // Same order as case 7: store the light state first, then redraw only when online
                // over Bluetooth.
                PreferenceUtils.putBoolean(WarmerActivity.this, "warmer_light", startLight);
                boolean status1 = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                if (status1) {
                    if (startLight) {
                        ll_warmer_light.setBackground(getDrawable(R.drawable.bg_warmer_light_orange));
                        iv_warmer_light.setImageResource(R.drawable.pic_warmer_light_transparent);
                        tv_warmer_light.setTextColor(Color.WHITE);
                    } else {
                        ll_warmer_light.setBackground(getDrawable(R.drawable.bg_warmer_light));
                        iv_warmer_light.setImageResource(R.drawable.pic_warmer_light);
                        tv_warmer_light.setTextColor(Color.parseColor("#ff616c72"));
                    }
                }
                break;
            // Feeds the runtime > 9 rule used when the connection comes back.
            case 10:
                //已运行时间
                runtime = Integer.parseInt(value);
                break;

            // Food target in milk mode, with the same Celsius and Fahrenheit tables as case 3.
            case 11:
                //保温温度
                int setTemp4 = Integer.parseInt(value);
                if (mMode == MODE_MILK) {
                    if (isCelsius) {
                        switch (setTemp4) {
                            case 37:
                                mTempSetMaxValue = 37f;
                                handleSelectTemp37();
                                break;
                            case 40:
                                mTempSetMaxValue = 40f;
                                handleSelectTemp40();
                                break;
                            case 45:
                                mTempSetMaxValue = 45f;
                                handleSelectTemp45();
                                break;
                            case 50:
                                mTempSetMaxValue = 50f;
                                handleSelectTemp50();
                                break;
                        }
                    } else {
                        switch (setTemp4) {
                            case 98:
                                mTempSetMaxValue = 98f;
                                handleSelectTemp37();
                                break;
                            case 104:
                                mTempSetMaxValue = 104f;
                                handleSelectTemp40();
                                break;
                            case 113:
                                mTempSetMaxValue = 113f;
                                handleSelectTemp45();
                                break;
                            case 122:
                                mTempSetMaxValue = 122f;
                                handleSelectTemp50();
                                break;
                        }
                    }
                    setCurrentTempText();
                }
                break;

            // Food holding times match the row labels 30 to 120 and are applied only in milk mode.
            case 12:
                //保温时间
                int setTemp5 = Integer.parseInt(value);
                if (mMode == MODE_MILK) {
                    switch (setTemp5) {
                        case 30:
                            handleSelectTime30();
                            break;
                        case 60:
                            handleSelectTime60();
                            break;
                        case 90:
                            handleSelectTime90();
                            break;
                        case 120:
                            handleSelectTime120();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Relabels the time rows as 1, 3, 6 and 12 hours; the highlighted row is left as is until a
     * holding-time report selects one.
     */
    private void changeToModeWater() {
        tv_water.setBackground(getDrawable(R.drawable.bg_blue_20dp_round));
        tv_milk.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        tv_water.setTextColor(Color.parseColor("#ffffffff"));
        tv_milk.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_30.setText("1");
        tv_time_60.setText("3");
        tv_time_90.setText("6");
        tv_time_120.setText("12");
        tv_unit.setText(getString(R.string.unit_hour));
    }

    /**
     * Restores the milk labels 30 to 120 with the other time unit string.
     */
    private void changeToModeMilk() {
        tv_milk.setBackground(getDrawable(R.drawable.bg_blue_20dp_round));
        tv_water.setBackground(getDrawable(R.drawable.bg_grey_20dp_round));
        tv_milk.setTextColor(Color.parseColor("#ffffffff"));
        tv_water.setTextColor(Color.parseColor("#ff616c72"));
        tv_time_30.setText("30");
        tv_time_60.setText("60");
        tv_time_90.setText("90");
        tv_time_120.setText("120");
        tv_unit.setText(getString(R.string.unit));
    }

    /**
     * Request code handed to startActivityForResult when opening the overlay settings.
     */
    private static final int REQUEST_OVERLAY = 102;

    /**
     * Returns true when the app may already draw over other apps. Otherwise it shows a dialog that
     * cannot be cancelled by back or outside taps, whose confirm button opens the system overlay
     * settings for this package, and returns false.
     */
    public boolean requestOverPermission() {
        if (!Settings.canDrawOverlays(this)) {
            alertNeilDialog
                    .setGone()
                    .setTitle(getString(R.string.drawoverlays_title))
                    .setMsg(getString(R.string.drawoverlays_msg))
                    .setPositiveButton(getString(R.string.drawoverlays_confirm), R.color.green_baby, v -> {
                        alertNeilDialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_OVERLAY);
                    })
                    .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                        alertNeilDialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();

            return false;
        }
        return true;
    }

    @Override
    public void showResetFactoryResult(String result, String message, String extra) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the data point listener when initDeviceControl created the device.
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
        }
    }
}
