/*
 * Base of the receivers that turn system Bluetooth broadcasts into listener calls. A subclass
 * names its actions, handles matching intents in onReceive, and reaches listeners through the
 * dispatcher passed to its constructor.
 */
package com.tuya.sdk.blelib.receiver;

import android.content.Context;
import android.content.Intent;

import com.tuya.sdk.blelib.receiver.listener.BluetoothReceiverListener;

import java.util.List;

/** One kind of system Bluetooth broadcast: the actions it handles and how it handles them. */
public abstract class AbsBluetoothReceiver {

    private final IReceiverDispatcher dispatcher;

    protected AbsBluetoothReceiver(IReceiverDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public abstract List<String> getActions();

    public abstract boolean onReceive(Context context, Intent intent);

    /**
     * A null action matches nothing.
     */
    public boolean containsAction(String action) {
        return action != null && getActions().contains(action);
    }

    protected List<BluetoothReceiverListener> getListeners(Class<?> clazz) {
        return dispatcher.getListeners(clazz);
    }
}
