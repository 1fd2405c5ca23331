/*
 * Holds a clip orientation and gravity, and build wraps the drawable given through the base
 * builder's drawable() in a ClipDrawable that shows only as much of it as the drawable's level
 * allows.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity

/**
 * A [DrawableWrapperBuilder] that creates a [ClipDrawable]: horizontal clipping from the left by
 * default.
 */
class ClipDrawableBuilder : DrawableWrapperBuilder<ClipDrawableBuilder>() {
    private var orientation = ClipDrawable.HORIZONTAL
    private var gravity = Gravity.LEFT

    fun clipOrientation(orientation: Int) = apply { this.orientation = orientation }

    fun gravity(gravity: Int) = apply { this.gravity = gravity }

    override fun build(): Drawable = ClipDrawable(drawable, gravity, orientation)
}
