/*
 * Sends a sleep monitor's alarm settings to the device and reads them back into a settings view.
 * Each setter publishes a one-entry JSON map from data point id to value. On success it saves the
 * value as a string under a preference key chosen by the id and reports through showResult; on
 * failure it reports the error text. getDPS loads the home detail using the home id kept in a
 * static field on BlueToothSleepMonitorActivity. It then finds the device by id and pushes its
 * values to updateFormatView, either all at once (slots 0 to 12) or for one id.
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
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueToothSleepMonitorSettingPresenter extends BasePresenter {
    /**
     * Supplies the Context for preferences and the base class, and receives every result and value
     * from the callbacks.
     */
    private ISettingView iSettingView;
    /**
     * Device handle that every publish goes through; set once in the constructor.
     */
    private IThingDevice bleDevice;
    public static final String TAG = "BlueToothSleepMonitorSettingActivity";

    public BlueToothSleepMonitorSettingPresenter(ISettingView iSettingView, IThingDevice bleDevice) {
        // The base class is built from the view's context, so the view must already be able to
        // return one here.
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.bleDevice = bleDevice;
    }

    /**
     * Example: setBooleanDPS("106", true) sends {"106":true}; on success it stores "true" under
     * sleep_alarm_switch and calls showResult("106", true). Ids other than 103, 106, 108, 112 and
     * 119 are still published, but a success is neither stored nor reported. The synchronized lock
     * covers only building and sending the request, not the later callback.
     */
    public synchronized void setBooleanDPS(final String dpID, final boolean isChecked) {
        // A raw map so one declaration can hold a Boolean here and an Integer in the int setters;
        // the callbacks capture it for logging.
        final HashMap hashMap = new HashMap<>();
        hashMap.put(dpID, isChecked);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "onError：" + JSONObject.toJSONString(hashMap));
                // The error text, not the code, goes to the view under dpID, and no preference is
                // written, so the stored value stays at the last successful one.
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));
                // Values are stored as the strings "true" or "false" via String.valueOf, so
                // whatever reads these preferences must parse them back.
                if (dpID.equals("103")) {
                    PreferenceUtils.putString(iSettingView.getContext(),"respiratory_alarm_switch",String.valueOf(isChecked)); //呼吸率异常报警开关
                    iSettingView.showResult("103", isChecked);
                }
                else if (dpID.equals("106")) {
                    PreferenceUtils.putString(iSettingView.getContext(),"sleep_alarm_switch",String.valueOf(isChecked)); //睡眠不佳报警开关
                    iSettingView.showResult("106", isChecked);
                }
                else if (dpID.equals("108")) {
                    PreferenceUtils.putString(iSettingView.getContext(),"temperature_alarm_switch",String.valueOf(isChecked)); //睡眠环境异常报警开关
                    iSettingView.showResult("108", isChecked);
                }
                else if (dpID.equals("112")) {
                    PreferenceUtils.putString(iSettingView.getContext(),"cool_alarm_switch",String.valueOf(isChecked)); //寒冷报警开关
                    iSettingView.showResult("112", isChecked);
                }
                else if (dpID.equals("119")) {
                    PreferenceUtils.putString(iSettingView.getContext(),"main_alarm_switch",String.valueOf(isChecked)); //报警开关
                    iSettingView.showResult("119", isChecked);
                }
            }
        });
    }

    /**
     * Example: setIntDPS("110", 30) sends {"110":30}; on success it stores "30" under
     * tv_sleep_alarm_interval and calls showResult("110", true). The view gets true rather than
     * the number. Handled ids are 109, 110, 111, 113, 114, 115, 116 and 117; any other id is
     * published but its success is ignored.
     */
    public synchronized void setIntDPS(final String dpID, final int value) {
        final HashMap hashMap = new HashMap<>();
        hashMap.put(dpID, value);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Failure is reported with the error text only; unlike the boolean setter, nothing
                // is logged here.
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: " + dpID + " " + value);
                if (dpID.equals("111")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "tv_respiratory_alarm_interval", String.valueOf(value));
                    iSettingView.showResult("111", true);
                }
                else if (dpID.equals("114")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "tv_respiratory_alarm_time", String.valueOf(value));
                    iSettingView.showResult("114", true);
                }
                else if (dpID.equals("113")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "tv_cool_alarm", String.valueOf(value));
                    iSettingView.showResult("113", true);
                }
                else if (dpID.equals("110")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "tv_sleep_alarm_interval", String.valueOf(value));
                    iSettingView.showResult("110", true);
                }
                else if (dpID.equals("116")) {
                    PreferenceUtils.putString(iSettingView.getContext(),"cold_text",String.valueOf(value));
                    iSettingView.showResult("116", true);
                }
                else if (dpID.equals("109")) {
                    PreferenceUtils.putString(iSettingView.getContext(),"hot_text",String.valueOf(value));
                    iSettingView.showResult("109", true);
                }
                else if (dpID.equals("115")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "tv_cool_alarm_interval", String.valueOf(value));
                    iSettingView.showResult("115", true);
                }
                else if (dpID.equals("117")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "tv_temperature_alarm_interval", String.valueOf(value));
                    iSettingView.showResult("117", true);
                }
            }
        });
    }

    /**
     * Chains two publishes. Example: (116, 18, 109, 28) sends {"116":18}; on success it stores
     * "18" as cold_text, then sends {"109":28}. On that success it stores "28" as hot_text and
     * calls showResult("109", true). Because the second send happens inside the first success
     * callback, it is never sent if the first fails.
     */
    public synchronized void setIntDPS(final String dpID, final int value, final String dpID2, final int value2) {
        final HashMap hashMap = new HashMap<>();
        hashMap.put(dpID, value);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                // This write happens for any dpID, before the id is checked, and stores the first
                // value under cold_text.
                PreferenceUtils.putString(iSettingView.getContext(),"cold_text",String.valueOf(value));
                if (dpID.equals("116")) {
                    // publish the second dp only after the first one succeeded
                    hashMap.clear();
                    hashMap.put(dpID2, value2);
                    bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            // If only the second publish fails, its error is reported under dpID2
                            // while the first value stays stored and published.
                            iSettingView.showResult(dpID2, error);
                        }

                        @Override
                        public void onSuccess() {
                            // Only "109" as the second id is stored and reported; any other second
                            // id is published silently.
                            if (dpID2.equals("109")) {
                                PreferenceUtils.putString(iSettingView.getContext(),"hot_text",String.valueOf(value2));
                                iSettingView.showResult("109", true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty or null dpID refreshes every known slot; otherwise only that id is read. A homeId
     * of 0 counts as unset and is filled from the current home. That write goes to a static field,
     * so it persists for the activity and any later call.
     */
    public synchronized void getDPS(final String dpID, final String devId) {
        if (BlueToothSleepMonitorActivity.homeId == 0) {
            BlueToothSleepMonitorActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        }
        // Values come from the home detail's device list, not from the device handle held by this
        // presenter.
        ThingHomeSdk.newHomeInstance(BlueToothSleepMonitorActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // Side effect: every successful read also replaces the current home held by
                // FamilyManager.
                FamilyManager.getInstance().setCurrentHome(homeBean);
                List<DeviceBean> deviceBeans = homeBean.getDeviceList();
                Log.d(TAG,"deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean: deviceBeans) {
                    Log.d(TAG,"deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG,"devId: " + devId);
                    // If no device in the home matches devId, the view receives nothing at all.
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> dps = deviceBean.getDps();
                        if (dpID == null || TextUtils.isEmpty(dpID)) {
                            // Each key is checked on its own; a missing key leaves its slot
                            // untouched. Slots: 103→0, 106→1, 108→2, 112→3, 111→4, 114→5, 113→6,
                            // 110→7, 116→8, 109→9, 115→10, 117→11, 119→12.
                            if (dps.containsKey("103")) {
                                try {
                                    // A value that is null or not a Boolean throws during the cast
                                    // or unboxing; the catch logs it and the remaining slots still
                                    // update.
                                    boolean onOff_B = (boolean) dps.get("103");

                                    iSettingView.updateFormatView(0, String.valueOf(onOff_B));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("106")) {
                                try {
                                    boolean onOff_B = (boolean) dps.get("106");
                                    iSettingView.updateFormatView(1, String.valueOf(onOff_B));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("108")) {
                                try {
                                    boolean onOff_B = (boolean) dps.get("108");
                                    iSettingView.updateFormatView(2, String.valueOf(onOff_B));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("112")) {
                                try {
                                    boolean onOff_B = (boolean) dps.get("112");
                                    iSettingView.updateFormatView(3, String.valueOf(onOff_B));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("111")) {
                                try {
                                    // The cast needs an Integer: a Long or Double of 30 throws
                                    // ClassCastException, which is caught, and slot 4 is skipped.
                                    int value = (int) dps.get("111");
                                    iSettingView.updateFormatView(4, String.valueOf(value));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("114")) {
                                try {
                                    int value = (int) dps.get("114");
                                    iSettingView.updateFormatView(5, String.valueOf(value));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("113")) {
                                try {
                                    int value = (int) dps.get("113");
                                    iSettingView.updateFormatView(6, String.valueOf(value));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("110")) {
                                try {
                                    int value = (int) dps.get("110");
                                    iSettingView.updateFormatView(7, String.valueOf(value));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("116")) {
                                try {
                                    int value = (int) dps.get("116");
                                    iSettingView.updateFormatView(8, String.valueOf(value));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("109")) {
                                try {
                                    int value = (int) dps.get("109");
                                    iSettingView.updateFormatView(9, String.valueOf(value));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("115")) {
                                try {
                                    int value = (int) dps.get("115");
                                    iSettingView.updateFormatView(10, String.valueOf(value));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("117")) {
                                try {
                                    int value = (int) dps.get("117");
                                    iSettingView.updateFormatView(11, String.valueOf(value));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                            if (dps.containsKey("119")) {
                                try {
                                    boolean onOff_B = (boolean) dps.get("119");
                                    iSettingView.updateFormatView(12, String.valueOf(onOff_B));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                        } else if (dps.containsKey(dpID)) {
                            try {
                                String value = String.valueOf(dps.get(dpID));
                                if (value == null) {
                                    return;
                                }
                                if (dpID.equals("103"))
                                    iSettingView.updateFormatView(0, value);
                                else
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
                // A failed home-detail load is reported under dpID, which in the bulk path is null
                // or empty.
                iSettingView.showResult(dpID, errorMsg);
            }
        });
    }
}
