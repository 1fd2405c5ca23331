/*
 * Single-method transform that takes a byte array and returns processed bytes.
 */
package com.tuya.sdk.bluetooth;

public interface MeshDataProcessor {

    byte[] process(byte[] data);
}
