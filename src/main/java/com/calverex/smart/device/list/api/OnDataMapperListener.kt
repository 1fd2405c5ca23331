/*
 * Callbacks named for mapping stages; onDataMapping gets the mapper and nullable data.
 */
package com.calverex.smart.device.list.api

import com.calverex.smart.device.list.api.data.IDeviceMapper

interface OnDataMapperListener<T> {
    fun onBeforeDataMap()
    fun onDataMapping(mapper: IDeviceMapper<T>, data: T?)
    fun onDataMapped()
}
