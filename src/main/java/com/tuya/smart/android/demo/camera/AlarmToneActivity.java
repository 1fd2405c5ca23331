/*
 * Shows four alarm-tone choices for one camera, marks the current one with a check icon, and
 * writes a new choice to the device when a row is tapped. The device id comes from the launching
 * intent and is used to build the two device handles that the presenter receives. The last known
 * choice is cached in preferences under "tv_voice_select", and each redraw picks the checked icon
 * from the last character of that string. Writes start on a new thread, and the presenter reports
 * back through updateFormatView and the two showResult methods.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.camera.presenter.AlarmTonePresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

/**
 * Selects the camera's alarm tone.
 */
public class AlarmToneActivity extends BaseActivity implements ISettingView, View.OnClickListener {

    public static final String TAG = "AlarmToneActivity";

    /**
     * Read from the intent extra "devId"; the SDK handles and the getDPS request all use it.
     */
    private String devId;

    /**
     * Both device handles are released in onDestroy.
     */
    private IThingIPCDpHelper mTuyaCameraDevice;
    private IThingDevice iTuyaDevice;
    private AlarmTonePresenter alarmTonePresenter;
    private Unbinder unbinder;
    /**
     * Key for the getDPS read and for matching failure callbacks in showResult; onClick writes to
     * the same key as a literal.
     */
    public static final String ALARM_TONE = "233";
    /**
     * Each row layout is a click target, and the ck_ image with the same suffix shows whether that
     * row is the current choice.
     */
    @BindView(R.id.rl_close)
    LinearLayout rl_close;
    @BindView(R.id.rl_welcome)
    LinearLayout rl_welcome;
    @BindView(R.id.rl_keep)
    LinearLayout rl_keep;
    @BindView(R.id.rl_private)
    LinearLayout rl_private;
    @BindView(R.id.ck_close)
    ImageView ck_close;
    @BindView(R.id.ck_welcome)
    ImageView ck_welcome;
    @BindView(R.id.ck_keep)
    ImageView ck_keep;
    @BindView(R.id.ck_private)
    ImageView ck_private;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_alarm_tone_set);
        // Binding must come before initView, which reads the injected row and check fields.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        // Device handles must exist before initPresenter passes them on, and the presenter must
        // exist before initView, whose handlerAlarmTone calls getDPS.
        initDeviceControl();
        initPresenter();
        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_cry_voice_select));
    }

    private void initDeviceControl() {
        // getStringExtra returns null when the extra is absent, and that null goes unchanged to
        // both factories.
        devId = getIntent().getStringExtra("devId");
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
    }

    private void initPresenter() {
        alarmTonePresenter = new AlarmTonePresenter(this, mTuyaCameraDevice, iTuyaDevice);
    }

    private void initView() {
        handlerAlarmTone();
        rl_close.setOnClickListener(this);
        rl_welcome.setOnClickListener(this);
        rl_keep.setOnClickListener(this);
        rl_private.setOnClickListener(this);
    }

    /**
     * Draws the cached choice at once, then requests the live value from the device through the
     * presenter.
     */
    private void handlerAlarmTone() {
        try {
            String voiceSelect = PreferenceUtils.getString(this, "tv_voice_select");
            // Only the last character is matched, so a cached "2" checks the keep row; a value
            // ending in any other character leaves all four icons as they were.
            if (voiceSelect.endsWith("0")) {
                ck_close.setImageResource(R.drawable.ic_photoalbum_select);
                ck_welcome.setImageResource(R.drawable.ic_photoalbum);
                ck_keep.setImageResource(R.drawable.ic_photoalbum);
                ck_private.setImageResource(R.drawable.ic_photoalbum);
            } else if (voiceSelect.endsWith("1")) {
                ck_close.setImageResource(R.drawable.ic_photoalbum);
                ck_welcome.setImageResource(R.drawable.ic_photoalbum_select);
                ck_keep.setImageResource(R.drawable.ic_photoalbum);
                ck_private.setImageResource(R.drawable.ic_photoalbum);
            } else if (voiceSelect.endsWith("2")) {
                ck_close.setImageResource(R.drawable.ic_photoalbum);
                ck_welcome.setImageResource(R.drawable.ic_photoalbum);
                ck_keep.setImageResource(R.drawable.ic_photoalbum_select);
                ck_private.setImageResource(R.drawable.ic_photoalbum);
            } else if (voiceSelect.endsWith("3")) {
                ck_close.setImageResource(R.drawable.ic_photoalbum);
                ck_welcome.setImageResource(R.drawable.ic_photoalbum);
                ck_keep.setImageResource(R.drawable.ic_photoalbum);
                ck_private.setImageResource(R.drawable.ic_photoalbum_select);
            }
            // If reading the preference or drawing throws, the catch also skips this device
            // request.
            alarmTonePresenter.getDPS(ALARM_TONE, devId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Each row writes its index, 0 to 3, on a new thread so the call stays off the UI thread;
        // icons are not changed here but only when the presenter calls back.
        switch (v.getId()) {
            case R.id.rl_close:
                new Thread(() -> alarmTonePresenter.setIntDPS("233", 0)).start();
                break;
            case R.id.rl_welcome:
                new Thread(() -> alarmTonePresenter.setIntDPS("233", 1)).start();
                break;
            case R.id.rl_keep:
                new Thread(() -> alarmTonePresenter.setIntDPS("233", 2)).start();
                break;
            case R.id.rl_private:
                new Thread(() -> alarmTonePresenter.setIntDPS("233", 3)).start();
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Unbinding clears the view fields; the null checks guard handles that were never created.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (mTuyaCameraDevice != null) {
            mTuyaCameraDevice.onDestroy();
        }

        if (null != iTuyaDevice) {
            iTuyaDevice.onDestroy();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showResult(String msgCode, boolean isCameraSettingDp) {
        String voiceSelect = PreferenceUtils.getString(this, "tv_voice_select");
        if (voiceSelect.endsWith("0")) {
            ck_close.setImageResource(R.drawable.ic_photoalbum_select);
            ck_welcome.setImageResource(R.drawable.ic_photoalbum);
            ck_keep.setImageResource(R.drawable.ic_photoalbum);
            ck_private.setImageResource(R.drawable.ic_photoalbum);
        } else if (voiceSelect.endsWith("1")) {
            ck_close.setImageResource(R.drawable.ic_photoalbum);
            ck_welcome.setImageResource(R.drawable.ic_photoalbum_select);
            ck_keep.setImageResource(R.drawable.ic_photoalbum);
            ck_private.setImageResource(R.drawable.ic_photoalbum);
        } else if (voiceSelect.endsWith("2")) {
            ck_close.setImageResource(R.drawable.ic_photoalbum);
            ck_welcome.setImageResource(R.drawable.ic_photoalbum);
            ck_keep.setImageResource(R.drawable.ic_photoalbum_select);
            ck_private.setImageResource(R.drawable.ic_photoalbum);
        } else if (voiceSelect.endsWith("3")) {
            ck_close.setImageResource(R.drawable.ic_photoalbum);
            ck_welcome.setImageResource(R.drawable.ic_photoalbum);
            ck_keep.setImageResource(R.drawable.ic_photoalbum);
            ck_private.setImageResource(R.drawable.ic_photoalbum_select);
        }
    }

    @Override
    public void showResult(String msgCode, String errorMsg) {
        // A null or blank message falls back to the generic fail_set text before the keyword
        // mapping below.
        if (errorMsg == null || errorMsg.trim().length() == 0) {
            errorMsg = getResources().getString(R.string.fail_set);
        }
        // A failure for the alarm-tone key redraws the icons from the cache and re-requests the
        // device value through handlerAlarmTone.
        if (msgCode.equals(ALARM_TONE)) {
            handlerAlarmTone();
        }

        // The first matching keyword wins: a message containing both the timeout and the network
        // texts becomes the timeout description, and an unmatched message is shown as it is.
        if (errorMsg.contains(getString(R.string.error_timeout))) {
            errorMsg = getString(R.string.error_description_timeout);
        } else if (errorMsg.contains(getString(R.string.error_send))) {
            errorMsg = getString(R.string.error_description_send);
        } else if (errorMsg.contains(getString(R.string.error_network))) {
            errorMsg = getString(R.string.error_description_network);
        } else if (errorMsg.contains(getString(R.string.error_operation_failed))) {
            errorMsg = getString(R.string.error_description_operation_failure);
        }
        // errorMsg is reassigned above, so the lambda captures this final copy; runOnUiThread
        // shows the toast on the UI thread whatever thread made this call.
        String message = errorMsg;
        runOnUiThread(() -> showToast(message));
    }

    @Override
    public void updateFormatView(int messageType, String objMsg) {
        if (messageType == 0) {
            try {
                // Icons are redrawn only when objMsg differs from the cached value, which was
                // already drawn, and the cache is then overwritten either way. A null objMsg makes
                // equals false and endsWith throw, so the catch logs it and the cache stays
                // unchanged.
                if (!PreferenceUtils.getString(this, "tv_voice_select").equals(objMsg)) {
                    if (objMsg.endsWith("0")) {
                        ck_close.setImageResource(R.drawable.ic_photoalbum_select);
                        ck_welcome.setImageResource(R.drawable.ic_photoalbum);
                        ck_keep.setImageResource(R.drawable.ic_photoalbum);
                        ck_private.setImageResource(R.drawable.ic_photoalbum);
                    } else if (objMsg.endsWith("1")) {
                        ck_close.setImageResource(R.drawable.ic_photoalbum);
                        ck_welcome.setImageResource(R.drawable.ic_photoalbum_select);
                        ck_keep.setImageResource(R.drawable.ic_photoalbum);
                        ck_private.setImageResource(R.drawable.ic_photoalbum);
                    } else if (objMsg.endsWith("2")) {
                        ck_close.setImageResource(R.drawable.ic_photoalbum);
                        ck_welcome.setImageResource(R.drawable.ic_photoalbum);
                        ck_keep.setImageResource(R.drawable.ic_photoalbum_select);
                        ck_private.setImageResource(R.drawable.ic_photoalbum);
                    } else if (objMsg.endsWith("3")) {
                        ck_close.setImageResource(R.drawable.ic_photoalbum);
                        ck_welcome.setImageResource(R.drawable.ic_photoalbum);
                        ck_keep.setImageResource(R.drawable.ic_photoalbum);
                        ck_private.setImageResource(R.drawable.ic_photoalbum_select);
                    }
                }
                PreferenceUtils.putString(this, "tv_voice_select", objMsg);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void showResetFactoryResult(String formatView, String msgCode, String errorMsg) {

    }

}
