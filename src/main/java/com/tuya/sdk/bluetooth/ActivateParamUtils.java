/*
 * Static helpers that move activation values from one bean into another. One copies only the named
 * fields between two controller beans, and one checks whether a value reads as an int. Two more
 * carry Wi-Fi device details in two stages: from the protocol reply bean into the core bean, then
 * into the API bean. Each method does nothing when given null and never creates a bean; callers
 * pass in the beans to fill.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep;
import com.tuya.smart.android.ble.api.BleWiFiDeviceBean;

import java.util.Set;

/** Copies activation values between the beans of the BLE controllers and protocols. */
public final class ActivateParamUtils {

    private ActivateParamUtils() {
    }

    /** Copies into target the fields of source named in fields (ControllerBean.FIELD_*). */
    public static void updateBean(ControllerBean target, ControllerBean source, Set<String> fields) {
        // A null argument makes the call a no-op, and an empty set copies nothing.
        if (target == null || source == null || fields == null) {
            return;
        }
        // Each name is handled on its own, so the order of the set does not matter, and names with
        // no case here fall to default and are ignored. Values are assigned, not cloned, so any
        // object-valued field ends up referring to the same object in both beans.
        for (String field : fields) {
            switch (field) {
                case ControllerBean.FIELD_ADDRESS:
                    target.address = source.address;
                    break;
                case ControllerBean.FIELD_DEVICE_TYPE:
                    target.deviceType = source.deviceType;
                    break;
                case ControllerBean.FIELD_DEV_NAME:
                    target.devName = source.devName;
                    break;
                case ControllerBean.FIELD_IS_SHARE:
                    target.isShare = source.isShare;
                    break;
                case ControllerBean.FIELD_DIRECTLY:
                    target.directly = source.directly;
                    break;
                case ControllerBean.FIELD_IS_FORCE:
                    target.isForce = source.isForce;
                    break;
                case ControllerBean.FIELD_UUID:
                    target.uuid = source.uuid;
                    break;
                case ControllerBean.FIELD_PRODUCT_ID:
                    target.productId = source.productId;
                    break;
                case ControllerBean.FIELD_PARAMS:
                    target.params = source.params;
                    break;
                case ControllerBean.FIELD_FLAG:
                    target.flag = source.flag;
                    break;
                case ControllerBean.FIELD_LOGIN_KEY:
                    target.loginKey = source.loginKey;
                    break;
                case ControllerBean.FIELD_DEV_ID:
                    target.devId = source.devId;
                    break;
                default:
                    break;
            }
        }
    }

    /** A Number, or text that parses as an int. */
    public static boolean isValidNumber(Object value) {
        if (value == null) {
            return false;
        }
        // Only text within int range passes. Integer 7 and the text "-12" give true, while 1.5,
        // 3000000000 and " 12" give false, because parseInt does not trim spaces.
        try {
            Integer.parseInt(value.toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void fillWifiDevInfo(WiFiDevInfoRep rep, WiFiDevInfo info) {
        if (rep == null || info == null) {
            return;
        }
        // The same four fields are then carried on to the API bean by copy.
        info.uuid = rep.uuid;
        info.mac = rep.mac;
        info.version = rep.version;
        info.netStatus = rep.netStatus;
    }

    public static void copy(WiFiDevInfo info, BleWiFiDeviceBean bean) {
        if (info == null || bean == null) {
            return;
        }
        bean.uuid = info.uuid;
        bean.mac = info.mac;
        bean.version = info.version;
        bean.netStatus = info.netStatus;
    }
}
