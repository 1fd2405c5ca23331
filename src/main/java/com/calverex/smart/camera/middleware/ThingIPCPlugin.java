/*
 * Each getter either returns a field created with the plugin or builds a new object per call. No
 * getter takes a lock, and none checks its arguments.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.api.IThingHomeCamera;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.android.camera.sdk.api.IThingIPCMsg;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin;
import com.calverex.smart.android.camera.sdk.api.IThingIPCTool;
import com.calverex.smart.camera.ipccamerasdk.dp.DpHelper;
import com.calverex.smart.p2p.HomeCameraHolder;

/**
 * The camera plugin, registered in PluginManager under IThingIPCPlugin at the program's start;
 * ThingIPCSdk hands out its parts: the camera core (P2P cameras), cloud storage, messages, tools,
 * the home proxy, PTZ and dp helpers. The core, cloud, message, tool and home-proxy parts are one
 * instance each; PTZ controllers and dp helpers are made per call. The camera message channel
 * (getMqtt) is the one that HomeCameraHolder holds; the doorbell part (DoorbellController) hands out
 * the doorbell call manager.
 */
public class ThingIPCPlugin implements IThingIPCPlugin {

    /**
     * Created in field initialisers, so they exist from construction and are never replaced; all
     * callers of a getter share the same object.
     */
    private final IThingIPCCore core = new IpcCoreImpl();
    private final IThingIPCCloud cloud = new CameraCloudProvider();
    private final IThingIPCMsg msg = new CameraMessageFactory();
    private final IThingIPCTool tool = new ThingIPCToolImpl();
    private final IThingIPCHomeProxy homeProxy = new HomeProxyImpl();
    private final IThingIPCDoorbell doorbell = new DoorbellController();

    @Override
    public IThingIPCCore getIPCInstance() {
        return core;
    }

    @Override
    public IThingIPCDoorbell getIPCDoorbellInstance() {
        return doorbell;
    }

    @Override
    public IThingIPCCloud getIPCCloudInstance() {
        return cloud;
    }

    @Override
    public IThingIPCMsg getIPCMsg() {
        return msg;
    }

    @Override
    public IThingIPCTool getIPCTool() {
        return tool;
    }

    @Override
    public IThingIPCHomeProxy getIPCHomeProxy() {
        return homeProxy;
    }

    /**
     * Builds a new PtzController on each call, so two calls for the same devId give two distinct
     * objects.
     */
    @Override
    public IThingIPCPTZ getPTZInstance(String devId) {
        return new PtzController(devId);
    }

    @Override
    public IThingIPCDpHelper createIPCDpHelper(String devId) {
        return new DpHelper(devId);
    }

    /**
     * Read from the holder at each call rather than stored in a field, so a later change of
     * homeCamera shows up on the next call.
     */
    @Override
    public IThingHomeCamera getMqtt() {
        return HomeCameraHolder.Instance.homeCamera;
    }
}
