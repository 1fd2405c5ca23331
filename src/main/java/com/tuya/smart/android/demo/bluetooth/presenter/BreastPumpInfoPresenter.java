/*
 * Reads and changes settings of a breast pump device for a settings view. setCloseTime publishes a
 * one-entry JSON data point map and reports only failures. getDPS first queries the home list and
 * then, in either outcome, has handleDP load the home detail by a home id kept statically on
 * BreastPumpInfoActivity. handleDP finds the device and pushes data point values to
 * updateFormatView. renameDevice and updateIcon report a boolean outcome through showResult under
 * the NAME and ICON keys.
 */
package com.tuya.smart.android.demo.bluetooth.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.bluetooth.BreastPumpInfoActivity;
import com.tuya.smart.android.demo.bluetooth.JRDB301BreastPumpActivity;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BreastPumpInfoPresenter extends BasePresenter {
    /**
     * Used as result ids in showResult so the view can tell rename and icon results apart from
     * data point ids.
     */
    public static final String NAME = "name";
    public static final String ICON = "icon";
    private ISettingView iSettingView;
    private IThingDevice bpDevice;
    public static final String TAG = "BreastPumpInfoActivity";

    public BreastPumpInfoPresenter(ISettingView iSettingView, IThingDevice bpDevice) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.bpDevice = bpDevice;
    }

    /**
     * Example: setCloseTime("101", 30) sends {"101":30}. A success is only logged, with nothing
     * stored or reported; a failure reports the error text under dpID.
     */
    public synchronized void setCloseTime(final String dpID, final int closeTime) {
        final HashMap hashMap = new HashMap<>();
        hashMap.put(dpID, closeTime);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        bpDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "onError：" + JSONObject.toJSONString(hashMap));
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));
            }
        });
    }

    public synchronized void getDPS(final String dpID, final String devId) {
        // Zero counts as unset and is filled from the current home; the static field is shared
        // with the activity and kept for later calls.
        if (BreastPumpInfoActivity.homeId == 0) {
            BreastPumpInfoActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        }
        // the home list is refreshed first; the dps are read whether or not that succeeds
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // The home list result itself is not used here; this call only starts the detail
                // read.
                handleDP(dpID,devId);
            }

            @Override
            public void onError(String errorCode, String error) {
                handleDP(dpID,devId);
            }
        });
    }

    /**
     * The home detail is read using the homeId stored on BreastPumpInfoActivity, the value set in
     * getDPS.
     */
    private void handleDP(final String dpID, final String devId) {
        ThingHomeSdk.newHomeInstance(BreastPumpInfoActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                FamilyManager.getInstance().setCurrentHome(homeBean);
                List<DeviceBean> deviceBeans = homeBean.getDeviceList();
                for (DeviceBean deviceBean: deviceBeans) {
                    // A devId matching no device in the home leads to no view update.
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> dps = deviceBean.getDps();
                        if (dpID == null || TextUtils.isEmpty(dpID)) {
                            // The bulk path updates the view only while the device is reachable
                            // locally over Bluetooth; otherwise it does nothing.
                            if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                                Log.d(TAG, dps.toString());
                                if (dps.containsKey("101")) {
                                    try {
                                        // Only data point 101 is read, into slot 0; a null or
                                        // non-Integer value throws on the cast and is caught and
                                        // logged.
                                        int value = (int) dps.get("101");
                                        iSettingView.updateFormatView(0,String.valueOf(value));
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }
                        } else if (dps.containsKey(dpID)) {
                            try {
                                String value = String.valueOf(dps.get(dpID));
                                if (value == null) {
                                    return;
                                }
                                iSettingView.updateFormatView(-1, value);
                            } catch (Exception e ) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed detail read is reported under dpID, which is null or empty in the bulk
                // path.
                iSettingView.showResult(dpID, errorMsg);
            }
        });
    }


    public void renameDevice(String newName) {
        // Only a boolean outcome reaches the view under NAME; the error code and text are dropped.
        bpDevice.renameDevice(newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(NAME, false);
            }

            @Override
            public void onSuccess() {
                iSettingView.showResult(NAME, true);
            }
        });
    }

    public void updateIcon(String iconPath) {
        // The path is not checked here; whether the file exists is left to the outcome of
        // updateIcon.
        File icon = new File(iconPath);
        bpDevice.updateIcon(icon, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(ICON, false);
            }

            @Override
            public void onSuccess() {
                iSettingView.showResult(ICON, true);
            }
        });
    }


}
