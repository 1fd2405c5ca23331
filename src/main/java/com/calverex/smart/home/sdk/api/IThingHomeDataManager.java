/*
 * Synchronous reads from the phone's cache, reached through ThingHomeSdk.getDataInstance. Only
 * queryDev makes a request, and it answers through a callback. hasHomeCacheData tells whether the
 * home-keyed reads have anything to return.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

/** Reads the homes, rooms and devices cached on the phone (no request unless said). */
public interface IThingHomeDataManager {
    /**
     * Check this before relying on the home-keyed getters below.
     */
    boolean hasHomeCacheData(long homeId);

    HomeBean getHomeBean(long homeId);

    List<RoomBean> getHomeRoomList(long homeId);

    List<DeviceBean> getHomeDeviceList(long homeId);

    List<GroupBean> getHomeGroupList(long homeId);

    /**
     * Keyed by room id rather than home id.
     */
    List<DeviceBean> getRoomDeviceList(long roomId);

    /** The room the device is in, or null. */
    RoomBean getDeviceRoomBean(String devId);

    /**
     * DeviceBean view of the device; getDevRespBean returns the DeviceRespBean type for the same
     * id.
     */
    DeviceBean getDeviceBean(String devId);

    DeviceRespBean getDevRespBean(String devId);

    /**
     * The device's schema as a map with String keys.
     */
    Map<String, SchemaBean> getSchema(String devId);

    /** Fetches the device from the cloud and updates the cache. */
    void queryDev(String devId, IThingDataCallback<DeviceBean> callback);

    /** True when product panel info is fetched together with the home detail. */
    boolean shouldAutoLoadPanelInfo();
}
