/*
 * Adapts the home SDK, the family micro-service and FamilyBusiness backend calls to the
 * IFamilyUseCase contract, mapping HomeBean, RoomBean and SDK member beans into FamilyBean,
 * TRoomBean, DeviceInRoomBean and MemberBean. Nearly every public method starts one asynchronous
 * request and passes its success, wrapped in BizResponseData, or its code and message to an
 * IFamilyDataCallback, and skips the callback when it is null. Member listing chains an SDK member
 * query with a backend invitation fetch and merges the two lists, and getInvitationMemberList
 * filters that merged list. After success, updateFamily and leaveFamily also publish events
 * through AbsFamilyBusinessService, and onDestroy releases mFamilyBusiness.
 */
package com.calverex.smart.family.domain;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.base.bean.InvitationMemberBean;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.domain.data.FamilyBusiness;
import com.calverex.smart.family.domainapi.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FamilyUseCase implements IFamilyUseCase {

    /**
     * Log tag, used only when a member with status 3 is dropped from the member list.
     */
    private static final String TAG = "FamilyUseCase";

    /**
     * Resolved once per instance and may be null; in that case dismissFamily, leaveFamily,
     * getDefaultFamilyDetail and joinFamily return at once without calling their callback, and
     * updateFamily sends no complete event.
     */
    private final AbsFamilyService mFamilyService = MicroServiceManager.getInstance()
            .findServiceByInterface(AbsFamilyService.class.getName());

    /**
     * Backend for invitations, default-family creation and city lookup; owned by this instance and
     * released in onDestroy.
     */
    private final FamilyBusiness mFamilyBusiness = new FamilyBusiness();

    /**
     * Resolved in the constructor and never null-checked, so every SDK-based method dereferences
     * it directly.
     */
    private IThingHomePlugin homePlugin;

    public FamilyUseCase() {
        this.homePlugin = PluginManager.service(IThingHomePlugin.class);
    }

    /**
     * Copies home fields one to one and builds rooms through transferTRoomBean; inviteName,
     * background and status are set here but not in getDefaultFamilyBean.
     */
    private FamilyBean convertToFamilyBean(HomeBean homeBean) {
        FamilyBean familyBean = new FamilyBean();
        familyBean.setFamilyName(homeBean.getName());
        familyBean.setAddress(homeBean.getGeoName());
        familyBean.setBackground(homeBean.getBackground());
        familyBean.setFamilyStatus(homeBean.getHomeStatus());
        familyBean.setHomeId(homeBean.getHomeId());
        familyBean.setLat(homeBean.getLat());
        familyBean.setLon(homeBean.getLon());
        familyBean.setInviteName(homeBean.getInviteName());
        familyBean.setRooms(transferTRoomBean(homeBean));
        return familyBean;
    }

    /**
     * Returns one TRoomBean per room in the SDK's order, or an empty list when the home has no
     * room list. Each room's groups and devices are merged into one DeviceInRoomBean list, groups
     * first, then sorted by display order; a null group or device list simply contributes nothing.
     */
    private List<TRoomBean> transferTRoomBean(HomeBean homeBean) {
        List<TRoomBean> tRoomBeans = new ArrayList<>();
        List<RoomBean> roomBeans = homeBean.getRooms();
        if (roomBeans != null) {
            for (RoomBean r : roomBeans) {
                TRoomBean tRoomBean = new TRoomBean();
                tRoomBean.setRoomId(r.getRoomId());
                tRoomBean.setName(r.getName());
                tRoomBean.setBackground(r.getBackground());
                List<DeviceInRoomBean> roomBeanList = new ArrayList<>();
                if (r.getGroupList() != null) {
                    for (GroupBean item : r.getGroupList()) {
                        DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                        deviceInRoomBean.setRoomName(r.getName());
                        // Group ids are numeric while device ids are strings, so the group id is
                        // stringified to share the id field; the type value tells the two kinds
                        // apart.
                        deviceInRoomBean.setId(String.valueOf(item.getId()));
                        deviceInRoomBean.setName(item.getName());
                        deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                        deviceInRoomBean.setIconUrl(item.getIconUrl());
                        deviceInRoomBean.setDisplayOrder(item.getDisplayOrder());
                        roomBeanList.add(deviceInRoomBean);
                    }
                }

                if (r.getDeviceList() != null) {
                    for (DeviceBean deviceBean : r.getDeviceList()) {
                        DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                        deviceInRoomBean.setRoomName(r.getName());
                        deviceInRoomBean.setId(deviceBean.getDevId());
                        deviceInRoomBean.setName(deviceBean.getName());
                        deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                        deviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
                        deviceInRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
                        roomBeanList.add(deviceInRoomBean);
                    }
                }

                // Ascending display order; Collections.sort is stable, so ties keep groups ahead
                // of devices. Example: group(order 2), device A(order 1), device B(order 2) sorts
                // to A, group, B.
                Collections.sort(roomBeanList, (o1, o2) -> o1.getDisplayOrder() - o2.getDisplayOrder());
                tRoomBean.setIds(roomBeanList);
                tRoomBeans.add(tRoomBean);
            }
        }
        return tRoomBeans;
    }
    /**
     * Passes the request's name, lon, lat, address and room names straight to the SDK, and
     * converts the returned HomeBean with convertToFamilyBean, so the result carries the ids the
     * SDK assigned.
     */
    @Override
    public void createFamily(CreateFamilyRequestBean createFamilyRequestBean, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        homePlugin.getHomeManagerInstance().createHome(createFamilyRequestBean.getFamilyName(),
                createFamilyRequestBean.getLon(),
                createFamilyRequestBean.getLat(),
                createFamilyRequestBean.getAddress(),
                createFamilyRequestBean.getRooms(),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        if (callback != null) {
                            callback.onSuccess(
                                    BizResponseData.success(convertToFamilyBean(bean))
                            );
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }

    /**
     * Updates the home through a per-home SDK instance; what the callback receives depends on the
     * request's isForComplete flag.
     */
    @Override
    public void updateFamily(long homeId,
                             CreateFamilyRequestBean createFamilyRequestBean,
                             IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        homePlugin.newHomeInstance(homeId)
                .updateHome(createFamilyRequestBean.getFamilyName(),
                        createFamilyRequestBean.getLon(),
                        createFamilyRequestBean.getLat(),
                        createFamilyRequestBean.getAddress(),
                        createFamilyRequestBean.getRooms(),
                        true,
                        new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                if (callback != null) {
                                    callback.onError(code, error);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                // In the complete case the FamilyBean is rebuilt from the request
                                // values, not re-queried, so its rooms carry only names and no
                                // room ids. A null room list leaves rooms unset and roomNames
                                // empty.
                                if (createFamilyRequestBean.isForComplete()) {
                                    FamilyBean familyBean = new FamilyBean();
                                    familyBean.setHomeId(homeId);
                                    familyBean.setAddress(createFamilyRequestBean.getAddress());
                                    familyBean.setFamilyName(createFamilyRequestBean.getFamilyName());
                                    familyBean.setLon(createFamilyRequestBean.getLon());
                                    familyBean.setLat(createFamilyRequestBean.getLat());
                                    List<String> roomNames = new ArrayList<>();
                                    if (createFamilyRequestBean.getRooms() != null) {
                                        List<TRoomBean> roomBeans = new ArrayList<>();
                                        for (String s : createFamilyRequestBean.getRooms()) {
                                            TRoomBean tRoomBean = new TRoomBean();
                                            tRoomBean.setName(s);
                                            roomBeans.add(tRoomBean);
                                            roomNames.add(s);
                                        }
                                        familyBean.setRooms(roomBeans);
                                    }

                                    // The caller hears of success before the complete event is
                                    // sent, and the event step never changes that outcome.
                                    if (callback != null) {
                                        callback.onSuccess(
                                                BizResponseData.success(familyBean)
                                        );
                                    }

                                    // The complete event is sent only when the updated home is the
                                    // one the family service reports as current.
                                    if (mFamilyService != null && mFamilyService.getCurrentHomeId() == homeId) {
                                        AbsFamilyBusinessService absFamilyBusinessService =
                                                (AbsFamilyBusinessService)
                                                        MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                                        // As in leaveFamily, a missing AbsFamilyBusinessService
                                        // skips the event but not the success.
                                        if (absFamilyBusinessService != null) {
                                            absFamilyBusinessService.sendFamilyCompleteEvent(homeId,
                                                    createFamilyRequestBean.getFamilyName(),
                                                    createFamilyRequestBean.getLon(),
                                                    createFamilyRequestBean.getLat(),
                                                    createFamilyRequestBean.getAddress(),
                                                    roomNames);
                                        }
                                    }
                                } else {
                                    // Without isForComplete, success carries null data, so callers
                                    // must not expect a FamilyBean here.
                                    if (callback != null){
                                        callback.onSuccess(BizResponseData.success(null));
                                    }
                                }
                            }
                        });

    }

    /**
     * Converts each HomeBean in the order the SDK returns them; an empty home list yields a
     * success with an empty list.
     */
    @Override
    public void getFamilyList(IFamilyDataCallback<BizResponseData<List<FamilyBean>>> callback) {
        homePlugin.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                List<FamilyBean> familyBeans = new ArrayList<>();
                for (HomeBean homeBean : homeBeans) {
                    familyBeans.add(convertToFamilyBean(homeBean));
                }
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(familyBeans));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * Dismisses the home through the family service and reports success with null data.
     */
    @Override
    public void dismissFamily(long homeId, IFamilyDataCallback<BizResponseData> callback) {
        if (mFamilyService == null) {
            return;
        }
        mFamilyService.dismissHome(homeId, new IResultCallback() {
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

    /**
     * Leaves the home as the given member; on success the callback runs first, then the leave
     * event goes out if the business service is registered.
     */
    @Override
    public void leaveFamily(long homeId, long memberId, IFamilyDataCallback<BizResponseData> callback) {
        if (mFamilyService == null) {
            return;
        }
        mFamilyService.leaveHome(homeId, memberId, new IResultCallback() {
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
                AbsFamilyBusinessService service = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                if (service != null) {
                    service.sendLeaveFamilyEvent(homeId);
                }
            }
        });
    }

    /**
     * Serves from the SDK data cache when it holds this home, calling the callback synchronously
     * and returning; otherwise, or when no data manager exists, it falls back to an asynchronous
     * home-detail request.
     */
    @Override
    public void getFamilyDetail(long homeId, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        IThingHomeDataManager iThingHomeDataManager = this.homePlugin.getDataInstance();
        if (iThingHomeDataManager != null) {
            if (iThingHomeDataManager.hasHomeCacheData(homeId)) {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(convertToFamilyBean(iThingHomeDataManager.getHomeBean(homeId))));
                }
                return;
            }
        }
        homePlugin.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onError(String code, String errorMsg) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(HomeBean bean) {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(convertToFamilyBean(bean)));
                }
            }
        });
    }

    /**
     * Resolves the current home id from the family service and delegates, so it shares
     * getFamilyDetail's cache-first behaviour.
     */
    @Override
    public void getDefaultFamilyDetail(IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        if (mFamilyService == null) {
            return;
        }
        getFamilyDetail(mFamilyService.getCurrentHomeId(), callback);
    }

    /**
     * Joins through the family service with the invite code as given; success carries null data.
     */
    @Override
    public void joinFamily(String inviteCode, IFamilyDataCallback<BizResponseData> callback) {
        if (mFamilyService == null) {
            return;
        }
        mFamilyService.joinHomeByInviteCode(inviteCode, new IResultCallback() {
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

    /**
     * Drops SDK members whose status is 3, maps the rest, then appends invitation entries from the
     * backend. Example: 3 SDK members, one with status 3, plus 2 invitations gives 4 entries, SDK
     * members first.
     */
    @Override
    public void getFamilyMemberList(long homeId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback) {
        homePlugin.getMemberInstance().queryMemberList(homeId,
                new IThingGetMemberListCallback() {
                    @Override
                    public void onSuccess(List<com.calverex.smart.home.sdk.bean.MemberBean> list) {
                        // Captured by the nested callback, which appends invitation entries to
                        // this same list before reporting it.
                        final List<MemberBean> members = new ArrayList<>();
                        for (com.calverex.smart.home.sdk.bean.MemberBean memberBean : list) {
                            if (memberBean.getMemberStatus() == 3) {
                                L.d(TAG, "update Member data member account=" + memberBean.getAccount() + " is refuseStatus so filter");
                            } else {
                                MemberBean familyMemberBean = new MemberBean();
                                familyMemberBean.setMemberName(memberBean.getNickName());
                                familyMemberBean.setAccount(memberBean.getAccount());
                                familyMemberBean.setAdmin(memberBean.isAdmin());
                                familyMemberBean.setHomeId(memberBean.getHomeId());
                                familyMemberBean.setMemberId(memberBean.getMemberId());
                                familyMemberBean.setHeadUrl(memberBean.getHeadPic());
                                familyMemberBean.setUid(memberBean.getUid());
                                familyMemberBean.setMemberStatus(memberBean.getMemberStatus());
                                familyMemberBean.setRole(memberBean.getRole());
                                members.add(familyMemberBean);
                            }
                        }

                        fetchRemoteInvitationMembers(homeId, new IFamilyDataCallback<List<MemberBean>>() {

                            @Override
                            public void onSuccess(List<MemberBean> result) {
                                members.addAll(result);
                                if (callback != null) {
                                    callback.onSuccess(
                                            BizResponseData.success(members)
                                    );
                                }
                            }

                            // A failed invitation fetch is reported as success with only the SDK
                            // members; the backend error code is dropped.
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                if (callback != null) {
                                    callback.onSuccess(
                                            BizResponseData.success(members)
                                    );
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(String code, String error) {
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }
                });
    }

    /**
     * Maps backend invitations to MemberBean, putting dealStatus into memberStatus and gid into
     * homeId, so later status filters treat invitations and members alike. A null or empty result
     * yields success with an empty list.
     */
    private void fetchRemoteInvitationMembers(long homeId, IFamilyDataCallback<List<MemberBean>> callback) {
        mFamilyBusiness.getInvitationMembers(homeId,
                new Business.ResultListener<ArrayList<InvitationMemberBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse,
                                  ArrayList<InvitationMemberBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse,
                                  ArrayList<InvitationMemberBean> bizResult, String apiName) {
                List<MemberBean> members = new ArrayList<>();
                if (bizResult != null && !bizResult.isEmpty()) {
                    for (InvitationMemberBean invitationMemberBean : bizResult) {
                        MemberBean memberBean = new MemberBean();
                        memberBean.setAdmin(invitationMemberBean.isAdmin());
                        memberBean.setMemberName(invitationMemberBean.getName());
                        memberBean.setMemberStatus(invitationMemberBean.getDealStatus());
                        memberBean.setRole(invitationMemberBean.getRole());
                        memberBean.setInvitationCode(invitationMemberBean.getInvitationCode());
                        memberBean.setInvitationId(invitationMemberBean.getInvitationId());
                        memberBean.setValidTime(invitationMemberBean.getValidTime());
                        memberBean.setHomeId(invitationMemberBean.getGid());
                        memberBean.setUid(invitationMemberBean.getUid());
                        members.add(memberBean);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(members);
                }
            }
        });
    }

    /**
     * Reuses the merged member list from getFamilyMemberList and filters it in place before
     * forwarding. Example: statuses [1, 2, 1, 3] leave two entries.
     */
    @Override
    public void getInvitationMemberList(long homeId, IFamilyDataCallback<BizResponseData<List<MemberBean>>> callback) {
        getFamilyMemberList(homeId,
                new IFamilyDataCallback<BizResponseData<List<MemberBean>>>() {
                    @Override
                    public void onSuccess(BizResponseData<List<MemberBean>> result) {
                        // keep only members whose status is 1
                        Iterator<MemberBean> iterator = result.data.iterator();
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // that list.remove inside a for-each loop would raise.
                        while (iterator.hasNext()) {
                            MemberBean memberBean = iterator.next();
                            if (memberBean.getMemberStatus() != 1) {
                                iterator.remove();
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Uses the SDK's home-info query instead of the home-detail request, and converts the result
     * the same way as getFamilyDetail.
     */
    @Override
    public void getBriefFamilyInfo(long homeId, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        homePlugin.getHomeManagerInstance().queryHomeInfo(homeId, new IThingHomeResultCallback() {
            @Override
            public void onError(String code, String errorMsg) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(HomeBean bean) {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(convertToFamilyBean(bean)));
                }
            }
        });
    }

    /**
     * Creates the home through the backend rather than the SDK, using lon 0, lat 0, a null address
     * and no rooms.
     */
    @Override
    public void createDefaultFamily(String name,
                                    IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        CreateFamilyRequestBean requestBean = new CreateFamilyRequestBean(name, 0, 0, null, Collections.emptyList());

        mFamilyBusiness.addDefaultFamily(requestBean, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse,
                                  HomeResponseBean homeResponseBean, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse,
                                  HomeResponseBean homeResponseBean, String apiName) {
                // The FamilyBean is built only when a callback exists; apart from the gid from the
                // response, every field comes from the request, and rooms are an empty list.
                if (callback != null) {
                    FamilyBean familyBean = new FamilyBean();
                    familyBean.setFamilyName(requestBean.getFamilyName());
                    familyBean.setRooms(Collections.emptyList());
                    familyBean.setAddress(requestBean.getAddress());
                    familyBean.setLat(requestBean.getLat());
                    familyBean.setLon(requestBean.getLon());
                    familyBean.setHomeId(homeResponseBean.getGid());
                    callback.onSuccess(BizResponseData.success(familyBean));
                }
            }
        });
    }

    /**
     * Synchronous: reads whatever HomeBean the per-home SDK instance holds. When that is null, the
     * result carries only the passed homeId and default values for every other field.
     */
    @Override
    public FamilyBean getDefaultFamilyBean(long homeId) {
        HomeBean homeBean = homePlugin.newHomeInstance(homeId).getHomeBean();
        FamilyBean defaultBean = new FamilyBean();
        defaultBean.setHomeId(homeId);
        if (homeBean != null) {
            defaultBean.setRooms(transferTRoomBean(homeBean));
            defaultBean.setLat(homeBean.getLat());
            defaultBean.setLon(homeBean.getLon());
            defaultBean.setAddress(homeBean.getGeoName());
            defaultBean.setFamilyName(homeBean.getName());
            defaultBean.setHomeId(homeBean.getHomeId());
        }
        return defaultBean;
    }

    /**
     * Coordinates are passed in lon-then-lat order, and the backend result is forwarded unchanged,
     * including a null result.
     */
    @Override
    public void getCityByLatLon(double lon, double lat, IFamilyDataCallback<LocationCityBean> callback) {
        mFamilyBusiness.getCityByLatLon(lon, lat, new Business.ResultListener<LocationCityBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, LocationCityBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, LocationCityBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * Releases the backend helper; the home plugin and family service need no teardown here.
     */
    @Override
    public void onDestroy() {
        mFamilyBusiness.onDestroy();
    }
}
