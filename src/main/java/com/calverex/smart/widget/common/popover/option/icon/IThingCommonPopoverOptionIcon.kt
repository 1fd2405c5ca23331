/*
 * Supplies the drawable shown for a popover option, which may be null.
 */
package com.calverex.smart.widget.common.popover.option.icon

import android.graphics.drawable.Drawable

interface IThingCommonPopoverOptionIcon {

    fun getDrawable(): Drawable?
}
