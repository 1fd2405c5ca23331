/*
 * Handles the time pieces for a time slice: replaces the shared static piece list and hands it to
 * the caller. It then collects each piece's prefix as an Integer into the manager's prefix list
 * and requests media prefixes for the device with that list as a JSON array. The request goes
 * through a CloudConfigTagsCallback wrapping itself. An empty result resolves an error code
 * instead, and a request error reports 10011.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.camera.middleware.cloud.ICloudCacheManagerCallback;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class TimePieceCallback implements IThingResultCallback {
    public final ICloudCacheManagerCallback callback;
    public final String devId;
    public final CameraCloudManager manager;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(Object o) {
        JSONArray jsonArray = (JSONArray) o;
        CameraCloudManager.pieceList.clear();
        // The static list is replaced with a new object; the cleared old list is not kept.
        CameraCloudManager.pieceList = JSONArray.parseArray(jsonArray.toJSONString(), TimePieceBean.class);
        // The caller gets the list before the emptiness check, so it also receives an empty list.
        callback.getTimePieceInfoByTimeSlice(CameraCloudManager.pieceList);
        L.d("CameraCloudManager", "o  getTimeLineInfo +++++ " + jsonArray);
        if (null != CameraCloudManager.pieceList && CameraCloudManager.pieceList.size() > 0) {
            // Cleared so that prefixes from an earlier piece list do not carry over.
            manager.prefixes.clear();
            for (int i = 0; i < CameraCloudManager.pieceList.size(); i++) {
                // Each piece adds one entry in list order, with duplicates kept; for example,
                // prefixes 3, 3 and 7 serialize as "[3,3,7]".
                manager.prefixes.add(Integer.valueOf(CameraCloudManager.pieceList.get(i).getPrefix()));
            }
            manager.business.getMediaPrefixs(devId, JSON.toJSONString(manager.prefixes),
                    new JsonResultListener(new CloudConfigTagsCallback(this)));
        } else {
            // With state 0, "running" maps to 10002, "expire" to 10005 and anything else to 10001.
            // handleErrorCode with "" then passes that code on.
            manager.errorCode = CameraCloudManager.resolveErrorCode(manager, 0);
            manager.handleErrorCode("", callback);
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(String errorCode, String errorMessage) {
        callback.onError(10011);
    }

    /**
     * Public constructor
     * @param manager camera cloud manager holder
     * @param callback caller callback
     * @param devId device id
     */
    public TimePieceCallback(
            CameraCloudManager manager,
            ICloudCacheManagerCallback callback, String devId
    ) {
        this.manager = manager;
        this.callback = callback;
        this.devId = devId;
    }
}
