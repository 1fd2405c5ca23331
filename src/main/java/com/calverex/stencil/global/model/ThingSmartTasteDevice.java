/*
 * Process-wide cache of device beans keyed by device id, created lazily by the synchronized
 * getInstance and replaced wholesale by resetData.
 */
package com.calverex.stencil.global.model;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThingSmartTasteDevice {
    public Map<String, DeviceBean> mDeviceBeanMap;
    private static ThingSmartTasteDevice mThingSmartDevice;


    public synchronized static ThingSmartTasteDevice getInstance() {
        if (mThingSmartDevice == null) {
            mThingSmartDevice = new ThingSmartTasteDevice();
        }
        return mThingSmartDevice;
    }

    /**
     * 构造函数
     * 初始化代码
     */
    private ThingSmartTasteDevice(){
        mDeviceBeanMap = new ConcurrentHashMap<>(5);
    }

    /** 通过DeviceId Get DeviceBean */
    public DeviceBean getDev(String devId){
        // Returns null for an unknown id; a null id throws, since ConcurrentHashMap rejects null
        // keys.
        DeviceBean deviceBean = mDeviceBeanMap.get(devId);
        return  deviceBean;
    }


    /**
     * 更新所有设备List
     */
    public void resetData(List<DeviceBean> devList) {
        // The new map is built before clearing, and a later bean with the same id replaces an
        // earlier one; a bean with a null id would throw here.
        Map<String, DeviceBean> temp = new ConcurrentHashMap<>();
        for (DeviceBean deviceBean : devList) {
            temp.put(deviceBean.getDevId(), deviceBean);
        }
        mDeviceBeanMap.clear();
        mDeviceBeanMap.putAll(temp);
    }
}
