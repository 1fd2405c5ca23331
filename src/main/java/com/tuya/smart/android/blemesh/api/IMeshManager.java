/*
 * Two kinds of mesh are handled side by side, each with its own create, request-list and get-list
 * methods: SIG meshes and the meshes that createTuyaMesh makes. The request, create and change
 * methods report through callbacks. The get methods return their answer at once. Sub devices are
 * found by device id alone, or within one mesh by MAC address or node id.
 */
package com.tuya.smart.android.blemesh.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.android.blemesh.bean.MeshGroupOperationBean;
import com.tuya.smart.android.blemesh.bean.MeshOperationBean;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;

import java.util.List;

/**
 * Mesh management as ThingHomeSdk.getMeshInstance() hands it out: the meshes of a home, their sub
 * devices and the firmware upgrade information of mesh devices.
 */
public interface IMeshManager {
    /**
     * The shorter form of adding a sub device, without a device key or a PIN code.
     */
    void addSubDev(String meshId, String uuid, String nodeId, String productKey, String version, String mac, IAddSubDevCallback callback);

    /**
     * Same as the overload above, with a device key and a PIN code added.
     */
    void addSubDev(String meshId, String uuid, String nodeId, String productKey, String version, String deviceKey, String mac, String pinCode, IAddSubDevCallback callback);

    void createSigMesh(long homeId, IThingResultCallback<SigMeshBean> callback);

    void createTuyaMesh(long homeId, String name, IThingResultCallback<BlueMeshBean> callback);

    /**
     * Takes no callback, unlike removeMesh, so nothing reports when it is done.
     */
    void destroyMesh(String meshId);

    DeviceBean getMeshSubDevBean(String devId);

    /**
     * The MAC address is looked up within the given mesh only.
     */
    DeviceBean getMeshSubDevBeanByMac(String mac, String meshId);

    /**
     * The node id is looked up within the given mesh only.
     */
    DeviceBean getMeshSubDevBeanByNodeId(String nodeId, String meshId);

    List<DeviceBean> getMeshSubDevList(String meshId);

    List<SigMeshBean> getSigMeshList();

    List<BlueMeshBean> getTuyaMeshList();

    void initMesh(String meshId);

    /**
     * The bean's type field decides what happens: 0 renames the device and 1 removes it from its
     * mesh.
     */
    void operationMeshSubDevice(MeshOperationBean meshOperationBean, IResultCallback callback);

    void removeMesh(String meshId, IResultCallback callback);

    void renameGroup(MeshGroupOperationBean meshGroupOperationBean, IResultCallback callback);

    void renameMesh(String meshId, String name, IResultCallback callback);

    void requestSigMeshList(long homeId, IRequestSigMeshListCallback callback);

    void requestTuyaMeshList(long homeId, IRequestMeshListCallback callback);

    /**
     * Asks for the firmware upgrade information of one device by its id.
     */
    void requestUpgradeInfo(String devId, IRequestUpgradeInfoCallback callback);
}
