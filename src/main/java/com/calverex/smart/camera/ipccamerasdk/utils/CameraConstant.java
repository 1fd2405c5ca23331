/*
 * Maps a device record to an integer SDK-provider or P2P-type code, with helpers for rounding,
 * picture rotation and sub-device checks. The parsers read the p2pType entry of a skills map,
 * which may arrive as Double, Float or Integer, and fall back to fixed defaults when it is absent
 * or of another type. getSdkProvider checks several device properties in a fixed order, and the
 * lookups go through the ThingIPCSdk home proxy.
 */
package com.calverex.smart.camera.ipccamerasdk.utils;

import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.math.BigDecimal;
import java.util.Map;

public final class CameraConstant {
    public static final String ERROR_AUDIO_TALK_DEFAULT = "-1";
    /**
     * Same value as SDK_PROVIDER_V4 and P2P_4, so comparing against either constant also matches
     * the other.
     */
    public static final int SDK_PROVIDER_EAPIL = 0x0004;

    public static final int P2P_1 = 0x0001;
    public static final int P2P_2 = 0x0002;
    public static final int P2P_4 = 0x0004;
    public static final int P2P_6 = 0x0006;

    private CameraConstant() {
    }

    public static final String IPC_SDK_THREAD_TAG = "ipcsdk-";
    public static final String IPC_CAMERA_VERSION = "3.0.8";
    public static final String ERROR_CODE_DATA_BROKEN = "11011";
    public static final String ERROR_CODE_TIMEOUT = "11012";
    public static final String ERROR_MSG_DATA_BROKEN = "parse data error.";
    public static final String ERROR_MSG_TIMEOUT = "request timeout.";
    public static final String ERROR_QUERY_NONE_DAY = "11013";
    public static final String ERROR_QUERY_ZERO_DAY = "11014";

    public static final String P2PTYPE = "p2pType";

    public static final String SDCARD_STATUS_NORMAL = "1";
    public static final String SDCARD_STATUS_ABNORMAL = "2";
    public static final String SDCARD_STATUS_NOTENOUGH = "3";
    public static final String SDCARD_STATUS_FORMATTING = "4";
    public static final int SDK_PROVIDER_V1 = 0x0001;
    public static final int SDK_PROVIDER_V2 = 0x0002;
    public static final int SDK_PROVIDER_V3 = 0x0003;
    public static final int SDK_PROVIDER_V4 = 0x0004;
    public static final int SDK_PROVIDER_V6 = 0x0006;
    //虚拟设备
    public static final int SDK_PROVIDER_VIRTUAL = 0x0009;

    private static final String TAG = "[IPC] CameraConstant";

