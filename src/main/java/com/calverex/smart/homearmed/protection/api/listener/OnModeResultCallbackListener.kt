/*
 * Extends the entrance callback with an onSuccess overload that also passes a ModeType.
 */
package com.calverex.smart.homearmed.protection.api.listener

import com.calverex.smart.homearmed.protection.api.enum_.ModeType

/**
 * 扩展监听器，支持获取模式类型
 */
interface OnModeResultCallbackListener : OnResultCallbackListener {
    fun onSuccess(entrance: Boolean, mode: ModeType)
}
