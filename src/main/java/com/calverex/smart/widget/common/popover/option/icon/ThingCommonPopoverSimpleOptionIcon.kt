/*
 * Holds one drawable for a popover option. It can be built from a drawable, a resource ID, or
 * either of these with a tint. Every constructor ends in the primary one, and getDrawable returns
 * the stored value.
 */
package com.calverex.smart.widget.common.popover.option.icon

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.calverex.smart.widget.util.TintDrawableUtil

open class ThingCommonPopoverSimpleOptionIcon(private val mDrawable: Drawable?) : IThingCommonPopoverOptionIcon {

    constructor(context: Context, @DrawableRes drawableResId: Int) : this(
            ContextCompat.getDrawable(context, drawableResId))

    /**
     * A null drawable skips tinting and stays null.
     */
    constructor(drawable: Drawable?, tintColor: Int) : this(if (drawable == null)
        null
    else
        TintDrawableUtil.tintDrawable(drawable, tintColor))

    /**
     * Loads the resource, then tints it through the constructor above.
     */
    constructor(context: Context, drawableResId: Int, tintColor: Int) : this(
            ContextCompat.getDrawable(context, drawableResId),
            tintColor)

    override fun getDrawable(): Drawable? {
        return mDrawable
    }
}
