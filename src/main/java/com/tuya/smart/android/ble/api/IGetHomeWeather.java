/*
 * Answers synchronously: the weather for a home id and a list of codes comes back as a map.
 */
package com.tuya.smart.android.ble.api;

import java.util.List;
import java.util.Map;

/** Old form of IGetCustomHomeWeather. */
public interface IGetHomeWeather {
    Map<String, Object> getHomeWeather(long homeId, List<String> codes);
}
