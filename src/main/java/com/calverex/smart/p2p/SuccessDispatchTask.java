/*
 * A Runnable that, when run, hands a successful response, its JSON data and the request tag to the
 * dispatcher's listener, so delivery can be queued on another thread.
 */
package com.calverex.smart.p2p;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.http.BusinessResponse;

public class SuccessDispatchTask implements Runnable {

    public final ResultDispatcher business;
    public final BusinessResponse response;
    public final JSONObject data;
    public final String requestTag;

    public SuccessDispatchTask(ResultDispatcher business, BusinessResponse response, JSONObject data, String requestTag) {
        this.business = business;
        this.response = response;
        this.data = data;
        this.requestTag = requestTag;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is built, and if it is null at that
        // point the result is dropped.
        if (null != business.listener) {
            business.listener.onSuccess(response, data, requestTag);
        }
    }
}
