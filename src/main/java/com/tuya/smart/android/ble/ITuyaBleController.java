/*
 * Declares the operations a caller uses on single BLE devices, each addressed by its uuid string.
 * Results of activation and pre-connection come back through the listeners inside
 * BleControllerBean, while the channel calls take their own listener.
 */
package com.tuya.smart.android.ble;

import com.tuya.sdk.ble.core.protocol.api.OnBleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleControllerBean;
import com.tuya.smart.android.ble.api.BleControllerUpdateBean;
import com.tuya.smart.android.ble.api.OnBleMultiModeDevStatusListener;
import com.tuya.smart.android.ble.api.OnBleRevChannelListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;

import java.util.Map;

/** Activates, connects and talks to single BLE devices by their uuid. */
public interface ITuyaBleController {
    void activator(BleControllerBean bean);

    void disconnectDevice(String uuid);

    /**
     * Pairs with unregisterBleConnectStatusChange, which takes the same uuid and listener.
     */
    void registerBleConnectStatusChange(String uuid, OnBleConnectStatusListener listener);

    void preConnect(BleControllerBean bean);

    void unregisterBleConnectStatusChange(String uuid, OnBleConnectStatusListener listener);

    /**
     * Registered per uuid; it is removed with unregisterMultiModeDevStatusListener using the same
     * uuid and listener.
     */
    void registerMultiModeDevStatusListener(String uuid, OnBleMultiModeDevStatusListener listener);

    void unregisterMultiModeDevStatusListener(String uuid, OnBleMultiModeDevStatusListener listener);

    void stopActivator(String uuid);

    void updateControllerBean(String uuid, BleControllerUpdateBean bean);

    void sendChannel(String uuid, int channelType, Map<String, Object> map, OnBleSendChannelListener listener);

    void revChannel(String uuid, int channelType, Map<String, Object> map, OnBleRevChannelListener listener);

    boolean getDeviceSecurityFlag(String uuid);

    int getDeviceSecurityLevel(String uuid);
}
