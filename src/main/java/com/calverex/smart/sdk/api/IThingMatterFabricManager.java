/*
 * Manages the Matter fabrics of the user's homes. initFabric prepares the fabric of one home, and
 * fabricExist checks for it without a callback. The node lookups take a set of device ids and give
 * one DeviceNodeBean list. The two access-control calls act on one device's access control list
 * and answer with a boolean.
 */
package com.calverex.smart.sdk.api;

import android.content.Context;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.OpenFabricInfo;

import java.util.ArrayList;
import java.util.Set;

/**
 * The fabrics of the user's homes and the devices' nodes on them.
 */
public interface IThingMatterFabricManager {
    void initFabric(Context context, long homeId, IThingDataCallback<OpenFabricInfo> bounceBack);

    boolean fabricExist(long homeId);

    void getDevicesFabricNodes(Set<String> devIds, IThingDataCallback<ArrayList<DeviceNodeBean>> bounceBack);

    /**
     * Gives the same kind of result as getDevicesFabricNodes, but reads the nodes from storage.
     */
    void loadDeviceFabricNodesFormStorage(Set<String> devIds, IThingDataCallback<ArrayList<DeviceNodeBean>> bounceBack);

    void notifyAccessControlList(String devId, IThingResultCallback<Boolean> bounceBack);

    void writeAccessControlList(String devId, IThingResultCallback<Boolean> bounceBack);
}
