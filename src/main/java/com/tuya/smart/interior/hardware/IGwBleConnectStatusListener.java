package com.tuya.smart.interior.hardware;

import java.util.List;

/**
 * Gives the online, offline and group id lists separately for one gateway in a single callback.
 */
public interface IGwBleConnectStatusListener {

    /**
     * @param gwId          网关id
     * @param onlineDevIds  设备上线
     * @param offlineDevIds 设备下线
     * @param groupDevIds   设备群网关掉网
     */
    void onConnectStatusChanged(String gwId, List<String> onlineDevIds, List<String> offlineDevIds, List<String> groupDevIds);

}
