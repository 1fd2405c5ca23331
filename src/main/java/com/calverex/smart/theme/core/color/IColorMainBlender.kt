/*
 * Defines the contract for the M-family main colours: each mX gives a ColorInt, and each MX()
 * gives a ColorTextBlender for choosing foregrounds against that colour; CustomMRuleColor does the
 * same for a caller colour.
 */
package com.calverex.smart.theme.core.color

import androidx.annotation.ColorInt

interface IColorMainBlender {

    /**
     * 获取主色1
     */
    @get:ColorInt
    val m1: Int

    @get:ColorInt
    val m1_1: Int

    @get:ColorInt
    val m1_2: Int

    /**
     * 获取主色2
     */
    @get:ColorInt
    val m2: Int

    @get:ColorInt
    val m2_1: Int

    @get:ColorInt
    val m2_2: Int

    /**
     * 获取主色3
     */
    @get:ColorInt
    val m3: Int

    @get:ColorInt
    val m3_1: Int

    @get:ColorInt
    val m3_2: Int

    /**
     * 获取主色4
     */
    @get:ColorInt
    val m4: Int

    @get:ColorInt
    val m4_1: Int

    @get:ColorInt
    val m4_2: Int

    /**
     * 获取主色5
     */
    @get:ColorInt
    val m5: Int

    @get:ColorInt
    val m5_1: Int

    @get:ColorInt
    val m5_2: Int

    /**
     * The return type is the concrete ColorTextBlender, so callers get its N chaining and not just
     * the IColorTextBlender view.
     */
    fun M1(): ColorTextBlender

    fun M1_1(): ColorTextBlender

    fun M1_2(): ColorTextBlender

    fun M2(): ColorTextBlender

    fun M2_1(): ColorTextBlender

    fun M2_2(): ColorTextBlender

    fun M3(): ColorTextBlender

    fun M3_1(): ColorTextBlender

    fun M3_2(): ColorTextBlender

    fun M4(): ColorTextBlender

    fun M4_1(): ColorTextBlender

    fun M4_2(): ColorTextBlender

    fun M5(): ColorTextBlender

    fun M5_1(): ColorTextBlender

    fun M5_2(): ColorTextBlender

    /**
     * In ColorMainBlender, this is the one entry point that turns on forceMRule for the first
     * foreground lookup.
     */
    fun CustomMRuleColor(@ColorInt color: Int): ColorTextBlender

}
