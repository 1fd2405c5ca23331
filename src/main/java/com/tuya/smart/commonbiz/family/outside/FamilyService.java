/*
 * Fills the AbsFamilyService contract, and most of the overrides are empty bodies or return null.
 * Reading the current home id and switching families are both passed to an
 * AbsBizBundleFamilyService found through MicroServiceManager at each call, with nothing cached.
 * The two room lookups take the current id from that service, fetch the HomeBean from
 * ThingHomeSdk's data instance, and scan its rooms for a device id or a group id. Because of this,
 * the room lookups give results only when the bundle service is registered and the SDK data
 * instance holds that home.
 */
package com.tuya.smart.commonbiz.family.outside;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.calverex.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public class FamilyService extends AbsFamilyService {

    /**
     * The lifecycle hooks and the requests for current family info do nothing here.
     */
    @Override
    public void onLogin() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
    }

    /**
     * The register and unregister methods keep no list, so observers passed here receive no calls
     * from this class.
     */
    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {

    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {

    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailObserver observer) {

    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer) {

    }

    /**
     * The invitation, leave, dismiss, detail and member-removal overrides have empty bodies and do
     * not invoke the callback they receive.
     */
    @Override
    public void processInvitation(long invitationId, boolean isAccept, IResultCallback callback) {

    }

    @Override
    public void leaveHome(long homeId, long gid, IResultCallback callback) {

    }

    @Override
    public void dismissHome(long homeId, IResultCallback callback) {

    }

    @Override
    public void getHomeDetail(IThingHomeResultCallback callback, boolean forceRequest) {

    }

    @Override
    public void removeMember(long homeId, long memberId, IResultCallback callback) {

    }

    @Override
    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {

    }

    @Override
    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {

    }

    @Override
    public void updateToolbar(boolean needToolbar) {

    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    public List<HomeBean> getCurrentHomeBeanList() {
        return null;
    }

    @Override
    public void shiftCurrentFamily(long homeId, String from) {
        // The lookup runs on every call; if no bundle service is registered, the switch is
        // silently skipped.
        AbsBizBundleFamilyService familyService = (AbsBizBundleFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (familyService != null) {
            familyService.shiftCurrentFamily(homeId, from);
        }
    }

    @Override
    public IThingHome getTuyaHome() {
        // Returns null; getCurrentHomeName below does the same.
        return null;
    }

    @Override
    public long getCurrentHomeId() {
        // Returns the bundle service's id, or 0 when no such service is registered.
        AbsBizBundleFamilyService absBizBundleFamilyService = (AbsBizBundleFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (absBizBundleFamilyService != null) {
            return absBizBundleFamilyService.getCurrentHomeId();
        }
        return 0;
    }

    @Override
    public String getCurrentHomeName() {
        return null;
    }

    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        // A null HomeBean, caused by a -1 id or a home the data instance lacks, yields a null
        // room.
        HomeBean homeBean = getCurrentHomeBean();
        if (homeBean != null) {
            return getDeviceInRoomBean(devId, homeBean);
        }
        return null;
    }

    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        HomeBean homeBean = getCurrentHomeBean();
        if (homeBean != null) {
            return getGroupInRoomBean(groupId, homeBean);
        }
        return null;
    }

    /**
     * 判断获取当前的homeBean
     */
    private HomeBean getCurrentHomeBean() {
        // Only -1 is treated as "no home". A 0 from a missing bundle service still goes on to
        // getHomeBean.
        if (getCurrentHomeId() == -1) {
            return null;
        }
        // getCurrentHomeId runs a second time here, which repeats the service lookup.
        return ThingHomeSdk.getDataInstance().getHomeBean(getCurrentHomeId());
    }

    /**
     * 根据devId判断它在哪个room
     */
    private RoomBean getDeviceInRoomBean(String devId, HomeBean homeBean) {
        RoomBean findRoomBean = null;

        // The break leaves only the inner loop, so scanning continues. If the id appears in
        // several rooms, the last matching room is returned; if it appears in none, the result is
        // null.
        for (RoomBean roomBean : homeBean.getRooms()) {
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            if (deviceBeans == null || deviceBeans.isEmpty()) continue;
            for (DeviceBean deviceBean : deviceBeans) {
                // Matching uses the device's id as the receiver of equals, so a null devId matches
                // nothing.
                if (deviceBean.getDevId().equals(devId)) {
                    findRoomBean = roomBean;
                    break;
                }
            }
        }
        return findRoomBean;
    }

    /**
     * 根据groupId判断它在哪个room
     */
    private RoomBean getGroupInRoomBean(long groupId, HomeBean homeBean) {
        RoomBean findRoomBean = null;

        // Same scan as the device lookup, with the same rule that the last matching room wins, but
        // group ids are compared as numbers.
        for (RoomBean roomBean : homeBean.getRooms()) {
            List<GroupBean> groupBeans = roomBean.getGroupList();
            if (groupBeans == null || groupBeans.isEmpty())
                continue;
            for (GroupBean groupBean : groupBeans) {
                if (groupBean.getId() == groupId) {
                    findRoomBean = roomBean;
                    break;
                }
            }
        }
        return findRoomBean;
    }
}
