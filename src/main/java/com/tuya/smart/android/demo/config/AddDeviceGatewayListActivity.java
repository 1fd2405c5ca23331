/*
 * Lists the current home's gateway devices and lets the user either open Bluetooth sub-device
 * search through an online gateway or start adding a new gateway. onCreate reads the "type" extra
 * and requests the home detail asynchronously, then builds the list view and its adapter. The
 * home-detail callback filters devices whose category is "wg2" into mGatewayList and hands that
 * list to the adapter. Tapping a row checks the device's online state in the SDK's data instance
 * before launching the search screen with the device id and current home id. The add button passes
 * the same "type" value on to the Wi-Fi selection screen.
 */
package com.tuya.smart.android.demo.config;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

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
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.config.adapter.GatewayListAdapter;
import com.tuya.smart.android.demo.config.gateway.AddDeviceGatewaySearchBlueToothActivity;
import com.tuya.smart.android.demo.config.gateway.GateChooseWifiActivity;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceGatewayListActivity extends BaseActivity {

    @BindView(R.id.btn_add_gateway)
    Button btn_add_gateway;

    private ListView gatewayDeviceListView;
    private Unbinder unbinder;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_add_device_gateway_list);
        unbinder = ButterKnife.bind(this);

        // type defaults to 1 when the launching intent carries no "type" extra; this activity only
        // stores it and passes it unchanged to GateChooseWifiActivity.
        type = getIntent().getIntExtra("type", 1);

        // initDeviceList only starts an asynchronous request; its callback writes to
        // mCommonDeviceAdapter, which initView assigns a few lines below.
        initDeviceList();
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
        gatewayDeviceListView = findViewById(R.id.listview_gate_list);
        mCommonDeviceAdapter = new GatewayListAdapter(this);
        gatewayDeviceListView.setAdapter(mCommonDeviceAdapter);
        // The online flag is looked up in the SDK data instance by the clicked item's device id,
        // not read from the bean the adapter holds.
        gatewayDeviceListView.setOnItemClickListener((adapterView, view, i, l) -> {
            boolean isOnline = ThingHomeSdk.getDataInstance().getDeviceBean(mCommonDeviceAdapter.getItem(i).getDevId()).getIsOnline();
            if (isOnline) {
                Intent intent = new Intent(this, AddDeviceGatewaySearchBlueToothActivity.class);
                intent.putExtra("intent_devId", mCommonDeviceAdapter.getItem(i).getDevId());
                // The gateway's device id and the current home id go under the keys "intent_devId"
                // and "homeid".
                intent.putExtra("homeid", FamilyManager.getInstance().getCurrentHomeId());
                startActivity(intent);
            } else {
                ToastUtil.shortToast(this, getString(R.string.device_offLine));
            }
        });
    }

    private void initMenu() {
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.home_add_device));
    }

    private List<DeviceBean> mDeviceList = new ArrayList<>();

    private List<DeviceBean> mGatewayList = new ArrayList<>();

    private void initDeviceList() {
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                Log.d("LWC", "onSuccess: ");
                // The full device list is replaced on each response, and the gateway list is
                // rebuilt from scratch, so repeated loads do not duplicate entries.
                if (mDeviceList != null) {
                    mDeviceList.clear();
                    mDeviceList.addAll(bean.getDeviceList());
                    if (mGatewayList != null) {
                        mGatewayList.clear();
                    }
                    for (DeviceBean deviceBean : mDeviceList) {
                        // Only devices whose category string equals "wg2" are kept; for example, a
                        // home with three devices of which one has category "wg2" yields a
                        // one-item list.
                        if (deviceBean.getDeviceCategory().equals("wg2")) {
                            mGatewayList.add(deviceBean);
                        }
                    }
                    mCommonDeviceAdapter.setData(mGatewayList);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure only a log line is written, and the list keeps whatever it already
                // showed, which is empty on the first load.
                Log.d("LWC", "onError: ");
            }
        });
    }

    private GatewayListAdapter mCommonDeviceAdapter;

    /**
     * This method is invoked through the generated view binding, which wraps the click in a
     * debouncing listener.
     */
    @OnClick(R.id.btn_add_gateway)
    public void addGateway() {
        Intent intent = new Intent(this, GateChooseWifiActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
