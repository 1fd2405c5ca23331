/*
 * Shows an advanced-settings menu for one camera device and opens a separate settings screen for
 * each tapped row, passing along the device id read from the launching intent. onCreate reads the
 * intent extras and builds the IPC dp helper in initDeviceControl before initView runs, because
 * row visibility and later clicks rely on those fields. Row visibility depends on the device type
 * extra and on static sharing and role fields of LRDS103SettingActivity. The detection-alarm and
 * cruise rows show a toast instead of opening their screen when dp "105" is true. The screen
 * closes itself when an UpdateCompleteEvent arrives on the Rx bus.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.camera.event.UpdateCompleteEvent;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;

import java.util.Map;

public class AdvancedSettingActivity extends BaseActivity implements ISettingView {
    public static final String TAG = "AdvancedSettingActivity";
    public static final String INTENT_LOCALKEY = "intent_localkey";
    public static final String INTENT_IS_ONLINE = "intent_is_online";
    public static final String INTENT_SDK_POROVIDER = "intent_sdk_provider";
    public static final String INTENT_DEVICE_TYPE = "device_type";
    /**
     * Key used both to read this screen's device id and to pass it to every child screen.
     */
    private static final String DEV_ID = "devId";
    private Unbinder unbinder;

    private String devId;
    private int devType;
    private boolean isOnline;
    private int sdkProvider;
    /**
     * Overwritten in initDeviceControl by getStringExtra, which yields null when the launching
     * intent lacks the extra, so the empty default does not survive onCreate.
     */
    private String localKey = "";

    /**
     * Built from devId in initDeviceControl and read only by onClickCruise.
     */
    private IThingIPCDpHelper mTuyaCameraDevice;

    @BindView(R.id.ll_ipc_cruise_set)
    RelativeLayout ll_ipc_cruise_set;

    @BindView(R.id.ll_ipc_sensor_set)
    RelativeLayout ll_ipc_sensor_set;

    @BindView(R.id.ll_ipc_share_device)
    LinearLayout ll_ipc_share_device;

    @BindView(R.id.ll_ipc_custom_voice)
    LinearLayout ll_ipc_custom_voice;

    @OnClick(R.id.ll_ipc_sleep)
    public void onClickSleepCount() {
        Intent intent = new Intent(this, SleepReportActivity.class);
        // CLEAR_TOP with SINGLE_TOP means that if this screen is already in the task, the
        // activities above it are cleared and the existing instance is reused rather than stacked
        // again; the other row handlers use the same flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_advanced_setting);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initDeviceControl();
        initPresenter();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view fields and click listeners set up by ButterKnife.bind in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.rl_ipc_remind_set)
    public void onClickDetectionAlarm() {
        // Reads the cached dp map of the device bean rather than the IPC helper that onClickCruise
        // uses.
        Map<String, Object> dps = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
        boolean isShare = false;
        // A missing "105" key leaves isShare false, so the settings screen opens.
        if (dps.containsKey("105")) {
            isShare = (boolean) dps.get("105");
        }
        if (isShare) {
            ToastUtil.shortToast(this, R.string.cruise_set_private_msg);
        } else {
            Intent intent = new Intent(this, DetectionAlarmSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(DEV_ID, devId);
            // The home id comes from a static field of LRDS103SettingActivity, not from this
            // screen's intent, while fwVersion is forwarded unchanged from this screen's own
            // intent.
            intent.putExtra("homeId", LRDS103SettingActivity.homeId);
            intent.putExtra(INTENT_IS_ONLINE, isOnline);
            intent.putExtra(INTENT_SDK_POROVIDER, sdkProvider);
            intent.putExtra(INTENT_DEVICE_TYPE, devType);
            intent.putExtra(INTENT_LOCALKEY, localKey);
            intent.putExtra("fwVersion", getIntent().getStringExtra("fwVersion"));
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
        }
    }

    @OnClick(R.id.rl_ipc_storage_set)
    public void onClickStorageSetting() {
        Intent intent = new Intent(this, StorageSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.ll_ipc_share_device)
    public void onClickSharedDevice() {
        Intent intent = new Intent(this, SharedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.ll_flootlight_ipc)
    public void onClickFloodlight() {
        Intent intent = new Intent(this, FloodlightSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.ll_ipc_sensor_set)
    public void onClickSensorSet() {
        Intent intent = new Intent(this, SentorSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.ll_ipc_custom_voice)
    public void onClickCustomVoice() {
        Intent intent = new Intent(this, CustomVoiceSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(this.getString(R.string.ipc_advanced_set));
    }

    private void initDeviceControl() {
        // Must run before createIPCDpHelper below and before initView, since both depend on the
        // values read here.
        devId = getIntent().getStringExtra(DEV_ID);
        // Missing int extras fall back to -1, and a missing online flag falls back to false.
        devType = getIntent().getIntExtra(INTENT_DEVICE_TYPE, -1);
        isOnline = getIntent().getBooleanExtra(INTENT_IS_ONLINE, false);
        sdkProvider = getIntent().getIntExtra(INTENT_SDK_POROVIDER, -1);
        localKey = getIntent().getStringExtra(INTENT_LOCALKEY);
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
    }

    private void initView() {
        // The cruise row is shown only for the PTZ device type, and the custom-voice row only for
        // the baby-pro type.
        if (devType == CommonDeviceDebugPresenter.PTZ_DEVICE) {
            ll_ipc_cruise_set.setVisibility(View.VISIBLE);
        } else {
            ll_ipc_cruise_set.setVisibility(View.GONE);
        }

        if (devType == CommonDeviceDebugPresenter.BABY_PRO_DEVICE) {
            ll_ipc_custom_voice.setVisibility(View.VISIBLE);
        } else {
            ll_ipc_custom_voice.setVisibility(View.GONE);
        }

        // The share row needs both a non-shared device and a non-zero role; for example, role 0
        // hides it even when isShare is false.
        if (!LRDS103SettingActivity.isShare && (LRDS103SettingActivity.role != 0)) {
            ll_ipc_share_device.setVisibility(View.VISIBLE);
        } else {
            ll_ipc_share_device.setVisibility(View.GONE);
        }
        // Subscribes through BaseActivity so that a completed update closes this screen.
        registerRxBus(UpdateCompleteEvent.class, bean -> finish());
    }

    /**
     * Unlike onClickDetectionAlarm, this reads dp "105" through the IPC dp helper. A null result
     * counts as not private.
     */
    @OnClick(R.id.ll_ipc_cruise_set)
    public void onClickCruise() {
        Boolean isShare = mTuyaCameraDevice.getCurrentValue("105", boolean.class);
        if (Boolean.TRUE.equals(isShare)) {
            ToastUtil.shortToast(this, R.string.cruise_set_private_msg);
        } else {
            Intent intent = new Intent(this, CruiseSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(DEV_ID, devId);
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
        }
    }

    private void initPresenter() {
    }

    /**
     * ISettingView callbacks: getContext returns this activity.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * This and the following ISettingView callbacks are empty, so any result delivered to this
     * screen through them is dropped.
     */
    @Override
    public void updateFormatView(int type, String text) {
    }

    @Override
    public void showResetFactoryResult(String state, String statusCode, String reason) {
    }

    @Override
    public void showResult(String state, String statusCode) {
    }

    @Override
    public void showResult(String state, boolean isShareOrReset) {
    }

}
