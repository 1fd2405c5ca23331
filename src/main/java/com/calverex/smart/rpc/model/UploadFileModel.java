/*
 * Uploads a file in two asynchronous stages. First UploadBusiness fetches a signed target for an
 * HTTP PUT. On success, fileUpload PUTs the file to the signed URL through the shared OkHttp
 * client, copying each header the sign returned onto the request. Each stage reports through
 * resultError/resultSuccess with its own WHAT code and also calls the caller's listener. Only a
 * completed PUT gives the listener a FileUploadData built from the sign's end URI and cloud key.
 */
package com.calverex.smart.rpc.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.sdk.user.bean.StorageSign;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.rpc.business.UploadBusiness;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileModel extends BaseModel {
    /**
     * 1001 and 1002 mark the sign stage; 1003 and 1004 mark the file stage.
     */
    public final static int WHAT_UPLOAD_SIGN_ERROR = 1001;
    public final static int WHAT_UPLOAD_SIGN_SUCCESS = 1002;
    public final static int WHAT_UPLOAD_FILE_ERROR = 1003;
    public final static int WHAT_UPLOAD_FILE_SUCCESS = 1004;
    private UploadBusiness mBusiness;

    public UploadFileModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new UploadBusiness();
    }

    public UploadFileModel(Context context) {
        super(context);
        mBusiness = new UploadBusiness();
    }

    public void upload(String uploadFileName, File uploadFile, String type, String biz, final Business.ResultListener<FileUploadData> callback) {
        // The method is fixed to "PUT" to match the request that fileUpload builds.
        mBusiness.getStorageUploadSign(uploadFileName, type, "PUT", biz, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign apiResponse, String errorMessage) {
                // The listener gets the server response but null data and an empty message; the
                // error code and text travel only through resultError.
                resultError(WHAT_UPLOAD_SIGN_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                if (null != callback) {
                    callback.onFailure(bizResponse, null, "");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign apiResponse, String errorMessage) {
                // Sign success is reported before the upload starts, so a listener can see 1002
                // followed by 1003.
                resultSuccess(WHAT_UPLOAD_SIGN_SUCCESS, "");
                fileUpload(apiResponse, uploadFile, callback);
            }
        });
    }

    private void fileUpload(StorageSign storageSign, File uploadFile, final Business.ResultListener<FileUploadData> callback) {
        // A missing sign or empty URL ends the flow here with 1003 and empty code and message, and
        // no request is made.
        if (null == storageSign || TextUtils.isEmpty(storageSign.getUrl())) {
            resultError(WHAT_UPLOAD_FILE_ERROR, "", "");
            if (null != callback) {
                callback.onFailure(new BusinessResponse(), null, "");
            }
            return;
        }
        // If the sign has no Content-Type header, String.valueOf passes the text "null" to
        // MediaType.parse.
        MediaType MEDIA_TYPE = MediaType.parse(String.valueOf(storageSign.getHeaders().get("Content-Type")));
        Request.Builder builder = new Request.Builder()
                .url(storageSign.getUrl())
                .put(RequestBody.create(MEDIA_TYPE, uploadFile));
        Set<Map.Entry<String, String>> entries = storageSign.getHeaders().entrySet();
        // Content-Type is added here too, since every signed header is copied.
        for (Map.Entry<String, String> entry : entries) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();
        OkHttpClient client = ThingSmartNetWork.getOkHttpClient();
        Call call = client.newCall(request);
        // enqueue returns at once, and OkHttp runs both callbacks on its own worker thread, not
        // the caller's.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errorMsg = e.getMessage();
                // The IOException text serves as both the error code and the message.
                resultError(WHAT_UPLOAD_FILE_ERROR, errorMsg, errorMsg);
                if (null != callback) {
                    callback.onFailure(new BusinessResponse(), null, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a successful HTTP status counts as success; any other status is reported
                // as a file error, and IO failures take onFailure.
                boolean successful = response.isSuccessful();
                String message = response.message();
                // The status and message are read before closing. The body is never read, and
                // closing releases the connection.
                response.close();
                if (!successful) {
                    // A 403 reply, for example, is reported as code "403" with the server's reason
                    // text.
                    resultError(WHAT_UPLOAD_FILE_ERROR, String.valueOf(response.code()), message);
                    if (null != callback) {
                        callback.onFailure(new BusinessResponse(), null, "");
                    }
                    return;
                }
                // The handler result and the listener each get a separate FileUploadData instance
                // with the same values.
                resultSuccess(WHAT_UPLOAD_FILE_SUCCESS, new FileUploadData(storageSign.getEndUri(), storageSign.getCloudkey()));
                if (null != callback) {
                    callback.onSuccess(new BusinessResponse(), new FileUploadData(storageSign.getEndUri(), storageSign.getCloudkey()), "");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Only the business object is torn down here.
        mBusiness.onDestroy();
    }

    public static class FileUploadData {
        public String cloudKey;
        public String endUri;

        /**
         * The argument order is endUri first, then cloudKey, unlike the field order.
         */
        public FileUploadData(String endUri, String cloudKey) {
            this.endUri = endUri;
            this.cloudKey = cloudKey;
        }
    }
}
