/*
 * Plain mutable holder of device data and two callbacks. Nothing is validated, so unset strings
 * stay null and unset numbers stay zero.
 */
package com.tuya.smart.android.ble.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

/** What ITuyaBleController.activator and preConnect are given about one device. */
public class BleControllerBean {
    public String uuid;
    public String address;
    public String mac;
    public int deviceType;
    public String deviceName;
    public String productId;
    public boolean isShare;
    public int flag;
    public long homeId;
    public String ssid;
    public String pwd;
    public String token;
    /** Activation timeout in ms (BleDeviceControllerImpl reads it as "timeout"). */
    public long timeout;

    /**
     * Both listeners stay null unless set, so the code that reads them must allow for null.
     */
    public OnBleActivatorListener onBleActivatorListener;
    public OnBleConnectListener onBleConnectListener;

    /** Result of activator. */
    public interface OnBleActivatorListener {
        void onConfigSuccess(DeviceBean deviceBean);

        void onError(int code, String msg, Object handler);
    }

    /** Result of preConnect. */
    public interface OnBleConnectListener {
        void onSuccess(Map<String, Object> map);

        void onFailure(int code, String msg, Object error);
    }
}
