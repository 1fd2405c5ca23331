/*
 * Reads corner radii from a view's XML attributes and hands them to the subclass's setCornerRadii
 * in pixels. The general radius attribute falls back to the caller's default. Each per-corner
 * attribute falls back to that general radius, so one attribute can round every corner while the
 * individual ones override it.
 */
package com.calverex.smart.uicommoncomponents

import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner

abstract class AbsThingCommonRoundCorner(
    val targetView: View
) : IThingCommonRoundCorner {

    fun parseAttrs(attrs: AttributeSet, defaultRadius: Float = 0f) {
        val array = targetView.context.obtainStyledAttributes(attrs, R.styleable.ThingCommonComponents)

        val radius = array.getDynamicDimension(
            R.styleable.ThingCommonComponents_thing_common_radius,
            defaultRadius
        )
        // Example: a radius of 8px with only top_left set to 2px gives 2, 8, 8, 8.
        val topLeftRadius = array.getDynamicDimension(
            R.styleable.ThingCommonComponents_thing_common_top_left_radius,
            radius
        )
        val topRightRadius = array.getDynamicDimension(
            R.styleable.ThingCommonComponents_thing_common_top_right_radius,
            radius
        )
        val bottomRightRadius = array.getDynamicDimension(
            R.styleable.ThingCommonComponents_thing_common_bottom_right_radius,
            radius
        )
        val bottomLeftRadius = array.getDynamicDimension(
            R.styleable.ThingCommonComponents_thing_common_bottom_left_radius,
            radius
        )

        // getDynamicDimension already returns pixels, so PX is passed here instead of the DIP unit
        // that the no-unit overloads assume.
        setCornerRadii(
            floatArrayOf(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius),
            TypedValue.COMPLEX_UNIT_PX
        )

        array.recycle()
    }
}
