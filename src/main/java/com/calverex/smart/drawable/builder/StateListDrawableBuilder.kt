package com.calverex.smart.drawable.builder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

/**
 * A builder class for constructing [StateListDrawable] objects in a chainable and declarative way.
 *
 * This builder allows specifying different [Drawable] resources to be used for
 * various view states, such as `pressed`, `selected`, and `disabled`. It also
 * lets you define a `normal` state.
 *
 * Example usage:
 * ```
 * // A StateListDrawable is created first.
 * val stateListDrawable = StateListDrawable()
 *
 * // Then, different drawables are added for each possible state and set the default
 * // "normal" state drawable.
 * stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
 * stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)
 * stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
 * stateListDrawable.addState(
 *     StateSet.WILD_CARD,
 *     normalDrawable
 * )
 * ```
 * The same `StateListDrawable` can be created this way
 * ```
 * val stateListDrawable = StateListDrawableBuilder()
 *     .normal(normalDrawable)
 *     .pressed(pressedDrawable)
 *     .disabled(disabledDrawable)
 *     .selected(selectedDrawable)
 *     .build()
 * ```
 *
 * You can use this `StateListDrawable`
 * as a background or foreground for any [View] to react visually
 * based on touch interaction, enable/disable state, or selection state.
 */
class StateListDrawableBuilder {

    /**
     * A null state drawable means that state gets no entry at all in build, so it falls through to
     * a later matching entry.
     */
    private var pressed: Drawable? = null
    private var disabled: Drawable? = null
    private var selected: Drawable? = null

    // Default normal state is fully transparent.
    private var normal: Drawable = ColorDrawable(Color.TRANSPARENT)

    /**
     * Sets the drawable to be used when the view is pressed.
     *
     * @param pressed the drawable for the pressed state, or null to omit it
     * @return this builder instance for chaining
     */
    fun pressed(pressed: Drawable?) = apply {
        this.pressed = pressed
    }

    /**
     * Sets the drawable to be used when the view is disabled.
     *
     * @param disabled the drawable for the disabled state, or null to omit it
     * @return this builder instance for chaining
     */
    fun disabled(disabled: Drawable?) = apply {
        this.disabled = disabled
    }

    /**
     * Sets the drawable to be used when the view is selected.
     *
     * @param selected the drawable for the selected state, or null to omit it
     * @return this builder instance for chaining
     */
    fun selected(selected: Drawable?) = apply {
        this.selected = selected
    }

    /**
     * Sets the default drawable used when no other states match.
     * This defaults to a transparent [ColorDrawable].
     *
     * @param normal the drawable for the normal (default) state
     * @return this builder instance for chaining
     */
    fun normal(normal: Drawable) = apply {
        this.normal = normal
    }

    /**
     * Builds the configured [StateListDrawable] instance with all
     * provided states in priority order.
     *
     * @return a new [StateListDrawable] based on the current configuration
     */
    fun build(): StateListDrawable {
        // Each call creates a new StateListDrawable from the current fields, so the builder can be
        // reused.
        return StateListDrawable().apply {
            setupStateListDrawable()
        }
    }

    /**
     * Configures the [StateListDrawable] with the specified drawable states.
     *
     * States are added with the following priority order:
     * 1. `pressed`
     * 2. `disabled`
     * 3. `selected`
     * 4. `normal`
     * @receiver The [StateListDrawable] to configure
     */
    private fun StateListDrawable.setupStateListDrawable() {
        // StateListDrawable picks the first entry whose states match, so this order decides
        // priority: a view that is both pressed and selected shows the pressed drawable.
        pressed?.let {
            addState(intArrayOf(android.R.attr.state_pressed), it)
        }
        disabled?.let {
            // The negative attribute matches only when the view is not enabled.
            addState(intArrayOf(-android.R.attr.state_enabled), it)
        }
        selected?.let {
            addState(intArrayOf(android.R.attr.state_selected), it)
        }
        // The wildcard entry matches every state, so it must stay last; added earlier it would
        // hide every entry after it.
        addState(StateSet.WILD_CARD, normal)
    }
}
