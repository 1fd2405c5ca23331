/*
 * Routes finish and response events from cloud playback into two optional listeners, treating zero
 * or above as success and negative codes as failure. Both events are logged before the null check,
 * so logging happens even when no listener is set.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.middleware.CameraLogHelper;
import com.calverex.smart.camera.utils.chaos.L;

public final class PlayCloudDataCallback implements ThingFinishableCallback {
    public final OperationCallBack finishCallBack;
    public final OperationCallBack responseCallBack;

    public PlayCloudDataCallback(OperationCallBack finishCallBack, OperationCallBack responseCallBack) {
        this.finishCallBack = finishCallBack;
        this.responseCallBack = responseCallBack;
    }

    @Override
    public void onFinished(String result, int errCode) {
        CameraLogHelper.log("playCloudDataWithStartTime onFinished ", errCode, "ThingCloudCamera");
        if (finishCallBack != null) {
            if (errCode >= 0) {
                // Finish success carries an empty string; the player's result text is not passed
                // on.
                finishCallBack.onSuccess(0,0,"",this);
            } else {
                finishCallBack.onFailure(0,0,errCode,this);
            }
        }
    }

    @Override
    public void onResponse(String s, int i) {
        L.i("ThingCloudCamera","playCloudDataWithStartTime result: "+i+" : "+s);
        if (i >= 0) {
            if (responseCallBack != null) {
                // On success the response text is forwarded as it is; on failure only the code is
                // reported.
                responseCallBack.onSuccess(0,0,s,this);
            }
        } else {
            if (responseCallBack != null) {
                responseCallBack.onFailure(0,0,i,this);
            }
        }
    }
}
