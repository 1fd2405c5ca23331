/*
 * Shows a fixed guide page, with a toolbar, an up button and a title, and no logic beyond setting
 * up that page.
 */
package com.tuya.smart.android.demo.camera;

import android.os.Bundle;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

/**
 * How to place the camera for sleep monitoring (the "sleep direction" rows of the detection and
 * profile settings): a guide page.
 */
public class DirectionSleepActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_direction_sleep);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.direction_sleep_title);
    }
}
