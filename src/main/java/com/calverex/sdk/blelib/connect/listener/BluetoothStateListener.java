/*
 * Adapts the generic onInvoke(Object...) receiver callback to a typed boolean one; getName gives
 * the simple class name.
 */
package com.calverex.sdk.blelib.connect.listener;

import com.tuya.sdk.blelib.receiver.listener.BluetoothReceiverListener;

/** Told when the phone's Bluetooth is switched on (true) or off (false). */
public abstract class BluetoothStateListener extends BluetoothReceiverListener {

    @Override
    public String getName() {
        return BluetoothStateListener.class.getSimpleName();
    }

    @Override
    public void onInvoke(Object... objects) {
        // The first argument must be a non-null Boolean, or the cast and unboxing throw.
        onBluetoothStateChanged((Boolean) objects[0]);
    }

    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
