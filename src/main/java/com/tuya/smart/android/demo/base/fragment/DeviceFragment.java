/*
 * Shows the current home's devices in a pull-to-refresh list and keeps that list in step with SDK
 * events. DeviceFragmentPresenter fetches the data and calls back into updateDeviceData. That
 * method re-registers a listener on each device, asks the BLE manager to reconnect offline
 * Bluetooth devices, and counts breast pump devices by product id, saving them through
 * FamilySpHelper and PreferenceUtils before handing the list to CommonDeviceAdapter. Device
 * add/remove, shared-list and factory-reset events trigger a fresh fetch, while online changes
 * edit the adapter's beans in place. The first list row and the guideline view open a child-care
 * screen chosen from a server reply.
 */
package com.tuya.smart.android.demo.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.presenter.DeviceFragmentPresenter;
import com.tuya.smart.android.demo.base.utils.AnimationUtil;
import com.tuya.smart.android.demo.base.utils.ProgressUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.view.IDeviceListFragmentView;
import com.tuya.smart.android.demo.camera.event.FactoryResetEvent;
import com.tuya.smart.android.demo.device.CommonDeviceAdapter;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.personal.ChildSelectModeActivity;
import com.tuya.smart.android.demo.personal.MenstrualActivity;
import com.tuya.smart.android.demo.personal.MumAndBabyActivity;
import com.tuya.smart.android.demo.personal.PreparationActivity;
import com.tuya.smart.android.demo.personal.entity.ChildCareBean;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.LogUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements IDeviceListFragmentView so the presenter can drive the refresh spinner, the network
 * tip, the empty background and the list contents through the overrides below.
 */
public class DeviceFragment extends BaseFragment implements IDeviceListFragmentView {
    public final static String TAG = "DeviceFragment";

