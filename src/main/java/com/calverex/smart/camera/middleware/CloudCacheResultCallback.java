/*
 * Handles the cloud authority result for a CloudCacheQuery, reached through manager.parent.parent,
 * which holds both the CameraCloudManager and the status callback. A null success payload is
 * treated as a failure with error code 10101. A valid payload is stored as a JSON string, and the
 * resolved code is then reported as a success.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CloudCacheResultCallback implements IThingResultCallback {
    public final CloudCacheManager manager;

    public CloudCacheResultCallback(CloudCacheManager cloudCacheManager) {
        this.manager = cloudCacheManager;
    }

    @Override // com.calverex.smart.home.sdk.callback.IThingResultCallback
    public final void onError(String errorCode, String errorMessage) {
        CloudCacheQuery query = this.manager.parent.parent;
        query.cloudCache.handleErrorCode(errorCode, query.callback);
    }

    @Override // com.calverex.smart.home.sdk.callback.IThingResultCallback
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        if (json == null) {
            CloudCacheQuery query = this.manager.parent.parent;
            // The code is set before the call because handleErrorCode receives an empty code
            // string here.
            query.cloudCache.errorCode = 10101;
            query.cloudCache.handleErrorCode("", query.callback);
            return;
        }
        this.manager.parent.parent.cloudCache.authorityJson = json.toJSONString();
        CameraCloudManager mCloudManager = this.manager.parent.parent.cloudCache;
        // The code resolved from 1 is written back to the manager, and that field is what the
        // success report reads.
        mCloudManager.errorCode = CameraCloudManager.resolveErrorCode(mCloudManager, 1);
        CloudCacheQuery query2 = this.manager.parent.parent;
        query2.callback.getCloudStatusSuccess(query2.cloudCache.errorCode);
    }
}
