/*
 * Keeps a view's background as a GradientDrawable whose fill color and four corner radii follow
 * the values set here. Every radius setter funnels into setCornerRadii, which converts the values
 * to pixels and stores them. Every color or radius change ends in updateBackground, which rebuilds
 * the drawable from both stored values.
 */
package com.calverex.smart.uicommoncomponents

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt

class ThingCommonRoundCornerDelegate(
    view: View
) : AbsThingCommonRoundCorner(view) {

    var backgroundColors: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
        set(value) {
            field = value
            updateBackground()
        }

    @get:ColorInt
    @setparam:ColorInt
    var backgroundColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            // Goes through backgroundColors so that its setter redraws the view; the single color
            // becomes a stateless list.
            backgroundColors = ColorStateList.valueOf(value)
        }

    private val _cornerRadiiPx = FloatArray(4) /* topLeft, topRight, bottomRight, bottomLeft*/

    override fun setCornerRadius(radius: Float) {
        setCornerRadius(radius, TypedValue.COMPLEX_UNIT_DIP)
    }

    override fun setCornerRadius(radius: Float, unit: Int) {
        setCornerRadii(floatArrayOf(radius, radius, radius, radius), unit)
    }

    override fun setCornerRadii(radii: FloatArray) {
        setCornerRadii(radii, TypedValue.COMPLEX_UNIT_DIP)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        _cornerRadiiPx.forEachIndexed { index, _ ->
            val value = if (index < radii.size) radii[index] else 0f
            _cornerRadiiPx[index] = TypedValue.applyDimension(
                unit,
                value,
                targetView.resources.displayMetrics
            )
        }
        updateBackground()
    }

    private fun updateBackground() {
        // An existing GradientDrawable is reused and changed in place; any other background is
        // replaced and its content is lost.
        val background = if (targetView.background is GradientDrawable) {
            targetView.background as GradientDrawable
        } else GradientDrawable()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            background.setColor(backgroundColors)
        } else {
            // Before Lollipop only the list's default color is applied, so per-state colors are
            // dropped.
            background.setColor(backgroundColors.defaultColor)
        }

        val radii = FloatArray(8)
        (0..7).forEach {
            // GradientDrawable takes an x,y pair for each corner, and it/2 repeats each radius
            // twice, which gives circular corners.
            radii[it] = _cornerRadiiPx[it / 2]
        }
        background.cornerRadii = radii

        targetView.background = background
    }
}
