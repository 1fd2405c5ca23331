/*
 * Every shape attribute goes into a mutable field through a chainable setter, and build reads them
 * all at once to set up a new GradientDrawable. Many fields start at a marker value (-1, 0 or
 * null) that means "not set", and build applies a value only when it passes its check, so the
 * platform defaults stay in place otherwise. The gradient flag picks the fill: with it on, the
 * solid colour list is ignored; with it off, the gradient fields are ignored. build does not reset
 * the builder, so two calls give two equal drawables.
 */
package com.calverex.smart.drawable.builder

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RotateDrawable
import android.os.Build

/**
 * Builds a shape ([GradientDrawable]) the way a <shape> element describes it: shape type and ring
 * options, solid colour or gradient, stroke (optionally dashed), size and corners. [rotate] turns
 * the result by a fixed angle (0 by default, which leaves it unwrapped).
 */
class DrawableBuilder {
    private var shape = GradientDrawable.RECTANGLE
    /**
     * -1 and -1f mean unset: build applies innerRadius and thickness only from 0 up, and the two
     * ratios only above 0.
     */
    private var innerRadius = -1
    private var innerRadiusRatio = -1f
    private var thickness = -1
    private var thicknessRatio = -1f
    private var useLevelForRing = false
    private var rotateDegrees = 0f

    private var solidColorStateList: ColorStateList? = null
    private var strokeWidth = 0
    private var strokeColorStateList: ColorStateList? = null
    private var dashWidth = 0
    private var dashGap = 0

    /**
     * -1 means no intrinsic size; build calls setSize when either side is 0 or more, so size(100,
     * -1) gives a width of 100 and leaves the height undefined.
     */
    private var width = -1
    private var height = -1
    private var cornerRadius = 0
    /**
     * build uses cornerRadii over cornerRadius when both are set, and cornerRadius() clears
     * cornerRadii, so whichever of the two calls is made last takes effect.
     */
    private var cornerRadii: FloatArray? = null

    private var gradient = false
    private var gradientType = GradientDrawable.LINEAR_GRADIENT
    private var angle = 0
    private var centerX = 0.5f
    private var centerY = 0.5f
    private var startColor: Int? = null
    private var centerColor: Int? = null
    private var endColor: Int? = null
    private var gradientRadius = 0f
    private var useLevelForGradient = false

    private var tint: Int? = null
    private var tintMode: Int? = null

    /**
     * The default 0 makes build return the shape itself, with no RotateDrawable around it.
     */
    fun rotate(degrees: Float = 0f) = apply { rotateDegrees = degrees }
    fun shape(shape: Int) = apply { this.shape = shape }
    fun innerRadius(px: Int) = apply { innerRadius = px }
    fun innerRadiusRatio(ratio: Float) = apply { innerRadiusRatio = ratio }
    fun thickness(px: Int) = apply { thickness = px }
    fun thicknessRatio(ratio: Float) = apply { thicknessRatio = ratio }
    fun useLevelForRing(use: Boolean) = apply { useLevelForRing = use }
    fun tint(color: Int) = apply { tint = color }
    fun tintMode(mode: Int) = apply { tintMode = mode }

    fun solidColorStateList(colors: ColorStateList) = apply { solidColorStateList = colors }
    fun strokeWidth(px: Int) = apply { strokeWidth = px }
    fun strokeColorStateList(colors: ColorStateList) = apply { strokeColorStateList = colors }
    fun dashWidth(px: Int) = apply { dashWidth = px }
    fun dashGap(px: Int) = apply { dashGap = px }

