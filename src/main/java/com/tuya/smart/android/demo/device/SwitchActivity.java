/*
 * Shows one device's switch and keeps it in step both ways. The starting state comes from the
 * SDK's cached DeviceBean, live updates arrive through an IDevListener on an IThingDevice, and
 * user toggles are published back as a data-point map. showState and onSwitch share the mUpdating
 * flag, so changes made in code are not sent back to the device. The listener is registered in
 * onCreate and removed in onDestroy, which also releases the device instance.
 */
package com.tuya.smart.android.demo.device;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;

import java.util.Collections;

/**
 * The panel of a switch device (extra "intent_devid"): its name and its on/off state (data point
 * "1"), which the switch changes on the device.
 */
public class SwitchActivity extends BaseActivity {
    public static final String INTENT_DEVID = "intent_devid";
    /** The data point of the switch's on/off state. */
    static final String DP_SWITCH = "1";

    private IThingDevice mDevice;
    private Switch mSwitch;
    /**
     * True only while showState sets the switch, which tells onSwitch that the change came from
     * code and not from the user.
     */
    private boolean mUpdating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String devId = getIntent().getStringExtra(INTENT_DEVID);
        mSwitch = findViewById(R.id.switch_power);
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean != null) {
            setTitle(bean.getName());
            ((TextView) findViewById(R.id.tv_device_name)).setText(bean.getName());
            // If the cache or the data point is missing, the switch stays off; any value other
            // than Boolean true also shows as off.
            showState(bean.getDps() == null ? null : bean.getDps().get(DP_SWITCH));
        }
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // Other data points in the update are ignored; the switch moves only when point
                // "1" is present.
                JSONObject dps = JSON.parseObject(dpStr);
                if (dps != null && dps.containsKey(DP_SWITCH)) {
                    showState(dps.get(DP_SWITCH));
                }
            }

            @Override
            public void onRemoved(String devId) {
                finish();
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                // An offline device can't be switched, so the control stays disabled until the
                // device reports online again.
                mSwitch.setEnabled(online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
        mSwitch.setOnCheckedChangeListener(this::onSwitch);
    }

    private void showState(Object on) {
        // setChecked calls the change listener at once when the state changes, so the flag has to
        // be set before it and cleared after it.
        mUpdating = true;
        mSwitch.setChecked(Boolean.TRUE.equals(on));
        mUpdating = false;
    }

    private void onSwitch(CompoundButton button, boolean checked) {
        // Skips changes made by showState; without this, showing a device update would publish it
        // straight back.
        if (mUpdating) {
            return;
        }
        // Turning the switch on publishes {"1":true}; the switch already shows the new state
        // before the device answers.
        mDevice.publishDps(JSON.toJSONString(Collections.singletonMap(DP_SWITCH, checked)), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On failure the switch returns to its previous state through showState, so this
                // reset is not published again.
                showState(!checked);
                ToastUtil.shortToast(SwitchActivity.this, error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before destroying the device, so the anonymous listener, which holds this
        // activity, is dropped together with the device instance.
        mDevice.unRegisterDevListener();
        mDevice.onDestroy();
    }
}
