/*
 * Lets receivers fetch listeners by listener class without holding the registry themselves.
 */
package com.tuya.sdk.blelib.receiver;

import com.tuya.sdk.blelib.receiver.listener.BluetoothReceiverListener;

import java.util.List;

/** Hands a receiver the listeners registered under one listener class. */
public interface IReceiverDispatcher {
    List<BluetoothReceiverListener> getListeners(Class<?> clazz);
}
