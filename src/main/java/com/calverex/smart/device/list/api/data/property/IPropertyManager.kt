package com.calverex.smart.device.list.api.data.property

import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * 为设备/组添加 Diff 属性容器
 *
 */
interface IPropertyManager {
    /**
     * 获取设备 Diff 属性容器
     */
    fun getDevicePropertyContainer():IPropertyContainer<DeviceBean>

    /**
     * 获取组 Diff 拓展容器
     */
    fun getGroupPropertyContainer():IPropertyContainer<GroupBean>
}
