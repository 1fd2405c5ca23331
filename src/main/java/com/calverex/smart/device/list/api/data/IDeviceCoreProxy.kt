package com.calverex.smart.device.list.api.data

import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean

/**
 * Abstract the underlying convenient method by proxy to improve testability
 */
interface IDeviceCoreProxy {
    /**
     * get current login user info
     * @return User? if current session is available, User instance. otherwise, return null
     */
    fun getUser(): User?

    /**
     * query device
     * @param devId String
     * @param callback IThingDataCallback<DeviceBean>. used to monitor the execution result.
     */
    fun queryDev(devId: String, callback: IThingDataCallback<DeviceBean>)

    /**
     * find local device bean
     * @param devId String
     * @return DeviceBean? a device instance. It is null if the device is not currently registered with the SDK memory
     */
    fun getDeviceBean(devId: String): DeviceBean?

    /**
     * find local product bean
     * @param productId String
     * @return ProductBean? a product instance. It is null if the product is not in memory
     */
    fun getProductBean(productId: String): ProductBean?

    /**
     * find the room by device
     * @param devId String device id
     * @return RoomUIBean? a room instance
     */
    fun getDeviceRoomBean(devId: String): RoomUIBean?

    /**
     * find the group bean
     * @param groupId Long
     * @return GroupBean? null if no result found
     */
    fun getGroupBean(groupId: Long): GroupBean?

    /**
     * get thing device instance
     * @param devId String
     * @return IThingDevice?
     */
    fun getThingDevice(devId: String): IThingDevice?

    /**
     * get thing group instance
     * @param groupId long
     * @return IThingGroup?
     */
    fun getThingGroup(groupId: Long): IThingGroup?

    /**
     * find the devices in this group.
     * @param groupId long
     * @return List<DeviceBean> devices
     */
    fun getGroupDeviceList(groupId: Long): List<DeviceBean>

    /**
     * get the group's Room
     * @param groupId long
     * @return RoomUIBean?
     */
    fun getGroupRoomBean(groupId: Long): RoomUIBean?

    fun newBlueMeshDeviceInstance(meshId: String): IThingBlueMeshDevice?
    fun newBlueMeshGroupInstance(groupId: Long): IThingBlueMeshGroup?

    /**
     *
     * MeshSigManager
     */
    fun getSigMeshInstance(): ISigMeshManager?
    fun newSigMeshDeviceInstance(meshId: String): IThingBlueMeshDevice?
    fun newSigMeshGroupInstance(groupId: Long): IThingBlueMeshGroup?
}
