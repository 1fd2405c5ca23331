/*
 * Implements MeshModel by forwarding each call to a MeshBusiness built on the given Handler and
 * turning its Business.ResultListener answers into calls on the caller's callback. The four calls
 * that report only success or failure share the done adapter, while addSubDev passes the returned
 * DeviceBean on. A failure always carries the response's error code and message.
 */
package com.tuya.sdk.bluetooth;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.blemesh.api.BusinessResultListener;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;

/**
 * MeshModel through MeshBusiness; the answers come on the handler it is given (the presenter's).
 * A null callback drops the answer.
 */
public class MeshModelImpl implements MeshModel {
    private final Context context;
    private final MeshBusiness business;

    public MeshModelImpl(Context context, Handler handler) {
        this.context = context;
        // Each instance gets its own MeshBusiness, tied to the handler passed here.
        this.business = new MeshBusiness(handler);
    }

    /**
     * Adapter for calls with a Boolean result: the Boolean is ignored, so any success answer
     * becomes onSuccess whatever its value, and a failure becomes onError with the response's code
     * and message.
     */
    private static Business.ResultListener<Boolean> done(final IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }

    @Override
    public void addSubDev(String meshId, String uuid, String nodeId, String productKey, String version, String mac, IAddSubDevCallback callback) {
        // The short form fills deviceKey and pinCode with null and otherwise behaves like the long
        // one.
        addSubDev(meshId, uuid, nodeId, productKey, version, null, mac, null, callback);
    }

    @Override
    public void addSubDev(String meshId, String uuid, String nodeId, String productKey, String version, String deviceKey, String mac, String pinCode, final IAddSubDevCallback callback) {
        // The DeviceBean from a successful answer goes to the callback as it is, null included;
        // the callback is checked on each answer, so a null one makes the call fire and forget.
        business.addSubDev(meshId, uuid, nodeId, productKey, version, deviceKey, mac, pinCode, new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void renameSubDev(String parentId, String devId, String name, IResultCallback callback) {
        business.renameSubDev(parentId, devId, name, done(callback));
    }

    @Override
    public void removeSubDev(String devId, String meshId, IResultCallback callback) {
        business.removeSubDev(devId, meshId, done(callback));
    }

    @Override
    public void removeMesh(String meshId, IResultCallback callback) {
        business.removeMesh(meshId, done(callback));
    }

    @Override
    public void renameMesh(String meshId, String name, IResultCallback callback) {
        business.renameMesh(meshId, name, done(callback));
    }
}
