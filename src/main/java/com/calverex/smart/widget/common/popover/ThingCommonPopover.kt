package com.calverex.smart.widget.common.popover

/**
 * Shared declarations of the popovers.
 */
object ThingCommonPopover {

    /**
     * The side of the bubble that shows the arrow (the ARROW_DIRECTION_* values of the popover).
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION)
    annotation class PopoverArrowDirection
}
