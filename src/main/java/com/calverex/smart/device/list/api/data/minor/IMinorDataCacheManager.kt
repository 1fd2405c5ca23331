package com.calverex.smart.device.list.api.data.minor

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem

/**
 * 次要数据管理器，用于更新设备/组数据
 *
 */
interface IMinorDataCacheManager {

    /**
     * 根据数据类型获取对应数据
     *
     * @param tClass 数据类型
     */
    fun <T> getDataById(tClass: Class<T>,id:Any?): T?

    /**
     * 设置对应数据类型的缓存持有者
     *
     * @param tClass 数据类型
     */
    fun <T> setDataHolder(tClass: Class<T>, dataHolder: IMinorDataCache<T>)

    /**
     * 删除对应数据类型的缓存持有者
     */
    fun <T> removeDataHolder(tClass: Class<T>)

    /**
     * 注册监听次要数据变化回调
     */
    fun <T> registerStateChangeListener(tClass: Class<T>, listener: IMinorDataStateChangeListener<T>)

    /**
     * 取消注册的次要数据变化回调
     */
    fun <T> unregisterStateChangeListener(tClass: Class<T>, listener: IMinorDataStateChangeListener<T>)

    /**
     * 根据数据类型把对应的数据通过 [IHomeUIItem.getId] 获取并更新其对应的缓存数据
     *
     * @param dataHolderClass 缓存对象类型
     * @param data 需要被更新缓存的数据设备或组
     */
    fun updateMinorData(dataHolderClass: Class<*>, data: IHomeUIItem, payload: Any?)
}
