/*
 * Keeps one eagerly built BluetoothClient behind a static instance, so the application context
 * must be available before this class is first used; disconnects and raw scans go through that one
 * client.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.blelib.BluetoothClient;

/**
 * 蓝牙服务
 */
public class BluetoothClientHolder {

    public static final BluetoothClientHolder INSTANCE = new BluetoothClientHolder();

    public static BluetoothClientHolder getInstance() {
        return INSTANCE;
    }

    public BluetoothClient client;

    public BluetoothClientHolder() {
        client = new BluetoothClient(AppContextHolder.getApplication());
    }


    /**
     * 断开设备连接
     */
    public void disconnectDevice(String address){
        client.disconnect(address);
    }

    public BluetoothClient getClient() {
        return client;
    }


}
