/*
 * Holds a ripple colour list and a radius. build creates a RippleDrawable over the drawable set
 * through the base builder and passes no mask.
 */
package com.calverex.smart.drawable.builder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.Build

/**
 * A [DrawableWrapperBuilder] that creates a [RippleDrawable]: the ripple colour (grey when none is
 * given) over the wrapped content drawable, with an optional radius in pixels (API 23+).
 */
class RippleDrawableBuilder : DrawableWrapperBuilder<RippleDrawableBuilder>() {
    private var colorStateList: ColorStateList? = null
    /**
     * RADIUS_AUTO sizes the ripple from the bounds. build sets the radius only on API 23 and
     * later, where the setter exists, so on older devices a custom radius is ignored.
     */
    private var radius: Int = RippleDrawable.RADIUS_AUTO

    fun colorStateList(colorStateList: ColorStateList?) = apply { this.colorStateList = colorStateList }

    fun radius(radius: Int) = apply { this.radius = radius }

    override fun build(): Drawable {
        // If drawable() was never called, the null content is passed through unchanged.
        val ripple = RippleDrawable(colorStateList ?: ColorStateList.valueOf(Color.LTGRAY), drawable, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ripple.radius = radius
        }
        return ripple
    }
}
