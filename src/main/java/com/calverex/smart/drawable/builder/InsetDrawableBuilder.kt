/*
 * Holds two sets of insets, one in pixels and one in fractions, plus a flag that records which set
 * was given last. build picks an InsetDrawable constructor from that flag and the API level.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Build

/**
 * A [DrawableWrapperBuilder] that creates an [InsetDrawable], with insets either in pixels
 * ([inset]) or as fractions of the bounds ([insetFraction], API 26+). The call made last wins.
 */
class InsetDrawableBuilder : DrawableWrapperBuilder<InsetDrawableBuilder>() {
    /**
     * Both arrays are ordered left, top, right, bottom and start at zero, so a build with no inset
     * call gives no inset.
     */
    private val insetPx = IntArray(4)
    private val insetFraction = FloatArray(4)
    private var useFraction = false

    fun inset(left: Int, top: Int, right: Int, bottom: Int) = apply {
        insetPx[0] = left; insetPx[1] = top; insetPx[2] = right; insetPx[3] = bottom
        useFraction = false
    }

    fun insetFraction(left: Float, top: Float, right: Float, bottom: Float) = apply {
        insetFraction[0] = left; insetFraction[1] = top; insetFraction[2] = right; insetFraction[3] = bottom
        useFraction = true
    }

    override fun build(): Drawable {
        // Below API 26 a fraction call falls back to the pixel insets. These are all 0 unless
        // inset() was also called, so the fractions have no effect there.
        return if (useFraction && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            InsetDrawable(drawable, insetFraction[0], insetFraction[1], insetFraction[2], insetFraction[3])
        } else {
            InsetDrawable(drawable, insetPx[0], insetPx[1], insetPx[2], insetPx[3])
        }
    }
}
