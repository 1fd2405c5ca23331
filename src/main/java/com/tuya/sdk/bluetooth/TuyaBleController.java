/*
 * Routes BLE device requests, keyed by uuid, to per-device controllers obtained from the
 * ControllerManager singleton. Most device methods look the controller up, return with only a log
 * when none is found, and then act according to the controller's runtime type. Activation is
 * delayed by 2000 ms on the main looper while ControllerManager reports disconnects. Results reach
 * callers through adapter listeners that forward to the caller's listeners. Multi-mode status
 * listeners are wrapped in proxies that are cached in a map, so the same proxy can be found again
 * when the caller unregisters.
 */
package com.tuya.sdk.bluetooth;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.sdk.ble.core.GattCode;
import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.calverex.sdk.ble.core.manager.DeviceScanCache;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.protocol.api.OnBleConnectStatusListener;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.smart.android.ble.ITuyaBleController;
import com.tuya.smart.android.ble.api.BleControllerBean;
import com.tuya.smart.android.ble.api.BleControllerUpdateBean;
import com.tuya.smart.android.ble.api.OnBleMultiModeDevStatusListener;
import com.tuya.smart.android.ble.api.OnBleRevChannelListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Facade that looks up the per-device controller by uuid and forwards calls; most operations only
 * act on BleDeviceControllerImpl and otherwise just log "not support".
 */
public class TuyaBleController implements ITuyaBleController {
    /**
     * Keys of the params map that startActivator fills from the BleControllerBean; null bean
     * fields are stored as null values, which HashMap accepts.
     */
    public static final String PARAM_SSID = "ssid";
    public static final String PARAM_MAC = "mac";
    public static final String PARAM_TIMEOUT = "timeout";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_PWD = "password";

    public static final String TAG = "tyble_TuyaBleController";

    /**
     * Keyed by the caller listener's hashCode rather than its identity, so two listeners whose
     * hashCode values are equal share one cached proxy.
     */
    public final Map<Integer, OnMultiModeDevStatusListener> multiModeDevStatusListenerMap =
            new ConcurrentHashMap<>();

    /**
     * Returns the instance created when InstanceHolder is first initialized, which the JVM does
     * once, on first access.
     */
    public static TuyaBleController getInstance() {
        return InstanceHolder.getInstance();
    }


