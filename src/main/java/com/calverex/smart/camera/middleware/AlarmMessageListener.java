/*
 * Receives the result of an alarm message list request and turns the response's "datas" field into
 * CameraMessageBean objects. For each message that needs a pulled key, it appends "@" plus the
 * constructor's key to every picture, video and audio attachment string that does not already hold
 * an "@". The finished list, or an error code and message, goes to the callback held by the
 * CloudSecretListener passed in.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.List;

public final class AlarmMessageListener implements Business.ResultListener {
    /**
     * Key appended after "@" to attachment strings; set once in the constructor and never changed.
     */
    public final String encryptKey;
    public final CameraMessageManager.CloudSecretListener resultHolder;
    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(BusinessResponse businessResponse, Object o, String s) {
        JSONObject jsonObject = (JSONObject) o;
        // Fallback code and message, used only when no BusinessResponse is supplied; otherwise the
        // response's own code and message replace them.
        String errCode = String.valueOf(-1301);
        String errMsg = "getAlarmDetectionMessageList error";
        if (businessResponse != null) {
            errCode = businessResponse.getErrorCode();
            errMsg = businessResponse.getErrorMsg();
        }
        resultHolder.callback.onError(errCode, errMsg);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
        JSONObject jsonObject = (JSONObject) o;
        List<CameraMessageBean> dataList = null;
        // A parse failure is swallowed, leaving dataList null, and that null is then passed to
        // onSuccess as the result.
        try {
            dataList = JSONArray.parseArray(jsonObject.getString("datas"), CameraMessageBean.class);
        } catch (Exception e) {

        }
        if (null != dataList && dataList.size() > 0) {
            for (CameraMessageBean cameraMessageBean : dataList) {
                if (cameraMessageBean.isNeedPullEncKey()) {
                    // append the key to every attachment that does not carry one yet
                    String attachPics = cameraMessageBean.getAttachPics();
                    // "@" marks an attachment that already carries a key, so a bean handled twice
                    // is not suffixed twice: with key K, "a.jpg" becomes "a.jpg@K" on the first
                    // pass and stays that way.
                    if (!attachPics.contains("@")) {
                        cameraMessageBean.setAttachPics(attachPics + "@" + encryptKey);
                    }
                    String[] attachVideos = cameraMessageBean.getAttachVideos();
                    if (attachVideos != null) {
                        for (int i = 0; i < attachVideos.length; i++) {
                            if (!attachVideos[i].contains("@")) {
                                // Elements are rewritten inside the array returned by the getter;
                                // no setter is called for videos or audios.
                                attachVideos[i] = attachVideos[i] + "@" + encryptKey;
                            }
                        }
                    }
                    String[] attachAudios = cameraMessageBean.getAttachAudios();
                    if (attachAudios != null) {
                        for (int i = 0; i < attachAudios.length; i++) {
                            if (!attachAudios[i].contains("@")) {
                                attachAudios[i] = attachAudios[i] + "@" + encryptKey;
                            }
                        }
                    }
                }
            }
        }
        // Reached on every success path, including when the list is null or empty.
        resultHolder.callback.onSuccess(dataList);
    }


    /**
     * Public constructor
     * @param resultHolder holder of request result
     * @param encryptKey encryption key
     */
    public AlarmMessageListener(
            CameraMessageManager.CloudSecretListener resultHolder,
            final String encryptKey) {
        this.resultHolder = resultHolder;
        this.encryptKey = encryptKey;
    }
}
