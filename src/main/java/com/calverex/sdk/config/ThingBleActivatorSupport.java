/*
 * A single instance serves every activator role: both new* factories return this, so the
 * multi-mode, BLE and beacon entry points share the runs map and the lazily built BluetoothClient.
 * Multi-mode pairing hands each request to a MultiModeActivatorRun stored by uuid; a newer request
 * for the same uuid stops the older run, and a run that ends removes only itself. Single BLE
 * pairing connects, checks the GATT profile, disconnects and then binds in the cloud. The
 * unsupported entry points answer through the main handler, so callers never get the result before
 * their call returns.
 */
package com.calverex.sdk.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.blelib.connect.response.BleConnectResponse;
import com.calverex.sdk.blelib.model.BleGattProfile;
import com.calverex.sdk.home.ThingHome;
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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The activators of devices found over Bluetooth LE (IThingDeviceActivatorPlugin.getActivator()).
 * A single BLE device is paired by reaching it over the air and binding it in the cloud
 * (startActivator with a BleActivatorBean). A multi-mode (BLE + Wi-Fi) device, e.g. a gateway, is
 * handed the network and the pairing token over the secure protocol and comes online in the cloud
 * (startActivator with a MultiModeActivatorBean: MultiModeActivatorRun); stopActivator ends its
 * run. The devices' BLE protocol here has no command to pair beacons and Zigbee sub-devices
 * (TuyaBleManager answers NOT_SUPPORTED_BY_DEVICE_PROTOCOL to a config): those runs fail at once
 * with that code (205800) on the main thread, and there is no such run to resume.
 */
public class ThingBleActivatorSupport implements IActivator, IMultiModeActivator, IBleActivator {
    /**
     * Code and message for requests this BLE protocol cannot carry; the beacon and Zigbee
     * callbacks take the code as a string.
     */
    public static final int CODE_UNSUPPORTED = 205800;
    public static final String MSG_UNSUPPORTED = "NOT_SUPPORTED_BY_DEVICE_PROTOCOL";

    /**
     * Codes raised here, as opposed to the link and device codes passed through: bad arguments, no
     * connection, a device without the expected service, and a bind the cloud refused.
     */
    public static final int CODE_PARAM = 205900;
    public static final int CODE_CONNECT_FAILED = 205901;
    public static final int CODE_NOT_THING_DEVICE = 205902;
    public static final int CODE_BIND_FAILED = 205903;

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Built on first use by client() and kept for the life of this object.
     */
    private BluetoothClient bluetoothClient;
    /** The multi-mode runs going on, by device uuid. */
    private final Map<String, MultiModeActivatorRun> runs = new ConcurrentHashMap<>();

    /**
     * Both factories return this instance, so every activator shares the same runs map and BLE
     * client.
     */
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
    public void startActivator(final MultiModeActivatorBean bean, final IMultiModeActivatorListener listener) {
        // A null bean cannot form a run, so the failure is posted without one; with no listener
        // nothing happens at all.
        if (bean == null) {
            if (listener != null) {
                post(() -> listener.onFailure(CODE_PARAM, "the activator bean is required", null));
            }
            return;
        }
        final String uuid = bean.uuid;
        // The one-slot array lets the onEnd lambda refer to the run it belongs to, which does not
        // exist yet when the lambda is built.
        final MultiModeActivatorRun[] self = new MultiModeActivatorRun[1];
        MultiModeActivatorRun run = new MultiModeActivatorRun(bean, listener, () -> {
            if (uuid != null) {
                // The two-argument remove deletes the entry only while it still maps to this run,
                // so an old run that ends after being replaced leaves its successor in place.
                runs.remove(uuid, self[0]);
            }
        });
        self[0] = run;
        // A run with a null uuid is never stored, so stopActivator cannot reach it; start() still
        // runs and fails its own parameter check.
        if (uuid != null) {
            // The new run is stored before the old one is stopped; old.stop() calls the old run's
            // onEnd, whose conditional remove keeps the new entry.
            MultiModeActivatorRun old = runs.put(uuid, run);
            if (old != null) {
                old.stop();
            }
        }
        run.start();
    }

    /** BLE-only activation of a multi-mode device: this BLE protocol has no such command. */
    @Override
    public void startBleActivator(MultiModeActivatorBean bean, final IMultiModeActivatorListener listener) {
        if (listener != null) {
            post(() -> listener.onFailure(CODE_UNSUPPORTED, MSG_UNSUPPORTED, null));
        }
    }

    /**
     * No resumable run is kept here, so resuming always reports false.
     */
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
        // Checked before any radio work; a missing bean, address or uuid fails through the main
        // handler.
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
                // Any code other than success counts as unreachable; this listener is called from
                // within the connect callback, not posted.
                if (code != Constants.REQUEST_SUCCESS) {
                    if (listener != null) {
                        listener.onFailure(CODE_CONNECT_FAILED, "DEVICE_CONNECT_FAILED", null);
                    }
                    return;
                }
                // The device counts as supported only when the profile has both the service and
                // its write characteristic; a null profile fails the test.
                boolean thingDevice = profile != null
                        && profile.containsCharacter(TuyaBleManager.SERVICE, TuyaBleManager.WRITE_CHAR);
                // The link is dropped before either outcome, since binding needs only the cloud.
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
        // a BLE device's address is its MAC
        String mac = TextUtils.isEmpty(bean.getMac()) ? bean.getAddress() : bean.getMac();
        // Binds by home, uuid, product and MAC; the answer is both sent to the home's listeners
        // and converted into the listener's DeviceBean.
        new ActivatorBusiness().bindBleDevice(bean.getHomeId(), bean.getUuid(), bean.getProductId(), mac,
                new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                        if (listener != null) {
                            // The cloud's code and message travel in a ConfigErrorBean passed as
                            // the handle; both are null when no response object came back.
                            ConfigErrorBean error = new ConfigErrorBean();
                            error.errorCode = bizResponse == null ? null : bizResponse.getErrorCode();
                            error.errorMsg = bizResponse == null ? null : bizResponse.getErrorMsg();
                            listener.onFailure(CODE_BIND_FAILED, error.errorMsg, error);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                        // Home listeners are told before this listener, with the same raw JSON.
                        ThingHome.dispatchDeviceAdded(result);
                        if (listener != null) {
                            listener.onSuccess(JSON.toJavaObject(result, DeviceBean.class));
                        }
                    }
                });
    }

    private BluetoothClient client() {
        // Locked so that two pairings starting at the same time build only one client.
        synchronized (this) {
            if (bluetoothClient == null) {
                bluetoothClient = new BluetoothClient(ThingBaseSdk.getApplication());
            }
            return bluetoothClient;
        }
    }

    @Override
    public void startBeaconActivator(final BatchBeaconActivatorBean bean, final ActivateBLEDeviceListener listener) {
        // With no listener there is nobody to tell, so nothing is posted.
        if (listener == null) {
            return;
        }
        post(() -> {
            // Each scanned device gets its own failure, then onFinish runs once, even for a null
            // bean or an empty list.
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
        // Only multi-mode runs are tracked; a BLE-only pairing or an unknown uuid is left as it
        // is.
        MultiModeActivatorRun run = uuid == null ? null : runs.get(uuid);
        if (run != null) {
            // stop() ends the run without a listener callback, and its onEnd removes it from runs.
            run.stop();
        }
    }
}
