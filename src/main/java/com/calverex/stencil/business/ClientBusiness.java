/*
 * Builds requests for general client calls: server time, device registration, virtual device
 * creation, storage upload signing, profile update and QR code parsing. Each one goes out through
 * the inherited asyncRequest. The methods follow the same order: create ApiParams with an API name
 * and version, set the session flag, add post fields, then dispatch with a result type and
 * listener. No state is held between calls; the class adds only string constants naming the
 * endpoints.
 */
package com.calverex.stencil.business;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.user.bean.StorageSign;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.stencil.bean.DevVirtualAdd;
import com.calverex.stencil.bean.scan.ScanBean;

/**
 * 客户端通用接口
 */
public class ClientBusiness extends Business {
    public static final String API_GETTIME = "atop.public.gettime";
    public static final String API_REGISTER_DEVICE = "b.m.device.register";

    public static final String API_DEV_VIRTUAL_ADD = "s.m.dev.virtual.add";

    private static final String API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";

    private static final String API_USER_UPDATE = "thing.m.user.update";

    private static final String API_SCAN_PARSE = "thing.m.qrcode.parse";



    /**
     * Session is switched off for this call, and asyncRequest receives the extra key "time"
     * alongside the Long result type, unlike the other calls here.
     */
    public void getTime(ResultListener<Long> listener){
        ApiParams apiParams = new ApiParams(API_GETTIME,"1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, Long.class, "time",listener);
    }

    /**
     * 注册设备给服务器
     */
    public void registerDevice(String pushToken, int isEnglish, String dmToken, String pushProvider) {
        // Uses API version 3.0 and fixes pushVersion at 1.0; the device model is read from
        // Build.MODEL, not supplied by the caller.
        ApiParams apiParams = new ApiParams(API_REGISTER_DEVICE, "3.0");
        apiParams.putPostData("pushToken", pushToken);
        apiParams.putPostData("pushVersion", "1.0");
        apiParams.putPostData("isEnglish", isEnglish);
        apiParams.putPostData("model", Build.MODEL);
        apiParams.putPostData("dmToken", dmToken);
        apiParams.putPostData("pushProvider", pushProvider);

        apiParams.setSessionRequire(true);
        // Callers get no callback: success and failure only write a debug log under the tag
        // huohuo, so a failed registration is not reported any further.
        asyncRequest(apiParams, new ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                L.d("huohuo", "register to server success:" + s);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                L.d("huohuo", "register to server fail:" + businessResponse.getErrorMsg());
            }
        });
    }

    public void addVirtualDev(String productId,String token,ResultListener<DevVirtualAdd> mResultListener){
        ApiParams apiParams = new ApiParams(API_DEV_VIRTUAL_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("token", token);
        asyncRequest(apiParams,DevVirtualAdd.class,mResultListener);
    }

    /**
     * Same as the overload above but also sets gid on the request; both overloads post the same
     * fields, so a change to one usually belongs in the other.
     */
    public void addVirtualDev(long gid, String productId, String token, ResultListener<DevVirtualAdd> mResultListener){
        ApiParams apiParams = new ApiParams(API_DEV_VIRTUAL_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("token", token);
        apiParams.setGid(gid);
        asyncRequest(apiParams,DevVirtualAdd.class,mResultListener);
    }

    /**
     * Four caller strings are posted as they are under API version 2.0, and the reply is parsed
     * into a StorageSign.
     */
    public void getStorageUploadSign(String uploadFileName,String type,String method,String biz,ResultListener<StorageSign> mResultListener){
        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams,StorageSign.class,mResultListener);
    }

    public void userUpdate(String userName,String headPickUrl,ResultListener<String> mResultListener){
        ApiParams apiParams = new ApiParams(API_USER_UPDATE, "2.0");
        apiParams.setSessionRequire(true);
        // The caller's userName is sent under the server field nickname and headPickUrl under
        // headImg; the reply is read as a plain String.
        apiParams.putPostData("nickname", userName);
        apiParams.putPostData("headImg", headPickUrl);
        asyncRequest(apiParams,String.class,mResultListener);
    }

    public void parseScanResult(String result,ResultListener<ScanBean> resultListener){
        // Unlike the other methods, no session flag is set here, so this request keeps whatever
        // default ApiParams carries; the raw scanned text goes in the code field.
        ApiParams apiParams = new ApiParams(API_SCAN_PARSE, "1.0");
        apiParams.putPostData("code",result);
        asyncRequest(apiParams,ScanBean.class,resultListener);
    }
}
