/*
 * Answers, per scanned device, whether it is absent from the signed-in user's device list, and
 * caches that answer in a concurrent map until clear() is called. Both public check methods run
 * synchronously and call their callback on the caller's thread before returning. The device list
 * is read only on a cache miss. Because a cached answer is reused, a device bound or removed
 * during a session is still judged by its first check until clear().
 */
package com.tuya.sdk.ble.core.manager;

import android.text.TextUtils;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks, for the config scanner, whether a device that advertises itself as bound may be offered
 * for pairing: it may when it is not one of the signed-in user's devices (the device list the
 * SDK keeps), i.e. it was reset or belongs to a binding this user does not have. Each device
 * is checked once per scan session; {@link #clear()} starts a new session.
 */
public final class ResetDeviceManager {

    /**
     * Created eagerly once; the private constructor keeps it the only instance.
     */
    public static final ResetDeviceManager INSTANCE = new ResetDeviceManager();

    private static final String TAG = "tyble_ResetDeviceManager";

    /** Result of the check by device uuid (or MAC for beacons) in this session. */
    private final Map<String, Boolean> checked = new ConcurrentHashMap<>();

    private ResetDeviceManager() {
    }

    public interface CheckResultCallback {
        /** true: the device may be offered as an unbound device. */
        void onCheckResult(boolean success);
    }

    /** Forgets the results of the last session. */
    public void clear() {
        checked.clear();
    }

    /** Checks a bound device without a caller waiting; the result is kept for the session. */
    public void checkDeviceForReset(BLEScanDevBean bean) {
        checkDeviceForReset(bean, null);
    }

    /** Checks a device by its uuid or MAC against the user's devices. */
    public void checkDeviceForReset(BLEScanDevBean bean, CheckResultCallback callback) {
        // A null bean returns without calling the callback, so a caller waiting on it hears
        // nothing.
        if (bean == null) {
            return;
        }
        // The uuid is the cache key when it is non-empty, otherwise the MAC.
        String key = TextUtils.isEmpty(bean.devUuId) ? bean.mac : bean.devUuId;
        boolean result = check(key, bean, false);
        if (callback != null) {
            callback.onCheckResult(result);
        }
    }

    /** Checks a beacon by its MAC (beacons carry no uuid) against the user's devices. */
    public void checkBeaconBindStatus(BLEScanDevBean bean, CheckResultCallback callback) {
        if (bean == null) {
            return;
        }
        // byMacOnly makes the match ignore uuids and the key is always the MAC, so a beacon and a
        // device cached under the same MAC share one answer.
        boolean result = check(bean.mac, bean, true);
        if (callback != null) {
            callback.onCheckResult(result);
        }
    }

    private boolean check(String key, BLEScanDevBean bean, boolean byMacOnly) {
        // A null key (no uuid and no MAC) is never cached, so such a device is looked up on every
        // check.
        if (key != null) {
            Boolean cached = checked.get(key);
            if (cached != null) {
                return cached;
            }
        }
        // Inverted on purpose: true means the device was not found among the user's devices and
        // may be offered.
        boolean result = !isUsersDevice(bean, byMacOnly);
        L.i(TAG, "check " + key + " -> " + result);
        if (key != null) {
            checked.put(key, result);
        }
        return result;
    }

    private static boolean isUsersDevice(BLEScanDevBean bean, boolean byMacOnly) {
        List<DeviceBean> devices = ModuleBusiness.INSTANCE.getDeviceBeanList();
        // With no device list the device counts as not the user's, so check() answers true.
        if (devices == null) {
            return false;
        }
        for (DeviceBean device : devices) {
            // A uuid match needs the scanned uuid to be non-empty and is skipped for beacons.
            if (!byMacOnly && !TextUtils.isEmpty(bean.devUuId) && TextUtils.equals(device.getUuid(), bean.devUuId)) {
                return true;
            }
            // Both MACs go through the same conversion before they are compared, so notation
            // differences that conversion removes do not prevent a match; an empty MAC on either
            // side never matches.
            if (!TextUtils.isEmpty(device.getMac()) && !TextUtils.isEmpty(bean.mac)
                    && Objects.equals(ThingBleUtil.convertMac(device.getMac()), ThingBleUtil.convertMac(bean.mac))) {
                return true;
            }
        }
        return false;
    }
}
