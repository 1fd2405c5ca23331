package com.calverex.smart.theme.dynamic.resource.api

import com.calverex.smart.api.service.MicroService

/**
 * @description 布尔资源动态替换服务
 */
abstract class AbsDynamicBoolService: MicroService() {
    /**
     * 获取替换数据
     * @return Map<Int, String>
     */
    abstract fun getSwapBools(): Map<Int, String>

    /**
     * 响应资源ID资源是否需要替换成资源
     * @param resourceId Int
     * @return Boolean
     */
    abstract fun isNeedSwap(resourceId: Int): Boolean

    /**
     * 响应资源ID需要替换成的布尔资源信息
     * @param resourceId Int
     * @return Boolean?
     */
    abstract fun swapRes2Boolean(resourceId: Int): Boolean?

    abstract fun setSwapBoolEffectively(effect: Boolean)
}
