/*
 * Shows one of two static texts from string resources, picking the title and body by the "type"
 * extra.
 */
package com.tuya.smart.android.demo.login.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

/**
 * Shows the user agreement (extra "type" 0) or the privacy policy (extra "type" 1).
 */
public class PolicyActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_AGREEMENT = 0;
    public static final int TYPE_PRIVACY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Only exactly 1 picks the privacy policy; a missing extra or any other value, such as 5,
        // shows the agreement.
        boolean privacy = getIntent().getIntExtra(EXTRA_TYPE, TYPE_AGREEMENT) == TYPE_PRIVACY;
        setTitle(privacy ? R.string.tv_privacy_policy : R.string.tv_user_agreement);
        ((TextView) findViewById(R.id.tv_policy_content))
                .setText(privacy ? R.string.policy_privacy_content : R.string.policy_agreement_content);
    }

    @Override
    public boolean needLogin() {
        // The texts are readable before signing in.
        return false;
    }
}
