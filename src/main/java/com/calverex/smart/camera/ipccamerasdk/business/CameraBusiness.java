/*
 * Builds versioned API requests and hands them to the inherited Business sender, which answers the
 * listener with a CameraInfoBean. Both request kinds share this pattern, and destroy forwards to
 * Business.onDestroy.
 */
package com.calverex.smart.camera.ipccamerasdk.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;

/**
 * The camera's cloud calls: the P2P configuration of a camera (its P2P id, password, P2P type and
 * skills), fetched before a connection, and the session set-up of a connection. Also the Business
 * that the message centre sends its calls through.
 */
public class CameraBusiness extends Business implements ICameraBusiness {

    public static final String API_CAMERA_INFO = "thing.m.ipc.config.get";
    public static final String API_SESSION_INIT = "thing.m.ipc.session.init";

    public void requestCameraInfo(String devId, ResultListener<CameraInfoBean> listener) {
        // Sends the same request with no trace, so no tid is posted.
        requestCameraInfo(devId, null, listener);
    }

    /** The camera's P2P configuration; trace is the client trace id of the connection. */
    public void requestCameraInfo(String devId, String trace, ResultListener<CameraInfoBean> listener) {
        // Version 2.0 of the config API. The device id is always posted; the trace goes in as tid
        // only when it is not null.
        ApiParams params = new ApiParams(API_CAMERA_INFO, "2.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        if (trace != null) {
            params.putPostData("tid", trace);
        }
        asyncRequest(params, CameraInfoBean.class, listener);
    }

    /** Opens a connection session with the cloud and answers the camera's P2P configuration. */
    public void requestCameraSessionInit(String devId, String tid, ResultListener<CameraInfoBean> listener) {
        // Uses the same response type as the config call, but the session API at version 1.0,
        // where tid is again optional.
        ApiParams params = new ApiParams(API_SESSION_INIT, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        if (tid != null) {
            params.putPostData("tid", tid);
        }
        asyncRequest(params, CameraInfoBean.class, listener);
    }

    @Override
    public void destroy() {
        onDestroy();
    }
}
