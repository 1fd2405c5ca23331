/*
 * Runnable that carries one failure result and hands it to the listener wrapped by a
 * ResultDispatcher. ResultDispatcher posts it to its executor, so the listener runs wherever that
 * executor runs tasks.
 */
package com.calverex.smart.p2p;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

public class FailureNotifier implements Runnable {
    public final ResultDispatcher dispatcher;
    public final BusinessResponse response;
    public final JSONObject data;
    public final String errorMsg;

    public FailureNotifier(ResultDispatcher dispatcher, BusinessResponse response, JSONObject data, String errorMsg) {
        this.dispatcher = dispatcher;
        this.response = response;
        this.data = data;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        Business.ResultListener listener = this.dispatcher.listener;
        // With no wrapped listener the run does nothing, and the failure is dropped.
        if (listener != null) {
            listener.onFailure(this.response, this.data, this.errorMsg);
        }
    }
}
