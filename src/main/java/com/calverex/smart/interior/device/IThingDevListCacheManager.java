/*
 * Provides read-only lookups into the device cache. The DeviceBean getters give the app-side
 * beans, and the DeviceRespBean getters give the raw cloud records behind them.
 */
package com.calverex.smart.interior.device;

import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GwDevResp;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/** The in-memory cache of the account's devices, by device id, mesh node or MAC. */
public interface IThingDevListCacheManager {
    /**
     * This single-argument form looks a device up by its device id alone.
     */
    DeviceBean getDev(String devId);

    /** The mesh sub-device with the given node id in the mesh. */
    DeviceBean getDev(String meshId, String nodeId);

    /**
     * Matches by MAC address within the given mesh.
     */
    DeviceBean getDevByMac(String mac, String meshId);

    List<DeviceBean> getDevList();

    /**
     * Returns all the sub-devices of one mesh.
     */
    List<DeviceBean> getSubDevList(String meshId);

    DeviceRespBean getDevRespBean(String devId);

    List<DeviceRespBean> getDevRespBeanList();

    /** The sub-device of the gateway with the given node (cid). */
    DeviceRespBean getSubDev(String gwId, String cid);

    /** The cached device for a device the cloud reported as activated; null when unknown. */
    DeviceBean gwToDeviceBean(GwDevResp gwDevResp);
}
