/*
 * Turns each device-sharing call into one HomeDeviceApi request and relays the outcome to the
 * caller's callback. Two adapters do the relaying: result passes the typed answer through, and
 * listener reports only success for calls whose API answer is a Boolean. A callback may be null;
 * the request still runs and its outcome is dropped. No state is kept between calls.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/** The sharing instance that ThingHomeSdk.getDeviceShareInstance hands out. */
public class ThingHomeDeviceShare implements IThingHomeDeviceShare {

    /**
     * One API object per sharing instance; it holds no cache or request state here.
     */
    private final HomeDeviceApi deviceApi = new HomeDeviceApi();

    @Override
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        deviceApi.removeReceivedShare(devId, listener(callback));
    }

    @Override
    public void disableDevShare(String devId, long memberId, IResultCallback callback) {
        // Goes through listener, so the API's Boolean answer is not passed on; only success or
        // failure reaches the caller.
        deviceApi.disableShare(devId, memberId, listener(callback));
    }

    @Override
    public void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds,
                                   IThingResultCallback<SharedUserInfoBean> callback) {
        // devIds are passed as given; a null or empty list is not checked here.
        deviceApi.addShare(homeId, countryCode, userAccount, devIds, result(callback));
    }

    @Override
    public void queryDevShareUserList(String devId, final IThingResultCallback<List<SharedUserInfoBean>> callback) {
        deviceApi.shareUserList(devId, new Business.ResultListener<ArrayList<SharedUserInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SharedUserInfoBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SharedUserInfoBean> result, String apiName) {
                if (callback != null) {
                    // A null answer becomes an empty list, so callers never receive null on
                    // success; the ArrayList is passed on as the List the callback expects.
                    callback.onSuccess(result == null ? new ArrayList<SharedUserInfoBean>() : result);
                }
            }
        });
    }

    @Override
    public void queryShareDevFromInfo(String devId, IThingResultCallback<SharedUserInfoBean> callback) {
        deviceApi.shareFromInfo(devId, result(callback));
    }

    /**
     * Generic adapter that passes the answer on unchanged, including null.
     */
    private static <T> Business.ResultListener<T> result(final IThingResultCallback<T> callback) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
    }

    private static Business.ResultListener<Boolean> listener(final IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            // onSuccess fires whatever the Boolean holds, even false or null; only onFailure
            // reports an error.
            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }
}
