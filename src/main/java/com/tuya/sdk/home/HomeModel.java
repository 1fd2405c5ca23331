/*
 * Per-home model that sends home, room, device and device-sort requests to the server for one home
 * id, which is fixed when the model is built. On success, most operations update local caches such
 * as the relation cache, the room cache, the home bean cache and the current-home holder, then
 * tell the callback. On failure they pass on the server's error code and message. Home detail,
 * cached loads, sync and relation listeners go through a HomeCacheModel. Group work is delegated
 * to a group model from a plugin, if one exists. onDestroy releases every API object, the cache
 * model and the group model.
 */
package com.tuya.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.DeviceSortResponseBean;
import com.calverex.sdk.home.bean.RoomResponseBean;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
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
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeModel extends BaseModel implements HomeRoomManager {

    public static final String TAG = "HomeKitModel";

    /**
     * Every request and cache lookup made by this model is scoped to this id.
     */
    private final long homeId;
    /**
     * Holds cached home data; getHomeDetail, loadCachedHome, syncHome and registerHomeListener all
     * go through it.
     */
    private HomeCacheModel homeCacheModel;
    private IThingGroupModel groupModel;


    /**
     * Each of these request helpers is released in onDestroy.
     */
    private HomeApi homeApi;
    private RoomApi roomApi;
    private DeviceApi deviceApi;
    private DeviceSortApi deviceSortApi;


    public HomeModel(long homeId) {
        super(ThingBaseSdk.getApplication());
        this.homeId = homeId;
        homeApi = new HomeApi();
        roomApi = new RoomApi();
        deviceApi = new DeviceApi();
        deviceSortApi = new DeviceSortApi();
        homeCacheModel = new HomeCacheModel(ThingBaseSdk.getApplication());
        // The group plugin can be missing, and then groupModel stays null. The group methods
        // below then report an error to their callback (noGroupModel).
        IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);
        if (null != groupPlugin) {
            groupModel = groupPlugin.newGroupModelInstance();
        }

    }
    @Override
    public void addRoom(String name, IThingRoomResultCallback callback) {
        RoomBean bean = new RoomBean();
        bean.setName(name);
        // The room id and display order come from the server response; they are set on the local
        // bean before it is added to the relation cache, so the cached room already has its server
        // id.
        roomApi.addRoom(bean, homeId, new Business.ResultListener<RoomResponseBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RoomResponseBean result, String s) {
                if (null != callback)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RoomResponseBean result, String s) {
                if (null != callback) {
                    bean.setRoomId(result.getId());
                    bean.setDisplayOrder(result.getDisplayOrder());
                    ThingHomeRelationCacheManager.getInstance().addRoomToHome(homeId,bean);
                    callback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void bindNewConfigDevs(List<String> devIds, IResultCallback callback) {
        //设备入驻
        homeApi.bindDevices(homeId, devIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                // After a successful bind, the home data is synced, and the callback's result
                // comes from that sync rather than from the bind itself.
                if (null != callback)
                    syncHome(callback);
            }
        });

    }

    @Override
    public void dismissHome(final IResultCallback callback) {
        homeApi.dismissHome(homeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                // The home is dropped from the current-home holder only after the server confirms
                // the dismissal.
                CurrentHomeHolder.removeHome(homeId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void getHomeDetail(final IThingHomeResultCallback callback) {
        // Registers the event bus before loading; onDestroy unregisters it for this home id.
        HomeEventBus.getInstance().register();
        // Adapts the cache model's two-method callback to the caller's IThingHomeResultCallback,
        // passing the result or the error through unchanged.
        homeCacheModel.getHomeDetail(homeId, new HomeDetailCallback<HomeBean>() {

            @Override
            public void onSuccess(HomeBean result) {
                if (null != callback)
                    callback.onSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (null != callback)
                    callback.onError(errorCode, errorMsg);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Unregisters events for this home, then releases each API, the cache model and, if
        // present, the group model.
        HomeEventBus.getInstance().unregister(homeId);
        homeApi.onDestroy();
        roomApi.onDestroy();
        deviceApi.onDestroy();
        deviceSortApi.onDestroy();
        homeCacheModel.onDestroy();
        if (groupModel != null) {
            groupModel.onDestroy();
        }
    }


    /**
     * 通过Dev获取房间
     */
    @Override
    public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devBeans) {
        List<RoomBean> sellBeans = new CopyOnWriteArrayList<>();
        // Devices with no room in the relation cache are skipped, so an empty input list or a list
        // of unassigned devices gives an empty result.
        for (DeviceBean dev : devBeans) {
            RoomBean roomBean = ThingHomeRelationCacheManager.getInstance().getRoomBeanBydevice(homeId, dev.getDevId());
            if (roomBean != null) {
                sellBeans.add(roomBean);
            }
        }
        // Duplicates are removed through a HashSet, which uses RoomBean's equals and hashCode and
        // loses the original order. For example, devices A and B in room 1 and device C in room 2
        // give two rooms, in no fixed order.
        Set<RoomBean> set = new HashSet(sellBeans);
        sellBeans.clear();
        sellBeans.addAll(set);
        return sellBeans;
    }

    /**
     * 通过Group获取房间
     */
    @Override
    public List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groupBeans) {
        List<RoomBean> sellBeans = new CopyOnWriteArrayList<>();
        // Works the same way as the device lookup, using group ids: groups without a room are
        // skipped and the rooms are deduplicated through a set.
        for (GroupBean group : groupBeans) {
            RoomBean roomBean = ThingHomeRelationCacheManager.getInstance().getRoomBeanByGroup(homeId, group.getId());
            if (roomBean != null) {
                sellBeans.add(roomBean);
            }
        }
        Set<RoomBean> set = new HashSet(sellBeans);
        sellBeans.clear();
        sellBeans.addAll(set);
        return sellBeans;
    }

    @Override
    public void queryRoomList(IThingGetRoomListCallback roomListCallback) {
        roomApi.queryRoomList(homeId, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomResponseBean> result, String s) {
                if (null != roomListCallback) {
                    roomListCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomResponseBean> result, String s) {
                if (null != roomListCallback) {
                    // The server rooms are converted and returned without updating any local
                    // cache.
                    roomListCallback.onSuccess(HomeBeanConverter.toRoomBeans(result));
                }
            }
        });
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        roomApi.removeRoom(roomId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                // The room leaves the relation cache only after the server removal succeeds.
                ThingHomeRelationCacheManager.getInstance().removeRoom(roomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortDevInHome(String displayOrderInfoList, List<DeviceAndGroupInHomeBean> displayOrderInfo, IResultCallback callback) {
        deviceSortApi.sortDevices(displayOrderInfoList, displayOrderInfo, new Business.ResultListener<ArrayList<DeviceSortResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceSortResponseBean> result, String s) {
                if (null != callback)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceSortResponseBean> result, String s) {
                // The server returns the new display orders, and these are written into the cached
                // group and device beans before the caller is told of success.
                applyDisplayOrder(result);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortHome(List<Long> homeIdList, IResultCallback callback) {
        homeApi.sortHomes(homeIdList, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                if (callback != null) callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                // Home order changes only on the server; no local cache is touched here.
                if (callback != null) callback.onSuccess();
            }
        });
    }

    @Override
    public void sortRoom(List<Long> roomIdList, IResultCallback callback) {
        roomApi.sortRooms(roomIdList, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomResponseBean> result, String s) {
                if (null != callback)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomResponseBean> result, String s) {
                // The returned rooms are pushed into the room cache before the callback runs.
                RoomCacheManager.getInstance().updateRooms(result);
                if (null != callback) {
                    callback.onSuccess();
                }

            }
        });
    }

    @Override
    public void updateHome(final String name, final double longitude, final double latitude, final String geoName, final IResultCallback callback) {
        homeApi.updateHome(homeId, name, longitude, latitude, geoName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                if (callback != null) callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                HomeBean homeDetailBean = HomeBeanCache.getInstance().getHomeBean(homeId);
                // If the home is not in the bean cache, the cache update is skipped but the
                // callback is still called, since the server update succeeded.
                if (homeDetailBean == null) {
                    if (callback != null) callback.onSuccess();
                    CurrentHomeHolder.updateHomeName(homeId, name);
                    return;
                }
                homeDetailBean.setName(name);
                // A coordinate of 0 is treated as not set and leaves the cached value alone. For
                // example, longitude 0 and latitude 31.2 update only the latitude. The name and
                // geoName are always written, even when null.
                if (longitude != 0)
                    homeDetailBean.setLon(longitude);
                if (latitude != 0)
                    homeDetailBean.setLat(latitude);
                homeDetailBean.setGeoName(geoName);
                // The caller is told of success before the current-home holder gets the new name.
                if (callback != null) callback.onSuccess();
                CurrentHomeHolder.updateHomeName(homeId, name);
            }
        });

    }

    @Override
    public void updateHome(String name, double longitude, double latitude, String geoName, List<String> rooms, boolean newRoomToTop, IResultCallback callback) {
        // Also sends the room names and the newRoomToTop flag to the server, but the local update
        // below changes only the name, the coordinates and geoName, not the cached rooms.
        homeApi.updateHomeWithRooms(homeId, name, longitude, latitude, geoName, rooms, newRoomToTop, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                if (callback != null) callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                HomeBean homeDetailBean = HomeBeanCache.getInstance().getHomeBean(homeId);
                // Same cache update as the other updateHome: an uncached home skips the cache
                // update but still reports success, and zero coordinates are skipped.
                if (homeDetailBean == null) {
                    if (callback != null) callback.onSuccess();
                    CurrentHomeHolder.updateHomeName(homeId, name);
                    return;
                }
                homeDetailBean.setName(name);
                if (longitude != 0)
                    homeDetailBean.setLon(longitude);
                if (latitude != 0)
                    homeDetailBean.setLat(latitude);
                homeDetailBean.setGeoName(geoName);
                if (callback != null) callback.onSuccess();
                CurrentHomeHolder.updateHomeName(homeId, name);
            }
        });
    }


    /**
     * Returns the relation-cache bean for this home, or null when it is not cached, with the
     * bean's own room list sorted in place by display order.
     */
    public HomeBean getHome() {
        HomeBean bean = ThingHomeRelationCacheManager.getInstance().getHomeBean(homeId);
        if(bean==null)
            return null;
        sortRooms(bean.getRooms());
        return bean;
    }

    public void loadCachedHome(final IThingHomeResultCallback callback) {
        homeCacheModel.getHomeFromCache(homeId, new CacheResultCallback<HomeBean>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(HomeBean result, boolean isExpired) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * 创建homekit分组
     */
    public void createGroup(String deviceProductId, String name, List<String> devIds, IThingResultCallback<Long> callback) {
        // Every group method first checks for a group model; without one, the callback gets an
        // error and nothing else happens.
        if (noGroupModel(callback)) {
            return;
        }
        groupModel.createNewGroup(homeId, deviceProductId, name, devIds, callback);
    }

    public void createGroupWithBuilder(GroupCreateBuilder builder, IThingResultCallback<Long> callback) {
        if (noGroupModel(callback)) {
            return;
        }
        // The builder carries all creation parameters; this model's homeId is not added here.
        groupModel.createCommonGroup(builder, callback);

    }

    public void createZigbeeGroup(String deviceProductId, String name, int categoryCode, String className, IThingResultCallback<CloudZigbeeGroupCreateBean> callback) {
        if (noGroupModel(callback)) {
            return;
        }
        // Creates an empty group, with no device ids; the result is the cloud creation bean rather
        // than a group id.
        groupModel.createZigbeeEmptyGroup(deviceProductId, homeId, name, categoryCode, className, callback);

    }

    /**
     * 获取分组设备列表
     */
    @Override
    public void queryGroupDevices(long groupId, String deviceProductId, IThingResultCallback<List<GroupDeviceBean>> callback) {
        if (noGroupModel(callback)) {
            return;
        }
        // Lists the group's devices in this home for the given product.
        groupModel.getGroupDeviceList(homeId, groupId, deviceProductId, callback);
    }


    /**
     * 获取分组设备列表
     */
    @Override
    public void queryGroupDevicesByType(long groupId, String deviceProductId, String categoryCode, IThingResultCallback<List<GroupDeviceBean>> callback) {
        if (noGroupModel(callback)) {
            return;
        }
        // Works like queryGroupDevices, with an extra filter on categoryCode.
        groupModel.getZigbeeGroupDeviceList(homeId, groupId, deviceProductId, categoryCode, callback);
    }

    /**
     * True when the group plugin was unavailable at construction, so there is no group model; the
     * callback, when there is one, is told so.
     */
    private boolean noGroupModel(IThingResultCallback<?> callback) {
        if (groupModel != null) {
            return false;
        }
        if (callback != null) {
            // The error code is an empty string; only the message tells the caller what went
            // wrong.
            callback.onError("", "group module not exist");
        }
        return true;
    }

    /**
     * 注册监听
     */
    @Override
    public void registerHomeListener(long timeStamp, IThingHomeRelationUpdateListener listener) {
        // Takes the group list from the group plugin's cache, wraps it in a list-data bean, and
        // passes it to the cache model with the caller's timestamp and listener.
        IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);
        List<GroupRespBean> list = groupPlugin.getGroupCacheInstance().getGroupRespBeanList();
        ThingListDataBean listDataBeen = new ThingListDataBean();
        listDataBeen.setGroupBeen(list);
        homeCacheModel.registerRelationListener(timeStamp, listDataBeen, listener);
    }

    private void syncHome(final IResultCallback callback) {
        // Adapts the cache model's Boolean callback to IResultCallback; the Boolean value itself
        // is ignored.
        homeCacheModel.syncHomeData(homeId, new HomeDetailCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Synchronized on this model, so two getHome calls on the same instance do not reorder the
     * list at the same time.
     */
    private synchronized void sortRooms(List<RoomBean> rooms) {
        // The rooms are sorted in a copy, and the original list is then cleared and refilled, so
        // the list held by the cached home bean is the one that ends up reordered.
        List<RoomBean> roomBeans = new ArrayList<>(rooms);
        Collections.sort(roomBeans, new Comparator<RoomBean>() {
            @Override
            public int compare(RoomBean lhs, RoomBean rhs) {
                // Sorts in ascending display order, for example 3, 1, 2 becomes 1, 2, 3.
                // Collections.sort is stable, so rooms with equal orders keep their relative
                // positions.
                return lhs.getDisplayOrder() - rhs.getDisplayOrder();
            }
        });
        rooms.clear();
        rooms.addAll(roomBeans);
    }

    public void applyDisplayOrder(List<DeviceSortResponseBean> result) {
        IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
        IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);
        for (DeviceSortResponseBean res : result) {
            // Group entries are looked up in the group cache and device entries in the home data
            // cache. An entry is skipped when its plugin is missing, when its bean is not cached,
            // or when its type is neither group nor device.
            if (groupPlugin != null && res.getBizType() == BizParentTypeEnum.GROUP.getType()) {
                GroupRespBean groupRespBean = groupPlugin.getGroupCacheInstance().getGroupRespBean(Long.valueOf(res.getBizId()));
                if (groupRespBean != null) {
                    groupRespBean.setHomeDisplayOrder(res.getHomeDisplayOrder());
                }
            } else if (homePlugin != null && res.getBizType() == BizParentTypeEnum.DEVICE.getType()) {

                DeviceRespBean deviceRespBean = homePlugin.getDataInstance().getDevRespBean(res.getBizId());
                if (deviceRespBean != null) {
                    deviceRespBean.setHomeDisplayOrder(res.getHomeDisplayOrder());
                }
            }
        }
    }

    public void getDashboard(int map, Map<String, Object> value, IGetHomeWetherCallBack callback) {
        // The value map is sent as JSON; when the map is null or serialization throws, the empty
        // object "{}" is sent instead.
        String values = "{}";
        if (value != null) {
            try {
                values = JSON.toJSONString(value);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        homeApi.getDashboard(homeId, map, values, new Business.ResultListener<ArrayList<DashBoardBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DashBoardBean> result, String s) {
                // The error code and message are passed straight to the caller's failure callback.
                callback.onFailure(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DashBoardBean> result, String s) {
                callback.onSuccess(result);
            }
        });

    }

    public void getWeather(double lat, double lon, IIGetHomeWetherSketchCallBack callBack) {
        // The weather sketch is looked up by latitude and longitude alone and does not depend on
        // this home's id.
        homeApi.getWeatherSketch(lat, lon, new Business.ResultListener<WeatherBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, WeatherBean result, String s) {
                callBack.onFailure(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, WeatherBean result, String s) {
                callBack.onSuccess(result);
            }
        });

    }


}
