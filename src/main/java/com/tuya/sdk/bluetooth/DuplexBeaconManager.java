/*
 * Extends BleBeaconManager with a BeaconMessageHandler connector whose pong callback feeds
 * onDeviceHeard, which marks matching known devices online by MAC. Every command entry point ends
 * in notSupported. That method logs and answers the callback with NOT_SUPPORTED, so callers always
 * get an error and nothing is sent. dismissGroup has no callback and only logs. Auth listeners are
 * kept in a copy-on-write list without duplicates, and handleMessage declines every message.
 */
package com.tuya.sdk.bluetooth;

import android.os.Message;

import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.ble.api.BeaconAuthBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Duplex beacon devices: they advertise their state and take commands by advertisement. Frames
 * heard from a device (the connector, BeaconMessageHandler) mark it online. Commands to devices
 * need an outgoing beacon frame, which the first commit does not define: those calls answer
 * "not supported".
 */
public class DuplexBeaconManager extends BleBeaconManager {

    private static final String TAG = "tyble_DuplexBeaconManager";

    public static final String NOT_SUPPORTED = "BEACON_CONTROL_NOT_SUPPORTED";

    private final BaseBeaconConnector mConnector = new BeaconMessageHandler();

    private final List<IThingResultCallback<BeaconAuthBean>> authListeners = new CopyOnWriteArrayList<>();

    public DuplexBeaconManager() {
        // Only the MAC of a pong is used; the name passed with it is ignored.
        mConnector.beaconListener = new BeaconListener() {
            @Override
            public void onPongReceived(String mac, String name) {
                onDeviceHeard(mac);
            }
        };
    }

    public BaseBeaconConnector getTuyaBeaconConnector() {
        return mConnector;
    }

    private void onDeviceHeard(String mac) {
        // The whole device list from ModuleBusiness is walked on every pong. Without a list or a
        // MAC nothing happens.
        List<DeviceBean> beans = ModuleBusiness.INSTANCE.getDeviceBeanList();
        if (beans == null || mac == null) {
            return;
        }
        // MACs are compared without colons and ignoring case, so a heard "AA:BB:CC:DD:EE:FF"
        // matches a stored "aabbccddeeff".
        String raw = mac.replace(":", "");
        for (DeviceBean bean : beans) {
            if (bean.getMac() != null && raw.equalsIgnoreCase(bean.getMac().replace(":", ""))
                    && !Boolean.TRUE.equals(mDeviceLocalOnlineStatus.get(bean.getDevId()))) {
                updateDeviceOnlineStatus(bean.getDevId(), true, true);
            }
        }
    }

    /**
     * Shared by every unsupported command. A null callback is allowed, and then only the warning
     * is logged.
     */
    private static void notSupported(IResultCallback callback) {
        L.w(TAG, "beacon control is not supported");
        if (callback != null) {
            callback.onError(NOT_SUPPORTED, "beacon control is not supported");
        }
    }

    public void addDevice(String devId, long meshId, IResultCallback callback) {
        notSupported(callback);
    }

    public void deleteDevice(String devId, long meshId, IResultCallback callback) {
        notSupported(callback);
    }

    public void dismissGroup(long meshId) {
        L.w(TAG, "dismissGroup " + meshId + ": beacon control is not supported");
    }

    public void publishDps(String devId, String dps, IResultCallback callback) {
        notSupported(callback);
    }

    public void publishGroupDps(long meshId, String dps, IResultCallback callback) {
        notSupported(callback);
    }

    public void queryDevicesStatus(List<String> devIds, IResultCallback callback) {
        notSupported(callback);
    }

    public void resetFactoryLocal(DeviceBean deviceBean, IResultCallback callback) {
        notSupported(callback);
    }

    public void sendBeaconAuth(BeaconAuthBean beaconAuthBean, IResultCallback callback) {
        notSupported(callback);
    }

    public void registerAuthListener(IThingResultCallback<BeaconAuthBean> callback) {
        // Registering the same callback twice keeps one entry, and unregistering one that is
        // absent does nothing.
        if (callback != null && !authListeners.contains(callback)) {
            authListeners.add(callback);
        }
    }

    public void unregisterAuthListener(IThingResultCallback<BeaconAuthBean> callback) {
        authListeners.remove(callback);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
