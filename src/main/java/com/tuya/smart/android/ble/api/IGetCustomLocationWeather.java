package com.tuya.smart.android.ble.api;

import java.util.List;
import java.util.Map;

/** Supplies the weather at a location for devices that ask for it (keys are weather codes). */
public interface IGetCustomLocationWeather {
    Map<String, Object> getLocationWeather(double lon, double lat, List<String> codes);
}
