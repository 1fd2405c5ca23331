/*
 * Runs the follow-up once a camera config request has answered. It drops the finished request from
 * the owner's sync object, stores the raw result and logs the outcome. It then either reports
 * failure -1302 when no camera info was parsed or hands that info to processCameraInfo. Every
 * value it needs is read from the owner task, whose sync, business, devId, callback, linkId,
 * linkContext and connectCallback fields are shared with the other task classes here.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.log.ThingCameraL;
import com.calverex.smart.camera.chaos.middleware.StateServiceUtil;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.utils.chaos.L;
import com.tuya.smart.camera.utils.chaos.MD5Utils;

public final class CameraConfigTask implements Runnable {
    public final ThingSmartCameraP2PSync.SessionFailureTask owner;
    public final BusinessResponse response;
    public final CameraInfoBean cameraInfo;

    public CameraConfigTask(ThingSmartCameraP2PSync.SessionFailureTask owner, BusinessResponse businessResponse, CameraInfoBean cameraInfoBean) {
        this.owner = owner;
        this.response = businessResponse;
        this.cameraInfo = cameraInfoBean;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Removed first, so the request is unregistered on both the failure and the success branch
        // below.
        this.owner.sync.removeBusiness(this.owner.business);
        BusinessResponse businessResponse = this.response;
        if (businessResponse != null) {
            // Saved whenever a response exists, even if cameraInfo turned out null.
            this.owner.sync.saveIPCConfigInfo(this.owner.devId, businessResponse.getResult());
        }
        StateServiceUtil.uploadCameraLog(0, "getConfig");
        if (this.cameraInfo == null) {
            ThingCameraL.i("ThingSmartCameraP2P", "requestCameraInfo cameraInfoBean is null:-10001");
            this.owner.callback.onFailure(0, 0, -1302);
        } else {
            L.d("ThingSmartCameraP2P", "getP2pConfig request P:" + MD5Utils.md5AsBase64(this.cameraInfo.getPassword()));
            // With a null linkContext the task ends here and neither callback is called.
            if (this.owner.linkContext != null) {
                StateServiceUtil.sendConnectFullLinkLog(this.owner.devId, "track", this.owner.linkId, "requestConfigSuccess", this.owner.connectCallback);
                this.owner.sync.processCameraInfo(this.owner.devId, this.owner.connectCallback, this.owner.linkId, this.cameraInfo, false, this.owner.linkContext);
            }
        }
    }
}
