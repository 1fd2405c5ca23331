/*
 * A checked exception, so code that calls requests declared to throw it must deal with a lost
 * link.
 */
package com.tuya.sdk.ble.service.exception;

/** A request failed because the device is not connected or the link broke while it was sent. */
public class BleConnectionException extends Exception {

    public BleConnectionException(String message) {
        super(message);
    }
}
