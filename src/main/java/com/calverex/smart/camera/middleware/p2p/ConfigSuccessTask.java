/*
 * Finishes a successful session config request for a SessionSuccessTask owner. It unregisters the
 * request, saves the raw result, and passes the parsed camera info to processCameraInfo, or
 * reports -1302 when parsing gave nothing.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.chaos.middleware.StateServiceUtil;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;

public final class ConfigSuccessTask implements Runnable {
    public final ThingSmartCameraP2PSync.SessionSuccessTask owner;
    public final BusinessResponse response;
    public final CameraInfoBean cameraInfo;

    public ConfigSuccessTask(ThingSmartCameraP2PSync.SessionSuccessTask owner, BusinessResponse businessResponse, CameraInfoBean cameraInfoBean) {
        this.owner = owner;
        this.response = businessResponse;
        this.cameraInfo = cameraInfoBean;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.sync.removeBusiness(this.owner.business);
        BusinessResponse businessResponse = this.response;
        if (businessResponse != null) {
            this.owner.sync.saveIPCConfigInfo(this.owner.devId, businessResponse.getResult());
        }
        // On this branch the callback may be null, and the task returns before uploadCameraLog, so
        // no getConfig log is sent.
        if (this.cameraInfo == null) {
            if (this.owner.callback != null) {
                this.owner.callback.onFailure(0, 0, -1302);
                return;
            }
            return;
        }
        StateServiceUtil.sendConnectFullLinkLog(this.owner.devId, "track", this.owner.linkContext, "requestConfigSuccess", this.owner.linkId);
        this.owner.sync.processCameraInfo(this.owner.devId, this.owner.linkId, this.owner.linkContext, this.cameraInfo, false, this.owner.callback);
        // Logged only after processCameraInfo returns normally, unlike CameraConfigTask, which
        // logs before checking cameraInfo.
        StateServiceUtil.uploadCameraLog(0, "getConfig");
    }
}
