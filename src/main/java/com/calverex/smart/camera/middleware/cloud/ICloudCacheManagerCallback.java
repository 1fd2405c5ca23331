/*
 * Receives the results of cloud storage queries, with one method per kind of result. Failures come
 * through onError as an integer code, for example 10110 from TimeRangeCallback.
 */
package com.calverex.smart.camera.middleware.cloud;

import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

public interface ICloudCacheManagerCallback {
    void getCloudStatusSuccess(int result);
    void getCloudDayList(List<CloudDayBean> list);
    void getTimePieceInfoByTimeSlice(List<TimePieceBean> list);
    void getMotionDetectionByTimeSlice(List<TimeRangeBean> list);
    void onError(int errorCode);
    void getAuthorityGet(String authority);
	void getCloudSecret(String secret);
	void getCloudConfigDataTags(String tags);
}
