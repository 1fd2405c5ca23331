/*
 * Activity that only shows the static layout activity_gateway_question, with no logic of its own,
 * and sets up its toolbar.
 */
package com.tuya.smart.android.demo.config.question;

import android.os.Bundle;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

public class GatewayQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_question);
        // BaseActivity toolbar helpers run only after setContentView has set this layout.
        initToolbar();
        setDisplayHomeAsUpEnabled();
    }
}
