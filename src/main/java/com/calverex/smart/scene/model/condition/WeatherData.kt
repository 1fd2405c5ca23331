/*
 * Immutable record of one weather entity and its condition data.
 */
package com.calverex.smart.scene.model.condition

import com.calverex.smart.scene.model.constant.DatapointType

/**
 * valueData and sceneCondition may be null; enumData is non-null but may be empty.
 */
data class WeatherData(
        val entityType: Int,
        val entitySubId: String,
        val icon: String,
        val datapointType: DatapointType,
        val entityName: String,
        val valueData: WeatherValueData?,
        val enumData: List<WeatherEnumData>,
        val sceneCondition: SceneCondition?
)
