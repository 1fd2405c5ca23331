/*
 * Searches over BLE for devices of one fixed product id, shows each match once its product info
 * arrives, and activates a tapped device into the current home. initView starts the scan, and a
 * matching result triggers a product-info request. When that request succeeds, it appends to two
 * parallel lists and shows the device list in place of the search panel. A tap records the uuid
 * and fetches the current home's details; only on success does it stop scanning and the
 * three-minute rescan timer and start BLE activation. Success opens HomeActivity; failure shows a
 * popup whose retry restarts the search.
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
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.config.adapter.BlueToothDeviceAdapter;
import com.tuya.smart.android.demo.config.question.AddNewPumpDeviceMoreQuestionActivity;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.ActivityManageUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceWarmerActivity extends BaseActivity {

    /**
     * Set in onCreate before initView, since initView ends in startSearchBT, which scans with it.
     */
    IThingBleOperator bleOperator;
    /**
     * Built lazily on the first search and reused by each restart.
     */
    LeScanSetting scanSetting;
    /**
     * Parallel to mConfigProductInfoBeanList: both receive their entry in the same product-info
     * success callback, so one list position indexes both.
     */
    private List<ScanDeviceBean> mScanDeviceBeanList = new ArrayList<>();
    private List<ConfigProductInfoBean> mConfigProductInfoBeanList = new ArrayList<>();
    private BlueToothDeviceAdapter blueToothDeviceAdapter;
    private ListView blueToothDeviceListView;
    private RelativeLayout search;
    private RelativeLayout deviceList;
    /**
     * Holds only the rescan timer; all its callbacks are removed when activation starts and on
     * destroy.
     */
    Handler handler = new Handler();
    private PopupWindow popupWindow;
    /**
     * Non-null from a device tap until activation ends; cleared on home-detail error and on either
     * activator result, and read by onDestroy to stop a running activation.
     */
    private String uUid;

    ImageView imageViewPump;
    ImageView imageViewSearch;

    @Override
    protected void onCreate(Bundle ev) {
        super.onCreate(ev);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_add_device_warmer);
        bleOperator = ThingHomeSdk.getBleOperator();
        initToolbar();
        initView();
        setTitle(getString(R.string.home_add_device));
        setDisplayHomeAsUpEnabled();
        ActivityManageUtil.getInstance().addActivity(this);
        // Builds the failure popup once; showPopWindow reuses this instance.
        initPopupWindow("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the scan and drops any queued rescan so startSearchBT cannot run after destroy,
        // then stops a still-running BLE activation by its uuid.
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
        imageViewSearch = (ImageView) findViewById(R.id.gif_view_search_2);
        Glide.with(this)
                .asGif()
                .load(R.drawable.blue_tooth_search_loading)
                .into(imageViewSearch);
        imageViewPump=(ImageView) findViewById(R.id.pump_search_image);
        Glide.with(this).load(R.drawable.warmer_search_image).into(imageViewPump);
        search = (RelativeLayout) findViewById(R.id.rl_search);
        deviceList = (RelativeLayout) findViewById(R.id.rl_device_list);
        blueToothDeviceListView = (ListView) findViewById(R.id.blue_tooth_list_view);
        blueToothDeviceAdapter = new BlueToothDeviceAdapter(AddDeviceWarmerActivity.this, mConfigProductInfoBeanList);
        blueToothDeviceListView.setAdapter(blueToothDeviceAdapter);
        blueToothDeviceAdapter.notifyDataSetChanged();

        // Position indexes mScanDeviceBeanList; a scanned device joins both lists when its product
        // info arrives, so they keep the same order.
        blueToothDeviceListView.setOnItemClickListener((parent, view, position, id) -> {
            Log.d("LWC", "onItemClick: " + "position=" + position + " getCurrentHomeId= " + FamilyManager.getInstance().getCurrentHomeId());
            // Recorded at tap time, so onDestroy calls stopBleConfig for this uuid even while the
            // home lookup is still pending.
            uUid = mScanDeviceBeanList.get(position).getUuid();
            // Hidden on home-detail error or by either activator callback in startAddDevice.
            showLoading();
            // Home details are fetched first, and activation starts only after they arrive. On
            // error the loading indicator hides and the device can be tapped again.
            ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    List<DeviceBean> deviceCache = new ArrayList<>();
                    deviceCache.addAll(bean.getDeviceList());
                    startAddDevice(mScanDeviceBeanList.get(position), FamilyManager.getInstance().getCurrentHomeId());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    Log.d("LWC", "getHomeDetail onError: " + errorCode + ":" + errorMsg);
                    // Clearing the uuid and hiding the loading view leave the list in place, so
                    // the same device can be tapped again.
                    uUid = null;
                    hideLoading();
                }
            });
        });

        startSearchBT();
    }

    //开始搜索蓝牙

    private void startSearchBT() {
        Log.d("LWC", "startSearchBT: ");
        // Emptying both lists restarts the shared indexes at zero; the notify shows the empty
        // list.
        mScanDeviceBeanList.clear();
        mConfigProductInfoBeanList.clear();
        blueToothDeviceAdapter.notifyDataSetChanged();
        if (scanSetting == null) {
            // 60 * 3 * 1000 = 180000 ms, a three-minute scan, SINGLE scan type only.
            scanSetting = new LeScanSetting.Builder().setTimeout(60 * 3 * 1000).addScanType(ScanType.SINGLE).build();
        }

        // Fires after the same 180000 ms and restarts the search only if the activity is alive and
        // the list is still empty; each restart posts a new timer, giving a retry every three
        // minutes until something is listed.
        handler.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed() && mConfigProductInfoBeanList.size() == 0) {
                startSearchBT();
            }
        }, 60 * 3 * 1000);

        bleOperator.startLeScan(scanSetting, new ThingBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean bean) {
                Log.d("LWC", "onResult: bean=" + bean.getUuid());
                Log.d("LWC", "onResult: bean.getProductId()=" + bean.getProductId());
                // Only this product id goes on to the info lookup; every other result is ignored
                // after logging.
                if (bean.getProductId().equals("z6aeepjg")) {
                    // The lookup is keyed on product id, uuid and mac from the scan; nothing is
                    // listed until it succeeds.
                    ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(bean.getProductId(), bean.getUuid(), bean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
                        @Override
                        public void onSuccess(ConfigProductInfoBean productInfoBean) {
                            Log.d("LWC", "onSuccess: " + productInfoBean.getName());
                            // Both adds happen here together, keeping the two lists the same
                            // length and order.
                            mScanDeviceBeanList.add(bean);
                            mConfigProductInfoBeanList.add(productInfoBean);
                            Log.d("LWC", "onSuccess: mConfigProductInfoBeanList.size=" + mConfigProductInfoBeanList.size());
                            blueToothDeviceAdapter.notifyDataSetChanged();
                            Log.d("LWC", "onSuccess: " + blueToothDeviceAdapter.getCount());
                            // Swaps the searching panel for the list; repeated successes only add
                            // rows.
                            search.setVisibility(View.GONE);
                            deviceList.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // A failed lookup leaves the device unlisted and untappable.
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
     * Copies the scan's address, device type, uuid and product id and the home id into the
     * activator request; uUid is set again to the same uuid.
     */
    private void startAddDevice(ScanDeviceBean scanDeviceBean, Long currentHomeId) {
        BleActivatorBean bleActivatorBean = new BleActivatorBean();
        bleActivatorBean.homeId = currentHomeId;
        bleActivatorBean.address = scanDeviceBean.getAddress();
        bleActivatorBean.deviceType = scanDeviceBean.getDeviceType();
        bleActivatorBean.uuid = scanDeviceBean.getUuid();
        uUid=scanDeviceBean.getUuid();
        bleActivatorBean.productId = scanDeviceBean.getProductId();

        // Scan and rescan timer are stopped before activation starts so neither runs during it.
        bleOperator.stopLeScan();
        handler.removeCallbacksAndMessages(null);
        ThingHomeSdk.getActivator().newBleActivator().startActivator(bleActivatorBean, new IBleActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                Log.d("LWC", "onSuccess: 配网成功");
                Intent intent = new Intent(AddDeviceWarmerActivity.this, HomeActivity.class);
                hideLoading();
                // Reset so onDestroy does not try to stop an activation that has finished.
                uUid=null;
                startActivity(intent);
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                Log.d("LWC", "onFailure: 配网失败" + msg);
                Log.d("LWC", "onFailure: 配网失败 code =" + code);
                uUid=null;
                hideLoading();
                // Lists and panels stay as they are until the popup's retry button resets them.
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
        // Outside touches do not dismiss the popup; the retry button dismisses it, while the help
        // link opens its screen and leaves the popup up.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AppPopupAnim);
        add_device_more_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDeviceWarmerActivity.this, AddNewPumpDeviceMoreQuestionActivity.class);
                startActivity(intent);
            }
        });

        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restores full window alpha, shows the searching panel again and runs a
                // fresh search, which also empties both lists.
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
        // Does nothing on a finishing or destroyed activity or when the popup is already up, so a
        // second failure does not show it twice.
        if (!isFinishing() && !isDestroyed() && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            bgAlpha(0.5f);//设置屏幕透明度
            Log.d("LWC", "popupWindow.show:" + popupWindow.isShowing());
        }
    }

    /**
     * Dims the activity's whole window to the given alpha: 0.5 behind the popup, 1 after retry.
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }


}
