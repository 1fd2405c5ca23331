package com.calverex.sdk.device;

import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;
import com.calverex.smart.interior.device.IThingHardwareOnlineStatusListener;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The cached devices (getThingSmartDeviceInstance): a device, a dp value by its code (through the
 * product schema), a gateway's sub-device by node id; and the listeners for raw frames of a given
 * type from devices on the LAN.
 */
public class ThingDeviceListManager implements IThingDeviceListManager {

    private final Map<Integer, List<IDeviceHardwareResponseListener>> frameListeners = new HashMap<>();
    private final Map<Class<?>, Set<IDeviceMqttProtocolListener<?>>> mqttListeners = new HashMap<>();
    private final Set<IThingHardwareOnlineStatusListener> hardwareOnlineStatusListeners = new CopyOnWriteArraySet<>();

    @Override
    public DeviceBean getDev(String devId) {
        return DevListCache.getInstance().getDev(devId);
    }

    @Override
    public Object getDp(String devId, String dpCode) {
        DeviceBean device = getDev(devId);
        if (device == null || device.getDps() == null || dpCode == null) {
            return null;
        }
        Map<String, SchemaBean> schemas = device.getProductBean() == null ? null : device.getSchemaMap();
        if (schemas != null) {
            for (SchemaBean schema : schemas.values()) {
                if (dpCode.equals(schema.getCode())) {
                    return device.getDps().get(schema.getId());
                }
            }
        }
        return null;
    }

    @Override
    public DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId) {
        return DevListCache.getInstance().getDev(gwId, nodeId);
    }

    @Override
    public synchronized void registerDeviceHardwareResponseListener(int frameType, IDeviceHardwareResponseListener listener) {
        List<IDeviceHardwareResponseListener> list = frameListeners.get(frameType);
        if (list == null) {
            list = new ArrayList<>();
            frameListeners.put(frameType, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public synchronized void unRegisterDeviceHardwareResponseListener(IDeviceHardwareResponseListener listener) {
        for (List<IDeviceHardwareResponseListener> list : frameListeners.values()) {
            list.remove(listener);
        }
    }

    @Override
    public void registerThingHardwareOnlineStatusListener(IThingHardwareOnlineStatusListener listener) {
        if (listener != null) {
            hardwareOnlineStatusListeners.add(listener);
        }
    }

    /** Tells the registered listeners that a LAN gateway went online or offline. */
    public void notifyHardwareOnlineStatus(HgwBean hgwBean, boolean online) {
        for (IThingHardwareOnlineStatusListener listener : hardwareOnlineStatusListeners) {
            listener.onDeviceOnlineStatusUpdate(hgwBean, online);
        }
    }

    @Override
    public synchronized <T> void registerDeviceMqttListener(Class<T> protocolClass, IDeviceMqttProtocolListener<T> listener) {
        if (protocolClass == null || listener == null) {
            return;
        }
        Set<IDeviceMqttProtocolListener<?>> set = mqttListeners.get(protocolClass);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            mqttListeners.put(protocolClass, set);
        }
        set.add(listener);
    }

    @Override
    public synchronized <T> void unRegisterDeviceMqttListener(Class<T> protocolClass, IDeviceMqttProtocolListener<T> listener) {
        Set<IDeviceMqttProtocolListener<?>> set = mqttListeners.get(protocolClass);
        if (set != null) {
            set.remove(listener);
        }
    }
}
