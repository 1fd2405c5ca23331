package com.calverex.smart.uibizcomponents.home.weather.constant

/**
 * Weather condition values; IThingHomeWeather.setWeatherInfo takes its mark as a String, not as
 * this type.
 */
enum class WeatherMark {
    SUNNY,
    CLEAR,
    CLOUD,
    RAINY,
    SNOW, FOG, NONE
}
