package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType

/**
 *@description: 扫描失败报错bean
 */
data class ThingActivatorScanFailureBean(
    val scanType: ThingActivatorScanType,
    val errorCode: String,
)
