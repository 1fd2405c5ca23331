/*
 * Caches a list of SigMeshBean guarded by this object's lock. updateSigMesh replaces the list with
 * a copy, getSigMeshList hands out copies, createSigMesh appends the mesh the cloud call returns,
 * and onDestroy empties the list. Callers never hold the live list, so changes to a returned list
 * do not reach the cache.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshCreateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The SIG meshes of the current user: created in the cloud and cached here until onDestroy.
 */
public class MeshManager implements ISigMeshManager {
    private final MeshBusiness business = new MeshBusiness();
    private List<SigMeshBean> sigMeshList = new ArrayList<>();

    @Override
    public synchronized List<SigMeshBean> getSigMeshList() {
        return new ArrayList<>(sigMeshList);
    }

    @Override
    public synchronized void updateSigMesh(List<SigMeshBean> sigMeshBeans) {
        // A null argument empties the cache; the list passed in is copied, so the caller may go on
        // changing it.
        sigMeshList = sigMeshBeans == null ? new ArrayList<SigMeshBean>() : new ArrayList<>(sigMeshBeans);
    }

    @Override
    public void createSigMesh(long homeId, final ISigMeshCreateCallback callback) {
        business.createSigMesh(homeId, new Business.ResultListener<SigMeshBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SigMeshBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SigMeshBean bizResult, String apiName) {
                // The append takes the same lock as the synchronized methods; the callback runs
                // only after that lock is released.
                synchronized (MeshManager.this) {
                    sigMeshList.add(bizResult);
                }
                callback.onSuccess(bizResult);
            }
        });
    }

    /** Forgets the cached meshes (sign-out). */
    public synchronized void onDestroy() {
        sigMeshList = new ArrayList<>();
    }
}
