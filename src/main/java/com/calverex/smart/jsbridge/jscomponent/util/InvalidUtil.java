/*
 * Fills an ErrorResponseData with success false and an error code, then sends it as JSON to a
 * CompletionHandler. The shorter overload fixes complete to true, and the message overload sets
 * errMsg before delegating.
 */
package com.calverex.smart.jsbridge.jscomponent.util;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;

public class InvalidUtil {
    public static void invalidate(ErrorResponseData errorResponseData, int errorCode, CompletionHandler<Object> handler, boolean complete) {
        errorResponseData.setSuccess(false);
        errorResponseData.setErrorCode(errorCode);
        // When complete is true, the call ends with the error; when false, the error is sent
        // through setProgressData instead.
        if (complete) {
            handler.complete(JSON.toJSON(errorResponseData));
        } else {
            handler.setProgressData(JSON.toJSON(errorResponseData));
        }
    }

    public static void invalidate(ErrorResponseData errorResponseData, int errorCode, CompletionHandler<Object> handler) {
        invalidate(errorResponseData, errorCode, handler, true);
    }

    public static void invalidate(ErrorResponseData errorResponseData, int errorCode, String errMsg, CompletionHandler<Object> handler) {
        errorResponseData.setErrorMsg(errMsg);
        invalidate(errorResponseData, errorCode, handler);
    }

}
