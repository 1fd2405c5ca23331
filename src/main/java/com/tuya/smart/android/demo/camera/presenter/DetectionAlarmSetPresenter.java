/*
 * Pushes data-point (dp) changes to a camera and reports the outcomes back to an ISettingView.
 * Four setters each send one dp through the camera-control interface: they register a per-dp
 * callback first, then publish. setBooleanDPS instead sends a boolean dp as a JSON map through the
 * generic device interface. Successful writes are saved in PreferenceUtils under a per-dp key and
 * passed to showResult, while failures pass the error text to showResult. getDPS reads current
 * values from the home's device list, using the static homeId on DetectionAlarmSettingActivity,
 * and feeds them to updateFormatView through a fixed dp-to-index table.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.camera.DetectionAlarmSettingActivity;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuyasmart.camera.devicecontrol.ITuyaCameraDevice;
import com.tuyasmart.camera.devicecontrol.api.ITuyaCameraDeviceControlCallback;
import com.tuyasmart.camera.devicecontrol.model.DpNotifyModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The public methods are synchronized on the presenter. The lock covers only the registration and
 * publish calls, not callback bodies that the SDK invokes after a method has returned.
 */
public class DetectionAlarmSetPresenter extends BasePresenter {
    /**
     * Receives every outcome: showResult for write success or failure, and updateFormatView for
     * values read in getDPS. It also supplies the Context used for every preference write.
     */
    private ISettingView iSettingView;
    /**
     * Used only by the four select methods, which publish single dps with typed callbacks.
     */
    private ITuyaCameraDevice cameraDevice;
    /**
     * Used only by setBooleanDPS, which publishes a one-entry JSON map.
     */
    private IThingDevice device;
    /**
     * Log tag for this presenter's debug and error output. Being public and static, it can be
     * referenced without an instance.
     */
    public static final String TAG = "DetectionAlarmSettingActivity";

    public DetectionAlarmSetPresenter(ISettingView iSettingView, ITuyaCameraDevice cameraDevice, IThingDevice device) {
        // The view must be non-null here, because its Context is fetched before any field is
        // assigned.
        super(iSettingView.getContext());

        this.iSettingView = iSettingView;
        this.cameraDevice = cameraDevice;
        this.device = device;
    }


    //白天红外夜晚白光灯
    public synchronized void selectPIR(final int count) {

        //注册白光灯
        cameraDevice.registorTuyaCameraDeviceControlCallback("152", new ITuyaCameraDeviceControlCallback<String>() {
            // On success the value reported back in s1, not the requested count, is stored under
            // "tv_pir_set". The view is then told dp 152 succeeded with a fixed true.
            @Override
            public void onSuccess(String s, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION sub_action, String s1) {
                PreferenceUtils.putString(iSettingView.getContext(), "tv_pir_set", String.valueOf(s1));
                iSettingView.showResult("152", true);
            }

            @Override
            public void onFailure(String s, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION sub_action, String s1, String s2) {
                // s2 sits where the other failure handlers take their error text, and it is what
                // the view receives; the value in s1 is dropped.
                iSettingView.showResult("152", s2);
            }
        });
        // The count goes out as decimal text, e.g. count 2 publishes "2" for dp 152. The handler
        // is registered just above, before this publish, so the device's answer has somewhere to
        // go.
        cameraDevice.publishCameraDps("152", String.valueOf(count));

    }


    //语音设备
    public synchronized void selectVoiceSensitivity(final int count) {

        //注册
        cameraDevice.registorTuyaCameraDeviceControlCallback("140", new ITuyaCameraDeviceControlCallback<String>() {
            // Same register-then-publish pattern as selectPIR, here for dp 140.
            @Override
            public void onSuccess(String devId, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION sub_action, String dpStr) {
                // Saves the dp value the device reported, so "tv_voices_sets" mirrors the device
                // rather than the requested count. showResult always receives true here.
                PreferenceUtils.putString(iSettingView.getContext(), "tv_voices_sets", String.valueOf(dpStr));
                iSettingView.showResult("140", true);
            }

            @Override
            public void onFailure(String devId, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION sub_action, String code, String error) {
                iSettingView.showResult("140", error);
            }
        });
        // A count of 3 is published as the string "3".
        cameraDevice.publishCameraDps("140", String.valueOf(count));
    }


