package com.calverex.sdk.matter.discover;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.matter.api.MatterConnectCallback;
import com.calverex.smart.android.common.utils.L;

/**
 * Forwards every GATT event to the CHIP platform callback and adds service discovery, MTU
 * negotiation and reconnect-on-error.
 */
public class GattCallbackProxy extends BluetoothGattCallback {
    private static final String TAG = "thing_matter BluetoothManager";

    /**
     * Callback reports the result of a characteristic read operation.
     *
     * @param gatt           {@link BluetoothGatt}
     * @param characteristic {@link BluetoothGattCharacteristic}
     * @param status         {@link BluetoothGatt#GATT_SUCCESS} if the read operation was completed successfully
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        L.d(TAG, gatt.getDevice().getName() + ".onCharacteristicRead: " + characteristic.getUuid() + " status: " + status);
        delegate.onCharacteristicRead(gatt, characteristic, status);
    }

    /**
     * Callback indicating the result of a characteristic write operation.
     *
     * @param gatt           {@link BluetoothGatt}
     * @param characteristic The characteristic on which the operation was performed.
     * @param status         {@link BluetoothGatt#GATT_SUCCESS} if the operation was successful.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        L.d(TAG, gatt.getDevice().getName() + ".onCharacteristicWrite: " + characteristic.getUuid() + " status: " + status);
        delegate.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        L.d(TAG, ".onCharacteristicChanged: " + characteristic.getUuid());
        delegate.onCharacteristicChanged(gatt, characteristic);

    }

    /**
     * Discovers services once connected; on status 62 or 133 a reconnect is scheduled
     * until the retry limit is reached, and the current GATT is closed.
     */
    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        // The delegate is told about every state change before this class closes or retries, so
        // the CHIP stack sees the disconnect first.
        super.onConnectionStateChange(gatt, status, newState);
        L.i(TAG,gatt.getDevice().getName() + ".onConnectionStateChange status = " + status + ", newState= " + newState);
        delegate.onConnectionStateChange(gatt, status, newState);
        // Only a successful connect continues to service discovery; every other state, disconnects
        // included, closes the helper's GATT.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            L.i(TAG, "Discovering Services...");
            gatt.discoverServices();
        } else {
            L.i(TAG, "newState==BluetoothProfile.STATE_CONN");
            // 0x3E (62) and 0x85 (133) are the only statuses retried, after 1 s; the retry is
            // posted before the close below, so it reconnects on a fresh handle.
            if((status == 0x3E || status == 0x85) && retryCount[0] < BluetoothHelper.GATT_CONNECT_RETRY_MAX_COUNT) {
                helper.mHandler.postDelayed(new GattCacheRefreshTask(this, gatt), 1000L);
            }
            helper.closeGattSerice();
        }

    }

    /**
     * Reports the outcome of a set descriptor request.
     *
     * @param gatt       {@link BluetoothGatt}
     * @param descriptor The descriptor that was written.
     * @param status     {@link BluetoothGatt#GATT_SUCCESS} if the write operation was completed successfully.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        L.d(TAG, gatt.getDevice().getName() + ".onDescriptorWrite: " + descriptor.getUuid() + " status: " + status);
        delegate.onDescriptorWrite(gatt, descriptor, status);
    }

    /**
     * Callback reporting the result of a descriptor read operation.
     *
     * @param gatt       {@link BluetoothGatt}
     * @param descriptor The descriptor that was read.
     * @param status     {@link BluetoothGatt#GATT_SUCCESS} if the read operation was completed successfully
     */
    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        L.d(TAG, gatt.getDevice().getName() + ".onDescriptorRead: " + descriptor.getUuid() + " status: " + status);
        delegate.onDescriptorRead(gatt, descriptor, status);
    }

    /**
     * Callback reporting the result of an attempt to read the RSSI.
     *
     * @param gatt     {@link BluetoothGatt}
     * @param rssi     The RSSI value
     * @param status   {@link BluetoothGatt#GATT_SUCCESS} if the read operation was completed successfully.
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        L.d(TAG, gatt.getDevice().getName() + ".onReadRemoteRssi: -> " + rssi + " status " + status);
        delegate.onReadRemoteRssi(gatt, rssi, status);
    }

    /**
     * Callback indicating the result of a reliable write transaction.
     *
     * @param gatt {@link BluetoothGatt}
     * @param status {@link BluetoothGatt#GATT_SUCCESS} if the reliable write transaction was executed
     *               successfully
     */
    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        L.d(TAG, gatt.getDevice().getName() + ".onReadRemoteRssi: ->  status " + status);
        delegate.onReliableWriteCompleted(gatt, status);
    }

    public final BluetoothGattCallback delegate;
    /**
     * Single-element array so the count can be changed by GattCacheRefreshTask through this final
     * reference.
     */
    public final int[] retryCount;
    public final BluetoothDevice device;
    public final MatterConnectCallback callback;
    public final BluetoothHelper helper;

    public GattCallbackProxy(final BluetoothHelper helper, final BluetoothGattCallback delegate, final int[] retryCount, final BluetoothDevice device, final MatterConnectCallback callback){
        this.helper = helper;
        this.delegate = delegate;
        this.retryCount = retryCount;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        delegate.onServicesDiscovered(gatt, status);

        // requestMtu exists only from API 21; below that no MTU change follows and the connect
        // callback is never resumed.
        if(gatt!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            L.i(TAG, "onServicesDiscovered Services Discovered");
            gatt.requestMtu(247);
        }

    }

    @Override
    public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        L.d(TAG, gatt.getDevice().getName() + "onMtuChanged: connecting to CHIP device mtu: " + mtu);
        super.onMtuChanged(gatt, mtu, status);
        // Delays the handling by 1 s on the main thread instead of running it on the binder
        // thread.
        final Handler handler  = new Handler(Looper.getMainLooper());
        final Runnable mtuChangedRunnable = new MtuChangedTask(this, gatt, mtu, status);
        handler.postDelayed(mtuChangedRunnable, 1000);
    }
}
