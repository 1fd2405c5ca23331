/*
 * Network configuration contract. The startConfig overloads take a Wi-Fi SSID, password and token,
 * and optionally a context, an options map and listeners. stopConfig ends a session and onDestroy
 * releases it. Calls that take an ApHandlerBean resume Wi-Fi setup, fetch device logs and list
 * networks, and results come back through callbacks.
 */
package com.calverex.smart.config;

import android.content.Context;

import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.bean.DeviceLogBean;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.tuya.smart.interior.hardware.IDeviceActivatorConfigListener;
import com.calverex.smart.interior.hardware.IDeviceHardwareConfigListener;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

public interface IThingAPConfig {

    /**
     * Deprecated overload without a Context; every other startConfig overload takes a Context
     * first.
     */
    @Deprecated
    void startConfig(String ssid, String password, String token);

    void startConfig(Context mContext, String ssid, String password, String token);

    void startConfig(Context mContext, String ssid, String password, String token, IDeviceHardwareConfigListener listener);

    void startConfig(Context mContext, String ssid, String password, String token, IDeviceHardwareConfigListener listener,
                     IDeviceActivatorConfigListener listener2);

    /**
     * Widest overload, which adds an options map ahead of the hardware and activator listeners.
     */
    void startConfig(Context mContext, String ssid, String password, String token, Map<String, Object> options,
                     IDeviceHardwareConfigListener listener, IDeviceActivatorConfigListener listener2);

    void stopConfig();

    void reconnectTcp(IResultCallback callback);

    /**
     * Resumes Wi-Fi setup for the given handler and returns an int result directly rather than
     * through a callback.
     */
    int resumeAPConfigWifi(ApHandlerBean handler);

    void fetchDeviceLog(ApHandlerBean handler, IThingResultCallback<DeviceLogBean> resultCallback);

    void queryWifiList(ApHandlerBean handler, IThingResultCallback<List<WiFiInfoBean>> resultCallback);

    void ackUpdate(String devId);

    /**
     * call on detroy
     */
    void onDestroy();
}
