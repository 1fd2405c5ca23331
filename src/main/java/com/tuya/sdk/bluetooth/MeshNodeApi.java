/*
 * The cloud calls for allocating node ids and local ids in a mesh and for registering a
 * provisioned device; results come back through Business.ResultListener or IAddSubDevCallback, and
 * updateLocation returns none.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.network.Business;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;

import java.util.ArrayList;

/** The cloud calls of mesh node ids and of adding a device to a mesh. */
public interface MeshNodeApi {
    void allocNodeIds(String meshId, int nodeSize, Business.ResultListener<ArrayList<Integer>> resultListener);

    void allocLocalId(String meshId, String gateWayId, Business.ResultListener<String> resultListener);

    void saveLocalIdRelation(String devId, String localId, Business.ResultListener<Boolean> resultListener);

    void allocNodeId(String meshId, String type, Business.ResultListener<Integer> resultListener);

    void updateLocation(String gwId);

    void joinMesh(String meshId, String uuid, String nodeId, String productKey, String version, String deviceKey,
                  String mac, String pinCode, IAddSubDevCallback callback);

    /**
     * Takes an encrypted auth key in place of the device key, MAC and pin code that joinMesh
     * takes.
     */
    void joinMeshByAuthKey(String meshId, String uuid, String nodeId, String encryptedAuthKey, String productKey,
                           String version, IAddSubDevCallback callback);
}
