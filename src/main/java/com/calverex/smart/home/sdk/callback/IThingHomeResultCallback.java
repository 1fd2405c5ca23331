/*
 * It has two abstract methods, so a lambda cannot implement it; supply both onSuccess and onError.
 */
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.HomeBean;

/** Either the home is delivered, or an error code and message. */
public interface IThingHomeResultCallback {
    void onSuccess(HomeBean bean);

    void onError(String errorCode, String errorMsg);
}
