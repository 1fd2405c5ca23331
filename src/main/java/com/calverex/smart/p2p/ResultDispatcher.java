/*
 * Wraps a Business.ResultListener so each success or failure callback is posted again to the given
 * executor. Each callback is packed into a task that holds this dispatcher, the response, the data
 * and the message. The task reads the listener from the dispatcher when it runs.
 */
package com.calverex.smart.p2p;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.concurrent.Executor;

public class ResultDispatcher implements Business.ResultListener {
    public final Executor executor;
    public final Business.ResultListener listener;

    public ResultDispatcher(ThreadPoolBusiness threadPoolBusiness, Executor executor, Business.ResultListener resultListener) {
        this.executor = executor;
        this.listener = resultListener;
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, Object obj, String str) {
        // The data is cast to JSONObject, so any other non-null type throws ClassCastException on
        // the calling thread before anything is queued; null passes the cast.
        this.executor.execute(new SuccessDispatchTask(this, businessResponse, (JSONObject) obj, str));
    }

    @Override
    public void onFailure(BusinessResponse businessResponse, Object obj, String str) {
        this.executor.execute(new FailureNotifier(this, businessResponse, (JSONObject) obj, str));
    }
}
