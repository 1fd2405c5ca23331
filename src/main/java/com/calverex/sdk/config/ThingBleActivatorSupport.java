package com.calverex.sdk.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.blelib.connect.response.BleConnectResponse;
import com.calverex.sdk.blelib.model.BleGattProfile;
import com.calverex.smart.android.ble.api.ConfigErrorBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.blelib.BluetoothClient;
import com.tuya.sdk.blelib.Constants;

import com.calverex.smart.android.ble.api.ActivateBLEDeviceListener;
import com.calverex.smart.android.ble.bean.BatchBeaconActivatorBean;
import com.calverex.smart.home.sdk.api.IActivator;
import com.calverex.smart.sdk.api.IBleActivator;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IMultiModeActivator;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.ResumeActivatorBean;

/**
 * The activators of devices found over Bluetooth LE (IThingDeviceActivatorPlugin.getActivator()).
 * A single BLE device is paired by reaching it over the air and binding it in the cloud
 * (startActivator with a BleActivatorBean). The devices' BLE protocol here has no command to hand
 * them a Wi-Fi network or to pair beacons and Zigbee sub-devices (TuyaBleManager answers
 * NOT_SUPPORTED_BY_DEVICE_PROTOCOL to a config): those runs fail at once with that code (205800)
 * on the main thread, and there is no such run to stop or resume.
 */
public class ThingBleActivatorSupport implements IActivator, IMultiModeActivator, IBleActivator {
    public static final int CODE_UNSUPPORTED = 205800;
    public static final String MSG_UNSUPPORTED = "NOT_SUPPORTED_BY_DEVICE_PROTOCOL";

    public static final int CODE_PARAM = 205900;
    public static final int CODE_CONNECT_FAILED = 205901;
    public static final int CODE_NOT_THING_DEVICE = 205902;
    public static final int CODE_BIND_FAILED = 205903;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothClient bluetoothClient;

    @Override
    public IMultiModeActivator newMultiModeActivator() {
        return this;
    }

    @Override
    public IBleActivator newBleActivator() {
        return this;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    @Override
    public void startActivator(MultiModeActivatorBean bean, final IMultiModeActivatorListener listener) {
        if (listener != null) {
            post(() -> listener.onFailure(CODE_UNSUPPORTED, MSG_UNSUPPORTED, null));
        }
    }

    @Override
    public void startBleActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        startActivator(bean, listener);
    }

    @Override
    public boolean resumeActivator(ResumeActivatorBean bean) {
        return false;
    }

    @Override
    public void changeZigBeeSubToOldModel(MultiModeActivatorBean bean, final IResultCallback callback) {
        if (callback != null) {
            post(() -> callback.onError(String.valueOf(CODE_UNSUPPORTED), MSG_UNSUPPORTED));
        }
    }

    /**
     * Pairs a single BLE device: links to it at its address and checks that it offers the SDK's
     * service (TuyaBleManager.SERVICE), drops the link, then binds it (uuid, product) to the home
     * in the cloud; the listener gets the cloud's device bean. A device that cannot be reached
     * fails with CODE_CONNECT_FAILED, one without the service with CODE_NOT_THING_DEVICE, a refusal
     * of the cloud with CODE_BIND_FAILED and the cloud's error as the handle.
     */
    @Override
    public void startActivator(final BleActivatorBean bean, final IBleActivatorListener listener) {
        if (bean == null || TextUtils.isEmpty(bean.getAddress()) || TextUtils.isEmpty(bean.getUuid())) {
            if (listener != null) {
                post(() -> listener.onFailure(CODE_PARAM, "address and uuid are required", null));
            }
            return;
        }
        final BluetoothClient client = client();
        client.connect(bean.getAddress(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                if (code != Constants.REQUEST_SUCCESS) {
                    if (listener != null) {
                        listener.onFailure(CODE_CONNECT_FAILED, "DEVICE_CONNECT_FAILED", null);
                    }
                    return;
                }
                boolean thingDevice = profile != null
                        && profile.containsCharacter(TuyaBleManager.SERVICE, TuyaBleManager.WRITE_CHAR);
                client.disconnect(bean.getAddress());
                if (!thingDevice) {
                    if (listener != null) {
                        listener.onFailure(CODE_NOT_THING_DEVICE, "DEVICE_NOT_SUPPORTED", null);
                    }
                    return;
                }
                bind(bean, listener);
            }
        });
    }

    private void bind(BleActivatorBean bean, final IBleActivatorListener listener) {
        new ActivatorBusiness().bindBleDevice(bean.getHomeId(), bean.getUuid(), bean.getProductId(), bean.getMac(),
                new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                        if (listener != null) {
                            ConfigErrorBean error = new ConfigErrorBean();
                            error.errorCode = bizResponse == null ? null : bizResponse.getErrorCode();
                            error.errorMsg = bizResponse == null ? null : bizResponse.getErrorMsg();
                            listener.onFailure(CODE_BIND_FAILED, error.errorMsg, error);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                        if (listener != null) {
                            listener.onSuccess(JSON.toJavaObject(result, DeviceBean.class));
                        }
                    }
                });
    }

    private BluetoothClient client() {
        synchronized (this) {
            if (bluetoothClient == null) {
                bluetoothClient = new BluetoothClient(ThingBaseSdk.getApplication());
            }
            return bluetoothClient;
        }
    }

    @Override
    public void startBeaconActivator(final BatchBeaconActivatorBean bean, final ActivateBLEDeviceListener listener) {
        if (listener == null) {
            return;
        }
        post(() -> {
            if (bean != null && bean.getScanDeviceList() != null) {
                for (com.calverex.smart.android.ble.api.ScanDeviceBean device : bean.getScanDeviceList()) {
                    listener.onActivateFail(device.getUuid(), String.valueOf(CODE_UNSUPPORTED), MSG_UNSUPPORTED);
                }
            }
            listener.onFinish();
        });
    }

    @Override
    public void stopActivator(String uuid) {
    }
}