    @Override
    public void activator(BleControllerBean bean) {
        // Without both permissions the method returns with only a log, and the caller's
        // onBleActivatorListener is never called.
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(),
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT)) {
            L.i(TAG, "activator no bluetooth permission");
            return;
        }
        // Example: a count of 1 schedules startActivator 2000 ms later on the main thread; a count
        // of 0 runs it at once on the calling thread.
        int disconnectCount = ControllerManager.getInstance().getDisconnectCount();
        L.i(TAG, "activator: disconnect count = " + disconnectCount);
        if (disconnectCount > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivator(bean);
                }
            }, 2000);
        } else {
            startActivator(bean);
        }
    }

    /**
     * Picks the activation path by controller type: BleDeviceControllerImpl and
     * ControllerLikeDelegate use a ControllerBean, BeaconConfigController needs a scanned device
     * entry, and any other type goes through setInfo and connectOrRegisterDevice.
     */
    private void startActivator(BleControllerBean bean) {
        // Lookup uses both uuid and deviceType; a null result returns without notifying the
        // caller's listener.
        BleDeviceApi mBleController = ControllerManager.getInstance().getController(bean.uuid, bean.deviceType);
        if (mBleController == null) {
            L.d(TAG, "[activator] controller is null.");
            return;
        }
        // One object is registered as both activator and config listener. Each path clears
        // bean.onBleActivatorListener after delivering, so the caller gets at most one result per
        // activation, and any later success or error is dropped.
        BleActivatorListener listener = new BleActivatorListener() {
            @Override
            public void onError(String deviceHexAddr, String uuid, String productId, boolean success, int code, String msg, Object handler) {
                if (bean.onBleActivatorListener != null) {
                    bean.onBleActivatorListener.onError(code, msg, handler);

                    bean.onBleActivatorListener = null;
                }
            }

            @Override
            public void onConnectStatusChanged(String deviceHexAddr, String uuid) {

            }

            @Override
            public void onError(String deviceHexAddr, String uuid, String productId, boolean success) {
                if (bean.onBleActivatorListener != null) {
                    // The overload without a code reports 208, with its message taken from
                    // GattCode.getCodeMsg.
                    bean.onBleActivatorListener.onError(208, GattCode.getCodeMsg(208), null);

                    bean.onBleActivatorListener = null;
                }
            }

            @Override
            public void onConfigSuccess(String devId, DeviceBean deviceBean) {
                if (bean.onBleActivatorListener != null) {
                    bean.onBleActivatorListener.onConfigSuccess(deviceBean);
                    bean.onBleActivatorListener = null;
                }
            }
        };
        mBleController.registerBleActivatorListener(listener);

        mBleController.registerBleConfigListener(listener);
        Map<String, Object> bleDeviceParams = new HashMap<>();
        bleDeviceParams.put(PARAM_SSID, bean.ssid);
        bleDeviceParams.put(PARAM_PWD, bean.pwd);
        bleDeviceParams.put(PARAM_TOKEN, bean.token);
        bleDeviceParams.put(PARAM_MAC, bean.mac);
        bleDeviceParams.put(PARAM_TIMEOUT, bean.timeout);
        // A homeId of 0 or less is not passed on to the BLE manager.
        if (bean.homeId > 0) {
            TuyaBleManager.INSTANCE.setGId(bean.homeId);
        }
        if (mBleController instanceof BleDeviceControllerImpl ||
                mBleController instanceof ControllerLikeDelegate) {
            // Only this path passes the params map and flag inside the ControllerBean; preConnect
            // builds one without them.
            mBleController.setControllerBean(new ControllerBean.Builder()
                    .address(bean.address)
                    .deviceType(bean.deviceType)
                    .devName(bean.deviceName)
                    .isShare(bean.isShare)
                    .directly(false)
                    .isForce(false)
                    .uuid(bean.uuid)
                    .productId(bean.productId)
                    .params(bleDeviceParams)
                    .flag(bean.flag)
                    .build()
            );
            mBleController.activator();
        } else if (mBleController instanceof BeaconConfigController) {
            BLEScanDevBean bleScanDevBean = null;
            //从扫描列表拿到扫描实体
            synchronized (DeviceScanCache.INSTANCE.mUnbindDeviceList) {
                for (BLEScanDevBean device : DeviceScanCache.INSTANCE.mUnbindDeviceList) {
                    if (TextUtils.equals(bean.uuid, device.devUuId)) {
                        bleScanDevBean = device;
                        break;
                    }
                }
            }
            if (bleScanDevBean != null) {
                ((BeaconConfigController) mBleController).
                        prepareActivateParams(bean.homeId, bleScanDevBean, null);
                mBleController.activator();
            } else {
                // No scanned entry for the uuid ends the attempt with error 120, delivered once.
                if (bean.onBleActivatorListener != null) {
                    bean.onBleActivatorListener.onError(120, GattCode.getCodeMsg(120), null);
                    bean.onBleActivatorListener = null;
                }
            }
        } else {
            // The arguments are positional, so the order of the false flags and nulls must match
            // setInfo's parameter list.
            mBleController.setInfo(false, false, bean.address, bean.deviceType, null,
                    null, bean.uuid, bean.productId, bean.deviceName, false, bean.isShare, bleDeviceParams);

            mBleController.connectOrRegisterDevice();
        }
    }

    @Override
    public void disconnectDevice(String uuid) {
        // Unlike activator, only BLUETOOTH_CONNECT is checked here.
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(),
                Manifest.permission.BLUETOOTH_CONNECT)) {
            L.i(TAG, "disconnectDevice no connect permission");
            return;
        }
        BleDeviceApi mBleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (mBleController == null) {
            L.d(TAG, "[disconnectDevice] controller is null.");
            return;
        }
        // Only BleDeviceControllerImpl is disconnected; any other type is left connected and the
        // call only logs.
        if (mBleController instanceof BleDeviceControllerImpl) {
            mBleController.disconnectDevice();
        } else {
            L.e(TAG, "[disconnectDevice] not support.");
        }
    }


    @Override
    public void registerBleConnectStatusChange(String uuid, OnBleConnectStatusListener listener) {
        BleDeviceApi mBleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (mBleController == null) {
            L.d(TAG, "[disconnectDevice] controller is null.");
            return;
        }
        // The caller's listener is added only to a BleDeviceControllerImpl; for other types it is
        // never registered.
        if (mBleController instanceof BleDeviceControllerImpl) {
            ((BleDeviceControllerImpl) mBleController).addConnectStatusListener(listener);
        } else {
            L.e(TAG, "[disconnectDevice] not support.");
        }
    }

    @Override
    public void preConnect(BleControllerBean bean) {
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(),
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT)) {
            L.i(TAG, "activator no scan connect permission");
            return;
        }
        // The count is read but not used; preConnect never waits on disconnects the way activator
        // does.
        ControllerManager.getInstance().getDisconnectCount();

        BleDeviceApi mBleController = ControllerManager.getInstance().getController(bean.uuid, bean.deviceType);
        if (mBleController == null) {
            L.d(TAG, "[preConnect] controller is null.");
            return;
        }
        if (mBleController instanceof BleDeviceControllerImpl) {
            if (bean.homeId > 0) {
                TuyaBleManager.INSTANCE.setGId(bean.homeId);
            }

            mBleController.setControllerBean(new ControllerBean.Builder()
                    .address(bean.address)
                    .deviceType(bean.deviceType)
                    .devName(bean.deviceName)
                    .isShare(bean.isShare)
                    .directly(false)
                    .isForce(false)
                    .uuid(bean.uuid)
                    .productId(bean.productId)
                    .build()
            );

            // The wrapper unregisters itself before forwarding the first success or failure, so
            // the caller's listener gets one result per preConnect call.
            if (bean.onBleConnectListener != null) {
                mBleController.registerOnPreConnectListener(new PreConnectListener() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        mBleController.unregisterOnPreConnectListener(this);
                        bean.onBleConnectListener.onSuccess(map);
                    }

                    @Override
                    public void onFailure(int i, String s, Object o) {
                        mBleController.unregisterOnPreConnectListener(this);
                        bean.onBleConnectListener.onFailure(i, s, o);
                    }
                });
            }

            // Runs after the listener is registered, so a result produced during the call still
            // reaches the caller.
            mBleController.preConnect();
        } else {
            L.e(TAG, "[preConnect] deviceType not support.");
            if (bean.onBleConnectListener != null) {
                // Types other than BleDeviceControllerImpl fail immediately with 205201.
                bean.onBleConnectListener.onFailure(205201, "FUNCTION_NOT_SUPPORT", null);
            }
        }

    }

    @Override
    public void unregisterBleConnectStatusChange(String uuid, OnBleConnectStatusListener listener) {
        BleDeviceApi mBleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (mBleController == null) {
            L.i(TAG, "[disconnectDevice] controller is null.");
            return;
        }
        // Removal only happens for BleDeviceControllerImpl, which matches where
        // registerBleConnectStatusChange adds listeners.
        if (mBleController instanceof BleDeviceControllerImpl) {
            ((BleDeviceControllerImpl) mBleController).removeConnectStatusListener(listener);
        } else {
            L.e(TAG, "[disconnectDevice] not support.");
        }
    }

    @Override
    public void registerMultiModeDevStatusListener(String uuid, OnBleMultiModeDevStatusListener listener) {
        // A null listener is ignored before any controller lookup.
        if (listener == null) {
            return;
        }

        BleDeviceApi mBleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (mBleController == null) {
            L.d(TAG, "[registerMultiModeDevStatusListener] controller is null.");
            return;
        }
        if (mBleController instanceof BleDeviceControllerImpl) {
            // Registering the same listener again reuses its cached proxy, so the controller
            // receives the same proxy object each time.
            OnMultiModeDevStatusListener proxy = multiModeDevStatusListenerMap.get(listener.hashCode());
            if (proxy == null) {
                proxy = new OnMultiModeDevStatusListener() {
                    @Override
                    public void onActivatorStatusChanged(DeviceActivatorStatus status) {
                        // The proxy turns the DeviceActivatorStatus into its typeValue before
                        // handing it to the caller.
                        listener.onActivatorStatusChanged(status.typeValue);
                    }
                };

                multiModeDevStatusListenerMap.put(listener.hashCode(), proxy);
            }

            mBleController.registerOnMultiModeDevStatusListener(proxy);
        } else {
            L.e(TAG, "[registerMultiModeDevStatusListener] not support.");
        }
    }

    @Override
    public void unregisterMultiModeDevStatusListener(String uuid, OnBleMultiModeDevStatusListener listener) {
        if (listener == null) {
            return;
        }
        BleDeviceApi mBleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (mBleController == null) {
            L.d(TAG, "[unregisterMultiModeDevStatusListener] controller is null.");
            return;
        }
        if (mBleController instanceof BleDeviceControllerImpl) {
            // The proxy is removed from the cache even if the controller keeps it; when none was
            // cached, remove returns null and that null is what gets passed on.
            OnMultiModeDevStatusListener proxy = multiModeDevStatusListenerMap.remove(listener.hashCode());

            mBleController.unregisterOnMultiModeDevStatusListener(proxy);
        } else {
            L.e(TAG, "[unregisterMultiModeDevStatusListener] not support.");
        }
    }

    @Override
    public void stopActivator(String uuid) {
        // Only BLUETOOTH_CONNECT is checked, as in disconnectDevice.
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(),
                Manifest.permission.BLUETOOTH_CONNECT)) {
            L.i(TAG, "stopActivator no connect permission");
            return;
        }
        BleDeviceApi bleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (bleController != null) {
            // BleDeviceControllerImpl and ControllerLikeDelegate stop through stopActivator, all
            // other types through stopConfig; an unknown uuid does nothing.
            if (bleController instanceof BleDeviceControllerImpl ||
                    bleController instanceof ControllerLikeDelegate) {
                bleController.stopActivator();
            } else {
                bleController.stopConfig();
            }
        }
    }

    @Override
    public void updateControllerBean(String uuid, BleControllerUpdateBean bean) {
        BleDeviceApi mBleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (mBleController == null) {
            L.d(TAG, "[updateControllerBean] controller is null.");
            return;
        }
        // Only devName, loginKey, devId and uuid are set on the new ControllerBean; every other
        // field keeps its builder default.
        if (mBleController instanceof BleDeviceControllerImpl) {
            mBleController.updateControllerBean(new ControllerBean.Builder()
                    .devName(bean.devName)
                    .loginKey(bean.loginKey)
                    .devId(bean.devId)
                    .uuid(uuid)
                    .build()
            );
        } else {
            L.e(TAG, "[updateControllerBean] not support.");
        }
    }

    @Override
    public void sendChannel(String uuid, int channelType, Map<String, Object> map, OnBleSendChannelListener listener) {
        BleDeviceApi mBleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (mBleController == null) {
            L.d(TAG, "[sendChannel] controller is null.");
            return;
        }
        if (mBleController instanceof BleDeviceControllerImpl) {
            // The adapter drops results when the caller gave no listener, so a null listener is
            // allowed.
            mBleController.sendChannel(channelType, map, new OperationCallback() {
                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (listener != null) {
                        listener.onFailure(code, msg);
                    }
                }
            });
        } else {
            L.e(TAG, "[sendChannel] not support.");
        }
    }

    @Override
    public void revChannel(String uuid, int channelType, Map<String, Object> map, OnBleRevChannelListener listener) {
        BleDeviceApi mBleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (mBleController == null) {
            L.d(TAG, "[revChannel] controller is null.");
            return;
        }
        if (mBleController instanceof BleDeviceControllerImpl) {
            // Same forwarding as sendChannel, but success carries the received object through to
            // the caller.
            mBleController.revChannel(channelType, map, new ChannelReceiveListener() {
                @Override
                public void onSuccess(Object map) {
                    if (listener != null) {
                        listener.onSuccess(map);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (listener != null) {
                        listener.onFailure(code, msg);
                    }
                }
            });
        } else {
            L.e(TAG, "[revChannel] not support.");
        }
    }

    @Override
    public boolean getDeviceSecurityFlag(String uuid) {
        BleDeviceApi mBleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (mBleController == null) {
            L.d(TAG, "[getDeviceSecurityFlag] controller is null.");
            return false;
        }
        if (mBleController instanceof BleDeviceControllerImpl) {
            // The flag is read twice, once for the log and once for the return value.
            L.d(TAG, "[getDeviceSecurityFlag] TuyaBleController called, flag:" + mBleController.getDeviceSecurityFlag());
            return mBleController.getDeviceSecurityFlag();
        } else {
            L.e(TAG, "[getDeviceSecurityFlag] not support.");
        }
        return false;
    }

    @Override
    public int getDeviceSecurityLevel(String uuid) {
        BleDeviceApi mBleController = ControllerManager.getInstance().getControllerByUuid(uuid);
        if (mBleController == null) {
            L.e(TAG, "[getDeviceSecurityLevel] controller is null.");
            return -1;
        }
        if (mBleController instanceof BleDeviceControllerImpl) {
            L.d(TAG, "[getDeviceSecurityLevel] TuyaBleController called, sl:" + mBleController.getDeviceSecurityLevel());
            return mBleController.getDeviceSecurityLevel();
        } else {
            L.e(TAG, "[getDeviceSecurityLevel] not support.");
        }
        return -1;
    }

    /**
     * The constructor is public, so instances other than the one in InstanceHolder can be created.
     */
    public TuyaBleController() {

    }

    /**
     * Holds the instance that getInstance returns; it is created when this class is first used.
     */
    public static class InstanceHolder {
        public static final TuyaBleController INSTANCE = new TuyaBleController();

        public static TuyaBleController getInstance() {
            return INSTANCE;
        }
    }
}
