/*
 * Keeps one colour int and turns it into a new ColorDrawable on each build, so the same builder
 * can be built again.
 */
package com.calverex.smart.drawable.builder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * Builds a [ColorDrawable] of one colour (transparent until [color] is called).
 */
class ColorDrawableBuilder {
    @ColorInt
    private var color: Int = Color.TRANSPARENT

    fun color(@ColorInt color: Int) = apply {
        this.color = color
    }

    fun build(): Drawable = ColorDrawable(color)
}
