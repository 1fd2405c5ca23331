/*
 * Scans for Bluetooth LE devices, lists those whose product id matches one fixed value, and
 * activates the one the user taps into the current home. startSearchBT clears the lists, starts a
 * three-minute scan and schedules a rescan for when nothing has been listed. Each matching result
 * is passed to an activator lookup; a successful lookup adds a row with the product name and icon.
 * startAddDevice stops the scan and any pending rescan, then either opens the home screen or shows
 * the failure popup built in onCreate, whose retry button calls startSearchBT again.
 */
package com.tuya.smart.android.demo.config;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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

public class AddDeviceBlueToothSearchActivity<ConfigProductInfoUuidBeanBean> extends BaseActivity {

    /**
     * The searching view; it is swapped with deviceList when the first row is added, and the retry
     * button swaps them back.
     */
    private RelativeLayout search;
    private RelativeLayout deviceList;
    ImageView imageView;
    ImageView imageViewSearch;
    IThingBleOperator bleOperator;
    LeScanSetting scanSetting;
    /**
     * Uuid of the device being activated: it is set in startAddDevice and reset in both activation
     * callbacks, so onDestroy stops a config only while one is running.
     */
    private String uUid;
    private ListView blueToothDeviceListView;
    private BlueToothDeviceUuidAdapter blueToothDeviceAdapter;
    private PopupWindow popupWindow;
    /**
     * Index-aligned with the adapter list: a scan result is added here together with its adapter
     * row, when its info lookup succeeds.
     */
    private List<ScanDeviceBean> mScanDeviceBeanList = new ArrayList<>();
    /**
     * Backs the adapter's rows (name, icon, uuid); it is the same list instance handed to the
     * adapter, so adding to it and calling notifyDataSetChanged updates the screen.
     */
    private List<ConfigProductInfoUuidBean> mConfigProductInfoUuidBeanList = new ArrayList<>();

