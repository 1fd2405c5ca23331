package com.tuya.sdk.home;

import com.tuya.smart.home.sdk.api.ITuyaHomeRelationUpdateListener;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Operations scoped to one home: its rooms, groups and ordering, and dismissing the home. The
 * results of the two queryRoomInfo methods are returned directly rather than through a callback.
 */
public interface HomeRoomManager {

    void queryRoomList(ITuyaGetRoomListCallback callback);

    void getHomeDetail(ITuyaHomeResultCallback homeResultCallback);

    /**
     * Takes the device order twice: as a string and as a list of beans.
     */
    void sortDevInHome(String sortDevIds, List<DeviceAndGroupInHomeBean> deviceAndGroupInHomeBeans, IResultCallback callback);

    /**
     * The home id is passed in here, unlike the other methods.
     */
    void registerHomeListener(final long mHomeId,ITuyaHomeRelationUpdateListener tuyaHomeRelationUpdateListener);

    void addRoom(String roomName, ITuyaRoomResultCallback roomResultCallback);

    void dismissHome(IResultCallback callback);

    void updateHome(String name, double longitude, double latitude, String geoName,
                           IResultCallback callResult);

    /**
     * Adds a room name list and the remainDevice flag to the shorter overload.
     */
    void updateHome(String name, double longitude, double latitude, String geoName, List<String> list,
                           boolean remainDevice, IResultCallback callResult);

    void queryGroupDevices(long groupId, String meshId, ITuyaResultCallback<List<GroupDeviceBean>> bleGroupDevicesBeanList);

    void removeRoom(long roomId, IResultCallback callResult);

    void bindNewConfigDevs(List<String> devIds, IResultCallback callResult);

    /**
     * Orders homes by the sequence of the given ids.
     */
    void sortHome(List<Long> homeIds, IResultCallback callback);

    /**
     * Orders rooms by the sequence of the given ids.
     */
    void sortRoom(List<Long> roomIds, IResultCallback callback);

    void queryGroupDevicesByType(long groupId, String meshId, String type, final ITuyaResultCallback<List<GroupDeviceBean>> bleGroupDevicesBeanList);

    List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groupBeanList);

    List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> deviceBeanList);
}
