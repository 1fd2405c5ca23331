/*
 * Routes posted data to one callback per target ID. The callbacks sit in a concurrent map, so
 * registration, removal and posting may happen on different threads.
 */
package com.calverex.smart.jsbridge.jscomponent.databus;

import android.text.TextUtils;

import com.calverex.smart.jsbridge.base.Callback;

import java.util.concurrent.ConcurrentHashMap;

public class SimpleDataBus {
    ConcurrentHashMap<String, Callback> mRegisterCallBack = new ConcurrentHashMap<>();

    public void postData(String targetID,
                         Object data
    ) {

        // Null or empty IDs are dropped, and an ID with no callback discards the data silently.
        if (!TextUtils.isEmpty(
                targetID)) {
            Callback callback = mRegisterCallBack.get(targetID);
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    public void registerCallback(String targetID,
                                 Callback callback
    ) {
        // A second registration under the same ID replaces the earlier callback.
        mRegisterCallBack.put(targetID,
                callback);
    }

    public void removeCallBack(String targetID) {
        mRegisterCallBack.remove(targetID);
    }

}
