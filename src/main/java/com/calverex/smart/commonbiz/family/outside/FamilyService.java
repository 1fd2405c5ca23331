/*
 * Implements the family service on top of the home SDK and hands the choice of current home to the
 * biz-bundle family service found through MicroContext. getCurrentHomeBean fetches the home for
 * that id and passes it through filterHomeModel, which empties its rooms when FamilyConfigUtil
 * reports no home-management support; the current-home room lookups read that filtered bean.
 * Dismissing or leaving a home first gets a device list, either from the home instance or by
 * fetching home detail. Only after the SDK reports success does it unsubscribe one topic per
 * device id and tell the caller. Member, invitation and invite-code calls pass SDK results on to
 * the caller's callback.
 */
package com.calverex.smart.commonbiz.family.outside;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.CacheUpdatedOnNetChangedObserver;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.commonbiz.api.family.IHomeProxy;
import com.calverex.smart.commonbiz.api.family.IRoomFilterManager;
import com.calverex.smart.commonbiz.api.family.OnAsyncFamilyDetailObserver;
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.calverex.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FamilyService extends AbsFamilyService {
    private static final String TAG = "FamilyService";

    /**
     * Forwards to the biz-bundle family service when one is registered; otherwise it does nothing.
     */
    @Override
    public void shiftCurrentFamily(long homeId, String name) {
        AbsBizBundleFamilyService familyService = (AbsBizBundleFamilyService) MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (familyService != null) {
            familyService.shiftCurrentFamily(homeId, name);
        }
    }

    @Override
    public void getHomePatch() {
    }

    /**
     * Reads the id from the biz-bundle family service and returns 0 when that service is not
     * found.
     */
    @Override
    public long getCurrentHomeId() {
        AbsBizBundleFamilyService familyService = (AbsBizBundleFamilyService) MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (familyService != null) {
            return familyService.getCurrentHomeId();
        }
        return 0;
    }

    /**
     * The result may be null. Only -1 skips the SDK lookup, so an id of 0 from a missing
     * biz-bundle service is still passed to getHomeBean.
     */
    @Override
    public HomeBean getCurrentHomeBean() {
        long homeId = getCurrentHomeId();
        HomeBean homeBean = null;
        if (homeId != -1L) {
            homeBean = ThingHomeSdk.getDataInstance().getHomeBean(homeId);
        }
        // filterHomeModel accepts null, so no separate check is needed here; on a non-null bean it
        // may clear the room list in place.
        filterHomeModel(homeBean);

        return homeBean;
    }

    @Override
    public List<HomeBean> getCurrentHomeBeanList() {
        return null;
    }

    @Override
    public int getCurrentFamilyRole() {
        return 0;
    }

    @Override
    public void getHomeDetail(IThingHomeResultCallback callback, boolean isAsync) {

    }

    /**
     * Clears the list object returned by getRooms rather than replacing it, so callers then see an
     * empty, non-null room list. Only rooms are touched; the device list is left as it was. A null
     * bean, or a null or empty room list, is left unchanged.
     */
    private void filterHomeModel(HomeBean homeBean) {
        if (homeBean == null) {
            return;
        }
        if (!FamilyConfigUtil.isSupportHomeManager()) {
            if (homeBean.getRooms() != null
                    && homeBean.getRooms().size() > 0) {
                homeBean.getRooms().clear();
            }
        }
    }

    /**
     * Reports success at once without making any request; a null callback is ignored.
     */
    @Override
    public void requestHomeExtraInfo(IResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public String getCurrentHomeName() {
        return null;
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter onCurrentFamilyGetter) {

    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter onCurrentFamilyGetter, boolean isCache) {
        
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter onCurrentFamilyGetter) {
        

    }

    @Override
    public List<RoomBean> getHomeRoomList(HomeBean homeBean) {
        return null;
    }

    /**
     * Returns null when there is no current home or its room list is null. A room list emptied by
     * filterHomeModel also gives null, because the search finds nothing.
     */
    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        HomeBean homeBean = getCurrentHomeBean();
        if (homeBean != null && homeBean.getRooms() != null) {
            return getDeviceInRoomBean(devId, homeBean);
        }
        return null;
    }

    /**
     * Same guards as the device lookup, but matches by group id.
     */
    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        HomeBean homeBean = getCurrentHomeBean();
        if (homeBean != null && homeBean.getRooms() != null) {
            return getGroupInRoomBean(groupId, homeBean);
        }
        return null;
    }

    /**
     * Always returns a new ArrayList, so changes to it do not alter the home's own room list. It
     * is empty when there is no current home, the rooms are null, or filterHomeModel cleared them.
     */
    @Override
    public List<RoomBean> getCurrentHomeRoomList() {
        List<RoomBean> roomBeans = new ArrayList<>();
        HomeBean homeBean = getCurrentHomeBean();
        if (homeBean != null && homeBean.getRooms() != null) {
            roomBeans.addAll(homeBean.getRooms());
        }
        return roomBeans;
    }

    @Override
    public void setRoomFilterManager(IRoomFilterManager manager) {

    }

    @Override
    public void onLogin() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The device list is needed because, once the dismissal succeeds, the topics for those devices
     * are unsubscribed. A non-null bean from the home instance lets the dismissal start at once;
     * otherwise the home detail is fetched first.
     */
    @Override
    public void dismissHome(long homeId, IResultCallback resultCallback) {
        HomeBean homeBean = ThingHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            dismissHome(homeId, homeBean.getDeviceList(), resultCallback);
        } else {
    ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    // Filtering changes only the rooms, so the device list passed on is the one
                    // the fetch returned.
                    filterHomeModel(bean);
                    dismissHome(homeId, bean.getDeviceList(), resultCallback);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // When the fetch fails, its error is forwarded unchanged and no dismissal is
                    // attempted.
                    if (resultCallback != null) {
                        resultCallback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Asks the SDK to dismiss the home. On error nothing is unsubscribed and the codes are
     * forwarded; on success the device topics are unsubscribed before the caller is told.
     */
    private void dismissHome(long homeId, List<DeviceBean> deviceBeans, IResultCallback resultCallback) {
    ThingHomeSdk.newHomeInstance(homeId).dismissHome(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                // Topic names are the device ids in list order; for example, devices d1 and d2
                // give [d1, d2].
                List<String> topicList = new ArrayList<>(deviceBeans.size());
                int size = deviceBeans.size();
                for (int i = 0; i < size; i++) {
                    DeviceBean deviceBean = deviceBeans.get(i);
                    topicList.add(deviceBean.getDevId());
                }
                L.d(TAG, "dismiss home : " + topicList);
                // This runs before resultCallback.onSuccess, so the caller hears of success only
                // after the unsubscribe call has been made.
                ThingHomeSdk.newHomeInstance(homeId).unSubscribeTopics(topicList);

                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Passes the SDK's member-removal outcome to resultCallback; if resultCallback is null, either
     * outcome is dropped.
     */
    @Override
    public void removeMember(long homeId, long memberId, final IResultCallback resultCallback) {
    ThingHomeSdk.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Gets the device list the same way as dismissHome, but the final step removes memberId
     * instead of dismissing the home.
     */
    @Override
    public void leaveHome(long homeId, long memberId, IResultCallback resultCallback) {
        HomeBean homeBean = ThingHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            leaveHome(homeId, memberId, homeBean.getDeviceList(), resultCallback);
        } else {
    ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    filterHomeModel(bean);
                    leaveHome(homeId, memberId, bean.getDeviceList(), resultCallback);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (resultCallback != null) {
                        resultCallback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Removes memberId through the member SDK; on success it unsubscribes the home's device-id
     * topics, as after a dismissal, and then reports success.
     */
    private void leaveHome(long homeId, long memberId, List<DeviceBean> deviceBeans, IResultCallback resultCallback) {
    ThingHomeSdk.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                List<String> topicList = new ArrayList<>(deviceBeans.size());
                int size = deviceBeans.size();
                for (int i = 0; i < size; i++) {
                    DeviceBean deviceBean = deviceBeans.get(i);
                    topicList.add(deviceBean.getDevId());
                }
                L.d(TAG, "leave home : " + topicList);
                ThingHomeSdk.newHomeInstance(homeId).unSubscribeTopics(topicList);
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Sends the accept or reject decision for inviteId to the member SDK and passes its outcome
     * on.
     */
    @Override
    public void processInvitation(long inviteId, boolean accept, final IResultCallback callback) {
    ThingHomeSdk.getMemberInstance().processInvitation(inviteId, accept, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void registerOnNetChangedObserver(CacheUpdatedOnNetChangedObserver onNetChangedObserver) {

    }

    @Override
    public void unregisterOnNetChangedObserver(CacheUpdatedOnNetChangedObserver onNetChangedObserver) {
        
    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailObserver observer) {
        
    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer) {
        
    }

    @Override
    public void registerAsyncFamilyDetailObserver(OnAsyncFamilyDetailObserver observer) {
        
    }

    @Override
    public void unregisterAsyncFamilyDetailObserver(OnAsyncFamilyDetailObserver observer) {
        
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        
    }

    @Override
    public boolean isToolbarShowFamilyName() {
        return false;
    }

    @Override
    public void updateToolbar(boolean isTanslateToolbarTitle) {
        
    }

    @Override
    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        
    }

    @Override
    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        
    }

    @Override
    public IThingHome getThingHome() {
        return null;
    }

    /**
     * Returns a new proxy on each call. Both methods go straight to the SDK for the given homeId,
     * so, unlike getCurrentHomeBean, the proxy's home bean is not passed through filterHomeModel.
     */
    @Override
    public IHomeProxy getHomeProxy() {
        return new IHomeProxy() {
            @Override
            public HomeBean getHomeBean(long homeId) {
                return ThingHomeSdk.getDataInstance().getHomeBean(homeId);
            }

            @Override
            public IThingHome getThingHome(long homeId) {
                return ThingHomeSdk.newHomeInstance(homeId);
            }
        };
    }

    /**
     * Passes the home manager's join result on to the caller; unlike the dismiss and leave paths,
     * no topics are unsubscribed here.
     */
    @Override
    public void joinHomeByInviteCode(String inviteCode, IResultCallback resultCallback) {
        ThingHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(inviteCode, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public Map<Long, FamilyExtraInfoBean> getHomeExtraCache() {
        return null;
    }

    /**
     * Scans the rooms in order; rooms with a null or empty device list are skipped. The break
     * leaves only the inner loop, so scanning goes on, and if the id appears in several rooms the
     * last match wins. For example, if rooms A and B both list d1, the result is B; null is
     * returned when no room holds the id.
     */
    private RoomBean getDeviceInRoomBean(String devId, HomeBean homeBean) {
        RoomBean deviceInRoomBean = null;
        for (RoomBean roomBean : homeBean.getRooms()) {
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            if (deviceBeans != null && !deviceBeans.isEmpty())
            for (DeviceBean deviceBean : deviceBeans) {
                if (deviceBean.getDevId().equals(devId)) {
                    deviceInRoomBean = roomBean;
                    break;
                }
            }
        }
        return deviceInRoomBean;
    }

    /**
     * Same scan for groups, matched by numeric id with ==. Again the last room containing the
     * group is returned, or null if none contains it.
     */
    private RoomBean getGroupInRoomBean(long groupId, HomeBean homeBean) {
        RoomBean groupInRoomBean = null;
        for (RoomBean roomBean : homeBean.getRooms()) {
            List<GroupBean> groupBeans = roomBean.getGroupList();
            if (groupBeans != null && !groupBeans.isEmpty())
            for (GroupBean group : groupBeans) {
                if (group.getId() == groupId) {
                    groupInRoomBean = roomBean;
                    break;
                }
            }
        }
        return groupInRoomBean;
    }
}
