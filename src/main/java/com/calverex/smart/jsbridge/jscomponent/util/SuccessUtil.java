/*
 * Marks a ResponseData as successful with the given data. Its JSON form is sent as the final
 * result, or as progress data when complete is false.
 */
package com.calverex.smart.jsbridge.jscomponent.util;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;

public class SuccessUtil {

    public static void success(ResponseData responseData, Object data, CompletionHandler<Object> handler, boolean complete) {
        responseData.setSuccess(true);
        responseData.setData(data);
        if (complete) {
            handler.complete(JSON.toJSON(responseData));
        } else {
            handler.setProgressData(JSON.toJSON(responseData));
        }
    }
}
