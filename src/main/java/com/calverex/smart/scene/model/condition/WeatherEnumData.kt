/*
 * Immutable record of one weather enum option.
 */
package com.calverex.smart.scene.model.condition

/**
 * sunTimer is null unless passed.
 */
data class WeatherEnumData(
        val weatherSubType: String,
        val weatherName: String,
        val sunTimer: Int? = null,
        val checked: Boolean
)
