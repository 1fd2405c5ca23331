/*
 * Keeps DeviceBizPropBean entries on the phone keyed by device id. It supports bulk put, single
 * update and read, and removal by one id, by several ids or of everything.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;

/**
 * The business properties of the devices (e.g. their OTA state), by device id, kept on the phone.
 */
public interface IThingDeviceBizPropBeanListManager {

    DeviceBizPropBean getDeviceBizPropBean(String devId);

    /** Every stored property bean. */
    List<DeviceBizPropBean> getDeviceBizPropBeanListFromLocal();

    /** Stores the beans, each under its device id (replacing what was there). */
    void putDeviceBizPropList(List<DeviceBizPropBean> beanList);

    /**
     * Changes one device's entry, whereas putDeviceBizPropList works on a whole list.
     */
    void update(String devId, DeviceBizPropBean bean);

    void remove(String devId);

    /**
     * Removes every listed id in one call.
     */
    void remove(List<String> devIds);

    /** Same as remove(devId). */
    void clearByDevId(String devId);

    void clear();
}
