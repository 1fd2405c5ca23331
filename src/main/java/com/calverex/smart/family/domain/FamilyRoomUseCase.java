/*
 * Room operations for a home: adding, removing, renaming and reordering rooms, moving devices and
 * groups into a room, and listing rooms and devices. Home-level calls go through IThingHome
 * instances that are created once per home and cached in thingHomeMap. Room-level calls go through
 * room instances from the home plugin. Two room lists come from network requests made through a
 * shared Business object. Every result is passed on to an IFamilyDataCallback as BizResponseData,
 * and a null callback is skipped. Room and device listings read the plugin's cached home data
 * first and fetch the home detail only when no rooms are cached. onDestroy releases the cached
 * homes and the Business object.
 */
package com.calverex.smart.family.domain;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyRoomUseCase implements IFamilyRoomUseCase {

    private IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    private final AbsFamilyService mFamilyService;
    /**
     * Filled lazily by getThingHome and emptied by destroyHomes; each entry is reused until then.
     */
    private Map<Long, IThingHome> thingHomeMap;
    /**
     * Carries out the default and recommended room list requests; it is released in onDestroy.
     */
    private Business business;

    public FamilyRoomUseCase() {
        mFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        this.thingHomeMap = new HashMap<>();
        this.business = new Business();
    }

    @Override
    public void addRoom(long homeId, String name, IFamilyDataCallback<BizResponseData<TRoomBean>> callback) {
        getThingHome(homeId).addRoom(name, new IThingRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean roomBean) {
                // Only the name and room id are copied from the SDK room; the device list and
                // background stay unset.
                TRoomBean tRoomBean = new TRoomBean();
                tRoomBean.setName(roomBean.getName());
                tRoomBean.setRoomId(roomBean.getRoomId());
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(tRoomBean));
                }

            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    private IThingHome getThingHome(long homeId) {
        // Without the family service nothing is created, so a home that is not yet cached yields
        // null.
        if (!thingHomeMap.containsKey(homeId) && mFamilyService != null) {
            thingHomeMap.put(homeId, mFamilyService.getHomeProxy().getThingHome(homeId));
        }
        return thingHomeMap.get(homeId);
    }

    @Override
    public void removeRoom(long homeId, long roomId, IFamilyDataCallback<BizResponseData> callback) {
        getThingHome(homeId).removeRoom(roomId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
            }
        });
    }

    @Override
    public void updateRoom(long roomId, String roomName, IFamilyDataCallback<BizResponseData> callback) {
        // Renaming needs no home id, because it acts on a room instance built from the room id
        // alone.
        homePlugin.newRoomInstance(roomId).updateRoom(roomName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
            }
        });
    }

    @Override
    public void sortRoom(long homeId, List<Long> sortedIds, IFamilyDataCallback<BizResponseData> callback) {
        getThingHome(homeId).sortRoom(sortedIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
            }
        });
    }

    @Override
    public void moveRoomDevGroupList(long roomId, List<DeviceInRoomBean> ids, IFamilyDataCallback<BizResponseData> callback) {
        // Only the id and the type of each entry are passed to the SDK; ids must not be null
        // because it is iterated directly.
        List<DeviceAndGroupInRoomBean> deviceAndGroupInRoomBeans = new ArrayList<>();
        for (DeviceInRoomBean deviceInRoomBean : ids) {
            DeviceAndGroupInRoomBean deviceAndGroupInRoomBean = new DeviceAndGroupInRoomBean();
            deviceAndGroupInRoomBean.setId(deviceInRoomBean.getId());
            deviceAndGroupInRoomBean.setType(deviceInRoomBean.getType());
            deviceAndGroupInRoomBeans.add(deviceAndGroupInRoomBean);
        }
        homePlugin.newRoomInstance(roomId).moveDevGroupListFromRoom(deviceAndGroupInRoomBeans, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
            }
        });
    }

    @Override
    public void getRoomList(int type, final IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>> callback) {
        // Type 1 requests the default room list and type 2 the recommended list; any other value
        // does nothing, and the callback is never called.
        switch (type) {
            case 1:
                getDefaultRoomList(callback);
                break;
            case 2:
                getRecommendRoomList(callback);
                break;
            default:
                break;
        }
    }

    private void getDefaultRoomList(final IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>> callback) {
        // A session-bound request for the default room list at API version 1.0.
        ApiParams apiParams = new ApiParams("thing.m.room.default.list",
                "1.0");
        apiParams.setSessionRequire(true);
        business.asyncArrayList(apiParams, RoomCheckBean.class, new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomCheckBean> roomCheckBeans, String errorMessage) {
                if (callback != null) {
                    // The error code and message are taken from the BusinessResponse, not from the
                    // errorMessage argument.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomCheckBean> roomCheckBeans, String errorMessage) {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(roomCheckBeans));
                }
            }
        });
    }

    private void getRecommendRoomList(final IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>> callback) {
        // The same request and callback handling as getDefaultRoomList, against the recommended
        // room list API.
        ApiParams apiParams = new ApiParams("thing.m.room.recommend.list",
                "1.0");
        apiParams.setSessionRequire(true);
        business.asyncArrayList(apiParams, RoomCheckBean.class, new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomCheckBean> roomCheckBeans, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomCheckBean> roomCheckBeans, String errorMessage) {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(roomCheckBeans));
                }
            }
        });
    }

    @Override
    public void getRoomList(long homeId, final IFamilyDataCallback<BizResponseData<List<TRoomBean>>> callback) {
        List<RoomBean> roomBeans = homePlugin.getDataInstance().getHomeRoomList(homeId);
        // With no cached rooms, the full home detail is fetched and its rooms are converted when
        // it arrives; otherwise the cached rooms are converted and delivered before this method
        // returns.
        if (roomBeans == null || roomBeans.isEmpty()) {
            homePlugin.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    if (null != callback) {
                        callback.onSuccess(BizResponseData.success(transferTRoomBean(bean.getRooms())));
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    if (callback != null) {
                        callback.onError(s, s1);
                    }
                }
            });
        } else {
            callback.onSuccess(BizResponseData.success(transferTRoomBean(roomBeans)));
        }
    }

    /**
     * Converts SDK rooms into TRoomBeans whose ids list holds each room's filtered groups and
     * devices. A null or empty input gives an empty list.
     */
    private List<TRoomBean> transferTRoomBean(List<RoomBean> roomBeans) {
        List<TRoomBean> tRoomBeans = new ArrayList<>();
        if (roomBeans != null && !roomBeans.isEmpty()) {
            for (RoomBean roomBean : roomBeans) {
                TRoomBean tRoomBean = new TRoomBean();
                // The background is copied only when present, so a TRoomBean keeps its default
                // value otherwise.
                if (roomBean.getBackground() != null) {
                    tRoomBean.setBackground(roomBean.getBackground());
                }
                List<GroupBean> groupBeans = DeviceFilterUtil.groupFilter(roomBean.getGroupList());
                List<DeviceBean> deviceBeans = DeviceFilterUtil.deviceFilter(roomBean.getDeviceList());

                // Groups are added before devices and then sorted by display order.
                // Collections.sort is stable, so on equal orders the groups stay ahead of the
                // devices.
                List<DeviceInRoomBean> devInRoomB = new ArrayList<>();
                if (groupBeans != null && !groupBeans.isEmpty()) {
                    for (GroupBean groupBean : groupBeans) {
                        DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                        deviceInRoomBean.setId(String.valueOf(groupBean.getId()));
                        deviceInRoomBean.setName(groupBean.getName());
                        deviceInRoomBean.setRoomName(roomBean.getName());
                        deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                        deviceInRoomBean.setIconUrl(groupBean.getIconUrl());
                        deviceInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
                        devInRoomB.add(deviceInRoomBean);
                    }
                }
                if (deviceBeans != null && !deviceBeans.isEmpty()) {
                    for (DeviceBean deviceBean : deviceBeans) {
                        DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                        deviceInRoomBean.setId(deviceBean.getDevId());
                        deviceInRoomBean.setName(deviceBean.getName());
                        deviceInRoomBean.setRoomName(roomBean.getName());
                        deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                        deviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
                        deviceInRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
                        devInRoomB.add(deviceInRoomBean);
                    }
                }
                //排序
                Collections.sort(devInRoomB, new Comparator<DeviceInRoomBean>() {
                    @Override
                    public int compare(DeviceInRoomBean a, DeviceInRoomBean b) {
                        // Ascending display order. Example: a group with order 2 and a device with
                        // order 1 end up with the device first.
                        return a.getDisplayOrder() - b.getDisplayOrder();
                    }
                });
                tRoomBean.setIds(devInRoomB);
                tRoomBean.setName(roomBean.getName());
                tRoomBean.setRoomId(roomBean.getRoomId());
                tRoomBeans.add(tRoomBean);
            }
        }
        return tRoomBeans;
    }

    @Override
    public void getAllDeviceList(long homeId, final IFamilyDataCallback<BizResponseData<List<DeviceInRoomBean>>> callback) {
        List<RoomBean> roomBeans = homePlugin.getDataInstance().getHomeRoomList(homeId);

        // The same cached-or-fetched choice as getRoomList. homeId 0 is passed with a fetched
        // HomeBean because allRoomDeviceList reads only the bean in that case.
        if (roomBeans == null || roomBeans.isEmpty()) {
            homePlugin.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    if (null != callback) {
                        callback.onSuccess(BizResponseData.success(allRoomDeviceList(0, homeBean)));
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    if (callback != null) {
                        callback.onError(s, s1);
                    }
                }
            });
        } else {
            callback.onSuccess(BizResponseData.success(allRoomDeviceList(homeId, null)));
        }
    }

    /**
     * Builds two lists. The first holds the entries found inside rooms, carrying the room name and
     * display order. The second holds the home's own group and device lists, without those fields.
     * The two are then merged so that devices outside any room also appear.
     */
    private List<DeviceInRoomBean> allRoomDeviceList(long homeId, HomeBean homeBean) {
        IThingHomeDataManager dataManager = homePlugin.getDataInstance();
        List<RoomBean> roomBeans;
        // A supplied HomeBean takes priority; otherwise the plugin's cached data for homeId is
        // used.
        if (homeBean != null) {
            roomBeans = homeBean.getRooms();
        } else {
            roomBeans = dataManager.getHomeRoomList(homeId);
        }

        List<DeviceInRoomBean> deviceInRoomBeanList = new ArrayList<>();
        if (roomBeans == null || roomBeans.isEmpty()) {
            return deviceInRoomBeanList;
        }

        // Each room's groups and devices pass through the configured filters before they are
        // converted, so filtered-out items never appear.
        for (RoomBean roomBean : roomBeans) {
            List<GroupBean> groupBeans = DeviceFilterUtil.groupFilter(roomBean.getGroupList());
            List<DeviceBean> deviceBeans = DeviceFilterUtil.deviceFilter(roomBean.getDeviceList());
            if (groupBeans != null && !groupBeans.isEmpty()) {
                for (GroupBean groupBean : groupBeans) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    deviceInRoomBean.setId(String.valueOf(groupBean.getId()));
                    deviceInRoomBean.setName(groupBean.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceInRoomBean.setIconUrl(groupBean.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
                    deviceInRoomBeanList.add(deviceInRoomBean);
                }
            }
            if (deviceBeans != null && !deviceBeans.isEmpty()) {
                for (DeviceBean deviceBean : deviceBeans) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    deviceInRoomBean.setId(deviceBean.getDevId());
                    deviceInRoomBean.setName(deviceBean.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
                    deviceInRoomBeanList.add(deviceInRoomBean);
                }
            }
        }

        // The home-level lists come from the same source as the rooms: the fetched bean or the
        // cached data.
        List<DeviceBean> deviceBeans;
        List<GroupBean> groupBeans;
        if (homeBean != null) {
            deviceBeans = homeBean.getDeviceList();
            groupBeans = homeBean.getGroupList();
        } else {
            deviceBeans = dataManager.getHomeDeviceList(homeId);
            groupBeans = dataManager.getHomeGroupList(homeId);
        }

        groupBeans = DeviceFilterUtil.groupFilter(groupBeans);
        deviceBeans = DeviceFilterUtil.deviceFilter(deviceBeans);

        List<DeviceInRoomBean> deviceInRooms = new ArrayList<>();
        for (GroupBean groupBean : groupBeans) {
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId(groupBean.getId() + "");
            deviceInRoomBean.setName(groupBean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
            deviceInRoomBean.setIconUrl(groupBean.getIconUrl());
            deviceInRooms.add(deviceInRoomBean);
        }
        for (DeviceBean deviceBean : deviceBeans) {
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId(deviceBean.getDevId());
            deviceInRoomBean.setName(deviceBean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
            deviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
            deviceInRooms.add(deviceInRoomBean);

        }
        // When the counts differ, entries equal to room entries are removed from the home list and
        // the room entries are appended, so any remaining home-level entries come first. Example:
        // 3 home devices and 2 in rooms leave 1 home-level entry followed by the 2 room entries,
        // provided DeviceInRoomBean equality matches them. Which entries are dropped depends on
        // how DeviceInRoomBean defines equals.
        if (deviceInRooms.size() != deviceInRoomBeanList.size()) {
            deviceInRooms.removeAll(deviceInRoomBeanList);
            deviceInRooms.addAll(deviceInRoomBeanList);
        } else {
            // With equal counts, the room-based list alone is returned, because its entries carry
            // room names and display orders.
            deviceInRooms = deviceInRoomBeanList;
        }
        return deviceInRooms;
    }


    /**
     * Calls onDestroy on each cached home and then clears the map, so a later getThingHome creates
     * a fresh instance.
     */
    private void destroyHomes() {
        for (Long homeId : this.thingHomeMap.keySet()) {
            this.thingHomeMap.get(homeId).onDestroy();
        }
        this.thingHomeMap.clear();
    }

    @Override
    public void onDestroy() {
        destroyHomes();
        if (this.business != null) {
            this.business.onDestroy();
        }
    }
}
