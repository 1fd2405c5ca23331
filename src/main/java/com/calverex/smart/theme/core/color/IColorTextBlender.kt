package com.calverex.smart.theme.core.color

import androidx.annotation.ColorInt

/**
 * getNx returns the foreground color for level x against the current background without changing
 * it. Nx does the same lookup and then advances the background by blending.
 */
interface IColorTextBlender {

    /**
     * 获取字体色1
     */
    @ColorInt
    fun getN1(): Int

    /**
     * 获取字体色2
     */
    @ColorInt
    fun getN2(): Int

    /**
     * 获取字体色3
     */
    @ColorInt
    fun getN3(): Int

    /**
     * 获取字体色4
     */
    @ColorInt
    fun getN4(): Int

    /**
     * 获取字体色5
     */
    @ColorInt
    fun getN5(): Int

    /**
     * 获取字体色6
     */
    @ColorInt
    fun getN6(): Int

    /**
     * 获取字体色7
     */
    @ColorInt
    fun getN7(): Int

    /**
     * 获取字体色8
     */
    @ColorInt
    fun getN8(): Int

    /**
     * 获取字体色9
     */
    @ColorInt
    fun getN9(): Int

    /**
     * Returns the same instance with its background replaced by the N1-over-background blend, for
     * chaining.
     */
    fun N1(): ColorTextBlender

    fun N2(): ColorTextBlender

    fun N3(): ColorTextBlender

    fun N4(): ColorTextBlender

    fun N5(): ColorTextBlender

    fun N6(): ColorTextBlender

    fun N7(): ColorTextBlender

    fun N8(): ColorTextBlender

    fun N9(): ColorTextBlender

}
