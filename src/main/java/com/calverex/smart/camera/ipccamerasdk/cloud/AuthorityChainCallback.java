/*
 * Final step of the cloud time-line chain: after tags are configured, it fetches the device's
 * authority list and caches it on the camera as text. It then hands the time pieces gathered
 * earlier by MediaPrefixListener to the caller's callback. Every outcome in this class, success or
 * failure, is delivered through camera.runOnMainThread.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.utils.chaos.L;

import java.util.ArrayList;

public final class AuthorityChainCallback implements OperationDelegateCallBack {
    /**
     * Gives access to the camera, device id and final callback, and to the time-piece list
     * collected earlier in the chain.
     */
    public final MediaPrefixListener mediaListener;

    public AuthorityChainCallback(MediaPrefixListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Only nativeCode reaches the caller, as a decimal string, so nativeCode -3 becomes error code
     * "-3"; code and extraCode are dropped.
     */
    @Override
    public void onFailure(int code, int extraCode, int nativeCode) {
        L.e("ThingCloudCamera", "configCloudDataTags error");
        mediaListener.timeLineListener.camera.runOnMainThread(() ->
            mediaListener.timeLineListener.callback.onError(nativeCode + "", "configCloudDataTags error"));
    }

    /**
     * The data string from tag configuration is passed unchanged as the second argument of
     * getAuthorityGet for the same devId.
     */
    @Override
    public void onSuccess(int code, int extraCode, String data) {
        mediaListener.timeLineListener.camera.getCameraBusiness().getAuthorityGet(
            mediaListener.timeLineListener.devId, data,
            new Business.ResultListener<ArrayList>() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList authorities, String extra) {
                    handleAuthorityList(authorities);
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList authorities, String extra) {
                    handleAuthorityError(businessResponse);
                }

                public void handleAuthorityList(ArrayList authorities) {
                    // The list's toString form is cached before the success callback is queued on
                    // the main thread.
                    mediaListener.timeLineListener.camera.mAuthorityJson = authorities.toString();
                    mediaListener.timeLineListener.camera.runOnMainThread(() ->
                        mediaListener.timeLineListener.callback.onSuccess(mediaListener.prefixes));
                }

                public void handleAuthorityError(BusinessResponse businessResponse) {
                    L.e("ThingCloudCamera", "getAuthorityGet error");
                    mediaListener.timeLineListener.camera.runOnMainThread(() -> {
                        // Falls back to the fixed code -1301 when no response object arrived.
                        String errCode = businessResponse != null ? businessResponse.getErrorCode() : "-1301";
                        mediaListener.timeLineListener.callback.onError(errCode, "getAuthorityGet error");
                    });
                }
            }
        );
    }
}
