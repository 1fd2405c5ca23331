package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.bean.RoomResponseBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One home as ThingHomeSdk.newHomeInstance hands it out: its detail (home, rooms, devices) from the
 * cloud into HomeBeanCache, its settings, its rooms (RoomBusiness) and the listeners of its
 * devices. Every change goes to the cloud first and into the cache on success.
 */
public class ThingHome implements IThingHome {

    /** Listeners of each home, shared by all instances of the same home. */
    static final Map<Long, List<IThingHomeStatusListener>> STATUS_LISTENERS = new ConcurrentHashMap<>();
    static final Map<Long, List<IThingHomeDeviceStatusListener>> DEVICE_LISTENERS = new ConcurrentHashMap<>();
    /** Devices whose reports the home's listeners no longer get (unSubscribeTopics). */
    static final Set<String> UNSUBSCRIBED = ConcurrentHashMap.newKeySet();

    private final long homeId;
    private final HomeBusiness homeBusiness = new HomeBusiness();
    private final HomeLocationApi locationApi = new HomeLocationApi();
    private final RoomBusiness roomBusiness = new RoomBusiness();

    public ThingHome(long homeId) {
        this.homeId = homeId;
    }

    @Override
    public void getHomeDetail(final IThingHomeResultCallback callback) {
        HomeEventHub.getInstance().markDetailRequested(homeId);
        homeBusiness.getLocation(homeId, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final HomeResponseBean result, String apiName) {
                final HomeBean home = HomeBeanConverter.toHomeBean(result);
                sortRooms(home.getRooms());
                locationApi.getDeviceList(homeId, new Business.ResultListener<ArrayList<DeviceBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceBean> devices, String apiName) {
                        if (callback != null) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceBean> devices, String apiName) {
                        home.setDeviceList(devices == null ? new ArrayList<DeviceBean>() : devices);
                        home.setGroupList(new ArrayList<com.calverex.smart.sdk.bean.GroupBean>());
                        fillRooms(home, result.getRooms());
                        // the devices other users share with this user come with the home too
                        locationApi.getSharedDeviceList(new Business.ResultListener<ArrayList<DeviceBean>>() {
                            @Override
                            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceBean> shared, String apiName) {
                                if (callback != null) {
                                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                                }
                            }

                            @Override
                            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceBean> shared, String apiName) {
                                home.setSharedDeviceList(shared == null ? new ArrayList<DeviceBean>() : shared);
                                HomeBeanCache.getInstance().putHome(homeId, home);
                                if (callback != null) {
                                    callback.onSuccess(home);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void getHomeLocalCache(IThingHomeResultCallback callback) {
        if (callback == null) {
            return;
        }
        HomeBean home = HomeBeanCache.getInstance().getHome(homeId);
        if (home == null) {
            callback.onError("HOME_NOT_CACHED", "The home has not been loaded yet");
        } else {
            callback.onSuccess(home);
        }
    }

    @Override
    public HomeBean getHomeBean() {
        return HomeBeanCache.getInstance().getHome(homeId);
    }

    @Override
    public void updateHome(final String name, final double lon, final double lat, final String geoName,
                           List<String> rooms, boolean overWriteRoom, final IResultCallback callback) {
        locationApi.updateLocationWithRooms(homeId, name, lon, lat, geoName, rooms == null ? new ArrayList<String>() : rooms,
                overWriteRoom, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                        if (callback != null) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                        HomeBean home = HomeBeanCache.getInstance().getHome(homeId);
                        if (home != null) {
                            home.setName(name);
                            home.setLon(lon);
                            home.setLat(lat);
                            home.setGeoName(geoName);
                        }
                        HomeChangedEventSender.postHomeNameChanged(homeId, name);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    @Override
    public void dismissHome(final IResultCallback callback) {
        locationApi.dismissLocation(homeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                HomeBeanCache.getInstance().removeHome(homeId);
                HomeChangedEventSender.postHomeRemoved(homeId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void queryRoomList(final IThingGetRoomListCallback callback) {
        roomBusiness.getRoomList(homeId, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomResponseBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomResponseBean> result, String apiName) {
                List<RoomBean> rooms = HomeBeanConverter.toRoomBeanList(result);
                sortRooms(rooms);
                HomeBean home = HomeBeanCache.getInstance().getHome(homeId);
                if (home != null) {
                    home.setRooms(rooms);
                    // the cached home (the bean getHomeDetail handed out) keeps its rooms' devices
                    fillRooms(home, result);
                }
                if (callback != null) {
                    callback.onSuccess(rooms);
                }
            }
        });
    }

    @Override
    public void addRoom(String name, final IThingRoomResultCallback callback) {
        final RoomBean room = new RoomBean();
        room.setName(name);
        room.setDeviceList(new ArrayList<>());
        roomBusiness.addRoom(room, homeId, new Business.ResultListener<RoomResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RoomResponseBean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RoomResponseBean result, String apiName) {
                room.setRoomId(result.getId());
                room.setDisplayOrder(result.getDisplayOrder());
                HomeBean home = HomeBeanCache.getInstance().getHome(homeId);
                if (home != null && home.getRooms() != null) {
                    home.getRooms().add(room);
                }
                if (callback != null) {
                    callback.onSuccess(room);
                }
            }
        });
    }

    @Override
    public void removeRoom(final long roomId, final IResultCallback callback) {
        roomBusiness.dismissRoom(roomId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                HomeBean home = HomeBeanCache.getInstance().getHome(homeId);
                if (home != null && home.getRooms() != null) {
                    for (RoomBean room : home.getRooms()) {
                        if (room.getRoomId() == roomId) {
                            home.getRooms().remove(room);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortRoom(List<Long> roomIds, final IResultCallback callback) {
        roomBusiness.sortRooms(roomIds, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomResponseBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomResponseBean> result, String apiName) {
                HomeBean home = HomeBeanCache.getInstance().getHome(homeId);
                if (home != null && home.getRooms() != null && result != null) {
                    for (RoomResponseBean sorted : result) {
                        for (RoomBean room : home.getRooms()) {
                            if (room.getRoomId() == sorted.getId()) {
                                room.setDisplayOrder(sorted.getDisplayOrder());
                            }
                        }
                    }
                    sortRooms(home.getRooms());
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void registerHomeStatusListener(IThingHomeStatusListener listener) {
        if (listener != null) {
            listeners(STATUS_LISTENERS).addIfAbsent(listener);
        }
    }

    @Override
    public void unRegisterHomeStatusListener(IThingHomeStatusListener listener) {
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
            UNSUBSCRIBED.addAll(topics);
        }
    }

    /** Tells the device listeners of the device's home that its data points changed. */
    public static void dispatchDpUpdate(String devId, String dpStr) {
        if (devId == null || UNSUBSCRIBED.contains(devId)) {
            return;
        }
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (home.getDeviceList() == null) {
                continue;
            }
            for (DeviceBean device : home.getDeviceList()) {
                if (devId.equals(device.getDevId())) {
                    List<IThingHomeDeviceStatusListener> list = DEVICE_LISTENERS.get(home.getHomeId());
                    if (list != null) {
                        for (IThingHomeDeviceStatusListener listener : list) {
                            listener.onDeviceDpUpdate(devId, dpStr);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        homeBusiness.onDestroy();
        locationApi.onDestroy();
        roomBusiness.onDestroy();
    }

    private <T> CopyOnWriteArrayList<T> listeners(Map<Long, List<T>> map) {
        List<T> list = map.get(homeId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            map.put(homeId, list);
        }
        return (CopyOnWriteArrayList<T>) list;
    }

    /** Puts each device of the home into the device list of the room whose ids name it. */
    static void fillRooms(HomeBean home, List<RoomResponseBean> responses) {
        if (home.getRooms() == null || responses == null) {
            return;
        }
        for (RoomBean room : home.getRooms()) {
            List<DeviceBean> inRoom = new ArrayList<>();
            for (RoomResponseBean response : responses) {
                if (response.getId() != room.getRoomId() || response.getIds() == null) {
                    continue;
                }
                for (DeviceAndGroupInRoomBean ref : response.getIds()) {
                    for (DeviceBean device : home.getDeviceList()) {
                        if (device.getDevId() != null && device.getDevId().equals(ref.getId())) {
                            inRoom.add(device);
                        }
                    }
                }
            }
            room.setDeviceList(inRoom);
            // the cloud keeps no device groups: no room holds one
            room.setGroupList(new ArrayList<com.calverex.smart.sdk.bean.GroupBean>());
        }
    }

    /** Orders the rooms by display order, in place (the list may be the cached one). */
    static void sortRooms(List<RoomBean> rooms) {
        if (rooms == null) {
            return;
        }
        List<RoomBean> sorted = new ArrayList<>(rooms);
        Collections.sort(sorted, (a, b) -> a.getDisplayOrder() - b.getDisplayOrder());
        rooms.clear();
        rooms.addAll(sorted);
    }

    public long getHomeId() {
        return homeId;
    }
}
