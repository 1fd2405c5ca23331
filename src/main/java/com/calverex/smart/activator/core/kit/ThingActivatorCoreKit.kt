/*
 * Single entry point that hands out the activation, Bluetooth configuration, scan and Matter
 * managers. Three getters return Kotlin objects directly, so every call yields the same instance
 * and its state; the Bluetooth getter goes through getInstance instead.
 */
package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.devicecore.IThingMatterOperate
import com.calverex.smart.activator.core.kit.inter.IThingActivator
import com.calverex.smart.activator.core.kit.inter.IThingActivatorBtConfig
import com.calverex.smart.activator.core.kit.matter.ThingMatterOperateManager
import com.calverex.smart.activator.core.kit.scan.ThingActivatorScanDeviceManager

object ThingActivatorCoreKit {

    /**
     * 获取设备激活管理类
     */
    fun getActiveManager(): IThingActivator {
        return ThingDeviceActivator
    }


    /**
     * 获取蓝牙配网管理类
     */
    fun getBtConfig(): IThingActivatorBtConfig {
        return ThingActivatorBtConfig.getInstance()
    }

    /**
     * 获取设备扫描管理类
     */
    fun getScanDeviceManager(): ThingActivatorScanDeviceManager {
        return ThingActivatorScanDeviceManager
    }

    /**
     * 获取Matter设备管理类
     */
    fun getMatterOperateManager(): IThingMatterOperate {
        return ThingMatterOperateManager
    }



}
