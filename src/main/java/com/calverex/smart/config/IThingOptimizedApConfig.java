/*
 * Configuration contract with a single startConfig that takes a config map and an activator
 * listener. It adds device discovery, state query, connect and reset operations, and its
 * ApHandlerBean calls resume Wi-Fi setup, fetch logs and list networks through callbacks.
 */
package com.calverex.smart.config;

import android.content.Context;

import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.bean.DeviceLogBean;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.hardware.IApActivatorConfigListener;
import com.calverex.smart.interior.hardware.IThingApFindListener;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

public interface IThingOptimizedApConfig {

    void startConfig(Context context, String ssid, String password, String token, Map<String, Object> config, IApActivatorConfigListener listener);

    /**
     * call on detroy
     */
    void onDestroy();

    int resumeAPConfigWifi(ApHandlerBean apHandlerBean);

    /**
     * Discovery needs a Context, and results are reported to the find listener.
     */
    void findDevice(Context ctx, IThingApFindListener listener);

    /**
     * The device state is delivered to the callback as a String.
     */
    void queryDeviceState(ApHandlerBean apHandlerBean, IThingResultCallback<String> resultCallback);

    void connectDevice(IResultCallback callback);

    void resetDevice(IResultCallback callback);

    void stopConfig();

    void reconnectTcp(IResultCallback callback);

    void fetchDeviceLog(ApHandlerBean apHandlerBean, IThingResultCallback<DeviceLogBean> resultCallback);

    void queryWifiList(ApHandlerBean apHandlerBean, IThingResultCallback<List<WiFiInfoBean>> resultCallback);
}
