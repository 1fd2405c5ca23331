/*
 * Shows the about screen. After binding views, it fills tv_version with a localized label followed
 * by the app's versionName, read from the package manager. It then sets up the toolbar with an up
 * arrow and a white title.
 */
package com.tuya.smart.android.demo.personal;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

import java.util.Objects;

public class AboutActivity extends BaseActivity {
    private Unbinder mBinder;
    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_about);
        mBinder = ButterKnife.bind(this);
        // getPackageInfo for the app's own package name throws NameNotFoundException only when
        // that package is not found. In that case the stack trace is printed and the text view
        // keeps its layout text.
        try {
            tv_version.setText(getString(R.string.tv_version)+" "+Objects.requireNonNull(this).getPackageManager().getPackageInfo(getPackageName(),0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initToolbar();
        initTitle();
    }

    private void initTitle(){
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.about));
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views that ButterKnife.bind set in onCreate.
        mBinder.unbind();
    }
}
