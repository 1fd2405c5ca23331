/*
 * Stores the start and end angles, the pivot and whether the pivot is a fraction of the bounds,
 * then copies them onto a new RotateDrawable in build. The level of that drawable then picks an
 * angle between the two.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable

/**
 * A [DrawableWrapperBuilder] that creates a [RotateDrawable] turning from [degree]'s first to its
 * second angle around the pivot (relative to the bounds by default: 0.5, 0.5 is the centre).
 */
class RotateDrawableBuilder : DrawableWrapperBuilder<RotateDrawableBuilder>() {
    private var fromDegrees = 0f
    /**
     * The defaults 0 to 360 make levels 0 to 10000 one full turn; for example, level 5000 gives
     * 180 degrees.
     */
    private var toDegrees = 360f
    private var pivotX = 0.5f
    private var pivotY = 0.5f
    private var relative = true

    fun degree(fromDegrees: Float, toDegrees: Float) = apply {
        this.fromDegrees = fromDegrees
        this.toDegrees = toDegrees
    }

    fun pivot(pivotX: Float, pivotY: Float) = apply {
        this.pivotX = pivotX
        this.pivotY = pivotY
    }

    fun applyRelative(relative: Boolean) = apply { this.relative = relative }

    override fun build(): Drawable = RotateDrawable().apply {
        // The this@RotateDrawableBuilder labels are needed because the apply block's receiver has
        // properties with the same names, which would otherwise shadow the builder's fields.
        drawable = this@RotateDrawableBuilder.drawable
        fromDegrees = this@RotateDrawableBuilder.fromDegrees
        toDegrees = this@RotateDrawableBuilder.toDegrees
        // One flag sets both axes; with relative false, the pivot values are read as pixels, so
        // 0.5 means half a pixel.
        isPivotXRelative = relative
        isPivotYRelative = relative
        pivotX = this@RotateDrawableBuilder.pivotX
        pivotY = this@RotateDrawableBuilder.pivotY
    }
}
