/*
 * Creates Tuya meshes in the cloud through MeshBusiness. It also keeps a cached list of the user's
 * meshes, which only updateBuleMesh replaces.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshCreateCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Tuya (non-SIG) meshes of the current user: created in the cloud and cached here.
 */
public class BlueMeshManager implements IBlueMeshManager {
    private final MeshBusiness business = new MeshBusiness();
    /**
     * Guarded by this object's lock. It is replaced whole rather than edited, and it is never
     * null.
     */
    private List<BlueMeshBean> blueMeshList = new ArrayList<>();

    @Override
    public void createBlueMesh(long homeId, String name, final IBlueMeshCreateCallback callback) {
        business.createMesh(homeId, name, new Business.ResultListener<BlueMeshBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BlueMeshBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BlueMeshBean bizResult, String apiName) {
                // The created mesh goes back to the caller but is not added to blueMeshList.
                callback.onSuccess(bizResult);
            }
        });
    }

    @Override
    public synchronized List<BlueMeshBean> getBlueMeshList() {
        // Returns a copy, so callers can't change the cache.
        return new ArrayList<>(blueMeshList);
    }

    @Override
    public synchronized void updateBuleMesh(List<BlueMeshBean> blueMeshBeans) {
        // A null list clears the cache. Otherwise the input is copied, so later changes to the
        // caller's list don't reach the cache.
        blueMeshList = blueMeshBeans == null ? new ArrayList<BlueMeshBean>() : new ArrayList<>(blueMeshBeans);
    }
}
