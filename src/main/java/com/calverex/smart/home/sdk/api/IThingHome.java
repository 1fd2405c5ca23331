/*
 * Per-home API obtained through ThingHomeSdk.newHomeInstance; cloud reads and writes report
 * through callbacks, while getHomeBean answers synchronously from the cache. Status listeners come
 * in register and unregister pairs that take the same object.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/** One home: its details, rooms, settings and the listeners of its devices. */
public interface IThingHome {
    /** The home with its rooms, devices and groups, from the cloud. */
    void getHomeDetail(IThingHomeResultCallback callback);

    /** The home as cached on the phone (no request). */
    void getHomeLocalCache(IThingHomeResultCallback callback);

    /** The cached home bean, or null when the home is not cached. */
    HomeBean getHomeBean();

    /**
     * rooms and overWriteRoom travel with the name and location in one request.
     */
    void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean overWriteRoom, IResultCallback callback);

    void dismissHome(IResultCallback callback);

    void queryRoomList(IThingGetRoomListCallback callback);

    /**
     * The callback receives the result of adding the room.
     */
    void addRoom(String name, IThingRoomResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);

    void sortRoom(List<Long> roomIds, IResultCallback callback);

    /**
     * Pair with unRegisterHomeStatusListener using the same object, since onDestroy does not
     * remove listeners.
     */
    void registerHomeStatusListener(IThingHomeStatusListener listener);

    void unRegisterHomeStatusListener(IThingHomeStatusListener listener);

    /**
     * Pair with unRegisterHomeDeviceStatusListener, which takes the same object, for the same
     * reason.
     */
    void registerHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener);

    void unRegisterHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener);

    /** Stops the MQTT subscriptions of the given devices (topics are device ids). */
    void unSubscribeTopics(List<String> topics);

    /** Releases what this instance holds (its requests); the home's listeners stay registered. */
    default void onDestroy() {
    }
}
