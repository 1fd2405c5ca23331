/*
 * An activity that shows five images, choosing a Chinese or an English set of drawables from the
 * device locale. It registers itself with TuyaSmartApp on creation and has two back controls that
 * behave differently. The text control calls TuyaSmartApp.clearActivity, and the image control
 * uses the normal back navigation. Views are injected by ButterKnife, so every view field is null
 * until the binding runs after setContentView.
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

public class XiaomiActivity extends BaseActivity {

    @BindView(R.id.iv_xiaomi_1)
    ImageView iv_xiaomi_1;
    @BindView(R.id.iv_xiaomi_2)
    ImageView iv_xiaomi_2;
    @BindView(R.id.iv_xiaomi_3)
    ImageView iv_xiaomi_3;
    @BindView(R.id.iv_xiaomi_4)
    ImageView iv_xiaomi_4;
    @BindView(R.id.iv_xiaomi_5)
    ImageView iv_xiaomi_5;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_xiaomi);
        // Binding has to follow setContentView, because the generated binder looks the views up in
        // the window's decor view and throws if any required id is missing. The returned Unbinder
        // is kept so the bindings can be released later.
        unbinder = ButterKnife.bind(this);
        // The choice is all-or-nothing: when isZh is true, all five views get the Chinese
        // drawables, and otherwise all five get the English ones.
        if (SystemUtil.isZh(this)){
            iv_xiaomi_1.setImageResource(R.drawable.breathing_xiaomi_1);
            iv_xiaomi_2.setImageResource(R.drawable.breathing_xiaomi_2);
            iv_xiaomi_3.setImageResource(R.drawable.breathing_xiaomi_3);
            iv_xiaomi_4.setImageResource(R.drawable.breathing_xiaomi_4);
            iv_xiaomi_5.setImageResource(R.drawable.breathing_xiaomi_5);
        }else {
            iv_xiaomi_1.setImageResource(R.drawable.breathing_xiaomi_english1);
            iv_xiaomi_2.setImageResource(R.drawable.breathing_xiaomi_english2);
            iv_xiaomi_3.setImageResource(R.drawable.breathing_xiaomi_english3);
            iv_xiaomi_4.setImageResource(R.drawable.breathing_xiaomi_english4);
            iv_xiaomi_5.setImageResource(R.drawable.breathing_xiaomi_english5);
        }

        TuyaSmartApp.addActivity(this);

    }

    /**
     * This goes through TuyaSmartApp.clearActivity instead of onBackPressed, unlike the image back
     * button below.
     */
    @OnClick(R.id.tv_back)
    public void clickBack() {
        TuyaSmartApp.clearActivity();
    }

    @OnClick(R.id.iv_back)
    public void clickImageBack(){
        onBackPressed();
    }
}
