/*
 * Marks a response successful with the given data and sends it, serialized by fastjson, through
 * handler.complete, or through handler.setProgressData when needComplete is false.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;

public class SuccessUtil {

    public static void success(final ResponseData response, final Object data, final CompletionHandler<Object> handler, boolean needComplete) {
        response.setSuccess(true);
        response.setData(data);
        if (needComplete) {
            handler.complete(JSON.toJSON(response));
        } else {
            handler.setProgressData(JSON.toJSON(response));
        }


    }


}
