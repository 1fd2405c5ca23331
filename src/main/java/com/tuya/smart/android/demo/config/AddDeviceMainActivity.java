/*
 * Each row's click listener opens its screen by class name instead of by class reference. The
 * "type" extra of this screen's own intent is passed on to whichever screen opens.
 */
package com.tuya.smart.android.demo.config;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;

/**
 * Add a device: the kinds of devices, each leading to its pairing screen (found by name):
 * the baby monitor (camera, by QR code or access point), the sleep monitor (row rl_add_pump: its
 * search keeps product vck8jak2), the wearable breast pumps, the smart sock, the bottle warmer, the
 * devices behind a gateway, and a sock through a gateway (the gateway's set-up).
 */
public class AddDeviceMainActivity extends BaseActivity {
    private static final String PKG = "com.tuya.smart.android.demo.config.";
    /** Row id and the screen it opens. */
    private static final int[] ROWS = {R.id.rl_add_camera, R.id.rl_add_pump, R.id.rl_add_new_pump,
            R.id.rl_add_sock, R.id.rl_add_warmer, R.id.rl_add_gateway, R.id.rl_add_sock_gateway};
    /**
     * SCREENS is read with ROWS' indexes, so both arrays must list their entries in the same order
     * and have the same length. A shorter SCREENS array throws when the loop in onCreate reaches
     * the missing entry.
     */
    private static final String[] SCREENS = {"AddDeviceChooseActivity", "AddDeviceBlueToothSearchActivity",
            "AddDeviceNewPumpSearchActivity", "AddDeviceSockSearchActivity", "AddDeviceWarmerActivity",
            "AddDeviceGatewayListActivity", "AddDeviceNewSockHaveGateWayActivity"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_main);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.add_device);
        for (int i = 0; i < ROWS.length; i++) {
            // The name is copied into a final local so each listener keeps its own screen name. A
            // wrong name fails only when that row is clicked, because no activity then matches the
            // intent.
            final String screen = PKG + SCREENS[i];
            findViewById(ROWS[i]).setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClassName(this, screen);
                // Read at click time from this screen's intent, with a default of 0 when the
                // intent has no "type".
                intent.putExtra("type", getIntent().getIntExtra("type", 0));
                ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
            });
        }
    }
}
