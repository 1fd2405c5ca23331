package com.calverex.smart.theme.core.color

import androidx.annotation.ColorInt

/**
 * getBx returns the current background color for a level; Bx returns a ColorTextBlender seeded
 * with it. An _2 variant is a second background at the same level.
 */
interface IColorBackgroundBlender {

    /**
     * 获取背景色1
     */
    @ColorInt
    fun getB1(): Int

    @ColorInt
    fun getB1_2(): Int

    /**
     * 获取背景色2
     */
    @ColorInt
    fun getB2(): Int

    @ColorInt
    fun getB2_2(): Int

    /**
     * 获取背景色3
     */
    @ColorInt
    fun getB3(): Int

    @ColorInt
    fun getB3_2(): Int

    /**
     * 获取背景色4
     */
    @ColorInt
    fun getB4(): Int

    @ColorInt
    fun getB4_2(): Int

    /**
     * 获取背景色5
     */
    @ColorInt
    fun getB5(): Int

    @ColorInt
    fun getB5_2(): Int

    /**
     * 获取背景色6
     */
    @ColorInt
    fun getB6(): Int

    @ColorInt
    fun getB6_2(): Int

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
     * Starts a text blender from an arbitrary ARGB background color.
     */
    fun CustomColor(@ColorInt color: Int): ColorTextBlender

}
