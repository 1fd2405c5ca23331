/*
 * Contract for pulling device and group lists out of a device list data source.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

interface IDataSourceResolver {
    fun resolveDevice(dataSource: IDeviceListDataSource): List<DeviceBean>

    fun resolveGroup(dataSource: IDeviceListDataSource): List<GroupBean>
}
