/*
 * Shows and edits a camera's basic settings: status light, picture flip, time watermark, full and
 * area privacy, night-vision mode, speaker volume and talk mode. onCreate reads the device id,
 * type, firmware and role from the launching Intent and creates a device handle. It then builds a
 * presenter around that handle and wires the views. Current values arrive two ways: getDPS reads
 * the device bean's DP map on each resume, and a registered device listener applies pushed DP
 * updates. Both store into the is* fields before setting the switches. Switch toggles that differ
 * from those fields go to the presenter on background threads, and results come back through
 * showResult as a toast on the UI thread.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.camera.presenter.BasicFunctionSetPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Serves as the presenter's ISettingView and as the single checked-change listener for all five
 * switches, telling them apart by view id.
 */
public class LRDS106BasicFunctionSettingActivity extends BaseActivity implements ISettingView, CompoundButton.OnCheckedChangeListener {

    /**
     * Last state reported by the device for each switch. These fields change only from device
     * data, never from taps, and onCheckedChanged sends a command only when a new checked state
     * differs from them.
     */
    boolean isStatusLight;
    boolean isFlip;
    boolean isTimeMark;
    boolean isPrivate;
    boolean isAreaPrivate;
    private Unbinder unbinder;
    private BasicFunctionSetPresenter basicFunctionSetPresenter;
    private String devId;
    private IThingDevice iTuyaDevice;

    @BindView(R.id.switch_status_light)
    Switch switch_status_light;

    @BindView(R.id.tv_speak_mode)
    TextView tv_speak_mode;

    @BindView(R.id.picture_flip)
    Switch picture_flip;

    @BindView(R.id.time_mark)
    Switch time_mark;

    @BindView(R.id.switch_ipc_private_set)
    Switch switch_ipc_private_set;

    @BindView(R.id.switch_ipc_private_set_area)
    Switch switch_ipc_private_set_area;

    @BindView(R.id.line_private)
    View line_private;

    @BindView(R.id.tv_infrared)
    TextView tv_infrared;

    @BindView(R.id.ll_infrared_set)
    RelativeLayout ll_infrared_set;

    @BindView(R.id.ll_basic)
    LinearLayout ll_basic;

    @BindView(R.id.ll_infrared)
    LinearLayout ll_infrared;

    @BindView(R.id.ll_volume)
    LinearLayout ll_volume;

    private OptionsPickerView volumePickerView;
    /**
     * Values the volume wheel picker maps its selected index through.
     */
    private ArrayList<Integer> volumeItems = new ArrayList<>();
    @BindView(R.id.tv_volume)
    TextView tv_volume;
    @BindView(R.id.volume_seekbar)
    AppCompatSeekBar volume_seekbar;
    /**
     * Last volume applied. getDPS compares the DP against it so the seek bar is moved only when
     * the value changed.
     */
    private int volume = 0;
    @BindView(R.id.ll_ipc_private_set_area)
    LinearLayout ll_ipc_private_set_area;

    private String fwVersion;
    /**
     * role and devType are -1 when the extras are missing, and initView treats -1 like any
     * non-zero role.
     */
    private int role, devType;
    private FamilySpHelper familySpHelper;


    /**
     * DP codes matched in the listener's pushed updates; getDPS reads the same settings by numeric
     * ids instead.
     */
    private static final String DP_INDICATOR = "basic_indicator";
    private static final String DP_OSD = "basic_osd";
    private static final String DP_FLIP = "basic_flip";
    private static final String DP_NIGHT = "basic_nightvision";
    private static final String DP_PRIVATE = "basic_private";
    private static final String DP_PRIVATE_AREA = "motion_area_switch";
    private static final String DP_VOLUME = "ao_volume";
    /**
     * Numeric volume DP id, read in getDPS.
     */
    private static final String AO_VOLUME = "246";
    /**
     * Sent to EditPrivateAreaActivity as its DPS_KEY extra.
     */
    public static final String PRIVATE_AREA = "169";


