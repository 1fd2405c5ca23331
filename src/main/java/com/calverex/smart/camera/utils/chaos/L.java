/*
 * Static logging facade that passes each tag and message to the log object held by the camera SDK
 * core. Every method fetches the core instance again on each call, so logging starts working once
 * the SDK has been set up. Any call made while the core is null is dropped without output. The
 * methods share no state, and they can be called in any order and from any thread.
 */
package com.calverex.smart.camera.utils.chaos;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;

public class L {
    public static void d(String tag,String msg) {
        // The core is fetched again on every call instead of being cached, so a core that appears
        // or is replaced later is picked up.
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (null != cameraInstance) {
            cameraInstance.getBuilderInstance().getLog().d(tag,msg);
        }
    }

    public static void i(String tag,String msg) {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (null != cameraInstance) {
            cameraInstance.getBuilderInstance().getLog().i(tag,msg);
        }
    }

    public static void e(String tag,String msg) {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (null != cameraInstance) {
            cameraInstance.getBuilderInstance().getLog().e(tag,msg);
        }
    }

    public static void e(String tag,String msg, Throwable throwable) {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (null != cameraInstance) {
            cameraInstance.getBuilderInstance().getLog().e(tag,msg);
        }
    }

    public static void v(String tag,String msg) {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (null != cameraInstance) {
            cameraInstance.getBuilderInstance().getLog().v(tag,msg);
        }
    }

    public static void w(String tag,String msg) {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (null != cameraInstance) {
            cameraInstance.getBuilderInstance().getLog().w(tag,msg);
        }
    }
}
