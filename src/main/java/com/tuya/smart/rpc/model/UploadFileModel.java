/*
 * Uploads a local file to cloud storage in two asynchronous steps: UploadBusiness first fetches a
 * signature with a URL and headers, then fileUpload sends the file by HTTP PUT through the shared
 * OkHttp client. Each outcome is reported twice, through resultError or resultSuccess with a WHAT_
 * code and through the optional listener, which on success gets the signature's end URI and cloud
 * key. onDestroy releases the UploadBusiness.
 */
package com.tuya.smart.rpc.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.sdk.user.bean.StorageSign;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rpc.business.UploadBusiness;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileModel extends BaseModel {

    /*获取签名失败*/
    public static final int WHAT_UPLOAD_SIGN_ERROR = 1001;
    /*获取签名成功*/
    public static final int WHAT_UPLOAD_SIGN_SUCCESS = 1002;
    /*上传文件失败*/
    public static final int WHAT_UPLOAD_FILE_ERROR = 1003;
    /*上传文件成功*/
    public static final int WHAT_UPLOAD_FILE_SUCCESS = 1004;

    private UploadBusiness uploadBusiness = new UploadBusiness();

    public UploadFileModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public UploadFileModel(Context context) {
        super(context);
    }

    public void upload(String uploadFileName, final File file, String type, String biz, final Business.ResultListener<FileUploadData> callback) {
        uploadBusiness.getStorageUploadSign(uploadFileName, type, "PUT", biz, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign storageSign, String errorMsg) {
                // On a signature failure the listener gets the response but a null result and an
                // empty message; the error code and text go only to resultError.
                resultError(WHAT_UPLOAD_SIGN_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                if (callback!= null) {
                    callback.onFailure(bizResponse, null, "");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign storageSign, String errorMsg) {

                resultSuccess(WHAT_UPLOAD_SIGN_SUCCESS, "");
                // The upload starts only after the signature arrives, and the signature's success
                // is reported before it.
                fileUpload(storageSign, file, callback);
            }
        });
    }

    private void fileUpload(final StorageSign storageSign, File file, Business.ResultListener<FileUploadData> callback) {

        // A missing signature or an empty URL ends the upload here with WHAT_UPLOAD_FILE_ERROR and
        // a new empty BusinessResponse, since there is nowhere to send the file.
        if (storageSign == null || TextUtils.isEmpty(storageSign.getUrl())) {
            resultError(WHAT_UPLOAD_FILE_ERROR, "", "");
            if (callback != null) {
                callback.onFailure(new BusinessResponse(), null, "");
            }
            return;
        }

        // If the headers hold no Content-Type, String.valueOf turns the null into the text "null",
        // which MediaType.parse rejects by returning null, so the body is sent without a media
        // type.
        MediaType mediaType = MediaType.parse(String.valueOf(storageSign.getHeaders().get("Content-Type")));
        Request.Builder builder = new Request.Builder()
                .url(storageSign.getUrl())
                .put(RequestBody.create(mediaType, file));
        for (Map.Entry<String, String> entry : storageSign.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();
        // OkHttp runs these callbacks on its own worker thread, so the listener is called off the
        // main thread.
        ThingSmartNetWork.getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        resultError(WHAT_UPLOAD_FILE_ERROR, e.getMessage(), e.getMessage());
                        if (callback != null) {
                            callback.onFailure(new BusinessResponse(), null, "");
                        }
                    }

                    // Only a successful HTTP status counts as success; any other status is a file
                    // error, and transport failures reach onFailure.
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only the status code and message are read after this, so the response
                        // body is released at once.
                        response.close();
                        if (!response.isSuccessful()) {
                            resultError(WHAT_UPLOAD_FILE_ERROR, String.valueOf(response.code()), response.message());
                            if (callback != null) {
                                callback.onFailure(new BusinessResponse(), null, "");
                            }
                            return;
                        }
                        // Two separate FileUploadData objects are built from the same signature,
                        // one for resultSuccess and one for the listener.
                        resultSuccess(WHAT_UPLOAD_FILE_SUCCESS, new FileUploadData(storageSign.getEndUri(), storageSign.getCloudkey()));
                        if (callback != null) {
                            callback.onSuccess(new BusinessResponse(), new FileUploadData(storageSign.getEndUri(), storageSign.getCloudkey()), "");
                        }
                    }
                });
    }

    public static class FileUploadData{
        public String endUri;
        public String cloudKey;

        public FileUploadData(String endUri, String cloudKey) {
            this.endUri = endUri;
            this.cloudKey = cloudKey;
        }
    }

    @Override
    public void onDestroy() {
        // Releases only the UploadBusiness; an OkHttp call already enqueued is not cancelled and
        // can still report afterwards.
        uploadBusiness.onDestroy();
    }
}
