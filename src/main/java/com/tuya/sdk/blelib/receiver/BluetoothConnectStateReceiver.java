/*
 * Broadcast receiver that turns system ACL connect and disconnect intents into status codes for
 * connect-status listeners. getActions supplies the two actions to register for; onReceive reads
 * the device from the intent extra and maps ACL_CONNECTED to 16 and ACL_DISCONNECTED to 32,
 * passing the device address along with the code.
 */
package com.tuya.sdk.blelib.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.tuya.sdk.blelib.receiver.listener.BleSystemConnectStatusListener;
import com.tuya.sdk.blelib.receiver.listener.BluetoothReceiverListener;

import java.util.Arrays;
import java.util.List;

public class BluetoothConnectStateReceiver extends AbsBluetoothReceiver {
    public BluetoothConnectStateReceiver(IReceiverDispatcher iReceiverDispatcher) {
        super(iReceiverDispatcher);
    }

    public static AbsBluetoothReceiver newInstance(IReceiverDispatcher iReceiverDispatcher) {
        return new BluetoothConnectStateReceiver(iReceiverDispatcher);
    }

    @Override
    public List<String> getActions() {
        return Arrays.asList(BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothDevice.ACTION_ACL_DISCONNECTED);
    }

    @Override
    public boolean onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // An intent without a device extra, or with another action, is ignored, yet onReceive
        // still returns true.
        if (null != bluetoothDevice) {
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                onConnectStateChanged(bluetoothDevice.getAddress(), 16);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                onConnectStateChanged(bluetoothDevice.getAddress(), 32);
            }
        }
        return true;
    }

    private void onConnectStateChanged(String address, int status) {
        // Only listeners returned by the inherited getListeners for the
        // BleSystemConnectStatusListener type are invoked, each with (address, status) as varargs.
        for (BluetoothReceiverListener listener : getListeners(BleSystemConnectStatusListener.class)) {
            listener.invoke(address, status);
        }
    }
}
