/*
 * Shows a seven-step illustrated guide. onCreate inflates activity_huawei, binds its views with
 * ButterKnife, fills the seven ImageViews from one of two drawable sets chosen by SystemUtil.isZh,
 * and registers the activity with the application class through addActivity. The two back controls
 * behave differently: the text button calls clearActivity on the application class, while the
 * arrow image goes through the normal onBackPressed path.
 */
package com.tuya.smart.android.demo.bluetooth.phone;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.utils.SystemUtil;

public class HuaweiActivity extends BaseActivity {
    /**
     * ButterKnife.bind in onCreate fills these fields, and the binding's unbind sets them to null
     * again, so they hold views only between those two calls.
     */
    @BindView(R.id.iv_huawei_1)
    ImageView iv_huawei_1;
    @BindView(R.id.iv_huawei_2)
    ImageView iv_huawei_2;
    @BindView(R.id.iv_huawei_3)
    ImageView iv_huawei_3;
    @BindView(R.id.iv_huawei_4)
    ImageView iv_huawei_4;
    @BindView(R.id.iv_huawei_5)
    ImageView iv_huawei_5;
    @BindView(R.id.iv_huawei_6)
    ImageView iv_huawei_6;
    @BindView(R.id.iv_huawei_7)
    ImageView iv_huawei_7;
    /**
     * Holds the handle returned by bind; its unbind clears the seven image fields and both click
     * listeners.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_huawei);
        // This must follow setContentView because the binding searches the window's decor view,
        // and a required id that is not yet in that tree makes bind throw.
        unbinder = ButterKnife.bind(this);
        // A true result sets the breathing_huawei_N drawables and a false one sets the
        // breathing_huawei_englishN drawables, with N running from 1 to 7 in view order, so each
        // of the seven views gets exactly one image.
        if (SystemUtil.isZh(this)) {
            iv_huawei_1.setImageResource(R.drawable.breathing_huawei_1);
            iv_huawei_2.setImageResource(R.drawable.breathing_huawei_2);
            iv_huawei_3.setImageResource(R.drawable.breathing_huawei_3);
            iv_huawei_4.setImageResource(R.drawable.breathing_huawei_4);
            iv_huawei_5.setImageResource(R.drawable.breathing_huawei_5);
            iv_huawei_6.setImageResource(R.drawable.breathing_huawei_6);
            iv_huawei_7.setImageResource(R.drawable.breathing_huawei_7);
        } else {
            iv_huawei_1.setImageResource(R.drawable.breathing_huawei_english1);
            iv_huawei_2.setImageResource(R.drawable.breathing_huawei_english2);
            iv_huawei_3.setImageResource(R.drawable.breathing_huawei_english3);
            iv_huawei_4.setImageResource(R.drawable.breathing_huawei_english4);
            iv_huawei_5.setImageResource(R.drawable.breathing_huawei_english5);
            iv_huawei_6.setImageResource(R.drawable.breathing_huawei_english6);
            iv_huawei_7.setImageResource(R.drawable.breathing_huawei_english7);
        }
        TuyaSmartApp.addActivity(this);
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        TuyaSmartApp.clearActivity();
    }

    @OnClick(R.id.iv_back)
    public void clickImageBack() {
        onBackPressed();
    }
}
