/*
 * Settings screen for one warmer device, chosen by the devId and homeId intent extras. It shows
 * the device name, a temperature-unit picker, a local message switch and two device switches, and
 * it opens the device-info and alarm-clock screens. Device values arrive through updateFormatView
 * and through the pushed updates of an IDeviceListener that is registered in onResume and removed
 * in onPause. Toggling the heat or timeout switch sends a boolean data point from a background
 * thread and shows a loading view. An incoming update, a failure reported to showResult, or a
 * 30-second timer hides that view. mHeatSwitch and mTimeoutSwitch hold the last device-reported
 * values, so switches moved from device data do not send writes back.
 */
package com.tuya.smart.android.demo.warmer.activity;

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
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.notification.event.FinishActivityEvent;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.warmer.presenter.WarmerSettingPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WarmerSettingActivity extends BaseActivity implements ISettingView,CompoundButton.OnCheckedChangeListener {
    public static final String TAG = WarmerSettingActivity.class.getSimpleName();
    private String devId;
    private static final String DEV_ID = "devId";
    private static final String HOME_ID = "homeId";

    private static final String CELSIUS = "Celsius";
    private static final String FAHRENHEIT = "Fahrenheit";
    /**
     * Keys used for writes through the presenter and for matching failure reports in showResult.
     */
    public static final String TEMP_UNIT = "102";
    public static final String HEAT_ALARM = "110";
    public static final String TIMEOUT_ALARM = "111";

    /**
     * Keys looked up in the maps pushed to onDpUpdate; they differ from the write keys above.
     */
    public static final String DP_TEMP_UNIT = "temp_unit";
    public static final String DP_HEATED_SET = "heated_set";
    public static final String DP_TIMEOUT_SWITCH = "holding_end_set";

    /**
     * Static, so every instance shares it and it outlives this screen; it is 0 when the intent has
     * no homeId extra, and it is forwarded to both child screens.
     */
    public static long homeId;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_temp_unit)
    TextView tv_temp_unit;
    @BindView(R.id.msg_alarm_switch)
    Switch msg_alarm_switch;
    @BindView(R.id.ll_temp_change)
    LinearLayout ll_temp_change;
    @BindView(R.id.heat_alarm_switch)
    Switch heat_alarm_switch;
    @BindView(R.id.timeout_alarm_switch)
    Switch timeout_alarm_switch;

    private Unbinder unbinder;
    private WarmerSettingPresenter settingPresenter;
    private FamilySpHelper helper;
    private OptionsPickerView pvOptionsTempUnit;
    private final List<String> options1ItemsTempUnit = new ArrayList<>();
    /**
     * Last unit picked by the user; device data never changes it, only the picker selection and
     * the label.
     */
    private String tempUnit = CELSIUS;
    private IThingDevice iTuyaDevice;
    /**
     * Last heat and timeout values seen from the device; onCheckedChanged compares each switch
     * against these to tell a user tap from a programmatic setChecked.
     */
    private boolean mHeatSwitch;
    private boolean mTimeoutSwitch;
    private boolean mMsgSwitch;
    private boolean isCommomMember;

    public static final int MSG_HANDLE_HIDE_LOADING = 0x01;
    public static final int MSG_HANDLE_HIDE_LOADING_INIT = 0x02;
    /**
     * Created on the main thread, so messages posted from timer threads are handled where the
     * loading view can be hidden; codes other than MSG_HANDLE_HIDE_LOADING are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HANDLE_HIDE_LOADING) {
                hideLoading();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_warmer_set);
        helper = new FamilySpHelper();
        devId = getIntent().getStringExtra(DEV_ID);
        homeId = getIntent().getLongExtra(HOME_ID,0l);
        // Binding must come before initView, which uses the bound views.
        unbinder = ButterKnife.bind(this);
        // Runs before initPresenter, which is handed iTuyaDevice; in the reverse order the
        // presenter would receive null.
        initDeviceControl();
        initPresenter();
        initToolbar();
        initTitle();
        initView();
    }

    private void initPresenter() {
        settingPresenter = new WarmerSettingPresenter(this, this, iTuyaDevice);
    }

    private void initDeviceControl() {
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // Only stored here; it is registered in onResume, so pushed updates are handled only while
        // the screen is in the foreground.
        iDeviceListener = new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                Log.d("LWC", "onDpUpdate: " + dpStr.toString());
                // Only the first matching key, checked in the order heat, timeout, unit, is
                // applied from one map; the casts expect a boolean or a String value.
                if (dpStr.containsKey(DP_HEATED_SET)) {
                    boolean dpheated_set = (boolean) dpStr.get(DP_HEATED_SET);
                    // The field is set before the switch moves, so the onCheckedChanged call that
                    // follows sees no difference and sends nothing.
                    mHeatSwitch = dpheated_set;
                    hideLoading();
                    handlerHeatAlarm(dpheated_set);
                } else if(dpStr.containsKey(DP_TIMEOUT_SWITCH)){
                    boolean dpTimeout = (boolean) dpStr.get(DP_TIMEOUT_SWITCH);
                    mTimeoutSwitch = dpTimeout;
                    hideLoading();
                    handlerTimeoutAlarm(dpTimeout);
                } else if (dpStr.containsKey(DP_TEMP_UNIT)) {
                    String dpTempUnit = (String) dpStr.get(DP_TEMP_UNIT);
                    // Any value other than Celsius, null included, shows the Fahrenheit entry.
                    if (dpTempUnit != null && dpTempUnit.equals(CELSIUS)) {
                        pvOptionsTempUnit.setSelectOptions(0);
                        tv_temp_unit.setText(getString(R.string.oc));
                    } else {
                        pvOptionsTempUnit.setSelectOptions(1);
                        tv_temp_unit.setText(getString(R.string.of));
                    }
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

    private void initView() {

        tv_device_name.setText(helper.getCurrentDevName(devId));
        // Fills the list before setPicker; index 0 must stay the Celsius entry and index 1 the
        // Fahrenheit one, because onOptionsSelect and both update handlers rely on that order.
        initData();
        pvOptionsTempUnit = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0) {
                    tempUnit = CELSIUS;
                } else {
                    tempUnit = FAHRENHEIT;
                }
                // Sent on a new thread; the label is left alone here and changes only when the
                // device reports the new unit.
                new Thread(() -> settingPresenter.setStringDPS(TEMP_UNIT, tempUnit)).start();
            }
        })
                .setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .build();
        pvOptionsTempUnit.setPicker(options1ItemsTempUnit);
        ll_temp_change.setOnClickListener(v -> {
            pvOptionsTempUnit.show();
        });
        //关闭界面订阅
        registerRxBus(FinishActivityEvent.class, new Consumer<FinishActivityEvent>() {
            @Override
            public void accept(FinishActivityEvent event) throws Exception {
                finish();
            }
        });
        msg_alarm_switch.setOnCheckedChangeListener(this);
        heat_alarm_switch.setOnCheckedChangeListener(this);
        timeout_alarm_switch.setOnCheckedChangeListener(this);
        // Restores the per-device local value; the listener is already attached, so this also
        // writes the same value back to preferences.
        msg_alarm_switch.setChecked(PreferenceUtils.getBoolean(this, "warmer_msg_switch"+devId, false));
    }

    private void handlerMsgAlarm(boolean isChecked) {
        msg_alarm_switch.setChecked(isChecked);
    }

    private void handlerHeatAlarm(boolean isChecked) {
        heat_alarm_switch.setChecked(isChecked);
    }

    private void handlerTimeoutAlarm(boolean isChecked) {
        timeout_alarm_switch.setChecked(isChecked);
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.action_settings));
    }

    @OnClick(R.id.ll_device_msg)
    public void onClickDeviceInfo() {
        Intent intent = new Intent(this, WarmerDeviceInfoActivity.class);
        // Child screens read the device id under intent_devId, not under DEV_ID.
        intent.putExtra("intent_devId", devId);
        intent.putExtra(HOME_ID,homeId);
        intent.putExtra("device_type","warm");
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.ll_clock_alarm)
    public void onClickClockAlarm() {
        Intent intent = new Intent(this, AlarmClockListActivity.class);
        intent.putExtra("intent_devId", devId);
        intent.putExtra(HOME_ID,homeId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    private void initData() {
        options1ItemsTempUnit.add(getString(R.string.oc));
        options1ItemsTempUnit.add(getString(R.string.of));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause; the name and the current values are
        // refreshed each time the screen returns.
        iTuyaDevice.registerDeviceListener(iDeviceListener);
        tv_device_name.setText(helper.getCurrentDevName(devId));
        settingPresenter.getDPS(devId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        iTuyaDevice.unRegisterDevListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showResult(String key, String result) {
        // Reports may come from background threads, so the UI work is posted to the main thread;
        // every report shows the failure toast.
        runOnUiThread(() -> {
            showToast(getString(R.string.error_description_operation_failure));
            try {
                if (key.equals(HEAT_ALARM)) {
                    hideLoading();
                    boolean isChecked = Boolean.parseBoolean(result);
                    // result is the value whose write failed, so the switch is flipped back.
                    // mHeatSwitch still holds the old device value, so the flip matches it and no
                    // write is sent: a failed true write sets the switch to false, which equals
                    // mHeatSwitch false.
                    heat_alarm_switch.setChecked(!isChecked);
                } else if (key.equals(TIMEOUT_ALARM)) {
                    hideLoading();
                    boolean isChecked = Boolean.parseBoolean(result);
                    timeout_alarm_switch.setChecked(!isChecked);
                } else if (key.equals("")) {
                    hideLoading();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        });
    }

    @Override
    public void showResetFactoryResult(String success, String tip, String reset_factory_failure) {

    }

    @Override
    public void showResult(String key, boolean result) {

    }

    @Override
    public void updateFormatView(int dpId, String name) {
        Log.d(TAG, "updateFormatView progress:" + dpId + "  msg:" + name);
        // A null value leaves every view unchanged.
        if (name == null) {
            return;
        }

        // dpId 1, 2 and 3 map to heat, timeout and unit, and any other id is only logged.
        // parseBoolean treats anything but "true" as false. As in onDpUpdate, the field is set
        // before the switch.
        switch (dpId) {
            case 1:
                mHeatSwitch = Boolean.parseBoolean(name);
                handlerHeatAlarm(Boolean.parseBoolean(name));
                hideLoading();
                break;
            case 2:
                mTimeoutSwitch = Boolean.parseBoolean(name);
                handlerTimeoutAlarm(Boolean.parseBoolean(name));
                hideLoading();
                break;
            case 3:
                if (name.equals(CELSIUS)) {
                    pvOptionsTempUnit.setSelectOptions(0);
                    tv_temp_unit.setText(getString(R.string.oc));
                } else {
                    pvOptionsTempUnit.setSelectOptions(1);
                    tv_temp_unit.setText(getString(R.string.of));
                }
                break;
        }
    }

    /**
     * Created in initDeviceControl and registered in onResume.
     */
    IDeviceListener iDeviceListener;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.msg_alarm_switch:
                // Kept only in local preferences, per device, and never sent to the device.
                PreferenceUtils.putBoolean(this, "warmer_msg_switch"+devId, isChecked);
                break;
            case R.id.heat_alarm_switch:
                // A user tap makes the switch differ from mHeatSwitch, which sends a write;
                // setChecked calls that match the device value fall through without one.
                boolean current = heat_alarm_switch.isChecked();
                if (mHeatSwitch != current) {
                    showLoading();
                    hideLoadingTask();
                    // The presenter call runs off the main thread, with isChecked captured by the
                    // lambda.
                    new Thread(() -> settingPresenter.setBooleanDPS(HEAT_ALARM, isChecked)).start();
                }
                break;
            case R.id.timeout_alarm_switch:
                current = timeout_alarm_switch.isChecked();
                if (mTimeoutSwitch != current) {
                    showLoading();
                    hideLoadingTask();
                    new Thread(() -> settingPresenter.setBooleanDPS(TIMEOUT_ALARM, isChecked)).start();
                }
                break;

        }
    }

    private void hideLoadingTask() {
        // Each call creates its own Timer; after 30000 ms it posts the hide message through
        // mHandler, because the timer thread cannot touch views.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("LWC", "run: hideLoadingTask");
                Message message = new Message();
                message.what = MSG_HANDLE_HIDE_LOADING;
                mHandler.sendMessage(message);
            }
        }, 30000);
    }

    private void hideLoadingInit() {
        // Same as hideLoadingTask, but with a 3000 ms delay.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("LWC", "run: hideLoadingInit");
                Message message = new Message();
                message.what = MSG_HANDLE_HIDE_LOADING;
                mHandler.sendMessage(message);
            }
        }, 3000);
    }

}