    /**
     * Rounds half-up to two decimals through BigDecimal, then narrows to float: 3.14159 gives 3.14
     * and 0.125 gives 0.13.
     */
    public static float m2(double value) {
        BigDecimal decimal = new BigDecimal(value);
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Two-way choice from skills only: V1 when skills is null or p2pType is 1, else V2. A missing
     * entry makes the Integer cast unbox null and throw, the catch leaves p2pType at 0, and the
     * result is V2, as for {p2pType: 4.0}.
     */
    public static int getsdkProvider(Map<String, Object> skills) {
        int p2pType = 0;
        try {
            if (skills != null) {
                if (skills.get(P2PTYPE) instanceof Double) {
                    p2pType = ((Double) skills.get(P2PTYPE)).intValue();
                } else if (skills.get(P2PTYPE) instanceof Float) {
                    p2pType = ((Float) skills.get(P2PTYPE)).intValue();
                } else {
                    p2pType = ((Integer) skills.get(P2PTYPE)).intValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (skills == null || p2pType == 1) {
            return CameraConstant.SDK_PROVIDER_V1;
        } else {
            return CameraConstant.SDK_PROVIDER_V2;
        }
    }

    /**
     * Returns the raw type, truncating a Double or Float (2.9 gives 2). The default 1 stays when
     * skills is null, the entry is missing or its value is another type such as Long, because the
     * failing cast throws before assignment.
     */
    public static int getDeviceP2PType(Map<String, Object> skills) {
        int p2pType = 1;
        try {
            if (skills != null) {
                if (skills.get(P2PTYPE) instanceof Double) {
                    p2pType = ((Double) skills.get(P2PTYPE)).intValue();
                } else if (skills.get(P2PTYPE) instanceof Float) {
                    p2pType = ((Float) skills.get(P2PTYPE)).intValue();
                } else {
                    p2pType = ((Integer) skills.get(P2PTYPE)).intValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p2pType;
    }

    /**
     * Logs at error level through the IPC core's logger and drops the message when no core
     * instance exists.
     */
    private static void log(String text) {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (null != cameraInstance) {
            cameraInstance.getBuilderInstance().getLog().e(TAG, text);
        }
    }

    /**
     * Returns 0 for a null bean or an unreadable p2pType, otherwise an SDK_PROVIDER constant. The
     * first matching check wins, so a virtual sub-device gets V3, not VIRTUAL.
     */
    public static int getSdkProvider(DeviceBean deviceBean) {
        if (deviceBean == null) {
            log("deviceBean is null");
            return 0;
        }

        if (isSubDevice(deviceBean)) {
            return SDK_PROVIDER_V3;
        }
        if (deviceBean.isVirtual()) { // 虚拟设备
            return SDK_PROVIDER_VIRTUAL;
        }
        Map<String, Object> skills = deviceBean.getSkills();
        if (skills == null) {
            log("getSdkProvider skills is null");
            // Catching Throwable also covers linkage errors such as NoSuchMethodError from the
            // isLocalDevice call; after one, the category check still runs.
            try {//本地设备新接口特殊处理
                if (deviceBean.isLocalDevice()) {
                    return CameraConstant.SDK_PROVIDER_V2;
                }
            } catch (Throwable throwable) {
                L.e(TAG, "new api,please upgrade home sdk");
            }
            // Without skills, only category "sp" selects V1; any other non-local device, including
            // one with no product bean, gets V2.
            if (deviceBean.getProductBean() != null) {
                if ("sp".equals(deviceBean.getProductBean().getCategory())) {
                    return CameraConstant.SDK_PROVIDER_V1;
                }
            }
            return CameraConstant.SDK_PROVIDER_V2;
        }

        try {
            int p2pType;
            if (skills.get(P2PTYPE) instanceof Double) {
                p2pType = ((Double) skills.get(P2PTYPE)).intValue();
            } else if (skills.get(P2PTYPE) instanceof Float) {
                p2pType = ((Float) skills.get(P2PTYPE)).intValue();
            } else {
                // This branch unboxes directly, so a missing entry or non-numeric value throws
                // into the catch below and the method returns 0.
                p2pType = (Integer) skills.get(P2PTYPE);
            }

            if (p2pType == 1) {
                return CameraConstant.SDK_PROVIDER_V1;
            } else {
                // Only this exact UI name turns a non-1 p2pType into EAPIL: p2pType 2 with it
                // returns 4, without it 2.
                if (!TextUtils.isEmpty(deviceBean.getUiName()) && "singleHalfFisheyeCamera".equals(deviceBean.getUiName())) {
                    return CameraConstant.SDK_PROVIDER_EAPIL;
                }
                return CameraConstant.SDK_PROVIDER_V2;
            }
        } catch (Exception e) {
            log("getSdkProvider exception: " + e.toString());
            log("getSdkProvider error");
            return 0;
        }
    }

    /**
     * Returns 0 when the device is unknown, panelConfig lacks "fun", or reading fails; a missing
     * rotatePicture makes the Integer unbox throw, which the empty catch also turns into 0.
     */
    public static float getCameraRotateAngle(String devId) {
        float pictureAngle = 0.0f;
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            try {
                Map<String, Object> mPanelConfig = deviceBean.getPanelConfig();
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(mPanelConfig);
                if (jsonObject.containsKey("fun")) {
                    com.alibaba.fastjson.JSONObject funjson = jsonObject.getJSONObject("fun");
                    pictureAngle = funjson.getInteger("rotatePicture");
                }
            } catch (Exception e) {
            }

        }
        return pictureAngle;
    }


    /**
     * 判断是不是子设备（设备id与通信id不同）
     */
    public static boolean isSubDevice(DeviceBean deviceBean) {
        // A null bean returns false rather than throwing.
        return null != deviceBean && !deviceBean.getDevId().equals(deviceBean.getCommunicationId());
    }

    /**
     * 判断子设备是否属于 NVR 或 DVR 设备
     */
    public static boolean isNvrDVRSubDevice(DeviceBean deviceBean) {
        if (!CameraConstant.isSubDevice(deviceBean)) {
            return false;
        }
        DeviceBean parentDeviceBean = null;
        try {
            parentDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceBean.getParentDevId());
        } catch (Exception e) {
            log(e.toString());
        }
        if (null == parentDeviceBean) {
            return false;
        }
        // The parent's product category is compared, and only lowercase "nvr" or "dvr" match; a
        // parent that cannot be found or whose lookup throws gives false.
        String productId = parentDeviceBean.getProductBean().getCategory();
        if (productId.equals("nvr") || productId.equals("dvr")) {
            return true;
        }
        return false;
    }
}
