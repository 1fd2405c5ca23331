/*
 * Encrypts a mesh command frame and hands it to the XRequest machinery. The Builder collects the
 * fields, and build copies them onto a new request. forePlay packs with the current KeyCounter
 * count for the request's MAC. pack builds a frame from that count, ack_sn, code and input, then
 * encrypts it with secretKey, securityFlag and the IV. The result becomes the command through
 * CommandFactory, sized by gatt_mtu.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.ble.connect.request.XRequest;
import com.calverex.smart.android.ble.connect.request.XResponse;

public class SigMeshRequest extends XRequest {
    public int ack_sn;
    public int code;
    /**
     * Passed to CommandFactory on each pack; 20 unless the builder or setGattMtu changes it.
     */
    public int gatt_mtu = 20;
    public byte[] input;
    public int inputLength;
    public byte[] iv;
    public byte[] secretKey;
    public int securityFlag;
    /**
     * Set after the first pack, so a builder-supplied iv serves only that first pack.
     */
    private boolean ivUsed;

    public static class Builder {
        public int ackSn = 0;
        public byte[] input;
        public int inputLength;
        public byte[] iv;
        public String mac;
        public byte[] secretKey;
        public int code;
        public int backCode;
        public int gattMtu = 20;
        public int securityFlag;
        public XResponse response;
        public Counter type;

        public Builder setAckSn(int i) {
            this.ackSn = i;
            return this;
        }

        public Builder setCode(int i) {
            this.code = i;
            return this;
        }

        public Builder setBackCode(int backCode) {
            this.backCode = backCode;
            return this;
        }

        public Builder setSecurityFlag(int securityFlag) {
            this.securityFlag = securityFlag;
            return this;
        }

        public Builder setGattMtu(int gattMtu) {
            this.gattMtu = gattMtu;
            return this;
        }

        public Builder setInputLength(int inputLength) {
            this.inputLength = inputLength;
            return this;
        }

        public Builder setInput(byte[] input) {
            this.input = input;
            return this;
        }

        public Builder setSecretKey(byte[] secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder setIv(byte[] iv) {
            this.iv = iv;
            return this;
        }

        public Builder setResponse(XResponse response) {
            this.response = response;
            return this;
        }

        public Builder setMac(String str) {
            this.mac = str;
            return this;
        }

        /**
         * Each call makes a new request; arrays such as input and secretKey are passed on as the
         * same references.
         */
        public SigMeshRequest build() {
            SigMeshRequest sigMeshRequest = new SigMeshRequest();
            sigMeshRequest.ack_sn = this.ackSn;
            sigMeshRequest.code = this.code;
            sigMeshRequest.input = this.input;
            sigMeshRequest.inputLength = this.inputLength;
            sigMeshRequest.secretKey = this.secretKey;
            sigMeshRequest.setMac(this.mac);
            // Code goes both to the local field, used to build the frame, and to the XRequest
            // through setCode.
            sigMeshRequest.setCode(this.code);
            sigMeshRequest.setBack_code(this.backCode);
            sigMeshRequest.securityFlag = this.securityFlag;
            sigMeshRequest.iv = this.iv;
            sigMeshRequest.gatt_mtu = this.gattMtu;
            sigMeshRequest.setResponse(this.response);
            return sigMeshRequest;
        }
    }

    @Override
    public void forePlay() {
        // The sequence value comes from KeyCounter for this MAC at the moment of playing, not at
        // build time.
        pack(KeyCounter.getInstance().getCount(getMac()));
    }

    @Override
    public void pack(int i) {
        // The parent pack runs first, before the frame and IV are built here.
        super.pack(i);
        byte[] frame = CryptoUtils.buildFrame(i, this.ack_sn, this.code, this.input, this.inputLength);
        // A fresh IV is generated for every repack, so no IV is used twice.
        if (this.iv == null || this.ivUsed) {
            this.iv = CryptoUtils.generateIv();
        }
        this.ivUsed = true;
        byte[] encrypted = CryptoUtils.encrypt(this.secretKey, this.securityFlag, this.iv, frame);
        // The command is built from the encrypted bytes and their length with the current
        // gatt_mtu, so a setGattMtu call takes effect on the next pack.
        setCommand(CommandFactory.buildCommand(2, encrypted, encrypted.length, this.gatt_mtu));
    }

    public void setGattMtu(int i) {
        this.gatt_mtu = i;
    }

    @Override
    public String toString() {
        // The hex code and its resolved name are shown together for logging.
        return "X2Request@" + hashCode() + "{[" + getMac() + "]ack_sn=" + this.ack_sn + ", code=" + ByteFormatter.formatHex(this.code) + ", cmd=" + CommandNameResolver.getCommandName(this.code) + ", securityFlag=" + this.securityFlag + '}';
    }
}
