/*
 * Backs a home settings screen: it reads members, invite messages and the city for a coordinate,
 * removes or leaves a home, renames it and changes a member's role. Calls on a home go through the
 * family use case fetched once in the constructor. Member role and invite calls go through the
 * member use case, which is obtained from FamilyMemberManager on each call. Asynchronous results
 * reach the handler through resultSuccess or resultError tagged with a WHAT_ code;
 * getDefaultFamilyBean is the one synchronous method and returns its value directly.
 */
package com.calverex.smart.family.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.domainapi.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;
import com.calverex.smart.family.model.IFamilySettingModel;

import java.util.List;

public class FamilySettingModel extends BaseModel implements IFamilySettingModel {
    private static final String TAG = "FamilySettingModel";
    /**
     * Values are hexadecimal, so 0x10 follows 0x09 and equals 16, not 10; handlers must compare
     * against these constants, not decimal literals.
     */
    public static final int WHAT_ROOM_COUNT = 0x01;
    public static final int WHAT_MEMBERS = 0x02;
    public static final int WHAT_MEMBERS_FAIL = 0x03;
    public static final int WHAT_REMOVE_FAMILY_SUC = 0x04;
    public static final int WHAT_REMOVE_FAMILY_FAIL = 0x05;
    public static final int WHAT_LEAVE_FAMILY_SUC = 0x06;
    public static final int WHAT_LEAVE_FAMILY_FAIL = 0x07;
    public static final int WHAT_UPDATE_FAMILY_SUC = 0x08;
    public static final int WHAT_UPDATE_FAMILY_FAIL = 0x09;
    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 0x10;
    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 0x11;
    public static final int WHAT_GET_DEFAULT_FAMILY_SUC = 0x12;
    public static final int WHAT_GET_DEFAULT_FAMILY_FAIL = 0x13;

    public static final int WHAT_GET_INVITE_MSG_SUC = 0x22;
    public static final int WHAT_GET_INVITE_MSG_FAIL = 0x44;

    public static final int WHAT_GET_FAMILY_CITY_MSG_FAIL = 0x14;
    public static final int WHAT_GET_FAMILY_CITY_MSG_SUCCESS = 0x15;

    /**
     * Fetched once and kept final; most methods below return early when it is null.
     */
    private final IFamilyUseCase familyUseCase;
    public FamilySettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
    }

    @Override
    public void onDestroy() {
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void getRoomCount() {
        //返回假数据
        resultSuccess(WHAT_ROOM_COUNT, 6);
    }

    @Override
    public void getMembers(final long homeId) {
        if (familyUseCase == null) {
            return;
        }
        familyUseCase.getFamilyMemberList(homeId, new IFamilyDataCallback<BizResponseData<List<MemberBean>>>() {

            @Override
            public void onSuccess(BizResponseData<List<MemberBean>> result) {
                // Only result.data, the member list, is posted; homeId is used just for the
                // request.
                resultSuccess(WHAT_MEMBERS, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_MEMBERS_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void removeFamily(final long homeId) {
        if (familyUseCase == null) {
            return;
        }
        L.d(TAG, "removeFamily is called homeId=" + homeId);
        // Dismisses the whole home, unlike leaveFamily, which removes one member named by
        // memberId.
        familyUseCase.dismissFamily(homeId, new IFamilyDataCallback<BizResponseData>() {
            @Override
            public void onSuccess(BizResponseData result) {
                resultSuccess(WHAT_REMOVE_FAMILY_SUC, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_REMOVE_FAMILY_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void leaveFamily(final long homeId, long memberId) {
        if (familyUseCase == null) {
            return;
        }
        L.d(TAG, "leaveFamily is called homeId=" + homeId + " memberId=" + memberId);
        // Both homeId and memberId go to the use case; success posts no payload, only
        // WHAT_LEAVE_FAMILY_SUC.
        familyUseCase.leaveFamily(homeId, memberId, new IFamilyDataCallback<BizResponseData>() {
            @Override
            public void onSuccess(BizResponseData result) {
                resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_LEAVE_FAMILY_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public FamilyBean getDefaultFamilyBean() {
        AbsFamilyService publicService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        // Returns null when either the use case or the service is missing; otherwise the bean is
        // resolved for the service's current home id, so the result follows whichever home is
        // current.
        if (familyUseCase != null && publicService != null) {
            return familyUseCase.getDefaultFamilyBean(publicService.getCurrentHomeId());
        }
        return null;
    }

    @Override
    public void updateFamilyName(FamilyBean familybean) {
        if (familyUseCase == null) {
            return;
        }
        // Rebuilds the request from the bean's own name, coordinates and address with null room
        // names, so only home fields are sent; lon comes before lat, the same order AddFamilyModel
        // uses.
        CreateFamilyRequestBean bean = new CreateFamilyRequestBean(familybean.getFamilyName(), familybean.getLon(), familybean.getLat(), familybean.getAddress(), null);
        familyUseCase.updateFamily(familybean.getHomeId(), bean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // Success posts a fresh Object instead of the returned FamilyBean, so listeners
                // act on the code alone.
                resultSuccess(WHAT_UPDATE_FAMILY_SUC, new Object());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_FAMILY_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateMemberBean(MemberBean memberBean) {
        // The caller's bean is kept for the success message, so listeners get back the same
        // instance they passed in.
        final MemberBean returnMemberBean = memberBean;
        // Only member id, admin flag and role are copied into the wrapper; no other MemberBean
        // field is sent.
        MemberWrapperBean wrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setAdmin(memberBean.isAdmin())
                .setRole(memberBean.getRole())
                .build();
        FamilyMemberManager.newInstance().getMemberUseCase().updateMember(wrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, returnMemberBean);
            }
        });

    }

    @Override
    public void getInviteMessage(long homeId) {
        // This call goes through the member use case, so it does not need familyUseCase.
        FamilyMemberManager.newInstance().getMemberUseCase().getInvitationMessage(homeId, new IFamilyMemberDataCallback<InvitationMessageBean>() {
            @Override
            public void onSuccess(InvitationMessageBean result) {
                resultSuccess(WHAT_GET_INVITE_MSG_SUC, result);

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_GET_INVITE_MSG_FAIL, errorCode, errorMsg);

            }
        });
    }

    @Override
    public void getCityByLatLon(double lon, double lat) {
        // Passes lon before lat; the city bean arrives unwrapped, not inside BizResponseData, and
        // is posted as is.
        familyUseCase.getCityByLatLon(lon, lat, new IFamilyDataCallback<LocationCityBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_FAMILY_CITY_MSG_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(LocationCityBean result) {
                resultSuccess(WHAT_GET_FAMILY_CITY_MSG_SUCCESS, result);
            }
        });

    }
}
