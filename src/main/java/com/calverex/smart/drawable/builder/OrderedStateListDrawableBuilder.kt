package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * [OrderedStateListDrawableBuilder] is a builder for creating a [StateListDrawable],
 * [addState] method is used to add drawable along with associated states.
 *
 * This builder maintaining using a list of (states, drawable) pairs and ensure the underlying
 * [StateListDrawable.addState]  are triggered in the correct order.
 *
 * **Example**:
 * ```
 * val stateListDrawable = OrderedStateListDrawableBuilder()
 *  .addState(disabledDrawable, intArrayOf(-android.R.attr.state_enabled))
 *  .addState(pressedDrawable, intArrayOf(android.R.attr.state_pressed))
 *  .addState(normalDrawable, intArrayOf())
 *  .build()
 * ```
 *
 */
class OrderedStateListDrawableBuilder {
    /**
     * Insertion order is kept so states reach the StateListDrawable in the order addState was
     * called, which sets first-match priority.
     */
    private var mStateDrawableHashMap: ArrayList<Pair<IntArray, Drawable>> = ArrayList()

    /**
     * Build a [StateListDrawable] with given drawable and states stored.
     * @return Returns a new [StateListDrawable] object.
     * @see .addState
     */
    fun build(): StateListDrawable {
        val stateThreadListDrawable = StateListDrawable()
        stateThreadListDrawable.setupStateListDrawable()
        return stateThreadListDrawable
    }

    /**
     * Add a picture and the state corresponding to this picture, and add them to [.mStateDrawableHashMap]
     * @param drawable A picture can be [BitmapDrawable], [StateListDrawable], [LayerDrawable] and so on...
     * @param states state, for example, `{state_pressed}`
     * @return Return to [OrderedStateListDrawableBuilder] itself
     */
    fun addState(drawable: Drawable, states: IntArray): OrderedStateListDrawableBuilder {
        // Each call adds its own entry, so the same drawable instance can serve several states.
        mStateDrawableHashMap.add(states to drawable)
        return this
    }

    /**
     * Add drawable and corresponding StateSet to StateListDrawable,
     * then clear to the stored state to avoid repeated addition.
     * @receiver StateListDrawable
     */
    private fun StateListDrawable.setupStateListDrawable() {
        // An empty states array matches every state, so such an entry should be added last or it
        // hides later entries.
        mStateDrawableHashMap.map {
            addState(it.first, it.second)
        }
        // Clearing means a second build returns an empty StateListDrawable unless states are added
        // again.
        mStateDrawableHashMap.clear()
    }
}
