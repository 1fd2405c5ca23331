/*
 * Base of the listeners that receivers hold. invoke is the single entry receivers call, and it
 * passes the raw argument array unchanged to the subclass's onInvoke.
 */
package com.tuya.sdk.blelib.receiver.listener;

/**
 * A listener kept by the Bluetooth client's receivers. Receivers look listeners up by their class
 * and call invoke with the broadcast's values; onInvoke turns them into the typed callback.
 */
public abstract class BluetoothReceiverListener {

    public abstract String getName();

    public abstract void onInvoke(Object... objects);

    public void invoke(Object... objects) {
        onInvoke(objects);
    }
}
