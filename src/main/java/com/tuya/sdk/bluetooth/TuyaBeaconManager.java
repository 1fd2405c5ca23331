/*
 * Routes beacon operations to one of two managers. Devices that pass the capability check in
 * isBleBeaconDevice go to the BLE manager and all others go to the duplex manager. Group, DP
 * publish, auth and reset calls always go to the duplex manager, and online-status queries and
 * updates are routed per device. Scan start splits the ids between the two managers, while scan
 * stop and Bluetooth state changes go to both. One shared instance comes from the holder class,
 * and construction registers it as a Bluetooth state listener on the main thread when the BLE
 * plugin exists.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.tuya.smart.android.ble.api.BeaconAuthBean;
import com.calverex.smart.android.ble.api.BluetoothStateChangedListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaBeaconManager implements IThingBeaconManager, BluetoothStateChangedListener {

    public final BleBeaconManager mBleBeaconManager = new BleBeaconManager();

    public final DuplexBeaconManager mDuplexBeaconManager = new DuplexBeaconManager();

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation happen once across threads.
     */
    public static class SingletonHolder {
        public static final TuyaBeaconManager INSTANCE = new TuyaBeaconManager();

        public static TuyaBeaconManager getInstance() {
            return INSTANCE;
        }
    }

    public static TuyaBeaconManager getInstance() {
        return TuyaBeaconManager.SingletonHolder.getInstance();
    }

    /**
     * A missing device bean or missing business properties returns false, so unknown devices are
     * routed to the duplex manager.
     */
    private boolean isBleBeaconDevice(String devId) {

        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);

        if (deviceBean == null) {
            return false;
        }

        DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
        if (deviceBizPropBean == null) {
            return false;
        }

        return ThingBleUtil.parseBleDeviceCapability(deviceBizPropBean.getBluetoothCapability(), 2);
    }

    @Override
    public void addDevice(String devId, long meshId, final IResultCallback callback) {
        mDuplexBeaconManager.addDevice(devId, meshId, callback);
    }

    @Override
    public void deleteDevice(String devId, long meshId, final IResultCallback callback) {
        mDuplexBeaconManager.deleteDevice(devId, meshId, callback);
    }

    @Override
    public void dismissGroup(long meshId) {
        mDuplexBeaconManager.dismissGroup(meshId);
    }

    public BaseBeaconConnector getTuyaBeaconConnector() {
        return mDuplexBeaconManager.getTuyaBeaconConnector();
    }

    @Override
    public boolean isBeaconLocalOnline(String devId) {

        if (isBleBeaconDevice(devId)) {
            return mBleBeaconManager.isBeaconLocalOnline(devId);
        }

        return mDuplexBeaconManager.isBeaconLocalOnline(devId);
    }

    @Override
    public void onBluetoothStateChanged(boolean isOn) {
        // Both managers are always notified, the BLE manager first, whatever kind of device they
        // track.
        mBleBeaconManager.onBluetoothStateChanged(isOn);
        mDuplexBeaconManager.onBluetoothStateChanged(isOn);
    }

    @Override
    public void publishDps(String devId, String dps, final IResultCallback callback) {
        mDuplexBeaconManager.publishDps(devId, dps, callback);
    }

    @Override
    public void publishGroupDps(long meshId, String dps, final IResultCallback callback) {
        mDuplexBeaconManager.publishGroupDps(meshId, dps, callback);
    }

    @Override
    public void queryDevicesStatus(List<String> devIds, IResultCallback callback) {
        mDuplexBeaconManager.queryDevicesStatus(devIds, callback);
    }

    @Override
    public void registerAuthListener(IThingResultCallback<BeaconAuthBean> callback) {
        mDuplexBeaconManager.registerAuthListener(callback);
    }

    @Override
    public void resetFactoryLocal(DeviceBean deviceBean, IResultCallback callback) {
        mDuplexBeaconManager.resetFactoryLocal(deviceBean, callback);
    }

    @Override
    public void sendBeaconAuth(BeaconAuthBean beaconAuthBean, final IResultCallback callback) {
        mDuplexBeaconManager.sendBeaconAuth(beaconAuthBean, callback);
    }

    /** The beacon meshes of the home data (updateBeaconMesh). */
    private final java.util.List<com.calverex.smart.sdk.bean.BeaconMeshBean> beaconMeshes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    public void updateBeaconMesh(List<com.calverex.smart.sdk.bean.BeaconMeshBean> beaconMeshBeans) {
        // A null argument leaves the stored list empty.
        beaconMeshes.clear();
        if (beaconMeshBeans != null) {
            beaconMeshes.addAll(beaconMeshBeans);
        }
    }

    /** The beacon meshes last given by updateBeaconMesh. */
    public List<com.calverex.smart.sdk.bean.BeaconMeshBean> getBeaconMeshList() {
        // Returns a copy, so changes to the returned list do not affect the stored meshes.
        return new ArrayList<>(beaconMeshes);
    }

    @Override
    public void startScanBeacon(List<String> devIds) {
        L.i("tyble_TuyaBeaconManager", "startScanBeacon");
        // A null or empty list is a no-op; neither manager is called.
        if (devIds == null || devIds.isEmpty()) {
            return;
        }

        List<String> bleBeaconDevIds = new ArrayList<>();
        List<String> duplexBeaconDevIds = new ArrayList<>();
        for (String devId : devIds) {
            if (isBleBeaconDevice(devId)) {
                bleBeaconDevIds.add(devId);
            } else {
                DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
                // Only non-BLE ids are also checked against isBeacon; ids with no bean or a
                // non-beacon bean are dropped. BLE ids are passed on without that check.
                if (deviceBean == null || !deviceBean.isBeacon()) {
                    continue;
                }
                duplexBeaconDevIds.add(devId);
            }
        }
        mBleBeaconManager.startScanBeacon(bleBeaconDevIds);
        mDuplexBeaconManager.startScanBeacon(duplexBeaconDevIds);
    }

    @Override
    public void stopScanBeacon(List<String> devIds) {
        L.i("tyble_TuyaBeaconManager", "stopBeaconScan");
        // Unlike startScanBeacon, the full unfiltered list, even null, goes to both managers.
        mBleBeaconManager.stopScanBeacon(devIds);
        mDuplexBeaconManager.stopScanBeacon(devIds);
    }

    @Override
    public void unregisterAuthListener(IThingResultCallback<BeaconAuthBean> callback) {
        mDuplexBeaconManager.unregisterAuthListener(callback);
    }

    @Override
    public void updateDeviceOnlineStatus(String devId, boolean isOnline) {
        // The interface version always notifies listeners.
        updateDeviceOnlineStatus(devId, isOnline, true);
    }

    public TuyaBeaconManager() {
        registerBluetoothStateListener();
    }

    private void registerBluetoothStateListener() {
        final IThingBlePlugin tuyaBlePlugin = PluginManager.service(IThingBlePlugin.class);
        // Without the BLE plugin the listener is never registered, and onBluetoothStateChanged
        // runs only when called directly.
        if (tuyaBlePlugin == null) {
            return;
        }
        // Registration happens on the main thread: directly when already on it, otherwise posted.
        // A posted registration can complete after the constructor returns, and state changes
        // before then are not seen.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            tuyaBlePlugin.getTuyaBleOperator().registerBluetoothStateListener(this);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    tuyaBlePlugin.getTuyaBleOperator().registerBluetoothStateListener(TuyaBeaconManager.this);
                }
            });
        }
    }

    public void updateDeviceOnlineStatus(String devId, boolean isOnline, boolean isNotify) {

        // Uses the same per-device routing as isBeaconLocalOnline, so the status is written to the
        // manager that later answers queries for that device.
        if (isBleBeaconDevice(devId)) {
            mBleBeaconManager.updateDeviceOnlineStatus(devId, isOnline, isNotify);
        } else {
            mDuplexBeaconManager.updateDeviceOnlineStatus(devId, isOnline, isNotify);
        }

    }


}
