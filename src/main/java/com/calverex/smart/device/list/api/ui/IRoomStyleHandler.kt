/*
 * Applies and removes a room style on a RecyclerView. handleView sets it up with the room,
 * controller and adapter observer, unHandleView undoes it, and name and value identify the style.
 */
package com.calverex.smart.device.list.api.ui

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.list.api.bean.IRoomUIBean

interface IRoomStyleHandler {

    /**
     * 用于显示界面的handle
     */
    fun handleView(
        recyclerView: RecyclerView,
        room: IRoomUIBean,
        controller: IDeviceListController,
        observer: RecyclerView.AdapterDataObserver
    )

    /**
     * 用于撤销view的handle
     * 与handle成对出现
     * @param recyclerView 对应recyclerView
     */
    fun unHandleView(recyclerView: RecyclerView)

    /**
     * 代码名称
     */
    fun name(): String

    /**
     * 对应变量
     */
    fun value(): Int
}
