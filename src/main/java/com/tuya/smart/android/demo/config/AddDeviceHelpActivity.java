/*
 * Displays a static help layout with a toolbar and an up button, with no data loading or state.
 */
package com.tuya.smart.android.demo.config;

import android.os.Bundle;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

public class AddDeviceHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_device_help);

        initToolbar();
        initMenu();
        initView();

    }

    private void initMenu() {
        // This only enables the toolbar's up navigation; the screen has no other menu setup.
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {

    }


}
