package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity

/**
 * A [DrawableWrapperBuilder] that creates a [ScaleDrawable] from the provided
 * [wrapped][DrawableWrapperBuilder.drawable] [Drawable]
 */
class ScaleDrawableBuilder : DrawableWrapperBuilder<ScaleDrawableBuilder>() {
    /**
     * The current drawable level. The range is 0 to 10,000. The default value is 10,000.
     */
    private var level = 10_000

    /**
     * Specifies where the drawable is positioned within the container if it doesn't need to fill the entire container.
     * Constant values can be found in [Gravity]. The default value is [Gravity.CENTER].
     */
    private var scaleGravity = Gravity.CENTER

    /**
     * Specifies the scale percentage of the inner drawable width with respect to the container's width.
     * The range is 0.0 to 1.0. The default value is 0.
     */
    private var scaleWidth = 0.0f

    /**
     * Specifies the scale percentage of the inner drawable height with respect to the container's height.
     * The range is 0.0 to 1.0. The default value is 0.
     */
    private var scaleHeight = 0.0f

    /**
     * Sets a value indicating the drawable level. The range of possible values is from 0 to 10,000.
     *
     * This defines the current level of the drawable.
     *
     * @param level drawable current level
     * @return the builder instance for chaining
     */
    fun level(level: Int) = apply {
        // No clamping is done here; the value is passed unchanged to setLevel in build, so values
        // outside 0 to 10,000 reach the drawable as given.
        this.level = level
    }

    /**
     * This defines the drawable scale gravity that determines where the drawable is positioned within the container
     * if it doesn't need to fill the entire container.
     * Constant values can be found in [Gravity].
     *
     * @param gravity drawable scale gravity
     * @return the builder instance for chaining
     */
    fun scaleGravity(gravity: Int) = apply {
        this.scaleGravity = gravity
    }

    /**
     * This defines the drawable scale width
     * specifies the scale percentage of the inner drawable width with respect to the container's width.
     * The range is 0.0 to 1.0.
     *
     * @param scale drawable scale width
     * @return the builder instance for chaining
     */
    fun scaleWidth(scale: Float) = apply {
        // Values are stored unchecked and handed to the ScaleDrawable constructor as they are.
        this.scaleWidth = scale
    }

    /**
     * This defines the drawable scale height.
     * Specifies the scale percentage of the inner drawable height with respect to the container's height.
     * The range is 0.0 to 1.0.
     *
     * @param scale drawable scale height
     * @return the builder instance for chaining
     */
    fun scaleHeight(scale: Float) = apply {
        this.scaleHeight = scale
    }

    /**
     * Builds a [ScaleDrawable] using the configured properties.
     * This method call [android.graphics.drawable.ScaleDrawable.setLevel] method on constructed object.
     *
     * @return a fully configured [ScaleDrawable] instance
     */
    override fun build(): Drawable {
        // With the default level of 10,000 the inner drawable is drawn at full size; scaleWidth
        // and scaleHeight shrink it only as the level drops, e.g. scaleWidth 0.5 at level 0 gives
        // half the container width.
        return ScaleDrawable(drawable, scaleGravity, scaleWidth, scaleHeight).apply {
            // The level is applied after construction because the ScaleDrawable constructor takes
            // no level; without this call the new drawable keeps its initial level of 0.
            setLevel(this@ScaleDrawableBuilder.level)
        }
    }
}