    private final static String NAME = "name";
    private final static String ID = "id";
    /**
     * Request code passed to the presenter's addDevice when the empty-list view is tapped by a
     * user whose role is not 0.
     */
    private static final int QRCODE = 0;
    /**
     * Product ids compared in updateDeviceData: PID alone counts toward breast_pump_num, while
     * PID_1 or PID_2 count toward new_breast_pump_num.
     */
    private static final String PID = "uzwpunm3";
    private static final String PID_1 = "i6gsjfyf";
    private static final String PID_2 = "uzunb3as";
    /**
     * Public product id that updateDeviceData leaves out of the automatic BLE reconnect list.
     */
    public static final String PID_SOCK = "1pkdoam1";
    /**
     * Static counters that are reset to zero at the start of every updateDeviceData call and then
     * written to preferences only when non-zero.
     */
    private static int breast_pump_num;
    private static int new_breast_pump_num;
    /**
     * Static list that updateDeviceData appends to on each refresh; onHomeRemoved walks it to find
     * Bluetooth devices to disconnect.
     */
    private static List<DeviceBean> deviceBeanList = new ArrayList<>();
    /**
     * Device instances currently registered with iDevListener; updateDeviceData unregisters and
     * clears them before registering the new set, so no device keeps an older listener.
     */
    private static List<IThingDevice> iTuyaDevices = new ArrayList<>();
    /**
     * Home whose listeners are registered in onCreateView; onHomeRemoved compares removed ids
     * against it.
     */
    long homeID;
    /**
     * Per-device listener registered on every device in updateDeviceData; only onStatusChanged
     * does any work.
     */
    IDevListener iDevListener=new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {

        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {

            try{
                // Nothing happens until the adapter exists and holds at least one bean.
                if(mCommonDeviceAdapter!=null&&mCommonDeviceAdapter.mDevs!=null
                        &&mCommonDeviceAdapter.mDevs.size()>0){
                    // Every bean whose devId matches is updated, changing the shared bean object
                    // that the adapter draws from.
                    for (DeviceBean bean:mCommonDeviceAdapter.mDevs){
                        if(bean.devId.equals(devId)){
                            Log.d(TAG, devId + "  : " + online+"   "+
                                    bean.getIsOnline()+"   "+bean.getIsLocalOnline()+"   "+
                                    bean.isCloudOnline());
                            // Bluetooth devices with a parent id: going offline, or both the
                            // online and cloud flags already matching the new state, only needs
                            // the flag set and a redraw. Otherwise (for example online=true while
                            // getIsOnline() is still false) the whole list is fetched again from
                            // the server.
                            if (bean.isBluetooth()){
                                if(bean.getParentId()!=null){
                                    if((bean.getIsOnline()==online&&bean.isCloudOnline()==online)||
                                            !online){
                                        bean.setIsOnline(online);
                                        mCommonDeviceAdapter.notifyDataSetChanged();
                                    }else {
                                        bean.setIsOnline(online);
                                        deviceFragmentPresenter.getDataFromServer();
                                    }
                                }else {
                                    bean.setIsOnline(online);
                                    mCommonDeviceAdapter.notifyDataSetChanged();
                                }
                            }else {
                                // Devices whose product id is in GATEWAY_PRODUCT_ID_LIST: a real
                                // state change triggers a server refetch 1000 ms later. The
                                // no-argument Handler posts to the Looper of the thread that
                                // delivers this callback.
                                if(CommonDeviceDebugPresenter.GATEWAY_PRODUCT_ID_LIST.contains(bean.productId)){
                                    if (bean.getIsOnline()!=online){
                                        bean.setIsOnline(online);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                deviceFragmentPresenter.getDataFromServer();
                                            }
                                        },1000);
                                    }else {
                                        bean.setIsOnline(online);
                                        mCommonDeviceAdapter.notifyDataSetChanged();
                                    }
                                }else {
                                    bean.setIsOnline(online);
                                    mCommonDeviceAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){

            }


        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };
    /**
     * Home-manager listener registered in onCreateView and unregistered in onDestroy.
     */
    IThingHomeChangeListener shareListener=new IThingHomeChangeListener() {
        @Override
        public void onHomeInfoChanged(long l) {
            Log.d(TAG, "sharedDeviceList homeId : " + l);
        }

        @Override
        public void onHomeRemoved(long l) {
                Log.d(TAG, "onHomeRemoved homeId : " + l+"   Current  homeID:"+homeID);
                // Only reacts when the removed home is the one this fragment registered for. It
                // shows a toast, opens HomeActivity and then drops the Bluetooth links of the
                // listed devices.
                if(homeID==l) {//当前所在家庭被删除
                    ToastUtil.shortToast(getContext(), R.string.family_remove_tips);
                    Intent intent2 = new Intent(getContext(), HomeActivity.class);
                    startActivity(intent2);
                    List<String> disconnectLinkedIds = new ArrayList<>();
                    // Passes null to the presenter's Bluetooth service update before any devices
                    // are disconnected.
                    deviceFragmentPresenter.updatebluetoothServiceDevices(null);
                    for (DeviceBean bean : deviceBeanList) {
                        // When the only entry is the "999999" bean, the method returns without
                        // disconnecting anything.
                        if (bean.getDevId().equals("999999")) {
                            if (deviceBeanList.size() == 1){
                                return;
                            }
                        }
                        if (bean.isBluetooth()) {
                            disconnectLinkedIds.add(bean.devId);
                            Log.d(TAG, "onHomeRemoved  disconnectLinkedIds:" + bean.devId);
                        }
                    }
                    // disconnectLinkedIds is only called when at least one Bluetooth device was
                    // found.
                    if (disconnectLinkedIds.size() > 0){
                        ThingHomeSdk.getBleManager().disconnectLinkedIds(disconnectLinkedIds);
                    }
                }
        }

        @Override
        public void onHomeAdded(long l) {
            Log.d(TAG, "onHomeAdded: " + l);
        }

        @Override
        public void onSharedDeviceList(List<DeviceBean> list) {
            // The passed list is not used; a full server fetch rebuilds the view instead.
            deviceFragmentPresenter.getDataFromServer();
        }

        @Override
        public void onSharedGroupList(List<GroupBean> list) {

        }

        @Override
        public void onServerConnectSuccess() {

        }

        @Override
        public void onHomeInvite(long homeId, String content) {

        }
    };
    private TextView mNetWorkTip;
    private CommonDeviceAdapter mCommonDeviceAdapter;
    private View view;
    private View mBackgroundView;
    private RelativeLayout rl_no_data;
    private LinearLayout rl_guideline;

    private DeviceFragmentPresenter deviceFragmentPresenter;
    private View mRlView;
    private ListView mDevListView;
    private String name;
    private long id;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private static String devId;
    private int role;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied from a
        // container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_devices, null);
        Bundle bundle = getArguments();
        // Without arguments, name defaults to "" and id to 0; both go straight into the presenter.
        name = bundle != null ? bundle.getString(NAME) : "";
        id = bundle != null ? bundle.getLong(ID, 0) : 0;
        // A role of 0 makes the empty-view click show a no-permission toast instead of starting
        // device pairing.
        role = FamilyManager.getInstance().getCurrentHome().getRole();
        // The presenter must exist before initView wires clicks to it, and the view must exist
        // before the swipe layout is set up.
        initPresenter();
        initView();
        initSwipeRefreshLayout();
        // The fetch starts before initAdapter creates the adapter; updateDeviceData checks for a
        // null adapter for this reason.
        deviceFragmentPresenter.getDataFromServer();
        initAdapter();
        // When FamilyManager reports home id 0, the id stored under "homeId" is used, with
        // Constant.HOME_ID as its default.
        if(FamilyManager.getInstance().getCurrentHomeId()==0L) {
            homeID = PreferencesUtil.getLong("homeId", Constant.HOME_ID);
        }else {
            homeID = FamilyManager.getInstance().getCurrentHomeId();
        }
        // Registers the share, home-status and device-status listeners for homeID. onDestroy
        // unregisters the first two.
        ThingHomeSdk.getHomeManagerInstance().registerThingHomeChangeListener(shareListener);
        ThingHomeSdk.newHomeInstance(homeID).registerHomeStatusListener(listener);
        ThingHomeSdk.newHomeInstance(homeID).registerHomeDeviceStatusListener(deviceStatusListener);
        // A factory reset event triggers a fresh device fetch.
        registerRxBus(FactoryResetEvent.class, factoryResetEvent -> {
            deviceFragmentPresenter.getDataFromServer();
        });
        return view;
    }

    private void initPresenter() {
        deviceFragmentPresenter = new DeviceFragmentPresenter(this, this, name, id);
    }

    private void initView() {
        mBackgroundView = view.findViewById(R.id.list_background_tip);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        rl_guideline = view.findViewById(R.id.rl_guideline);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        mNetWorkTip = (TextView) view.findViewById(R.id.network_tip);
        mRlView = view.findViewById(R.id.rl_list);
        mDevListView = (ListView) view.findViewById(R.id.lv_device_list);
        rl_guideline.setOnClickListener(v -> {
            getChildMode();
        });
        rl_no_data.setOnClickListener(v -> {
            // Role 0 may not add devices, so it gets a toast instead of the QRCODE pairing flow.
            if (role == 0) {
                ToastUtil.shortToast(this.view.getContext(), getString(R.string.home_add_device_no_permission_));
            } else {
                deviceFragmentPresenter.addDevice(QRCODE);
            }
        });
    }

    private void initAdapter() {
        mCommonDeviceAdapter = new CommonDeviceAdapter(getActivity());
        mDevListView.setAdapter(mCommonDeviceAdapter);
        mDevListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Row 0 is the child-care entry, so long presses on it do nothing. Returning true
            // consumes every long press so no click follows.
            if (position != 0) {
                DeviceBean devBean = (DeviceBean) parent.getAdapter().getItem(position);
                deviceFragmentPresenter.onDeviceLongClick(devBean);
            }
            return true;
        });
        // the first row opens the child-care mode instead of a device
        mDevListView.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                getChildMode();
            } else {
                // Rows after the first hold DeviceBean items taken from the adapter.
                DeviceBean devBean = (DeviceBean) parent.getAdapter().getItem(position);
                deviceFragmentPresenter.onDeviceClick(devBean);
            }
        });
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.google_blue),
                getResources().getColor(R.color.google_green), getResources().getColor(R.color.google_red),
                getResources().getColor(R.color.google_yellow));
        // With no network, the spinner is stopped at once and a toast is shown instead of
        // fetching.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                deviceFragmentPresenter.getDataFromServer();
            } else {
                loadFinish();
                ToastUtil.shortToast(getActivity(), getActivity().getString(R.string.error_description_network));
            }
        });
    }

    /**
     * 更新设备缓存信息  并获取最新信息
     */
    @Override
    public void updateDeviceData(List<DeviceBean> list) {
        // Counters and pump lists start empty on each refresh, so the saved counts describe only
        // this list.
        breast_pump_num = 0;
        new_breast_pump_num = 0;
        List<DeviceBean> mBreastPumpDevs = new ArrayList<>();
        List<DeviceBean> mNewBreastPumpDevs = new ArrayList<>();
        int flag = -1;
        // Stops every listener from the previous refresh before new device instances are
        // registered.
        for(IThingDevice iTuyaDevice:iTuyaDevices){
            iTuyaDevice.unRegisterDevListener();
        }
        iTuyaDevices.clear();
        for (DeviceBean bean : list) {
            // A list holding only the "999999" bean shows the empty background and returns early.
            // Counts are then not saved and the adapter keeps its old data.
            if (bean.getDevId().equals("999999")) {
                if (list.size() == 1) {
                    showBackgroundView();
                    return;
                }
            }
            // Created per bean, so each connectBleDevice call below carries at most one builder.
            List<BleConnectBuilder> bleConnectBuilderList = new ArrayList<>();
            IThingDevice iTuyaDevice=ThingHomeSdk.newDeviceInstance(bean.devId);
            iTuyaDevice.registerDevListener(iDevListener);
            iTuyaDevices.add(iTuyaDevice);
            // Pump beans need category "xnq" plus a matching product id. The PID sets do not
            // overlap, so a bean lands in at most one of the two groups.
            if (!bean.getDevId().equals("999999") && "xnq".equals(bean.getProductBean().getCategory()) && PID.equals(bean.getProductId())) {
                breast_pump_num++;
                mBreastPumpDevs.add(bean);
            }
            if (!bean.getDevId().equals("999999") && "xnq".equals(bean.getProductBean().getCategory()) && (PID_1.equals(bean.getProductId()) || PID_2.equals(bean.getProductId()))) {
                new_breast_pump_num++;
                mNewBreastPumpDevs.add(bean);
            }
            // Offline Bluetooth devices outside category "wg2" and other than PID_SOCK get a
            // direct, normal-level connect request with a 60000 ms (60 s) scan timeout.
            if (bean.isBluetooth() && !bean.getProductBean().getCategory().equals("wg2")) {
                if (!bean.getIsOnline()) {
                    if (!PID_SOCK.equals(bean.getProductId())){
                        BleConnectBuilder builder = new BleConnectBuilder();
                        builder.setDevId(bean.devId);
                        builder.setDirectConnect(true);
                        builder.setScanTimeout(60000);
                        builder.setLevel(BleConnectBuilder.Level.NORMAL);
                        bleConnectBuilderList.add(builder);
                    }
                }
            }
            if (bleConnectBuilderList.size() > 0) {
                ThingHomeSdk.getBleManager().connectBleDevice(bleConnectBuilderList);
            }
            // A devKey of "noShare" records the bean's index for removal. A null or empty devKey
            // stores the current home role against that device id; when several beans qualify, the
            // last one sets the static devId.
            if (bean.getDevKey() != null && !bean.getDevKey().equals("")) {
                if (bean.getDevKey().equals("noShare")) {
                    flag = list.indexOf(bean);
                }
            } else {
                devId = bean.getDevId();
                role = FamilyManager.getInstance().getCurrentHome().getRole();
                FamilySpHelper familySpHelper = new FamilySpHelper();
                familySpHelper.putCurrentUserRole(devId, role);
            }
        }
        // Saves the pump count under the current home id. Only the first two pump beans are stored
        // individually; any beyond two count but are not saved.
        FamilySpHelper familySpHelper = new FamilySpHelper();
        familySpHelper.putBreastPumpNum(FamilyManager.getInstance().getCurrentHomeId(), mBreastPumpDevs.size());
        if(mBreastPumpDevs.size()==2){
            familySpHelper.putBreastPumpDev1(mBreastPumpDevs.get(0));
            familySpHelper.putBreastPumpDev2(mBreastPumpDevs.get(1));
        }else if(mBreastPumpDevs.size()==1){
            familySpHelper.putBreastPumpDev1(mBreastPumpDevs.get(0));
        }

        familySpHelper.putNewBreastPumpNum(FamilyManager.getInstance().getCurrentHomeId(), mNewBreastPumpDevs.size());
        if(mNewBreastPumpDevs.size()==2){
            familySpHelper.putNewBreastPumpDev1(mNewBreastPumpDevs.get(0));
            familySpHelper.putNewBreastPumpDev2(mNewBreastPumpDevs.get(1));
        }else if(mNewBreastPumpDevs.size()==1){
            familySpHelper.putNewBreastPumpDev1(mNewBreastPumpDevs.get(0));
        }
        // Counts of zero leave the previously stored preference value untouched.
        if (breast_pump_num != 0) {
            PreferenceUtils.putInt(TuyaSmartApp.getAppContext(), "breast_pump_num", breast_pump_num);
        }
        if (new_breast_pump_num != 0) {
            PreferenceUtils.putInt(TuyaSmartApp.getAppContext(), "new_breast_pump_num", new_breast_pump_num);
        }
        // The "noShare" bean is removed only when its index is above zero. This happens after it
        // has already been counted and given a listener.
        if (flag > 0) {
            list.remove(flag);

        }
        // Appends this refresh's list to the static deviceBeanList used by onHomeRemoved.
        deviceBeanList.addAll(list);
        // The adapter receives the same list object, minus any removed "noShare" entry.
        if (mCommonDeviceAdapter != null) {
            mCommonDeviceAdapter.setData(list);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the role and stores it against the last devId recorded by updateDeviceData.
        role = FamilyManager.getInstance().getCurrentHome().getRole();
        FamilySpHelper familySpHelper = new FamilySpHelper();
        familySpHelper.putCurrentUserRole(devId, role);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void updateRoomData(HomeBean homeBean) {
        // Only refreshes the cached role; the HomeBean itself is not used.
        role = FamilyManager.getInstance().getCurrentHome().getRole();

    }

    @Override
    public void loadStart() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showNetWorkTipView(int msg) {
        // Slides the list down from minus the tip's height to 0 over 300 ms. This only runs when
        // the tip is not already visible, so repeated calls only change the text.
        mNetWorkTip.setText(msg);
        if (mNetWorkTip.getVisibility() != View.VISIBLE) {
            AnimationUtil.translateView(mRlView, 0, 0, -mNetWorkTip.getHeight(), 0, 300, false, null);
            mNetWorkTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNetWorkTipView() {
        // Mirror of showNetWorkTipView. It only animates when the tip is not already gone.
        if (mNetWorkTip.getVisibility() != View.GONE) {
            AnimationUtil.translateView(mRlView, 0, 0, mNetWorkTip.getHeight(), 0, 300, false, null);
            mNetWorkTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBackgroundView() {
        // The device list and the empty background are always toggled together, so exactly one of
        // them is shown.
        BaseActivity.setViewGone(mDevListView);
        BaseActivity.setViewVisible(mBackgroundView);
    }

    @Override
    public void hideBackgroundView() {
        BaseActivity.setViewVisible(mDevListView);
        BaseActivity.setViewGone(mBackgroundView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resolves the home id the same way onCreateView does, so the status listener is removed
        // from that home.
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()==0L?
                PreferencesUtil.getLong("homeId",Constant.HOME_ID):FamilyManager.getInstance().getCurrentHomeId()).
                unRegisterHomeStatusListener(listener);
        ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(shareListener);
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void gotoCreateHome() {
    }

    /**
     * Shows a loading dialog and, on a background thread, posts the stored tuyaUid to the server's
     * useMode/getUseMode endpoint. It then opens a screen matching the returned mode.
     */
    private void getChildMode() {
        ProgressUtil.showLoading(getActivity(), R.string.loading);
        new Thread() {
            @Override
            public void run() {
                super.run();
                String url = "https://203.0.113.1:8080/app/";
                // The server base URL depends on whether the user's phone code equals "86".
                if(!ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")){
                    url="https://203.0.113.2:8080/app/";
                }
                JSONObject jsonObject = new JSONObject();
                String tuyaUid = PreferenceUtils.getString(getActivity(), "tuyaUid");
                jsonObject.put("tuyaUid", tuyaUid);
                String finalUrl = url;
                HttpUtils.post(finalUrl + "useMode/getUseMode",
                        jsonObject.toString(), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // getActivity is null once the fragment is detached; the method
                                // then returns without touching the UI.
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(() -> {
                                    ProgressUtil.hideLoading();
                                    ToastUtil.shortToast(activity, activity.getString(R.string.fail));
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read on the OkHttp callback thread before switching
                                // to the UI thread; an OkHttp body can only be consumed once.
                                String responseBody = response.body().string();
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(() -> {
                                    try {
                                        ProgressUtil.hideLoading();
                                        Log.d(TAG, "onResponse: responseBody= " + responseBody);
                                        Gson gson = new Gson();
                                        ChildCareBean childCareBean = gson.fromJson(responseBody, ChildCareBean.class);
                                        // A missing result or mode 0 falls through to
                                        // ChildSelectModeActivity with IS_EDIT false, so a mode
                                        // can be chosen.
                                        if (childCareBean.getResult() != null && childCareBean.getResult().getMode() != 0) {
                                            int mode = childCareBean.getResult().getMode();
                                            // Mode 1 opens MenstrualActivity, 2 opens
                                            // PreparationActivity, and 3 or 4 open
                                            // MumAndBabyActivity with the mode and confinement.
                                            // Other non-zero modes open nothing.
                                            if (mode == 1) {
                                                Intent intent = new Intent(getActivity(), MenstrualActivity.class);
                                                startActivity(intent);
                                            } else if (mode == 2) {
                                                Intent intent = new Intent(getActivity(), PreparationActivity.class);
                                                startActivity(intent);
                                            } else if (mode == 3 || mode == 4) {
                                                Intent intent = new Intent(getActivity(), MumAndBabyActivity.class);
                                                intent.putExtra(ChildSelectModeActivity.USE_MODE, mode);
                                                intent.putExtra(ChildSelectModeActivity.CONFINEMENT, childCareBean.getResult().getConfinement());
                                                List<ChildCareBean.ResultBean.BabyEntityListBean> babyEntityList = childCareBean.getResult().getBabyEntityList();
                                                ChildCareBean.ResultBean.BabyEntityListBean maxBaby = null;
                                                // Keeps the baby with the latest birthday. If the
                                                // current maxBaby was born before the next baby,
                                                // dateMax.after is false and the next baby replaces
                                                // it; equal birthdays also move to the later entry.
                                                for (ChildCareBean.ResultBean.BabyEntityListBean baby : babyEntityList) {
                                                    if (maxBaby == null) {
                                                        maxBaby = baby;
                                                    } else {
                                                        Date dateMax = TimeUtil.parse(maxBaby.getBrithday());
                                                        Date datebaby = TimeUtil.parse(baby.getBrithday());
                                                        if (!dateMax.after(datebaby)) {
                                                            maxBaby = baby;
                                                        }
                                                    }
                                                }
                                                // An empty baby list leaves maxBaby null, and no
                                                // birthday extra is sent.
                                                if (maxBaby != null) {
                                                    intent.putExtra(ChildSelectModeActivity.BABY_BIRTHDAY, maxBaby.getBrithday());
                                                }
                                                startActivity(intent);
                                            }
                                        } else {
                                            Intent intent = new Intent(getActivity(), ChildSelectModeActivity.class);
                                            intent.putExtra(ChildSelectModeActivity.IS_EDIT, false);
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                });
                            }
                        });
            }
        }.start();
    }

    /**
     * Home device-status listener registered in onCreateView. It only logs, and writes status
     * changes to a file through LogUtils.
     */
    IThingHomeDeviceStatusListener deviceStatusListener=new IThingHomeDeviceStatusListener() {
        @Override
        public void onDeviceDpUpdate(String s, String s1) {
            Log.d(TAG, s+" onDeviceDpUpdate: " + s1);
        }

        @Override
        public void onDeviceStatusChanged(String s, boolean b) {
            Log.d(TAG, s+" onDeviceStatusUpdate: " + b);
            LogUtils.saveLog2File("DeviceFragment onDeviceStatusChanged"+s+"---online"+b);
        }

        @Override
        public void onDeviceInfoUpdate(String s) {
            Log.d(TAG, s+" onDeviceInfoUpdate");
        }
    };

    /**
     * Home status listener: device additions and removals trigger a full refetch, while group and
     * mesh events are ignored.
     */
    IThingHomeStatusListener listener=new IThingHomeStatusListener() {
        @Override
        public void onDeviceAdded(String deviceId) {
            Log.d(TAG, "onDeviceAdded:" + deviceId);
            deviceFragmentPresenter.getDataFromServer();
        }

        @Override
        public void onDeviceRemoved(String deviceId) {
            Log.d(TAG, "onDeviceRemoved:" + deviceId);
            deviceFragmentPresenter.getDataFromServer();
        }


        @Override
        public void onGroupAdded(long groupId) {

        }

        @Override
        public void onGroupRemoved(long groupId) {

        }

        @Override
        public void onMeshAdded(String meshId) {

        }
    };
}
