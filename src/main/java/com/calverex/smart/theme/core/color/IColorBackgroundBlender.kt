/*
 * Defines the contract for the B-family background colours: each bX property returns a ColorInt,
 * and each BX() or CustomColor call returns a ColorTextBlender seeded with that background for
 * chained foreground lookups.
 */
package com.calverex.smart.theme.core.color

import androidx.annotation.ColorInt

interface IColorBackgroundBlender {

    /**
     * 获取背景色1
     */
    @get:ColorInt
    val b1: Int

    @get:ColorInt
    val b1_2: Int

    /**
     * 获取背景色2
     */
    @get:ColorInt
    val b2: Int

    @get:ColorInt
    val b2_2: Int

    /**
     * 获取背景色3
     */
    @get:ColorInt
    val b3: Int

    @get:ColorInt
    val b3_2: Int

    /**
     * 获取背景色4
     */
    @get:ColorInt
    val b4: Int

    @get:ColorInt
    val b4_2: Int

    /**
     * 获取背景色5
     */
    @get:ColorInt
    val b5: Int

    @get:ColorInt
    val b5_2: Int

    /**
     * 获取背景色6
     */
    @get:ColorInt
    val b6: Int

    @get:ColorInt
    val b6_2: Int

    /**
     * The implementation shown builds a fresh ColorTextBlender on every call, so separate chains
     * share no state.
     */
    fun B1(): ColorTextBlender

    fun B1_2(): ColorTextBlender

    fun B2(): ColorTextBlender

    fun B2_2(): ColorTextBlender

    fun B3(): ColorTextBlender

    fun B3_2(): ColorTextBlender

    fun B4(): ColorTextBlender

    fun B4_2(): ColorTextBlender

    fun B5(): ColorTextBlender

    fun B5_2(): ColorTextBlender

    fun B6(): ColorTextBlender

    fun B6_2(): ColorTextBlender

    /**
     * Takes any ARGB int as the starting background rather than a theme entry.
     */
    fun CustomColor(@ColorInt color: Int): ColorTextBlender

}
