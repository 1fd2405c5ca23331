/*
 * Callback set for one search-and-connect run. Every method has an empty default, so an
 * implementer overrides only the events it uses. Found devices, service lists, status per device,
 * the connect outcome and errors all arrive through it, and onDestroy marks the end.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.sdk.blelib.model.BleGattService;

import java.util.List;

/**
 * What a mesh search-and-connect flow hears: the devices found, the services of the connected
 * one, its status, result and errors, and its end. Each listener takes the events it needs.
 */
public interface BatchConnectListener {
    default void onDevicesFound(List<SigMeshSearchDeviceBean> devices) {
    }

    default void onServerFound(List<BleGattService> services) {
    }

    default void onServicesFound(List<BleGattService> services) {
    }

    default void onServicesDiscovered(List<BleGattService> services) {
    }

    default void onStatus(SearchDeviceBean device, String status) {
    }

    default void onConnectResult(SearchDeviceBean device, boolean success) {
    }

    default void onError(SearchDeviceBean device, String code, String msg) {
    }

    default void onDestroy() {
    }
}
