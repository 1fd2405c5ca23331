package com.calverex.smart.widget.common.popover

/**
 * 选项点击回调接口
 *
 * Callback interface for clicking on menu items
 */
interface IThingCommonPopoverItemListener {

    /**
     * index is the option's position in the list passed to setOptions; option is its text.
     */
    fun onItemClick(index: Int, option: String)
}
