/*
 * Stores and reads per-device business properties, mostly keyed by home id plus device id. update
 * and the one-argument getDeviceBizPropBean reach a device by devId alone.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;

/**
 * The business properties of the devices of the homes (HomePatchCacheManagerImpl).
 */
public interface IHomePatchCacheManager {

    /** Forgets the properties of the home's devices. */
    void clear(Long homeId);

    /**
     * Looks up one device within one home.
     */
    DeviceBizPropBean getDeviceBizPropBean(Long homeId, String devId);

    List<DeviceBizPropBean> getDeviceBizPropBeanList(Long homeId);

    List<DeviceBizPropBean> getDeviceBizPropBeanListFromLocal(Long homeId);

    /**
     * Stores the whole list for the home in one call.
     */
    void putDeviceBizPropList(Long homeId, List<DeviceBizPropBean> beanList);

    /**
     * Drops one device's properties within the home.
     */
    void remove(Long homeId, String devId);

    void removeDevBizPropBeanInHome(Long homeId);

    /** Sets the device's OTA upgrade status. */
    void update(String devId, int newOtaStatus);

    /**
     * Looks up a device without naming its home.
     */
    DeviceBizPropBean getDeviceBizPropBean(String devId);

    /** Forgets every property. */
    void clear();
}
