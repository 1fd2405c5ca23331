/*
 * Carries out edits for one room id. Each edit goes to the cloud first: RoomBusiness for the name,
 * HomeDeviceApi for a device's room. Only on success is the matching bean inside HomeBeanCache
 * changed, so a failed call leaves the cache as it was. cachedRoom and moveInCache walk every
 * cached home to find the room or the device. moveDevGroupListFromRoom chains addDevice calls so
 * that each move starts only after the one before it has succeeded.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingRoom;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One room as ThingHomeSdk.newRoomInstance hands it out: its name (RoomBusiness) and the devices
 * in it. Changes go to the cloud first and into the cached home on success.
 */
public class ThingRoom implements IThingRoom {

    private final long roomId;
    private final RoomBusiness roomBusiness = new RoomBusiness();
    private final HomeDeviceApi deviceApi = new HomeDeviceApi();

    public ThingRoom(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void updateRoom(final String name, final IResultCallback callback) {
        roomBusiness.updateRoom(roomId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                error(callback, bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // The name is set on the cached bean itself, so every holder of that RoomBean sees
                // it. A room that is not cached is left alone, and success is still reported.
                RoomBean room = cachedRoom(roomId);
                if (room != null) {
                    room.setName(name);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addDevice(final String devId, final IResultCallback callback) {
        deviceApi.updateDeviceRoom(devId, roomId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                error(callback, bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // Success also moves the device inside the cached homes, for example out of room 3
                // and into this room.
                moveInCache(devId, roomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeDevice(final String devId, final IResultCallback callback) {
        // The same room call with 0 detaches the device. moveInCache with 0 then only takes it out
        // of its cached room and puts it nowhere.
        deviceApi.updateDeviceRoom(devId, 0, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                error(callback, bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                moveInCache(devId, 0);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Moves the listed devices into this room one after the other; stops at the first failure. */
    @Override
    public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, final IResultCallback callback) {
        // Works on a copy, so removing items as they are moved never changes the caller's list. A
        // null list counts as empty, and success is reported at once.
        final List<DeviceAndGroupInRoomBean> pending = new ArrayList<>(list == null ? new ArrayList<DeviceAndGroupInRoomBean>() : list);
        moveNext(pending, callback);
    }

    private void moveNext(final List<DeviceAndGroupInRoomBean> pending, final IResultCallback callback) {
        if (pending.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Example with beans A, B and C: A is moved, and its success callback moves B, then C. The
        // empty list then calls callback.onSuccess once. If B fails, onError is called and C is
        // never tried.
        DeviceAndGroupInRoomBean next = pending.remove(0);
        addDevice(next.getId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                moveNext(pending, callback);
            }
        });
    }

    /**
     * Returns the first cached room with that id across all homes. Homes without a room list are
     * skipped, and the result is null when nothing matches.
     */
    static RoomBean cachedRoom(long roomId) {
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (home.getRooms() == null) {
                continue;
            }
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() == roomId) {
                    return room;
                }
            }
        }
        return null;
    }

    /** Takes the device out of the room it is cached in and puts it into the room (0: none). */
    static void moveInCache(String devId, long toRoomId) {
        DeviceBean device = null;
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (home.getRooms() == null) {
                continue;
            }
            for (RoomBean room : home.getRooms()) {
                if (room.getDeviceList() == null) {
                    continue;
                }
                // The explicit iterator lets the device be removed while looping. A device listed
                // in several rooms is taken out of all of them, and the last match is kept.
                for (Iterator<DeviceBean> it = room.getDeviceList().iterator(); it.hasNext(); ) {
                    DeviceBean d = it.next();
                    if (devId.equals(d.getDevId())) {
                        device = d;
                        it.remove();
                    }
                }
            }
            // A device that sat in no room is still found through the home's own device list, so
            // it can be put into a room. It is not removed from that list.
            if (device == null && home.getDeviceList() != null) {
                for (DeviceBean d : home.getDeviceList()) {
                    if (devId.equals(d.getDevId())) {
                        device = d;
                    }
                }
            }
        }
        // Target 0 skips the lookup. If either the device or the target room is not cached, the
        // device ends up in no cached room.
        RoomBean target = toRoomId == 0 ? null : cachedRoom(toRoomId);
        if (target != null && device != null) {
            // Creates the room's list when it has none, so the first device can be added to an
            // empty room.
            if (target.getDeviceList() == null) {
                target.setDeviceList(new ArrayList<DeviceBean>());
            }
            target.getDeviceList().add(device);
        }
    }

    /**
     * Shared failure path of the three cloud calls: passes on the response's error code and
     * message, or does nothing when callback is null.
     */
    private static void error(IResultCallback callback, BusinessResponse bizResponse) {
        if (callback != null) {
            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }
    }
}
