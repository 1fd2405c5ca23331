/*
 * Starts a device list refresh; the flag selects whether cached data is used.
 */
package com.calverex.smart.device.list.api.ui

interface IDeviceListRefreshAction {

    /**
     * 开始刷新数据
     */
    fun startRefresh(cache: Boolean)
}
