/*
 * Declares what callers can do with one home through a single object: read and edit the home and
 * its rooms, set the order of homes, rooms, and the devices and groups inside it, list the devices
 * of a group, and refresh relations. Most methods return nothing and report through a callback.
 * The two queryRoomInfo methods instead return a list directly. onDestroy ends the object's use.
 */
package com.calverex.sdk.home;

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

/**
 * What the model of one home (HomeKitModel) does: its detail, settings, rooms, order, groups and
 * relations.
 */
public interface HomeApi {

    void addRoom(String roomName, IThingRoomResultCallback resultCallback);

    void bindNewConfigDevs(List<String> addMemberList, IResultCallback resultCallback);

    void dismissHome(IResultCallback resultCallback);

    void getHomeDetail(IThingHomeResultCallback resultCallback);

    void onDestroy();

    /**
     * Synchronous, unlike the callback methods around it: the rooms for the given devices come
     * back as the return value.
     */
    List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devs);

    /**
     * Same synchronous form as queryRoomInfoByDevice, keyed by groups instead of devices.
     */
    List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groups);

    void queryRoomList(IThingGetRoomListCallback resultCallback);

    void removeRoom(long roomId, IResultCallback resultCallback);

    void sortDevInHome(String extraJson, List<DeviceAndGroupInHomeBean> sortSet, IResultCallback resultCallback);

    void sortHome(List<Long> sortset, IResultCallback resultCallback);

    void sortRoom(List<Long> sortset, IResultCallback resultCallback);

    void updateHome(String name, double lon, double lat, String geoName, IResultCallback resultCallback);

    /**
     * The wider overload carries the same rooms and replace pair that
     * HomeLocationApi.updateLocationWithRooms posts as rooms and overWriteRoom.
     */
    void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean replace, IResultCallback resultCallback);

    void getGroupDeviceList(long groupId, String productId, IThingResultCallback<List<GroupDeviceBean>> callback);

    /**
     * Differs from getGroupDeviceList only by the extra meshId argument.
     */
    void getZigbeeGroupDeviceList(long groupId, String productId, String meshId, IThingResultCallback<List<GroupDeviceBean>> callback);

    /** Refreshes the relations of the home homeId (not necessarily this model's). */
    void refreshHomeRelation(long homeId, IThingHomeRelationUpdateListener listener);
}
