/*
 * Looks up devices and groups through the scene service's extension service, which is obtained
 * from PluginManager on first use. It also decides local reachability. A device counts as locally
 * online by its gateway's state when its communicationId resolves to a device, and by its own flag
 * otherwise. A group counts as online only when it has at least one child and every child passes
 * that test.
 */
package com.calverex.smart.scene.execute

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.IThingNewScenePlugin
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

internal object DeviceUtil {
    /**
     * Resolved once, on first access, and reused for every later lookup.
     */
    val sceneService: ISceneService by lazy { PluginManager.service(IThingNewScenePlugin::class.java).sceneServiceInstance() }

    fun getDevice(deviceId: String): DeviceBean? {
        return sceneService.extService().getDevice(deviceId)
    }

    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return sceneService.extService().getGroupDevices(groupId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return sceneService.extService().getGroupDevice(groupId)
    }

    /**
     * Example: a null or empty child list gives false; with children [x online, y offline] the
     * loop returns false as soon as it reaches y.
     */
    fun isGroupDeviceLocalOnline(groupId:Long):Boolean {
        var isLocalOnline = false
        getGroupDevices(groupId)?.also {
            if (it.isNotEmpty()) {
                it.forEach { childDev ->
                    if (!isDeviceLocalOnline(childDev)) {
                        return false
                    }
                }
                isLocalOnline = true
            }
        }
        return isLocalOnline
    }

    fun isDeviceLocalOnline(device: DeviceBean): Boolean {
        // A communicationId that does not resolve to a device falls back to the device's own flag.
        val gwDevBean = device.communicationId?.let { getDevice(it) }
        return if (gwDevBean != null) gwDevBean.isLocalOnline else device.isLocalOnline
    }

}
