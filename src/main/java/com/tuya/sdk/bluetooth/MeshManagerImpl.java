/*
 * Implements the mesh manager by routing each call to one collaborator. A MeshModel handles
 * sub-device and mesh edits, MeshBusiness handles server list and upgrade queries, the device list
 * cache handles sub-device lookups, and MeshCore handles init and destroy. Mesh creation picks the
 * SIG mesh manager when no name is given and the named mesh manager otherwise. It then appends the
 * new bean to that manager's list, records a home-to-mesh relation in the smart cache and reports
 * the bean. Server requests relay failures as the response's error code and message and successes
 * as the returned list, and a null callback is skipped.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.api.BusinessResultListener;
import com.tuya.smart.android.blemesh.api.IMeshManager;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.bean.MeshGroupOperationBean;
import com.tuya.smart.android.blemesh.bean.MeshOperationBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IThingDevListCacheManager;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshCreateCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshManager;
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshCreateCallback;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.api.cache.ISmartCacheManager;
import com.tuya.smart.sdk.api.cache.ITuyaCachePlugin;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class MeshManagerImpl extends BasePresenter implements IMeshManager {
    public MeshModel mModel;
    public MeshBusiness meshBusiness;

    public MeshManagerImpl() {
        // The model gets the application from the SDK and the mHandler inherited from
        // BasePresenter, so construction needs the SDK's application already set.
        mModel = new MeshModelImpl(ThingBaseSdk.getApplication(), mHandler);
        meshBusiness = new MeshBusiness();
    }

    private <T extends BlueMeshBean> void createMesh(final long homeId, final String name,
                                                     final IThingResultCallback<T> callback) {
        // A null or empty name takes the SIG mesh branch; createSigMesh always passes null, and
        // createTuyaMesh passes the caller's name.
        if (TextUtils.isEmpty(name)) {
            final ISigMeshManager sigMeshManager = SigMeshManagerHolder.getInstance();
            sigMeshManager.createSigMesh(homeId, new ISigMeshCreateCallback() {
                @Override
                public void onError(String s, String s1) {
                    if (callback != null) {
                        callback.onError(s, s1);
                    }
                }

                @Override
                public void onSuccess(SigMeshBean sigMeshBean) {
                    // The manager's current list is read, a null list is replaced by an empty one,
                    // and the new bean is appended and written back, so the stored list includes
                    // the new mesh before the relation is saved and the callback runs.
                    List<SigMeshBean> beans = sigMeshManager.getSigMeshList();
                    if (beans == null) {
                        beans = new ArrayList();
                    }
                    beans.add(sigMeshBean);
                    sigMeshManager.updateSigMesh(beans);
                    savaMeshRelation(homeId, sigMeshBean.getMeshId());
                    if (callback != null) {
                        // The cast is unchecked; from createSigMesh T is SigMeshBean, so it
                        // matches the bean created here.
                        callback.onSuccess((T) sigMeshBean);
                    }
                }
            });
        } else {
            final IBlueMeshManager blueMeshManager = BlueMeshManagerHolder.getInstance();
            blueMeshManager.createBlueMesh(homeId, name, new IBlueMeshCreateCallback() {
                @Override
                public void onError(String s, String s1) {
                    if (callback != null) {
                        callback.onError(s, s1);
                    }
                }

                @Override
                public void onSuccess(BlueMeshBean blueMeshBean) {
                    List<BlueMeshBean> beans = blueMeshManager.getBlueMeshList();
                    if (beans == null) {
                        beans = new ArrayList();
                    }
                    beans.add(blueMeshBean);
                    // Same read, append and write-back as the SIG branch, but through
                    // updateBuleMesh on the named mesh manager.
                    blueMeshManager.updateBuleMesh(beans);
                    savaMeshRelation(homeId, blueMeshBean.getMeshId());
                    if (callback != null) {
                        callback.onSuccess((T) blueMeshBean);
                    }
                }
            });
        }
    }

    private IThingDevListCacheManager getDevListCacheManager() {
        return PluginManager.service(IThingDevicePlugin.class)
                .getDevListCacheManager();
    }

    private void savaMeshRelation(long homeId, String meshId) {
        // Each step is null-checked, so with no cache plugin or cache manager the relation is not
        // stored, and creation still reports success.
        ITuyaCachePlugin cachePlugin = PluginManager.service(ITuyaCachePlugin.class);
        if (cachePlugin != null) {
            ISmartCacheManager smartCacheManager = cachePlugin.getCacheManager();
            if (smartCacheManager != null) {
                // store the relation between the home and the new mesh in the cache
                smartCacheManager.relation().put(22, String.valueOf(homeId), 6, meshId);
            }
        }
    }

    @Override
    public void addSubDev(String s, String s1, String s2, String s3, String s4, String s5, IAddSubDevCallback iAddSubDevCallback) {
        // Both addSubDev overloads forward their arguments unchanged and in order to the model,
        // which owns the callback from here.
        mModel.addSubDev(s, s1, s2, s3, s4, s5, iAddSubDevCallback);
    }

    @Override
    public void addSubDev(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, IAddSubDevCallback iAddSubDevCallback) {
        mModel.addSubDev(s, s1, s2, s3, s4, s5, s6, s7, iAddSubDevCallback);
    }

    @Override
    public void createSigMesh(long homeId, IThingResultCallback<SigMeshBean> callback) {
        createMesh(homeId, null, callback);
    }

    @Override
    public void createTuyaMesh(long homeId, String name, IThingResultCallback<BlueMeshBean> callback) {
        createMesh(homeId, name, callback);
    }

    @Override
    public void destroyMesh(String meshId) {
        MeshCore.getInstance().destroy(meshId);
    }

    @Override
    public DeviceBean getMeshSubDevBean(String devId) {
        // Lookup by device id alone, with no mesh id, unlike the two lookups below.
        return getDevListCacheManager().getDev(devId);
    }

    @Override
    public DeviceBean getMeshSubDevBeanByMac(String mac, String meshId) {
        return getDevListCacheManager().getDevByMac(mac, meshId);
    }

    @Override
    public DeviceBean getMeshSubDevBeanByNodeId(String nodeId, String meshId) {
        // getDev receives meshId first and nodeId second, the reverse of this method's parameter
        // order.
        return getDevListCacheManager().getDev(meshId, nodeId);
    }

    @Override
    public List<DeviceBean> getMeshSubDevList(String meshId) {
        return getDevListCacheManager().getSubDevList(meshId);
    }

    @Override
    public List<SigMeshBean> getSigMeshList() {
        // Reads the locally held list from the accessor singleton; requestSigMeshList is the
        // method that asks the server.
        return MeshServiceAccessor.getInstance().getSigMeshList();
    }

    @Override
    public List<BlueMeshBean> getTuyaMeshList() {
        return BlueMeshAccessor.getInstance().getBlueMeshList();
    }

    @Override
    public void initMesh(String meshId) {
        MeshCore.getInstance().init(meshId);
    }

    @Override
    public void operationMeshSubDevice(MeshOperationBean meshOperationBean, IResultCallback iResultCallback) {
        // type 0 renames the sub device, type 1 removes it
        if (meshOperationBean.getType() == 0) {
            // Renaming uses the parent id and device id, removal uses the device id and mesh id,
            // and a type other than 0 or 1 does nothing.
            mModel.renameSubDev(meshOperationBean.getParentId(), meshOperationBean.getDeviceId(), meshOperationBean.getName(), iResultCallback);
        } else if (meshOperationBean.getType() == 1) {
            mModel.removeSubDev(meshOperationBean.getDeviceId(), meshOperationBean.getMeshId(), iResultCallback);
        }
    }

    @Override
    public void removeMesh(String meshId, IResultCallback iResultCallback) {
        mModel.removeMesh(meshId, iResultCallback);
    }

    @Override
    public void renameGroup(MeshGroupOperationBean meshGroupOperationBean, IResultCallback iResultCallback) {
    }

    @Override
    public void renameMesh(String meshId, String name, IResultCallback iResultCallback) {
        mModel.renameMesh(meshId, name, iResultCallback);
    }

    @Override
    public void requestSigMeshList(long homeId, final IRequestSigMeshListCallback callback) {
        // The server call runs asynchronously; the callback receives the fetched list as is,
        // without updating the locally held mesh list.
        meshBusiness.getSigMeshList(homeId, new BusinessResultListener<ArrayList<SigMeshBean>, BusinessResponse>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SigMeshBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SigMeshBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void requestTuyaMeshList(long homeId, final IRequestMeshListCallback callback) {
        meshBusiness.getMeshList(homeId, new BusinessResultListener<ArrayList<BlueMeshBean>, BusinessResponse>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BlueMeshBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BlueMeshBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void requestUpgradeInfo(String s, final IRequestUpgradeInfoCallback callback) {
        // The string argument is passed as the only key for the firmware check, and the result is
        // a list of upgrade beans.
        meshBusiness.meshFirmwareUpgradeCheck(s, new BusinessResultListener<ArrayList<BLEUpgradeBean>, BusinessResponse>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BLEUpgradeBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BLEUpgradeBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }
}
