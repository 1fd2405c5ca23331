/*
 * Adds a pause callback to IMultiModeActivatorListener; a paused run is continued through
 * IMultiModeActivator.resumeActivator.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.PauseStateData;

/** A multi-mode (BLE + Wi-Fi) pairing listener that is also told where the run pauses for the app. */
public interface IExtMultiModeActivatorListener extends IMultiModeActivatorListener {
    void onActivatorStatePauseCallback(PauseStateData pauseStateData);
}
