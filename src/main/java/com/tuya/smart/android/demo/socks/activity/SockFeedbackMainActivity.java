/*
 * Screen that shows the feedback layout, titled with the FAQ string and with up navigation
 * enabled. It reads a device name and an id from the launching intent into fields; its presenter
 * setup and click listener have empty bodies.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

public class SockFeedbackMainActivity extends BaseActivity {
    private Button mFeedBack;
    /**
     * Extra keys for the launching intent; if the caller puts nothing under a key, getStringExtra
     * returns null and the field stays null.
     */
    public static String DEV_NAME = "devName";
    public static String HD_ID = "HdId";

    private String devName;
    private String hdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_sock_main_feedback);
        // Runs before the toolbar and menu setup, so the extras are read before the title is set.
        initView();
        initToolbar();
        initMenu();
        initPresenter();
    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_faq_q));
        setDisplayHomeAsUpEnabled();
    }

    private void initView(){
        devName = getIntent().getStringExtra(DEV_NAME);
        hdId = getIntent().getStringExtra(HD_ID);
    }

    private void initPresenter() {
    }

    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
}
