/*
 * The frame type is a raw int and the payload is raw bytes; success flags whether the answer
 * succeeded.
 */
package com.calverex.smart.interior.device;

/** Told of each frame a device answers over the local network (by frame type). */
public interface IDeviceHardwareResponseListener {
    void onResponse(String devId, int frameType, boolean success, byte[] data);
}
