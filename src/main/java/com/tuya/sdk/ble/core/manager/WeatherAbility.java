/*
 * Process-wide singleton that fetches weather text for a device, either through an injected custom
 * provider or, when none is set, through a BleDeviceBusiness network request. Each fetch method
 * checks the device id and callback first, and if either is missing it only logs and returns, so
 * the callback is never invoked. The provider fields are read at call time, so setting or clearing
 * one affects only later calls, and passing null restores the network path.
 */
package com.tuya.sdk.ble.core.manager;

import android.text.TextUtils;

import com.tuya.sdk.bluetooth.BleDeviceBusiness;
import com.tuya.smart.android.ble.api.IGetCustomHomeWeather;
import com.tuya.smart.android.ble.api.IGetCustomLocationWeather;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * weather get ability
 */
public enum WeatherAbility {
    /**
     * The single enum constant holds the provider fields that all callers share.
     */
    INSTANCE;

    public static final String TAG = "WeatherAbility";

    /**
     * Optional overrides; while one is null, the matching fetch method falls back to the network.
     */
    public IGetCustomHomeWeather iGetHomeWeather;
    public IGetCustomLocationWeather iGetLocationWeather;

    /**
     * set custom location weather get listener
     *
     * @param iGetLocationWeather set custom location weather get listener
     */
    public void setLocationWeather(IGetCustomLocationWeather iGetLocationWeather) {
        this.iGetLocationWeather = iGetLocationWeather;
    }

    /**
     * set custom home weather get listener
     *
     * @param iGetHomeWeather set custom home weather get listener
     */
    public void setHomeWeather(IGetCustomHomeWeather iGetHomeWeather) {
        this.iGetHomeWeather = iGetHomeWeather;
    }

    /**
     * get current location weather
     *
     * @param devId    the device id
     * @param codes    the weather codes
     * @param callback result callback
     */
    public void getCurrentLocationWeathers(String devId, String codes, final IThingResultCallback<String> callback) {
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "[getWeatherByLocation] the devId is empty");
            return;
        }
        if (null == callback) {
            L.e(TAG, "[getWeatherByLocation] callback is null");
            return;
        }
        // The custom provider gets the caller's callback directly, so it alone decides when and
        // how the result is reported; codes are forwarded unchecked.
        if (null != iGetLocationWeather) {
            L.i(TAG, "[getCurrentLocationWeathers] get weather from Business layer");
            iGetLocationWeather.getLocationWeather(devId, codes, callback);
        } else {
            // A new business object is created for each request; its listener adapts the network
            // result to the caller's callback.
            BleDeviceBusiness bleDeviceBusiness = new BleDeviceBusiness();
            bleDeviceBusiness.getWeatherByCodes(devId, codes, new Business.ResultListener<String>() {
                // Failure forwards the error code and message from the business response, not the
                // errorMsg argument, which is only logged.
                @Override
                public void onFailure(BusinessResponse businessResponse, String data, String errorMsg) {
                    L.e(TAG, "[getCurrentLocationWeathers] getCurrentLocationWeathers error, api:" + errorMsg + ",ErrorMsg:" + businessResponse.getErrorMsg());
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                // On success the raw response string is passed through unparsed.
                @Override
                public void onSuccess(BusinessResponse businessResponse, String data, String errorMsg) {
                    L.d(TAG, "[getCurrentLocationWeathers] bizResult:" + data);
                    callback.onSuccess(data);
                }
            });
        }
    }

    /**
     * get home weather
     *
     * @param devId    the device id
     * @param codes    the weather codes
     * @param callback result callback
     */
    public void getWeatherByHome(String devId, String codes, final IThingResultCallback<String> callback) {
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "[getWeatherByHome] the devId is empty");
            return;
        }
        if (null == callback) {
            L.e(TAG, "[getWeatherByHome] callback is null");
            return;
        }

        // Same routing as the location variant, but the default path calls getWeathers instead of
        // getWeatherByCodes.
        if (null != iGetHomeWeather) {
            L.i(TAG, "[getWeatherByHome] get weather from Business layer");
            iGetHomeWeather.getHomeWeather(devId, codes, callback);
        } else {
            BleDeviceBusiness bleDeviceBusiness = new BleDeviceBusiness();
            bleDeviceBusiness.getWeathers(devId, codes, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, String data, String errorMsg) {
                    L.e(TAG, "[getWeatherByHome] getActivatorLocationWeathers error, api:" + errorMsg + ",ErrorMsg:" + businessResponse.getErrorMsg());
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, String data, String errorMsg) {
                    L.d(TAG, "[getWeatherByHome] bizResult:" + data);
                    callback.onSuccess(data);
                }
            });
        }
    }
}
