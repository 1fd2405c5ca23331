/*
 * Result callback for a device list fetch: data source or error strings.
 */
package com.calverex.smart.device.list.api.data

interface IDeviceRequestCallback {

    fun onSuccess(dataSource: IDeviceListDataSource, isLoadFromLocalCache: Boolean)

    fun onError(errorCode: String, errorMsg: String)
}
