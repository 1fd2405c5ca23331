/*
 * Chooses room style handlers: get picks one by size, and change returns the handler that follows
 * the current one.
 */
package com.calverex.smart.device.list.api.ui

interface IDeviceStyleManager {

    /**
     * 获取当前room的style
     */
    @Deprecated("use change(IRoomStyleHandler) instead")
    fun change(): IRoomStyleHandler

    /**
     * 获取下一个房间样式,方便处理roomHandler.
     */
    fun get(size: Int): IRoomStyleHandler

    /**
     * @param current  当前房间对应的handler
     */
    fun change(current: IRoomStyleHandler): IRoomStyleHandler

    val isGridStyle: Boolean

}
