package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable

/**
 * A [DrawableWrapperBuilder] that creates a [TransitionDrawable] from the given drawable layers.
 */
class TransitionDrawableBuilder : DrawableWrapperBuilder<TransitionDrawableBuilder>() {

    /**
     * Internal list to store the drawables for transition.
     * Drawables are added in the order they should appear in the transition.
     */
    private val mDrawableList = ArrayList<Drawable>()

    /**
     * Adds a drawable layer to the transition drawable.
     *
     * Drawables are added in the order they will be displayed during the transition.
     *
     * @param drawable The drawable layer to add. Must not be null.
     * @return The builder instance for method chaining.
     */
    fun addDrawable(drawable: Drawable) = apply {
        // The list is not copied or cleared, so later addDrawable calls also affect subsequent
        // build calls.
        mDrawableList.add(drawable)
    }

    /**
     * Builds a [TransitionDrawable] from the configured drawable layers.
     *
     * This method should be called after all drawable layers have been added
     * using [addDrawable]. The resulting [TransitionDrawable] can be used
     * with [View.setBackground], [View.setForeground],
     * or set directly to views that support [Drawable].
     *
     * @return A [TransitionDrawable] configured with the specified drawable layers.
     */
    override fun build(): TransitionDrawable {
        // TransitionDrawable cross-fades between the first two layers; with an empty list the
        // resulting drawable has no layers.
        return TransitionDrawable(mDrawableList.toTypedArray())
    }

}
