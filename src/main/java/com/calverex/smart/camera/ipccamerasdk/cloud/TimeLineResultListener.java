/*
 * Starts the cloud time-line chain by parsing the server's array into TimePieceBean items and
 * fetching media prefixes for them. MediaPrefixListener and AuthorityChainCallback then configure
 * tags and load authorities, and the same item list reaches the callback. A null or empty parse
 * skips the chain and delivers the list directly. Each failure is reported on the main thread.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

public final class TimeLineResultListener implements Business.ResultListener<JSONArray> {
    public final ThingCloudCamera camera;
    public final IThingResultCallback callback;
    public final String devId;

    public TimeLineResultListener(ThingCloudCamera camera, IThingResultCallback callback, String devId) {
        this.camera = camera;
        this.callback = callback;
        this.devId = devId;
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, JSONArray o, String errorCode) {
        List<TimePieceBean> timeLineBeans = JSONArray.parseArray(o.toJSONString(), TimePieceBean.class);
        L.d("ThingCloudCamera", "o  getTimeLineInfo +++++ " + o);
        if (timeLineBeans != null && timeLineBeans.size() > 0) {
            // Collects one prefix per piece, in order and with duplicates kept, so pieces with
            // prefixes 12, 12 and 15 send the JSON text [12,12,15].
            ArrayList<Integer> medias = new ArrayList<>();
            for (int i = 0; i < timeLineBeans.size(); i++) {
                medias.add(timeLineBeans.get(i).getPrefix());
            }
            camera.mCameraBusiness.getMediaPrefixs(devId, JSON.toJSONString(medias),
                new MediaPrefixListener(this, timeLineBeans));
        } else {
            // Posted to the main thread like the chain's other results, with the null or empty
            // list passed as it is.
            camera.runOnMainThread(new ListResultRunnable(this, timeLineBeans));
        }
    }

    @Override
    public void onFailure(BusinessResponse businessResponse, JSONArray o, String errorCode) {
        handleTimeLineError(businessResponse);
    }

    public void handleTimeLineError(BusinessResponse businessResponse) {
        L.e("ThingCloudCamera", "getCloudTimeLine error");
        camera.runOnMainThread(() -> {
            // Uses -1301 when there is no response object.
            String errCode = businessResponse != null ? businessResponse.getErrorCode() : "-1301";
            callback.onError(errCode, "getTimeLineInfo error");
        });
    }
}
