/*
 * Wraps four camera alarm-message server calls; each builds ApiParams with an API name and
 * version, adds post data, and hands the request to the inherited async helpers with a listener.
 */
package com.calverex.smart.ipc.messagecenter.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.ArrayList;

@Deprecated
public class CameraMessageBusiness extends Business {

    /**
     * The ids go to the server as one string and the reply is read as a Boolean; only this call
     * marks its request as needing a session.
     */
    public void deleteAlarmDetectionMessageList(String ids, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("thing.m.msg.remove", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", ids);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getAlarmDetectionMessageList(String json, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("thing.m.msg.list.by.json", "1.0");
        apiParams.putPostData("json", json);
        asyncRequest(apiParams, listener);
    }

    /**
     * asyncArrayList parses the reply into a list of CameraMessageClassifyBean.
     */
    public void queryAlarmDetectionClassify(String devId, ResultListener<ArrayList<CameraMessageClassifyBean>> listener) {
        ApiParams apiParams = new ApiParams("thing.m.ipc.msg.sort.tag.get", "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, CameraMessageClassifyBean.class, listener);
    }

    /**
     * Unlike the other calls, this one targets version 2.0 and reads the reply as a JSONArray.
     */
    public void queryAlarmDetectionDaysByMonth(String json, ResultListener<JSONArray> listener) {
        ApiParams apiParams = new ApiParams("thing.m.msg.days.by.json", "2.0");
        apiParams.putPostData("json", json);
        asyncRequest(apiParams, JSONArray.class, listener);
    }
}
