package com.tuya.smart.android.ble.api;

import java.util.List;
import java.util.Map;

/** Supplies the weather of the home for devices that ask for it (keys are weather codes). */
public interface IGetCustomHomeWeather {
    Map<String, Object> getHomeWeather(long homeId, List<String> codes);
}
