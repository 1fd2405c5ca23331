/*
 * Shows and changes a camera's basic settings (status light, picture flip, time watermark, private
 * mode, night vision, volume, speak mode) and keeps the on-screen controls, a preference cache and
 * the device in step. onCreate reads the intent extras, builds the camera and device instances and
 * registers a data-point listener, creates the presenter, then fills the view first from cached
 * preference values and then from live device queries. A switch change is sent through the
 * presenter on a background thread only when it differs from the cached value. The presenter's
 * showResult callbacks either store the confirmed state or re-query the device and show an error.
 * Message 2060 on the handler hides the loading indicator and is also posted with a 30-second
 * delay as a timeout.
 */
package com.tuya.smart.android.demo.camera;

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
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.camera.presenter.BasicFunctionSetPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuyasmart.camera.devicecontrol.ITuyaCameraDevice;
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as the presenter's ISettingView and as the single checked-change listener for all four
 * switches, which onCheckedChanged tells apart by view id.
 */
public class BasicFunctionSettingActivity extends BaseActivity implements ISettingView, CompoundButton.OnCheckedChangeListener {


    public static final String TAG = BasicFunctionSettingActivity.class.getSimpleName();

    /**
     * The volume picker's submit callback reads the chosen volume from this list by the selected
     * index.
     */
    private ArrayList<Integer> volumeItems = new ArrayList<>();


    @BindView(R.id.volume_seekbar)
    AppCompatSeekBar volume_seekbar;

    private BasicFunctionSetPresenter basicFunctionSetPresenter;

    @BindView(R.id.switch_status_light)
    Switch switch_status_light;
    @BindView(R.id.picture_flip)
    Switch picture_flip;
    @BindView(R.id.time_mark)
    Switch time_mark;
    @BindView(R.id.switch_ipc_private_set)
    Switch switch_ipc_private_set;
    @BindView(R.id.tv_infrared)
    TextView tv_infrared;
    @BindView(R.id.tv_speak_mode)
    TextView tv_speak_mode;
    @BindView(R.id.tv_volume)
    TextView tv_volume;

    @BindView(R.id.ll_basic)
    LinearLayout ll_basic;

    @BindView(R.id.ll_infrared)
    LinearLayout ll_infrared;

    @BindView(R.id.ll_volume)
    LinearLayout ll_volume;

    @BindView(R.id.ll_infrared_set)
    RelativeLayout ll_infrared_set;

    /**
     * Camera control instance for devId, used for every support check and data-point query here
     * and released in onDestroy.
     */
    private ITuyaCameraDevice mTuyaCameraDevice;
    private String devId;
    private OptionsPickerView volumePickerView;

    /**
     * Last known volume, written by the seek bar, the picker, hanlderVolume and updateFormatView,
     * and saved to preferences when showResult reports id "246".
     */
    private int volume = 0;

    private Unbinder unbinder;
    /**
     * Defaults to -1 when the extra is missing; a role of 0 keeps the basic and infrared sections
     * hidden and skips the initial device reads.
     */
    private int role;
    private String fwVersion;
    private int devType;
    private IThingDevice iTuyaDevice;
    /**
     * These keys are matched against the map passed to onDpUpdate, while the query methods below
     * use numeric id strings instead.
     */
    private static final String DP_INDICATOR = "basic_indicator";
    private static final String DP_FLIP = "basic_flip";
    private static final String DP_OSD = "basic_osd";
    private static final String DP_PRIVATE = "basic_private";
    private static final String DP_VOLUME = "ao_volume";
    private static final String DP_NIGHT = "basic_nightvision";

