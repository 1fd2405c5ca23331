/*
 * One callback carries both transitions: isOnline is true when the gateway comes online and false
 * when it goes offline.
 */
package com.calverex.smart.interior.device;

import com.calverex.smart.android.hardware.bean.HgwBean;

/**
 * Told when a LAN gateway goes online or offline.
 */
public interface IThingHardwareOnlineStatusListener {
    void onDeviceOnlineStatusUpdate(HgwBean hgwBean, boolean isOnline);
}
