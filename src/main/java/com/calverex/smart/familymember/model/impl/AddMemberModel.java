/*
 * Sends add-member and home-detail requests to the family use cases. Each outcome goes to the base
 * model's resultSuccess or resultError under one of this class's WHAT_ codes. Room grants arrive
 * as beans and are reduced to ids before the request wrapper is built, while scene grants pass
 * through as id strings unchanged. The scene and room grant queries are inherited from
 * BaseRightModel. Its codes 0x1f to 0x22 do not overlap the 0x03 to 0x06 used here.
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
import com.calverex.smart.familymember.model.IAddMemberModel;

import java.util.ArrayList;
import java.util.List;

public class AddMemberModel extends BaseRightModel implements IAddMemberModel {

    private static final String TAG = "AddMemberModel";

    /**
     * Callers tell responses apart by these values, so they must stay distinct from each other and
     * from the inherited codes.
     */
    public static final int WHAT_ADD_MEMBER_FAIL = 0x03;
    public static final int WHAT_ADD_MEMBER_SUC = 0x04;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL = 0x06;
    public static final int WHAT_REQUEST_FAMILY_NAME_SUC = 0x05;

    public AddMemberModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void addMember(final MemberBean memberBean, final List<RoomAuthBean> roomAuthBeans, final List<String> sceneIds) {
        // A null room list gives an empty id list instead of failing; rooms with ids 7 and 9
        // become [7, 9], in the same order.
        List<Long> roomIds = new ArrayList<>();
        if (null != roomAuthBeans) {
            for (RoomAuthBean room : roomAuthBeans) {
                roomIds.add(room.getRoomId());
            }
        }
        // Copies identity, profile, account and role fields from memberBean, which must not be
        // null, together with both grant id lists.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setHomeId(memberBean.getHomeId())
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setHeadPic(memberBean.getHeadUrl())
                .setCountryCode(memberBean.getCountryCode())
                .setAccount(memberBean.getAccount())
                .setRole(memberBean.getRole())
                .setAuthSceneIds(sceneIds)
                .setAuthRoomIds(roomIds)
                .build();
        FamilyMemberManager
                .newInstance()
                .getMemberUseCase()
                .addMember(memberWrapperBean, new IFamilyMemberDataCallback<MemberBean>() {
                    @Override
                    public void onSuccess(MemberBean result) {
                        // The success payload is the MemberBean returned by the use case, not the
                        // one passed in.
                        resultSuccess(WHAT_ADD_MEMBER_SUC, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_ADD_MEMBER_FAIL, errorCode, errorMessage);
                    }
                });


    }

    @Override
    public void requestFamilyName(long homeId) {
        FamilyLogicManager.newInstance()
                .getFamilyUseCase()
                .getFamilyDetail(homeId, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
                    @Override
                    public void onSuccess(BizResponseData<FamilyBean> result) {
                        // Only the family name string is sent on, read from result.data.
                        resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, result.data.getFamilyName());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_REQUEST_FAMILY_NAME_FAIL,errorCode,errorMessage);
                    }
                });
    }


    /**
     * The class keeps no state of its own, so there is nothing to release here.
     */
    @Override
    public void onDestroy() {

    }
}
