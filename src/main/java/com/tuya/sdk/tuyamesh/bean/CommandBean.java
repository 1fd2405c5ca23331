/*
 * Describes one pending write as a plain mutable object; newInstance just calls the constructor.
 */
package com.tuya.sdk.tuyamesh.bean;

import java.util.Arrays;
import java.util.UUID;

/** One GATT write a mesh command sender makes: where it goes, how, and the bytes. */
public class CommandBean {

    public enum CommandType {
        WRITE,
        WRITE_NO_RESPONSE
    }

    /**
     * A write with response unless the sender sets WRITE_NO_RESPONSE.
     */
    public CommandType type = CommandType.WRITE;
    public String macAddress;
    public UUID serviceUUID;
    public UUID characteristicUUID;
    public byte[] data;

    public static CommandBean newInstance() {
        return new CommandBean();
    }

    @Override
    public String toString() {
        // Prints the data bytes in full through Arrays.toString, or "null" when no data is set.
        return "CommandBean{type=" + type + ", mac=" + macAddress + ", service=" + serviceUUID
                + ", characteristic=" + characteristicUUID + ", data=" + Arrays.toString(data) + "}";
    }
}
