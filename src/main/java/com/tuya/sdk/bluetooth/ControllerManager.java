package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.calverex.sdk.ble.core.manager.DeviceScanCache;
import com.tuya.sdk.blelib.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The BLE controllers of this process, one a device uuid. A controller is made the first time a
 * device is activated or pre-connected and kept for later calls on the same uuid.
 */
public class ControllerManager {

    /** Category of a beacon device in the scan results. */
    public static final int CATEGORY_BEACON = 400;

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final ControllerManager INSTANCE = new ControllerManager();

    /**
     * A concurrent map, so the unsynchronized lookups can read while getController adds entries.
     */
    private final Map<String, BleDeviceApi> controllers = new ConcurrentHashMap<>();

    public static ControllerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The controller of uuid; when there is none yet, a BeaconConfigController for a device the
     * scan found as a beacon, else a BleDeviceControllerImpl. Null for an empty uuid.
     */
    public synchronized BleDeviceApi getController(String uuid, int deviceType) {
        // deviceType plays no part in the choice; only the scan cache decides.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        BleDeviceApi controller = controllers.get(uuid);
        if (controller == null) {
            // The kind is fixed at creation, so a device later found as a beacon keeps its first
            // controller.
            controller = isScannedBeacon(uuid) ? new BeaconConfigController() : new BleDeviceControllerImpl();
            controllers.put(uuid, controller);
        }
        return controller;
    }

    public BleDeviceApi getControllerByUuid(String uuid) {
        return TextUtils.isEmpty(uuid) ? null : controllers.get(uuid);
    }

    /** The BleDeviceControllerImpl connected or connecting at address (any case), or null. */
    public BleDeviceControllerImpl getController(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        // A linear scan: beacon controllers never match, and the first impl whose bean address
        // matches wins.
        for (BleDeviceApi controller : controllers.values()) {
            if (controller instanceof BleDeviceControllerImpl) {
                BleDeviceControllerImpl impl = (BleDeviceControllerImpl) controller;
                if (impl.controllerBean != null && address.equalsIgnoreCase(impl.controllerBean.address)) {
                    return impl;
                }
            }
        }
        return null;
    }

    /**
     * How many controllers have been told to disconnect (back to idle) while their GATT link is
     * still up.
     */
    public int getDisconnectCount() {
        int count = 0;
        for (BleDeviceApi controller : new ArrayList<>(controllers.values())) {
            if (!(controller instanceof BleDeviceControllerImpl)) {
                continue;
            }
            BleDeviceControllerImpl impl = (BleDeviceControllerImpl) controller;
            String address = impl.controllerBean == null ? null : impl.controllerBean.address;
            // Only idle controllers that have an address are checked against the client's
            // connection status.
            if (TextUtils.isEmpty(address) || !impl.pairingState.isIdle()) {
                continue;
            }
            if (BleClientProvider.getInstance().getBleClient().getConnectStatus(address) == Constants.STATUS_CONNECTED) {
                count++;
            }
        }
        return count;
    }

    private static boolean isScannedBeacon(String uuid) {
        List<BLEScanDevBean> scanned;
        // The list is copied under its own lock, so the search runs on the copy without holding
        // that lock.
        synchronized (DeviceScanCache.INSTANCE.mUnbindDeviceList) {
            scanned = new ArrayList<>(DeviceScanCache.INSTANCE.mUnbindDeviceList);
        }
        for (BLEScanDevBean bean : scanned) {
            if (TextUtils.equals(uuid, bean.devUuId)) {
                // The first matching bean decides; a uuid that is not in the cache counts as not a
                // beacon.
                return bean.category == CATEGORY_BEACON;
            }
        }
        return false;
    }
}
