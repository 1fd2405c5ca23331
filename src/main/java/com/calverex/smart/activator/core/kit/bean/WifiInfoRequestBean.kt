package com.calverex.smart.activator.core.kit.bean

/**
 *@description: 请求设备wifi列表信息bean
 */
data class WifiInfoRequestBean(
    /**
     * 请求wifi列表信息条数
     */
    var size: Int = 10,
    /**
     * 请求wifi列表时间，单位：ms
     */
    var timeout: Long = 5000L,
    /**
     * 蓝牙设备唯一标识
     */
    var uuid: String = "",
)
