/*
 * Shows a screen for a URL passed in the interceptUrl extra instead of loading that URL in the
 * app. The screen has a title, a tip naming the app, a shortened copy of the URL, and a button
 * that hands the full URL to whatever app handles ACTION_VIEW. The back arrow leaves through the
 * normal onBackPressed path.
 */
package com.calverex.smart.jsbridge.base.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.smart.jsbridge.R;
import com.calverex.stencil.base.activity.BaseActivity;

public class WebInterceptActivity extends BaseActivity {


    /**
     * Intent extra key under which callers put the URL to show and open.
     */
    public static final String INTERCEPT_URL = "interceptUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thing_web_intercept);

        // Required: the length check below reads this value, so the INTERCEPT_URL extra must be
        // present.
        String url = getIntent().getStringExtra(INTERCEPT_URL);

        findViewById(R.id.thing_web_url_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.thing_web_url_tv_title_hint)).setText(getString(R.string.thing_web_url_intercept_title));

        ((TextView) findViewById(R.id.thing_web_url_intercept_tip)).setText(getString(R.string.thing_web_url_intercept_tip, getString(R.string.app_name)));

        TextView tvWebUrl = (TextView) findViewById(R.id.thing_web_url_intercept_tip2);

        String subUrl;
        // URLs longer than 30 characters are cut to their first 30 plus "...", so a 45-character
        // URL is shown as 33 characters; the button still opens the full url.
        if (url.length() > 30) {
            subUrl = url.substring(0, 30) + "...";
        } else {
            subUrl = url;
        }
        tvWebUrl.setText(getString(R.string.thing_web_url_intercept_tip2, subUrl));

        TextView tvContinue = (TextView) findViewById(R.id.thing_web_url_intercept_confirm);
        tvContinue.setText(getString(R.string.thing_web_url_intercept_continue_visit));
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no installed app can handle the URL, the exception is caught and a short
                // toast appears instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WebInterceptActivity.this, "No app found to open this link", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    protected String getPageName() {
        return "WebInterceptActivity";
    }
}
