/*
 * Turns the result of a Matter cluster command into an activation outcome for one caller. On
 * success it moves to the main thread, sets the shared status to CONFIG_CLOUD, and starts the
 * token poll in ThingMatterActivatorManager with the stored token, forwarding that poll's result.
 * On failure it reports "3005" right away. Each forward clears the stored listener to null.
 */
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipClusters;

import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingMatterDeviceActivatorImpl implements ChipClusters.DefaultClusterCallback {
    private static final String TAG = "thing_matter _ThingMatterDeviceActivatorImpl";
    private String token ;
    private IMatterActivatorListener activatorListener;


    public ThingMatterDeviceActivatorImpl(String token, IMatterActivatorListener listener) {
        this.token = token;
        this.activatorListener = listener;
    }

    @Override
    public void onSuccess() {
        // The poll is started inside a Runnable posted through MainThreadPoster, not on the thread
        // that delivered this callback.
        MainThreadPoster.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                MatterConstants.NULL_VALUE = MatterConstants.CONFIG_CLOUD;
                L.i(TAG, "[PAIR_MATTER_ ] current activator status is: " + MatterConstants.NULL_VALUE);
                ThingMatterActivatorManager.getInstance().checkDeviceActiveStatus(token, new IMatterActivatorListener() {
                    @Override
                    public void onActivatorSuccess(DeviceBean devResp) {
                        activatorListener.onActivatorSuccess(devResp);
                        // Cleared after the first forwarded result, so the caller's listener is
                        // held no longer than one outcome.
                        activatorListener = null;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        activatorListener.onError(errorCode, errorMsg);
                        activatorListener = null;
                    }
                });
            }
        });

    }

    @Override
    public void onError(Exception error) {
        L.i(TAG, "writeActiveToken failed. e=" + error);
        // The exception is only logged; the caller gets the fixed code "3005" and message.
        activatorListener.onError("3005", "Device wrote token failed");
        activatorListener = null;
    }
}
