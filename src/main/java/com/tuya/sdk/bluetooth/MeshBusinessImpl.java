/*
 * Wraps the server calls used to provision mesh nodes. Every method builds an ApiParams from an
 * API name and version, adds post fields, marks the request as needing a session, and passes it to
 * the inherited async helpers together with the expected result type. The two join methods differ
 * in API version and fields but share a follow-up. When the join succeeds, they take the returned
 * device id and fetch the sub-device bean through the device plugin's data cache manager. They
 * then pass that bean or any error to the caller's IAddSubDevCallback.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public class MeshBusinessImpl extends Business implements MeshNodeApi {

    @Override
    public void allocNodeIds(String meshId, int nodeSize, ResultListener<ArrayList<Integer>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.sig.mesh.node.alloc.batch", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("num", nodeSize);
        // Requests a batch of node ids for the mesh, sized by "num", and delivers them as a list
        // of Integer.
        asyncArrayList(apiParams, Integer.class, resultListener);
    }

    @Override
    public void allocLocalId(String meshId, String gateWayId, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.ble.mesh.local.id.alloc", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        // The gateway id argument is sent under the field name "type".
        apiParams.putPostData("type", gateWayId);
        asyncRequest(apiParams, String.class, resultListener);
    }

    @Override
    public void saveLocalIdRelation(String devId, String localId, ResultListener<Boolean> resultListener) {
        // Binds a device id to a local id; the listener receives a Boolean result.
        ApiParams apiParams = new ApiParams("tuya.m.sig.ir.local.id.relation.save", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("localId", localId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    @Override
    public void allocNodeId(String meshId, String type, ResultListener<Integer> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.ble.mesh.node.alloc", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("type", type);
        // This is the single-node counterpart of allocNodeIds, and it parses the server's reply as
        // an Integer.
        asyncRequest(apiParams, Integer.class, resultListener);
    }

    @Override
    public void updateLocation(String gwId) {
        ApiParams apiParams = new ApiParams("s.m.gw.location.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        // No listener is passed, so the caller never sees this call's result.
        asyncRequest(apiParams);
    }

    @Override
    public void joinMesh(final String meshId, final String uuid, String nodeId, String productKey, String version, String deviceKey, String mac, String pinCode, final IAddSubDevCallback callback) {
        // The join uses API version 3.0 and sends the device key and MAC; the auth-key variant
        // below uses 2.0 instead.
        ApiParams apiParams = new ApiParams("tuya.m.device.ble.mesh.join", "3.0");
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("nodeId", nodeId);
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("devKey", deviceKey);
        apiParams.putPostData("mac", mac);
        // The pin code is sent under "options" only when it is non-empty; otherwise the field is
        // left out.
        if (!TextUtils.isEmpty(pinCode)){
            apiParams.putPostData("options", pinCode);
        }
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ver", version);
        asyncRequest(apiParams, DeviceRespBean.class, new ResultListener<DeviceRespBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, DeviceRespBean deviceRespBean, String s) {
                // The server's response only carries the new device id, so the full DeviceBean has
                // to be fetched separately.
                String devId = deviceRespBean.getDevId();
                // A new data cache manager is obtained from the device plugin service for each
                // successful join.
                IThingDeviceDataCacheManager subDevDataManager = PluginManager.service(IThingDevicePlugin.class).
                        newTuyaDeviceDataCacheManager();
                if (subDevDataManager != null && !TextUtils.isEmpty(devId)) {
                    // The sub-device is looked up by the mesh id and the returned device id, and
                    // the result is relayed to the caller.
                    subDevDataManager.getSubDev(meshId, devId, new IThingDataCallback<DeviceBean>() {
                        @Override
                        public void onSuccess(DeviceBean deviceBean) {
                            if (callback != null && deviceBean != null) {
                                callback.onSuccess(deviceBean);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            if (callback != null) {
                                callback.onError(errorCode, errorMessage);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        // A missing cache manager and an empty device id are both reported with
                        // this same fixed code.
                        callback.onError("210026", "subDevId is empty");
                    }
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, DeviceRespBean deviceRespBean, String s) {
                if (callback != null) {
                    // Server failures pass on the response's own error code and message, not the
                    // third argument.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void joinMeshByAuthKey(final String meshId, final String uuid, String nodeId, final String encryptedAuthKey,
                                  String productKey, String version, final IAddSubDevCallback callback) {
        // This variant authenticates with an encrypted auth key instead of a device key, MAC and
        // pin code.
        ApiParams apiParams = new ApiParams("tuya.m.device.ble.mesh.join", "2.0");
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("nodeId", nodeId);
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("encryptedAuthKey", encryptedAuthKey);
        apiParams.putPostData("uuid", uuid);
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ver", version);
        asyncRequest(apiParams, DeviceRespBean.class, new ResultListener<DeviceRespBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, DeviceRespBean deviceRespBean, String s) {
                // The success handling below is the same as in joinMesh: fetch the sub-device bean
                // by id and forward it or the error.
                String devId = deviceRespBean.getDevId();
                IThingDeviceDataCacheManager subDevDataManager = PluginManager.service(IThingDevicePlugin.class).
                        newTuyaDeviceDataCacheManager();
                if (subDevDataManager != null && !TextUtils.isEmpty(devId)) {
                    subDevDataManager.getSubDev(meshId, devId, new IThingDataCallback<DeviceBean>() {
                        @Override
                        public void onSuccess(DeviceBean deviceBean) {
                            if (callback != null && deviceBean != null) {
                                callback.onSuccess(deviceBean);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            if (callback != null) {
                                callback.onError(errorCode, errorMessage);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        // The same fixed code as in joinMesh is used when the manager is missing
                        // or the device id is empty.
                        callback.onError("210026", "subDevId is empty");
                    }
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, DeviceRespBean deviceRespBean, String s) {
                // As in joinMesh, the caller receives the response's error code and message.
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }
        });
    }
}
