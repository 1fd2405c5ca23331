/*
 * Searches over BLE for devices of one fixed product id, lists each match once its product info
 * has been fetched, and activates the tapped one into the current home. initView starts the scan,
 * and each matching result triggers a product-info request. When that request succeeds, it appends
 * to two parallel lists and swaps the search panel for the device list. A tap stops scanning and
 * the three-minute rescan timer, then starts BLE activation. Success opens HomeActivity; failure
 * shows a popup whose retry restarts the search. uUid holds the uuid of an activation in progress
 * so onDestroy can stop it.
 */
package com.tuya.smart.android.demo.config;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.api.ThingBleScanResponse;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.config.adapter.BlueToothDeviceUuidAdapter;
import com.tuya.smart.android.demo.config.bean.ConfigProductInfoUuidBean;
import com.tuya.smart.android.demo.config.question.AddBleDeviceMoreQuestionActivity;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.ActivityManageUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceSockSearchActivity<ConfigProductInfoUuidBeanBean> extends BaseActivity {

    /**
     * Obtained in onCreate before initView runs, because initView ends by calling startSearchBT,
     * which uses it.
     */
    IThingBleOperator bleOperator;
    /**
     * Built on the first startSearchBT call and reused by every later scan.
     */
    LeScanSetting scanSetting;
    /**
     * Scan results, kept in step with mConfigProductInfoUuidBeanList: both get an entry in the
     * same success callback, so index i in one matches index i in the other.
     */
    private List<ScanDeviceBean> mScanDeviceBeanList = new ArrayList<>();
    private List<ConfigProductInfoUuidBean> mConfigProductInfoUuidBeanList = new ArrayList<>();
    private BlueToothDeviceUuidAdapter blueToothDeviceAdapter;
    private ListView blueToothDeviceListView;
    private RelativeLayout search;
    private RelativeLayout deviceList;
    /**
     * Used only for the rescan timer; every pending callback is removed when activation starts or
     * the activity is destroyed.
     */
    Handler handler = new Handler();
    private PopupWindow popupWindow;
    /**
     * Uuid of the device being activated; set in startAddDevice and reset to null when activation
     * succeeds or fails, so a non-null value at destroy means activation is still running.
     */
    private String uUid;

    ImageView imageView;
    ImageView imageViewSearch;

    @Override
    protected void onCreate(Bundle ev) {
        super.onCreate(ev);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_add_device_sock_search);
        bleOperator = ThingHomeSdk.getBleOperator();
        initToolbar();
        initView();
        setTitle(getString(R.string.home_add_device));
        setDisplayHomeAsUpEnabled();
        ActivityManageUtil.getInstance().addActivity(this);
        // The failure popup is built once here; showPopWindow only shows it and the retry button
        // dismisses it.
        initPopupWindow("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops scanning and drops the pending rescan so the delayed startSearchBT cannot fire
        // after destroy; a still-running activation is stopped by its uuid.
        hideLoading();
        if (bleOperator != null) {
            bleOperator.stopLeScan();
            handler.removeCallbacksAndMessages(null);
        }
        if (uUid != null) {
            ThingHomeSdk.getBleManager().stopBleConfig(uUid);
        }
    }

    /**
     * 初始化连接蓝牙布局
     */
    private void initView() {
        setToolBarLineInVisible();
        imageView = (ImageView) findViewById(R.id.gif_view_search);
        imageViewSearch = (ImageView) findViewById(R.id.gif_view_search_2);
        Glide.with(this).load(R.drawable.equipment_gif_sock).into(imageView);
        Glide.with(this)
                .asGif()
                .load(R.drawable.blue_tooth_search_loading)
                .into(imageViewSearch);
        search = (RelativeLayout) findViewById(R.id.rl_search);
        deviceList = (RelativeLayout) findViewById(R.id.rl_device_list);
        blueToothDeviceListView = (ListView) findViewById(R.id.blue_tooth_list_view);
        blueToothDeviceAdapter = new BlueToothDeviceUuidAdapter(AddDeviceSockSearchActivity.this, mConfigProductInfoUuidBeanList);
        blueToothDeviceListView.setAdapter(blueToothDeviceAdapter);
        blueToothDeviceAdapter.notifyDataSetChanged();

        // The tapped position indexes mScanDeviceBeanList, not the adapter's list; a scanned
        // device joins both lists when its product info arrives, so they are filled in one order.
        blueToothDeviceListView.setOnItemClickListener((parent, view, position, id) -> {
            Log.d("LWC", "onItemClick: " + "position=" + position + " getCurrentHomeId= " + FamilyManager.getInstance().getCurrentHomeId());
            // The loading indicator stays up until one of the activator callbacks in
            // startAddDevice hides it.
            showLoading();
            startAddDevice(mScanDeviceBeanList.get(position), FamilyManager.getInstance().getCurrentHomeId());
        });

        startSearchBT();
    }

    //开始搜索蓝牙

    private void startSearchBT() {
        Log.d("LWC", "startSearchBT: ");
        // Both lists are emptied before a new scan so indexes restart at zero, and the adapter is
        // told so the list shows empty.
        mScanDeviceBeanList.clear();
        mConfigProductInfoUuidBeanList.clear();
        blueToothDeviceAdapter.notifyDataSetChanged();
        if (scanSetting == null) {
            // Timeout is 60 * 3 * 1000 = 180000 ms, three minutes, with only the SINGLE scan type.
            scanSetting = new LeScanSetting.Builder().setTimeout(60 * 3 * 1000).addScanType(ScanType.SINGLE).build();
        }

        // After the same 180000 ms, if the activity is alive and nothing has been listed, the
        // search restarts; that call posts another timer, so it repeats every three minutes until
        // a device shows up.
        handler.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed() && mConfigProductInfoUuidBeanList.size() == 0) {
                startSearchBT();
            }
        }, 60 * 3 * 1000);

        bleOperator.startLeScan(scanSetting, new ThingBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean bean) {
                // Results with any other product id are dropped without a lookup.
                if (bean.getProductId().equals("1pkdoam1")) {
                    ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(bean.getProductId(), bean.getUuid(), bean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
                        @Override
                        public void onSuccess(ConfigProductInfoBean productInfoBean) {
                            Log.d("LWC", "onSuccess: " + productInfoBean.getName());
                            // Pairs the fetched name and icon with the scan's uuid, the form the
                            // adapter lists.
                            ConfigProductInfoUuidBean configProductInfoUuidBean = new ConfigProductInfoUuidBean(productInfoBean.getName(), productInfoBean.getIcon(), bean.getUuid());
                            mScanDeviceBeanList.add(bean);
                            mConfigProductInfoUuidBeanList.add(configProductInfoUuidBean);
                            blueToothDeviceAdapter.notifyDataSetChanged();
                            Log.d("LWC", "onSuccess: " + blueToothDeviceAdapter.getCount());
                            // The first success swaps the searching panel for the list; later ones
                            // only add rows.
                            search.setVisibility(View.GONE);
                            deviceList.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // A device whose info lookup fails is never listed, so it cannot be
                            // tapped.
                            Log.d("LWC", "onError: " + errorCode + ":" + errorMessage);
                        }
                    });
                }
            }

            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanStop(String err) {
            }
        });
    }

    /**
     * Copies the scan's address, device type, uuid and product id plus the home id into an
     * activator request and records the uuid in uUid.
     */
    private void startAddDevice(ScanDeviceBean scanDeviceBean, Long currentHomeId) {
        BleActivatorBean bleActivatorBean = new BleActivatorBean();
        bleActivatorBean.homeId = currentHomeId;
        bleActivatorBean.address = scanDeviceBean.getAddress();
        bleActivatorBean.deviceType = scanDeviceBean.getDeviceType();
        bleActivatorBean.uuid = scanDeviceBean.getUuid();
        bleActivatorBean.productId = scanDeviceBean.getProductId();
        uUid = scanDeviceBean.getUuid();

        // Scanning and the rescan timer are stopped first so neither runs during activation.
        bleOperator.stopLeScan();
        handler.removeCallbacksAndMessages(null);
        ThingHomeSdk.getActivator().newBleActivator().startActivator(bleActivatorBean, new IBleActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                Log.d("LWC", "onSuccess: 配网成功");
                Intent intent = new Intent(AddDeviceSockSearchActivity.this, HomeActivity.class);
                hideLoading();
                // Cleared so onDestroy does not call stopBleConfig for an activation that has
                // ended.
                uUid = null;
                startActivity(intent);
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                Log.d("LWC", "onFailure: 配网失败" + msg);
                Log.d("LWC", "onFailure: 配网失败 code =" + code);
                uUid = null;
                hideLoading();
                // The lists and panels are left as they are; the popup's retry button resets them.
                showPopWindow(msg);
            }
        });
    }

    private void initPopupWindow(String msg) {
        View view = LayoutInflater.from(this).inflate(R.layout.add_ble_device_fail, null, false);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView add_device_more_question = (TextView) view.findViewById(R.id.tv_add_device_more_question);
        Button retry_button = (Button) view.findViewById(R.id.tv_retry_button);
        TextView error_msg = (TextView) view.findViewById(R.id.error_msg);
        // Touches outside do not dismiss the popup; only the retry button dismisses it, while the
        // help link opens its screen and leaves the popup up.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AppPopupAnim);
        add_device_more_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDeviceSockSearchActivity.this, AddBleDeviceMoreQuestionActivity.class);
                startActivity(intent);
            }
        });

        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry undoes showPopWindow's dimming, brings back the searching panel and starts
                // a fresh scan, which also empties both lists.
                popupWindow.dismiss();
                bgAlpha(1f);
                search.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.GONE);
                startSearchBT();
            }
        });
    }

    private void showPopWindow(String msg) {
        Log.d("LWC", "popupWindow.isShowing():" + popupWindow.isShowing());
        // Skips showing on a finishing or destroyed activity, and skips when already shown so
        // repeated failures do not show it twice.
        if (!isFinishing() && !isDestroyed() && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            bgAlpha(0.5f);//设置屏幕透明度
            Log.d("LWC", "popupWindow.show:" + popupWindow.isShowing());
        }
    }

    /**
     * Sets the whole window's alpha: 0.5 while the failure popup is up, 1 after retry.
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
