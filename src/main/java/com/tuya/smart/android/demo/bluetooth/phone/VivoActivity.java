/*
 * Shows a four-step illustrated guide laid out by activity_vivo. onCreate binds the views, then
 * sets the four ImageViews from breathing_vivo_N when SystemUtil.isZh returns true or from
 * breathing_vivo_englishN otherwise, and registers the activity with the application class. The
 * text back button calls clearActivity on the application class, and the arrow image calls
 * onBackPressed.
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

public class VivoActivity extends BaseActivity {
    /**
     * ButterKnife fills this field in onCreate and the binding's unbind sets it back to null.
     */
    @BindView(R.id.iv_vivo_1)
    ImageView iv_vivo_1;
    @BindView(R.id.iv_vivo_2)
    ImageView iv_vivo_2;
    @BindView(R.id.iv_vivo_3)
    ImageView iv_vivo_3;
    @BindView(R.id.iv_vivo_4)
    ImageView iv_vivo_4;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_vivo);
        // Must come after setContentView, because the lookup runs against the decor view and a
        // required id that is not found makes bind throw.
        unbinder = ButterKnife.bind(this);
        if (SystemUtil.isZh(this)) {
            iv_vivo_1.setImageResource(R.drawable.breathing_vivo_1);
            iv_vivo_2.setImageResource(R.drawable.breathing_vivo_2);
            iv_vivo_3.setImageResource(R.drawable.breathing_vivo_3);
            iv_vivo_4.setImageResource(R.drawable.breathing_vivo_4);
        } else {
            iv_vivo_1.setImageResource(R.drawable.breathing_vivo_english1);
            iv_vivo_2.setImageResource(R.drawable.breathing_vivo_english2);
            iv_vivo_3.setImageResource(R.drawable.breathing_vivo_english3);
            iv_vivo_4.setImageResource(R.drawable.breathing_vivo_english4);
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
