/*
 * Shows a static screen from its own layout with the shared toolbar, a light status bar, a hidden
 * toolbar divider and an up button; it keeps no state and handles no input.
 */
package com.tuya.smart.android.demo.personal;

import android.os.Bundle;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

public class QuestionSleep4Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first, then the inherited toolbar, view styling and menu setup run in
        // that order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_sleep_4);
        initToolbar();
        initView();
        initMenu();
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        setLightStatusBarColor(this);
        setToolBarLineInVisible();
    }
}
