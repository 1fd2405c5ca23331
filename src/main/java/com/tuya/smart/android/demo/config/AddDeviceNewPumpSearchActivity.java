/*
 * Scans over Bluetooth LE for breast pump devices with either of two fixed product IDs, lists
 * them, and activates the one the user taps into the current home. onCreate builds the list and
 * starts the scan. Each matching scan result triggers a product-info request, and only when that
 * request succeeds are the scan bean and the info appended to two parallel lists that back the
 * adapter and the tap handler. A tap first loads the home detail and refuses to add the device
 * once the home already holds two devices with those product IDs; otherwise it stops scanning and
 * runs BLE activation. A failed activation shows a popup whose retry button restarts the scan, and
 * onDestroy stops the scan, any pending handler work and any activation still tracked by uUid.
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
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.config.adapter.BlueToothDeviceAdapter;
import com.tuya.smart.android.demo.config.question.AddNewPumpDeviceMoreQuestionActivity;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.ActivityManageUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceNewPumpSearchActivity extends BaseActivity {
    /**
     * Assigned in onCreate before initView starts the first scan, and used to start and stop LE
     * scanning.
     */
    IThingBleOperator bleOperator;
    private RelativeLayout search;
    private RelativeLayout deviceList;
    private ListView blueToothDeviceListView;
    private BlueToothDeviceAdapter blueToothDeviceAdapter;

    /**
     * UUID of the device being configured: it is set on tap and again in startAddDevice, and
     * cleared on either activation result. While it is non-null, onDestroy stops that
     * configuration.
     */
    private String uUid;

    LeScanSetting scanSetting;

    ImageView imageViewSearch;
    ImageView imageViewPump;

    /**
     * These are parallel lists: index n in both refers to the same device, because both are
     * appended in the same product-info callback and cleared together in startSearchBT.
     */
    private List<ScanDeviceBean> mScanDeviceBeanList = new ArrayList<>();
    private List<ConfigProductInfoBean> mConfigProductInfoBeanList = new ArrayList<>();

    /**
     * The same two product IDs filter scan results and count the pumps already in the home.
     */
    private static final String PID_1 = "i6gsjfyf";
    private static final String PID_2 = "uzunb3as";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_add_device_new_pump_search);

        bleOperator = ThingHomeSdk.getBleOperator();

        initToolbar();
        initView();
        setTitle(getString(R.string.home_add_device));
        setDisplayHomeAsUpEnabled();
        ActivityManageUtil.getInstance().addActivity(this);

        // The popup is built once up front, so showPopWindow only has to display it.
        initPopupWindow("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        // This stops the LE scan and drops any pending rescan check posted by startSearchBT.
        if (bleOperator != null) {
            bleOperator.stopLeScan();
            handler.removeCallbacksAndMessages(null);
        }
        // uUid is non-null from a tap until an activation result arrives, so a configuration that
        // may still be running is stopped here.
        if (uUid != null) {
            ThingHomeSdk.getBleManager().stopBleConfig(uUid);
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        setToolBarLineInVisible();

        imageViewSearch = findViewById(R.id.gif_view_search_2);

        // Glide ties both GIF loads to this activity's lifecycle.
        Glide.with(this).asGif().load(R.drawable.blue_tooth_search_loading).into(imageViewSearch);

        imageViewPump = findViewById(R.id.pump_search_image);
        Glide.with(this).asGif().load(R.drawable.new_pump_search_image_gif).into(imageViewPump);

        search = findViewById(R.id.rl_search);
        deviceList = findViewById(R.id.rl_device_list);

        blueToothDeviceListView = findViewById(R.id.blue_tooth_list_view);
        blueToothDeviceAdapter = new BlueToothDeviceAdapter(this, mConfigProductInfoBeanList);
        blueToothDeviceListView.setAdapter(blueToothDeviceAdapter);
        blueToothDeviceAdapter.notifyDataSetChanged();
        blueToothDeviceListView.setOnItemClickListener((parent, view, position, id) -> {
            Log.d("LWC", "onItemClick: position=" + position + " getCurrentHomeId= " + FamilyManager.getInstance().getCurrentHomeId());
            // A scanned device joins both lists when its product info arrives, so the position
            // names the same device in both.
            uUid = mScanDeviceBeanList.get(position).getUuid();

            // The loading indicator stays up until activation succeeds or fails, the pump limit is
            // hit, or the home detail request fails.
            showLoading();

            // 当前家庭下已有两台吸奶器时不再添加
            ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).getHomeDetail(new IThingHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            List<DeviceBean> deviceBeanList = new ArrayList<>();

                            deviceBeanList.addAll(bean.getDeviceList());
                            // Example: a home with one PID_1 device and one PID_2 device gives
                            // pumpCount 2, so the tap is refused with a toast; with only one such
                            // device the count is 1 and activation starts.
                            int pumpCount=0;
                            for (DeviceBean deviceBean:deviceBeanList) {
                                if (deviceBean.productId.equals(PID_1)||deviceBean.productId.equals(PID_2)) {
                                    pumpCount++;
                                }
                            }
                            if(pumpCount<2) {
                                Log.d("LWC",("当前家庭下吸奶器数量 pumpCount="+pumpCount));
                                // The bean is read at the captured position from the list as it
                                // stands when the home detail returns.
                                startAddDevice(mScanDeviceBeanList.get(position),FamilyManager.getInstance().getCurrentHomeId());
                            }else{
                                hideLoading();
                                ToastUtil.shortToast(AddDeviceNewPumpSearchActivity.this,
                                        getString(R.string.two_breast_pump_tip));
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            hideLoading();
                        }
            });
        });
        startSearchBT();
    }

    /**
     * 扫描蓝牙信息
     */
    private void startSearchBT() {
        Log.d("LWC", "startSearchBT: ");
        mScanDeviceBeanList.clear();
        mConfigProductInfoBeanList.clear();
        blueToothDeviceAdapter.notifyDataSetChanged();
        // The scan setting is built once and reused by every later rescan; its timeout of 180000
        // ms is three minutes, the same as the rescan delay below.
        if (scanSetting == null) {
            // 蓝牙扫描设置对象
            scanSetting = new LeScanSetting.Builder()
                    // 设定超时时间
                    .setTimeout(180000)
                    // 设定搜索类型
                    .addScanType(ScanType.SINGLE).build();
        }

        // 超时后若仍未找到设备则重新扫描
        handler.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // This check runs 180000 ms after each scan start. If no device has received product
            // info by then, startSearchBT clears the lists, scans again and posts another check,
            // so an empty search repeats every three minutes until a device appears or the screen
            // is destroyed.
            if (mConfigProductInfoBeanList.size() == 0) {
                startSearchBT();
            }
        }, 180000);

        // 开始扫描蓝牙设备
        bleOperator.startLeScan(scanSetting, new ThingBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean bean) {
                // 扫描到符合过滤条件的蓝牙设备返回
                // bean 是扫描到的相关信息

                Log.d("LWC", "onResult: bean=" + bean.getUuid());
                Log.d("LWC", "onResult: bean.getProductId()="+bean.getProductId());
                // Results with any other product ID are ignored and never reach the product-info
                // request.
                if (bean.getProductId().equals(PID_1) || bean.getProductId().equals(PID_2)) {
                    ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(bean.getProductId(), bean.getUuid(), bean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
                        @Override
                        public void onSuccess(ConfigProductInfoBean productInfoBean) {
                            Log.d("LWC", "onSuccess: " + productInfoBean.getName());
                            // Appending to both lists in the same callback keeps their indexes
                            // aligned for the tap handler.
                            mScanDeviceBeanList.add(bean);
                            mConfigProductInfoBeanList.add(productInfoBean);
                            Log.d("LWC", "onSuccess: mConfigProductInfoBeanList.size=" + mConfigProductInfoBeanList.size());
                            blueToothDeviceAdapter.notifyDataSetChanged();
                            Log.d("LWC", "onSuccess: " + blueToothDeviceAdapter.getCount());

                            // The first successful result swaps the searching view for the device
                            // list.
                            search.setVisibility(View.GONE);
                            deviceList.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(String code, String error) {
                            // A device whose info request fails is never listed.
                            Log.d("LWC", "onError: " + code + ":" + error);
                        }
                    });
                }
            }

            @Override
            public void onScanStart() {

            }


            @Override
            public void onScanStop(String isTimeOut) {

            }
        });
    }

    private void startAddDevice(ScanDeviceBean bean, Long homeId) {

        BleActivatorBean bleActivatorBean = new BleActivatorBean();
        bleActivatorBean.homeId = homeId;
        bleActivatorBean.address = bean.getAddress();
        bleActivatorBean.deviceType = bean.getDeviceType();
        bleActivatorBean.uuid = bean.getUuid();
        uUid = bean.getUuid();
        bleActivatorBean.productId = bean.getProductId();


        // Scanning and the pending rescan are stopped before activation, so the lists stop
        // changing while the device is configured.
        bleOperator.stopLeScan();
        handler.removeCallbacksAndMessages(null);
        ThingHomeSdk.getActivator().newBleActivator().startActivator(bleActivatorBean, new IBleActivatorListener() {

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                Log.d("LWC", "onSuccess: 配网成功");
                Intent intent = new Intent(AddDeviceNewPumpSearchActivity.this, HomeActivity.class);
                hideLoading();
                uUid = null;
                startActivity(intent);
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                Log.d("LWC", "onFailure: 配网失败" + msg);
                Log.d("LWC", "onFailure: 配网失败 code =" + code);
                // No configuration is left to stop after a failure, so uUid is cleared before the
                // retry and help popup is shown.
                uUid = null;
                hideLoading();
                showPopWindow(msg);
            }
        });
    }

    private PopupWindow popupWindow;

    private void initPopupWindow(String error_msg) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.add_ble_device_fail, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_more_question = contentView.findViewById(R.id.tv_add_device_more_question);
        Button button = contentView.findViewById(R.id.tv_retry_button);
        TextView errorMsg = contentView.findViewById(R.id.error_msg);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AppPopupAnim);

        tv_more_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDeviceNewPumpSearchActivity.this, AddNewPumpDeviceMoreQuestionActivity.class);
                startActivity(intent);
            }
        });

        // Retry dismisses the popup, restores full window alpha, switches back to the searching
        // view and starts a fresh scan with cleared lists.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                bgAlpha(1f);
                search.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.GONE);
                startSearchBT();
            }
        });
    }

    private void showPopWindow(String error_msg) {

        Log.d("LWC", "popupWindow.isShowing():" + popupWindow.isShowing());
        // The popup is shown from an asynchronous activation callback, so showing is skipped once
        // the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The isShowing guard keeps a second failure from showing the popup again while it is
        // already up.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            bgAlpha(0.5f);
            Log.d("LWC", "popupWindow.show:" + popupWindow.isShowing());
        }
    }

    /**
     * Sets the whole window's alpha: 0.5 while the failure popup is shown, and back to 1 from the
     * retry button.
     */
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        // FLAG_DIM_BEHIND is added on every call, including the reset to 1.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Created during activity construction on the main thread and used only for the delayed rescan
     * check.
     */
    Handler handler = new Handler();
}
