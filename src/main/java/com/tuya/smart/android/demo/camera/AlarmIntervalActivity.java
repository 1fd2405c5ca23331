/*
 * Lets the user pick one of three alarm intervals (1, 3 or 5) for a camera and keeps three tick
 * icons in step with it. onCreate binds the views, builds an IPC data-point helper and a device
 * instance for the devId extra, and hands both to AlarmIntervalPresenter. It then paints the ticks
 * from the interval cached in preferences under tv_alarm_interval and asks the presenter for the
 * MOTION_INTERVAL data point. A tap sends the chosen value on a new thread, and the ISettingView
 * callbacks repaint from the cache, store a fetched value or turn an error into a toast. onDestroy
 * releases the bindings and both device objects.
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
import com.tuya.smart.android.demo.camera.presenter.AlarmIntervalPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

public class AlarmIntervalActivity extends BaseActivity implements ISettingView, View.OnClickListener {
    public static final String TAG = "AlarmIntervalActivity";

    /**
     * Data-point code used both to fetch and to write the interval, and compared with the dps
     * argument of the error callback.
     */
    public static final String MOTION_INTERVAL = "133";
    @BindView(R.id.rl_one)
    LinearLayout rl_one;
    @BindView(R.id.rl_three)
    LinearLayout rl_three;
    @BindView(R.id.rl_five)
    LinearLayout rl_five;

    @BindView(R.id.ck_one)
    ImageView ck_one;
    @BindView(R.id.ck_three)
    ImageView ck_three;
    @BindView(R.id.ck_five)
    ImageView ck_five;

    /**
     * Both device objects are created in initDeviceControl from the same devId, handed to the
     * presenter, and released in onDestroy.
     */
    private IThingIPCDpHelper mTuyaCameraDevice;
    private IThingDevice iTuyaDevice;
    private AlarmIntervalPresenter alarmIntervalPresenter;

    private String devId;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_alarm_interval_set);
        // Runs after setContentView so the views can be found, and before initView, which sets
        // listeners on them and changes their images.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        // Order matters: the presenter is built from the device objects, and initView already
        // calls the presenter.
        initDeviceControl();
        initPresenter();
        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_alarm_interval));
    }

    private void initDeviceControl() {
        // devId comes from the launching intent, and the same id builds both device objects.
        devId = getIntent().getStringExtra("devId");
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
    }

    private void initPresenter() {
        alarmIntervalPresenter = new AlarmIntervalPresenter(this, mTuyaCameraDevice, iTuyaDevice);
    }

    private void initView() {
        handlerAlarmInterval();
        rl_one.setOnClickListener(this);
        rl_three.setOnClickListener(this);
        rl_five.setOnClickListener(this);
    }

    /**
     * Paints the ticks from the cached interval, then asks the presenter to fetch the value. Only
     * the last character decides: "3" ticks ck_three and clears the other two, while a value
     * ending in none of 1, 3 or 5 leaves the icons as they are. Any exception, including one from
     * the fetch, is caught and logged so screen setup carries on.
     */
    private void handlerAlarmInterval() {
        try {
            String alarmInterval = PreferenceUtils.getString(this, "tv_alarm_interval");
            // 根据缓存值判断当前页面是否要更新
            if (alarmInterval.endsWith("1")) {
                ck_one.setImageResource(R.drawable.ic_photoalbum_select);
                ck_three.setImageResource(R.drawable.ic_photoalbum);
                ck_five.setImageResource(R.drawable.ic_photoalbum);
            } else if (alarmInterval.endsWith("3")) {
                ck_one.setImageResource(R.drawable.ic_photoalbum);
                ck_three.setImageResource(R.drawable.ic_photoalbum_select);
                ck_five.setImageResource(R.drawable.ic_photoalbum);
            } else if (alarmInterval.endsWith("5")) {
                ck_one.setImageResource(R.drawable.ic_photoalbum);
                ck_three.setImageResource(R.drawable.ic_photoalbum);
                ck_five.setImageResource(R.drawable.ic_photoalbum_select);
            }
            // The fetch runs even when no branch matched.
            alarmIntervalPresenter.getDPS(MOTION_INTERVAL, devId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_five:
                new Thread(() -> alarmIntervalPresenter.setIntDPS(MOTION_INTERVAL, 5)).start();
                break;
            case R.id.rl_one:
                new Thread(() -> alarmIntervalPresenter.setIntDPS(MOTION_INTERVAL, 1)).start();
                break;
            case R.id.rl_three:
                new Thread(() -> alarmIntervalPresenter.setIntDPS(MOTION_INTERVAL, 3)).start();
                break;
            default:
                break;
        }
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
        if (iTuyaDevice != null) {
            iTuyaDevice.onDestroy();
        }
    }

    @Override
    public void showResult(String dps, boolean success) {
        String alarmInterval = PreferenceUtils.getString(this, "tv_alarm_interval");
        // 根据缓存值判断当前页面是否要更新
        if (alarmInterval.endsWith("1")) {
            ck_one.setImageResource(R.drawable.ic_photoalbum_select);
            ck_three.setImageResource(R.drawable.ic_photoalbum);
            ck_five.setImageResource(R.drawable.ic_photoalbum);
        } else if (alarmInterval.endsWith("3")) {
            ck_one.setImageResource(R.drawable.ic_photoalbum);
            ck_three.setImageResource(R.drawable.ic_photoalbum_select);
            ck_five.setImageResource(R.drawable.ic_photoalbum);
        } else if (alarmInterval.endsWith("5")) {
            ck_one.setImageResource(R.drawable.ic_photoalbum);
            ck_three.setImageResource(R.drawable.ic_photoalbum);
            ck_five.setImageResource(R.drawable.ic_photoalbum_select);
        }
    }

    @Override
    public void showResult(String dps, String error) {
        if (error == null || error.trim().length() == 0) {
            error = getResources().getString(R.string.fail_set);
        }
        if (dps.equals(MOTION_INTERVAL)) {
            handlerAlarmInterval();
        }
        if (error.contains(getString(R.string.error_timeout))) {
            error = getString(R.string.error_description_timeout);
        } else if (error.contains(getString(R.string.error_send))) {
            error = getString(R.string.error_description_send);
        } else if (error.contains(getString(R.string.error_network))) {
            error = getString(R.string.error_description_network);
        } else if (error.contains(getString(R.string.error_operation_failed))) {
            error = getString(R.string.error_description_operation_failure);
        }
        String finalError = error;
        // Posting through runOnUiThread lets this callback be invoked from any thread. The lambda
        // needs the effectively final copy.
        runOnUiThread(() -> showToast(finalError));
    }

    @Override
    public void updateFormatView(int interval, String value) {
        if (interval == 0) {
            try {
                // 上一次的缓存值和当前返回的值是否相等
                if (!PreferenceUtils.getString(this, "tv_alarm_interval").equals(value)) {
                    // 根据缓存值判断当前页面是否要更新
                    if (value.endsWith("1")) {
                        ck_one.setImageResource(R.drawable.ic_photoalbum_select);
                        ck_three.setImageResource(R.drawable.ic_photoalbum);
                        ck_five.setImageResource(R.drawable.ic_photoalbum);
                    } else if (value.endsWith("3")) {
                        ck_one.setImageResource(R.drawable.ic_photoalbum);
                        ck_three.setImageResource(R.drawable.ic_photoalbum_select);
                        ck_five.setImageResource(R.drawable.ic_photoalbum);
                    } else if (value.endsWith("5")) {
                        ck_one.setImageResource(R.drawable.ic_photoalbum);
                        ck_three.setImageResource(R.drawable.ic_photoalbum);
                        ck_five.setImageResource(R.drawable.ic_photoalbum_select);
                    }
                }
                PreferenceUtils.putString(this, "tv_alarm_interval", value);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void showResetFactoryResult(String dps, String value, String show) {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
