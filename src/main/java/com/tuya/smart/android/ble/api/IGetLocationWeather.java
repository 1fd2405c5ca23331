/*
 * Answers synchronously: the weather at a longitude and latitude, for the codes given, comes back
 * as a map.
 */
package com.tuya.smart.android.ble.api;

import java.util.List;
import java.util.Map;

/** Old form of IGetCustomLocationWeather. */
public interface IGetLocationWeather {
    Map<String, Object> getLocationWeather(double lon, double lat, List<String> codes);
}
