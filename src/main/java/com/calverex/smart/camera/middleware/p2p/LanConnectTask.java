/*
 * Runnable that SkillResponseListener queues on the camera's executor; it stores a generated
 * camera config and then starts a LAN connection check for the device.
 */
package com.calverex.smart.camera.middleware.p2p;

import android.text.TextUtils;

import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;

public final class LanConnectTask implements Runnable {
    public final CameraInfoBean cameraInfoBean;
    public final String devId;

    public final String json;

    public final SkillResponseListener listener;

    public LanConnectTask(SkillResponseListener skillResponseListener, String json, String devId, CameraInfoBean cameraInfoBean) {
        this.listener = skillResponseListener;
        this.json = json;
        this.devId = devId;
        this.cameraInfoBean = cameraInfoBean;
    }

    @Override
    public final void run() {
        // A null or empty json skips saving; otherwise the config is saved before the LAN check
        // begins, and both run on this same thread.
        if (!TextUtils.isEmpty(this.json)) {
            this.listener.sync.saveIPCConfigInfo(this.devId, this.json);
        }
        SkillResponseListener skillResponseListener = this.listener;
        skillResponseListener.sync.checkLanConnect(this.cameraInfoBean, true, skillResponseListener.callback);
    }
}
