/*
 * Holds one callback per event key and hands posted data to it directly on the posting thread.
 */
package com.tuya.smart.jsbridge.jscomponent.databus;

import android.text.TextUtils;

import com.calverex.smart.jsbridge.base.Callback;

import java.util.concurrent.ConcurrentHashMap;

public class SimpleDataBus {

    /**
     * ConcurrentHashMap lets register, remove and post run on different threads. It rejects null
     * keys and callbacks with NullPointerException.
     */
    ConcurrentHashMap<String, Callback> mRegisterCallBack = new ConcurrentHashMap();

    public void postData(String eventKey, Object data) {
        // A null or empty key, or a key with no callback, drops the data.
        if (!TextUtils.isEmpty(eventKey)) {
            Callback callback = mRegisterCallBack.get(eventKey);
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    public void registerCallback(String eventKey, Callback callback) {
        // Registering a key again replaces the earlier callback.
        mRegisterCallBack.put(eventKey, callback);
    }

    public void removeCallBack(String eventKey) {
        mRegisterCallBack.remove(eventKey);
    }
}
