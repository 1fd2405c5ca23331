/*
 * Caches Matter device beans so they can be found either by device id or by the pair of fabric id
 * and node id. getDevId maps such a pair back to the device id, and each key form has its own
 * remove overload that returns a boolean.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.List;

/**
 * The cache of Matter devices, by device id and by fabric and node id.
 */
public interface IThingMatterDeviceCacheManager {
    void addMatterDevice(ThingMatterDeviceBean matterDeviceBean);

    void addMatterDevices(List<ThingMatterDeviceBean> deviceNodes);

    String getDevId(long fabricId, long nodeId);

    ThingMatterDeviceBean getMatterDeviceBean(String devId);

    ThingMatterDeviceBean getMatterDeviceBean(long fabricId, long nodeId);

    boolean remove(String devId);

    boolean remove(long fabricId, long nodeId);
}
