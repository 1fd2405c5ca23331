/*
 * Tracks each beacon device's local Bluetooth online status and turns changes to it into
 * online-status events on the SDK event bus. The constructor registers the instance on the event
 * bus, so device-update events with mode 0 reach onDeviceAdd, which requests beacon info for
 * beacon devices that have a MAC. isBeaconLocalOnline reads the shared concurrent map and seeds
 * unseen ids with getDefaultOnlineStatus. updateDeviceOnlineStatus writes the map and, when asked,
 * posts an event through notifyDeviceOnlineChange. When Bluetooth turns off, each device marked
 * online is set offline with notification.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.tuya.sdk.blelib.utils.BluetoothUtils;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.tuya.smart.interior.event.DeviceOnlineStatusEventModel;
import com.calverex.smart.interior.event.DeviceUpdateEventModel;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseBeaconManager implements Handler.Callback {

    public static final String TAG = "BaseBeaconManager";

    // key：设备 id，value：设备蓝牙在线状态
    public final Map<String, Boolean> mDeviceLocalOnlineStatus = new ConcurrentHashMap<>(16);

    public final BeaconBusiness mBeaconBusiness = new BeaconBusiness();

    public final DpsCache mDpsCache = new DpsCache(mBeaconBusiness);

    /**
     * Built on the main looper with this class as the Handler.Callback, so handleMessage from
     * subclasses runs on the main thread.
     */
    public final SafeHandler mHandler = new SafeHandler(Looper.getMainLooper(), this);

    public BaseBeaconManager() {
        // Registering in the constructor means every subclass instance receives onEventMainThread
        // from the moment it exists.
        ThingBaseSdk.getEventBus().register(this);
    }

    private void onDeviceAdd(String devId) {

        DeviceBean bean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (bean == null) {
            L.w(TAG, "onDeviceAdd deviceBean is null,devId = " + devId);
            return;
        }

        L.i(TAG, "onDeviceAdd devId = " + devId
                + ",mac = " + bean.getMac()
                + ",is beacon = " + bean.isBeacon());

        if (!bean.isBeacon() || TextUtils.isEmpty(bean.getMac())) {
            return;
        }

        // Normalizes the MAC before the request, for example "aa:bb:cc:dd:ee:ff" becomes
        // "AABBCCDDEEFF".
        String rawMac = bean.getMac().replace(":", "").toUpperCase();

        BeaconInfoManager.getInstance().requestInfo(rawMac);
    }

    public boolean isBeaconLocalOnline(String devId) {

        // False is both returned and cached here, so after Bluetooth comes back the device still
        // reads offline until updateDeviceOnlineStatus stores true.
        if (!BluetoothUtils.isBluetoothEnabled()) {
            mDeviceLocalOnlineStatus.put(devId, false);
            return false;
        } else {
            Boolean aBoolean = mDeviceLocalOnlineStatus.get(devId);
            if (aBoolean != null) {
                return aBoolean;
            }

            // 设备第一次进来
            mDeviceLocalOnlineStatus.put(devId, getDefaultOnlineStatus());
            return getDefaultOnlineStatus();
        }
    }

    public void notifyDeviceOnlineChange(String devId, boolean isOnline) {

        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);

        if (deviceBean == null) {
            return;
        }

        DeviceOnlineStatusEventModel event = new DeviceOnlineStatusEventModel();
        event.setFrom(6);
        event.setDevId(devId);
        event.setOnline(isOnline); // 同步设备在线状态

        ThingSmartSdk.getEventBus().post(event);
    }

    /**
     * 蓝牙状态改变.
     */

    public void onBluetoothStateChanged(boolean isOn) {

        if (!isOn) {
            // Iterates over a snapshot of the ids, so the puts made by updateDeviceOnlineStatus
            // during the loop do not change which ids are visited; only entries holding true are
            // notified, and turning Bluetooth on does nothing.
            List<String> devIds = new ArrayList<>(mDeviceLocalOnlineStatus.keySet());
            for (String devId : devIds) {
                if (Boolean.TRUE.equals(mDeviceLocalOnlineStatus.get(devId))) {
                    updateDeviceOnlineStatus(devId, false, true);
                }
            }
        }
    }

    public void onEventMainThread(DeviceUpdateEventModel event) {
        // Only mode 0 triggers a beacon info request; other modes are ignored.
        if (event.mode == 0) {
            onDeviceAdd(event.devId);
        }
    }

    /**
     * 更新设备在线状态.
     */
    public void updateDeviceOnlineStatus(String devId, boolean isOnline, boolean isNotify) {
        // The map is written before the event is posted, so listeners that query
        // isBeaconLocalOnline see the new value. The event is skipped silently when no device bean
        // exists.
        mDeviceLocalOnlineStatus.put(devId, isOnline);
        if (isNotify) {
            notifyDeviceOnlineChange(devId, isOnline);
        }
    }

    public boolean getDefaultOnlineStatus() {
        return true;
    }

}
