/*
 * Marks an error response as failed with the given code and sends it, serialized by fastjson,
 * through the bridge handler. The overloads chain: the message variant sets the text, then the
 * three-argument form delivers it with needComplete true.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;

public class InvalidUtil {

    public static void invalidate(final ErrorResponseData response, final int erroCode, final CompletionHandler<Object> handler, boolean needComplete) {
        response.setSuccess(false);
        response.setErrorCode(erroCode);
        // needComplete chooses between handler.complete and handler.setProgressData for delivery.
        if (needComplete) {
            handler.complete(JSON.toJSON(response));
        } else {
            handler.setProgressData(JSON.toJSON(response));
        }


    }

    public static void invalidate(final ErrorResponseData response, final int erroCode, final CompletionHandler<Object> handler) {
        invalidate(response, erroCode, handler, true);
    }

    public static void invalidate(final ErrorResponseData response, final int erroCode, final String errorMsg, final CompletionHandler<Object> handler) {
        response.setErrorMsg(errorMsg);
        invalidate(response, erroCode, handler);
    }


}
