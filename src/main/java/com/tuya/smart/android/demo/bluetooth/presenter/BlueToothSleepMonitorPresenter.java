/*
 * A presenter that sends boolean data-point commands to a device and reads back data-point values
 * for the settings view. Writes serialise a one-entry map to JSON and publish it. Reads fetch the
 * whole home detail, search its device list for the given device id, and push selected values to
 * updateFormatView using fixed slot indexes. The home id lives in the static
 * BlueToothSleepMonitorActivity.homeId, which is shared with that activity and filled lazily from
 * FamilyManager. A successful read also replaces FamilyManager's current home. The synchronized
 * methods only serialise starting the requests, and the callbacks run later.
 */
package com.tuya.smart.android.demo.bluetooth.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.bluetooth.BlueToothSleepMonitorActivity;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueToothSleepMonitorPresenter extends BasePresenter {

    public static final String TAG = "BlueToothSleepMonitorActivity";


    private ISettingView iSettingView;
    private IThingDevice bleDevice;

    public BlueToothSleepMonitorPresenter(ISettingView iSettingView, IThingDevice bleDevice) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.bleDevice = bleDevice;
    }



    /**
     * 蓝牙家居Boolean型指令下发
     *
     * @param dpID
     * @param dpValue
     */
    public synchronized void setBooleanDPS(String dpID, boolean dpValue) {
        // The payload always holds one entry. For example, dpID "1" with true becomes {"1":true}.
        Map<String, Object> dps = new HashMap<>();
        dps.put(dpID, dpValue);
        Log.d(TAG, JSONObject.toJSONString(dps));
        bleDevice.publishDps(JSONObject.toJSONString(dps), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Log.d(TAG, "onError：" + JSONObject.toJSONString(dps));
                // On failure the view receives the dpID and the error message, and the error code
                // is dropped. Success only logs and does not update the view.
                iSettingView.showResult(dpID, s1);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(dps));
            }

        });
    }

    /**
     * 读取蓝牙设备的 dp 值并刷新界面
     *
     * @param dpID 指令dpId值
     */
    public synchronized void getDPS(String dpID, String devId) {

        // A value of 0 counts as unset. Once filled from FamilyManager, the static id is reused by
        // later calls and by the activity.
        if (BlueToothSleepMonitorActivity.homeId == 0){
            BlueToothSleepMonitorActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        }
        // Each call requests the full home detail again, so every read costs a network round trip,
        // even for a single dp.
        ThingHomeSdk.newHomeInstance(BlueToothSleepMonitorActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // This side effect makes the fetched home FamilyManager's current home on every
                // successful read.
                FamilyManager.getInstance().setCurrentHome(bean);
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean:deviceBeans){
                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG, "devId: " + devId);
                    // Only the entry whose id matches devId is handled. If nothing matches, the
                    // view gets no update and no error.
                    if (deviceBean.getDevId().equals(devId)){
                        Map<String, Object> map = deviceBean.getDps();
                        // A non-empty dpID selects the single-value path. Only "101" and "105" map
                        // to slots 0 and 1, and any other id is still sent with index -1. For
                        // example, dpID "105" with a stored value of 30 gives updateFormatView(1,
                        // "30").
                        if (dpID != null&& !TextUtils.isEmpty(dpID)){
                            if (map.containsKey(dpID)) {
                                try {
                                    // String.valueOf turns a null map entry into the text "null"
                                    // rather than a null reference.
                                    String value = String.valueOf(map.get(dpID));
                                    int index = -1;
                                    if (dpID.equals("101")){
                                        index = 0;
                                    }else if (dpID.equals("105")){
                                        index = 1;
                                    }else {
                                        index = -1;
                                    }
                                    iSettingView.updateFormatView(index,value);
                                }catch (Exception e){
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                        }else {
                            // With no dpID, up to five fixed slots are filled: "101"→0, "105"→1,
                            // "1"→2, "102"→3 and "119"→4. Each key is checked on its own, so a
                            // missing key just leaves its slot untouched.
                            if (map.containsKey("101")) {
                                try {
                                    String value = String.valueOf(map.get("101"));
                                    if (value == null){
                                        // This returns from the whole onSuccess, which would skip
                                        // every later slot.
                                        return;
                                    }
                                    iSettingView.updateFormatView(0,value);
                                }catch (Exception e){
                                    Log.e(TAG, e.getMessage());
                                }

                            }
                            if (map.containsKey("105")) {
                                try {
                                    String value = String.valueOf(map.get("105"));
                                    if (value == null){
                                        return;
                                    }
                                    iSettingView.updateFormatView(1,value);
                                }catch (Exception e){
                                    Log.e(TAG, e.getMessage());
                                }

                            }
                            if (map.containsKey("1")) {
                                try {
                                    String value = String.valueOf(map.get("1"));
                                    if (value == null){
                                        return;
                                    }
                                    iSettingView.updateFormatView(2,value);
                                }catch (Exception e){
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                            if (map.containsKey("102")) {
                                try {
                                    String value = String.valueOf(map.get("102"));
                                    if (value == null){
                                        return;
                                    }
                                    iSettingView.updateFormatView(3,value);
                                }catch (Exception e){
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                            if (map.containsKey("119")) {
                                try {
                                    String value = String.valueOf(map.get("119"));
                                    // Only slot 4 logs its value before updating the view.
                                    Log.e(TAG, "MAIN_ALARM:119" + "    " + value);
                                    iSettingView.updateFormatView(4,value);
                                }catch (Exception e){
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure the view gets dpID, which can be null or empty on the read-all path,
                // together with the error message.
                iSettingView.showResult(dpID,error);
            }
        });
    }

}
