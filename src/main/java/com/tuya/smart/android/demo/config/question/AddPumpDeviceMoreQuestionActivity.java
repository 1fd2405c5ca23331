/*
 * Activity that only shows the static layout activity_add_pump_device_more_question, with no logic
 * of its own, and sets up its toolbar.
 */
package com.tuya.smart.android.demo.config.question;

import android.os.Bundle;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

public class AddPumpDeviceMoreQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pump_device_more_question);
        // BaseActivity toolbar helpers run only after setContentView has set this layout.
        initToolbar();
        setDisplayHomeAsUpEnabled();
    }
}
