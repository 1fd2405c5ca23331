package com.calverex.smart.theme.dynamic.resource.api

import android.graphics.drawable.Drawable
import android.net.Uri

import com.calverex.smart.api.service.MicroService

/**
 * @description 图片资源动态替换服务
 */
abstract class AbsDynamicDrawableService: MicroService() {
    /**
     * 获取替换数据
     * @return Map<Int, String>
     */
    abstract fun getSwapDrawables(): Map<Int, String>

    /**
     * 响应资源ID资源是否需要替换成资源
     * @param resourceId Int
     * @return Boolean
     */
    abstract fun isNeedSwap(resourceId: Int): Boolean

    /**
     * 响应资源ID需要替换成的图片资源信息
     * @param resourceId Int
     * @return Drawable?
     */
    abstract fun swapRes2Drawable(resourceId: Int): Drawable?

    /**
     * 响应资源ID需要替换成的图片Uri来源
     * @param resourceId Int
     * @return Uri?
     */
    abstract fun swapRes2Uri(resourceId: Int): Uri?

    abstract fun setSwapDrawableEffectively(effect: Boolean)
}
