/*
 * Only getPTZInstance and createIPCDpHelper take a device id; every other getter takes no
 * argument, and getMqtt returns the IThingHomeCamera interface rather than an IPC type.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.api.IThingHomeCamera;

/**
 * The camera plugin (a PluginManager service): hands out the parts of the camera SDK.
 */
public interface IThingIPCPlugin {

    IThingIPCCore getIPCInstance();

    IThingIPCDoorbell getIPCDoorbellInstance();

    IThingIPCCloud getIPCCloudInstance();

    IThingIPCMsg getIPCMsg();

    IThingIPCTool getIPCTool();

    IThingIPCHomeProxy getIPCHomeProxy();

    IThingIPCPTZ getPTZInstance(String devId);

    IThingIPCDpHelper createIPCDpHelper(String devId);

    IThingHomeCamera getMqtt();
}
