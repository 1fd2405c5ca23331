/*
 * Represents a single home. Reads and edits of its detail, settings and rooms go to a HomeKitModel
 * built for the same id. Listeners are filed in static maps keyed by home id, so every ThingHome
 * for that id shares them. The static dispatch methods find the device among HomeBeanCache's
 * homes, collect the listeners of each home that holds it, and call them. A device's events reach
 * listeners only once its home is in that cache, and dispatchDpUpdate skips devices named in
 * unSubscribeTopics.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One home as ThingHomeSdk.newHomeInstance hands it out: its detail, settings and rooms are the
 * home's HomeKitModel; the listeners of its devices are kept here.
 */
public class ThingHome implements IThingHome {

    /** Listeners of each home, shared by all instances of the same home. */
    static final Map<Long, List<IThingHomeStatusListener>> STATUS_LISTENERS = new ConcurrentHashMap<>();
    /**
     * Uses the same scheme as STATUS_LISTENERS, but for device-level listeners; each home's list
     * is created on demand by listeners().
     */
    static final Map<Long, List<IThingHomeDeviceStatusListener>> DEVICE_LISTENERS = new ConcurrentHashMap<>();
    /** Devices whose reports the home's listeners no longer get (unSubscribeTopics). */
    static final Set<String> UNSUBSCRIBED = ConcurrentHashMap.newKeySet();

    private final long homeId;
    private final HomeKitModel model;

    public ThingHome(long homeId) {
        this.homeId = homeId;
        // Each ThingHome builds its own model, so any state the model holds belongs to this
        // instance, unlike the shared listener maps.
        this.model = new HomeKitModel(homeId);
    }

    @Override
    public void getHomeDetail(IThingHomeResultCallback callback) {
        model.getHomeDetail(callback);
    }

    @Override
    public void getHomeLocalCache(IThingHomeResultCallback callback) {
        model.getCachedHomeDetail(callback);
    }

    @Override
    public HomeBean getHomeBean() {
        return model.getCachedHome();
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName,
                           List<String> rooms, boolean overWriteRoom, IResultCallback callback) {
        // A null room list selects the overload without rooms, so overWriteRoom is then ignored;
        // an empty list still goes to the room-aware overload.
        if (rooms == null) {
            model.updateHome(name, lon, lat, geoName, callback);
        } else {
            model.updateHome(name, lon, lat, geoName, rooms, overWriteRoom, callback);
        }
    }

    @Override
    public void dismissHome(IResultCallback callback) {
        model.dismissHome(callback);
    }

    @Override
    public void queryRoomList(IThingGetRoomListCallback callback) {
        model.queryRoomList(callback);
    }

    @Override
    public void addRoom(String name, IThingRoomResultCallback callback) {
        model.addRoom(name, callback);
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        model.removeRoom(roomId, callback);
    }

    @Override
    public void sortRoom(List<Long> roomIds, IResultCallback callback) {
        model.sortRoom(roomIds, callback);
    }

    @Override
    public void registerHomeStatusListener(IThingHomeStatusListener listener) {
        if (listener != null) {
            // addIfAbsent stops the same listener from being registered twice for this home, so it
            // is called once per event.
            listeners(STATUS_LISTENERS).addIfAbsent(listener);
        }
    }

    @Override
    public void unRegisterHomeStatusListener(IThingHomeStatusListener listener) {
        // Unregistering also goes through listeners(), which creates and stores an empty list for
        // this home if none exists yet.
        listeners(STATUS_LISTENERS).remove(listener);
    }

    @Override
    public void registerHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener) {
        if (listener != null) {
            listeners(DEVICE_LISTENERS).addIfAbsent(listener);
        }
    }

    @Override
    public void unRegisterHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener) {
        listeners(DEVICE_LISTENERS).remove(listener);
    }

    @Override
    public void unSubscribeTopics(List<String> topics) {
        if (topics != null) {
            // Ids go into one global set that only dispatchDpUpdate checks, so they apply across
            // every home; nothing in this class removes them.
            UNSUBSCRIBED.addAll(topics);
        }
    }

    /** Tells the device listeners of the device's home that its data points changed. */
    public static void dispatchDpUpdate(String devId, String dpStr) {
        if (devId == null || UNSUBSCRIBED.contains(devId)) {
            return;
        }
        // If the device sits in two cached homes, the listeners of both homes are called.
        for (IThingHomeDeviceStatusListener listener : listenersOf(DEVICE_LISTENERS, devId)) {
            listener.onDeviceDpUpdate(devId, dpStr);
        }
    }

    /** Tells the status listeners of the device's home that the device left it (while still cached). */
    public static void dispatchDeviceRemoved(String devId) {
        // UNSUBSCRIBED is not consulted here, so removals still reach listeners for devices whose
        // data point updates are suppressed.
        for (IThingHomeStatusListener listener : listenersOf(STATUS_LISTENERS, devId)) {
            listener.onDeviceRemoved(devId);
        }
    }

    /**
     * Tells the status listeners of the device's home (its owner id) that the device was bound into
     * it; device is the cloud's description of it, as pairing gets it (on the main thread).
     */
    public static void dispatchDeviceAdded(JSONObject device) {
        for (Map.Entry<Long, List<IThingHomeStatusListener>> e : STATUS_LISTENERS.entrySet()) {
            // Keys are compared as text: home id 42 matches an ownerId of "42". A missing ownerId
            // gives null from getString and matches no home. Unlike the other dispatchers, this
            // does not look the device up in HomeBeanCache.
            if (String.valueOf(e.getKey()).equals(device.getString("ownerId"))) {
                for (IThingHomeStatusListener listener : e.getValue()) {
                    listener.onDeviceAdded(device.getString("devId"));
                }
            }
        }
    }

    /** The listeners of the cached homes whose devices hold devId. */
    private static <T> List<T> listenersOf(Map<Long, List<T>> map, String devId) {
        List<T> found = new ArrayList<>();
        // Homes with no device list, or with no listeners in the map, are skipped. A devId that
        // appears twice in one home's list adds that home's listeners twice.
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (home.getDeviceList() == null || map.get(home.getHomeId()) == null) {
                continue;
            }
            for (DeviceBean device : home.getDeviceList()) {
                if (device.getDevId() != null && device.getDevId().equals(devId)) {
                    found.addAll(map.get(home.getHomeId()));
                }
            }
        }
        return found;
    }

    @Override
    public void onDestroy() {
        // Only the model is torn down; listeners registered through this instance stay in the
        // static maps until they are unregistered.
        model.onDestroy();
    }

    /**
     * Returns this home's list from the map, creating and storing an empty CopyOnWriteArrayList
     * the first time. That list type lets the dispatchers iterate while listeners are being added
     * or removed.
     */
    private <T> CopyOnWriteArrayList<T> listeners(Map<Long, List<T>> map) {
        List<T> list = map.get(homeId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            map.put(homeId, list);
        }
        // The cast holds because every list these maps receive in this class is created just above
        // as a CopyOnWriteArrayList.
        return (CopyOnWriteArrayList<T>) list;
    }

    public long getHomeId() {
        return homeId;
    }
}
