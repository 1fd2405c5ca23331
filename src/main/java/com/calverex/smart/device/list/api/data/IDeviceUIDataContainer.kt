/*
 * Holds the rooms and a map from string keys to home item UI beans.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

interface IDeviceUIDataContainer {
    fun getRooms(): List<RoomUIBean>
    fun getMap(): Map<String, HomeItemUIBean>
}
