package com.calverex.smart.device.list.api.data

/**
 * Receives the whole current container on each update, not a diff.
 */
interface IDataUpdateListener {
    /**
     * update data
     * @param dataContainer current data container
     * @param fromRequest a flag indicating where the data is from, true if from request. otherwise, false.
     */
    fun onDataUpdate(dataContainer: IDeviceUIDataContainer, fromRequest: Boolean)
}
