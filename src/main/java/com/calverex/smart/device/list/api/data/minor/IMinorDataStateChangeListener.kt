package com.calverex.smart.device.list.api.data.minor

/**
 * 次要数据变化回调
 *
 */
interface IMinorDataStateChangeListener<T> {

    /**
     * 当数进行了变化的时候回调
     */
    fun onStateChange(data: T)
}
