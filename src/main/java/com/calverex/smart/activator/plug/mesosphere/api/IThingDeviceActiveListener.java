package com.calverex.smart.activator.plug.mesosphere.api;

import java.util.List;

/**
 * Receives events raised while activation runs: devices added, a device panel opened, and rooms
 * updated.
 */
public interface IThingDeviceActiveListener {
    /**
     * 触发配网的时候 devIdList 列表中有新的设备被添加
     * @param devIdList 新添加的设备列表
     */
    void onDevicesAdd(List<String> devIdList);

    /**
     * 触发配网的时候 devId 对应的设备被跳转
     * @param devId 跳转的设备的 ID
     */
    void onOpenDevicePanel(String devId);

    /**
     * 触发配网的时候 房间列表被更新
     */
    void onRoomDataUpdate();
}
