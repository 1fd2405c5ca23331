/*
 * The sequence number and code are fixed when the request is created; input and parameters are
 * optional and attached afterwards.
 */
package com.tuya.sdk.ble.core.protocol.entity;

/**
 * A request a connected device makes of the app: the sequence number of the device's frame (to
 * answer under), the request code, its input and further parameters.
 */
public class DevRequest {
    private final int req_sn;
    private final int dr_code;
    private Object input;
    private Object requestParams;

    /**
     * Only the identifying pair is needed here; getInput and getRequestParams return null until
     * their setters are called.
     */
    public DevRequest(int reqSn, int code) {
        this.req_sn = reqSn;
        this.dr_code = code;
    }

    public int getReq_sn() {
        return req_sn;
    }

    public int getDr_code() {
        return dr_code;
    }

    public Object getInput() {
        return input;
    }

    /**
     * Takes any object; a reader must know from dr_code which type to cast it to.
     */
    public void setInput(Object input) {
        this.input = input;
    }

    public Object getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(Object requestParams) {
        this.requestParams = requestParams;
    }
}
