package com.calverex.smart.scene.model.condition

/**
 * The range of a numeric weather condition (temperature, humidity, wind speed...): its bounds,
 * step and unit.
 */
data class WeatherValueData(
    val min: Int,
    val max: Int,
    val step: Int,
    val unit: String
)
