/*
 * Scans over Bluetooth LE for devices whose product id matches one of four fixed ids, asks for
 * each match's name and icon, and lists those that answer; tapping a row activates that device on
 * the Wi-Fi network given in the intent. initView reads the SSID, password and token extras,
 * builds the failure popup and the adapter, then starts the scan. startSearchBT fills two lists
 * that must stay in the same order, and a row click passes the matching scanned device to
 * startAddDevice. startAddDevice stops the scan and rescan timer before activating. Success opens
 * the bind-success screen and failure shows the popup.
 */
package com.tuya.smart.android.demo.config.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.config.AddDeviceBindGatewaySuccessActivity;
import com.tuya.smart.android.demo.config.adapter.GatewayAdapter;
import com.tuya.smart.android.demo.config.bean.ConfigProductInfoUuidBean;
import com.tuya.smart.android.demo.config.question.GatewayQuestionActivity;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.ActivityManageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches for gateway devices over Bluetooth and activates the selected one.
 */
public class AddGatewaySearchActivity extends BaseActivity {
    @BindView(R.id.gif_waiting)
    ImageView imageViewSearch;
    @BindView(R.id.rl_search)
    RelativeLayout search;
    @BindView(R.id.rl_device_list)
    RelativeLayout deviceList;
    @BindView(R.id.rl_gateway_search)
    RelativeLayout rl_gateway_search;
    /**
     * The only product ids accepted from scan results; devices with any other product id are
     * ignored in startSearchBT.
     */
    private static final String PID = "hbw5nd8b";
    private static final String PID_2 = "o5df0ixp";
    private static final String PID_3 = "key7mn9kc48xep73";
    private static final String PID_4 = "xrxf2hxo";
    /**
     * Index i in this list must be the same device as row i of the adapter's list, because a row
     * click reads this list at the clicked position. This list is appended at scan time and the
     * adapter list only when the info request succeeds, so each device is moved to its row's index
     * when its row is added.
     */
    private List<ScanDeviceBean> mScanDeviceBeanList = new ArrayList<>();
    /**
     * Backs the adapter rows; each entry pairs the name and icon from the info request with the
     * scanned uuid.
     */
    private List<ConfigProductInfoUuidBean> mConfigProductInfoUuidBeanList = new ArrayList<>();
    IThingBleOperator bleOperator;
    /**
     * uuid of the device being activated, set in startAddDevice and cleared in both activator
     * callbacks, so onDestroy stops a BLE config only while one is pending.
     */
    private String uUid;
    private ListView blueToothDeviceListView;
    private GatewayAdapter gatewayAdapter;
    LeScanSetting scanSetting;
    public static final String TAG = AddGatewaySearchActivity.class.getSimpleName();
    private String ssidStr;
    private String pwdStr;
    private String tokenStr;
    private PopupWindow popupWindow;
    /**
     * Set false when an activation starts and back to true in both activator callbacks, so further
     * row taps during a run start nothing.
     */
    private boolean isClick = true;
    private Unbinder unbinder;
    /**
     * Taken from the "type" extra, defaulting to 1, and only passed on to the success screen.
     */
    private int type;
    /**
     * Holds the rescan timer; startAddDevice and onDestroy clear every pending callback on it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_gateway_search);
        bleOperator = ThingHomeSdk.getBleOperator();
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initView();
        setTitle(getString(R.string.home_add_device));
        setDisplayHomeAsUpEnabled();
        ActivityManageUtil.getInstance().addActivity(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        // The timer is cleared only inside this null check, so it is left pending if the BLE
        // operator was never obtained.
        if (bleOperator != null) {
            bleOperator.stopLeScan();
            handler.removeCallbacksAndMessages(null);
        }
        if (uUid != null) {
            ThingHomeSdk.getBleManager().stopBleConfig(uUid);
        }
    }

    private void initView() {
        ssidStr = getIntent().getStringExtra(GateChooseWifiActivity.SSID_INTENT);
        pwdStr = getIntent().getStringExtra(GateChooseWifiActivity.PWD_INTENT);
        tokenStr = getIntent().getStringExtra(GateChooseWifiActivity.TOKEN_INTENT);
        type = getIntent().getIntExtra("type",1) ;
        // Built up front so showPopWindow can display it straight from an activation failure
        // callback.
        initPopupWindow();
        //隐藏toolbar分割线
        setToolBarLineInVisible();
        Glide.with(this).asGif().load(R.drawable.blue_tooth_search_loading).into(imageViewSearch);
        blueToothDeviceListView = (ListView) this.findViewById(R.id.blue_tooth_list_view);
        gatewayAdapter = new GatewayAdapter(this, mConfigProductInfoUuidBeanList);
        blueToothDeviceListView.setAdapter(gatewayAdapter);
        gatewayAdapter.notifyDataSetChanged();
        // position indexes the scan list directly, which is only correct because onSuccess moves
        // each listed device to its row's index.
        blueToothDeviceListView.setOnItemClickListener((parent, view, position, id) -> {
            if (isClick) {
                isClick = false;
                showLoading();
                startAddDevice(mScanDeviceBeanList.get(position), FamilyManager.getInstance().getCurrentHomeId());
            }
        });
        startSearchBT();
    }

    /**
     * Both lists are cleared together so that a rescan starts with no rows and no scanned devices,
     * keeping their indexes paired from zero.
     */
    private void startSearchBT() {
        mScanDeviceBeanList.clear();
        mConfigProductInfoUuidBeanList.clear();
        gatewayAdapter.notifyDataSetChanged();
        // Built once and reused by every rescan: a 180000 ms (3 minute) scan of the single scan
        // type.
        if (scanSetting == null) {
            scanSetting = new LeScanSetting.Builder()
                    .setTimeout(180000)
                    .addScanType(ScanType.SINGLE)
                    .build();
        }

        // Fires after the same 180000 ms as the scan timeout; if the activity is still alive and
        // no row was listed, the search runs again and posts its own new timer, so rescans repeat
        // every 3 minutes until a device answers.
        handler.postDelayed(() -> {
            if (!AddGatewaySearchActivity.this.isFinishing() && !AddGatewaySearchActivity.this.isDestroyed()) {
                if (mConfigProductInfoUuidBeanList.size() == 0) {
                    //什么都没找到重新执行一遍搜索蓝牙操作
                    startSearchBT();
                }
            }
        }, 180000);

        bleOperator.startLeScan(scanSetting, bean -> {
            Log.d(TAG, "onResult: bean=" + bean.getUuid());
            Log.d(TAG, "onResult: bean.getProductId()=" + bean.getProductId());
            if (bean.getProductId().equals(PID)
                    || bean.getProductId().equals(PID_2)
                    || bean.getProductId().equals(PID_3)
                    || bean.getProductId().equals(PID_4)) {
                // Appended at the tail for now; it reaches its row's index only if the info
                // request below succeeds.
                mScanDeviceBeanList.add(bean);
                Log.d(TAG, "startSearchBT: mScanDeviceBeanList.siz=" + mScanDeviceBeanList.size());
                // Asks for the display name and icon using the product id, uuid and mac from the
                // scan result.
                ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(bean.getProductId(),
                        bean.getUuid(), bean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
                            @Override
                            public void onSuccess(ConfigProductInfoBean result) {
                                Log.d(TAG, "onSuccess: " + result.getName());
                                ConfigProductInfoUuidBean configProductInfoUuidBean = new ConfigProductInfoUuidBean(result.getName(), result.getIcon(), bean.getUuid());
                                // Example: with rows for A and B and scan list [A, B, D, C], if C
                                // answers first it is removed and inserted at index 2, giving [A,
                                // B, C, D] to match row 2.
                                mScanDeviceBeanList.remove(bean);
                                mScanDeviceBeanList.add(mConfigProductInfoUuidBeanList.size(), bean);
                                mConfigProductInfoUuidBeanList.add(configProductInfoUuidBean);
                                gatewayAdapter.notifyDataSetChanged();

                                Log.d(TAG, "onSuccess: " + gatewayAdapter.getCount());
                                // On a success the searching view is swapped for the device list
                                // and the background color changes.
                                search.setVisibility(View.GONE);
                                rl_gateway_search.setBackgroundColor(getColor(R.color.color_primary));
                                deviceList.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {

                            }
                        });
            }
        });
    }

