package com.calverex.smart.widget.common.popover

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption

/**
 * Menu-style popover showing a list of options with an optional icon and an arrow.
 */
interface IThingCommonListPopover {

    /**
     * 设置选项数组
     */
    fun setOptions(options: Array<String>)

    /**
     * 设置选项数组
     */
    fun setOptions(options: Array<ThingCommonPopoverOption>)

    /**
     * 设置选项列表
     */
    fun setOptions(options: List<ThingCommonPopoverOption>)

    /**
     * 设置菜单的图标
     */
    fun setIcon(icon: Drawable?)

    /**
     * 设置菜单的图标
     */
    fun setIcon(icon: Drawable?, @ColorInt tint: Int)

    /**
     * 设置图标是否显示
     */
    fun setIconVisible(isShow: Boolean)

    /**
     * 设置选项点击回调
     *
     *   Callback for clicking on the menu item
     */
    fun setItemClickListener(listener: IThingCommonPopoverItemListener?)

    /**
     * 设置箭头面向的方向
     *
     *   @see [ThingCommonPopover.setArrowDirection]
     */
    fun setArrowDirection(direction: Int)

    /**
     * 设置箭头面向的方向
     *
     *   @see [ThingCommonPopover.setArrowOrientation]
     */
    fun setArrowOrientation(towards: Int)

    /**
     * 设置箭头的右边距
     *
     * @param margin 右边距
     */
    fun setArrowRightMargin(margin: Int)

    /**
     * 设置箭头的左边距
     *
     * @param margin 左边距
     */
    fun setArrowLeftMargin(margin: Int)
}
