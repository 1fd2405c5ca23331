/*
 * Shows the static activity_update_problem layout under a toolbar with an up button and a white
 * title. ButterKnife is bound in onCreate and unbound in onDestroy, and there is no device access
 * or listener.
 */
package com.tuya.smart.android.demo.camera;

import android.graphics.Color;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

/**
 * 固件升级问题
 */
public class UpdateProblemActivity extends BaseActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_update_problem);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        // initTitle colours mToolBar, so it runs after initToolbar.
        initTitle();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        mToolBar.setTitleTextColor(Color.WHITE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
