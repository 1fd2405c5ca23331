/*
 * Entry screen that routes by sign-in state: a signed-in user goes straight to the home activity.
 * Otherwise it shows login and register buttons that open their screens.
 */
package com.tuya.smart.android.demo.login.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.LoginHelper;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

/**
 * The first screen: a signed-in user goes on to the home screen; a new user chooses between
 * logging in and registering.
 */
public class LoginRegistActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSignedIn()) {
            ActivityUtils.gotoHomeActivity(this);
            // Returns before setContentView, so no choice layout or listeners are built on the way
            // to home.
            return;
        }
        setContentView(R.layout.activity_login_regist);
        findViewById(R.id.bt_login).setOnClickListener(v ->
                ActivityUtils.startActivity(this, new Intent(this, LoginWithPhoneActivity.class),
                        ActivityUtils.ANIMATE_FORWARD, false));
        findViewById(R.id.bt_regist).setOnClickListener(v ->
                ActivityUtils.startActivity(this, new Intent(this, RegistActivity.class),
                        ActivityUtils.ANIMATE_FORWARD, false));
    }

    /** Signed in: the login flag is set and the SDK still holds the user's session. */
    private boolean isSignedIn() {
        // The stored flag alone is not enough: if the SDK has no user, the choice is shown again.
        return PreferenceUtils.getBoolean(this, LoginHelper.PREF_LOGIN)
                && ThingHomeSdk.getUserInstance().getUser() != null;
    }

    @Override
    public boolean needLogin() {
        // Shown before anyone has signed in.
        return false;
    }
}
