package com.calverex.smart.device.list.api.dp.ui

import android.content.Context
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager
import com.calverex.smart.uispecs.component.dialog.IDialogListener
import com.calverex.smart.uispecs.component.dialog.IFooterManager
import com.calverex.smart.uispecs.component.dialog.ITitleManager
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean

interface IDpDialogFactory {
    /**
     * 提供类 DP 控制面板的头部设备标题展示数据
     *
     * @param context 此时由于 UI 控制时不在 View 层，所有 context 可以使用
     * @param content 设备信息
     * @param contentManager 内容管理器
     */
    fun provideTitle(context: Context,
                     content: HomeItemUIBean,
                     contentManager: ContentViewpagerManager
    ): ITitleManager

    /**
     * Builds the footer of the dialog, alongside provideTitle, for the same content and content
     * manager.
     */
    fun provideFooter(
        context: Context,
        content: HomeItemUIBean,
        contentManager: ContentViewpagerManager
    ): IFooterManager

    /**
     * 提供类 DP 控制面板的展示数据
     * @param context 此时由于 UI 控制时不在 View 层，所有 context 可以使用
     */
    fun provideContent(
        context: Context, content: HomeItemUIBean,
        viewPagerBeans: List<ContentViewPagerBean>,
        dialogListener: IDialogListener
    ): ContentViewpagerManager
}
