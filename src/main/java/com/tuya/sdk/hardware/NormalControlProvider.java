/*
 * Requester that copies the builder's device id, type and data into an HRequest and returns it
 * synchronously through onSuccess, with no network step.
 */
package com.tuya.sdk.hardware;

import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.calverex.smart.android.common.utils.L;

public class NormalControlProvider implements ControlRequester {

    public static final String TAG = "LocalControlNormal";

    /**
     * Builder getters are read at each request, not at construction.
     */
    public final RequestBuilder builder;

    public NormalControlProvider(RequestBuilder builder) {
        this.builder = builder;
    }

    private HRequest buildRequest() {
        HRequest hRequest = new HRequest();
        hRequest.setDevId(builder.getDevId());
        hRequest.setType(builder.getType());
        hRequest.setData(builder.getData());
        return hRequest;
    }

    @Override
    public void request(ResultCallback<HRequest> callback) {
        L.d(TAG, "localControlNormal");
        // With a null callback, no HRequest is built at all.
        if (callback != null) {
            callback.onSuccess(buildRequest());
        }
    }

}
