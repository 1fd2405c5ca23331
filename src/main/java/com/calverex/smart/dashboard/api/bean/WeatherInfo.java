package com.calverex.smart.dashboard.api.bean;

/**
 * The weather of the current family's place, as the dashboard's weather service hands it to its
 * observers.
 */
public class WeatherInfo {
}
