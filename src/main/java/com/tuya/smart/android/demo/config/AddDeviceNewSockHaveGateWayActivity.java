/*
 * Asks whether the user already has a gateway and, on confirmation, opens the Wi-Fi selection
 * screen for adding a gateway, passing on the "type" extra it received. type defaults to 1, and a
 * value of 2 hides the gateway tip text. The class also holds a helper that loads the current
 * home's devices and counts those with category "wg2" into sizeOfGateway.
 */
package com.tuya.smart.android.demo.config;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.config.gateway.GateChooseWifiActivity;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceNewSockHaveGateWayActivity extends BaseActivity {

    @BindView(R.id.btn_gateway_true)
    Button btn_gateway_true;

    @BindView(R.id.tv_sock_gateway_tip)
    TextView tv_sock_gateway_tip;

    private Unbinder unbinder;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_new_add_device_sock_have_gateway);
        unbinder = ButterKnife.bind(this);

        // A missing "type" extra gives 1, the same default used by the gateway list screen.
        type = getIntent().getIntExtra("type", 1);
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
        // Only type 2 hides the tip; any other value, including the default 1, leaves it visible.
        if (type == 2) {
            tv_sock_gateway_tip.setVisibility(View.GONE);
        }
    }

    private void initMenu() {
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
    }

    /**
     * This method is invoked through ButterKnife's generated binding when the confirm button is
     * clicked.
     */
    @OnClick(R.id.btn_gateway_true)
    public void onClickTrue() {
        Intent intent = new Intent(AddDeviceNewSockHaveGateWayActivity.this, GateChooseWifiActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private List<DeviceBean> mDeviceList = new ArrayList<>();
    /**
     * The count is reset to zero in each successful response before counting, so it reflects the
     * latest load only; for example, a home with two "wg2" devices gives 2.
     */
    private int sizeOfGateway=0;

    private void initDeviceList() {
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                Log.d("LWC", "onSuccess: ");
                if (mDeviceList != null) {
                    mDeviceList.clear();
                    mDeviceList.addAll(bean.getDeviceList());
                    sizeOfGateway=0;
                    for (DeviceBean deviceBean : mDeviceList) {
                        if (deviceBean.getDeviceCategory().equals("wg2")) {
                            sizeOfGateway++;
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error the count keeps its previous value.
                Log.d("LWC", "onError: ");
            }
        });
    }
}
