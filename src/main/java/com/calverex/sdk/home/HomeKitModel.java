/*
 * Serves one home, fixed by the homeId given at construction, as the SDK's home API. Each call is
 * handed to a helper for home, room, member, device sort or cached-relation data, or to the
 * optional group model, and results come back through the caller's callback. Network listeners
 * turn a failure's error code and message into the callback's onError. On success, several
 * listeners first patch shared caches (rooms, the home bean, group and device display orders) or
 * post home-changed events. getCachedHome and getCachedHomeDetail read the relation cache first
 * and fall back to the cached-relation helper, and onDestroy releases the helpers, the group model
 * and this home's event-hub registration.
 */
package com.calverex.sdk.home;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.DeviceSortResponseBean;
import com.calverex.sdk.home.bean.RoomResponseBean;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingGroupModel;
import com.calverex.smart.home.sdk.api.IThingHomeRelationUpdateListener;
import com.calverex.smart.home.sdk.bean.DashBoardBean;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.bean.WeatherBean;
import com.calverex.smart.home.sdk.builder.GroupCreateBuilder;
import com.calverex.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.calverex.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends BaseModel with the application context and a main-looper handler, and implements
 * HomeApi. The helper fields below are built once per instance and each is released in onDestroy.
 */
public class HomeKitModel extends BaseModel implements HomeApi {

    /**
     * Public helper fields, created in the constructor and destroyed in onDestroy.
     */
    public HomeLocationApi homeBusiness;
    public RoomBusiness roomBusiness;
    public HomeMemberBusiness supportBusiness;
    public DeviceRelationApi deviceSortBusiness;
    public HomeDataCacheModel homeRelationBusiness;

    /**
     * Fixed for the model's life. Every request, cache lookup and event below uses it, except
     * refreshHomeRelation, which takes its own homeId parameter.
     */
    public final long homeId;

    public static final String TAG = "HomeKitModel";

    /**
     * Every method that calls the group model checks it for null first, either through
     * noGroupModel or directly, as onDestroy does.
     */
    public IThingGroupModel groupModel;

    public HomeKitModel(long homeId) {
        // The SafeHandler is bound to the main looper, so work posted to it runs on the main
        // thread.
        super(ThingBaseSdk.getApplication(), new SafeHandler(Looper.getMainLooper()));
        this.homeId = homeId;
        homeBusiness = new HomeLocationApi();
        roomBusiness = new RoomBusiness();
        supportBusiness = new HomeMemberBusiness();
        deviceSortBusiness = new DeviceRelationApi();
        homeRelationBusiness = new HomeDataCacheModel(ThingBaseSdk.getApplication());

        // groupModel stays null when no group plugin is registered. The group methods below then
        // report an error to their callback (noGroupModel).
        IThingGroupPlugin plugin = PluginManager.service(IThingGroupPlugin.class);
        if (null != plugin) {
            groupModel = plugin.newGroupModelInstance();
        }
    }

    /**
     * Reorders the given list in place by ascending display order. It sorts a copy, then clears
     * and refills the original, so the caller's list object changes. That list can be the cached
     * home's room list. Example: rooms with orders 3, 1, 2 come back as 1, 2, 3. Equal orders keep
     * their relative order because Collections.sort is stable. The method is synchronized on this
     * model, so two callers cannot interleave the clear and the addAll.
     */
    private synchronized void sortRooms(List<RoomBean> rooms) {
        ArrayList<RoomBean> sortRooms = new ArrayList<>(rooms);
        Collections.sort(sortRooms, new Comparator<RoomBean>() {
            @Override
            public int compare(RoomBean room1, RoomBean room2) {
                return room1.getDisplayOrder() - room2.getDisplayOrder();
            }
        });
        rooms.clear();
        rooms.addAll(sortRooms);
    }

