/*
 * Keeps three callback maps keyed by upper-cased MAC and one receiver that turns the system's bond
 * and ACL broadcasts into calls on them. createBond and removeBond park their callback before
 * starting the system operation. The receiver removes and fires it once the bond state reaches
 * BONDED or NONE, while connect listeners stay registered and fire on every connection. The
 * receiver is registered lazily by the first call that needs it and is never unregistered.
 * Immediate answers (already bonded, invalid MAC, refused call) run on the caller's thread
 * instead.
 */
package com.tuya.sdk.ble.core.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.sdk.bluetooth.BleLogTags;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * System-level bonding of BLE devices (classic pairing, as HID devices need) for the BLE
 * operator: create and remove a bond, and listeners told when a bonded device connects.
 * Devices are named by their MAC address. One instance for the program: {@link #getInstance()}.
 * It follows the system broadcasts ACTION_BOND_STATE_CHANGED and ACTION_ACL_CONNECTED.
 */
@SuppressLint("MissingPermission")
public class BluetoothBondManager {

    private static final String TAG = BleLogTags.TAG_BLUETOOTH_BOND_MANAGER;

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile BluetoothBondManager instance;

    /** Pending createBond callbacks by upper-case MAC. */
    private final Map<String, IResultCallback> bondCallbacks = new ConcurrentHashMap<>();
    /** Pending removeBond callbacks by upper-case MAC. */
    private final Map<String, IResultCallback> removeCallbacks = new ConcurrentHashMap<>();
    /** Connect (HID) listeners by upper-case MAC. */
    private final Map<String, IResultCallback> connectListeners = new ConcurrentHashMap<>();

    /**
     * Read and written only inside the synchronized ensureReceiver.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both handled actions carry the remote device in EXTRA_DEVICE; a broadcast without
            // one, or without an address, is ignored.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null || device.getAddress() == null) {
                return;
            }
            // Upper-cased so the lookup matches the keys the public methods store, whatever case
            // their caller used.
            String mac = device.getAddress().toUpperCase();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // ERROR is the fallback for a missing extra; it equals neither BONDED nor NONE, so
                // such a broadcast is only logged and completes nothing.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                onBondStateChanged(mac, previous, state);
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                // The listener is not removed after it fires, so it hears every later connection
                // of that device until removeConnectListener.
                IResultCallback listener = connectListeners.get(mac);
                if (listener != null) {
                    L.i(TAG, "connected " + mac);
                    listener.onSuccess();
                }
            }
        }
    };

    /**
     * The lock is taken only while the instance is still null; later calls return the field
     * without synchronizing.
     */
    public static BluetoothBondManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothBondManager.class) {
                if (instance == null) {
                    instance = new BluetoothBondManager();
                }
            }
        }
        return instance;
    }

    /** Adds (replaces) the connect listener of the device at this MAC. */
    public void addConnectListener(String mac, IResultCallback callback) {
        if (TextUtils.isEmpty(mac) || callback == null) {
            return;
        }
        // A listener only hears connections once the receiver is registered, which ensureReceiver
        // does on first use.
        ensureReceiver();
        connectListeners.put(mac.toUpperCase(), callback);
    }

    /** Drops the connect listener of the device at this MAC. */
    public void removeConnectListener(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            connectListeners.remove(mac.toUpperCase());
        }
    }

    /**
     * Bonds with the device: success when the system reports it bonded (at once when it is
     * bonded already), an error when the bond attempt falls back to "none" or cannot start.
     */
    public void createBond(String mac, IResultCallback callback) {
        // device() gives null when there is no adapter, the MAC is null or it is not a valid
        // address, and that ends here with INVALID_MAC.
        BluetoothDevice device = device(mac);
        if (device == null) {
            error(callback, "INVALID_MAC", "no adapter or invalid mac: " + mac);
            return;
        }
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        ensureReceiver();
        // Keyed by the upper-cased address so the broadcast handler, which upper-cases the address
        // it receives, finds this entry.
        String key = device.getAddress().toUpperCase();
        // A second createBond for the same device replaces the earlier callback, which then never
        // hears the outcome.
        if (callback != null) {
            bondCallbacks.put(key, callback);
        }
        // A bond already in progress is not started again; the stored callback simply waits for
        // that attempt's broadcast.
        if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
            return;
        }
        // false means the system did not start bonding, so no broadcast will come; the parked
        // callback is withdrawn before the error so a later, unrelated bond event cannot fire it.
        if (!device.createBond()) {
            bondCallbacks.remove(key);
            error(callback, "CREATE_BOND_FAILED", "createBond refused for " + mac);
        }
    }

    /**
     * Removes the bond: success when the system reports "none" (at once when the device is not
     * bonded), an error when the system call is refused.
     */
    public void removeBond(String mac, IResultCallback callback) {
        BluetoothDevice device = device(mac);
        if (device == null) {
            error(callback, "INVALID_MAC", "no adapter or invalid mac: " + mac);
            return;
        }
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        ensureReceiver();
        String key = device.getAddress().toUpperCase();
        if (callback != null) {
            removeCallbacks.put(key, callback);
        }
        boolean accepted;
        try {
            // removeBond is not in BluetoothDevice's public API, so it is looked up and invoked by
            // reflection; anything but a Boolean true, and any exception, counts as refused.
            Method removeBond = device.getClass().getMethod("removeBond");
            Object result = removeBond.invoke(device);
            accepted = result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            L.e(TAG, "removeBond failed: " + e);
            accepted = false;
        }
        // As with createBond, a refused call means no broadcast, so the parked callback is
        // withdrawn before it gets the error.
        if (!accepted) {
            removeCallbacks.remove(key);
            error(callback, "REMOVE_BOND_FAILED", "removeBond refused for " + mac);
        }
    }

    private void onBondStateChanged(String mac, int previous, int state) {
        L.i(TAG, "bond state " + mac + ": " + previous + " -> " + state);
        // BONDED completes only a pending createBond; removeBond callbacks are left for a later
        // NONE.
        if (state == BluetoothDevice.BOND_BONDED) {
            IResultCallback callback = bondCallbacks.remove(mac);
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (state == BluetoothDevice.BOND_NONE) {
            // NONE completes a pending removeBond whatever the previous state was.
            IResultCallback removed = removeCallbacks.remove(mac);
            if (removed != null) {
                removed.onSuccess();
            }
            // NONE right after BONDING means the bond attempt failed, so the pending createBond,
            // if any, gets BOND_FAILED; the failure is logged even when no callback waits.
            if (previous == BluetoothDevice.BOND_BONDING) {
                IResultCallback callback = bondCallbacks.remove(mac);
                error(callback, "BOND_FAILED", "bonding with " + mac + " failed");
            }
        }
    }

    /**
     * Logs the message even when no callback waits, so every refused or failed operation leaves a
     * trace.
     */
    private static void error(IResultCallback callback, String code, String message) {
        L.w(TAG, message);
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    private static BluetoothDevice device(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only upper-case hex letters, so the MAC is upper-cased
        // first: aa:bb:cc:dd:ee:ff is accepted as AA:BB:CC:DD:EE:FF, while a null or malformed MAC
        // gives null.
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
            return null;
        }
        return adapter.getRemoteDevice(mac.toUpperCase());
    }

    /**
     * Synchronized so concurrent first calls register the receiver only once.
     */
    private synchronized void ensureReceiver() {
        if (receiverRegistered) {
            return;
        }
        Context context = ThingBaseSdk.getApplication();
        // Without an application context nothing is registered and the flag stays false, so a
        // later call tries again; until then parked callbacks and listeners get no broadcasts.
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // From API level TIRAMISU the export flag is passed explicitly; earlier levels use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receiverRegistered = true;
    }
}
