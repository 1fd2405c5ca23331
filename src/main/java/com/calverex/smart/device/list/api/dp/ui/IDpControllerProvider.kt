package com.calverex.smart.device.list.api.dp.ui

import android.content.Context
import com.calverex.smart.device.list.api.ui.IDpController

/**
 * Each provide method may return null, so callers must cope with an absent controller, factory,
 * content provider or dialog maker.
 */
interface IDpControllerProvider {
    /**
     * 通过上下文提供处理己变化的 [IDpController] ，该 Controller 是负责 UI 控制 DP 的实现
     *
     * @param context 此时由于 UI 控制时不在 View 层，所有 context 可以使用
     */
    fun provideDpController(context: Context): IDpController?

    /**
     * 提供返回 UI 的数据服务
     */
    fun provideDpDialogFactory(): IDpDialogFactory?

    fun customContentProvider(): IDpCustomContentProvider?

    fun providerDialogMaker():IDpDialogMaker?
}
