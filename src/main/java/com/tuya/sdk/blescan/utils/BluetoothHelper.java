/*
 * Static adapter helpers for the scanning side: whether BLE is present, switching the radio on or
 * off, and reading a device's bond state. Each call looks the adapter up again through adapter(),
 * so nothing is cached and a change in system state shows on the next call. A missing adapter
 * turns every answer into false or BOND_NONE.
 */
package com.tuya.sdk.blescan.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.calverex.smart.sdk.ThingBaseSdk;

/**
 * The phone's Bluetooth adapter as the BLE operator uses it: support, on/off and bond state.
 * The callers check the runtime permissions before calling.
 */
@SuppressLint("MissingPermission")
public final class BluetoothHelper {

    private BluetoothHelper() {
    }

    /**
     * Prefers the adapter from the system service of the application context. It falls back to the
     * default adapter when there is no context, no manager or no manager adapter.
     */
    private static BluetoothAdapter adapter() {
        Context context = ThingBaseSdk.getApplication();
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null && manager.getAdapter() != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** True when the phone has BLE and an adapter. */
    public static boolean isBleSupported() {
        Context context = ThingBaseSdk.getApplication();
        // Checks the feature flag first, because a device can have a Bluetooth adapter without LE
        // support.
        if (context == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        return adapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** True when Bluetooth is on already or the adapter accepted the request to turn it on. */
    public static boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return false;
        }
        // When Bluetooth is already on, enable is never called. When it is off, the result only
        // says whether the request was accepted, not whether the radio is on yet.
        return adapter.isEnabled() || adapter.enable();
    }

    /** True when Bluetooth is off already or the adapter accepted the request to turn it off. */
    public static boolean closeBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return false;
        }
        return !adapter.isEnabled() || adapter.disable();
    }

    /**
     * BluetoothDevice.BOND_NONE / BOND_BONDING / BOND_BONDED of the device at this address;
     * BOND_NONE when there is no adapter or the address is not a valid MAC.
     */
    public static int getBondState(String mac) {
        BluetoothAdapter adapter = adapter();
        // checkBluetoothAddress accepts only upper-case hex, so the address is upper-cased first;
        // for example, aa:bb:cc:dd:ee:ff passes as AA:BB:CC:DD:EE:FF.
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
            return BluetoothDevice.BOND_NONE;
        }
        // getRemoteDevice gets the same upper-cased form that passed the check above.
        return adapter.getRemoteDevice(mac.toUpperCase()).getBondState();
    }
}
