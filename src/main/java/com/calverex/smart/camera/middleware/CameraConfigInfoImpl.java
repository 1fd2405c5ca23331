/*
 * Answers camera capability queries for one device. The constructor parses the config stored under
 * "camera_config_info" in that device's preferences into a CameraInfoBean, and most getters read
 * that cached bean, returning a default when it is absent. The playback download and delete checks
 * read the "localStorage" preference on every call. The video split getters fetch the product
 * config meta "ipc_video_split" through ThingIPCSdk on every call, so they reflect current device
 * data rather than the constructor snapshot.
 */
package com.calverex.smart.camera.middleware;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.camera.utils.chaos.SDKSharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public final class CameraConfigInfoImpl implements ICameraConfigInfo {
    public CameraInfoBean cameraInfo;
    public final String devId;
    public final SDKSharePreferencesUtil prefs;

    public CameraConfigInfoImpl(String devIdArg) {
        this.devId = devIdArg;
        // The preferences are scoped by device id, so each device keeps its own stored config.
        this.prefs = new SDKSharePreferencesUtil(AppContextUtils.getApplication(), devIdArg);
        try {
            // A parse failure is only logged and leaves cameraInfo null, so every bean-based
            // getter then returns its fallback value.
            this.cameraInfo = JSONObject.parseObject(this.prefs.getStringValue("camera_config_info", ""), CameraInfoBean.class);
        } catch (Exception e) {
            L.e("CameraConfigInfo", e.toString());
        }
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final int getMaxScaleFactor() {
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            return cameraInfoBean.getMaxZoomInTimes();
        }
        // With no config this falls back to 0, while the other numeric getters fall back to -1.
        return 0;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final int getDefaultDefinition() {
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            return cameraInfoBean.getVedioClarity();
        }
        return -1;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final int getVideoNum() {
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            return cameraInfoBean.getVideoNum();
        }
        return -1;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final int getDefaultTalkBackMode() {
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            CameraInfoBean.AudioAttributes audioAttributes = cameraInfoBean.getAudioAttributes();
            if (audioAttributes != null && audioAttributes.getCallMode() != null) {
                // The first listed call mode is taken as the default, so a non-null call mode list
                // is expected to hold at least one entry.
                return audioAttributes.getCallMode().get(0);
            }
            return -1;
        }
        return -1;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final boolean isSupportChangeTalkBackMode() {
        boolean bSupport = false;
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            CameraInfoBean.AudioAttributes audioAttributes = cameraInfoBean.getAudioAttributes();
            // Switching is offered only when two or more call modes are listed; a single mode
            // means there is nothing to switch to.
            if (audioAttributes != null && audioAttributes.getCallMode() != null && audioAttributes.getCallMode().size() >= 2) {
                bSupport = true;
            }
        }
        return bSupport;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final boolean isSupportVideoSegmentation() {
        boolean bSupport = false;
        ThingVideoSplitInfo thingVideoSplitInfo = getCameraVideoSegmentationModel();
        // Segmentation counts as supported only for exactly two splits, so a total of 1 or 3
        // returns false.
        if (thingVideoSplitInfo != null && thingVideoSplitInfo.getTotal_split_num() == 2) {
            bSupport = true;
        }
        return bSupport;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final boolean isSupportSpeaker() {
        boolean bSupport = false;
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            CameraInfoBean.AudioAttributes audioAttributes = cameraInfoBean.getAudioAttributes();
            if (audioAttributes != null) {
                List<Integer> hardwareCapabilityList = audioAttributes.getHardwareCapability();
                // Two or more capability entries means both speaker and pickup are supported; a
                // shorter list needs its first entry to be 2. For example, [2] gives true, [1]
                // gives false and [1,2] gives true.
                if (hardwareCapabilityList != null && (hardwareCapabilityList.size() >= 2 || hardwareCapabilityList.get(0).intValue() == 2)) {
                    bSupport = true;
                }
            }
        }
        return bSupport;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final boolean isSupportPickup() {
        boolean bSupport = false;
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            CameraInfoBean.AudioAttributes audioAttributes = cameraInfoBean.getAudioAttributes();
            if (audioAttributes != null) {
                List<Integer> hardwareCapabilityList = audioAttributes.getHardwareCapability();
                // This mirrors the speaker check, with a first entry of 1 meaning pickup: [1]
                // gives true and [2] gives false.
                if (hardwareCapabilityList != null && (hardwareCapabilityList.size() >= 2 || hardwareCapabilityList.get(0).intValue() == 1)) {
                    bSupport = true;
                }
            }
        }
        return bSupport;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final boolean isSupportPlaybackDownload() {
        // Bit value 2 of the stored flags marks download support. The default of 1 sets only the
        // lowest bit, so a device with no stored value reports false.
        return (this.prefs.getIntValue("localStorage", 1) & 2) != 0;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final boolean isSupportPlaybackDelete() {
        // Bit value 65536 of the same flags marks delete support, which is also false under the
        // default of 1.
        return (this.prefs.getIntValue("localStorage", 1) & 65536) != 0;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final String getCameraSplitVideoInfoJsonStr() {
        try {
            // A null device, product reference or meta map, or a non-string meta value, throws
            // inside the try, so the method returns null.
            return (String) ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(this.devId).getProductRefBean()
                    .getConfigMetas().get("ipc_video_split");
        } catch (Exception e) {
            e.printStackTrace();
            L.e("CameraConfigInfo", "ipc_split_video_info invalid");
            return null;
        }
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final ThingVideoSplitInfo getCameraVideoSegmentationModel() {
        try {
            String param = (String) ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(this.devId).getProductRefBean()
                    .getConfigMetas().get("ipc_video_split");
            // The meta value is a JSON object whose "ipc_split_video_info" field is itself a JSON
            // string, so it is parsed twice: first the wrapper, then the nested object.
            if (!TextUtils.isEmpty(param)) {
                JSONObject jsonObj = JSON.parseObject(param);
                String info = jsonObj.getString("ipc_split_video_info");
                return JSON.parseObject(info, ThingVideoSplitInfo.class);
            }
        } catch (Exception e) {
            L.e("CameraConfigInfo", "ipc_split_video_info invalid");
            e.printStackTrace();
        }
        // Reached when the meta is empty or when parsing failed, and in both cases the caller gets
        // null.
        L.d("CameraConfigInfo", "parseVideoSplitInfo null");
        return null;
    }

    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final String getRawDataJsonStr() {
        // An empty string rather than null signals that no config is cached.
        return this.cameraInfo != null ? JSONObject.toJSONString(this.cameraInfo) : "";
    }

    /**
     * Normal speed is always present; the other speeds depend on the local storage capability bits.
     */
    @Override // com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
    public final List<Integer> getSupportPlaySpeedList() {
        // These bits come from the cached bean's local storage value, not from the "localStorage"
        // preference used by the download and delete checks.
        if (this.cameraInfo != null) {
            ArrayList<Integer> speedList2 = new ArrayList<>();
            int local2 = this.cameraInfo.getLocalStorage();
            // Each capability bit adds one speed code, and the codes are added in ascending order.
            // For example, flags 768 (256+512) give [0,1,3], and flags 0 give just [1].
            if ((local2 & 256) != 0) {
                speedList2.add(0);
            }
            speedList2.add(1);
            if ((local2 & 512) != 0) {
                speedList2.add(3);
            }
            if ((local2 & 1024) != 0) {
                speedList2.add(7);
            }
            if ((local2 & 2048) != 0) {
                speedList2.add(8);
            }
            if ((local2 & 4096) != 0) {
                speedList2.add(9);
            }
            if ((local2 & 8192) != 0) {
                speedList2.add(10);
            }
            return speedList2;
        }
        // Null, not an empty list, means the config is unavailable.
        return null;
    }
}
