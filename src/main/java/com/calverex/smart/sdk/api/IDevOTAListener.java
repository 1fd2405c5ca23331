/*
 * Receives every firmware upgrade state change of a device as one bean.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;

/**
 * State changes of a device's firmware upgrade.
 */
public interface IDevOTAListener {
    void firmwareUpgradeStatus(ThingDevUpgradeStatusBean upgradeStatusBean);
}
