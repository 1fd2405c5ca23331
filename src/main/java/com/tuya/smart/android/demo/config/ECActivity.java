/*
 * onResume shows the phone's current network and fills in a password saved earlier under that
 * network's name. goNext checks that there is a network, saves the typed password under its name,
 * fetches a pairing token for the current home and, on success, starts ECBindActivity with every
 * value that screen reads back. The loading indicator stays up until one of the token callbacks
 * arrives.
 */
package com.tuya.smart.android.demo.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.WiFiUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.ActivityManageUtil;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

/**
 * The Wi-Fi network a camera is to join: the phone's current network and its password (kept per
 * network name). Next fetches the current home's pairing token and opens ECBindActivity with the
 * network, the token, the pairing mode ("config_mode", the ordinal of ActivatorModelEnum: 0 access
 * point, 2 QR code) and the device type it was given.
 */
public class ECActivity extends BaseActivity {

    public static final String CONFIG_MODE = "config_mode";
    public static final String SSID = "ssid";
    public static final String PASSWORD = "pwd";
    public static final String TOKEN = "token";

    private TextView mNetwork;
    private EditText mPassword;
    private int mConfigMode;
    private int mDeviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_ec);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.tv_pairing_mode);
        // With no mode extra, the screen defaults to the access point ordinal, the same default
        // ECBindActivity uses.
        mConfigMode = getIntent().getIntExtra(CONFIG_MODE, ActivatorModelEnum.THING_AP.ordinal());
        mDeviceType = getIntent().getIntExtra(AddDeviceCodeTipActivity.DEVICE_TYPE, 0);
        mNetwork = findViewById(R.id.tv_network);
        mPassword = findViewById(R.id.et_password);
        findViewById(R.id.bt_add_device_next).setOnClickListener(v -> goNext());
        ActivityManageUtil.getInstance().addActivity(this);
    }

    /** The network is read again on each resume, so coming back from the Wi-Fi settings shows the new one. */
    @Override
    protected void onResume() {
        super.onResume();
        String ssid = WiFiUtil.getCurrentSSID(this);
        mNetwork.setText(ssid);
        // The saved password is filled in only while the field is empty, so text the user has
        // already typed survives a trip to the Wi-Fi settings.
        if (!TextUtils.isEmpty(ssid) && TextUtils.isEmpty(mPassword.getText())) {
            String saved = PreferenceUtils.getString(this, ssid);
            if (!TextUtils.isEmpty(saved)) {
                mPassword.setText(saved);
            }
        }
    }

    private void goNext() {
        // The network is read again here rather than taken from the text view, so the network that
        // was current when Next was pressed is the one passed on.
        final String ssid = WiFiUtil.getCurrentSSID(this);
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showToast(this, R.string.connect_phone_to_network);
            return;
        }
        final String password = mPassword.getText().toString().trim();
        // Saved before the token request, so the password is kept under this network's name even
        // if the request fails. An empty password is saved too.
        PreferenceUtils.putString(this, ssid, password);
        showLoading();
        // The token is requested for the home that FamilyManager reports as current.
        ThingHomeSdk.getActivatorInstance().getActivatorToken(FamilyManager.getInstance().getCurrentHomeId(),
                new IThingActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        hideLoading();
                        Intent intent = new Intent(ECActivity.this, ECBindActivity.class);
                        intent.putExtra(SSID, ssid);
                        intent.putExtra(PASSWORD, password);
                        intent.putExtra(TOKEN, token);
                        intent.putExtra(CONFIG_MODE, mConfigMode);
                        intent.putExtra(AddDeviceCodeTipActivity.DEVICE_TYPE, mDeviceType);
                        ActivityUtils.startActivity(ECActivity.this, intent, ActivityUtils.ANIMATE_FORWARD, false);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        hideLoading();
                        // The message is shown when there is one; otherwise the error code is
                        // shown instead.
                        ToastUtil.showToast(ECActivity.this, TextUtils.isEmpty(errorMsg) ? errorCode : errorMsg);
                    }
                });
    }
}
