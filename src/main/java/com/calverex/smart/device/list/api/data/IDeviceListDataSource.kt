/*
 * Source of owned and shared devices and groups plus rooms; fetchDevList reports through
 * IDeviceRequestCallback, whose onSuccess hands back a data source and a local cache flag.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

interface IDeviceListDataSource {
    fun hasCache() : Boolean

    fun getOwnGroups(): List<GroupBean>

    fun getOwnDevices(): List<DeviceBean>

    fun getSharedGroups(): List<GroupBean>

    fun getSharedDevices(): List<DeviceBean>

    fun getRooms(): List<RoomUIBean>

    fun fetchDevList(callback: IDeviceRequestCallback, useCache:Boolean)

    fun fetchPatchData()
}
