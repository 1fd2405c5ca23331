/*
 * Shows a static guide page for network certificate errors. It sets the guide layout, a toolbar
 * without the bottom line, a title and an up button, and reports that the page needs no login.
 */
package com.calverex.smart.network.error.handler.activity;

import android.os.Bundle;

import com.calverex.smart.network.error.handler.R;
import com.calverex.stencil.base.activity.BaseActivity;

public class NetworkCertificateGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_activity_certificate_guide);
        initToolbar();
        hideTitleBarLine();
        setTitle(R.string.network_disconnect_guide_page_title);
        initView();
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
