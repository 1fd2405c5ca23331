/*
 * Fetches a product's translation package through GwUpdateBussiness and stores the returned text
 * as a file, reporting the outcome to one registered listener. Both update methods share one
 * response handler. The variant without a product version passes an empty string, so paths are
 * derived from the id plus that empty version. Call setListener before updating to receive
 * results. onDestroy stops business work and drops the listener, so later responses reach no one.
 */
package com.calverex.stencil.global.model;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.download.R;
import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.business.GwUpdateBussiness;
import com.calverex.stencil.utils.ThingRCTFileUtil;

import java.io.File;

public class I18nUpdateModel {
    private static final String TAG = "I18nUpdateModel";
    public static final int WHAT_UPDATE_I18N_SUCCESS = 33001;
    private final GwUpdateBussiness mBusiness;

    public I18nUpdateModel() {
        mBusiness = new GwUpdateBussiness();
    }

    public void updateI18nFromServer(String productId, long version) {
        mBusiness.getI18n(productId, getI18nResultListener(productId, "", version));
    }

    public void updateI18nFromServer(String productId, String productVer, long version) {
        mBusiness.getI18n(productId, productVer, getI18nResultListener(productId, productVer, version));
    }

    /**
     * Captures the request parameters so the success path writes to the same directory and file
     * names the request was made for.
     */
    private Business.ResultListener<String> getI18nResultListener(String productId, String productVer, long version) {
        return new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String errorMessage) {
                if (mListener != null) {
                    mListener.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String result, String errorMessage) {
                // The existing directory is wiped and recreated first, so a stale package never
                // sits beside the new one.
                File file = new File(ThingRCTFileUtil.getI18nPath(productId, productVer));
                FileUtil.delete(file);
                file.mkdirs();
                boolean success = FileUtil.byteToFile(result.getBytes(), ThingRCTFileUtil.getI18nFileName(productId, productVer, version));
                if (success) {
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                } else {
                    // On a failed write the directory is removed again, and a fixed GET_FAILURE
                    // code is reported with a localized message.
                    FileUtil.delete(file);
                    if (mListener != null) {
                        mListener.onFailure("GET_FAILURE", ThingSmartSdk.getApplication().getString(
                                R.string.thing_get_language_package_fail
                        ));
                    }
                }
            }
        };
    }

    private I18nUpdateListener mListener;

    public void setListener(I18nUpdateListener listener) {
        mListener = listener;
    }

    public void onDestroy() {
        mBusiness.onDestroy();
        mListener = null;
    }


    public interface I18nUpdateListener {
        void onSuccess();
        void onFailure(String errorCode, String errorMsg);
    }
}
