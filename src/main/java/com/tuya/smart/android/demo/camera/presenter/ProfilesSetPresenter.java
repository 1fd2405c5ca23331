/*
 * Sends camera data-point (dp) writes for a settings screen and reads dp values back to fill that
 * screen. Writes go out one dp at a time, either through cameraDevice with a dp id and value, or
 * through device as a one-entry JSON object string. Many write callbacks store the accepted value
 * in preferences and report it through showResult, and error callbacks pass the error text there
 * too. getDPS takes the opposite path: it loads the home detail, finds the device by id and hands
 * each known dp to updateFormatView under a fixed row index. Every public method is synchronized
 * on the presenter, but that only orders the sending of requests, since each result arrives later
 * in a callback.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.camera.ProfilesSettingActivity;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilesSetPresenter extends BasePresenter {
    /**
     * One log tag for every Log call in this presenter.
     */
    public static final String TAG = "DetectionAlarmSettingActivity";

    /**
     * Receives every result: showResult for writes and updateFormatView for values read back; its
     * context also goes to the preference writes.
     */
    private ISettingView iSettingView;
    /**
     * Used only by the four select methods, which pass a dp id and a value and leave the encoding
     * to the helper.
     */
    private IThingIPCDpHelper cameraDevice;
    /**
     * Used by setString, setBooleanDPS, setPrivate and setAreaPrivate, which build the JSON
     * payload themselves.
     */
    private IThingDevice device;

    public ProfilesSetPresenter(ISettingView iSettingView, IThingIPCDpHelper cameraDevice, IThingDevice device) {
        // The base class gets the view's context, so the view must be non-null and ready before
        // the presenter is built.
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.cameraDevice = cameraDevice;
        this.device = device;
    }

    //选择PIR
    public  synchronized void selectPIR(final int pirIndex){
        // The index is sent as text, so 2 goes out as "2". On success the view gets true rather
        // than the index, and unlike dp 140 nothing is saved to preferences.
        cameraDevice.publishDps("152", String.valueOf(pirIndex), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("152", error);
            }

            @Override
            public void onSuccess() {
                iSettingView.showResult("152", true);
            }
        });
    }

    public  synchronized void selectVoiceSensitivity(final int voiceSens){
        // The value is saved only inside onSuccess, so "tv_voices_sets" holds only values the
        // device accepted; for example, 3 is stored as "3".
        cameraDevice.publishDps("140", String.valueOf(voiceSens), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("140", error);
            }

            @Override
            public void onSuccess() {
                PreferenceUtils.putString(iSettingView.getContext(), "tv_voices_sets", String.valueOf(voiceSens));
                iSettingView.showResult("140", true);
            }
        });
    }

    public  synchronized void selectVoiceSet(final boolean voiceSet){
        // The boolean goes out as is, and on success the view gets back the same value that was
        // sent.
        cameraDevice.publishDps("139", voiceSet, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("139", error);
            }

            @Override
            public void onSuccess() {
                iSettingView.showResult("139", voiceSet);
            }
        });
    }

    //移动提醒
    public  synchronized void selectRemind(final boolean remind){
        // After success the flag is kept under "switch_remind_function_set" as "true" or "false",
        // and the view gets the same boolean.
        cameraDevice.publishDps("134", remind, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("134", error);
            }

            @Override
            public void onSuccess() {
                PreferenceUtils.putString(iSettingView.getContext(), "switch_remind_function_set", String.valueOf(remind));
                iSettingView.showResult("134", remind);
            }
        });
    }

    /**
     * Wraps the value in a one-entry map, so dpID "189" with value "1" becomes {"189":"1"}, and
     * the value stays a JSON string, not a number.
     */
    public  synchronized void setString(final String dpID, String value){
        HashMap<String, Object> map = new HashMap<>();
        map.put(dpID, value);
        Log.d(TAG, JSONObject.toJSONString(map));
        // Uses device, not cameraDevice, so the dp id and value reach the device only through the
        // JSON string built above.
        device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                // A success is reported only for "189"; every other dp id succeeds with no view
                // update, while errors are reported for any id.
                if (dpID.equals("189")) {
                    iSettingView.showResult("189", true);
                }
            }
        });
    }

    /**
     * Builds a payload such as {"167":true}. On success each listed dp id saves "true" or "false"
     * under its own preference key and then reports the boolean. Ids not in the chain get no
     * update on success.
     */
    public  synchronized void setBooleanDPS(final String dpID, final boolean isChecked){
        HashMap<String, Object> map = new HashMap<>();
        map.put(dpID, isChecked);
        Log.d(TAG, JSONObject.toJSONString(map));
        device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                // The ids are compared with equals in this order, and the first match wins; the
                // preference write comes before showResult, so the view can read the saved value
                // back.
                if (dpID.equals("167")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_voice_set", String.valueOf(isChecked));
                    iSettingView.showResult("167", isChecked);
                } else if (dpID.equals("170")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_human_filter_set", String.valueOf(isChecked));
                    iSettingView.showResult("170", isChecked);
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
                } else if (dpID.equals("253")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_spit_up", String.valueOf(isChecked));
                    iSettingView.showResult("253", isChecked);
                } else if (dpID.equals("254")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "switch_kick_quilt", String.valueOf(isChecked));
                    iSettingView.showResult("254", isChecked);
                } else if (dpID.equals("237")) {
                    iSettingView.showResult("237", isChecked);
                }
            }
        });
    }

    /**
     * Fetches the full home detail on every call, using the homeId held in
     * ProfilesSettingActivity. A null or empty dpID refreshes every known dp, and any other id
     * refreshes just that one.
     */
    public  synchronized void getDPS(String dpID, String devId) {
        ThingHomeSdk.newHomeInstance(ProfilesSettingActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // A side effect of every successful read: the loaded home becomes FamilyManager's
                // current home.
                FamilyManager.getInstance().setCurrentHome(bean);

                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                // Goes through all devices without a break and compares ids with equals, so the dp
                // handling runs once for each device whose id matches devId.
                for (DeviceBean deviceBean : deviceBeans) {
                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG, "devId: " + devId);
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> map = deviceBean.getDps();

                        // Refresh-all path. Each dp has its own try block, so a bad value is
                        // logged and the next dp is still tried.
                        if (dpID == null || TextUtils.isEmpty(dpID)) {
                            //语音灵敏度
                            if (map.containsKey("232")) {
                                // A value that is not a String throws ClassCastException here,
                                // which the catch below logs.
                                try {
                                    String hanlderVoiceSen = (String) map.get("232");

                                    Log.d(TAG, "hanlderVoiceSen: " + hanlderVoiceSen);
                                    // A null value returns from the whole onSuccess, so no dp
                                    // after this one is shown in this pass; dps 133 and 233 below
                                    // do the same.
                                    if (hanlderVoiceSen == null) {
                                        return;
                                    }

                                    // Row 0. The row indexes used here (0, 1, 2, 4, 5 … 17, with
                                    // no row 3 or 9) match the switch in the single-dp path.
                                    iSettingView.updateFormatView(0, hanlderVoiceSen);
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //智能语音设置
                            if (map.containsKey("167")) {
                                try {
                                    // The cast unboxes the value: a non-Boolean value throws
                                    // ClassCastException and a null throws NullPointerException,
                                    // and the catch logs both.
                                    boolean hanlderVoiceSet = (boolean) map.get("167");

                                    Log.d(TAG, "hanlderVoiceSet: " + hanlderVoiceSet);
                                    // Boolean dps reach the view as "true" or "false", the same
                                    // text form the single-dp path sends.
                                    iSettingView.updateFormatView(1, String.valueOf(hanlderVoiceSet));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //动检间隔
                            if (map.containsKey("133")) {
                                try {
                                    String hanlderMotionInterval = (String) map.get("133");
                                    Log.d(TAG, "hanlderMotionInterval: " + hanlderMotionInterval);
                                    if (hanlderMotionInterval == null) {
                                        return;
                                    }
                                    // Row 2 gets the raw string value.
                                    iSettingView.updateFormatView(2, hanlderMotionInterval);
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }

                            //拟人过滤
                            if (map.containsKey("170")) {
                                try {
                                    // Row 4. The same unboxing rules as dp 167 apply to every
                                    // boolean dp below.
                                    boolean hanlderHumanoidFilter = (boolean) map.get("170");
                                    Log.d(TAG, "hanlderHumanoidFilter: " + hanlderHumanoidFilter);
                                    iSettingView.updateFormatView(4, String.valueOf(hanlderHumanoidFilter));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }

                            //报警铃声
                            if (map.containsKey("233")) {
                                try {
                                    String hanlderAlarmToneSelect = (String) map.get("233");
                                    Log.d(TAG, "hanlderAlarmToneSelect: " + hanlderAlarmToneSelect);
                                    if (hanlderAlarmToneSelect == null) {
                                        return;
                                    }
                                    // Row 5 gets the raw string value.
                                    iSettingView.updateFormatView(5, hanlderAlarmToneSelect);
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }

                            //宝宝摇篮曲
                            if (map.containsKey("234")) {
                                try {
                                    boolean hanlderLullabySet = (boolean) map.get("234");
                                    Log.d(TAG, "hanlderLullabySet: " + hanlderLullabySet);
                                    iSettingView.updateFormatView(6, String.valueOf(hanlderLullabySet));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //人形跟踪
                            if (map.containsKey("237")) {
                                try {
                                    boolean handlerFigureTrack = (boolean) map.get("237");
                                    Log.d(TAG, "handlerFigureTrack: " + handlerFigureTrack);
                                    iSettingView.updateFormatView(7, String.valueOf(handlerFigureTrack));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //巡航设置
                            if (map.containsKey("174")) {
                                try {
                                    boolean hanlderCruiseSet = (boolean) map.get("174");
                                    Log.d(TAG, "hanlderCruiseSet: " + hanlderCruiseSet);
                                    iSettingView.updateFormatView(8, String.valueOf(hanlderCruiseSet));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //图传云台限位
                            if (map.containsKey("245")) {
                                try {
                                    // Unlike dps 232, 133 and 233, there is no null check here, so
                                    // a null value is passed to updateFormatView for row 10.
                                    String hanlderPermRanges = (String) map.get("245");
                                    iSettingView.updateFormatView(10, hanlderPermRanges);
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //云台限位开关
                            if (map.containsKey("242")) {
                                try {
                                    // Row 11; the local name is reused from dp 174 but holds the
                                    // value of dp 242.
                                    boolean hanlderCruiseSet = (boolean) map.get("242");
                                    iSettingView.updateFormatView(11, String.valueOf(hanlderCruiseSet));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //呼吸灯
                            if (map.containsKey("138")) {
                                try {
                                    boolean hanlderCruiseSet = (boolean) map.get("138");
                                    iSettingView.updateFormatView(12, String.valueOf(hanlderCruiseSet));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //微笑抓拍
                            if (map.containsKey("240")) {
                                try {
                                    boolean smile_capture = (boolean) map.get("240");
                                    iSettingView.updateFormatView(13, String.valueOf(smile_capture));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //遮脸
                            if (map.containsKey("241")) {
                                try {
                                    boolean COVER_FACE = (boolean) map.get("241");
                                    iSettingView.updateFormatView(14, String.valueOf(COVER_FACE));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //睡眠计数
                            if (map.containsKey("250")) {
                                try {
                                    boolean sleep_count = (boolean) map.get("250");
                                    iSettingView.updateFormatView(15, String.valueOf(sleep_count));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //吐奶
                            if (map.containsKey("253")) {
                                try {
                                    boolean spit_up = (boolean) map.get("253");
                                    iSettingView.updateFormatView(16, String.valueOf(spit_up));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                            //踢被子
                            if (map.containsKey("254")) {
                                try {
                                    boolean kick_quilt = (boolean) map.get("254");
                                    iSettingView.updateFormatView(17, String.valueOf(kick_quilt));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                        } else {
                            // This path turns every value into its String form, so a boolean dp
                            // reaches the view as "true" or "false".
                            if (map.containsKey(dpID)) {
                                try {
                                    // Any value type works here because String.valueOf is used
                                    // instead of a cast; a missing or null value ends the callback
                                    // with no update.
                                    String value = map.get(dpID) == null ? null : String.valueOf(map.get(dpID));
                                    if (value == null) {
                                        return;
                                    }
                                    //DP ID对应的界面项
                                    int index;
                                    // Maps the dp id to the same rows as the refresh-all path. For
                                    // example, dpID "133" holding "5" leads to updateFormatView(2,
                                    // "5"). An id not listed gets index -1, which is still passed
                                    // to the view.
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
                                        case "245":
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
                                        case "253":
                                            index = 16;
                                            break;
                                        case "254":
                                            index = 17;
                                            break;
                                        default:
                                            index = -1;
                                            break;
                                    }
                                    iSettingView.updateFormatView(index, value);
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // Errors are reported under dpID, which is null or empty when the refresh-all path
                // was asked for.
                iSettingView.showResult(dpID, error);
            }
        });
    }

    /**
     * Sends dp "105", for example {"105":true}. A success is only logged and the view is not
     * updated, while an error goes to the view under "105".
     */
    public  synchronized void setPrivate(final boolean isPrivate) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("105", isPrivate);
        Log.d(TAG, JSONObject.toJSONString(map));
        device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("105", error);
            }

            @Override
            public void onSuccess() {
                // The map is final so that the callback can log the same payload that was sent.
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }
        });
    }

    /**
     * Same flow as setPrivate, but for dp "168": a success is only logged, and an error is
     * reported under "168".
     */
    public  synchronized void setAreaPrivate(final boolean isPrivate) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("168", isPrivate);
        Log.d(TAG, JSONObject.toJSONString(map));
        device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("168", error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }
        });
    }
}
