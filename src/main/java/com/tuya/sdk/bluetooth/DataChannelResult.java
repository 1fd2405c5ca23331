package com.tuya.sdk.bluetooth;

/**
 * What a v4 data channel hands on: whether the device supports the channel, the data it sent and
 * the sequence under which the data is cleared on the device once it is handled.
 */
public class DataChannelResult {
    private final boolean supported;
    /**
     * Held as passed in, not copied, so later changes to the caller's array show through getData.
     */
    private final byte[] data;
    private final int sequence;

    public DataChannelResult(boolean supported, byte[] data, int sequence) {
        this.supported = supported;
        this.data = data;
        this.sequence = sequence;
    }

    public boolean isSupported() {
        return supported;
    }

    public byte[] getData() {
        return data;
    }

    public int getSequence() {
        return sequence;
    }
}
