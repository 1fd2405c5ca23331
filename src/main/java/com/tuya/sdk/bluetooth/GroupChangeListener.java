/*
 * Listens for group-change MQTT messages for one group and forwards removals and info updates to
 * an IGroupListener. Creating the object registers it with the device plugin when that plugin is
 * available, and unregister must be called to remove it. Messages for other groups or other modes
 * are dropped.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.confusebean.MQ_37_GroupChangedBean;
import com.calverex.smart.sdk.api.IGroupListener;

public class GroupChangeListener implements IDeviceMqttProtocolListener {

    public final long groupId;
    public final IGroupListener listener;

    public GroupChangeListener(long groupId, IGroupListener listener) {
        // A null listener is rejected up front, before any registration takes place.
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        this.groupId = groupId;
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            // listener is assigned only after this registration; dispatchGroupChange null-checks
            // it before use.
            devicePlugin.getTuyaSmartDeviceInstance().registerDeviceMqttListener(MQ_37_GroupChangedBean.class,
                    this);
        }
        this.listener = listener;
    }

    public void unregister() {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            devicePlugin.getTuyaSmartDeviceInstance().unRegisterDeviceMqttListener(MQ_37_GroupChangedBean.class,
                    this);
        }
    }

    @Override
    public void onResult(Object mqttBean) {
        if (mqttBean instanceof MQ_37_GroupChangedBean) {
            dispatchGroupChange((MQ_37_GroupChangedBean) mqttBean);
        }
    }

    private void dispatchGroupChange(MQ_37_GroupChangedBean mqttBean) {
        // Mode 0 reports removal and mode 2 an info update, each only when the message's group id
        // equals groupId; any other mode is ignored.
        if (mqttBean.getMode() == 0) {
            // 删除
            if (listener != null && mqttBean.getGroupId() == groupId) {
                listener.onGroupRemoved(mqttBean.getGroupId());
            }
        } else if (mqttBean.getMode() == 2) {
            // 更新群组信息
            if (listener != null && mqttBean.getGroupId() == groupId) {
                listener.onGroupInfoUpdate(groupId);
            }
        }
    }
}
