/*
 * Lets callers set the listener that runs before device data is merged.
 */
package com.calverex.smart.device.list.api.ui

interface ListenersHolder {
    /**
     * 设置datas apply
     * 该listener会在数据数据整合前执行
     */
    fun setDataApplyListener(listener: IDeviceDataApplyListener)
}
