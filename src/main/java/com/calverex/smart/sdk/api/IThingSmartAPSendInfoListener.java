/*
 * Extends the activator listener with the AP-mode pause and security-level callbacks.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.PauseStateData;

/**
 * Hears an AP-mode pairing run: besides the steps and the result, the pauses where the device waits
 * for the app (a resume with other Wi-Fi settings) and the security level the device took the
 * network with.
 */
public interface IThingSmartAPSendInfoListener extends IThingSmartActivatorListener {

    /**
     * The empty default body means implementers that never handle pauses need not override it.
     */
    default void onActivatorStatePauseCallback(PauseStateData stateData) {
    }

    void didPassWIFIToSecurityLevelDeviceWithUUID(int sl, String uuid);
}
