/*
 * Gives one device id a command interface and ties instances of that device into
 * DeviceEventCenter. Each command checks its input where needed, then goes either to the Bluetooth
 * LE manager or to a DeviceApi request. The request's listener reports to the caller's
 * IResultCallback first, then pushes the outcome into DevListCache and DeviceEventCenter, so every
 * instance of the device hears of it, this one included. The two listener fields record what this
 * instance added to DeviceEventCenter, so that registering again, unregistering or onDestroy
 * removes exactly that.
 */
package com.calverex.sdk.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.WifiSignalListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One device as ThingHomeSdk.newDeviceInstance hands it out. Commands go over the Bluetooth LE
 * link while the device is linked (IThingBleManager.isBleLocalOnline), else through the cloud
 * (DeviceApi); what the device reports back (dps, name, removal) goes into the device cache and to
 * the listeners of every instance of the device (DeviceEventCenter). Each instance holds one
 * IDevListener and one IDeviceListener; registering another replaces it.
 */
public class ThingDevice implements IThingDevice {

    /**
     * The device that every command and every listener registration of this instance is for.
     */
    private final String devId;
    private final DeviceApi api = new DeviceApi();
    /**
     * The listeners this instance has added to DeviceEventCenter; null when there are none.
     */
    private IDevListener devListener;
    private IDeviceListener deviceListener;

    public ThingDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void publishDps(String dps, final IResultCallback callback) {
        final Map<String, Object> sent;
        try {
            // fastjson's JSONObject is itself a Map<String, Object>, so the parsed object is kept
            // as the map of the keys sent. Text that is not a JSON object throws here and is
            // reported as PARAM_ILLEGAL.
            sent = JSON.parseObject(dps);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError("PARAM_ILLEGAL", "dps is no JSON object: " + dps);
            }
            return;
        }
        // A parse that gives null, or an empty object, sends nothing.
        if (sent == null || sent.isEmpty()) {
            if (callback != null) {
                callback.onError("PARAM_ILLEGAL", "no dps to send");
            }
            return;
        }
        // a device linked over Bluetooth LE takes its dps over the link; its report comes back
        // through the BLE module to the listeners
        IThingBlePlugin ble = PluginManager.service(IThingBlePlugin.class);
        if (ble != null && ble.getThingBleManager().isBleLocalOnline(devId)) {
            // The BLE manager gets the original string and the caller's callback. No cloud request
            // is made, and no dp report is raised here.
            ble.getThingBleManager().publishDps(devId, dps, callback);
            return;
        }
        api.publishDps(devId, dps, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                error(callback, bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // The caller hears of success before the listeners get the report.
                if (callback != null) {
                    callback.onSuccess();
                }
                // the device reports the dps it took: the values now held for the keys sent
                Map<String, Object> report = new LinkedHashMap<>();
                for (String key : sent.keySet()) {
                    // Keys the cloud answered take the answered value, and the others take the
                    // value sent. For example, sent {"1": true, "2": 50} with answer {"2": 40}
                    // reports {"1": true, "2": 40}. Keys that appear only in the answer are left
                    // out.
                    report.put(key, result != null && result.containsKey(key) ? result.get(key) : sent.get(key));
                }
                DeviceEventCenter.dpUpdate(devId, report);
            }
        });
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        // A single id goes through the list request, so both methods end in the same dp report.
        getDpList(Collections.singletonList(dpId), callback);
    }

    @Override
    public void getDpList(List<String> dpIds, final IResultCallback callback) {
        api.getDps(devId, dpIds, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                error(callback, bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
                if (result != null) {
                    // The answer's dps go into the cache and out to every instance's listeners.
                    // dpUpdate drops an empty answer, and a null answer only reaches the callback.
                    DeviceEventCenter.dpUpdate(devId, new LinkedHashMap<>(result));
                }
            }
        });
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        // The previous listener is taken out first, so one instance never has two IDevListeners in
        // DeviceEventCenter. Passing null just unregisters.
        if (devListener != null) {
            DeviceEventCenter.remove(devId, devListener);
        }
        devListener = listener;
        if (listener != null) {
            DeviceEventCenter.add(devId, listener);
        }
    }

    @Override
    public void unRegisterDevListener() {
        if (devListener != null) {
            DeviceEventCenter.remove(devId, devListener);
            devListener = null;
        }
    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        // Same replace-then-add rule for the IDeviceListener slot.
        if (deviceListener != null) {
            DeviceEventCenter.remove(devId, deviceListener);
        }
        deviceListener = listener;
        if (listener != null) {
            DeviceEventCenter.add(devId, listener);
        }
    }

    @Override
    public void renameDevice(final String name, final IResultCallback callback) {
        api.rename(devId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                error(callback, bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // The cache is renamed before the callback and the listeners run, so both already
                // read the new name from DevListCache.
                DevListCache.getInstance().rename(devId, name);
                if (callback != null) {
                    callback.onSuccess();
                }
                DeviceEventCenter.devInfoUpdate(devId);
            }
        });
    }

    /** The stand-in cloud keeps no files: the icon's address is the local file's URI. */
    @Override
    public void updateIcon(final File icon, final IResultCallback callback) {
        if (icon == null || !icon.isFile()) {
            if (callback != null) {
                callback.onError("PARAM_ILLEGAL", "no icon file");
            }
            return;
        }
        // Computed once, so the request and the cached bean carry the same string.
        final String iconUrl = icon.toURI().toString();
        api.updateIcon(devId, iconUrl, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                error(callback, bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // A device missing from the cache still gets the callback and the info-update
                // event.
                if (DevListCache.getInstance().getDev(devId) != null) {
                    DevListCache.getInstance().getDev(devId).setIconUrl(iconUrl);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                DeviceEventCenter.devInfoUpdate(devId);
            }
        });
    }

    @Override
    public void requestWifiSignal(final WifiSignalListener listener) {
        api.getWifiSignal(devId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String apiName) {
                if (listener != null) {
                    // Failures pass on the response's error code and message. On success the
                    // answer string is handed on as it is.
                    listener.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String result, String apiName) {
                if (listener != null) {
                    listener.onSignalValueFind(result);
                }
            }
        });
    }

    @Override
    public void resetFactory(final IResultCallback callback) {
        api.resetFactory(devId, removedListener(callback));
    }

    @Override
    public void removeDevice(final IResultCallback callback) {
        api.remove(devId, removedListener(callback));
    }

    /**
     * Shared by resetFactory and removeDevice, which both end the same way: after the caller's
     * callback, the device is dropped from DevListCache and onRemoved goes to every instance's
     * listeners, this one's included.
     */
    private Business.ResultListener<Boolean> removedListener(final IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                error(callback, bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
                DeviceEventCenter.removed(devId);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Both listeners leave DeviceEventCenter before the request layer is ended, so
        // DeviceEventCenter no longer calls this instance's listeners.
        unRegisterDevListener();
        if (deviceListener != null) {
            DeviceEventCenter.remove(devId, deviceListener);
            deviceListener = null;
        }
        api.onDestroy();
    }

    /**
     * Passes on the response's error code and message. It expects a non-null response, and a null
     * callback is skipped.
     */
    static void error(IResultCallback callback, BusinessResponse bizResponse) {
        if (callback != null) {
            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }
    }
}