    public static final String TAG = LRDS106BasicFunctionSettingActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(LRDS106BasicFunctionSettingActivity.this);
        setContentView(R.layout.activity_basic_function_setting);
        unbinder = ButterKnife.bind(this);

        // Order matters: initDeviceControl creates iTuyaDevice before initPresenter wraps it, and
        // initView wires listeners that call the presenter.
        initToolbar();
        initTitle();
        initDeviceControl();
        initPresenter();
        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_basic_set));
    }

    private void initDeviceControl() {
        devId = getIntent().getStringExtra("devId");
        devType = getIntent().getIntExtra("device_type", -1);
        fwVersion = getIntent().getStringExtra("fwVersion");
        role = getIntent().getIntExtra("role", -1);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // Keep the switches in sync with DP changes reported by the device
        try {
            // A registration failure is caught and only printed, so the screen then relies on
            // getDPS at each resume.
            iTuyaDevice.registerDeviceListener(new IDeviceListener() {
                @Override
                public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                    try {
                        Log.d(TAG, "onDpUpdate: " + dpStr.toString());
                        // The branches are exclusive, so an update carrying several codes applies
                        // only the first match in this order. For example, a map with both
                        // basic_flip and basic_osd updates only the flip switch.
                        if (dpStr.containsKey(DP_FLIP)) {
                            // The field is assigned before setChecked, so the onCheckedChanged
                            // call it triggers sees equal values and sends nothing back. A value
                            // of another type fails the cast and lands in the catch below.
                            isFlip = (boolean) dpStr.get(DP_FLIP);
                            picture_flip.setChecked(isFlip);
                            if (isFlip) {
                                // Publishes the flip state in the static TuyaSmartApp.isFlip.
                                TuyaSmartApp.isFlip = true;
                            } else {
                                TuyaSmartApp.isFlip = false;
                            }
                        } else if (dpStr.containsKey(DP_OSD)) {
                            isTimeMark = (boolean) dpStr.get(DP_OSD);
                            time_mark.setChecked(isTimeMark);
                        } else if (dpStr.containsKey(DP_INDICATOR)) {
                            isStatusLight = (boolean) dpStr.get(DP_INDICATOR);
                            switch_status_light.setChecked(isStatusLight);
                        } else if (dpStr.containsKey(DP_PRIVATE)) {
                            isPrivate = (boolean) dpStr.get(DP_PRIVATE);
                            switch_ipc_private_set.setChecked(isPrivate);
                        } else if (dpStr.containsKey(DP_PRIVATE_AREA)) {
                            isAreaPrivate = (boolean) dpStr.get(DP_PRIVATE_AREA);
                            switch_ipc_private_set_area.setChecked(isAreaPrivate);
                        } else if (dpStr.containsKey(DP_NIGHT)) {
                            // Only the last character picks the label: an ending of 0, 1 or 2
                            // selects that index of ipc_infrared_modes, so "1" shows entry 1. Any
                            // other ending leaves the text unchanged.
                            String ir = (String) dpStr.get(DP_NIGHT);
                            if (ir.endsWith("0")) {
                                tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[0]);
                            } else if (ir.endsWith("1")) {
                                tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[1]);
                            } else if (ir.endsWith("2")) {
                                tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[2]);
                            }
                        } else if (dpStr.containsKey(DP_VOLUME)) {
                            int volume = (int) dpStr.get(DP_VOLUME);
                            tv_volume.setText(volume + "");
                            // Moving the bar here fires onProgressChanged, which only refreshes
                            // the label, so no volume command is sent.
                            volume_seekbar.setProgress(volume);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // The remaining device callbacks do nothing on this screen.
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
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void initPresenter() {
        basicFunctionSetPresenter = new BasicFunctionSetPresenter(this, iTuyaDevice);
    }

    private void initView() {
        // A shared device hides the basic, infrared and volume sections and gets no switch
        // listeners, so toggles cannot send commands.
        if (LRDS106SettingActivity.isShare) {
            ll_basic.setVisibility(View.GONE);
            ll_infrared.setVisibility(View.GONE);
            ll_volume.setVisibility(View.GONE);
        } else {
            // Role 0 hides the basic and infrared sections and skips the listeners. The
            // device-type checks below also require a non-zero role, so volume is never shown for
            // it here.
            if (role == 0){
                ll_basic.setVisibility(View.GONE);
                ll_infrared.setVisibility(View.GONE);
            }else {
                ll_basic.setVisibility(View.VISIBLE);
                ll_infrared.setVisibility(View.VISIBLE);
                // One listener for every switch; onCheckedChanged distinguishes them by view id.
                switch_status_light.setOnCheckedChangeListener(this);
                picture_flip.setOnCheckedChangeListener(this);
                time_mark.setOnCheckedChangeListener(this);
                switch_ipc_private_set.setOnCheckedChangeListener(this);
                switch_ipc_private_set_area.setOnCheckedChangeListener(this);
            }

            // Baby pro devices show volume for any non-zero role, and baby devices show it only
            // with a newer firmware. Other types keep the layout's visibility.
            if (devType == CommonDeviceDebugPresenter.BABY_PRO_DEVICE) {
                if (role != 0) {
                    ll_volume.setVisibility(View.VISIBLE);
                }
            } else if (devType == CommonDeviceDebugPresenter.BABY_DEVICE) {
                if (role != 0) {
                    // Volume control only for firmware major version above 1
                    try {
                        // Parses the text before the first dot: "2.0.3" gives 2 and shows the
                        // control, while "1.9" gives 1 and does not. A null version or one without
                        // a dot throws, is caught, and leaves the section as laid out.
                        if (Integer.parseInt(fwVersion.substring(0, fwVersion.indexOf("."))) > 1) {
                            ll_volume.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // Must exist before getSpeakMode, which reads the stored mode through it.
        familySpHelper = new FamilySpHelper();
        getSpeakMode();

        volume_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Fires for touch and programmatic changes alike, so it only updates the field and
                // label.
                volume = seekBar.getProgress();
                tv_volume.setText(volume + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is sent only when a drag is released, so one command goes out per
                // gesture rather than one per step.
                volume = seekBar.getProgress();
                tv_volume.setText(volume + "");
                basicFunctionSetPresenter.setVolume(devId, volume);
            }
        });

        // Maps the chosen wheel index through volumeItems to a volume, then updates the label, the
        // seek bar and the device together.
        volumePickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            volume = volumeItems.get(options1);
            tv_volume.setText(volume + "");
            volume_seekbar.setProgress(volume);
            basicFunctionSetPresenter.setVolume(devId, volume);

        }).setContentTextSize(22)
                .setDividerColor(getResources().getColor(R.color.lux_gray_phone))
                .setSelectOptions(volume - 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setLineSpacingMultiplier(2)
                .setCancelColor(getResources().getColor(R.color.lux_black))
                .setSubmitColor(getResources().getColor(R.color.lux_time_blue))
                .setTextColorCenter(getResources().getColor(R.color.green_baby))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(Color.TRANSPARENT)
                .setOptionsSelectChangeListener((options1, option2, options3) -> {
                    String str = "options1: " + options1 + "\noptions2: " + option2 + "\noptions3: " + options3;
                }).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDPS(devId);
        getSpeakMode();
    }


    /**
     * Synchronized on the activity so overlapping calls apply DPs one at a time.
     */
    public synchronized void getDPS(final String devId) {

        Map<String, Object> dps = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
        Log.e(TAG, "devId:" + devId + dps.toString());


        try {
            // Numeric ids carry the same settings the listener handles by code. As there, the
            // infrared value is matched on its last character.
            if (dps.containsKey("108")) {
                String ir = (String) dps.get("108");
                if (ir.endsWith("0")) {
                    tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[0]);
                } else if (ir.endsWith("1")) {
                    tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[1]);
                } else if (ir.endsWith("2")) {
                    tv_infrared.setText(getResources().getStringArray(R.array.ipc_infrared_modes)[2]);
                }
            }

            if (dps.containsKey("105")) {
                // Field first, then switch, so the triggered onCheckedChanged finds them equal and
                // stays silent. The same pattern holds for each key below.
                isPrivate = (boolean) dps.get("105");
                switch_ipc_private_set.setChecked(isPrivate);
            }
            if (dps.containsKey("168")) {
                isAreaPrivate = (boolean) dps.get("168");
                switch_ipc_private_set_area.setChecked(isAreaPrivate);
            }
            if (dps.containsKey("101")) {
                isStatusLight = (boolean) dps.get("101");
                switch_status_light.setChecked(isStatusLight);
            }
            if (dps.containsKey("103")) {
                isFlip = (boolean) dps.get("103");
                picture_flip.setChecked(isFlip);
                // The switch was just set from isFlip, so the app-wide flag takes the same value.
                if (picture_flip.isChecked()) {
                    TuyaSmartApp.isFlip = true;
                } else {
                    TuyaSmartApp.isFlip = false;
                }
            }
            if (dps.containsKey("104")) {
                isTimeMark = (boolean) dps.get("104");
                time_mark.setChecked(isTimeMark);
            }

            if (dps.containsKey(AO_VOLUME)) {
                int volume_ = (int) dps.get(AO_VOLUME);
                // Moves the bar only on a change. For example, with the field at 0 and the DP at
                // 40, the bar goes to 40; a later resume still reading 40 does nothing.
                if (volume != volume_) {
                    tv_volume.setText(volume_ + "");
                    volume = volume_;
                    volume_seekbar.setProgress(volume_);
                }
            }

        }catch (Exception e){
            // A cast failure stops the remaining keys, but keys already processed in the order
            // 108, 105, 168, 101, 103, 104, volume stay applied.
            Log.e(TAG, e.getMessage());
        }

    }


    @OnClick(R.id.ll_infrared_set)
    public void onClickSetInfrared() {
        Intent intent = new Intent(this, InfraredSettingActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("devId", devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }


    @OnClick(R.id.ll_ipc_private_set_area)
    public void onClickPrivateRange() {
        Intent intent = new Intent(this, EditPrivateAreaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("devId", devId);

        intent.putExtra("DPS_KEY", PRIVATE_AREA);
        // Unlike the other launches, this one uses plain startActivity without the forward
        // animation.
        startActivity(intent);
    }


    private void getSpeakMode() {
        // Mode 0 shows one-way and 1 shows two-way. Any other stored value shows two-way and also
        // writes 1 under speak_set in preferences.
        int mode = familySpHelper.getCurrentDevSpeakMode(devId);
        if (mode == 0) {
            tv_speak_mode.setText(R.string.ipc_speak_single);
        } else if (mode == 1) {
            tv_speak_mode.setText(R.string.ipc_speak_bothway);
        } else {
            tv_speak_mode.setText(R.string.ipc_speak_bothway);
            PreferenceUtils.putInt(this, "speak_set", 1);
        }
    }

    @OnClick(R.id.ll_speak_mode)
    public void setSpeakMode() {
        Intent intent = new Intent(this, SpeakModeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("devId", devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding the views and dropping the device listener stops later DP updates from
        // reaching this destroyed screen.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Each case compares the new state with the last device-reported value, so only user
        // toggles send commands, not setChecked calls driven by device data. The field itself
        // waits for the next device report.
        switch (view.getId()) {
            case R.id.switch_status_light:
                if (isChecked != isStatusLight) {
                    // Each presenter call runs on its own new thread; its outcome comes back
                    // through showResult.
                    new Thread(() -> {
                        basicFunctionSetPresenter.setIndicator(isChecked);
                        Log.e(TAG, "\u8bbe\u7f6e\u72b6\u6001\u6307\u793a\u706f\u4e3a\uff1a" + isChecked);
                    }).start();
                }
                break;
            case R.id.picture_flip:
                if (isChecked != isFlip) {
                    new Thread(() -> {
                        basicFunctionSetPresenter.setFlip(isChecked);
                        Log.e(TAG, "\u8bbe\u7f6e\u753b\u9762\u7ffb\u8f6c\u4e3a\uff1a" + isChecked);
                    }).start();
                }
                break;
            case R.id.time_mark:
                if (isChecked != isTimeMark) {
                    new Thread(() -> {
                        basicFunctionSetPresenter.setOSD(isChecked);
                        Log.e(TAG, "\u8bbe\u7f6e\u65f6\u95f4\u6c34\u5370\u4e3a\uff1a" + isChecked);
                    }).start();
                }
                break;
            case R.id.switch_ipc_private_set:
                if (isChecked != isPrivate) {
                    new Thread(() -> {
                        basicFunctionSetPresenter.setPrivate(isChecked);
                        Log.e(TAG, "\u8bbe\u7f6e\u9690\u79c1\u6a21\u5f0f\u4e3a\uff1a" + isChecked);
                    }).start();
                    // Full privacy and area privacy are mutually exclusive
                    if (isChecked){
                        new Thread(() -> {
                            basicFunctionSetPresenter.setAreaPrivate(false);
                            Log.e(TAG, "\u8bbe\u7f6e\u533a\u57df\u9690\u79c1\u6a21\u5f0f\u4e3a\uff1afalse");
                        }).start();
                    }
                }
                break;
            case R.id.switch_ipc_private_set_area:
                if (isChecked != isAreaPrivate) {
                    new Thread(() -> {
                        basicFunctionSetPresenter.setAreaPrivate(isChecked);
                        Log.e(TAG, "\u8bbe\u7f6e\u533a\u57df\u9690\u79c1\u6a21\u5f0f\u4e3a\uff1a" + isChecked);
                    }).start();
                    // Same rule from the other side: enabling area privacy also sends full privacy
                    // off.
                    if (isChecked){
                        new Thread(() -> {
                            basicFunctionSetPresenter.setPrivate(false);
                            Log.e(TAG, "\u8bbe\u7f6e\u9690\u79c1\u6a21\u5f0f\u4e3a\uff1afalse");
                        }).start();
                    }
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void showResult(String devId, String result) {
        // Null or blank results become the generic failure text before matching.
        if (result == null || result.trim().length() == 0) {
            result = getResources().getString(R.string.fail_set);
        }

        // Known error fragments are replaced by user-facing descriptions, and the first match in
        // this order wins. Unmatched text is shown as is.
        if (result.contains(getString(R.string.error_timeout))){
            result = getString(R.string.error_description_timeout);
        }else if (result.contains(getString(R.string.error_send))){
            result = getString(R.string.error_description_send);
        }else if (result.contains(getString(R.string.error_network))){
            result = getString(R.string.error_description_network);
        }else if (result.contains(getString(R.string.error_operation_failed))){
            result = getString(R.string.error_description_operation_failure);
        }

        String finalResult = result;
        // Copied into an effectively final local for the lambda, and posted to the UI thread so
        // the toast works when showResult is called from the worker threads.
        runOnUiThread(() -> showToast(finalResult));
    }


    /**
     * Boolean results are not shown on this screen.
     */
    @Override
    public void showResult(String devId, boolean isSuccess) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Format progress has no view on this screen.
     */
    @Override
    public void updateFormatView(int progress, String status) {

    }

    /**
     * Factory-reset results are not handled here.
     */
    @Override
    public void showResetFactoryResult(String devId, String fail, String fail1) {

    }
}
