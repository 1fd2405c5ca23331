package com.calverex.smart.widget.common.popover

/**
 * Popover that shows a single text with an arrow.
 */
interface IThingCommonTextPopover {

    /**
     * 设置文本内容
     */
    fun setContent(content: String?)

    /**
     * 设置箭头指向方向
     *
     * @see [ThingCommonPopover.ARROW_DIRECTION_UP]
     * @see [ThingCommonPopover.ARROW_DIRECTION_DOWN]
     * @see [ThingCommonPopover.ARROW_DIRECTION_CENTER]
     * @see [ThingCommonPopover.ARROW_DIRECTION_LEFT]
     * @see [ThingCommonPopover.ARROW_DIRECTION_RIGHT]
     */
    fun setArrowDirection(@ThingCommonPopover.PopoverArrowDirection direction: Int)
}
