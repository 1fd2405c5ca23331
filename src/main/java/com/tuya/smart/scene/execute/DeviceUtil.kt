/*
 * Looks up devices and groups through a lazily fetched scene service and decides whether one
 * device, or a whole group, is reachable on the local network. Every lookup goes through
 * sceneService, so the plugin service is resolved on first use and reused afterwards.
 */
package com.tuya.smart.scene.execute

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.IThingNewScenePlugin
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 *设备工具类
 */
object DeviceUtil {

    /**
     * 懒加载，获取sceneService
     */
    val sceneService: ISceneService by lazy {
        PluginManager.service(IThingNewScenePlugin::class.java).sceneServiceInstance
    }


    /**
     * 根据id，获取设备bean
     */
    fun getDevice(deviceId: String): DeviceBean? {
        return sceneService.extService.getDevice(deviceId)
    }

    /**
     * 获取某一分组下的设备
     */
    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return sceneService.extService.getGroupDevices(groupId)
    }

    /**
     * 根据group id,获取组设备
     */
    fun getGroupDevice(groupId: Long): GroupBean? {
        return sceneService.extService.getGroupDevice(groupId)
    }

    /**
     * 判断是否该组下的所有设备都在同一局域网
     */
    fun isGroupDeviceLocalOnline(groupId: Long): Boolean {
        val deviceBeans = getGroupDevices(groupId)
        // A null or empty member list counts as not locally online, so an empty group never
        // reports true.
        if (deviceBeans.isNullOrEmpty()) {
            return false
        }
        // The loop stops at the first member that is not locally online. The group is reported
        // true only when every member passes.
        deviceBeans.forEach {
            if (!isDeviceLocalOnline(it)){
                return false
            }
        }
        return true
    }

    /**
     * 判断设备是否在局域网内，有父设备时以父设备为准
     */
    fun isDeviceLocalOnline(device: DeviceBean): Boolean {
        // When communicationId resolves to a device, that parent's local status decides the
        // result. For example, a child whose own flag is false still counts as online if its
        // parent is locally online.
        val parentDevice: DeviceBean? = device.communicationId?.let {
            getDevice(it)
        }
        return if (parentDevice != null) parentDevice.isLocalOnline else device.isLocalOnline
    }
}
