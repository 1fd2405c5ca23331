/*
 * Defines the contract for foreground lookup against a background: in ColorTextBlender, the nX
 * properties read a colour without changing the blender, while the NX() methods apply that colour
 * and return a blender for the next step.
 */
package com.calverex.smart.theme.core.color

import androidx.annotation.ColorInt

interface IColorTextBlender {

    /**
     * 获取字体色1
     */
    @get:ColorInt
    val n1: Int

    /**
     * 获取字体色2
     */
    @get:ColorInt
    val n2: Int

    /**
     * 获取字体色3
     */
    @get:ColorInt
    val n3: Int

    /**
     * 获取字体色4
     */
    @get:ColorInt
    val n4: Int

    /**
     * 获取字体色5
     */
    @get:ColorInt
    val n5: Int

    /**
     * 获取字体色6
     */
    @get:ColorInt
    val n6: Int

    /**
     * 获取字体色7
     */
    @get:ColorInt
    val n7: Int

    /**
     * 获取字体色8
     */
    @get:ColorInt
    val n8: Int

    /**
     * 获取字体色9
     */
    @get:ColorInt
    val n9: Int

    /**
     * In the shown implementation, each NX() returns the blender itself, which lets calls like
     * N1().N5() chain.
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
