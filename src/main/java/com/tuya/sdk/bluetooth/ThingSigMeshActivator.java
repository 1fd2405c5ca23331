/*
 * Drives one SIG mesh activation. startActivator builds the provisioning activator, makes sure the
 * phone's provisioner address for the mesh is known, and then hands this object to the activator
 * as its key source. The activator calls back into the ActivatorResult methods to pick a node
 * address and to bind each provisioned device in the cloud. It calls the ActivatorProgressCallback
 * methods too, which forward success, error and finish to the builder's listener. The stopped
 * flag, guarded by this object's lock, keeps a late cloud answer from resuming a stopped run.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.builder.ThingSigMeshActivatorBuilder;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.android.blemesh.api.IMeshManager;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of adding the found devices to a SIG mesh (IThingBlueMeshConfig.newSigActivator): the
 * builder's devices go to the provisioning activator of AppContextHolder.createThirdAdapter with
 * the mesh's keys (network key: the mesh's password; application key: its appkey). The run first
 * asks the cloud for this phone's source address in the mesh when it has none. A device's node
 * id is the lowest address that no sub-device of the mesh in the device cache holds; a
 * provisioned device is bound in the cloud (IMeshManager.addSubDev) and reported with the
 * cloud's device bean.
 */
public class ThingSigMeshActivator implements IThingBlueMeshActivator, KeyStoreSource, ActivatorResult, ActivatorProgressCallback {
    public static final String TAG = "ThingSigMeshActivator";

    private final ThingSigMeshActivatorBuilder builder;
    private final SigMeshBean sigMeshBean;
    private final IThingBlueMeshActivatorListener listener;
    private final MeshDeviceQueryImpl deviceQuery = new MeshDeviceQueryImpl();
    private ActivatorListener activator;
    /**
     * Set only by stopActivator and read only in the cloud callback's run, both under this
     * object's lock.
     */
    private boolean stopped;

    public ThingSigMeshActivator(ThingSigMeshActivatorBuilder builder) {
        this.builder = builder;
        this.sigMeshBean = builder.getSigMeshBean();
        this.listener = builder.getThingBlueMeshActivatorListener();
    }

    private IMeshManager meshManager() {
        // Looked up on every call; ThingBlePlugin keeps a single mesh manager, so all lookups
        // reach the same one.
        return PluginManager.service(IThingBlePlugin.class).getMeshInstance();
    }

