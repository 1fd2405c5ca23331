/*
 * Answers home, room and device queries from the homes held in HomeBeanCache. When a home, room or
 * device is not cached it gives an empty list or null, so results depend on what was last loaded.
 * Device lookups walk every cached home and return the first match by devId. queryDev is the only
 * call that goes to the cloud. On success it writes the fresh device into every cached home and
 * room list that holds it, before the callback runs.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The data instance that ThingHomeSdk.getDataInstance hands out: reads the homes that
 * ThingHome.getHomeDetail put into HomeBeanCache, with their rooms and devices.
 */
public class ThingHomeDataManager implements IThingHomeDataManager {

    /**
     * Used only by queryDev, to fetch a single device from the cloud.
     */
    private final HomeDeviceApi deviceApi = new HomeDeviceApi();

    @Override
    public boolean hasHomeCacheData(long homeId) {
        // True only when the home itself is cached; it says nothing about whether its rooms or
        // devices are loaded.
        return HomeBeanCache.getInstance().getHome(homeId) != null;
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        return HomeBeanCache.getInstance().getHome(homeId);
    }

    @Override
    public List<RoomBean> getHomeRoomList(long homeId) {
        HomeBean home = getHomeBean(homeId);
        // Never null: a missing home or room list gives a new empty list; otherwise the result is
        // whatever getRooms returns.
        return home == null || home.getRooms() == null ? new ArrayList<RoomBean>() : home.getRooms();
    }

    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = getHomeBean(homeId);
        return home == null || home.getDeviceList() == null ? new ArrayList<DeviceBean>() : home.getDeviceList();
    }

    @Override
    public List<GroupBean> getHomeGroupList(long homeId) {
        HomeBean home = getHomeBean(homeId);
        return home == null || home.getGroupList() == null ? new ArrayList<GroupBean>() : home.getGroupList();
    }

    @Override
    public List<DeviceBean> getRoomDeviceList(long roomId) {
        // The room is found through ThingRoom.cachedRoom rather than by walking HomeBeanCache
        // here.
        RoomBean room = ThingRoom.cachedRoom(roomId);
        return room == null || room.getDeviceList() == null ? new ArrayList<DeviceBean>() : room.getDeviceList();
    }

    @Override
    public RoomBean getDeviceRoomBean(String devId) {
        // Searches the rooms of all cached homes in cache order and returns the first room that
        // lists devId; a device in no room gives null.
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (home.getRooms() == null) {
                continue;
            }
            for (RoomBean room : home.getRooms()) {
                if (room.getDeviceList() == null) {
                    continue;
                }
                for (DeviceBean device : room.getDeviceList()) {
                    if (device.getDevId() != null && device.getDevId().equals(devId)) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        // Searches only the homes' own device lists, not the room lists; the first home in cache
        // order that holds the device wins.
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (home.getDeviceList() == null) {
                continue;
            }
            for (DeviceBean device : home.getDeviceList()) {
                if (device.getDevId() != null && device.getDevId().equals(devId)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * The cloud record of the device as the home data cache keeps it (the same object, so what
     * is set on it stays), else a copy of the cached device (same fields), or null.
     */
    @Override
    public DeviceRespBean getDevRespBean(String devId) {
        // With no device plugin registered, the lookup falls through to the copy built from the
        // home cache.
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        DeviceRespBean kept = devicePlugin == null ? null : devicePlugin.getThingSmartDeviceInstance().getDevRespBean(devId);
        if (kept != null) {
            return kept;
        }
        DeviceBean device = getDeviceBean(devId);
        // The JSON round trip copies the fields whose names match, so the result is a separate
        // object and changes to it do not reach the cache.
        return device == null ? null : JSON.parseObject(JSON.toJSONString(device), DeviceRespBean.class);
    }

    @Override
    public Map<String, SchemaBean> getSchema(String devId) {
        DeviceBean device = getDeviceBean(devId);
        // A missing device, product or schema info gives an empty, unmodifiable map rather than
        // null.
        if (device == null || device.getProductBean() == null || device.getProductBean().getSchemaInfo() == null) {
            return Collections.emptyMap();
        }
        return device.getSchemaMap();
    }

    @Override
    public void queryDev(final String devId, final IThingDataCallback<DeviceBean> callback) {
        deviceApi.getDevice(devId, new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceBean result, String apiName) {
                // The error code and message come straight from bizResponse, and the cache is left
                // as it was.
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceBean result, String apiName) {
                // The cache is updated before the callback, so code reacting to onSuccess already
                // reads the new device through this class.
                replaceInCache(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /** Panel info is not fetched with the home detail. */
    @Override
    public boolean shouldAutoLoadPanelInfo() {
        return false;
    }

    /**
     * A null result leaves the cache untouched. Otherwise the home device lists and every room
     * list are updated, since one device can appear in both.
     */
    private static void replaceInCache(DeviceBean fresh) {
        if (fresh == null) {
            return;
        }
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            replace(home.getDeviceList(), fresh);
            if (home.getRooms() != null) {
                for (RoomBean room : home.getRooms()) {
                    replace(room.getDeviceList(), fresh);
                }
            }
        }
    }

    private static void replace(List<DeviceBean> list, DeviceBean fresh) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Matching is by devId and every matching slot is replaced, so duplicates all receive
            // the fresh object. A fresh device with a null devId replaces nothing, and set keeps
            // the list's size and order.
            if (fresh.getDevId() != null && fresh.getDevId().equals(list.get(i).getDevId())) {
                list.set(i, fresh);
            }
        }
    }
}
