/*
 * Supplies a nullable room list built from a device list data source.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.bean.RoomUIBean

interface IRoomDataProvider {
    fun provideMockRoom(dataSource: IDeviceListDataSource): List<RoomUIBean>?
}
