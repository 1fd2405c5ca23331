/*
 * Switches the camera's floodlight through its IPC dp helper, which is built from the "devId"
 * extra and released in onDestroy. onCreate sets the switch from the dp's current value before
 * attaching the listener, so that first setChecked publishes nothing. Each later toggle publishes
 * the new value, and the error callback flips the switch back with the listener detached.
 */
package com.tuya.smart.android.demo.camera;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;

/**
 * The camera's floodlight (AdvancedSettingActivity's floodlight row, extra "devId"): one switch
 * for the dp floodlight_switch; a failed change puts the switch back.
 */
public class FloodlightSettingActivity extends BaseActivity {

    public static final String DP_FLOODLIGHT = "floodlight_switch";

    private IThingIPCDpHelper dpHelper;
    private CompoundButton swFloodlight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_floodlight_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.floodlight_title);
        dpHelper = ThingIPCSdk.createIPCDpHelper(getIntent().getStringExtra("devId"));
        swFloodlight = findViewById(R.id.sw_floodlight);
        // With no helper, or with no known value, the switch starts unchecked.
        Boolean on = dpHelper == null ? null : dpHelper.getCurrentValue(DP_FLOODLIGHT, Boolean.class);
        swFloodlight.setChecked(Boolean.TRUE.equals(on));
        swFloodlight.setOnCheckedChangeListener(listener);
    }

    private final CompoundButton.OnCheckedChangeListener listener = (button, checked) -> {
        // Without a helper a toggle only moves the switch and sends nothing.
        if (dpHelper == null) {
            return;
        }
        dpHelper.publishDps(DP_FLOODLIGHT, checked, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                runOnUiThread(() -> {
                    ToastUtil.shortToast(FloodlightSettingActivity.this, R.string.fail);
                    // The listener is taken off during the revert, so the reverted value is not
                    // published as a new change.
                    swFloodlight.setOnCheckedChangeListener(null);
                    swFloodlight.setChecked(!checked);
                    swFloodlight.setOnCheckedChangeListener(FloodlightSettingActivity.this.listener);
                });
            }

            @Override
            public void onSuccess() {
            }
        });
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dpHelper != null) {
            dpHelper.onDestroy();
        }
    }
}