    private FamilySpHelper familySpHelper;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread during construction, so hideLoading runs on the UI thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 2060 is posted right after some device reads, after each error result, and with a
            // 30000 ms delay as a fallback, so the loading indicator always has a way to close.
            if (msg.what == 2060) {
                hideLoading();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_basic_function_setting);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        // The order matters: initPresenter needs mTuyaCameraDevice from initDeviceControl, and
        // initView calls into the presenter.
        initDeviceControl();
        initPresenter();
        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_basic_set));
    }

    private void initDeviceControl() {
        // Integer extras fall back to -1 and string extras to null when the launching intent omits
        // them.
        devId = getIntent().getStringExtra("devId");
        devType = getIntent().getIntExtra("device_type", -1);
        fwVersion = getIntent().getStringExtra("fwVersion");
        role = getIntent().getIntExtra("role", -1);
        mTuyaCameraDevice = TuyaCameraDeviceControlSDK.getCameraDeviceInstance(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        try {
            iTuyaDevice.registerDeviceListener(new IDeviceListener() {
                @Override
                public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                    try {
                        Log.d(TAG,"onDpUpdate: "+ dpStr.toString());
                        if (dpStr.containsKey(DP_FLIP)){
                            // A non-boolean value throws ClassCastException here, which the catch
                            // below absorbs so that the rest of the update is skipped.
                            boolean flip = (boolean) dpStr.get(DP_FLIP);
                            PreferenceUtils.putString(BasicFunctionSettingActivity.this,"picture_flip",String.valueOf(flip));
                            picture_flip.setChecked(flip);
                            handler.sendEmptyMessage(2060);
                        }else if (dpStr.containsKey(DP_OSD)){
                            boolean osd = (boolean) dpStr.get(DP_OSD);
                            PreferenceUtils.putString(BasicFunctionSettingActivity.this,"time_mark",String.valueOf(osd));
                            time_mark.setChecked(osd);
                            handler.sendEmptyMessage(2060);
                        }else if (dpStr.containsKey(DP_INDICATOR)){
                            boolean indicator = (boolean) dpStr.get(DP_INDICATOR);
                            PreferenceUtils.putString(BasicFunctionSettingActivity.this,"switch_status_light",String.valueOf(indicator));
                            switch_status_light.setChecked(indicator);
                            handler.sendEmptyMessage(2060);
                        }else if (dpStr.containsKey(DP_PRIVATE)){
                            boolean privatemode = (boolean) dpStr.get(DP_PRIVATE);
                            PreferenceUtils.putString(BasicFunctionSettingActivity.this,"switch_ipc_private_set",String.valueOf(privatemode));
                            switch_ipc_private_set.setChecked(privatemode);
                            handler.sendEmptyMessage(2060);
                        }else if (dpStr.containsKey(DP_NIGHT)){
                            // The last character picks the label: a value ending in "0", "1" or
                            // "2" shows entry 0, 1 or 2 of ipc_infrared_modes, and any other
                            // ending leaves the text unchanged.
                            String nightModel = (String) dpStr.get(DP_NIGHT);
                            PreferenceUtils.putString(BasicFunctionSettingActivity.this,"tv_infrared",nightModel);
                            if (nightModel.endsWith("0")){
                                tv_infrared.setText(BasicFunctionSettingActivity.this.getResources().getStringArray(R.array.ipc_infrared_modes)[0]);
                            }else if (nightModel.endsWith("1")){
                                tv_infrared.setText(BasicFunctionSettingActivity.this.getResources().getStringArray(R.array.ipc_infrared_modes)[1]);
                            }else if (nightModel.endsWith("2")){
                                tv_infrared.setText(BasicFunctionSettingActivity.this.getResources().getStringArray(R.array.ipc_infrared_modes)[2]);
                            }
                        }else if (dpStr.containsKey(DP_VOLUME)){
                            // This local shadows the volume field, so only the preference, label
                            // and seek bar take the new value.
                            int volume = (int) dpStr.get(DP_VOLUME);
                            PreferenceUtils.putInt(BasicFunctionSettingActivity.this,"ipc_volume_set",volume);
                            tv_volume.setText(volume+"");
                            volume_seekbar.setProgress(volume);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initPresenter() {
        basicFunctionSetPresenter = new BasicFunctionSetPresenter(this, mTuyaCameraDevice);
    }

    private void initView() {
        // For a shared device all three sections are hidden, no loading is shown, and no switch
        // listeners are attached.
        if (SettingActivity.isShare) {
            ll_basic.setVisibility(View.GONE);
            ll_infrared.setVisibility(View.GONE);
            ll_volume.setVisibility(View.GONE);
        } else {
            // Cleared either by a 2060 message from hanlderPrivate or by the 30-second timeout
            // posted at the end of this branch.
            showLoading();
            if (role == 0) {
                ll_basic.setVisibility(View.GONE);
                ll_infrared.setVisibility(View.GONE);
            } else {
                ll_basic.setVisibility(View.VISIBLE);
                ll_infrared.setVisibility(View.VISIBLE);
                //画面音量
                hanlderVolume();
                //状态指示灯
                hanlderIndicator();
                //画面翻转
                hanlerFlip();
                //时间水印
                hanlderOSD();
                //私密模式
                hanlderPrivate();

                // Listeners are attached only after the hanlder methods have called setChecked, so
                // the initial state does not reach onCheckedChanged.
                switch_status_light.setOnCheckedChangeListener(this);
                picture_flip.setOnCheckedChangeListener(this);
                time_mark.setOnCheckedChangeListener(this);
                switch_ipc_private_set.setOnCheckedChangeListener(this);
            }

            // Baby Pro devices show the volume row for any role except 0.
            if (devType == CommonDeviceDebugPresenter.BABY_PRO_DEVICE) {
                if (role == 0) {

                } else {
                    ll_volume.setVisibility(View.VISIBLE);
                }
            }

            if (devType == CommonDeviceDebugPresenter.BABY_DEVICE) {
                if (role == 0) {

                } else {
                    try {
                        // The major version is the text before the first dot: "2.3.1" gives 2,
                        // which is above 1, so volume is shown, while "1.9" gives 1 and keeps it
                        // hidden. A version with no dot or a null version throws, the catch logs
                        // it and visibility is left unchanged.
                        String substring = fwVersion.substring(0, fwVersion.indexOf("."));
                        int fwVersionInt = Integer.parseInt(substring);
                        if (fwVersionInt > 1) {
                            ll_volume.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Timeout: hides loading after 30 seconds even if the device never answers.
            handler.sendEmptyMessageDelayed(2060, 30000);
        }
        // The helper must exist before getSpeakMode runs, here and in onResume, which always
        // follows onCreate.
        familySpHelper = new FamilySpHelper();
        getSpeakMode();

        // Dragging only updates the label; the new volume is sent once, when the finger is lifted.
        volume_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volume = seekBar.getProgress();
                tv_volume.setText(volume + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                volume = seekBar.getProgress();
                tv_volume.setText(volume + "");
                basicFunctionSetPresenter.setVolume(devId, volume);
            }
        });

        // On submit the chosen list item becomes the volume field, label and seek bar position,
        // and is sent to the device.
        volumePickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            volume = volumeItems.get(options1);
            tv_volume.setText(volume + "");
            volume_seekbar.setProgress(volume);
            basicFunctionSetPresenter.setVolume(devId, volume);
        })
                .setContentTextSize(22)
                .setDividerColor(getResources().getColor(R.color.lux_gray_phone))
                .setSelectOptions(volume - 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setLineSpacingMultiplier(2.0f)
                .setCancelColor(getResources().getColor(R.color.lux_black))
                .setSubmitColor(getResources().getColor(R.color.lux_time_blue))
                .setTextColorCenter(getResources().getColor(R.color.green_baby))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(Color.TRANSPARENT)

                .setOptionsSelectChangeListener((options1, option2, options3) -> {

                }).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read each time the screen returns to the foreground, including after the speak-mode
        // and infrared screens opened from here close.
        getSpeakMode();
        getInfrared();
    }

    @OnClick(R.id.ll_infrared_set)
    public void onClickSetInfrared(){
        Intent intent = new Intent(this, InfraredSettingActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target activity in the
        // task instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("devId", devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /*
     * 获取红外LED灯状态
     * */
    private void getInfrared() {
        // A null answer leaves the label untouched; otherwise the same last-character mapping as
        // in onDpUpdate applies.
        String nightModel = mTuyaCameraDevice.queryStringCurrentCameraDps("108");
        if (nightModel == null)
            return;
        if (nightModel.endsWith("0")){
            tv_infrared.setText(BasicFunctionSettingActivity.this.getResources().getStringArray(R.array.ipc_infrared_modes)[0]);
        }else if (nightModel.endsWith("1")){
            tv_infrared.setText(BasicFunctionSettingActivity.this.getResources().getStringArray(R.array.ipc_infrared_modes)[1]);
        }else if (nightModel.endsWith("2")){
            tv_infrared.setText(BasicFunctionSettingActivity.this.getResources().getStringArray(R.array.ipc_infrared_modes)[2]);
        }
    }

    private void getSpeakMode() {
        // 0 shows single-way and 1 shows both-way; any other value also shows both-way and stores
        // 1 under "speak_set".
        int speakMode = familySpHelper.getCurrentDevSpeakMode(devId);
        if (speakMode == 0) {
            tv_speak_mode.setText(R.string.ipc_speak_single);
        } else if (speakMode == 1) {
            tv_speak_mode.setText(R.string.ipc_speak_bothway);
        } else {
            tv_speak_mode.setText(R.string.ipc_speak_bothway);
            PreferenceUtils.putInt(this, "speak_set", 1);
        }
    }

    private void hanlderPrivate() {
        try {
            // Runs only when the camera supports id "105". The cached string is shown first, then
            // the live value overwrites both the cache and the switch. If reading the cache
            // throws, the catch logs it and the live query is skipped.
            if (mTuyaCameraDevice.isSupportCameraDps("105")) {
                String privateStr = PreferenceUtils.getString(this, "switch_ipc_private_set");
                Log.d(TAG, "PreferenceUtils privateStr: " + privateStr);
                if (privateStr.equals("true")) {
                    switch_ipc_private_set.setChecked(true);
                } else {
                    switch_ipc_private_set.setChecked(false);
                }

                boolean DpBasicPrivate = mTuyaCameraDevice.queryBooleanCameraDps("105");
                Log.d(TAG, "DpBasicPrivate: " + DpBasicPrivate);
                PreferenceUtils.putString(this, "switch_ipc_private_set", DpBasicPrivate + "");
                switch_ipc_private_set.setChecked(DpBasicPrivate);

                // Among the initial device reads, only this one hides the loading indicator;
                // otherwise the 30-second timeout does it.
                handler.sendEmptyMessage(2060);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void hanlderVolume() {
        // Shows the cached volume at once and asks the presenter for the live value, which
        // updateFormatView applies with id 0.
        volume = PreferenceUtils.getInt(this, "ipc_volume_set");
        tv_volume.setText(volume + "");
        volume_seekbar.setProgress(volume);
        basicFunctionSetPresenter.getVolume(devId);
    }

    private void hanlderIndicator() {
        try {
            // Same cache-then-device pattern as hanlderPrivate, for id "101", but without hiding
            // the loading indicator.
            if (mTuyaCameraDevice.isSupportCameraDps("101")) {
                String statusLightStr = PreferenceUtils.getString(this, "switch_status_light");
                Log.d(TAG, "hanlderIndicator  statusLightStr: " + statusLightStr);
                if (statusLightStr.equals("true")) {
                    switch_status_light.setChecked(true);
                } else {
                    switch_status_light.setChecked(false);
                }

                boolean isStatusLight = mTuyaCameraDevice.queryBooleanCameraDps("101");
                Log.d(TAG, "hanlderIndicator  isStatusLight: " + isStatusLight);
                PreferenceUtils.putString(BasicFunctionSettingActivity.this, "switch_status_light", isStatusLight + "");
                switch_status_light.setChecked(isStatusLight);

            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void hanlerFlip() {
        try {
            // Same cache-then-device pattern for id "103".
            if (mTuyaCameraDevice.isSupportCameraDps("103")) {
                String flipStr = PreferenceUtils.getString(this, "picture_flip");
                Log.d(TAG, "hanlerFlip  flipStr: " + flipStr);
                if (flipStr.equals("true")) {
                    picture_flip.setChecked(true);
                } else {
                    picture_flip.setChecked(false);
                }

                boolean isFlip = mTuyaCameraDevice.queryBooleanCameraDps("103");
                Log.d(TAG, "hanlerFlip: " + isFlip);
                PreferenceUtils.putString(this, "picture_flip", isFlip + "");
                picture_flip.setChecked(isFlip);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void hanlderOSD() {
        try {
            // Same cache-then-device pattern for id "104".
            if (mTuyaCameraDevice.isSupportCameraDps("104")) {
                String timeMarkStr = PreferenceUtils.getString(this, "time_mark");
                Log.d(TAG, "hanlderOSD  timeMarkStr: " + timeMarkStr);
                if (timeMarkStr.equals("true")) {
                    time_mark.setChecked(true);
                } else {
                    time_mark.setChecked(false);
                }

                boolean isOSD = mTuyaCameraDevice.queryBooleanCameraDps("104");
                Log.d(TAG, "hanlderOSD: " + isOSD);
                PreferenceUtils.putString(this, "time_mark", isOSD + "");
                time_mark.setChecked(isOSD);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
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
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mTuyaCameraDevice != null) {
            mTuyaCameraDevice.onDestroy();
        }
        if (iTuyaDevice != null)
            iTuyaDevice.unRegisterDevListener();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_status_light:
                Log.d(TAG, "switch_status_light onCheckedChanged checked:" + String.valueOf(isChecked) + " preference:" + PreferenceUtils.getString(this, "switch_status_light"));
                if (!String.valueOf(isChecked).equals(PreferenceUtils.getString(this, "switch_status_light"))) {
                    showLoading();
                    handler.sendEmptyMessageDelayed(2060, 30000);
                    // The presenter call runs off the main thread; its result comes back through
                    // showResult.
                    new Thread(() -> {
                        //指示灯
                        basicFunctionSetPresenter.setIndicator(isChecked);
                        Log.e(TAG, "设置状态指示灯为：" + isChecked);
                    }).start();

                }
                break;

            case R.id.picture_flip:
                Log.d(TAG, "picture_flip onCheckedChanged checked:" + String.valueOf(isChecked) + " preference:" + PreferenceUtils.getString(this, "picture_flip"));
                if (!String.valueOf(isChecked).equals(PreferenceUtils.getString(this, "picture_flip"))) {
                    showLoading();
                    handler.sendEmptyMessageDelayed(2060, 30000);
                    new Thread(() -> {
                        basicFunctionSetPresenter.setFlip(isChecked);
                        Log.e(TAG, "设置画面翻转为：" + isChecked);
                    }).start();
                }
                break;

            case R.id.time_mark:
                Log.d(TAG, " time_mark onCheckedChanged checked:" + String.valueOf(isChecked) + " preference:" + PreferenceUtils.getString(this, "time_mark"));
                if (!String.valueOf(isChecked).equals(PreferenceUtils.getString(this, "time_mark"))) {
                    showLoading();
                    handler.sendEmptyMessageDelayed(2060, 30000);
                    new Thread(() -> {
                        basicFunctionSetPresenter.setOSD(isChecked);
                        Log.e(TAG, "设置时间水印为：" + isChecked);
                    }).start();
                }
                break;

            case R.id.switch_ipc_private_set:
                Log.d(TAG, "switch_ipc_private_set onCheckedChanged checked:" + String.valueOf(isChecked) + " preference:" + PreferenceUtils.getString(this, "switch_ipc_private_set"));
                if (!String.valueOf(isChecked).equals(PreferenceUtils.getString(this, "switch_ipc_private_set"))) {
                    showLoading();
                    handler.sendEmptyMessageDelayed(2060, 30000);
                    new Thread(() -> {
                        basicFunctionSetPresenter.setPrivate(isChecked);
                        Log.e(TAG, "设置隐私模式为：" + isChecked);
                    }).start();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showResult(String dpId, boolean isSuccess) {

        if ("101".equals(dpId)) {
            PreferenceUtils.putString(this, "switch_status_light", switch_status_light.isChecked() + "");

        } else if ("103".equals(dpId)) {
            if (picture_flip.isChecked()) {
                TuyaSmartApp.isFlip = true;
            } else {
                TuyaSmartApp.isFlip = false;
            }
            PreferenceUtils.putString(this, "picture_flip", picture_flip.isChecked() + "");

        } else if ("104".equals(dpId)) {
            PreferenceUtils.putString(this, "time_mark", time_mark.isChecked() + "");

        } else if ("105".equals(dpId)) {
            if (isSuccess) {
                showToast(R.string.ipc_private_set_success);
            }else {
                showToast(R.string.ipc_private_set_fail);
            }
            PreferenceUtils.putString(this, "switch_ipc_private_set", switch_ipc_private_set.isChecked() + "");
        } else if ("246".equals(dpId)) {
            PreferenceUtils.putInt(this, "ipc_volume_set", volume);
        }

    }

    @Override
    public void showResult(String dpId, String errorMsg) {

        if (errorMsg == null || errorMsg.trim().length() == 0) {
            // A null or blank message falls back to the generic failure text.
            errorMsg = getResources().getString(R.string.fail_set);
        }

        runOnUiThread(() -> {
            if ("101".equals(dpId)) {
                hanlderIndicator();
            } else if ("103".equals(dpId)) {
                hanlerFlip();
            } else if ("104".equals(dpId)) {
                hanlderOSD();
            } else if ("105".equals(dpId)) {
                hanlderPrivate();
            } else if ("246".equals(dpId)) {
                hanlderVolume();
            }
        });
        // Checked in order and the first substring match wins, replacing the raw message with a
        // fuller description; a message matching none is shown as it is.
        if (errorMsg.contains(getString(R.string.error_timeout))) {
            errorMsg = getString(R.string.error_description_timeout);
        } else if (errorMsg.contains(getString(R.string.error_send))) {
            errorMsg = getString(R.string.error_description_send);
        } else if (errorMsg.contains(getString(R.string.error_network))) {
            errorMsg = getString(R.string.error_description_network);
        } else if (errorMsg.contains(getString(R.string.error_operation_failed))) {
            errorMsg = getString(R.string.error_description_operation_failure);
        }
        handler.sendEmptyMessage(2060);
        // The lambda needs an effectively final copy of the reassigned message.
        String finalErrorMsg = errorMsg;
        runOnUiThread(() -> showToast(finalErrorMsg));
    }

    @Override
    public void updateFormatView(int dpId, String dpValue) {
        if (dpId == 0) {
            try {
                if (!(volume + "").equals(dpValue)) {
                    tv_volume.setText(dpValue);
                    volume_seekbar.setProgress(volume = Integer.valueOf(dpValue));
                }
                PreferenceUtils.putInt(this, "ipc_volume_set", Integer.valueOf(dpValue));
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void showResetFactoryResult(String dpId, String value, String errorMsg) {

    }

    @Override
    public Context getContext() {
        return this;
    }

}
