/*
 * Builds the title bar and a WebView from the layout through ButterKnife, then loads the address
 * the caller passed in. The back button closes the screen, and the binding made in onCreate is
 * released in onDestroy.
 */
package com.tuya.smart.android.demo.personal;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.utils.view.TitleBar;

/**
 * Shows one childcare article (opened from the childcare tab lists): the page at the intent's
 * "url" extra, loaded inside the app.
 */
public class ChildDetailActivity extends BaseActivity {
    @BindView(R.id.action_bar_layout)
    TitleBar mTitleBar;
    @BindView(R.id.webview)
    WebView webview;
    private Unbinder mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_child_detail);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout; mTitleBar and webview are null before this call.
        mBind = ButterKnife.bind(this);
        mTitleBar.setTitleBarTextView(getString(R.string.tv_childcare_detail));
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarBtnClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        // A plain WebViewClient keeps links clicked in the page inside this WebView rather than
        // handing them to an outside browser.
        webview.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing extra leaves the WebView blank instead of loading a null address.
        if (url != null) {
            webview.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBind.unbind();
    }
}
