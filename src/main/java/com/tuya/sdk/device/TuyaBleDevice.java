/*
 * A device handle that runs dp queries through the BLE plugin's manager and registers listeners
 * with one of two event systems, chosen by ThingSmartNetWork.useEventCenter. It extends
 * resetFactory and removeDevice from the base class: after the base operation succeeds, it also
 * asks the BLE manager to clear the device locally. Every call that needs the BLE plugin does
 * nothing when that plugin is absent, and in that case no callback is invoked.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.tuya.sdk.device.presenter.AbsTuyaDevice;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.WifiSignalListener;

import java.util.ArrayList;
import java.util.List;

public class TuyaBleDevice extends AbsTuyaDevice {
    public static final String logTag = "TuyaBleDevice";

    /**
     * Only one of these two fields is in use at a time, depending on the event-center mode in
     * effect when the listener was registered.
     */
    public LegacyDevListener legacyListener;
    public EventDevListener eventListener;

    public TuyaBleDevice(String devId) {
        super(devId);
    }


    @Override
    public void getDp(String id, IResultCallback callback) {
        // A null or empty id results in an empty list being passed to getDpList rather than a list
        // holding null.
        List<String> idList = new ArrayList<>();
        if (!TextUtils.isEmpty(id)) {
            idList.add(id);
        }
        getDpList(idList, callback);
    }

    @Override
    public void getDpList(List<String> idList, IResultCallback callback) {
        IThingBlePlugin bleManager = (IThingBlePlugin) PluginManager.service(IThingBlePlugin.class);
        if (bleManager != null) {
            // If the plugin is missing, the callback is never called.
            bleManager.getTuyaBleManager().queryDps(mDevId, idList, callback);
        }
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) {
        IThingBlePlugin bleManager =  (IThingBlePlugin) PluginManager.service(IThingBlePlugin.class);
        if (bleManager != null) {
            List<String> idList = new ArrayList<>();
            // Each integer id is turned into a string; for example, [1, 20] becomes ["1", "20"]. A
            // null list becomes an empty one.
            if (dpIds != null) {
                for (Integer dpId : dpIds) {
                    String id = String.valueOf(dpId);
                    idList.add(id);
                }
            }
            getDpList(idList, callback);
        }
    }

    @Override
    public void onDestroy() {
        // The base class is torn down before the listeners are removed.
        super.onDestroy();
        unRegisterDevListener();
    }

    @Override
    public void registerDevListener(IDevListener devListener) {
        L.i(logTag, "registerDevListener called:devId=" + mDevId + " ,devListener=" + devListener);

        // Each caller's listener is wrapped before it is stored, in both modes.
        IDevListener wrapDevListener = getWrapDevListener(devListener);
        if (ThingSmartNetWork.useEventCenter()) {
            //new event center
            if (eventListener == null) {
                eventListener = new EventDevListener(mDevId, wrapDevListener);
                DevEventCenter.getInstance().registerDevListener(mDevId, eventListener);
            }
        } else {
            //old event center
            if (legacyListener == null) {
                legacyListener = new LegacyDevListener(mDevId);
            }
            // In legacy mode each call adds another listener to the same LegacyDevListener, so
            // they accumulate.
            legacyListener.addListener(wrapDevListener);
        }
    }

    @Override
    public void unRegisterDevListener() {
        L.i(logTag, "unRegisterDevListener called:devId=" + mDevId);
        // The mode is read again here, so only the listener kind for the mode in effect now is
        // cleared.
        if (ThingSmartNetWork.useEventCenter()) {
            //new event center
            if (eventListener != null) {
                DevEventCenter.getInstance().unRegisterDevListener(mDevId, eventListener);
                eventListener = null;
            }
        } else {
            //old event center
            if (legacyListener != null) {
                legacyListener.removeAllListeners();
                legacyListener = null;
            }
        }
    }

    @Override
    public void resetFactory(final IResultCallback callback) {
        // Errors from the base reset are passed through. On success the local BLE reset is
        // started, and the caller's success is reported right away.
        super.resetFactory(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                IThingBlePlugin bleManager =  PluginManager.service(IThingBlePlugin.class);
                if (bleManager != null) {
                    // The result of the local reset is ignored, and the caller is not told whether
                    // it failed.
                    bleManager.getTuyaBleManager().resetFactoryLocal(mDevId, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeDevice(final IResultCallback resultCallback) {
        // Follows the same pattern as resetFactory. The base removal decides success or failure,
        // and the local BLE removal is started but its outcome is ignored.
        super.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (resultCallback != null) {
                    resultCallback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                IThingBlePlugin bleManager =  PluginManager.service(IThingBlePlugin.class);
                if (bleManager != null) {
                    bleManager.getTuyaBleManager().removeDeviceLocal(mDevId, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void requestWifiSignal(WifiSignalListener listener) {

    }
}
