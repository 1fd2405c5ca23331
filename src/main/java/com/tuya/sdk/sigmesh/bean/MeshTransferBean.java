/*
 * Keeps the per-link state a mesh sender needs from one message to the next. The sequence counter
 * and the lazily built transport are guarded by the object's lock, while the other fields are
 * plain and unguarded.
 */
package com.tuya.sdk.sigmesh.bean;

import com.tuya.sdk.bluetooth.AppContextHolder;
import com.tuya.sdk.bluetooth.CipherParams;
import com.tuya.sdk.bluetooth.MeshTransportImpl;

/**
 * The mesh link state of one device or mesh: payload MTU, sequence number, provisioner address,
 * application key, IV index and the transport that encrypts for it.
 */
public class MeshTransferBean {
    /**
     * Stays 20 bytes until setMtuSize is called.
     */
    private int mtuSize = 20;
    private int seqNumber;
    private byte[] provisionerAddress;
    private byte[] appkey;
    private byte[] ivIndex = new byte[4];
    private MeshTransportImpl meshTransport;

    public int getMtuSize() {
        return mtuSize;
    }

    public void setMtuSize(int mtuSize) {
        this.mtuSize = mtuSize;
    }

    /** The next sequence number (24 bits, wrapping). */
    public synchronized int increaseAndGetSeqNumber() {
        // Masking to 24 bits makes 0xFFFFFF wrap to 0. Starting from 0, the first call returns 1.
        seqNumber = (seqNumber + 1) & 0xFFFFFF;
        return seqNumber;
    }

    public synchronized void setSeqNumber(int seqNumber) {
        this.seqNumber = seqNumber;
    }

    public byte[] getProvisionerAddress() {
        return provisionerAddress;
    }

    public void setProvisionerAddress(byte[] provisionerAddress) {
        this.provisionerAddress = provisionerAddress;
    }

    public byte[] getAppkey() {
        return appkey;
    }

    public void setAppkey(byte[] appkey) {
        this.appkey = appkey;
        // Also hands the key to the transport, creating the transport here if it does not exist
        // yet.
        getMeshTransport().setAppKey(appkey);
    }

    public byte[] getIvIndex() {
        return ivIndex;
    }

    public void setIvIndex(byte[] ivIndex) {
        this.ivIndex = ivIndex;
    }

    public synchronized CipherParams getMeshTransport() {
        // Built once on first use with the application context and reused afterwards. The lock
        // keeps two threads from each building their own.
        if (meshTransport == null) {
            meshTransport = new MeshTransportImpl(AppContextHolder.getApplication());
        }
        return meshTransport;
    }
}
