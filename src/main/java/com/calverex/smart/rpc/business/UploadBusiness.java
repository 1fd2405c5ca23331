/*
 * Requests a signed storage upload target by posting the file name, type, HTTP method and biz to
 * the upload-sign API, version 3.0, with a session required. The parsed StorageSign is delivered
 * to the listener asynchronously.
 */
package com.calverex.smart.rpc.business;

import com.calverex.sdk.user.bean.StorageSign;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class UploadBusiness extends Business {
    private static final String API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";

    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz, ResultListener<StorageSign> resultListener) {
        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, resultListener);
    }
}
