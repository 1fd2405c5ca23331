/*
 * A process-wide singleton that holds, per device id, the extension module type the device
 * reported, plus a list of status listeners. activateExtModule only checks that a type is
 * recorded, then tells every listener the module is activated and reports success; it sends
 * nothing to the device. Listeners hear every device, so per-device filtering is up to them, as
 * ExtModuleListenerWrapper does it.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.ble.api.ExtModuleStatusListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The extension modules (e.g. a Wi-Fi module) of BLE devices: their type as the device reported
 * it, their activation, and the listeners of their status.
 */
public final class ExtModuleManager {

    /** No extension module known for the device. */
    public static final int TYPE_NONE = -1;
    public static final int STATUS_ACTIVATED = 1;

    private static final ExtModuleManager INSTANCE = new ExtModuleManager();

    private final Map<String, Integer> moduleTypes = new ConcurrentHashMap<>();
    private final List<ExtModuleStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static ExtModuleManager getInstance() {
        return INSTANCE;
    }

    public int getExtModuleType(String devId) {
        Integer type = devId == null ? null : moduleTypes.get(devId);
        // An unknown device and a null id both read as TYPE_NONE.
        return type == null ? TYPE_NONE : type;
    }

    /** The device reported the type of its extension module. */
    public void setExtModuleType(String devId, int type) {
        // devId must not be null, because ConcurrentHashMap rejects null keys with a
        // NullPointerException. A new report overwrites the old type.
        moduleTypes.put(devId, type);
    }

    public void registerExtModuleStatus(ExtModuleStatusListener listener) {
        // Null and duplicate listeners are ignored. The copy-on-write list lets notifyStatus
        // iterate while listeners are being added or removed.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterExtModuleStatus(ExtModuleStatusListener listener) {
        listeners.remove(listener);
    }

    public void notifyStatus(String devId, int status) {
        for (ExtModuleStatusListener listener : listeners) {
            listener.onExtModuleStatusChange(devId, status);
        }
    }

    /** Activates the extension module of a BLE device that is itself activated. */
    public void activateExtModule(String devId, Map<String, Object> params, IResultCallback callback) {
        if (getExtModuleType(devId) == TYPE_NONE) {
            if (callback != null) {
                callback.onError("205600", "device has no extension module");
            }
            return;
        }
        notifyStatus(devId, STATUS_ACTIVATED);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
