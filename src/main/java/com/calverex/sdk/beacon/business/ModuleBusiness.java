/*
 * Singleton facade that looks up IThingDevicePlugin through PluginManager on every call and
 * forwards device lookups, schema reads, server-connection checks, device queries and removal to
 * it. It holds no state, and the plugin is never cached, so each call sees whether the plugin is
 * registered at that moment. When the plugin is absent, the getters return null and
 * isServiceConnect returns false. The callback methods queryDev and removeDevice instead report
 * onError("error", "something wrong"), so callers must handle both a null result and an error
 * callback.
 */
package com.calverex.sdk.beacon.business;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public enum  ModuleBusiness {
    INSTANCE;

    public IDevModel getDevModel(String devId){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if(null!=service){
            // The device model is built against the application context from ThingBaseSdk, not a
            // caller-supplied context.
            IDevModel devModel= service.getDevModel(ThingBaseSdk.getApplication(),devId);
            return devModel;
        }
        return null;
    }

    public  DeviceBean getDeviceBean(String deviceId){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if(null!=service){
            // Reads the plugin's device-list cache, so a device that is not yet cached gives null
            // even when the plugin is present.
            return service.getDevListCacheManager().getDev(deviceId);
        }
        return null;
    }

    public  DeviceRespBean getDeviceRespBean(String deviceId){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if(null!=service){
            return service.getDevListCacheManager().getDevRespBean(deviceId);
        }
        return null;
    }



    public  List<DeviceRespBean> getDeviceRespBeanList(){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if(null!=service){
            return service.getDevListCacheManager().getDevRespBeanList();
        }
        return null;
    }

    /** The signed-in user's devices from the device plugin's cache; null when it is absent. */
    public List<DeviceBean> getDeviceBeanList(){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if(null!=service){
            return service.getDevListCacheManager().getDevList();
        }
        return null;
    }

    public  Map< String, SchemaBean > getSchema(String deviceId){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if(null!=service){
            return service.getThingSmartDeviceInstance().getSchema(deviceId);
        }
        return null;
    }

    public  boolean isServiceConnect(){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if(null!=service){
            // False covers both a missing plugin and a disconnected server, so callers cannot tell
            // these apart from the result.
            return service.getServerInstance().isServerConnect();
        }
        return false;
    }


    public  IThingDevice newWiFiDeviceIntance(String deviceId){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if(null!=service){
            return service.newWiFiDeviceInstance(deviceId);
        }
        return null;
    }
    /** queryDev without a home (0), as IThingDeviceListManager.queryDev(devId) does. */
    public void queryDev(String devId, final IThingDataCallback<DeviceBean> callback) {
        queryDev(0L, devId, callback);
    }

    public void  queryDev(long homeId, String devId, final IThingDataCallback<DeviceBean> callback){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if(null!=service){
            // The result arrives through the callback from the device instance; the one-argument
            // overload reaches here with homeId 0.
            service.getThingSmartDeviceInstance().queryDev( homeId,devId,callback);
        }else {
            // The callback is dereferenced on this path, so it must not be null when the plugin
            // may be missing.
            callback.onError("error","something wrong");
        }
    }

    public void removeDevice(String deviceId, final IResultCallback callback){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if(null!=service){
           // A fresh WiFi device instance is created only to issue the removal; success or failure
           // comes back through the callback.
           service.newWiFiDeviceInstance(deviceId).removeDevice(callback);
        }else {
            callback.onError("error","something wrong");
        }
    }
}
