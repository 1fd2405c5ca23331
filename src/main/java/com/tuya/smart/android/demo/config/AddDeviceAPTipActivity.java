/*
 * The screen reuses the QR-code tip layout with the animated light image. Next stays disabled
 * until the status radio button is checked. Both ways out carry the device type along: Next opens
 * ECActivity with the AP mode ordinal, and the toolbar menu opens AddDeviceCodeTipActivity. The
 * screen registers with ActivityManageUtil, so a successful pairing in ECBindActivity closes it.
 */
package com.tuya.smart.android.demo.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.cunoraz.gifview.library.GifView;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.utils.ActivityManageUtil;

/**
 * Tip screen for access point pairing: once the user confirms the device's light shows it is in
 * AP mode, Next opens the Wi-Fi screen (ECActivity) in that mode; the toolbar switches to the QR
 * code tip. The device type received is passed on.
 */
public class AddDeviceAPTipActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton mDeviceStatus;
    private Button mGoNext;
    private int mDeviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_code_tip);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.tv_pairing_mode);
        // The device type defaults to 0 when the starting intent has none, and it is passed on
        // unchanged to whichever screen opens next.
        mDeviceType = getIntent().getIntExtra(AddDeviceCodeTipActivity.DEVICE_TYPE, 0);
        GifView light = findViewById(R.id.status_light_imageview_new);
        light.setGifResource(R.drawable.image_add_device_baby_monitor);
        mDeviceStatus = findViewById(R.id.rb_add_device_status);
        mDeviceStatus.setOnClickListener(this);
        mGoNext = findViewById(R.id.bt_add_device_next);
        mGoNext.setText(R.string.go_next);
        // Next starts disabled, so the user must confirm the light first.
        mGoNext.setEnabled(false);
        mGoNext.setOnClickListener(this);
        setMenu(R.menu.toolbar_qr_menu, item -> {
            Intent intent = new Intent(this, AddDeviceCodeTipActivity.class);
            intent.putExtra(AddDeviceCodeTipActivity.DEVICE_TYPE, mDeviceType);
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, true);
            return true;
        });
        // Registration lets ECBindActivity's finishAllActivity close this screen once pairing
        // succeeds.
        ActivityManageUtil.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_add_device_status) {
            // A radio button stays checked once it has been clicked, so in practice this only ever
            // enables Next.
            mGoNext.setEnabled(mDeviceStatus.isChecked());
        } else if (id == R.id.bt_add_device_next) {
            Intent intent = new Intent(this, ECActivity.class);
            // The mode is passed as the enum's ordinal. ECBindActivity turns it back into the enum
            // and falls back to AP for out-of-range values.
            intent.putExtra(ECActivity.CONFIG_MODE, ActivatorModelEnum.THING_AP.ordinal());
            intent.putExtra(AddDeviceCodeTipActivity.DEVICE_TYPE, mDeviceType);
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
        }
    }
}
