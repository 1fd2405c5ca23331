/*
 * Menu screen with five choices, each of which starts one guide activity through an explicit
 * Intent. onCreate inflates activity_select_phone, binds the five rows with ButterKnife, registers
 * with the application class, and then configures the toolbar and its title through BaseActivity
 * helpers.
 */
package com.tuya.smart.android.demo.bluetooth.phone;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

public class SelectPhoneActivity extends BaseActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_select_phone);
        unbinder = ButterKnife.bind(this);
        TuyaSmartApp.addActivity(this);
        // initTitle runs after initToolbar and sets the up-navigation flag and the select_phone
        // title through BaseActivity helpers.
        initToolbar();
        initTitle();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.select_phone));
    }

    @OnClick(R.id.rl_xiaomi)
    public void clickXiaomi() {
        // This activity is not finished here, so it stays below the started guide on the back
        // stack.
        startActivity(new Intent(this, XiaomiActivity.class));
    }

    @OnClick(R.id.rl_oppo)
    public void clickOppo() {
        startActivity(new Intent(this, OPPOActivity.class));
    }

    @OnClick(R.id.rl_huawei)
    public void clickHuawei() {
        startActivity(new Intent(this, HuaweiActivity.class));
    }

    @OnClick(R.id.rl_vivo)
    public void clickVivo() {
        startActivity(new Intent(this, VivoActivity.class));
    }

    @OnClick(R.id.rl_other)
    public void clickOther() {
        startActivity(new Intent(this, OtherActivity.class));
    }
}
