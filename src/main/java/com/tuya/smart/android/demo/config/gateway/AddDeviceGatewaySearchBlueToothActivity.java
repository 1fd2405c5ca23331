/*
 * Screen for adding sub-devices to the gateway whose id arrives in the intent extra
 * "intent_devId". onCreate builds the views, and initView ends by starting a gateway sub-device
 * activator. Each activated device is appended to the shared product-info list, the adapter is
 * notified, and the search panel is swapped for the device list. A failure popup's retry button
 * instead clears that list and starts a Bluetooth LE scan that appends matching devices the same
 * way. Two help popups dim the window and block each other's trigger while open, and onDestroy
 * stops the BLE configuration and the activator.
 */
package com.tuya.smart.android.demo.config.gateway;

import android.content.Intent;
import android.os.Bundle;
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
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.config.adapter.BlueToothDeviceUuidAdapter;
import com.tuya.smart.android.demo.config.bean.ConfigProductInfoUuidBean;
import com.tuya.smart.android.demo.config.question.AddBleDeviceMoreQuestionActivity;
import com.tuya.smart.android.demo.utils.ActivityManageUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceGatewaySearchBlueToothActivity<ConfigProductInfoUuidBeanBean> extends BaseActivity {
    private PopupWindow breathPopWindow;
    private PopupWindow sockPopWindow;
    private PopupWindow popupWindow;
    private RelativeLayout rl_breathe;
    private RelativeLayout rl_sock;
    private RelativeLayout search;
    private RelativeLayout deviceList;
    /**
     * uUid is passed to stopBleConfig in onDestroy. devId is the gateway id read in onCreate and
     * given to the activator builder.
     */
    private String uUid,devId;
    private ImageView pic_gateway_search;
    //声明扫描到的蓝牙设备数组
    private List<ScanDeviceBean> mScanDeviceBeanList = new ArrayList<>();
    private ListView blueToothDeviceListView;
    private BlueToothDeviceUuidAdapter blueToothDeviceAdapter;
    /**
     * The same list instance is handed to the adapter in initView. startSearchBT clears it, and
     * both the scan callback and the activator callback append to it before calling
     * notifyDataSetChanged.
     */
    private List<ConfigProductInfoUuidBean> mConfigProductInfoUuidBeanList = new ArrayList<>();
    /**
     * Holds the activator most recently created by startAddDevice, so onDestroy stops and destroys
     * that one.
     */
    private IThingActivator mTuyaGWSubActivator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_add_device_gateway_search_blue_tooth_search);

        // Read before initView, because initView calls startAddDevice, which builds the activator
        // with this id.
        devId =getIntent().getStringExtra("intent_devId");

        initToolbar();
        initMenu();
        initView();
        setDisplayHomeAsUpEnabled();

        ActivityManageUtil.getInstance().addActivity(this);
        // Runs after initView because the retry handler it installs uses search, deviceList and
        // the adapter set up there.
        initPopupWindow("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        // Stops BLE configuration for uUid, then stops and releases the activator if one was
        // started, so it is not left running after the screen closes.
        ThingHomeSdk.getBleManager().stopBleConfig(uUid);
        if(mTuyaGWSubActivator!=null){
            mTuyaGWSubActivator.stop();
            mTuyaGWSubActivator.onDestroy();
        }
    }

    private void initMenu() {
        setMenu(R.menu.toolbar_add_subdevice, item -> {
                // Done button: FLAG_ACTIVITY_CLEAR_TOP brings up HomeActivity and finishes
                // activities above it if it is already in the task.
                if(item.getItemId() == R.id.add_subdevice_done) {
                    Intent intent=new Intent(AddDeviceGatewaySearchBlueToothActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    hideLoading();
                    startActivity(intent);
                }
                return false;
        });
        setTitle(getString(R.string.home_add_device));
        setDisplayHomeAsUpEnabled();
    }

    private void initView(){
        pic_gateway_search=(ImageView)findViewById(R.id.pic_gateway_search);
        Glide.with(this).asGif().load(R.drawable.gateway_add_device).into(pic_gateway_search);
        initBreathPopWindow();
        initSockPopWindow();
        rl_breathe=(RelativeLayout)findViewById(R.id.rl_gateway_breathe) ;
        rl_sock=(RelativeLayout)findViewById(R.id.rl_gateway_sock) ;
        // Opening the breathe help popup dims the window and disables the sock trigger so only one
        // popup opens; its close button restores both. The sock trigger mirrors this.
        rl_breathe.setOnClickListener(view-> {
            bgAlpha(0.5f);
            breathPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            rl_sock.setClickable(false);

        });
        rl_sock.setOnClickListener(view-> {
            bgAlpha(0.5f);
            sockPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            rl_breathe.setClickable(false);
        });
        search=(RelativeLayout) findViewById(R.id.rl_search);
        deviceList=(RelativeLayout) findViewById(R.id.rl_device_list);
        //找到listView控件
        blueToothDeviceListView =(ListView) findViewById(R.id.blue_tooth_list_view);
        blueToothDeviceAdapter=new BlueToothDeviceUuidAdapter(this,mConfigProductInfoUuidBeanList);
        blueToothDeviceListView.setAdapter(blueToothDeviceAdapter);
        // Empty here; rows appear only through the scan or activator callbacks.
        blueToothDeviceAdapter.notifyDataSetChanged();
        //设置列表项的点击监听
        blueToothDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Started last, after the adapter, search and deviceList are assigned, because the success
        // callback uses all three.
        startAddDevice();
    }

    private void initBreathPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_gateway_breathe, null, false);
        breathPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView=(ImageView)view.findViewById(R.id.gif_view_search);
        Glide.with(this).asGif().load(R.drawable.equipment_gif).into(imageView);
        ImageView close=(ImageView)view.findViewById(R.id.close);
        // Outside taps do not dismiss it, so the close icon, which resets the dim and re-enables
        // rl_sock, is the way out.
        breathPopWindow.setOutsideTouchable(false);
        breathPopWindow.setTouchable(true);
        breathPopWindow.setAnimationStyle(R.style.AppPopupAnim);
        close.setOnClickListener(view1-> {
            breathPopWindow.dismiss();
            rl_sock.setClickable(true);
            bgAlpha(1.0f);
        });
    }
    private void initSockPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_gateway_sock, null, false);
        sockPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView=(ImageView)view.findViewById(R.id.gif_view_search_sock);
        Glide.with(this).load(R.drawable.equipment_gif_sock).into(imageView);
        ImageView close=(ImageView)view.findViewById(R.id.close);
        sockPopWindow.setOutsideTouchable(false);
        sockPopWindow.setTouchable(true);
        sockPopWindow.setAnimationStyle(R.style.AppPopupAnim);
        close.setOnClickListener(view1-> {
            sockPopWindow.dismiss();
            rl_breathe.setClickable(true);
            bgAlpha(1.0f);
        });
    }

    private void startSearchBT(){
        Log.d("LWC", "startSearchBT: ");
        // Both lists are cleared and the adapter notified before scanning, so rows from an earlier
        // scan or activation are dropped.
        mScanDeviceBeanList.clear();
        mConfigProductInfoUuidBeanList.clear();
        blueToothDeviceAdapter.notifyDataSetChanged();
        // Timeout is 3*60*1000 = 180000, and only ScanType.SINGLE results are requested.
        LeScanSetting setting = new LeScanSetting.Builder().setTimeout(3*60*1000).addScanType(ScanType.SINGLE).build();
        ThingHomeSdk.getBleOperator().startLeScan(setting, new BleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean bean) {
                Log.d("LWC", "onResult: bean="+bean.getUuid());
                Log.d("LWC", "onResult: bean.getProductId()="+bean.getProductId());
                // Only results whose product id equals this literal are kept. Each kept result
                // starts its own device-info lookup. On success, a row built from the returned
                // name and icon plus the scan's uuid is appended and the list panel is shown; a
                // failed lookup adds nothing.
                if(bean.getProductId().equals("vck8jak2")){
                    mScanDeviceBeanList.add(bean);
                    Log.d("LWC", "startSearchBT: mScanDeviceBeanList.siz="+mScanDeviceBeanList.size());
                    ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(bean.getProductId(), bean.getUuid(), bean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
                        @Override
                        public void onSuccess(ConfigProductInfoBean productInfo) {
                            Log.d("LWC", "onSuccess: "+productInfo.getName());
                            ConfigProductInfoUuidBean configProductInfoUuidBean=new ConfigProductInfoUuidBean(productInfo.getName(),productInfo.getIcon(),bean.getUuid());
                            mConfigProductInfoUuidBeanList.add(configProductInfoUuidBean);
                            blueToothDeviceAdapter.notifyDataSetChanged();
                            Log.d("LWC", "onSuccess: "+blueToothDeviceAdapter.getCount());
                            search.setVisibility(View.GONE);
                            deviceList.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {

                        }
                    });
                }
            }

        });
    }

    private void startAddDevice() {
        // Builds an activator for sub-devices of gateway devId with timeout 100, starts it at once
        // and replaces mTuyaGWSubActivator.
        ThingGwSubDevActivatorBuilder builder=new ThingGwSubDevActivatorBuilder()
                .setDevId(devId)
                .setTimeOut(100)
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // On any error, startAddDevice runs again to rebuild and restart the
                        // activator unless the activity is destroyed, so searching goes on as long
                        // as the screen lives.
                        if (!AddDeviceGatewaySearchBlueToothActivity.this.isDestroyed()) {
                            startAddDevice();
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        Log.d("LWC", "onSuccess: 配网成功");
                        // Each activated device becomes a row from its name, icon URL and uuid.
                        // The panel switch repeats on every success but has no further effect
                        // after the first.
                        ConfigProductInfoUuidBean configProductInfoUuidBean=new ConfigProductInfoUuidBean(devResp.getName(),devResp.getIconUrl(),devResp.getUuid());
                        mConfigProductInfoUuidBeanList.add(configProductInfoUuidBean);
                        blueToothDeviceAdapter.notifyDataSetChanged();
                        search.setVisibility(View.GONE);
                        deviceList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStep(String step, Object data) {

                    }
                });
        mTuyaGWSubActivator=ThingHomeSdk.getActivatorInstance().newGwSubDevActivator(builder);
        mTuyaGWSubActivator.start();
    }

    private void initPopupWindow(String msg) {
        View view = LayoutInflater.from(this).inflate(R.layout.add_ble_device_fail, null, false);
        // Failure popup: outside taps do not dismiss it. The more-questions link opens a help
        // screen, and the retry button undims the window, shows the search panel and starts a
        // fresh BLE scan.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);        TextView tvAddDeviceMoreQuestion = (TextView) view.findViewById(R.id.tv_add_device_more_question);
        Button button = (Button) view.findViewById(R.id.tv_retry_button);
        TextView textView_msg = (TextView) view.findViewById(R.id.error_msg);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AppPopupAnim);
        tvAddDeviceMoreQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDeviceGatewaySearchBlueToothActivity.this, AddBleDeviceMoreQuestionActivity.class);
                startActivity(intent);// 点击更多问题按钮
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                bgAlpha(1.0f);
                search.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.GONE);
                startSearchBT();
            }
        });
    }
    private void showPopWindow(String msg) {
        Log.d("LWC", "popupWindow.isShowing():" + popupWindow.isShowing());
        // The popup is shown only while the activity is neither finishing nor destroyed, and never
        // twice while already showing, so the dim is applied once.
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                bgAlpha(0.5f);
                Log.d("LWC", "popupWindow.show:" + popupWindow.isShowing());
            }
        }
    }
    /**
     * 设置屏幕透明度 1.0表示完全不透明，0.0表示完全透明
     */
    private void bgAlpha(final float alpha) {
        // Writes the alpha into the window attributes and sets FLAG_DIM_BEHIND. Callers pass 0.5f
        // when a popup opens and 1.0f when it closes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }
}
