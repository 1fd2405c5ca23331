/*
 * Mixed helpers for the scene feature. They cover device and gateway LAN-protocol listeners,
 * direct device and group lookups, gid/sid assignment for mesh-style devices, local data-point
 * execution and checks, geofence management, and the ordering and removal of room rules. It also
 * includes banner and header-style queries. Lookups such as getDevice, getDeviceNodeId and
 * getGroupDevices return a value at once and may return null. By contrast, the banner, style,
 * single-geofence and room-rule calls report through the generic IResultCallback.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

interface IExtService {

    /**
     * Same signature as IExecuteService.registerDeviceListener; the lambda receives two Strings.
     */
    fun registerDeviceListener(deviceId: String, listener: (String, String) -> Unit)

    fun unRegisterDevListener(deviceId: String)


    /**
     * 监听局域网网关协议
     */
    fun registerGwMqttListener(listener: (Int,String,List<String>,List<Int>) -> Unit)

    /**
     * Takes no key, unlike unRegisterDevListener, because registerGwMqttListener is not tied to an
     * id.
     */
    fun unRegisterGwMqttListener()

    /**
     *  获取引导页 banner 列表
     */
    fun getGuideBannerAll(callback: IResultCallback<BannerList>?)

    /**
     * 获取用户设备通信信息
     */
    fun getDeviceCommunication(deviceId: String): String?

    fun getDevice(deviceId: String): DeviceBean?

    fun getDeviceNodeId(deviceId: String): String?

    fun getGroupDevices(groupId: Long): List<DeviceBean>?

    fun getGroupDevice(groupId: Long): GroupBean?

    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean

    /**
     * 为mesh等设备添加 gid、sid
     */
    fun addGidSid(cids: List<String>, sidGid: StandardSceneInfo)

    /**
     * Takes the same cids list and StandardSceneInfo as addGidSid.
     */
    fun clearGidSid(cids: List<String>, sidGid: StandardSceneInfo)

    /**
     * Returns nothing and takes no callback, so the caller learns no outcome from this call.
     */
    fun executeDeviceDp(action: SceneAction)

    /**
     * Both this check and isModeWR take a device id and an action's executor property map, whose
     * values may be null, and answer with a Boolean.
     */
    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any?>): Boolean

    fun isModeWR(devId: String, executorProperty: Map<String, Any?>): Boolean

    /**
     *  添加地理围栏
     */
    fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit>? = null)

    /**
     *  移除地理围栏
     */
    fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit>? = null)

    /**
     *  移除所有地理围栏
     */
    fun removeAllGeofence()

    /**
     *  重启并设置地理围栏
     */
    fun resetGeofence()

    /**
     * 多设备移除房间可联动的执行玩法
     */
    fun removeRoomRules(roomId: String, ruleIds: String, listener: IResultCallback<Boolean>?)
    /**
     * 多设备调整房间可联动的执行玩法顺序
     */
    fun sortRoomRule(roomId: String, ruleIds: String, listener: IResultCallback<Boolean>?)

    /**
     * 获取情景头部样式配置
     */
    fun getSceneStyle(callback: IResultCallback<SceneStyle>?)

    fun onDestroy()
}
