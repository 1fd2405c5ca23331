/*
 * Keeps the set of beacon devices this manager watches and registers one address filter per device
 * with the shared beacon scan manager. When the scanner reports a found device, its uuid is
 * matched against the known device beans. If that device is being watched and is not yet locally
 * online, it is marked online. A device is reported only after startScanBeacon added its id, and
 * stopScanBeacon removes only the filters of ids this manager added.
 */
package com.tuya.sdk.bluetooth;

import android.os.Message;
import android.text.TextUtils;

import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.bluet.api.BeaconFilterSetting;
import com.tuya.smart.bluet.api.BeaconScanFilterReceiveListener;
import com.tuya.smart.bluet.api.ScanDeviceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * BLE beacon devices (capability flag 2): they only advertise. Scanning for them is a background
 * filter scan by their addresses (BeaconScanManager); a device found is locally online.
 */
public class BleBeaconManager extends BaseBeaconManager implements BeaconScanFilterReceiveListener {

    /** The devices this manager scans for (a found device that is not one of them is left alone). */
    public final Set<String> mScanningDevIds = new CopyOnWriteArraySet<>();

    /** One filter a device: grouped under its id, matching its address. */
    static List<BeaconFilterSetting> filtersOf(List<String> devIds) {
        List<BeaconFilterSetting> settings = new ArrayList<>();
        for (String devId : devIds) {
            // A device with no bean or no MAC still gets a filter, but its address is null.
            DeviceBean bean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
            String mac = bean == null ? null : bean.getMac();
            settings.add(new BeaconFilterSetting(devId, null, TextUtils.isEmpty(mac) ? null : mac.toUpperCase()));
        }
        return settings;
    }

    public void startScanBeacon(List<String> devIds) {
        if (devIds == null || devIds.isEmpty()) {
            return;
        }
        // Ids are recorded before the filters are added, so a found report that arrives right
        // after can already be matched.
        mScanningDevIds.addAll(devIds);
        // This runs on every start, so the receiver is registered again each time.
        BeaconScanManager.getInstance().registerBeaconReceiveOnApplicationCreate(this);
        BeaconScanManager.getInstance().addBeaconScanFilterMonitor(filtersOf(devIds));
    }

    public void stopScanBeacon(List<String> devIds) {
        if (devIds == null || devIds.isEmpty()) {
            return;
        }
        List<BeaconFilterSetting> settings = new ArrayList<>();
        for (String devId : devIds) {
            // Ids of the other manager are passed too: only this manager's own are removed.
            if (!mScanningDevIds.remove(devId)) {
                continue;
            }
            // Removal filters carry only the device id; the address is null.
            settings.add(new BeaconFilterSetting(devId, null, null));
        }
        // This is called even with an empty list when none of the ids belonged to this manager.
        BeaconScanManager.getInstance().removeBeaconScanFilterMonitor(settings);
    }

    /** A scanned device (by its uuid) that this manager scans for is now online. */
    @Override
    public void onTuyaDeviceFound(ScanDeviceResult result) {
        if (result == null || TextUtils.isEmpty(result.getUuid())) {
            return;
        }
        List<DeviceBean> beans = ModuleBusiness.INSTANCE.getDeviceBeanList();
        if (beans == null) {
            return;
        }
        for (DeviceBean bean : beans) {
            if (result.getUuid().equals(bean.getUuid()) && mScanningDevIds.contains(bean.getDevId())
                    && !Boolean.TRUE.equals(mDeviceLocalOnlineStatus.get(bean.getDevId()))) {
                updateDeviceOnlineStatus(bean.getDevId(), true, true);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message; this class handles none itself.
        return false;
    }
}
