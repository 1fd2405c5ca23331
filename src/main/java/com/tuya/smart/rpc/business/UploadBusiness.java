/*
 * Requests a storage upload signature for a file, posting its name, type, HTTP method and business
 * tag under version 3.0 of the API, and hands the parsed StorageSign to the listener
 * asynchronously; UploadFileModel calls it with method "PUT".
 */
package com.tuya.smart.rpc.business;

import com.calverex.sdk.user.bean.StorageSign;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class UploadBusiness extends Business {

    private static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";

    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz, ResultListener<StorageSign> callback) {
        ApiParams mApiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "3.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("uploadFileName", uploadFileName);
        mApiParams.putPostData("type", type);
        mApiParams.putPostData("method", method);
        mApiParams.putPostData("biz", biz);
        asyncRequest(mApiParams, StorageSign.class, callback);
    }

}
