/*
 * addState appends to two parallel lists at the same moment, so index i of the colours always
 * belongs to index i of the states when build turns both lists into arrays.
 */
package com.calverex.smart.drawable.builder

import android.content.res.ColorStateList
import androidx.annotation.ColorInt

/**
 * Builds a [ColorStateList] from (colour, states) pairs. The pairs keep the order of [addState]:
 * the first one whose states match wins, so a catch-all (empty or wildcard) state goes last.
 */
class ColorStateListBuilder {
    private val colors = ArrayList<Int>()
    private val states = ArrayList<IntArray>()

    fun addState(@ColorInt color: Int, state: IntArray) = apply {
        colors.add(color)
        states.add(state)
    }

    fun build(): ColorStateList = ColorStateList(states.toTypedArray(), colors.toIntArray())
}
