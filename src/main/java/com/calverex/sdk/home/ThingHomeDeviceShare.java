package com.calverex.sdk.home;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.sdk.api.IResultCallback;

/** The sharing instance that ThingHomeSdk.getDeviceShareInstance hands out. */
public class ThingHomeDeviceShare implements IThingHomeDeviceShare {

    private final HomeDeviceApi deviceApi = new HomeDeviceApi();

    @Override
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        deviceApi.removeReceivedShare(devId, listener(callback));
    }

    @Override
    public void disableDevShare(String devId, long memberId, IResultCallback callback) {
        deviceApi.disableShare(devId, memberId, listener(callback));
    }

    private static Business.ResultListener<Boolean> listener(final IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }
}
