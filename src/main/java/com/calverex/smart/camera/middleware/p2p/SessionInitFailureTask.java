/*
 * Reports a failed session init request to the owner's callback, using the server's error code
 * when it parses as an int and -1301 otherwise.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.chaos.middleware.StateServiceUtil;
import com.calverex.smart.camera.utils.chaos.L;

public final class SessionInitFailureTask implements Runnable {
    public final ThingSmartCameraP2PSync.SessionSuccessTask owner;
    public final BusinessResponse response;

    public SessionInitFailureTask(ThingSmartCameraP2PSync.SessionSuccessTask owner, BusinessResponse businessResponse) {
        this.owner = owner;
        this.response = businessResponse;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Unregistered before any callback runs.
        this.owner.sync.removeBusiness(this.owner.business);
        L.e("ThingSmartCameraP2P", "requestCameraSessionInit onFailure");
        if (this.owner.callback != null) {
            if (this.response != null) {
                try {
                    this.owner.callback.onFailure(0, 0, Integer.parseInt(this.response.getErrorCode()));
                    // Returning here skips the getConfig log upload below, so that log is sent
                    // only when -1301 was reported or no callback was set.
                    return;
                } catch (Exception e) {
                }
            }
            this.owner.callback.onFailure(0, 0, -1301);
        }
        StateServiceUtil.uploadCameraLog(-1, "getConfig");
    }
}
