/*
 * Serializable holder with public fields filled as reported and no checks. toString prints every
 * field.
 */
package com.calverex.smart.android.ble.api;

import java.io.Serializable;

/**
 * Classic-Bluetooth bond state that a BLE device reports about itself.
 */
public class BluetoothBondStateBean implements Serializable {
    public String mac;
    /**
     * An int code as reported; nothing here interprets it.
     */
    public int connectState;
    /** true when the device is already paired (bonded). */
    public boolean pair;
    /** true when the device supports cross-transport key derivation. */
    public boolean ctkd;
    public String bluetoothName;

    @Override
    public String toString() {
        return "BluetoothBondStateBean{mac='" + mac + "', connectState=" + connectState + ", pair=" + pair
                + ", ctkd=" + ctkd + ", bluetoothName='" + bluetoothName + "'}";
    }
}
