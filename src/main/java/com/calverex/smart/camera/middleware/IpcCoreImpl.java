/*
 * Entry point of the IPC core. It reads devices from the home data cache to build P2P camera
 * objects by SDK provider, to answer whether a device is an IPC or low-power device, and to read
 * its p2p type. NVR objects come from and go back to NvrP2PManager. One static camera builder is
 * shared by all instances. setLogEnabled switches logging across several SDK parts, and deInit
 * shuts down P2P and engine modules, then destroys each registered device and unregisters the
 * hardware listener.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraBuilder;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.ILog;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.avlogger.ThingAvLoggerManager;
import com.calverex.smart.camera.ThingCameraEngine;
import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.base.ThingIPCBase;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.nvr.NvrP2PManager;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartNvrP2P;
import com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.ThingSmartNvrSubCameraP2P;
import com.calverex.smart.camera.middleware.p2p.VirtualCameraP2P;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.p2p.toolkit.api.IBuilder;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public final class IpcCoreImpl implements IThingIPCCore {
    @Override
    public IThingSmartCameraP2P createCameraP2P(String devid) {
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devid);
        if (device != null) {
            int provider;
            provider = CameraConstant.getSdkProvider(device);
            // Provider 9 gives a virtual camera and 3 an NVR sub-camera. Any other value gives the
            // standard camera object.
            switch (provider) {
                case 9:
                    return new VirtualCameraP2P(provider, devid);
                case 3: //NVR子设备
                    return new ThingSmartNvrSubCameraP2P(provider, devid);
                default:
                    return new ThingSmartCameraP2P(provider, devid);
            }
        }
        L.e("ThingIPCCore", "device bean is null");
        // Unknown devices yield null, so callers must check the result.
        return null;
    }

    @Override
    public IThingSmartNvrP2P createNvrP2P(String devid) {
        return NvrP2PManager.getInstance().getNvr(devid);
    }

    @Override
    public void destroyNvrP2P(String devid) {
        NvrP2PManager.getInstance().removeNvr(devid);
    }

    @Override
    public ICameraBuilder getBuilderInstance() {
        // Double-checked locking: the volatile field lets later calls return without taking the
        // lock once the builder exists.
        if (builderInstance == null) {
            synchronized (this) {
                if (builderInstance == null) {
                    builderInstance = new CameraBuilderImpl();
                }
            }
        }
        return builderInstance;
    }

    @Override
    public ICameraConfigInfo getCameraConfig(String devid) {
        return new CameraConfigInfoImpl(devid);
    }

    @Override
    public void setLogEnabled(boolean enable) {
        // The builder log and the P2P builder are switched only when present. The remaining
        // loggers are called directly.
        ILog log = getBuilderInstance().getLog();
        if (log != null) {
            log.setLogEnabled(enable);
        }

        IBuilder p2pBuilder = ThingIPCSdk.P2PBuilder();
        if (p2pBuilder != null) {
            p2pBuilder.getILog().setLogEnabled(enable);
        }

        ThingCameraSDKManager.Builder().getILog().setLogEnabled(enable);
        ThingIPCBase.getBuilderInstance().getLog().setLogEnabled(enable);
        // The logger manager is initialised before its instance is asked to change debug, report
        // and file-record settings.
        ThingAvLoggerManager.init();
        ThingAvLoggerManager.getInstance().enableDebug(enable);
        ThingAvLoggerManager.getInstance().enableLogReport(enable);
        ThingAvLoggerManager.getInstance().enableLocalLogFileRecord(enable);
    }

    @Override
    public int getP2PType(String devid) {
        // 1 is returned for an unknown device, empty or missing skills, or skills without a
        // "p2pType" key.
        int p2pType = 1;
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devid);
        if (device != null) {
            Map<String, Object> skills = device.getSkills();
            if (skills == null || skills.size() == 0) {
                return p2pType;
            }
            // Falls back to the default when skills exist but lack "p2pType".
            Integer type = (Integer) skills.get("p2pType");
            return type != null ? type : p2pType;
        }
        L.e("ThingIPCCore", "device bean is null");
        return p2pType;
    }

    @Override
    public boolean isIPCDevice(String deviceId) {
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceId);
        if (device != null) {
            long biz = device.getProductBean().getBizAttribute();
            // True if the category is "sp" or bit 1 of bizAttribute is set. For example, biz 6
            // (binary 110) gives (6>>1)&1 = 1, so true; biz 5 (101) gives 0.
            return "sp".equals(device.getProductBean().getCategory()) || (biz >> 1 & 1) == 1;
        }
        L.e("ThingIPCCore", "device bean is null");
        return false;
    }

    @Override
    public boolean isLowPowerDevice(String deviceId) {
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceId);
        if (device != null) {
            Map<String, Object> data = device.getDps();
            if (data != null) {
                // Only the presence of the "149" key decides; its value is not read. A null dp map
                // gives false.
                return data.containsKey("149");
            }
        } else {
            L.e("ThingIPCCore", "device bean is null");
        }
        return false;
    }

    /**
     * Static, so every IpcCoreImpl returns the same builder.
     */
    public static volatile CameraBuilderImpl builderInstance;

    @Override
    public void deInit() {
        L.i("ThingIPCCore", "deAllModule " + Thread.currentThread().getName());
        // Order: P2P deInit, then the engine's P2P module, then the engine itself. The last step
        // runs only if the initialized flag is set, and the flag is cleared so a second deInit
        // skips it.
        if (ThingIPCSdk.getP2P() != null) {
            ThingIPCSdk.getP2P().deInit();
        }
        ThingCameraEngine.getInstance().deInitP2PModule();
        if (LibInitialUtil.initialized) {
            ThingCameraEngine.getInstance().deInitialize();
            LibInitialUtil.initialized = false;
        }
        SafeDevListenerManager listenerManager = SafeDevListenerManager.InstanceHolder.INSTANCE;
        // Each registered device is unregistered, destroyed and its listener list cleared before
        // its entry is removed from the manager's map.
        for (Map.Entry entry : listenerManager.devices.entrySet()) {
            SafeDevListenerManager.DeviceHolder value = (SafeDevListenerManager.DeviceHolder) entry.getValue();
            value.device.unRegisterDevListener();
            value.device.onDestroy();
            value.listeners.clear();
            listenerManager.devices.remove(entry.getKey());
            L.d("SafeDevListenerManager", "destroy " + entry.getKey());
        }
        // Removes the dispatcher's hardware response listener from the device plugin's instance.
        DeviceHardwareDispatcher dispatcher = DeviceHardwareDispatcher.Holder.INSTANCE;
        PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance()
                .unRegisterDeviceHardwareResponseListener(dispatcher.listener);
    }
}
