package com.calverex.smart.scene.model.device

/**
 * 蓝牙透传数据
 *
 */
data class BleIotData(
    val actionType:Int,
    val data: List<Byte>,
    val subCmd:Int,val packetMaxSize:Int
)
