/*
 * Room beans and home item beans together, compared by value.
 */
package com.calverex.smart.device.list.api.bean

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

data class DeviceListData(val rooms: List<IRoomUIBean>, val list: List<HomeItemUIBean>)
