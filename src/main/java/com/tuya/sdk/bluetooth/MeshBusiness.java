/*
 * Builds one cloud request for each mesh operation. Every method starts from params, adds its post
 * fields and sends the request asynchronously through Business. List requests use asyncArrayList
 * with the element class and an adapted listener. Single results use asyncRequest with the result
 * class and the caller's ResultListener directly. Results come back on the listener; the Handler
 * constructor passes its handler on to Business.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.android.blemesh.api.BusinessResultListener;

import java.util.ArrayList;

/**
 * The cloud requests of mesh management (MeshManagerImpl, MeshModelImpl and the mesh managers):
 * the meshes of a home, creating, renaming and removing meshes and their sub devices, and the
 * firmware upgrade information of a mesh device.
 */
public class MeshBusiness extends Business {
    /**
     * Cloud API names; each method sends exactly one of these.
     */
    public static final String SIG_MESH_LIST = "thing.m.device.sig.mesh.list";
    public static final String MESH_LIST = "thing.m.device.ble.mesh.list";
    public static final String SIG_MESH_CREATE = "thing.m.device.sig.mesh.create";
    public static final String MESH_CREATE = "thing.m.device.ble.mesh.create";
    public static final String MESH_RENAME = "thing.m.device.ble.mesh.rename";
    public static final String MESH_REMOVE = "thing.m.device.ble.mesh.remove";
    public static final String SUB_DEV_ADD = "thing.m.device.ble.mesh.sub.add";
    public static final String SUB_DEV_RENAME = "thing.m.device.ble.mesh.sub.rename";
    public static final String SUB_DEV_REMOVE = "thing.m.device.ble.mesh.sub.remove";
    public static final String UPGRADE_CHECK = "thing.m.device.ble.upgrade.info";
    public static final String IV_INDEX_UPLOAD = "thing.m.device.sig.mesh.iv.upload";
    public static final String SOURCE_ID_GET = "thing.m.device.sig.mesh.source.id";

    public MeshBusiness() {
    }

    public MeshBusiness(Handler handler) {
        super(handler);
    }

    /**
     * Every request here uses version "1.0" and is marked as needing a session. A change here
     * affects all of them.
     */
    private static ApiParams params(String api) {
        ApiParams apiParams = new ApiParams(api, "1.0");
        apiParams.setSessionRequire(true);
        return apiParams;
    }

    /**
     * Wraps a BusinessResultListener as the ResultListener that asyncArrayList takes. Each
     * callback's response, result and API name pass straight through.
     */
    private static <T> ResultListener<T> adapt(final BusinessResultListener<T, BusinessResponse> listener) {
        return new ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
                listener.onFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
                listener.onSuccess(bizResponse, bizResult, apiName);
            }
        };
    }

    /**
     * Sends the home id, and the reply is parsed into a list of SigMeshBean.
     */
    public void getSigMeshList(long homeId, BusinessResultListener<ArrayList<SigMeshBean>, BusinessResponse> listener) {
        ApiParams apiParams = params(SIG_MESH_LIST);
        apiParams.putPostData("homeId", homeId);
        asyncArrayList(apiParams, SigMeshBean.class, adapt(listener));
    }

    public void getMeshList(long homeId, BusinessResultListener<ArrayList<BlueMeshBean>, BusinessResponse> listener) {
        ApiParams apiParams = params(MESH_LIST);
        apiParams.putPostData("homeId", homeId);
        asyncArrayList(apiParams, BlueMeshBean.class, adapt(listener));
    }

    /**
     * Sends the device id, and the reply is parsed into a list of BLEUpgradeBean.
     */
    public void meshFirmwareUpgradeCheck(String devId, BusinessResultListener<ArrayList<BLEUpgradeBean>, BusinessResponse> listener) {
        ApiParams apiParams = params(UPGRADE_CHECK);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, BLEUpgradeBean.class, adapt(listener));
    }

    /**
     * Only the home id is sent, and the reply is parsed as a SigMeshBean. The ble variant below
     * also sends a name.
     */
    public void createSigMesh(long homeId, ResultListener<SigMeshBean> listener) {
        ApiParams apiParams = params(SIG_MESH_CREATE);
        apiParams.putPostData("homeId", homeId);
        asyncRequest(apiParams, SigMeshBean.class, listener);
    }

    public void createMesh(long homeId, String name, ResultListener<BlueMeshBean> listener) {
        ApiParams apiParams = params(MESH_CREATE);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, BlueMeshBean.class, listener);
    }

    public void renameMesh(String meshId, String name, ResultListener<Boolean> listener) {
        ApiParams apiParams = params(MESH_RENAME);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void removeMesh(String meshId, ResultListener<Boolean> listener) {
        ApiParams apiParams = params(MESH_REMOVE);
        apiParams.putPostData("meshId", meshId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /** deviceKey and pinCode are null for devices added without them. */
    public void addSubDev(String meshId, String uuid, String nodeId, String productKey, String version,
                          String deviceKey, String mac, String pinCode, ResultListener<DeviceBean> listener) {
        // uuid, nodeId, productKey, ver and mac are always put, whatever their values.
        ApiParams apiParams = params(SUB_DEV_ADD);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("nodeId", nodeId);
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("ver", version);
        apiParams.putPostData("mac", mac);
        // devKey and pinCode are left out entirely when null, not sent as empty fields.
        if (deviceKey != null) {
            apiParams.putPostData("devKey", deviceKey);
        }
        if (pinCode != null) {
            apiParams.putPostData("pinCode", pinCode);
        }
        asyncRequest(apiParams, DeviceBean.class, listener);
    }

    public void renameSubDev(String parentId, String devId, String name, ResultListener<Boolean> listener) {
        ApiParams apiParams = params(SUB_DEV_RENAME);
        // The parent id is sent under the meshId field name.
        apiParams.putPostData("meshId", parentId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Takes devId before meshId, the reverse of renameSubDev's parent-then-device order.
     */
    public void removeSubDev(String devId, String meshId, ResultListener<Boolean> listener) {
        ApiParams apiParams = params(SUB_DEV_REMOVE);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /** Reports the IV index the mesh uses now (MeshDeviceQueryImpl.ivIndexReport). */
    public void uploadIvIndex(String meshId, int ivIndex, ResultListener<Boolean> listener) {
        ApiParams apiParams = params(IV_INDEX_UPLOAD);
        apiParams.putPostData("meshId", meshId);
        // The IV index is sent as a number, not as hex text.
        apiParams.putPostData("ivIndex", ivIndex);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /** The source (provisioner) address the cloud gave this phone in the mesh. */
    public void getMeshSourceId(String meshId, ResultListener<Integer> listener) {
        ApiParams apiParams = params(SOURCE_ID_GET);
        apiParams.putPostData("meshId", meshId);
        // The reply is parsed as a single Integer.
        asyncRequest(apiParams, Integer.class, listener);
    }
}
