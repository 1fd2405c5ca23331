package com.calverex.smart.activator.plug.mesosphere.api;

import android.app.Activity;

/**
 * Starts the Wi-Fi change flow for one device. The entered values come back through the callback.
 */
public interface IThingWifiOperate {
    /**
     * @param devId 设备 ID
     * @param callback 回调
     */
    void startWifiChangeOperate(Activity activity, String devId, IThingWifiInputOperateCallback callback);
}