    /**
     * Holds the delayed rescan; removeCallbacksAndMessages(null) drops it together with anything
     * else posted here.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);

        setContentView(R.layout.activity_add_device_blue_tooth_search);

        // Must be set before initView, because initView ends by calling startSearchBT, which uses
        // bleOperator.
        bleOperator = ThingHomeSdk.getBleOperator();
        initToolbar();
        initView();
        setTitle(getString(R.string.home_add_device));
        setDisplayHomeAsUpEnabled();
        ActivityManageUtil.getInstance().addActivity(this);

        // The failure popup is built once and reused for every failed activation.
        initPopupWindow("");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        // Stopping the scan and clearing the handler keeps the delayed rescan from starting a new
        // scan after the screen is gone.
        if (bleOperator != null) {
            bleOperator.stopLeScan();
            handler.removeCallbacksAndMessages(null);
        }

        if (uUid != null) {
            ThingHomeSdk.getBleManager().stopBleConfig(uUid);
        }
    }

    private void initView() {
        setToolBarLineInVisible();
        imageView = findViewById(R.id.gif_view_search);
        imageViewSearch = findViewById(R.id.gif_view_search_2);
        Glide.with(this).asGif().load(R.drawable.equipment_gif).into(imageView);
        Glide.with(this).asGif().load(R.drawable.blue_tooth_search_loading).into(imageViewSearch);
        search = findViewById(R.id.rl_search);
        deviceList = findViewById(R.id.rl_device_list);
        blueToothDeviceListView = findViewById(R.id.blue_tooth_list_view);
        // The adapter holds the list, not a copy of it, so the scan callbacks only need to mutate
        // it and notify.
        blueToothDeviceAdapter = new BlueToothDeviceUuidAdapter(this, mConfigProductInfoUuidBeanList);
        blueToothDeviceListView.setAdapter(blueToothDeviceAdapter);
        blueToothDeviceAdapter.notifyDataSetChanged();

        blueToothDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("LWC", "onItemClick: position=" + position + " getCurrentHomeId= " + FamilyManager.getInstance().getCurrentHomeId());
                showLoading();
                // The position indexes mScanDeviceBeanList, not the adapter's list; a scanned
                // device joins both lists when its product info arrives, so they are filled in
                // one order.
                startAddDevice(mScanDeviceBeanList.get(position), FamilyManager.getInstance().getCurrentHomeId());
            }
        });

        // The scan starts only after the adapter exists, since startSearchBT calls
        // notifyDataSetChanged on it.
        startSearchBT();

    }

    /**
     * start search bt device
     */
    private void startSearchBT() {
        Log.d("LWC", "startSearchBT: ");
        // Both lists are cleared together so their indices stay aligned for the item click lookup.
        mScanDeviceBeanList.clear();
        mConfigProductInfoUuidBeanList.clear();
        blueToothDeviceAdapter.notifyDataSetChanged();
        // Built once and reused on every restart; 3 * 60 * 1000 gives a 180000 ms scan timeout.
        if (scanSetting == null) {
            scanSetting = new LeScanSetting.Builder()
                    .setTimeout(3 * 60 * 1000)
                    .addScanType(ScanType.SINGLE)
                    .build();
        }

        // After 180000 ms, if the activity is alive and no row was added, startSearchBT runs again
        // and posts the next check, so searching repeats every three minutes until a device is
        // listed.
        handler.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                if (mConfigProductInfoUuidBeanList.size() == 0) {
                    startSearchBT();
                }
            }
        }, 3 * 60 * 1000);

        bleOperator.startLeScan(scanSetting, new ThingBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean bean) {
                // Results with any other product id are dropped without a lookup.
                if (bean.getProductId().equals("vck8jak2")) {
                    // Repeated results for the same device are not filtered, so one device can
                    // appear several times.
                    //set device info
                    ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(bean.getProductId(), bean.getUuid(), bean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
                        @Override
                        public void onSuccess(ConfigProductInfoBean productInfoBean) {
                            Log.d("LWC", "onSuccess: " + productInfoBean.getName());
                            // Pairs the looked-up name and icon with the uuid from the scan
                            // result.
                            ConfigProductInfoUuidBean uuidBean = new ConfigProductInfoUuidBean(productInfoBean.getName(), productInfoBean.getIcon(), bean.getUuid());
                            mScanDeviceBeanList.add(bean);
                            mConfigProductInfoUuidBeanList.add(uuidBean);
                            blueToothDeviceAdapter.notifyDataSetChanged();
                            Log.d("LWC", "onSuccess: " + blueToothDeviceAdapter.getCount());
                            // Runs on each success, but only the first one changes what is
                            // visible.
                            search.setVisibility(View.GONE);
                            deviceList.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            // A failed lookup adds the device to neither list, so it never becomes
                            // a row.
                            Log.d("LWC", "onError: " + errorCode + ":" + errorMsg);
                        }

                    });

                }

            }

            @Override
            public void onScanStop(String reason) {
            }

            @Override
            public void onScanStart() {
            }
        });
    }

    /**
     * Copies the scan result's address, type, uuid and product id plus the given home id into the
     * activation request.
     */
    private void startAddDevice(ScanDeviceBean bean, Long homeId) {
        BleActivatorBean bleActivatorBean = new BleActivatorBean();
        bleActivatorBean.homeId = homeId;
        bleActivatorBean.address = bean.getAddress();
        bleActivatorBean.deviceType = bean.getDeviceType();
        bleActivatorBean.uuid = bean.getUuid();
        bleActivatorBean.productId = bean.getProductId();
        // Stored before activation starts so onDestroy can stop it if the screen closes first.
        uUid = bean.getUuid();
        // Stopping the scan and the pending rescan keeps a restart from clearing the lists while
        // activation is running.
        bleOperator.stopLeScan();
        handler.removeCallbacksAndMessages(null);
        ThingHomeSdk.getActivator().newBleActivator().startActivator(bleActivatorBean, new IBleActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                Log.d("LWC", "onSuccess: 配网成功");
                Intent intent = new Intent(AddDeviceBlueToothSearchActivity.this, HomeActivity.class);
                hideLoading();
                // Cleared so onDestroy does not stop a config that has already finished.
                uUid = null;
                startActivity(intent);
            }

            @Override
            public void onFailure(int i, String msg, Object data) {
                Log.d("LWC", "onFailure: 配网失败" + msg);
                Log.d("LWC", "onFailure: 配网失败 code =" + i);
                hideLoading();
                uUid = null;
                // The popup is shown only through showPopWindow, which checks the activity state
                // first.
                showPopWindow(msg);
            }
        });
    }

    /**
     * Outside touches do not dismiss this popup; of the listeners set here, only the retry button
     * dismisses it.
     */
    private void initPopupWindow(String errorMsg) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.add_ble_device_fail, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView moreQuestionTv = contentView.findViewById(R.id.tv_add_device_more_question);
        Button retryBtn = contentView.findViewById(R.id.tv_retry_button);
        TextView errorMessage = contentView.findViewById(R.id.error_msg);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AppPopupAnim);

        moreQuestionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help screen and leaves the popup showing.
                Intent intent = new Intent(AddDeviceBlueToothSearchActivity.this, AddBleDeviceMoreQuestionActivity.class);
                startActivity(intent);
            }
        });

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: hides the popup, restores full window alpha, shows the searching view
                // again and restarts the scan, which clears both lists.
                popupWindow.dismiss();
                bgAlpha(1f);
                search.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.GONE);
                startSearchBT();
            }
        });

    }

    private void showPopWindow(String errorMsg) {
        Log.d("LWC", "popupWindow.isShowing():" + popupWindow.isShowing());
        // The failure callback can arrive after the screen has begun closing, and then nothing is
        // shown.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The isShowing check stops a second failure from showing the popup again or dimming the
        // window twice.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            bgAlpha(0.5f);
            Log.d("LWC", "popupWindow.show:" + popupWindow.isShowing());
        }
    }

    /**
     * Sets the alpha of the whole window (0.5 while the popup shows, 1 to restore) and adds
     * FLAG_DIM_BEHIND on each call.
     */
    private void bgAlpha(float alpha){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }
}
