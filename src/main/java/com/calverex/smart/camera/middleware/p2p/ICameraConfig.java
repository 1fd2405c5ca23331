/*
 * Callback pair for a camera configuration request; success and failure both carry the business
 * response, a ConfigCameraBean and a tag string.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

/**
 * 获取摄像头配置信息 callback.
 */
public interface ICameraConfig {
    void onSuccess(BusinessResponse businessResponse, ConfigCameraBean configCameraBean, String tag);

    void onFailure(BusinessResponse businessResponse, ConfigCameraBean configCameraBean, String tag);
}
