package com.calverex.smart.uibizcomponents.homedevicefunction.api

import android.graphics.Typeface

/**
 * UI model for home device function
 *
 */
interface IThingHomeDeviceFunction {
    /**
     * get function icon to be displayed
     */
    fun getFunctionIcon(): CharSequence?

    /**
     * set function icon to be displayed
     */
    fun setFunctionIcon(icon: CharSequence?)

    /**
     * get function icon color to be displayed
     */
    fun getFunctionIconColor(): Int

    /**
     * set function icon color to be displayed
     */
    fun setFunctionIconColor(color: Int)

    /**
     * get function icon typeface to be displayed
     */
    fun getFunctionTypeface(): Typeface?

    /**
     * set function icon typeface to be displayed
     */
    fun setFunctionTypeface(typeface: Typeface?)

    /**
     * get function name to be displayed
     */
    fun getFunctionName(): CharSequence?

    /**
     * set function name to be displayed
     */
    fun setFunctionName(name: CharSequence?)

    /**
     * get function name color to be displayed
     */
    fun getFunctionNameColor(): Int

    /**
     * set function name color to be displayed
     */
    fun setFunctionNameColor(color: Int)

    /**
     * get function status to be displayed
     */
    fun getFunctionStatus(): CharSequence?

    /**
     * set function status to be displayed
     */
    fun setFunctionStatus(status: CharSequence?)

    /**
     * get function status color to be displayed
     */
    fun getFunctionStatusColor(): Int

    /**
     * set function status color to be displayed
     */
    fun setFunctionStatusColor(color: Int)

    /**
     * get description
     */
    fun getDescription(): String

    /**
     * set description
     */
    fun setDescription(description : String)
}
