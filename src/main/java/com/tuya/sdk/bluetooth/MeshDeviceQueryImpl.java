/*
 * Answers per-device mesh queries by reading the device list cache served by the device plugin. It
 * forwards IV index uploads and source-id requests to its MeshBusiness instance. Lookups that find
 * no cached device give null or false instead of failing, and getSubDevIds gathers node ids from
 * the mesh's sub-device list.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IThingDevListCacheManager;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class MeshDeviceQueryImpl implements MeshDeviceQueryApi {
    public MeshBusiness business = new MeshBusiness();
    @Override
    public boolean isDeviceOnline(String mac, String meshId) {
        DeviceBean bean = PluginManager.service(IThingDevicePlugin.class)
                .getDevListCacheManager().getDev(mac, meshId);
        // A device missing from the cache counts as offline.
        return bean != null ? bean.getIsLocalOnline() : false;
    }

    @Override
    public NodeInfo getNodeInfo(String mac, String meshId) {
        // This lookup goes through getDevByMac, while isDeviceOnline and getDevKey use getDev with
        // the same two arguments.
        DeviceBean bean = getDevListCacheManager().getDevByMac(mac, meshId);
        if (bean == null) return null;
        return new NodeInfo(bean.getNodeId(), bean.getDevKey());
    }

    @Override
    public void ivIndexReport(String meshId, int ivIndex, final IResultCallback callback) {
        business.uploadIvIndex(meshId, ivIndex, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The server's error code and message pass straight to the caller, and on success
                // the Boolean result is not passed on, only onSuccess is called.
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onSuccess();
            }
        });
    }

    @Override
    public byte[] getDevKey(String mac, String meshId) {
        DeviceBean devBean = getDevListCacheManager().getDev(mac, meshId);
        // The cached key is a hex string and is converted to raw bytes; null means no cached
        // device.
        if (devBean != null)
            return AddressUtil.hexStringToBytes(devBean.getDevKey());
        return null;

    }

    @Override
    public void getMeshSourceId(String meshId, Business.ResultListener<Integer> listener) {
        business.getMeshSourceId(meshId, listener);
    }

    @Override
    public List<String> getSubDevIds(String meshId) {
        List<DeviceBean> deviceBeans = getDevListCacheManager().getSubDevList(meshId);
        List<String> macs = new ArrayList<>();
        for (DeviceBean bean : deviceBeans) {
            // Only beans not flagged as Bluetooth contribute, and what is added is each bean's
            // node id even though the list is named macs.
            if (!bean.isBluetooth()) {
                macs.add(bean.getNodeId());
            }
        }
        return macs;
    }

    private IThingDevListCacheManager getDevListCacheManager() {
        return PluginManager.service(IThingDevicePlugin.class)
                .getDevListCacheManager();
    }
}
