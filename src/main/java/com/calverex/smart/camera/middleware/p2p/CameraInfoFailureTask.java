/*
 * Reports a failed camera config request to the owner's callback, passing the server's numeric
 * error code when one can be read and -1301 otherwise.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.chaos.middleware.StateServiceUtil;
import com.calverex.smart.camera.utils.chaos.L;

public final class CameraInfoFailureTask implements Runnable {
    public final ThingSmartCameraP2PSync.SessionFailureTask owner;
    public final BusinessResponse response;

    public CameraInfoFailureTask(ThingSmartCameraP2PSync.SessionFailureTask owner, BusinessResponse businessResponse) {
        this.owner = owner;
        this.response = businessResponse;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.sync.removeBusiness(this.owner.business);
        StateServiceUtil.uploadCameraLog(-1, "getConfig");
        // With no response at all there is no code to read, so -1301 is used.
        if (this.response == null) {
            this.owner.callback.onFailure(0, 0, -1301);
            L.e("ThingSmartCameraP2P", "requestCameraInfo onFailure");
            return;
        }
        try {
            // The code arrives as a string: "500" is passed on as 500, while a non-numeric or null
            // code makes parseInt throw and the catch below reports -1301.
            this.owner.callback.onFailure(0, 0, Integer.parseInt(this.response.getErrorCode()));
        } catch (Exception e) {
            this.owner.callback.onFailure(0, 0, -1301);
            L.e("ThingSmartCameraP2P", "requestCameraInfo onFailure");
        }
    }
}
