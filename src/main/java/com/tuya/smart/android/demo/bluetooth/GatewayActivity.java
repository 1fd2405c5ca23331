/*
 * Shows a gateway's sub-devices in a grid and, for users whose role is above 0, offers adding
 * sub-devices and opening the gateway settings. onCreate reads the device id, product id and home
 * id from the intent and takes a cached role from FamilySpHelper. It builds the grid adapter over
 * the shared subDevList, then starts two asynchronous queries: the sub-device list and the home
 * member list. getSubDevList refills subDevList in place and toggles the empty-state text.
 * onResume repeats that query, so the grid refreshes after returning from the add or settings
 * screens.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.config.adapter.GateWaySubDeviceAdapter;
import com.tuya.smart.android.demo.config.gateway.AddDeviceGatewaySearchBlueToothActivity;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.utils.BaseTools;

import java.util.ArrayList;
import java.util.List;

public class GatewayActivity extends BaseActivity {
    //子设备
    @BindView(R.id.tv_no_sub)
    TextView tv_no_sub;
    /**
     * Holds the ButterKnife binding that fills tv_no_sub and bt_add_sub_device and wires the
     * add-button click.
     */
    private Unbinder unbinder;
    private GridView gatewaySubDeviceGridView;
    private String devId;
    private String pid;
    private GateWaySubDeviceAdapter gateWaySubDeviceAdapter;
    /**
     * The adapter keeps this same list instance, so it is cleared and refilled in place; assigning
     * a new list would leave the grid showing the old one.
     */
    private List<DeviceBean> subDevList = new ArrayList<>();

    /**
     * Built in onCreate for the gateway id; getSubDevList creates its own gateway instance for
     * each query.
     */
    private IThingGateway iTuyaGateway;
    private int num;
    /**
     * Member role of the current user; above 0 shows the add button and the settings menu, 0 or
     * below hides both.
     */
    public int role;
    private FamilySpHelper helper;
    @BindView(R.id.bt_add_sub_device)
    Button bt_add_sub_device;
    /**
     * Static, so every instance and any other class reading GatewayActivity.homeId sees the value
     * from the most recent onCreate.
     */
    public static long homeId;
    private static final String DEV_ID = "devId";
    private static final String HOME_ID = "homeId";
    /**
     * Extra keys that GatewayInfoActivity reads back for the device name and icon URL.
     */
    public static final String DEV_NAME = "devName";
    public static final String DEV_URL = "devUrl";

    @OnClick(R.id.bt_add_sub_device)
    public void addSubDevice() {
        // Uses the SDK's cached device bean, so the online state is whatever the SDK last
        // recorded, not a fresh query.
        if (ThingHomeSdk.getDataInstance().getDeviceBean(devId).getIsOnline()) {
            Intent intent = new Intent(this, AddDeviceGatewaySearchBlueToothActivity.class);
            // Passes the gateway id under the same "intent_devId" key this activity itself reads
            // in onCreate.
            intent.putExtra("intent_devId", devId);
            intent.putExtra(GatewayActivity.HOME_ID, homeId);
            startActivity(intent);
        } else {
            ToastUtil.shortToast(this, getString(R.string.device_offLine));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_ble_gateway);
        unbinder = ButterKnife.bind(this);
        // Callers must supply the gateway id under "intent_devId"; every SDK call below is keyed
        // on it.
        devId = getIntent().getStringExtra("intent_devId");
        pid = getIntent().getStringExtra("pid");
        iTuyaGateway = ThingHomeSdk.newGatewayInstance(devId);

        // Falls back to 0 when no home id was passed, and that 0 is then used for the member query
        // and onward intents.
        homeId = getIntent().getLongExtra(GatewayActivity.HOME_ID, 0);
        helper = new FamilySpHelper();
        // Seeds role from the value an earlier getRole run stored, so the button and menu can be
        // set up before the member query returns.
        role = helper.getCurrentUserRole(devId);

        gatewaySubDeviceGridView = findViewById(R.id.grid_view_gateway);
        gateWaySubDeviceAdapter = new GateWaySubDeviceAdapter(this, subDevList);
        gatewaySubDeviceGridView.setAdapter(gateWaySubDeviceAdapter);
        gateWaySubDeviceAdapter.notifyDataSetChanged();

        gatewaySubDeviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("LWC", "onItemClick: position=" + position + " getCurrentHomeId= " + FamilyManager.getInstance().getCurrentHomeId());
                if (subDevList != null) {
                    // The position indexes subDevList directly, which is valid because the adapter
                    // was built over this same list.
                    DeviceBean deviceBean = subDevList.get(position);
                    BaseTools.intentDeviceHomePage(GatewayActivity.this, deviceBean, homeId);
                }
            }
        });

        // Both queries run asynchronously; initView and initMenu below use whatever role holds
        // when they run.
        getSubDevList();
        getRole(devId);
        initToolbar();
        initTitle();
        initMenu();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start onCreate and onResume both run, so the sub-device list is requested
        // twice.
        getSubDevList();
    }

    private void initView() {
        // INVISIBLE hides the button but keeps its layout space, so the surrounding views do not
        // shift.
        if (role > 0) {
            bt_add_sub_device.setVisibility(View.VISIBLE);
        } else {
            bt_add_sub_device.setVisibility(View.INVISIBLE);
        }
    }


    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.gateway_title));
    }

    private void initMenu() {
        if (role > 0) {
            // The settings item opens GatewayInfoActivity with the id, cached name and icon URL,
            // home id and product id that it reads in initView.
            setMenu(R.menu.toolbar_ipc_set_menu, item -> {
                if (item.getItemId() == R.id.action_ipc_set_onclick) {
                    Intent intent = new Intent(GatewayActivity.this, GatewayInfoActivity.class);
                    intent.putExtra(GatewayInfoActivity.DEV_ID, devId);
                    intent.putExtra(DEV_NAME, helper.getCurrentDevName(devId));
                    intent.putExtra(DEV_URL, helper.getCurrentDevIconUrl(devId));
                    intent.putExtra(HOME_ID, homeId);
                    intent.putExtra("pid", pid);
                    startActivity(intent);
                }
                return false;
            });
        }

    }


    /**
     * Matches each member's uid against the logged-in user; on a match it updates the role field
     * and caches it under the device id for the next launch. With no match, or on error, role
     * keeps its current value.
     */
    private void getRole(final String devID) {
        ThingHomeSdk.getMemberInstance().queryMemberList(homeId, new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                for (MemberBean bean : memberBeans) {
                    if (ThingHomeSdk.getUserInstance().getUser().getUid().equals(bean.getUid())) {
                        role = bean.getRole();
                        if (devID != null)
                            new FamilySpHelper().putCurrentUserRole(devID, role);
                    }

                }
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }

    private void getSubDevList() {
        IThingGateway gateWay = ThingHomeSdk.newGatewayInstance(devId);
        gateWay.getSubDevList(new IThingDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                // Clear then addAll replaces the contents, e.g. 3 previous devices and a result of
                // 2 leave exactly those 2.
                subDevList.clear();
                subDevList.addAll(result);
                gateWaySubDeviceAdapter.notifyDataSetChanged();
                if (subDevList != null) {
                    // The count drives the empty-state text; a result of 0 devices shows it.
                    num = subDevList.size();
                } else {
                    num = 0;
                }
                updateSubList(num);

            }

            @Override
            public void onError(String errorCode, String errorMsg) {


            }
        });

    }

    /**
     * A count of 0 shows the empty-state text; any other count sets it GONE so the grid reclaims
     * the space.
     */
    private void updateSubList(int num) {
        if (num == 0) {
            tv_no_sub.setVisibility(View.VISIBLE);
        } else tv_no_sub.setVisibility(View.GONE);
    }


}
