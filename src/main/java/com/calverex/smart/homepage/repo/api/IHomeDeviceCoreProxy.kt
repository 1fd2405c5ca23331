package com.calverex.smart.homepage.repo.api

import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.commonbiz.api.family.IHomeProxy
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.api.IThingUser
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean

/**
 * Lookups return null when no device, product or group matches the given id.
 */
interface IHomeDeviceCoreProxy : IHomeProxy {

    /**
     * 获取当前家庭用户信息
     */
    fun getUser(): User

    /**
     * 获取当前家庭用户实例
     */
    fun getThingUserInstance(): IThingUser

    /**
     * 获取当前家庭 OT 插件实例
     */
    fun getSigMeshInstance(): ISigMeshManager?

    /**
     * 获取设备实例
     *
     * @param devId 设备 ID
     */
    fun getThingDevice(devId: String): IThingDevice?

    fun getDeviceBean(devId: String?): DeviceBean?
    fun queryDevice(devId: String, callback: IThingDataCallback<DeviceBean>)

    /**
     * Accepts a null productId; the result is nullable.
     */
    fun getProductBean(productId: String?): ProductBean?

    /**
     * 获取群组实例
     *
     * @param groupId 群组 ID
     */
    fun getThingGroup(groupId: Long): IThingGroup?

    fun getGroupBean(groupId: Long): GroupBean?

    /**
     * 创建蓝牙设备实例 (不包括 OT)
     *
     * @param meshId
     */
    fun newBlueMeshDeviceInstance(meshId: String): IThingBlueMeshDevice?

    /**
     * 创建蓝牙群组实例 (不包括 OT)
     *
     * @param groupId
     */
    fun newBlueMeshGroupInstance(groupId: Long): IThingBlueMeshGroup?

    /**
     * 创建 OT 设备实例 (ONLY OT)
     *
     * @param meshId
     */
    fun newSigMeshDeviceInstance(meshId: String): IThingBlueMeshDevice?

    /**
     * 创建 OT 群组实例 (ONLY OT)
     *
     * @param groupId
     */
    fun newSigMeshGroupInstance(groupId: Long): IThingBlueMeshGroup?
}
