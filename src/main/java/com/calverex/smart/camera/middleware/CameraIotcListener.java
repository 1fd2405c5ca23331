/*
 * Adds no members; a middleware-level name for IRegistorIOTCListener.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;

public interface CameraIotcListener extends IRegistorIOTCListener {
}
