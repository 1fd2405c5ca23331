/*
 * Abstract weather data service where callers register and remove observers of WeatherInfo, then
 * request a refresh either from a home JSON object alone or with explicit latitude and longitude.
 */
package com.calverex.smart.dashboard.api;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.dashboard.api.bean.WeatherInfo;

public abstract class AbsWeatherDataService extends MicroService {
    public abstract void addObserver(Observer<WeatherInfo> observer);

    public abstract void removeObserver(Observer<WeatherInfo> observer);

    public abstract void refreshWeather(JSONObject homesBeans);

    public abstract void refreshWeather(Double latitude, Double longitude, JSONObject homesBeans);
}
