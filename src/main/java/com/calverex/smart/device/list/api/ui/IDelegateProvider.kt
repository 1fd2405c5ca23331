/*
 * Lets the business supply both the items shown in the list and the delegates that render them for
 * a room.
 */
package com.calverex.smart.device.list.api.ui

import android.content.Context
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.delegate.BaseDelegate

interface IDelegateProvider {
    /**
     * 提供展示数据
     * 业务可对数据进行进一步自定义 如增加固定数据项等
     */
    fun provideShownData(config: DeviceListConfig, data: List<HomeItemUIBean>, room: IRoomUIBean): List<IHomeUIItem>

    /**
     * Returns the delegates for the given room; the gridStyle flag selects grid or linear
     * rendering.
     */
    fun provideStyleDelegates(context: Context, gridStyle: Boolean, controller: IDeviceListController, room: IRoomUIBean): List<BaseDelegate>
}
