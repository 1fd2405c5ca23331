package com.tuya.smart.interior.hardware;

/**
 * 大部分软件都是通过蓝牙发现设备、配网、然后中控与设备用token绑定。
 */
public interface ITuyaAPSLConfigListener {

    /**
     * token绑定成功
     */
    void onDevOnline(boolean isOnline);
}
