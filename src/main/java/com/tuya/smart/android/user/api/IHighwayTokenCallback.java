/*
 * Callback that receives a HighwayTokenBean on success, or an error code and message.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.HighwayTokenBean;

public interface IHighwayTokenCallback {
    void onSuccess(HighwayTokenBean data);

    void onError(String errorCode, String errorMessage);
}
