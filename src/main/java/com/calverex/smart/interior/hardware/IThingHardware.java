/*
 * Gateway lookup and LAN control. Beans are stored under a gateway id by putHgwBean and found by
 * device id through getDevId. normalControl sends a ThingLocalNormalControlBean and reports
 * through IResultCallback.
 */
package com.calverex.smart.interior.hardware;

import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * The LAN gateways the hardware module knows (by gateway or device id) and LAN control of their
 * devices.
 */
public interface IThingHardware {
    /** The gateway bean of a device on the LAN; null when it is not there. */
    HgwBean getDevId(String devId);

    /**
     * Registers or replaces the gateway bean held under gwId.
     */
    void putHgwBean(String gwId, HgwBean hgwBean);

    /** Sends a control command to a device over its LAN link. */
    void normalControl(ThingLocalNormalControlBean controlBean, IResultCallback callback);
}
