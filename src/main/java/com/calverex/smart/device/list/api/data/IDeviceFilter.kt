/*
 * Generic contract that turns a possibly null list into a non-null list.
 */
package com.calverex.smart.device.list.api.data

interface IDeviceFilter<T> {
    fun filter(list: List<T>?): List<T>
}
