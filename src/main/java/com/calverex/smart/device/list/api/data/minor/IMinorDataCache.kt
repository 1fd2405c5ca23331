/*
 * Looks up one cached minor-data entry by an id, returning null when absent.
 */
package com.calverex.smart.device.list.api.data.minor

/**
 * 存放次要数据缓存的仓库
 */
interface IMinorDataCache<T> {
    fun getDataById(id: Any?):T?
}