    //添加房间
    @Override
    public void addRoom(String roomName, final IThingRoomResultCallback resultCallback) {
        // The room is built locally with only a name; the server reply supplies its id and display
        // order.
        final RoomBean room = new RoomBean();
        room.setName(roomName);
        roomBusiness.addRoom(room, homeId, new Business.ResultListener<RoomResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RoomResponseBean bean, String errorMessage) {
                // Failures report the BusinessResponse's error code and message, not the
                // errorMessage argument. Every network listener in this class uses the same
                // mapping.
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RoomResponseBean bean, String errorMessage) {
                if (resultCallback != null) {
                    // Copies the server-assigned id and display order into the same bean, then
                    // adds it to the home's cached rooms. Later cache reads then include the room
                    // without a refresh.
                    room.setRoomId(bean.getId());
                    room.setDisplayOrder(bean.getDisplayOrder());
                    // 重新保存
                    ThingHomeRelationCacheManager.getInstance().addRoomToHome(homeId, room);
                    resultCallback.onSuccess(room);
                }
            }
        });
    }

    //绑定新配网的设备到家庭
    @Override
    public void bindNewConfigDevs(List<String> addMemberList, final IResultCallback resultCallback) {
        // The server binds the devices first. Only on success is the home's device list refreshed
        // through syncHome, and the callback gets that refresh's outcome rather than the bind's.
        homeBusiness.bindDevicesToGroup(homeId, addMemberList, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (resultCallback != null) {
                    syncHome(resultCallback);
                }
            }
        });
    }

    //解散该家庭
    @Override
    public void dismissHome(final IResultCallback resultCallback) {
        homeBusiness.dismissLocation(homeId, new Business.ResultListener<Boolean>() {


            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                // Posts the removal event before notifying the caller, so listeners learn the home
                // is gone first. A failure posts no event.
                HomeChangedEventSender.postHomeRemoved(homeId);
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * 获取家庭详情
     *
     * @param resultCallback 当前家庭数据回调
     */
    @Override
    public void getHomeDetail(final IThingHomeResultCallback resultCallback) {
        // Marks on the event hub that the detail was requested, before the request starts.
        HomeEventHub.getInstance().markDetailRequested();
        homeRelationBusiness.getHomeDetail(homeId, new RequestCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean result) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(result);
                }
                // Runs after the caller's callback, so BLE linking starts once the caller already
                // holds the home.
                linkBleDevices(result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * The SDK's own link to the home's BLE devices: those that nothing reaches (offline) go to the
     * BLE manager's scan-and-link task, which links each one over BLE.
     */
    private static void linkBleDevices(HomeBean home) {
        // Returns without doing anything when the BLE plugin or the device list is missing.
        IThingBlePlugin ble = PluginManager.service(IThingBlePlugin.class);
        if (ble == null || home.getDeviceList() == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (DeviceBean device : home.getDeviceList()) {
            // Only Bluetooth devices that are offline qualify; online ones and non-Bluetooth ones
            // are left alone.
            if (device.isBluetooth() && !device.getIsOnline()) {
                ids.add(device.getDevId());
            }
        }
        // Ids go to the BLE manager as one comma-joined string. Example: A (BLE, offline), B (BLE,
        // online) and C (BLE, offline) give "A,C".
        ble.getThingBleManager().addScanLinkTaskIds(TextUtils.join(",", ids));
    }

    @Override
    public void onDestroy() {
        // Removes this home from the event hub before the helpers are destroyed. The group model
        // is destroyed only if a plugin created it.
        HomeEventHub.getInstance().unregisterHome(homeId);
        homeBusiness.onDestroy();
        roomBusiness.onDestroy();
        supportBusiness.onDestroy();
        deviceSortBusiness.onDestroy();
        homeRelationBusiness.onDestroy();
        if (null != groupModel) {
            groupModel.onDestroy();
        }
    }

    /**
     * 根据给定的设备去列出相应的房间
     *
     * @param devs 给定的设备
     * @return 涉及的所有房间
     */
    @Override
    public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devs) {
        // Devices with no room in the cache are skipped. The others each add their room,
        // duplicates included, until the merge below. An empty device list gives an empty result.
        CopyOnWriteArrayList<RoomBean> copyOnWriteArrayList = new CopyOnWriteArrayList<>();

        for (DeviceBean dev : devs) {
            RoomBean roomBean = ThingHomeRelationCacheManager.getInstance().getRoomBeanBydevice(homeId, dev.getDevId());
            if (roomBean != null) {
                copyOnWriteArrayList.add(roomBean);
            }
        }
        // 合并重复的房间
        HashSet<RoomBean> gcHashSet = new HashSet<>(copyOnWriteArrayList);
        // The HashSet merge relies on RoomBean equality and drops device order. Example: three
        // devices in Kitchen, Kitchen and Hall give two rooms, in set iteration order.
        copyOnWriteArrayList.clear();
        copyOnWriteArrayList.addAll(gcHashSet);
        return copyOnWriteArrayList;
    }


    @Override
    public List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groups) {

        CopyOnWriteArrayList<RoomBean> copyOnWriteArrayList = new CopyOnWriteArrayList<>();

        for (GroupBean group : groups) {

            // Same lookup and merge as queryRoomInfoByDevice, keyed by group id instead of device
            // id.
            RoomBean roomBean = ThingHomeRelationCacheManager.getInstance().getRoomBeanByGroup(homeId, group.getId());
            if (roomBean != null) {
                copyOnWriteArrayList.add(roomBean);
            }
        }

        // 合并重复的房间
        HashSet<RoomBean> gcHashSet = new HashSet<>(copyOnWriteArrayList);
        copyOnWriteArrayList.clear();
        copyOnWriteArrayList.addAll(gcHashSet);
        return copyOnWriteArrayList;
    }

    @Override
    public void queryRoomList(final IThingGetRoomListCallback resultCallback) {
        // Returns the server list converted to RoomBeans. No cache is written here, unlike
        // addRoom, removeRoom and sortRoom.
        roomBusiness.getRoomList(homeId, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomResponseBean> rooms, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomResponseBean> rooms, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(HomeBeanConverter.toRoomBeanList(rooms));
                }
            }
        });
    }

    @Override
    public void removeRoom(final long roomId, IResultCallback resultCallback) {
        roomBusiness.dismissRoom(roomId, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                // The cached room is removed only after the server confirms, and before the
                // callback runs.
                ThingHomeRelationCacheManager.getInstance().removeRoom(roomId);
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortDevInHome(String extraJson, final List<DeviceAndGroupInHomeBean> sortSet, final IResultCallback resultCallback) {

        // extraJson and sortSet go to the server unchanged. The reply lists each device or group
        // with its new home display order.
        deviceSortBusiness.updateGroupDeviceSort(extraJson, sortSet, new Business.ResultListener<ArrayList<DeviceSortResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceSortResponseBean> sortedDevices, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceSortResponseBean> sortedDevices, String errorMessage) {
                // Writes the new orders into the cached device and group beans before the
                // callback. A caller reading those caches in onSuccess therefore sees the new
                // order.
                applySortOrder(sortedDevices);
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortHome(List<Long> sortset, final IResultCallback resultCallback) {
        // Only the server-side order of homes changes; no local cache is touched.
        homeBusiness.sortLocations(sortset, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });

    }

    @Override
    public void sortRoom(List<Long> sortset, final IResultCallback resultCallback) {
        roomBusiness.sortRooms(sortset, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomResponseBean> beans, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomResponseBean> beans, String errorMessage) {
                // Copies the display orders returned by the server into RoomCache before notifying
                // the caller.
                RoomCache.getInstance().updateDisplayOrder(beans);

                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }


    @Override
    public void updateHome(final String name, final double lon, final double lat, final String geoName,
                           final IResultCallback resultCallback) {

        // The caller is notified before the cached HomeBean is patched below.
        homeBusiness.updateLocation(homeId, name, lon, lat, geoName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
                // 更新本地缓存
                HomeBean homeBean = HomeBeanCache.getInstance()
                        .getHome(homeId);
                if (homeBean != null) {
                    homeBean.setName(name);
                    // A zero longitude or latitude counts as not given and keeps the cached value.
                    // Example: updateHome(name, 0, 31.2, geo, cb) keeps the old longitude and
                    // stores latitude 31.2. Name and geoName are always overwritten.
                    if (lon != 0) {
                        homeBean.setLon(lon);
                    }
                    if (lat != 0) {
                        homeBean.setLat(lat);
                    }
                    homeBean.setGeoName(geoName);
                    // The name-changed event is posted only when this home was in HomeBeanCache.
                    HomeChangedEventSender.postHomeNameChanged(getHomeId(HomeKitModel.this), name);
                }
            }
        });
    }

    @Override
    public void updateHome(final String name, final double lon, final double lat, final String geoName,
                           final List<String> rooms, boolean replace, final IResultCallback resultCallback) {

        // Same cache patch as the other updateHome. rooms and replace go only to the server, and
        // the cached room list is left as it was.
        homeBusiness.updateLocationWithRooms(homeId, name, lon, lat, geoName, rooms, replace, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
                // 更新本地缓存
                HomeBean homeBean = HomeBeanCache.getInstance()
                        .getHome(homeId);

                if (homeBean != null) {
                    homeBean.setName(name);
                    if (lon != 0) {
                        homeBean.setLon(lon);
                    }
                    if (lat != 0) {
                        homeBean.setLat(lat);
                    }
                    homeBean.setGeoName(geoName);
                    HomeChangedEventSender.postHomeNameChanged(getHomeId(HomeKitModel.this), name);

                }

            }
        });

    }

    private void syncHome(final IResultCallback resultCallback) {
        // Adapts the helper's RequestCallback<Boolean> to an IResultCallback, dropping the Boolean
        // value.
        homeRelationBusiness.refreshHomeDeviceListCompose(homeId, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 从缓存中获取家庭以及所属房间信息（房间按显示顺序排序），缓存中不存在时返回null
     */
    public HomeBean getCachedHome() {
        // Returns the cached bean itself, not a copy made here. Sorting its rooms in place also
        // reorders the cache's room list. Null means nothing is cached for this home.
        HomeBean home = ThingHomeRelationCacheManager.getInstance().getHomeBean(homeId);
        if (home == null) {
            return null;
        }
        sortRooms(home.getRooms());
        return home;
    }

    /**
     * 优先从缓存中获取家庭以及所属房间信息，缓存中没有时再通过homeRelationBusiness获取
     *
     * @param resultCallback 家庭数据回调
     */
    public void getCachedHomeDetail(final IThingHomeResultCallback resultCallback) {
        final HomeBean finalHomeBean = getCachedHome();
        // On a cache hit the result is posted to mHandler instead of being delivered directly, so
        // the callback runs later on the handler's looper. If mHandler is null, the code falls
        // through to the helper below even when the cache has the home.
        if (finalHomeBean != null && mHandler != null) {
            // 确保回调在主线程执行
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(finalHomeBean);
                    }
                }
            });
            return;
        }

        final IThingHomeResultCallback finalHomeResultCallback = resultCallback;

        // On a miss the helper loads the home. isLocalCache is ignored, so cached and freshly
        // loaded data both reach onSuccess.
        homeRelationBusiness.getHomeDataFromLocal(homeId, new ResultCallback<HomeBean>() {

            @Override
            public void onFinished(HomeBean data, boolean isLocalCache) {
                if (finalHomeResultCallback != null) {
                    finalHomeResultCallback.onSuccess(data);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (null != finalHomeResultCallback) {
                    finalHomeResultCallback.onError(errorCode, error);
                }
            }
        });
    }

    public void getThreadGroupDevices(long groupId, String mId, String id, IThingResultCallback<List<GroupDeviceBean>> callback) {
        // Each group method returns early after noGroupModel has reported the error. Otherwise it
        // passes this home's id to the group model; createCommonGroup passes only the builder.
        if (noGroupModel(callback)) {
            return;
        }
        groupModel.getThreadGroupDeviceList(homeId, groupId, mId, id, callback);
    }

    public void createGroup(String mpi, String name, List<String> devIds, IThingResultCallback<Long> callback) {
        if (noGroupModel(callback)) {
            return;
        }
        groupModel.createNewGroup(homeId, mpi, name, devIds, callback);
    }

    public void createCommonGroup(GroupCreateBuilder builder, IThingResultCallback<Long> callback) {
        if (noGroupModel(callback)) {
            return;
        }
        groupModel.createCommonGroup(builder, callback);
    }

    public void createZigbeeEmptyGroup(String meshId, String shortId, int groupId, String name, IThingResultCallback<CloudZigbeeGroupCreateBean> callback) {
        if (noGroupModel(callback)) {
            return;
        }
        // The group model takes meshId before homeId, an order that differs from the other group
        // calls.
        groupModel.createZigbeeEmptyGroup(meshId, homeId, shortId, groupId, name, callback);
    }

    @Override
    public void getGroupDeviceList(long groupId, String mpi, IThingResultCallback<List<GroupDeviceBean>> callback) {
        if (noGroupModel(callback)) {
            return;
        }
        groupModel.getGroupDeviceList(homeId, groupId, mpi, callback);
    }

    @Override
    public void getZigbeeGroupDeviceList(long groupId, String mpi, String meshId, IThingResultCallback<List<GroupDeviceBean>> callback) {
        if (noGroupModel(callback)) {
            return;
        }
        groupModel.getZigbeeGroupDeviceList(homeId, groupId, mpi, meshId, callback);
    }

    /**
     * True when no group plugin was registered at construction, so there is no group model; the
     * callback, when there is one, is told so.
     */
    private boolean noGroupModel(IThingResultCallback<?> callback) {
        // Returns true and reports the message "group module not exist" when the group model is
        // null. With a null callback, the caller only sees the true result.
        if (groupModel != null) {
            return false;
        }
        if (callback != null) {
            callback.onError("", "group module not exist");
        }
        return true;
    }

    @Override
    public void refreshHomeRelation(long homeId, IThingHomeRelationUpdateListener listener) {
        // Wraps the group plugin's cached group list in a ThingListDataBean and hands it to the
        // helper with the listener. The homeId parameter, not the field, selects the home.
        IThingGroupPlugin plugin = PluginManager.service(IThingGroupPlugin.class);

        List<GroupRespBean> beans = plugin.getGroupCacheInstance().getGroupRespBeanList();
        ThingListDataBean dataBean = new ThingListDataBean();
        dataBean.setGroupBeen(beans);
        homeRelationBusiness.updateHomeRelation(homeId, dataBean, listener);
    }

    /**
     * 获取家庭仪表盘数据
     */
    public void getDashBoard(int type, Map<String, Object> map, final IGetHomeWetherCallBack resultCallback) {

        // Defaults to an empty JSON object. A null map, or an exception during serialization,
        // keeps "{}", and the exception is printed. Example: a map with unit set to C becomes
        // {"unit":"C"}.
        String data = "{}";
        if (null != map) {
            try {
                data = JSON.toJSONString(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Dashboard entries go to the callback exactly as the server returns them; no cache is
        // involved.
        homeBusiness.getDashboardList(homeId, type, data, new Business.ResultListener<ArrayList<DashBoardBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DashBoardBean> dashBoardBeans, String errorMessage) {
                resultCallback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DashBoardBean> dashBoardBeans, String errorMessage) {
                resultCallback.onSuccess(dashBoardBeans);
            }
        });
    }

    /**
     * 获取天气概要
     */
    public void getWeatherSketch(double latitude, double longitude, final IIGetHomeWetherSketchCallBack resultCallback) {
        // Uses only the given coordinates, not the home's cached location or homeId.
        homeBusiness.getWeather(latitude, longitude, new Business.ResultListener<WeatherBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, WeatherBean weatherBean, String errorMessage) {
                resultCallback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, WeatherBean weatherBean, String errorMessage) {
                resultCallback.onSuccess(weatherBean);
            }
        });
    }

    /**
     * Static accessor used by the anonymous listeners in updateHome, which pass the outer instance
     * as HomeKitModel.this.
     */
    public static long getHomeId(HomeKitModel homeKitModel) {
        return homeKitModel.homeId;
    }

    public void createThreadGroup(String mpi, String dispalyName, List<String> nodeIds, String identifier,
                                  IThingResultCallback<GroupRespBean> callback) {
        if (noGroupModel(callback)) {
            return;
        }
        // The group model takes the display name before mpi, the reverse of this method's own
        // parameter order.
        groupModel.createThreadGroup(homeId, dispalyName, mpi, nodeIds, identifier, callback);
    }

    /**
     * Each reply entry updates one cached bean. A group entry updates the cached group bean, and a
     * device entry updates the cached device bean found by its string id. Entries of other types,
     * entries missing from their cache, and entries whose plugin is absent are skipped. The group
     * branch is tested first.
     */
    public void applySortOrder(List<DeviceSortResponseBean> beans) {
        IThingHomePlugin plugin = PluginManager.service(IThingHomePlugin.class);
        IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);
        for (DeviceSortResponseBean bean : beans) {
            if (null != groupPlugin && bean.getBizType() == BizParentTypeEnum.GROUP.getType()) {
                // The group bizId is parsed with Long.valueOf, which throws NumberFormatException
                // for a non-numeric id and ends the loop for the remaining entries.
                GroupRespBean groupRespBean = groupPlugin.getGroupCacheInstance().getGroupRespBean(Long.valueOf(bean.getBizId()));
                if (null != groupRespBean) {
                    groupRespBean.setHomeDisplayOrder(bean.getHomeDisplayOrder());
                }
            } else if (null != plugin && bean.getBizType() == BizParentTypeEnum.DEVICE.getType()) {
                DeviceRespBean deviceRespBean = plugin.getDataInstance().getDevRespBean(bean.getBizId());
                if (null != deviceRespBean) {
                    deviceRespBean.setHomeDisplayOrder(bean.getHomeDisplayOrder());
                }
            }

        }
    }
}
