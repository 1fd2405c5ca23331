package com.calverex.sdk.matter.api;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描结果回调
 */
public interface IBluetoothScanCallback {
    /**
     * 扫描结果
     *
     * @param callbackType 回调类型
     * @param result       扫描结果
     */
    void onScanSuccess(int callbackType, BluetoothDevice result);

    /**
     * 错误回调
     *
     * @param errorCode 错误码
     */
    void onScanFailed(int errorCode);
}
