/*
 * Lets the user pick low, medium or high motion-detection sensitivity for a device and shows the
 * choice with three tick icons. On create it reads data point "106" from the SDK's cached
 * DeviceBean to paint the ticks, set the static position and store the value under
 * tv_remind_function_sets. A tap on a different level updates position and the ticks at once, and
 * sends the level through AlarmSensPresenter on a new thread. A success callback stores position
 * in preferences, while an error re-reads the device value and shows a toast. onDestroy releases
 * the bindings and the device instance.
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

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.camera.presenter.AlarmSensPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.Map;

public class AlarmSensitivityActivity extends BaseActivity implements ISettingView, View.OnClickListener {

    public static final String TAG = "AlarmSensitivityActivity";

    /**
     * Selected level: 0, 1 or 2. Being static, it is shared by every instance of this activity and
     * keeps its value after one closes. handlerAlarmSen overwrites it only when the data point is
     * present and parses.
     */
    private static int position;

    @BindView(R.id.rl_low)
    LinearLayout rl_low;
    @BindView(R.id.rl_medium)
    LinearLayout rl_medium;
    @BindView(R.id.rl_high)
    LinearLayout rl_high;

    @BindView(R.id.ck_low)
    ImageView ck_low;
    @BindView(R.id.ck_medium)
    ImageView ck_medium;
    @BindView(R.id.ck_high)
    ImageView ck_high;

    private IThingDevice mTuyaCameraDevice;
    private AlarmSensPresenter alarmSensPresenter;

    private String devId;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_alarm_sen_set);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initDeviceControl();
        initPresenter();
        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_move_remind_sensitivity_set));
    }

    private void initDeviceControl() {
        devId = getIntent().getStringExtra("devId");
        // One device instance serves both the presenter and the cleanup in onDestroy.
        mTuyaCameraDevice = ThingHomeSdk.newDeviceInstance(devId);
    }

    private void initPresenter() {
        alarmSensPresenter = new AlarmSensPresenter(this, mTuyaCameraDevice);
    }

    private void initView() {
        handlerAlarmSen();
        rl_low.setOnClickListener(this);
        rl_medium.setOnClickListener(this);
        rl_high.setOnClickListener(this);
    }

    /**
     * Reads the data point from the SDK's cached device data. The last character picks the tick
     * ("0" low, "1" medium, "2" high). The whole string is then parsed into position, e.g. "2"
     * gives 2, and stored in preferences. A missing bean, a non-String value or a non-numeric
     * string throws, is caught and logged, and position and the cache keep their old values; a
     * missing key changes nothing.
     */
    private void handlerAlarmSen() {
        try {
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            Map<String, Object> mapDps = deviceBean.getDps();
            if (mapDps.containsKey("106")) {
                String dps106 = (String) mapDps.get("106");
                // 根据缓存值判断当前页面是否要更新
                if (dps106.endsWith("0")) {
                    ck_low.setImageResource(R.drawable.ic_photoalbum_select);
                    ck_medium.setImageResource(R.drawable.ic_photoalbum);
                    ck_high.setImageResource(R.drawable.ic_photoalbum);
                } else if (dps106.endsWith("1")) {
                    ck_low.setImageResource(R.drawable.ic_photoalbum);
                    ck_medium.setImageResource(R.drawable.ic_photoalbum_select);
                    ck_high.setImageResource(R.drawable.ic_photoalbum);
                } else if (dps106.endsWith("2")) {
                    ck_low.setImageResource(R.drawable.ic_photoalbum);
                    ck_medium.setImageResource(R.drawable.ic_photoalbum);
                    ck_high.setImageResource(R.drawable.ic_photoalbum_select);
                }
                position = Integer.parseInt(dps106);
                PreferenceUtils.putString(this, "tv_remind_function_sets", dps106);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_high:
                if (position != 2) {
                    position = 2;
                    // 设置移动侦测灵敏度 全局变量用于回调判断加载页面
                    new Thread(() -> alarmSensPresenter.selectMotionSensitivity(2)).start();
                    ck_low.setImageResource(R.drawable.ic_photoalbum);
                    ck_medium.setImageResource(R.drawable.ic_photoalbum);
                    ck_high.setImageResource(R.drawable.ic_photoalbum_select);
                }
                break;
            case R.id.rl_low:
                if (position != 0) {
                    position = 0;
                    // 设置移动侦测灵敏度 全局变量用于回调判断加载页面
                    new Thread(() -> alarmSensPresenter.selectMotionSensitivity(0)).start();
                    ck_low.setImageResource(R.drawable.ic_photoalbum_select);
                    ck_medium.setImageResource(R.drawable.ic_photoalbum);
                    ck_high.setImageResource(R.drawable.ic_photoalbum);
                }
                break;
            case R.id.rl_medium:
                if (position != 1) {
                    position = 1;
                    // 设置移动侦测灵敏度 全局变量用于回调判断加载页面
                    new Thread(() -> alarmSensPresenter.selectMotionSensitivity(1)).start();
                    ck_low.setImageResource(R.drawable.ic_photoalbum);
                    ck_medium.setImageResource(R.drawable.ic_photoalbum_select);
                    ck_high.setImageResource(R.drawable.ic_photoalbum);
                }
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
    }

    @Override
    public void updateFormatView(int interval, String value) {
    }

    @Override
    public void showResult(String dps, boolean success) {
        // 根据dps返回值及position更新缓存用于未重新加载页面/重启app时的设置
        if (success) {
            PreferenceUtils.putString(this, "tv_remind_function_sets", String.valueOf(position));
        }
    }

    @Override
    public void showResult(String dps, final String error) {
        String showMsg = error;
        if (error == null || error.trim().length() == 0) {
            showMsg = getResources().getString(R.string.fail_set);
        }
        if (dps.equals("106")) {
            // 重新获取当前选择值 加载页面 并写入缓存用于未重新加载页面/重启app时的设置
            handlerAlarmSen();
        }
        if (showMsg.contains(getString(R.string.error_timeout))) {
            showMsg = getString(R.string.error_description_timeout);
        } else if (showMsg.contains(getString(R.string.error_send))) {
            showMsg = getString(R.string.error_description_send);
        } else if (showMsg.contains(getString(R.string.error_network))) {
            showMsg = getString(R.string.error_description_network);
        } else if (showMsg.contains(getString(R.string.error_operation_failed))) {
            showMsg = getString(R.string.error_description_operation_failure);
        }
        String finalShowMsg = showMsg;
        runOnUiThread(() -> showToast(finalShowMsg));
    }

    @Override
    public void showResetFactoryResult(String dps, String value, String show) {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
