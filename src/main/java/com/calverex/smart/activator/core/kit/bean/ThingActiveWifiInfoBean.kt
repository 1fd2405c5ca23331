/*
 * Holds a device's reported Wi-Fi network name, signal strength and encryption type; by default
 * ssid is null and rssi and sec are zero.
 */
package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

/**
 * @description: 获取设备wifi 信息
 */
class ThingActiveWifiInfoBean(
        /**
         * wifi名称
         */
        val ssid: String? = null,
        /**
         * wifi强度
         */
        val rssi: Int = 0,
        /**
         * wifi加密类型
         */
        val sec: Int = 0
) : Serializable {

    override fun toString(): String {
        return "ThingActiveWifiInfoBean(ssid:$ssid,rssi:$rssi,sec:$sec)"
    }
}
