/*
 * Shows the screen that follows binding a gateway, reading a display type and a gateway id from
 * the launching intent. When the type is 2 it swaps the label and button texts. Tapping the button
 * opens the Bluetooth gateway search screen, passing along the id and the current home id. View
 * fields are filled by the generated binding that onCreate installs.
 */
package com.tuya.smart.android.demo.config;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.config.gateway.AddDeviceGatewaySearchBlueToothActivity;
import com.tuya.smart.android.demo.family.FamilyManager;

public class AddDeviceBindGatewaySuccessActivity extends BaseActivity {

    @BindView(R.id.tv_bind_gateway_success)
    TextView tv_bind_gateway_success;

    @BindView(R.id.btn_bind_gateway_success)
    Button btn_bind_gateway_success;

    private String devId; //网关id

    private Unbinder unbinder;

    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_add_device_bind_gateway_success);
        // The views are bound before initView runs, because initView writes to both bound fields.
        unbinder = ButterKnife.bind(this);
        // The type defaults to 1 when the extra is absent, and only the value 2 changes anything
        // in initView.
        type = getIntent().getIntExtra("type",1);
        // This may be null if the caller sent no id; it is forwarded unchanged when the button is
        // clicked.
        devId = getIntent().getStringExtra("intent_devId");
        initToolbar();
        initTitle();
        initMenu();
        initView();
    }





    @Override
    protected void onResume() {
        super.onResume();

    }


    private void initView() {
        // For any other type the layout's own texts stay in place.
        if(type == 2){
            tv_bind_gateway_success.setText(getString(R.string.tv_add_device_gateway_success_monitor1));
            btn_bind_gateway_success.setText(getString(R.string.tv_add_device_gateway_success_monitor));
        }

    }

    private void initMenu() {
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
    }

    @OnClick(R.id.btn_bind_gateway_success)
    public void onClickBindSuccess(){
        Intent intent = new Intent(this, AddDeviceGatewaySearchBlueToothActivity.class);
        intent.putExtra("intent_devId",devId);
        // The home id is read at click time, so it reflects whichever home is current when the
        // user taps.
        intent.putExtra("homeid", FamilyManager.getInstance().getCurrentHomeId());
        startActivity(intent);
    }

}
