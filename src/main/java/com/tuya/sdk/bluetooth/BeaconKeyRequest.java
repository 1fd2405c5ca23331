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
}
