/*
 * Decides from the cached device or group data whether an id passes the LAN-and-MQTT version test,
 * against hardware version 3.5 and protocol version 2.3.
 */
package com.tuya.sdk.constant;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.sdk.os.ThingOSGroup;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public class VersionMaintenance {

    private final static String LEVEL_TAG = "VersionMaintenance";

    public final static float lastHardwareVer = 3.5F;

    public final static float lastMqttProtocolVer=2.3F;


    /**
     * Device lookup comes first; only when it finds nothing is the id treated as a numeric group
     * id.
     */
    public static boolean isLANAndMqttVersionSupport(String devOrGroupId) {

        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(devOrGroupId);
        if(deviceBean == null) {
            // no device with this id, try it as a group id
            try {
                // A non-numeric id makes parseLong throw; the catch logs it and falls through to
                // return false.
                GroupBean groupBean = ThingOSGroup.getGroupBean(Long.parseLong(devOrGroupId));
                if (groupBean != null) {
                    // A group passes only when checkPvLastVersion reports false for its pv against
                    // 2.3; a missing group returns false.
                    if (!ThingUtil.checkPvLastVersion(groupBean.getPv(),lastMqttProtocolVer)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                L.e(LEVEL_TAG,"get Group error, groupId" + devOrGroupId);
            }

           return false;
        }
        // Bluetooth devices without Wi-Fi, and devices whose meta has "ext_module_in", pass with
        // no version check.
        if (deviceBean.isBluetooth() && !deviceBean.getProductBean().hasWifi()) {
            return true;
        }

        boolean isModuleIn = deviceBean.getMeta() != null && deviceBean.getMeta().containsKey("ext_module_in");
        if(isModuleIn){
            return true;
        }

        HgwBean hgwBean = deviceBean.getHgwBean();
        String ver = hgwBean != null ? hgwBean.version : null;
        // Otherwise both checks must report false; a missing hgw bean passes a null version to
        // checkHgwLastVersion.
        if (!ThingUtil.checkHgwLastVersion(ver, lastHardwareVer)
                && !ThingUtil.checkPvLastVersion(deviceBean.getPv(), lastMqttProtocolVer)) {
            return true;
        }

        return false;
    }
}