    /**
     * Builds the activator request from the scanned device's address, type, uuid and mac, plus the
     * Wi-Fi credentials and token from the intent, with a 120000 ms (2 minute) timeout.
     */
    private void startAddDevice(ScanDeviceBean scanDeviceBean, Long HomeId) {
        MultiModeActivatorBean multiModeActivatorBean = new MultiModeActivatorBean();
        multiModeActivatorBean.homeId = HomeId;
        multiModeActivatorBean.address = scanDeviceBean.getAddress();
        multiModeActivatorBean.deviceType = scanDeviceBean.getDeviceType();
        multiModeActivatorBean.uuid = scanDeviceBean.getUuid();
        multiModeActivatorBean.mac = scanDeviceBean.getMac();
        multiModeActivatorBean.ssid = ssidStr;
        multiModeActivatorBean.pwd = pwdStr;
        multiModeActivatorBean.token = tokenStr;
        multiModeActivatorBean.timeout = 120000;
        // Recorded before starting so that onDestroy can stop the config if the activity is
        // destroyed mid-activation.
        uUid = scanDeviceBean.getUuid();
        // Stopping the scan and removing the rescan timer keeps new rows and restarts from
        // arriving while the activation runs.
        bleOperator.stopLeScan();
        handler.removeCallbacksAndMessages(null);
        ThingHomeSdk.getActivator().newMultiModeActivator().startActivator(multiModeActivatorBean, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                Intent intent = new Intent(AddGatewaySearchActivity.this,
                        AddDeviceBindGatewaySuccessActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("intent_devId", deviceBean.devId);
                hideLoading();
                // Both outcomes re-enable row clicks and clear uUid, since no config is left to
                // stop.
                isClick = true;
                uUid = null;
                startActivity(intent);
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                Log.d("LWC ", "onFailure: code= " + code + "msg=" + msg);
                hideLoading();
                isClick = true;
                uUid = null;
                showPopWindow();
            }
        });
    }

    /**
     * Inflates the failure layout once into a wrap-content popup; touches outside it do not
     * dismiss it.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.add_gateway_fail, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView button = contentView.findViewById(R.id.tv_add_device_more_question);
        Button retryButton = contentView.findViewById(R.id.tv_retry_button);
        TextView textView = contentView.findViewById(R.id.error_msg);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        // Opens the gateway help screen and leaves the popup showing.
        button.setOnClickListener(v -> startActivity(new Intent(AddGatewaySearchActivity.this, GatewayQuestionActivity.class)));
        // Dismisses and undims, restores the searching layout, then leaves this screen through
        // onBackPressed.
        retryButton.setOnClickListener(v -> {
            popupWindow.dismiss();
            bgAlpha(1.0f);
            search.setVisibility(View.VISIBLE);
            rl_gateway_search.setBackgroundColor(getColor(R.color.white_lux));
            deviceList.setVisibility(View.GONE);
            onBackPressed();
        });
    }

    private void showPopWindow() {
        // Skipped while the activity is finishing or destroyed, so no popup is attached to a
        // window that is going away.
        if (AddGatewaySearchActivity.this.isFinishing() || AddGatewaySearchActivity.this.isDestroyed()) {
            return;
        }
        // The isShowing check keeps a second failure from showing the popup or dimming the window
        // twice.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            bgAlpha(0.5f);
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it behind the popup, 1.0 restores it.
     */
    private void bgAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
