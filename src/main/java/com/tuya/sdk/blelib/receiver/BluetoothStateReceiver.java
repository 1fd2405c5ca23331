/*
 * Listens for the adapter state broadcast and tells every registered BluetoothStateListener once
 * the adapter has finished switching on or off.
 */
package com.tuya.sdk.blelib.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.calverex.sdk.blelib.connect.listener.BluetoothStateListener;
import com.tuya.sdk.blelib.receiver.listener.BluetoothReceiverListener;

import java.util.Collections;
import java.util.List;

/** Turns the adapter's on/off broadcasts into BluetoothStateListener calls (true = on). */
public class BluetoothStateReceiver extends AbsBluetoothReceiver {

    public BluetoothStateReceiver(IReceiverDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public List<String> getActions() {
        return Collections.singletonList(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    @Override
    public boolean onReceive(Context context, Intent intent) {
        // A missing extra reads as ERROR, which matches neither state below, so no listener is
        // called.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        // The transitional TURNING_ON and TURNING_OFF states are dropped, so listeners hear each
        // switch only once it is complete. For example, STATE_ON passes true and STATE_OFF passes
        // false.
        if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
            for (BluetoothReceiverListener listener : getListeners(BluetoothStateListener.class)) {
                listener.invoke(state == BluetoothAdapter.STATE_ON);
            }
        }
        return true;
    }
}
