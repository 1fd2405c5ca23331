/*
 * Single shared entry point for locating a device before commissioning. The mDNS path only checks
 * the onNetwork flag and then hands the discriminator and listener to NsdManagerHelper, which
 * delivers the result. The BLE path has two stages: BluetoothHelper scans for the discriminator,
 * and the found device is then connected on the main thread. The ready GATT is registered with the
 * chip BLE manager, and the id it returns becomes both the listener's result and the stored
 * bleConnectionId. cancelDiscover tears down the mDNS search, the BLE scanner and the BLE helper
 * together.
 */
package com.calverex.sdk.matter.discover;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.matter.api.IBluetoothScanCallback;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.api.MatterConnectCallback;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.bean.DiscoveryResult;

/**
 * Finds the device to commission: over mDNS (NsdManagerHelper) when it is on the network, and over
 * BLE (scan for the discriminator, then a GATT connection that the chip BLE manager numbers).
 */
public class DiscoverServiceImp {

    private static final String TAG = "thing_matter DiscoverServiceImp";
    /** The device does not advertise on-network discovery. */
    public static final String ERROR_NOT_ON_NETWORK = "3003";
    /** The BLE scan failed or timed out. */
    public static final String ERROR_BLE_SCAN = "3004";
    /** The GATT connection failed. */
    public static final String ERROR_BLE_CONNECT = "3005";

    /**
     * Eager singleton, so every caller shares the same bleConnectionId.
     */
    private static final DiscoverServiceImp INSTANCE = new DiscoverServiceImp();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a value written in the GATT callback is visible to getBleConnectionId
     * callers on other threads.
     */
    private volatile int bleConnectionId;

    public static DiscoverServiceImp getInstance() {
        return INSTANCE;
    }

    /** Searches mDNS for the discriminator; a device without on-network discovery fails at once. */
    public void startDiscoveryServicesByNsd(int discriminator, boolean isShortDiscriminator, boolean onNetwork,
                                            long timeout, IMatterNsdDiscoverListener listener) {
        // With onNetwork false, the listener gets ERROR_NOT_ON_NETWORK at once and
        // NsdManagerHelper is not touched at all.
        if (!onNetwork) {
            L.i(TAG, "device is not on network, skip nsd discovery");
            if (listener != null) {
                listener.onError(ERROR_NOT_ON_NETWORK, "device does not support on-network discovery");
            }
            return;
        }
        L.i(TAG, "start nsd discovery, timeout " + timeout);
        // NsdManagerHelper.start stops any running search first, so calling this again replaces
        // the earlier listener.
        NsdManagerHelper.INSTANCE.start(discriminator, isShortDiscriminator, listener);
    }

    /** Scans BLE for the discriminator and connects; the connection id comes with the result. */
    public void connectDeviceByBle(int discriminator, boolean isShortDiscriminator, long timeout,
                                   IDiscoveryServiceListener listener) {
        // Cleared before scanning so that getBleConnectionId returns 0 until this attempt's GATT
        // is registered, even if an earlier attempt succeeded.
        bleConnectionId = 0;
        BluetoothHelper.INSTANCE.getBluetoothDevice(discriminator, isShortDiscriminator, timeout, new IBluetoothScanCallback() {
            @Override
            public void onScanSuccess(int callbackType, BluetoothDevice device) {
                // Posting to the main looper means the GATT connection is always started from the
                // main thread, whatever thread delivered the scan result.
                mainHandler.post(() -> connect(device, listener));
            }

            @Override
            public void onScanFailed(int errorCode) {
                // A scan failure reports ERROR_BLE_SCAN with the platform error code appended, and
                // no connection is attempted.
                if (listener != null) {
                    listener.onError(ERROR_BLE_SCAN, "ble scan failed: " + errorCode);
                }
            }
        });
    }

    private void connect(BluetoothDevice device, IDiscoveryServiceListener listener) {
        // The application context is used both for the GATT connection and for looking up the chip
        // platform.
        final Context context = ThingSmartSdk.getApplication();
        BluetoothHelper.INSTANCE.connect(context, device, new MatterConnectCallback() {
            @Override
            public void resume(BluetoothGatt gatt) {
                // The chip BLE manager assigns the id under which the stack uses this GATT. The
                // same id goes to the listener inside BleDiscoveryResult.
                int connectionId = ChipDeviceControllerManager.getInstance().getChipPlatform(context)
                        .getBLEManager().addConnection(gatt);
                bleConnectionId = connectionId;
                L.i(TAG, "ble connected, connection id " + connectionId);
                if (listener != null) {
                    listener.onServiceFound(new DiscoveryResult.BleDiscoveryResult(connectionId));
                }
            }

            @Override
            public void invokeOnCancellation(BluetoothGatt gatt) {
                // The GATT is null when connecting failed before one existed. Otherwise it is
                // closed here so the failed link is released before the error is reported.
                if (gatt != null) {
                    gatt.close();
                }
                if (listener != null) {
                    listener.onError(ERROR_BLE_CONNECT, "ble connect failed");
                }
            }
        });
    }

    /** The chip BLE connection of the last BLE discovery (0: none). */
    public int getBleConnectionId() {
        return bleConnectionId;
    }

    /** Stops both searches. */
    public void cancelDiscover() {
        // Each stop runs even if that search was never started, because NsdManagerHelper.stop and
        // MatterBleScanner.stopScan return early when nothing is running.
        NsdManagerHelper.INSTANCE.stop();
        MatterBleScanner.INSTANCE.stopScan();
        BluetoothHelper.INSTANCE.onDestroy();
    }
}
