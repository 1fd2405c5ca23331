/*
 * Holds one request bound for a beacon at a given mac: its type, payload bytes, a resend count,
 * and a handler that decides whether a reply ends it. The nested builder creates the request,
 * packs the keys into the payload, and adapts a BeaconKeyListener into the ResponseHandler.
 * BaseBeaconConnector stores these requests keyed by getMac.
 */
package com.tuya.sdk.bluetooth;

/**
 * One request to a beacon device at mac: its type, payload and how often it may be resent; the
 * response handler says whether a reply ends it.
 */
public class BeaconKeyRequest {

    /** Looks at a reply (command and payload) to a request; true when it answers the request. */
    public interface ResponseHandler {
        boolean handleResponse(int cmd, BytePayload payload);
    }

    private final String mac;
    private final int requestType;
    private final byte[] payload;
    /**
     * The only mutable field; setRetryCount changes it after construction.
     */
    private int retryCount;
    private final ResponseHandler responseHandler;

    public BeaconKeyRequest(String mac, int requestType, byte[] payload, int retryCount, ResponseHandler responseHandler) {
        this.mac = mac;
        this.requestType = requestType;
        this.payload = payload;
        this.retryCount = retryCount;
        this.responseHandler = responseHandler;
    }

    public String getMac() {
        return mac;
    }

    public int getRequestType() {
        return requestType;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    @Override
    public String toString() {
        return "BeaconKeyRequest{mac=" + mac + ", type=" + requestType + ", retry=" + retryCount + "}";
    }

    /**
     * Builds a key request: the payload is the type byte, then the beacon key and the local key,
     * each as a length byte and its UTF-8 text. The listener decides on the replies.
     */
    public static class BeaconKeyRequestBuilder {
        private byte type;
        private String beaconKey;
        private String localKey;
        private String mac;
        private String devId;
        private int retryCount;
        private BeaconKeyListener listener;

        public BeaconKeyRequestBuilder setType(byte type) {
            this.type = type;
            return this;
        }

        public BeaconKeyRequestBuilder setBeaconKey(String beaconKey) {
            this.beaconKey = beaconKey;
            return this;
        }

        public BeaconKeyRequestBuilder setLocalKey(String localKey) {
            this.localKey = localKey;
            return this;
        }

        public BeaconKeyRequestBuilder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public BeaconKeyRequestBuilder setDevId(String devId) {
            this.devId = devId;
            return this;
        }

        public BeaconKeyRequestBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public BeaconKeyRequestBuilder setListener(BeaconKeyListener listener) {
            this.listener = listener;
            return this;
        }

        public BeaconKeyRequest build() {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // type is a byte, so requestType receives its sign-extended value, and 0x81 becomes
            // -127.
            out.write(type);
            for (String key : new String[]{beaconKey, localKey}) {
                // A null key is written as length 0 with no bytes. For example, beaconKey "ab"
                // with no localKey gives the type byte, 02, 'a', 'b', 00.
                byte[] bytes = key == null ? new byte[0] : key.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                // write(int) keeps only the low 8 bits of the length.
                out.write(bytes.length);
                out.write(bytes, 0, bytes.length);
            }
            // Copied to a final local, so the handler uses the listener set at build time and not
            // later builder changes.
            final BeaconKeyListener l = listener;
            return new BeaconKeyRequest(mac, type, out.toByteArray(), retryCount, new ResponseHandler() {
                @Override
                public boolean handleResponse(int cmd, BytePayload payload) {
                    // With no listener, no reply ever ends the request.
                    return l != null && l.onResponse(cmd, payload);
                }
            });
        }
    }
}
