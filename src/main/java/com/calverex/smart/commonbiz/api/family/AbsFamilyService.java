package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

/**
 * Service for the current family: cached details, rooms, observers, membership actions and the
 * login and logout lifecycle.
 */
public abstract class AbsFamilyService extends MicroService implements CacheUpdatedOnNetChangedObserverMaintainer, IFamilyManagerInitialization {
    /**
     * Marks that there is no current family; 0 is not treated as a real family id.
     */
    public static final long NONE_FAMILY_ID = 0L;

    /**
     * Request current family information cache
     */
    public abstract void getHomePatch();

    /**
     * Get the current family object
     *
     * @return
     */
    public abstract HomeBean getCurrentHomeBean();

    /**
     * Exposes the home proxy; callers get it here rather than building their own.
     */
    public abstract IHomeProxy getHomeProxy();

    /**
     * Get the name of the current family
     * <p>
     * If the current family is obtained as null, it will be obtained empty
     * It is recommended to use the requestCurrentFamilyInfo interface instead
     *
     * @return
     */
    public abstract String getCurrentHomeName();

    /**
     * Get the current family Id
     *
     * @return family Id
     */
    public abstract long getCurrentHomeId();

    /**
     * Get the current family room list
     *
     * @return roomBean list
     */
    public abstract List<RoomBean> getCurrentHomeRoomList();

    /**
     * Get the room list of the given family
     *
     * @return
     */
    public abstract List<RoomBean> getHomeRoomList(HomeBean homeBean);

    /**
     * Joining home via invite Code
     * @param inviteCode .
     */
    public abstract void joinHomeByInviteCode(String inviteCode, final IResultCallback callback);

    /**
     * Active Request family details
     */
    public abstract void getHomeDetail(final IThingHomeResultCallback callback, boolean isCache);

    /**
     * Search for the room of the current family where the device is located
     *
     * @param devId           devId
     * @return Room information
     */
    public abstract RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    /**
     * Looks up the room holding a group in the current family, keyed by the group's numeric id.
     */
    public abstract RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);

    /**
     * Home filtering the room list
     *
     * @param roomFilterManager list of rooms
     */
    @Deprecated
    public abstract void setRoomFilterManager(IRoomFilterManager roomFilterManager);

    /**
     * Register family diversion monitor
     *
     * @param observer Family monitor
     */
    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    /**
     * Unregister familyObserver
     *
     * @param observer family shift observer
     */
    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    /**
     * Request current family information
     *
     * @param observer
     */
    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter observer);

    /**
     * Request current family information
     *
     * @param observer
     * @param fromCache false means to update data from the cloud.
     */
    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter observer, boolean fromCache);

    /**
     * Shift family
     *
     * @param homeId
     * @param homeName
     */
    public abstract void shiftCurrentFamily(long homeId, String homeName);

    /**
     * Whether the toolbar shows the family name
     *
     * @return
     */
    public abstract boolean isToolbarShowFamilyName();

    /**
     * Update toolbar
     * @param isToolbarShowFamilyName
     */
    public abstract void updateToolbar(boolean isToolbarShowFamilyName);

    /**
     * Register family diversion monitor for updating toolbar
     *
     * @param observer Family monitor
     */
    public abstract void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    /**
     * Unregister family diversionObserver for updating toolbar
     *
     * @param observer family shift observer
     */
    public abstract void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    /**
     * Register default family observer
     *
     * @param observer
     */
    @Deprecated
    public abstract void registerFamilyDetailObserver(OnFamilyDetailObserver observer);

    /**
     * Unregister family observer
     *
     * @param observer
     */
    @Deprecated
    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer);

    /**
     * Register family observer
     *
     * @param observer
     */
    public abstract void registerAsyncFamilyDetailObserver(OnAsyncFamilyDetailObserver observer);

    /**
     * Unregister family observer
     *
     * @param observer
     */
    public abstract void unregisterAsyncFamilyDetailObserver(OnAsyncFamilyDetailObserver observer);

    /**
     * The owner id goes along with the home id when leaving a family; the result arrives through
     * the callback.
     */
    public abstract void leaveHome(long homeId, long ownerId, IResultCallback callback);

    /**
     * Dismisses the whole family; the result arrives through the callback.
     */
    public abstract void dismissHome(long homeId, IResultCallback callback);

    /**
     * Removes the user with the given uid from the family; the result arrives through the
     * callback.
     */
    public abstract void removeMember(long homeId, long uid, IResultCallback callback);

    /**
     * cancel request for current family.
     */
    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    /**
     * family extra cache
     * @see #requestHomeExtraInfo(IResultCallback)
     */
    public abstract Map<Long, FamilyExtraInfoBean> getHomeExtraCache();

    /**
     * update extra cache from cloud.
     * @see #getHomeExtraCache()
     */
    public abstract void requestHomeExtraInfo(IResultCallback callback);

    /**
     * Accepts or declines the invitation for the given message id; the result arrives through the
     * callback.
     */
    public abstract void processInvitation(long messageId, boolean accept, final IResultCallback callback);

    /**
     * when uid is login success.
     */
    public abstract void onLogin();

    /**
     * when uid is login out.
     */
    public abstract void onLogout();

    /**
     * Returns the list of families known to this service, as opposed to the single current family.
     */
    public abstract List<HomeBean> getCurrentHomeBeanList();

    /**
     * Re-declared abstract so every implementation has to release its own observers and caches.
     */
    @Override
    public abstract void onDestroy();

    /**
     * Gives direct access to the home SDK object for calls this service does not wrap.
     */
    public abstract IThingHome getThingHome();

    /**
     * Get the role of the current user in the current family.
     */
    public abstract int getCurrentFamilyRole();
}
