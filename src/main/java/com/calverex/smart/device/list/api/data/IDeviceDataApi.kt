package com.calverex.smart.device.list.api.data

import android.os.Bundle
import com.calverex.smart.device.list.api.bean.DeviceSceneRecommendBean
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean

/**
 * uniform device data get related interface
 */
interface IDeviceDataApi {
    /**
     * get recommended scene data
     * @param devId String device id
     * @return DeviceSceneRecommendBean? null if no recommended scene data is found
     */
    fun getRecommendInfo(devId: String): DeviceSceneRecommendBean?

    /**
     * get device instance in cache memory
     * @param devId String
     * @return DeviceBean? null if no result found
     */
    fun getCachedDeviceById(devId: String): DeviceBean?

    /**
     * get group instance in cache memory
     * @param groupId Long
     * @return GroupBean? null if no result found
     */
    fun getCachedGroupById(groupId: Long?): GroupBean?

    /**
     * get device or group instance from cache memory.
     * @param uiBean String
     * @return Any? null if no result found
     */
    fun getCachedDeviceOrGroupBy(uiBean: String): Any?

    /**
     * get device or group instance from sdk memory.
     * @param uiBean String
     * @return Any? null if no result found
     */
    fun getLatestDeviceOrGroupBy(uiBean: String): Any?

    /**
     * get unactivated device
     * @return List<DeviceBean>
     */
    fun getUnactivatedDevices(): List<DeviceBean>

    /**
     * get mesh device or group list
     * @return List<DeviceBean>
     */
    fun getElectionSupportDevices(): List<DeviceBean>

    /**
     * fetch the device list
     * @param callback IDeviceRequestCallback
     * @param useCache Boolean
     */
    fun fetchDevList(callback: IDeviceRequestCallback?, useCache: Boolean)

    /**
     * fetch the product info
     * @param productId String
     * @return ProductBean?
     */
    fun getCachedProduct(productId: String): ProductBean?

    /**
     *
     * try to trigger a update event by repo
     * @param name String
     */
    fun triggerCustomRepo(name: String)

    /**
     *
     * try to trigger a update event by repo
     * @param name String
     * @param bundle Bundle
     */
    fun triggerCustomRepoEx(name: String, bundle: Bundle)

    /**
     * update cache data
     */
    fun updateCache()

    /**
     * update minor data
     * @param clazz Class<*>
     * @param data IHomeUIItem
     * @param payload Any
     */
    fun updateMinorData(clazz: Class<*>, data: IHomeUIItem, payload: Any)

    /**
     * get properties in devicebean by name
     * @param deviceBean DeviceBean?
     * @param name String
     * @return Any?
     */
    fun getProperty(deviceBean: DeviceBean?, name: String): Any?

    /**
     * get properties in GroupBean by name
     * @param groupBean GroupBean?
     * @param name String
     * @return Any?
     */
    fun getProperty(groupBean: GroupBean?, name: String): Any?

    /**
     * get current device data container instance
     * @return IDeviceUIDataContainer
     */
    fun getDataContainer(): IDeviceUIDataContainer

    /**
     * Reports whether the device count is still below the allowed maximum.
     */
    fun isBelowMaxDeviceLimit(): Boolean

    /**
     * get total size of ipc
     * @return Int
     */
    fun getIpcDeviceCount(): Int

    /**
     * get all election support devices in cache
     * @return List<DeviceBean>
     */
    fun getCachedElectionSupportDevices(): List<DeviceBean>
}