    fun size(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    fun cornerRadius(px: Int) = apply {
        cornerRadius = px
        cornerRadii = null
    }

    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) = apply {
        // Each corner gives two equal floats (x and y radius) in the order top-left, top-right,
        // bottom-right, bottom-left; for example cornerRadii(8, 8, 0, 0) rounds only the two top
        // corners.
        cornerRadii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat()
        )
    }

    fun gradient(enable: Boolean) = apply { gradient = enable }
    fun gradientType(type: Int) = apply { gradientType = type }
    fun linearGradient() = apply { gradientType = GradientDrawable.LINEAR_GRADIENT }
    fun angle(angle: Int) = apply { this.angle = angle }
    fun centerX(x: Float) = apply { centerX = x }
    fun centerY(y: Float) = apply { centerY = y }
    fun startColor(color: Int) = apply { startColor = color }
    fun centerColor(color: Int) = apply { centerColor = color }
    fun endColor(color: Int) = apply { endColor = color }
    fun gradientRadiusInPixel(px: Int) = apply { gradientRadius = px.toFloat() }
    fun gradientRadiusInFraction(fraction: Float) = apply { gradientRadius = fraction }
    fun useLevelForGradient(use: Boolean) = apply { useLevelForGradient = use }

    fun build(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = shape
        // The ring options are applied only on API 29 and later, where GradientDrawable has
        // setters for them; on older devices a ring keeps its default radius and thickness.
        if (shape == GradientDrawable.RING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (innerRadius >= 0) drawable.innerRadius = innerRadius
            if (innerRadiusRatio > 0) drawable.innerRadiusRatio = innerRadiusRatio
            if (thickness >= 0) drawable.thickness = thickness
            if (thicknessRatio > 0) drawable.thicknessRatio = thicknessRatio
        }
        if (gradient) {
            drawable.gradientType = gradientType
            // Colours that were never set are dropped, and with fewer than two left the gradient
            // colours are not set at all; for example, only startColor gives no gradient colours.
            val colors = listOfNotNull(startColor, centerColor, endColor)
            if (colors.size >= 2) drawable.colors = colors.toIntArray()
            drawable.setGradientCenter(centerX, centerY)
            if (gradientRadius > 0) drawable.gradientRadius = gradientRadius
            drawable.orientation = orientationOf(angle)
            // Level-driven drawing is on when it was asked for the gradient, or for a ring with
            // useLevelForRing; useLevelForRing has no effect while the gradient is off.
            drawable.setUseLevel(useLevelForGradient || (shape == GradientDrawable.RING && useLevelForRing))
        } else {
            solidColorStateList?.let { drawable.color = it }
        }
        if (strokeWidth > 0) {
            // Without a stroke colour list the stroke gets colour 0, which is fully transparent; a
            // dash width of 0 draws a solid line.
            drawable.setStroke(
                strokeWidth, strokeColorStateList ?: ColorStateList.valueOf(0),
                dashWidth.toFloat(), dashGap.toFloat()
            )
        }
        if (width >= 0 || height >= 0) drawable.setSize(width, height)
        val radii = cornerRadii
        if (radii != null) drawable.cornerRadii = radii else if (cornerRadius > 0) drawable.cornerRadius = cornerRadius.toFloat()
        tint?.let { drawable.setTintList(ColorStateList.valueOf(it)) }
        tintMode?.let { drawable.setTintMode(BitmapDrawableBuilder.toPorterDuffMode(it)) }
        if (rotateDegrees == 0f) return drawable
        // fromDegrees equals toDegrees, so the level cannot change the angle and the shape is
        // always drawn turned by rotateDegrees.
        return RotateDrawable().apply {
            this.drawable = drawable
            fromDegrees = rotateDegrees
            toDegrees = rotateDegrees
        }
    }

    /** Gradient angle as in XML: 0 left to right, 90 bottom to top, in steps of 45. */
    private fun orientationOf(angle: Int): GradientDrawable.Orientation = when (((angle % 360) + 360) % 360) {
        // The double modulo folds negative angles into 0..359: -90 gives ((-90 % 360) + 360) % 360
        // = 270, which is TOP_BOTTOM. An angle that is not a multiple of 45, such as 30, falls
        // back to LEFT_RIGHT.
        45 -> GradientDrawable.Orientation.BL_TR
        90 -> GradientDrawable.Orientation.BOTTOM_TOP
        135 -> GradientDrawable.Orientation.BR_TL
        180 -> GradientDrawable.Orientation.RIGHT_LEFT
        225 -> GradientDrawable.Orientation.TR_BL
        270 -> GradientDrawable.Orientation.TOP_BOTTOM
        315 -> GradientDrawable.Orientation.TL_BR
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }
}
