/*
 * Two light data points that a scene action can target.
 */
package com.calverex.smart.scene.model.constant

/**
 * The light data point an action sets: white light or colour light.
 */
enum class LightType {
    LIGHT_TYPE_WHITE,
    LIGHT_TYPE_COLOUR
}
