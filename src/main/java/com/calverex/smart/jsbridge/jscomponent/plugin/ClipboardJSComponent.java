/*
 * Lets web pages write to and read from the system clipboard through ClipboardUtil, using the
 * hybrid context. Both calls reply synchronously with a ResponseData, and failures come back as
 * ErrorResponseData.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.jscomponent.util.ClipboardUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class ClipboardJSComponent extends JSComponent {

    public ClipboardJSComponent(HybridContext container) {
        super(container);
    }

    @Override
    public String getName() {
        return "plugin.clipboard";
    }

    @JavascriptInterface
    public ResponseData write(Object text) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // A null argument is rejected with the invalid-arguments code. Any non-null value is cast
        // to String, so the page must pass text.
        if (text == null) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setSuccess(false);
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        } else {
            ClipboardUtil.writeToClipboard(mContext, (String) text);
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData read(Object anObject) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Starts empty so the reply still carries data when the read throws.
        String data = "";
        try {
            data = ClipboardUtil.readFromClipBoard(mContext);
        } catch (Exception e) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorMsg(e.getMessage());
            // The exception message goes back to the page, and the empty data is still attached
            // below.
            responseData = errorResponseData;
        }
        responseData.setData(data);

        return responseData;
    }
}
