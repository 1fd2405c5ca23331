/*
 * Names weather condition kinds by string type; the companion object maps a string back to its
 * entry and exposes the subset made of temperature and wind speed.
 */
package com.calverex.smart.scene.model.constant

enum class WeatherType(val type: String) {
    WEATHER_TYPE_TEMP("temp"),
    WEATHER_TYPE_HUMIDITY("humidity"),
    WEATHER_TYPE_CONDITION("condition"),
    WEATHER_TYPE_PM("pm25"),
    WEATHER_TYPE_AQI("aqi"),
    WEATHER_TYPE_SUN("sunsetrise"),
    WEATHER_TYPE_WIND("windSpeed"),
    WEATHER_TYPE_SUN_TIMER("sunsetriseTimer");

    companion object {
        private val valueTypeArray: Array<WeatherType> = arrayOf(WEATHER_TYPE_TEMP, WEATHER_TYPE_WIND)

        @JvmStatic
        fun getByType(type: String?): WeatherType?{
            val types = WeatherType.entries
            // Linear scan by string equality, so a null or unmatched type falls through to null.
            for (each in types) {
                if (each.type == type) {
                    return each
                }
            }
            return null
        }

        fun getValueTypeArray(): Array<WeatherType> {
            // Returns the shared array itself, so any write to it is seen by all callers.
            return valueTypeArray
        }
    }
}
