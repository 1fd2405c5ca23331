/*
 * Process-wide singleton that drives Bluetooth pairing for a device by delegating to the BLE
 * manager and BLE operator of ThingActivatorDeviceCoreKit.INSTANCE. doBTConnect checks the device
 * bean, its capability and its devId, then asks for the device's bond state, and only when that
 * state carries a MAC and is not yet paired calls creatBtBond with that MAC. Outcomes reach the
 * caller through the IbtConnectListener, as error or success; each local check failure ends with
 * one error call and a return.
 */
package com.calverex.smart.activator.core.kit;

import android.text.TextUtils;

import com.calverex.smart.activator.core.kit.callback.IbtConnectListener;
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit;
import com.calverex.smart.activator.core.kit.inter.IThingActivatorBtConfig;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * bt device activator util
 */
public class ThingActivatorBtConfig implements IThingActivatorBtConfig {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ThingActivatorBtConfig mInstance;
    /**
     * Code sent with every failure that doBTConnect detects itself; failures from the bond state
     * query or from bonding pass their own codes through instead.
     */
    private String btErrorCode = "04010402";

    public static ThingActivatorBtConfig getInstance() {
        if (mInstance == null) {
            synchronized (ThingActivatorBtConfig.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (mInstance == null) {
                    mInstance = new ThingActivatorBtConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * query device bt information
     */
    @Override
    public void queryDeviceBtInfo(String devid, IThingResultCallback<BluetoothBondStateBean> bluetoothBondStateResponse) {
        ThingActivatorDeviceCoreKit.INSTANCE.getBleManager().getBluetoothState(devid, bluetoothBondStateResponse);
    }

    /**
     * do bt pair
     */
    @Override
    public void creatBtBond(final String mac, final IResultCallback iResultCallback) {
        ThingActivatorDeviceCoreKit.INSTANCE.getBleOperator().createBond(mac, iResultCallback);

    }

    /**
     * remove bt pair
     */
    @Override
    public void removeBtBond(final String mac, final IResultCallback bluetoothRemoveBondResponse) {
        ThingActivatorDeviceCoreKit.INSTANCE.getBleOperator().removeBond(mac, bluetoothRemoveBondResponse);
    }

    @Override
    public boolean isBTCapabilitySupport(DeviceBean deviceBean) {
        if (deviceBean == null) return false;
        DeviceBizPropBean bean = deviceBean.getDeviceBizPropBean();
        if (bean == null) return false;
        // Passes the device's Bluetooth capability value and the fixed argument 6 to ThingBleUtil;
        // a null bean or null business properties give false before that.
        return ThingBleUtil.parseBleDeviceCapability(bean.getBluetoothCapability(), 6);
    }

    /**
     * bt connect and pair
     */
    @Override
    public void doBTConnect(final DeviceBean deviceBean, final IbtConnectListener ibtConnectListener) {

        if (deviceBean == null) {
            ibtConnectListener.error(btErrorCode, "doBTConnect deviceBean null");
            return;
        }


        // Exceptions thrown while reading the capability are caught and reported as an error
        // carrying the exception text, so they do not escape doBTConnect.
        try {

            if (!isBTCapabilitySupport(deviceBean)) {
                ibtConnectListener.error(btErrorCode, "isBTCApabilitySupport false");
                return;
            }
        } catch (Exception e) {
            ibtConnectListener.error(btErrorCode, "isBTCApabilitySupport exception" + e.toString());
            return;
        }


        if (TextUtils.isEmpty(deviceBean.devId)) {
            ibtConnectListener.error(btErrorCode, "devicebean devid null");
            return;
        }

        // All later steps run only inside this callback, once the bond state result is delivered.
        queryDeviceBtInfo(deviceBean.devId, new IThingResultCallback<BluetoothBondStateBean>() {
            @Override
            public void onSuccess(BluetoothBondStateBean result) {
                if (result == null) {
                    ibtConnectListener.error(btErrorCode, "Bt info error bean null");
                    return;
                }

                if (TextUtils.isEmpty(result.mac)) {
                    ibtConnectListener.error(btErrorCode, "Bt info error bean null");
                    return;
                }

                // An already paired device is reported as an error, so a repeated call never
                // reports success.
                if (result.pair) {
                    ibtConnectListener.error(btErrorCode, "Bt is already pair");
                    return;
                }

                // Bond error codes and messages are forwarded unchanged to the listener.
                creatBtBond(result.mac, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ibtConnectListener.error(code, error);
                    }

                    @Override
                    public void onSuccess() {
                        ibtConnectListener.success();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ibtConnectListener.error(errorCode, errorMessage);
            }
        });
    }
}