    /**
     * Boolean version of the register-then-publish pattern for dp 139. The callback is typed
     * Boolean, so the reported state arrives already typed.
     */
    public synchronized void selectVoiceSet(boolean isChecked) {

        //注册
        cameraDevice.registorTuyaCameraDeviceControlCallback("139", new ITuyaCameraDeviceControlCallback<Boolean>() {
            @Override
            public void onSuccess(String devId, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION sub_action, Boolean dpStr) {
                // The preference holds "true" or "false" as text, the same form setBooleanDPS uses
                // for its switches.
                PreferenceUtils.putString(iSettingView.getContext(), "switch_voices_set", String.valueOf(dpStr));
                // Unlike the integer setters, the view gets the reported state, which can differ
                // from the isChecked that was requested.
                iSettingView.showResult("139", dpStr.booleanValue());
            }

            @Override
            public void onFailure(String devId, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION sub_action, String code, String error) {
                iSettingView.showResult("139", error);
            }
        });
        // Published after the registration above so the reply for dp 139 is handled.
        // Boolean.valueOf boxes the flag for the publish call.
        cameraDevice.publishCameraDps("139", Boolean.valueOf(isChecked));
    }


    //动 侦测提醒功能
    public synchronized void selectRemind(boolean isChecked) {
        //注册
        cameraDevice.registorTuyaCameraDeviceControlCallback("134", new ITuyaCameraDeviceControlCallback<Boolean>() {
            // Handles dp 134 the same way selectVoiceSet handles 139, saving the reported state
            // under "switch_remind_function_set".
            @Override
            public void onSuccess(String devId, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION sub_action, Boolean dpStr) {
                PreferenceUtils.putString(iSettingView.getContext(), "switch_remind_function_set", String.valueOf(dpStr));
                iSettingView.showResult("134", dpStr.booleanValue());
            }

            @Override
            public void onFailure(String devId, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION sub_action, String code, String error) {
                iSettingView.showResult("134", error);
            }
        });
        // Publish follows registration, as in the other select methods.
        cameraDevice.publishCameraDps("134", Boolean.valueOf(isChecked));

    }


