/*
 * Command response that ignores success and passes only the error message, with the tag given at
 * construction, to L.e.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.ble.connect.request.XResponse;
import com.calverex.smart.android.common.utils.L;

public class TagLogResponse implements XResponse {
    public String mTag;
    public TagLogResponse(String tag){
        mTag = tag;
    }


    @Override
    public void onCommandSuccess() {

    }

    @Override
    public void onError(Exception e) {
        L.e(mTag, "onError: " + e.getMessage());
    }
}