    @Override
    public synchronized void startActivator() {
        // A second start on the same object does nothing, so the activator is made at most once.
        if (activator != null) {
            return;
        }
        activator = AppContextHolder.createThirdAdapter(this);
        // The activator is started before it receives this object through onResult.
        activator.startActivator();
        // A stored provisioner address skips the cloud query, so onResult runs at once on the
        // caller's thread while the lock is held.
        if (MeshSessionManager.getInstance().getProvisionerAddress2(getMeshId()) != null) {
            activator.onResult(this);
            return;
        }
        // When the cloud gives none, the run still starts: the key steps then fail per device.
        deviceQuery.getMeshSourceId(getMeshId(), new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                MeshLogger.warn(TAG, "no source id: " + bizResponse.getErrorCode());
                run();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                // A null result stores nothing. The address is kept in the two-byte form that
                // registCustomCodeForFetchNodeId accepts.
                if (bizResult != null) {
                    MeshSessionManager.getInstance().setProvisionerAddress(getMeshId(), BigEndianShortUtils.toTwoBytes(bizResult));
                }
                run();
            }

            private void run() {
                // Takes the same lock as stopActivator, so a stop that lands before the cloud
                // answer prevents onResult.
                synchronized (ThingSigMeshActivator.this) {
                    if (!stopped) {
                        activator.onResult(ThingSigMeshActivator.this);
                    }
                }
            }
        });
    }

    @Override
    public synchronized void stopActivator() {
        // Marks the run stopped even when no activator exists yet.
        stopped = true;
        if (activator != null) {
            activator.stopActivator();
        }
    }

    // KeyStoreSource

    @Override
    public String getMeshId() {
        return sigMeshBean.getMeshId();
    }

    /** A copy: the activator takes the devices off its list one by one. */
    @Override
    public List<SearchDeviceBean> getDevices() {
        return builder.getSearchDeviceBeans() == null ? new ArrayList<SearchDeviceBean>()
                : new ArrayList<>(builder.getSearchDeviceBeans());
    }

    @Override
    public String getProvisionerKey() {
        return sigMeshBean.getPassword();
    }

    @Override
    public String[] getAppKeys() {
        // A null or empty appkey gives no application keys rather than one empty key.
        return TextUtils.isEmpty(sigMeshBean.getAppkey()) ? new String[0] : new String[]{sigMeshBean.getAppkey()};
    }

    @Override
    public ActivatorProgressCallback getFinishListener() {
        return this;
    }

    @Override
    public int getConfigTimeoutSeconds() {
        return builder.getTimeOut();
    }

    // ActivatorResult

    @Override
    public DeviceBean getDeviceBeanByMac(String mac) {
        return meshManager().getMeshSubDevBeanByMac(mac, getMeshId());
    }

    @Override
    public void registCustomCodeForFetchNodeId(SearchDeviceBean device, NodeIdFetchCallback callback) {
        // Collects every address already taken in the mesh: the phone's own provisioner address
        // when it is stored as two bytes, plus each cached sub-device's node id.
        List<Integer> used = new ArrayList<>();
        byte[] source = MeshSessionManager.getInstance().getProvisionerAddress2(getMeshId());
        if (source != null && source.length == 2) {
            used.add(AddressUtil.bytesToAddress(source));
        }
        List<DeviceBean> subDevices = meshManager().getMeshSubDevList(getMeshId());
        if (subDevices != null) {
            for (DeviceBean bean : subDevices) {
                try {
                    // Node ids are read as hex text, so "00a1" counts as 161.
                    used.add(Integer.parseInt(bean.getNodeId(), 16));
                } catch (NumberFormatException e) {
                    // a sub-device without a mesh address takes none
                }
            }
        }
        // -1 from the allocator means no address is free; the device then fails with 20014 and no
        // node id is delivered.
        int nodeId = AddressAllocator.allocAddress(used);
        if (nodeId == -1) {
            callback.onError("20014", "no free node address in mesh " + getMeshId());
            return;
        }
        callback.onNodeIdFetched(nodeId);
    }

    @Override
    public void registCustomCodeForFinale(SearchDeviceBean device, DeviceAuthKeys.AuthKeyUuidBean authKeyUuidBean, String extra,
                                          final DeviceResultCallback callback) {
        // The mesh address as four lower-case hex digits, so 0x1A becomes "001a". The node-id
        // picker above parses this same hex form back, so both must change together.
        String nodeId = String.format("%04x", device.getMeshAddress());
        // Binds the device in the cloud with its uuid, node id, trimmed product id, version, auth
        // key and mac. The cloud's answer, success or error, goes unchanged to the activator's
        // callback.
        meshManager().addSubDev(getMeshId(), authKeyUuidBean.uuid, nodeId, ByteStringUtils.bytesToTrimmedString(device.getProductId()),
                device.getVersion(), authKeyUuidBean.authKey, device.getMacAdress(), null, new IAddSubDevCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        callback.onSuccess(deviceBean);
                    }
                });
    }

    // ActivatorProgressCallback: what the run's listener hears

    @Override
    public void onStep(SearchDeviceBean device, String step) {
    }

    /**
     * Progress reports are dropped here, in onStep and in the device-only onSuccess below.
     */
    @Override
    public void onStatus(SearchDeviceBean device, String status) {
    }

    @Override
    public void onSuccess(SearchDeviceBean device) {
    }

    /**
     * Only this form of success reaches the listener, carrying the cloud's device bean; a null mac
     * becomes "".
     */
    @Override
    public void onSuccess(SearchDeviceBean device, DeviceBean deviceBean) {
        if (listener != null) {
            listener.onSuccess(device.getMacAdress() == null ? "" : device.getMacAdress(), deviceBean);
        }
    }

    /** An error of the whole run (the overall timeout) has no device: its mac is "". */
    @Override
    public void onError(SearchDeviceBean device, String code, String msg) {
        // A null code or message also becomes "", so the listener never sees null strings.
        if (listener != null) {
            listener.onError(device == null || device.getMacAdress() == null ? "" : device.getMacAdress(),
                    code == null ? "" : code, msg == null ? "" : msg);
        }
    }

    @Override
    public void onFinish() {
        // Without a listener, the finish goes unheard.
        if (listener != null) {
            listener.onFinish();
        }
    }
}