    /**
     * Publishes one boolean dp through the generic device interface. For example, dpID "170" with
     * true is sent as {"170":true}. On success, only the ids in the branch chain below save a
     * preference and update the view; any other id succeeds silently. On error, every id, listed
     * or not, is reported to the view with the error text.
     */
    public synchronized void setBooleanDPS(final String dpID, final boolean isChecked) {
        // One-entry map; fastjson writes the Boolean value as a JSON literal, not as a quoted
        // string.
        Map<String, Object> hashMap = new HashMap<>();

        hashMap.put(dpID, Boolean.valueOf(isChecked));
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        // The JSON is serialized twice from the same map, once for the log and once for this
        // publish.
        device.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {

                // The success callback carries no value. Each branch therefore stores the
                // requested isChecked under a dp-specific key and echoes it to the view; for
                // example "242" saves to "switch_perm_ranges_set".
                if (dpID.equals("167")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_voice_set", String.valueOf(isChecked));
                    iSettingView.showResult("167", isChecked);
                } else if (dpID.equals("170")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_human_filter_set", String.valueOf(isChecked));
                    iSettingView.showResult("170", isChecked);
                } else if (dpID.equals("168")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_detection_ranges_set", String.valueOf(isChecked));
                    iSettingView.showResult("168", isChecked);
                } else if (dpID.equals("234")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_lullaby_set", String.valueOf(isChecked));
                    iSettingView.showResult("234", isChecked);
                } else if (dpID.equals("237")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_ipc_figure_track", String.valueOf(isChecked));
                    iSettingView.showResult("237", isChecked);
                } else if (dpID.equals("242")) {

                    PreferenceUtils.putString(iSettingView.getContext(), "switch_perm_ranges_set", String.valueOf(isChecked));

                    iSettingView.showResult("242", isChecked);
                } else if (dpID.equals("138")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_breathing_light", String.valueOf(isChecked));
                    iSettingView.showResult("138", isChecked);
                } else if (dpID.equals("240")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_smile_capture", String.valueOf(isChecked));
                    iSettingView.showResult("240", isChecked);
                } else if (dpID.equals("241")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_cover_face", String.valueOf(isChecked));
                    iSettingView.showResult("241", isChecked);
                } else if (dpID.equals("250")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_sleep_count", String.valueOf(isChecked));
                    iSettingView.showResult("250", isChecked);
                }

            }
        });
    }


    /**
     * Reads dp values from the home detail rather than from the device interface. A null or empty
     * dpID refreshes every dp in the table below; otherwise only dpID is refreshed. Both paths use
     * the same index numbers, e.g. "168" maps to 3 in each. If devId is not in the home's list,
     * the view gets neither an update nor an error.
     */
    public synchronized void getDPS(final String dpID,final String devId) {
        // init homeId in activity!!!!
        ThingHomeSdk.newHomeInstance(DetectionAlarmSettingActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // Side effect: each read makes the fetched home the current home in FamilyManager.
                FamilyManager.getInstance().setCurrentHome(homeBean);

                List<DeviceBean> deviceBeans = homeBean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {

                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG, "devId: " + devId);

                    // The bean's id is the receiver of equals, so a null devId argument just
                    // matches no device.
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> dps = deviceBean.getDps();

                        // Full refresh: each known dp is checked with containsKey and handled in
                        // its own try block. A value of the wrong type throws a ClassCastException
                        // from the cast, which is logged, and only that dp is skipped.
                        if (dpID == null || TextUtils.isEmpty(dpID)) {
                            if (dps.containsKey("232")) {
                                try {
                                    String hanlderVoiceSen = (String) dps.get("232");
                                    Log.d(TAG, "hanlderVoiceSen: " + hanlderVoiceSen);
                                    // A null here returns from onSuccess entirely, so later dps in
                                    // this refresh and any devices not yet scanned are not
                                    // processed. The same holds for dps 133 and 233.
                                    if (hanlderVoiceSen == null) return;

                                    iSettingView.updateFormatView(0, hanlderVoiceSen);
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("167")) {
                                try {
                                    // Casting to boolean unboxes the stored Boolean. A null value
                                    // throws here and is caught, so only this dp is skipped.
                                    boolean hanlderVoiceSet = (boolean) dps.get("167");
                                    Log.d(TAG, "hanlderVoiceSet: " + hanlderVoiceSet);
                                    // Boolean dps reach the view as "true" or "false".
                                    iSettingView.updateFormatView(1, String.valueOf(hanlderVoiceSet));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("133")) {
                                try {
                                    String hanlderMotionInterval = (String) dps.get("133");
                                    Log.d(TAG, "hanlderMotionInterval: " + hanlderMotionInterval);
                                    // Same early return on null as dp 232.
                                    if (hanlderMotionInterval == null) return;
                                    iSettingView.updateFormatView(2, hanlderMotionInterval);
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("168")) {
                                try {
                                    boolean hanlderMotionArea = (boolean) dps.get("168");
                                    Log.d(TAG, "hanlderMotionArea: " + hanlderMotionArea);
                                    iSettingView.updateFormatView(3, String.valueOf(hanlderMotionArea));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("170")) {
                                try {
                                    boolean hanlderHumanoidFilter = (boolean) dps.get("170");
                                    Log.d(TAG, "hanlderHumanoidFilter: " + hanlderHumanoidFilter);
                                    iSettingView.updateFormatView(4, String.valueOf(hanlderHumanoidFilter));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("233")) {
                                try {
                                    String hanlderAlarmToneSelect = (String) dps.get("233");
                                    Log.d(TAG, "hanlderAlarmToneSelect: " + hanlderAlarmToneSelect);
                                    // Same early return on null as dps 232 and 133.
                                    if (hanlderAlarmToneSelect == null) return;
                                    iSettingView.updateFormatView(5, hanlderAlarmToneSelect);
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("234")) {
                                try {
                                    boolean hanlderLullabySet = (boolean) dps.get("234");
                                    Log.d(TAG, "hanlderLullabySet: " + hanlderLullabySet);
                                    iSettingView.updateFormatView(6, String.valueOf(hanlderLullabySet));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("237")) {
                                try {
                                    boolean handlerFigureTrack = (boolean) dps.get("237");
                                    Log.d(TAG, "handlerFigureTrack: " + handlerFigureTrack);
                                    iSettingView.updateFormatView(7, String.valueOf(handlerFigureTrack));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("174")) {
                                try {
                                    boolean hanlderCruiseSet = (boolean) dps.get("174");
                                    Log.d(TAG, "hanlderCruiseSet: " + hanlderCruiseSet);
                                    iSettingView.updateFormatView(8, String.valueOf(hanlderCruiseSet));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            // Unlike 232, 133 and 233, a null in 169 or 243 is passed to the view
                            // instead of ending the refresh, since casting null to String does not
                            // throw.
                            if (dps.containsKey("169")) {
                                try {
                                    String motionDetection = (String) dps.get("169");
                                    iSettingView.updateFormatView(9, motionDetection);
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }

                            if (dps.containsKey("243")) {
                                try {
                                    String personDetection = (String) dps.get("243");
                                    iSettingView.updateFormatView(10, personDetection);
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                            // Dps 242, 138, 240, 241 and 250 are read as booleans, like 167, and
                            // take indexes 11 to 15.
                            if (dps.containsKey("242")) {
                                try {
                                    boolean ipcMotionArea = (boolean) dps.get("242");
                                    iSettingView.updateFormatView(11, String.valueOf(ipcMotionArea));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                            if (dps.containsKey("138")) {
                                try {
                                    boolean hanlderBreathingLight = (boolean) dps.get("138");
                                    iSettingView.updateFormatView(12, String.valueOf(hanlderBreathingLight));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                            if (dps.containsKey("240")) {
                                try {
                                    boolean hanlderSmileCapture = (boolean) dps.get("240");
                                    iSettingView.updateFormatView(13, String.valueOf(hanlderSmileCapture));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                            if (dps.containsKey("241")) {
                                try {
                                    boolean hanlderCoverfaceAlarm = (boolean) dps.get("241");
                                    iSettingView.updateFormatView(14, String.valueOf(hanlderCoverfaceAlarm));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                            if (dps.containsKey("250")) {
                                try {
                                    boolean hanlderSleepCount = (boolean) dps.get("250");
                                    iSettingView.updateFormatView(15, String.valueOf(hanlderSleepCount));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                        } else if (dps.containsKey(dpID)) {
                            // Single-dp path: any value type is accepted. For example, dp "242"
                            // holding true becomes updateFormatView(11, "true"), and a String
                            // value is passed through unchanged.
                            try {
                                // dp values may be strings or booleans; the view takes their text form
                                Object dpValue = dps.get(dpID);
                                // A null value ends onSuccess, as the string dps do in the full
                                // refresh.
                                if (dpValue == null) return;
                                String dpText = String.valueOf(dpValue);

                                // position of the dp in the settings view, -1 if unknown
                                int index;
                                // This table mirrors the indexes used in the full refresh above.
                                // Adding or moving a dp means changing both places.
                                switch (dpID) {
                                    case "232":
                                        index = 0;
                                        break;
                                    case "167":
                                        index = 1;
                                        break;
                                    case "133":
                                        index = 2;
                                        break;
                                    case "168":
                                        index = 3;
                                        break;
                                    case "170":
                                        index = 4;
                                        break;
                                    case "233":
                                        index = 5;
                                        break;
                                    case "234":
                                        index = 6;
                                        break;
                                    case "237":
                                        index = 7;
                                        break;
                                    case "174":
                                        index = 8;
                                        break;
                                    case "169":
                                        index = 9;
                                        break;
                                    case "243":
                                        index = 10;
                                        break;
                                    case "242":
                                        index = 11;
                                        break;
                                    case "138":
                                        index = 12;
                                        break;
                                    case "240":
                                        index = 13;
                                        break;
                                    case "241":
                                        index = 14;
                                        break;
                                    case "250":
                                        index = 15;
                                        break;
                                    default:
                                        index = -1;
                                        break;
                                }
                                // Reached for every id that passed containsKey, including ids that
                                // fell to the default case.
                                iSettingView.updateFormatView(index, dpText);
                            } catch (Exception e) {
                                // Any exception from the lookup or the view call is logged under
                                // TAG and otherwise swallowed.
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed home fetch is reported under dpID, which is null or empty during a full
                // refresh.
                iSettingView.showResult(dpID, errorMsg);
            }
        });
    }

}
