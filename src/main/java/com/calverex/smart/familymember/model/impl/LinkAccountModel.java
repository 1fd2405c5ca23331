/*
 * Links an account to a family member with a chosen role, rooms and scenes, fetches a family's
 * name, and fetches the current user's own member record in a home. Each call is asynchronous, and
 * the outcome is passed to the base class's resultSuccess or resultError, tagged with one of the
 * WHAT_ codes below, so the receiver can tell the results apart. The context and handler given to
 * the constructor go straight to the base class, and this class keeps no state of its own.
 */
package com.calverex.smart.familymember.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;
import com.calverex.smart.familymember.model.ILinkAccountModel;

import java.util.ArrayList;
import java.util.List;

public class LinkAccountModel extends BaseRightModel implements ILinkAccountModel{


    public LinkAccountModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    /**
     * These codes are unique only within this model: RoomPickModel also uses 1 and 2 for different
     * results. Note that failure here is 0 and success is 1.
     */
    public static final int WHAT_LINK_ACCOUNT_SUC = 1;
    public static final int WHAT_LINK_ACCOUNT_FAIL = 0;
    public static final int WHAT_REQUEST_FAMILY_NAME_SUC = 2;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL = 3;
    public static final int WHAT_REQUEST_EDITOR_INFO_SUC = 4;
    private static final String TAG = "LinkAccountModel";


    @Override
    public void onDestroy() {

    }

    @Override
    public void linkAccount(final Long homeId, final long memberId, final String countryCode, final String account, final int role, final List<RoomAuthBean> selectedRooms, final List<String> selectedRuleIds) {
        // A null selectedRooms gives an empty id list, so the builder always gets a list. For
        // example, rooms with ids 7 and 9 become [7, 9], in selection order.
        List<Long> roomIds = new ArrayList<>();
        if(selectedRooms != null){
            for (RoomAuthBean selectedRoom : selectedRooms) {
                roomIds.add(selectedRoom.getRoomId());
            }
        }
        // selectedRuleIds goes to the builder as given, so it may be null, unlike the room id
        // list.
        MemberWrapperBean memberWrapperBean  = new MemberWrapperBean.Builder()
                .setHomeId(homeId)
                .setMemberId(memberId)
                .setCountryCode(countryCode)
                .setAccount(account)
                .setRole(role)
                .setAuthSceneIds(selectedRuleIds)
                .setAuthRoomIds(roomIds)
                .build();
        FamilyMemberManager.newInstance().getMemberUseCase().addMemberAccount(memberWrapperBean, new IFamilyMemberDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The payload is whatever string the use case returns on success; this class does
                // not read it.
                resultSuccess(WHAT_LINK_ACCOUNT_SUC, s);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_LINK_ACCOUNT_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void requestFamilyName(long seleFamilyId) {
        FamilyLogicManager.newInstance().getFamilyUseCase().getFamilyDetail(seleFamilyId, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> familyBeanBizResponseData) {
                // Only the family name from the response's data field is reported, not the whole
                // response.
                resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, familyBeanBizResponseData.data.getFamilyName());
            }

            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, s, s1);
            }
        });
    }

    @Override
    public void queryEditorInfo(Long homeId) {
        FamilyMemberManager.newInstance().getMemberUseCase().getMemberSelfInfo(homeId, new IFamilyMemberDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean memberBean) {
                // On success the full MemberBean of the current user in that home is the payload.
                resultSuccess(WHAT_REQUEST_EDITOR_INFO_SUC, memberBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }
}
