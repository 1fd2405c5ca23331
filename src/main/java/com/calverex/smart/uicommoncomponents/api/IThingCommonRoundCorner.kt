/*
 * Sets corner radii, one for all corners or four, optionally with a TypedValue unit.
 */
package com.calverex.smart.uicommoncomponents.api

interface IThingCommonRoundCorner {
    fun setCornerRadius(radius: Float)

    fun setCornerRadius(radius: Float, unit: Int)

    fun setCornerRadii(radii: FloatArray)

    /**
     * topLeft, topRight, bottomRight, bottomLeft
     */
    fun setCornerRadii(radii: FloatArray, unit: Int)
}
