/*
 * Shows one help answer. The layout is set before findViewById is called, and both texts come from
 * the intent that started the screen.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

/**
 * One question of the socks help centre: the question ("title" extra) as the screen's title and
 * its answer ("msg" extra) as its text.
 */
public class SockQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_sock_question);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getIntent().getStringExtra("title"));
        TextView msg = findViewById(R.id.tv_question_msg);
        // getStringExtra returns null when there is no msg extra, which leaves the text empty.
        msg.setText(getIntent().getStringExtra("msg"));
    }
}
