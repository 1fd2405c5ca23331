/*
 * Declares the Bluetooth operations used during device activation. Capability support and
 * connecting take a DeviceBean, with the connect outcome going to an IbtConnectListener. Querying
 * bond state, creating a bond and removing a bond take a device id and report through result
 * callbacks.
 */
package com.calverex.smart.activator.core.kit.inter;

import com.calverex.smart.activator.core.kit.callback.IbtConnectListener;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingActivatorBtConfig {
    boolean isBTCapabilitySupport(DeviceBean homeDevice);

    void doBTConnect(DeviceBean homeBean, IbtConnectListener connectListner);

    void queryDeviceBtInfo(String deviceId, IThingResultCallback<BluetoothBondStateBean> callback);

    void creatBtBond(String deviceId, IResultCallback resultCallback);

    void removeBtBond(String deviceId, IResultCallback resultCallback);
}
