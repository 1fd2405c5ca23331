/*
 * Middle step of the cloud time-line chain: once media prefixes are fetched, it sends the returned
 * JSON to configCloudDataTags and lets AuthorityChainCallback finish the chain.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.utils.chaos.L;

import java.util.List;

public final class MediaPrefixListener implements Business.ResultListener<JSONObject> {
    public final TimeLineResultListener timeLineListener;
    /**
     * Holds the parsed time pieces from TimeLineResultListener, not the fetched prefixes;
     * AuthorityChainCallback hands this list to the final onSuccess.
     */
    public final List prefixes;

    public MediaPrefixListener(TimeLineResultListener timeLineListener, List prefixes) {
        this.timeLineListener = timeLineListener;
        this.prefixes = prefixes;
    }

    /**
     * There is no thread switch here; only the error path below posts to the main thread.
     */
    @Override
    public void onSuccess(BusinessResponse businessResponse, JSONObject object, String errorCode) {
        timeLineListener.camera.configCloudDataTags(object.toString(),
            new AuthorityChainCallback(this));
    }

    @Override
    public void onFailure(BusinessResponse businessResponse, JSONObject object, String errorCode) {
        handleMediaPrefixError(businessResponse);
    }

    public void handleMediaPrefixError(BusinessResponse businessResponse) {
        L.e("ThingCloudCamera", "getMediaPrefixs error");
        timeLineListener.camera.runOnMainThread(() -> {
            // Falls back to -1301 when no response object arrived.
            String errCode = businessResponse != null ? businessResponse.getErrorCode() : "-1301";
            timeLineListener.callback.onError(errCode, "getMediaPrefixs error");
        });
    }
}
