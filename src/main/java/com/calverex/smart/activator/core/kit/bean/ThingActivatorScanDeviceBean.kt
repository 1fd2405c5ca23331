/*
 * Carries one scanned device to scan callbacks: its unique id, display name, icon, product id, the
 * scan types that found it and the activation modes it supports. Both lists default to a new empty
 * ArrayList for each instance, and every field but uniqueId can be reassigned after construction.
 */
package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import java.io.Serializable

/**
 * @description: 设备扫描回调bean
 */
class ThingActivatorScanDeviceBean(
        /**
         * 蓝牙设备唯一标识
         */
        val uniqueId: String = "",
        /**
         * 设备标题
         */
        var name: String? = "",
        /**
         * 设备图片
         */
        var icon: String? = "",
        /**
         * 扫描到的设备类型
         */
        var scanDeviceTypeList: MutableList<ThingActivatorScanType> = arrayListOf(),
        /**
         * 设备支持的配网类型
         */
        var supprotActivatorTypeList: MutableList<ThingDeviceActiveModeEnum> = arrayListOf(),
        /**
         * 产品id
         */
        var pid: String? = "",
) : Serializable {
    /**
     * Name, icon and pid print without quotes, so null values show as null, while the lists print
     * through their own toString.
     */
    override fun toString(): String {
        return "ThingActivatorScanDeviceBean(uniqueId='$uniqueId', name=$name, icon=$icon, scanDeviceTypeList=$scanDeviceTypeList, supprotActivatorTypeList=$supprotActivatorTypeList, pid=$pid)"
    }


}
