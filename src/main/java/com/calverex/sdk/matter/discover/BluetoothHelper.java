/*
 * Finds a Matter device over Bluetooth LE and opens a GATT link to it for the CHIP stack, held in
 * a single-instance enum. getBluetoothDevice starts a scan through MatterBleScanner under a
 * timeout Timer and matches the discriminator carried in each advertisement's service data,
 * reporting the device on the main thread. connect then closes any earlier link, opens a new one
 * wrapped in GattCallbackProxy, and registers this object for connection-closed notices from the
 * BLE manager. The bleGatt field is shared by connect, openGatt, closeGattSerice, onDestroy and
 * the callbacks, and openGatt and refreshGattCache must run on the main thread.
 */
package com.calverex.sdk.matter.discover;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import chip.platform.BleCallback;

import com.calverex.sdk.matter.api.IBluetoothScanCallback;
import com.calverex.sdk.matter.api.MatterConnectCallback;
import com.calverex.sdk.matterlib.MatterConstants;
import com.calverex.sdk.matterlib.MatterDiscoverHelper;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.PermissionUtils;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public enum BluetoothHelper implements BleCallback {
    INSTANCE;

    private final String TAG = "thing_matter BluetoothManager";

    public static final String CHIP_UUID = "0000FFF6-0000-1000-8000-00805F9B34FB";

    public static final String THING_C3_UUID = "00000103-0000-1001-8001-00805f9b07d0";

    public static final String C3_UUID = "64630238-8772-45F2-B87D-748A83218F04";

    public static final String THING_CHIP_UUID = "0000FD50-0000-1000-8000-00805F9B34FB";

    public static final int TIMEOUT_ERROR_CODE = -1;

    /**
     * Read by GattCallbackProxy, which posts a reconnect after status 62 or 133 only while its
     * retry count is below this value.
     */
    static int GATT_CONNECT_RETRY_MAX_COUNT = 3;

    private final long START_GATT_DELAY = 1000L;

    /**
     * The current link; openGatt replaces it, and closeGattSerice disconnects, closes and nulls
     * it.
     */
    private BluetoothGatt bleGatt;

    private static final long DEFAULT_SCAN_TIMEOUT = 10000;


    /**
     * Holds the pending scan timeout; startTimeoutTimer cancels the old Timer before making a new
     * one, and onDestroy cancels it.
     */
    private Timer mTimer;

    /**
     * Set for each scan; the main-thread success and failure posts each read it and clear it, so
     * of those two paths only the first to run calls it.
     */
    private IBluetoothScanCallback mBluetoothScanCallback;

    /**
     * Bound to the main looper: it fixes which thread checkRuntime accepts, delivers scan results,
     * and is used by GattCallbackProxy to post reconnect tasks.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    BluetoothHelper() {
        MatterBleScanner.INSTANCE.getBluetoothAdapter();
    }

    /**
     * Guards the methods that touch the GATT so they run on the main thread; from any other thread
     * it throws IllegalStateException.
     */
    private void checkRuntime() {
        if (Thread.currentThread() != mHandler.getLooper().getThread()) {
            throw new IllegalStateException("Thread Context Illegal");
        }
    }

    /**
     * Returns without calling the callback when the adapter is not on or BLUETOOTH_CONNECT is
     * missing. Any exception, including the one openGatt throws when this runs off the main
     * thread, is caught and reported through invokeOnCancellation with the current bleGatt.
     */
    public synchronized void connect(final Context context, final BluetoothDevice bluetoothDevice, final MatterConnectCallback callback) {
        try {
            if (!isBluetoothEnabled()) {
                L.e(TAG ,"[connectDeviceByBle] Bluetooth is not available");
                return;
            }
            if (PermissionUtils.isMissingPermissions(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
                L.i(TAG, "connectBleDevice no connect permission");
                return;
            }
            final BluetoothGattCallback bluetoothGattCallback = getBluetoothGattCallback(bluetoothDevice, callback);
            L.i(TAG, "Connecting...");
            L.i(TAG, "current bond status is :" + bluetoothDevice.getBondState());
            // Disconnects and nulls the earlier link first, so openGatt starts with an empty
            // field.
            closeGattSerice();
            MatterConstants.NULL_VALUE = MatterConstants.BLE_CONNECT;
            L.i(TAG, "[PAIR_MATTER_ ] current status is: " + MatterConstants.BLE_CONNECT);
            openGatt(context, bluetoothDevice, bluetoothGattCallback);
            // Registered after the link is opened, so onNotifyChipConnectionClosed and
            // onCloseBleComplete reach this helper.
            ChipDeviceControllerManager.getInstance().getChipPlatform(context).getBLEManager().setBleCallback(this);
        } catch (Exception e) {
            L.i(TAG, "Connect bluetooth gatt service exception " + e.getMessage());
            callback.invokeOnCancellation(bleGatt);
        }
    }

    /**
     * Wraps the BLE manager's own callback so the proxy forwards GATT events to the CHIP stack
     * while adding service discovery, the MTU request and reconnect handling. A fresh one-element
     * retry counter starting at zero is made on each call.
     */
    private BluetoothGattCallback getBluetoothGattCallback(BluetoothDevice bluetoothDevice, MatterConnectCallback callback) {
        return new GattCallbackProxy(
                this,
                ChipDeviceControllerManager.getInstance()
                        .getChipPlatform(ThingSmartSdk.getApplication())
                        .getBLEManager()
                        .getCallback(),
                new int[]{0},
                bluetoothDevice,
                callback
        );
    }

    /**
     * @param timeout           超时时间,单位毫秒
     * @param callback          回调
     */
    public void getBluetoothDevice(int discriminator, boolean isShortDiscriminator, long timeout, IBluetoothScanCallback callback) {
        try {
            // The timer starts before the callback is stored and the scan begins, so the timeout
            // counts from this call.
            startTimeoutTimer(timeout);
            mBluetoothScanCallback = callback;
            MatterBleScanner matterScanner = MatterBleScanner.INSTANCE;
            matterScanner.setScanCallback(new MatterBleScanner.ScanCallback() {
                @Override
                public void onScanResult(boolean result, ScanRecord scanRecord, BluetoothDevice bluetoothDevice) {
                    // Results flagged false are ignored, and only advertisements carrying service
                    // data under CHIP_UUID are examined.
                    if (result) {
                        if (scanRecord == null) {
                            L.d(TAG, "scanRecord is empty.");
                            return;
                        } else {
                            byte[] serviceData = scanRecord.getServiceData(ParcelUuid.fromString(CHIP_UUID));
                            if (serviceData == null) {
                                return;
                            }
                            // Byte 0 must be 0 or 1, and the 12-bit discriminator from bytes 1 and
                            // 2 must match, short or long as requested, before the scan is
                            // stopped.
                            byte opcode = serviceData[0];
                            int scanCode = getDiscoverDiscriminator(serviceData);
                            if ((opcode == 0 || opcode == 1)
                                    && MatterDiscoverHelper.matchesDiscriminator(scanCode, discriminator, isShortDiscriminator)) {
                                L.i(TAG, "Scan success ");
                                MatterBleScanner.INSTANCE.stopScan();
                                // Posted so the caller hears back on the main thread; reading and
                                // then nulling the field means only the first posted success or
                                // failure reports.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        IBluetoothScanCallback tmp = mBluetoothScanCallback;
                                        if (tmp != null) {
                                            mBluetoothScanCallback = null;
                                            L.i(TAG, "scan success callback");
                                            tmp.onScanSuccess(discriminator, bluetoothDevice);
                                        }
                                    }
                                });
                            } else {
                                L.d(TAG, "Scan result not match.");
                            }
                        }
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    L.d(TAG, "Scan failed " + errorCode);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IBluetoothScanCallback temp = mBluetoothScanCallback;
                            if (temp != null) {
                                mBluetoothScanCallback = null;
                                L.i(TAG, "scan failed callback");
                                temp.onScanFailed(errorCode);
                            }
                        }
                    });
                }
            });
            MatterConstants.NULL_VALUE = MatterConstants.DISCOVERY_BLE;
            L.i(TAG, "[PAIR_MATTER_ ] current status is: " + MatterConstants.DISCOVERY_BLE);
            matterScanner.startScan();
        } catch (Exception e) {
            L.i(TAG, " bluetooth scan exception " + e.getMessage());
        }
    }

    /**
     * Schedules one stop-and-fail task. The task runs on the Timer thread and does not clear
     * mBluetoothScanCallback, so a success posted afterwards can still report. The previous Timer
     * is cancelled before it is replaced.
     */
    private void startTimeoutTimer(long timeout) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                MatterBleScanner.INSTANCE.stopScan();
                L.i(TAG, "scan timeout");
                if (mBluetoothScanCallback != null) {
                    mBluetoothScanCallback.onScanFailed(BluetoothHelper.TIMEOUT_ERROR_CODE);
                }
            }
        };
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // A timeout of zero or less falls back to DEFAULT_SCAN_TIMEOUT, so 0 schedules the stop
        // after 10000 ms while 5000 schedules it after 5000 ms.
        if (timeout > 0) {
            mTimer.schedule(timerTask, timeout);
        } else {
            mTimer.schedule(timerTask, DEFAULT_SCAN_TIMEOUT);
        }
    }

    /**
     * Takes byte 1 as the low byte and byte 2 as the high byte, then keeps the low 12 bits. For
     * example, bytes 0x34 and 0xF2 give 0xF234, which is masked to 0x234, or 564.
     */
    private int getDiscoverDiscriminator(byte[] serviceData) {
        int discriminator = ((int) serviceData[1]) & 0xff;
        discriminator |= (((int) serviceData[2]) & 0xff) << 8;
        discriminator &= 0x0fff;
        return discriminator;
    }

    /**
     * Formats with the device's default locale.
     */
    public static String format(String pattern, Object... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }

    /**
     * Get bluetooth state
     *
     * @return {@code True} bluetooth state on
     */
    public boolean isBluetoothEnabled() {
        // Only STATE_ON counts, so an adapter that is turning on or off reports false.
        return MatterBleScanner.INSTANCE.getBluetoothAdapter().getState() == BluetoothAdapter.STATE_ON;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isHighLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Disconnects before closing and then nulls the field, so a second call does nothing.
     */
    final void closeGattSerice() {
        if (null != this.bleGatt) {
            this.bleGatt.disconnect();
            this.bleGatt.close();
            this.bleGatt = null;
        }
    }

    /**
     * Reaches the hidden four-argument connectGatt through reflection to force LE transport. If
     * that fails, it falls back to the public three-argument call with autoConnect false, and
     * returns null if both fail.
     */
    private BluetoothGatt connectGattApi21(Context context, BluetoothDevice paramBluetoothDevice, boolean autoConnect, BluetoothGattCallback paramBluetoothGattCallback) {
        try {
            // Looks up the four-argument connectGatt by reflection and passes autoConnect and
            // TRANSPORT_LE through to it.
            Method connectGattMethod = paramBluetoothDevice.getClass().getMethod("connectGatt",
                    new Class[]{Context.class, Boolean.TYPE, BluetoothGattCallback.class,
                            Integer.TYPE});
            L.w(TAG, "gatt = device.connectGatt(autoConnect = " + autoConnect + ", TRANSPORT_LE) (hidden)");
            return (BluetoothGatt) connectGattMethod.invoke(paramBluetoothDevice,
                    new Object[]{context, autoConnect, paramBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE});
        } catch (Exception e) {
            e.printStackTrace();

            try {
                // The fallback always passes autoConnect false and lets the platform choose the
                // transport.
                return paramBluetoothDevice.connectGatt(context, false, paramBluetoothGattCallback);
            } catch (Exception fallbackException) {
                fallbackException.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Cancels the scan timer, stops scanning and closes the GATT connection.
     */
    public void onDestroy() {
        L.i(TAG, ".....");
        if (mTimer != null) {
            mTimer.cancel();
        }
        MatterBleScanner.INSTANCE.stopScan();
        // Clearing the callback makes any scan result already posted to the main thread do
        // nothing.
        mBluetoothScanCallback = null;
        closeGattSerice();
    }

    /**
     * Chooses the connect call by API level: Marshmallow and later use the public four-argument
     * form with TRANSPORT_LE, Lollipop uses connectGattApi21, and older levels use the
     * three-argument form; every branch passes autoConnect false. Exceptions from the connect call
     * are printed and swallowed, leaving bleGatt as it was.
     */
    public void openGatt(Context context, BluetoothDevice bluetoothDevice, BluetoothGattCallback bluetoothGattCallback) {
        checkRuntime();
        L.v(TAG, format("openGatt for %s", bluetoothDevice.getAddress()));
        // An earlier link is closed without a disconnect before the field is overwritten; through
        // connect the field is already null here.
        if (bleGatt != null) {
            L.e(TAG,format("Previous gatt not closed"));
            bleGatt.close();
        }
        try {
            if (isMarshmallow()) {
                bleGatt = bluetoothDevice.connectGatt(context, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else if (isHighLollipop()) {
                bleGatt = connectGattApi21(context, bluetoothDevice, false, bluetoothGattCallback);
            } else {
                bleGatt = bluetoothDevice.connectGatt(context, false, bluetoothGattCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls BluetoothGatt's refresh method by reflection and returns its result. It returns false
     * for a null gatt or when the lookup or call throws, and it throws IllegalStateException off
     * the main thread.
     */
    public boolean refreshGattCache(BluetoothGatt gatt) {
        boolean result = false;
        checkRuntime();
        if (null != gatt) {
            Method localMethod;
            try {
                localMethod = BluetoothGatt.class.getMethod("refresh");
                if (localMethod != null) {
                    localMethod.setAccessible(true);
                    result = ((Boolean) localMethod.invoke(gatt)).booleanValue();
                }
            } catch (Throwable th) {
                L.i(TAG, th.getMessage());
            }
        }
        L.v(TAG, String.format("refreshDeviceCache return %b", result));
        return result;
    }


    @Override
    public void onCloseBleComplete(int index) {
        L.d(TAG, "onCloseBleComplete");
    }

    @Override
    public void onNotifyChipConnectionClosed(int index) {
        // Closes the link when the CHIP stack reports its connection closed; the field keeps the
        // closed object until closeGattSerice or openGatt replaces it.
        if (bleGatt != null) {
            bleGatt.close();
        }
        L.d(TAG, "onNotifyChipConnectionClosed");
    }
}
