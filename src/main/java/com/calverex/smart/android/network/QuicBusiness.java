/*
 * Both methods only log the api name and then hand the request back. The asynchronous method calls
 * downgradeToOkhttp on the given executor, and the synchronous method returns whatever
 * Business.syncDowngradeToOkhttp returns.
 */
package com.calverex.smart.android.network;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.network.quic.SimpleResponseCallback;

import java.util.concurrent.Executor;

/**
 * Sends business requests over QUIC (Cronet). No QUIC engine runs in this build, so every request
 * takes the fallback that the callers provide: it goes again over OkHttp.
 */
class QuicBusiness {

    private static final String TAG = "Business QUIC";

    void requestByCronet(ThingApiParams apiParams, Executor executor, final SimpleResponseCallback callback) {
        L.d(TAG, "no QUIC engine, downgrade: " + apiParams.getApiName());
        // Posting to the executor means the callback does not run inside requestByCronet unless
        // the executor runs tasks inline.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.downgradeToOkhttp();
            }
        });
    }

    <T> BusinessResult<T> syncRequestByCronet(ThingApiParams apiParams, Executor executor, Class<T> clazz, Business business) {
        L.d(TAG, "no QUIC engine, downgrade: " + apiParams.getApiName());
        // The executor is not used here, so the OkHttp request runs on the calling thread.
        return business.syncDowngradeToOkhttp(apiParams, clazz);
    }
}
