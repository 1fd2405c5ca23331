/*
 * Static helpers that ask about Bluetooth: the GATT devices the system lists as connected, whether
 * the adapter is on, and this client's own view of a link. The system service comes from the
 * application context held by the base SDK class, so calls made before that context exists see no
 * manager.
 */
package com.tuya.sdk.blelib.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.calverex.smart.sdk.ThingBaseSdk;
import com.tuya.sdk.blelib.BluetoothClientImpl;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's BLE connection state from the system. */
public final class BluetoothUtils {

    private BluetoothUtils() {
    }

    /**
     * Returns null when no application context is set, and its caller checks for that before use.
     */
    private static BluetoothManager manager() {
        Context context = ThingBaseSdk.getApplication();
        return context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /** The GATT devices the system holds connected now (an empty list when it can't tell). */
    public static List<BluetoothDevice> getConnectedBluetoothLeDevices() {
        List<BluetoothDevice> list = new ArrayList<>();
        try {
            BluetoothManager manager = manager();
            if (manager != null) {
                // getConnectedDevices lists the GATT links held by the whole system, not only
                // those this client opened.
                list.addAll(manager.getConnectedDevices(BluetoothProfile.GATT));
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            // A missing permission or an unsupported call is logged instead of thrown. The
            // exception comes before addAll, so the caller gets an empty list.
            BluetoothLog.e("getConnectedBluetoothLeDevices: " + e.getMessage());
        }
        return list;
    }

    /** Whether the phone's Bluetooth adapter is there and switched on. */
    public static boolean isBluetoothEnabled() {
        // Uses the static default adapter rather than the manager above, so it does not need the
        // application context.
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** BluetoothProfile state of the address's GATT link, as this app's client holds it. */
    public static int getConnectStatus(String mac) {
        // Asks the client singleton built on the application context instead of the system
        // service, so the answer can differ from getConnectedBluetoothLeDevices.
        return BluetoothClientImpl.getInstance(ThingBaseSdk.getApplication()).getConnectStatus(mac);
    }
}
