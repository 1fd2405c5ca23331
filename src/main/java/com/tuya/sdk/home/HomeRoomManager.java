/*
 * Declares room and home-level operations scoped to one home: room creation and removal, home
 * update and dismissal, sorting, group-member queries and relation listeners. Most methods report
 * asynchronously through callbacks. The two queryRoomInfo methods instead return room lists
 * directly.
 */
package com.tuya.sdk.home;

import com.calverex.smart.home.sdk.api.IThingHomeRelationUpdateListener;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public interface HomeRoomManager {

    void queryRoomList(IThingGetRoomListCallback callback);

    void getHomeDetail(IThingHomeResultCallback homeResultCallback);

    /**
     * Takes the ordering both as a single id string and as a bean list, so callers must keep the
     * two consistent.
     */
    void sortDevInHome(String sortDevIds, List<DeviceAndGroupInHomeBean> deviceAndGroupInHomeBeans, IResultCallback callback);

    /**
     * The home id is passed explicitly here, whereas the other methods take no home id at all.
     */
    void registerHomeListener(final long mHomeId,IThingHomeRelationUpdateListener tuyaHomeRelationUpdateListener);

    void addRoom(String roomName, IThingRoomResultCallback roomResultCallback);

    void dismissHome(IResultCallback callback);

    void updateHome(String name, double longitude, double latitude, String geoName,
                           IResultCallback callResult);

    /**
     * This overload also carries a list of room names and a remainDevice flag; the shorter
     * overload omits both.
     */
    void updateHome(String name, double longitude, double latitude, String geoName, List<String> list,
                           boolean remainDevice, IResultCallback callResult);

    void queryGroupDevices(long groupId, String meshId, IThingResultCallback<List<GroupDeviceBean>> bleGroupDevicesBeanList);

    void removeRoom(long roomId, IResultCallback callResult);

    void bindNewConfigDevs(List<String> devIds, IResultCallback callResult);

    void sortHome(List<Long> homeIds, IResultCallback callback);

    void sortRoom(List<Long> roomIds, IResultCallback callback);

    /**
     * Same as queryGroupDevices, but also takes a type string.
     */
    void queryGroupDevicesByType(long groupId, String meshId, String type, final IThingResultCallback<List<GroupDeviceBean>> bleGroupDevicesBeanList);

    /**
     * Synchronous, unlike the callback-based methods; it returns the rooms for the given groups.
     */
    List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groupBeanList);

    List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> deviceBeanList);
}
