/*
 * Carries out edits on home members and pending invitations through the family member use case.
 * Each outcome is reported via resultSuccess or resultError under a WHAT_ code from this class or
 * BaseRightModel. Name, role and admin edits first check isShareMember. A member with a positive
 * invitation id goes through updateMemberByInvitation; other members go through updateMember, with
 * a wrapper holding only the fields that edit needs. The use case for invitation updates is kept
 * in memberUseCase and released in onDestroy, while the other requests look the use case up on
 * each call and keep nothing.
 */
package com.calverex.smart.familymember.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.MemberDeviceBean;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.IMemberUseCase;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;
import com.calverex.smart.familymember.model.IFamilyMemberModel;

import java.util.List;
import java.util.Map;

public class FamilyMemberModel extends BaseRightModel implements IFamilyMemberModel {

    private static final String TAG = "FamilyMemberModel";

    /**
     * These codes and the inherited 0x1f to 0x22 are all distinct, so one handler can tell every
     * response of this model apart.
     */
    public static final int WHAT_GET_MEMBER_DEVICE_SUC = 0x03;
    public static final int WHAT_GET_MEMBER_DEVICE_FAIL = 0x04;

    public static final int WHAT_UPDATE_MEMBER_NAME_SUC = 0x0b;
    public static final int WHAT_UPDATE_MEMBER_ADMIN_SUC = 0x0c;
    public static final int WHAT_UPDATE_MEMBER_AVATAR_SUC = 0x0d;
    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 0x0e;

    public static final int WHAT_UPDATE_MEMBER_NAME_FAIL = 0x15;
    public static final int WHAT_UPDATE_MEMBER_ADMIN_FAIL = 0x16;
    public static final int WHAT_UPDATE_MEMBER_AVATAR_FAIL = 0x17;
    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 0x18;
    public static final int WHAT_CANCEL_INVITE_FAIL = 0x180;
    public static final int WHAT_CANCEL_INVITE_SUC = 0xC0;
    public static final int WHAT_REINVITE_MEMBER_SUC = 0x30;
    public static final int WHAT_REINVITE_MEMBER_FAIL = 0x60;

    /**
     * Success and failure codes of getMembers.
     */
    public static final int WHAT_MEMBERS = 0x32;
    public static final int WHAT_MEMBERS_FAIL = 0x33;

    /**
     * Reported by removeMember, whose success payload is null.
     */
    public static final int WHAT_LEAVE_FAMILY_SUC = 0x36;
    public static final int WHAT_LEAVE_FAMILY_FAIL = 0x37;
    /**
     * Set lazily by the two invitation update methods; stays null if neither has run.
     */
    private IMemberUseCase memberUseCase;

    public FamilyMemberModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        // Use cases obtained in the other methods are not stored, so only this one is released
        // here.
        if (null != memberUseCase) {
            memberUseCase.onInviteMemberUseCaseDestroy();
        }
    }

    @Override
    public void getMemberDeviceList(long invitationId) {
        FamilyMemberManager.newInstance()
                .getMemberUseCase()
                .getMemberDeviceList(invitationId, new IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>>() {
                    @Override
                    public void onSuccess(Map<String, List<MemberDeviceBean>> result) {
                        resultSuccess(WHAT_GET_MEMBER_DEVICE_SUC, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_GET_MEMBER_DEVICE_FAIL, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void updateMemberName(final MemberBean memberBean) {
        // A member with a positive invitation id is renamed through the invitation path, which
        // reports the same name codes.
        if (isShareMember(memberBean)) {
            updateInvitationMemberName(memberBean);
            return;
        }
        // This wrapper carries both role and admin flag besides the new name, unlike the role and
        // admin edits, which each leave one of them out.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setRole(memberBean.getRole())
                .setNickName(memberBean.getMemberName())
                .setAdmin(memberBean.isAdmin())
                .build();
        FamilyMemberManager
                .newInstance()
                .getMemberUseCase()
                .updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The name is read back from the wrapper, so the caller receives the name
                        // it asked for.
                        resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, memberWrapperBean.getNickName());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void updateMemberIsAdmin(MemberBean memberBean) {
        // An invited member's admin change goes through updateInvitationMemberRole, so the result
        // arrives under the role codes, not WHAT_UPDATE_MEMBER_ADMIN_SUC or
        // WHAT_UPDATE_MEMBER_ADMIN_FAIL.
        if (isShareMember(memberBean)) {
            updateInvitationMemberRole(memberBean);
            return;
        }
        // No role is set here; only id, name and the admin flag go with the request.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setAdmin(memberBean.isAdmin())
                .build();
        FamilyMemberManager
                .newInstance()
                .getMemberUseCase()
                .updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The success payload is an empty string, so callers learn nothing beyond
                        // the code.
                        resultSuccess(WHAT_UPDATE_MEMBER_ADMIN_SUC, "");
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_UPDATE_MEMBER_ADMIN_FAIL, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void updateMemberRole(final MemberBean memberBean) {
        // Invited members are routed the same way as in updateMemberIsAdmin.
        if (isShareMember(memberBean)) {
            updateInvitationMemberRole(memberBean);
            return;
        }
        // Only id, name and the new role are set; the admin flag is not sent.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setRole(memberBean.getRole())
                .build();
        FamilyMemberManager
                .newInstance()
                .getMemberUseCase()
                .updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The role reported back is read from memberBean, the value the caller
                        // asked for.
                        resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean.getRole());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMessage);
                    }
                });
    }

    /**
     * Unlike the other edits, there is no isShareMember check, so every avatar change goes through
     * updateMember with the head URL and admin flag but no role.
     */
    @Override
    public void updateMemberAvatar(MemberBean memberBean) {
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setHeadPic(memberBean.getHeadUrl())
                .setAdmin(memberBean.isAdmin())
                .build();
        FamilyMemberManager
                .newInstance()
                .getMemberUseCase()
                .updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
                    @Override
                    public void onSuccess() {
                        resultSuccess(WHAT_UPDATE_MEMBER_AVATAR_SUC, "");
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_UPDATE_MEMBER_AVATAR_FAIL, errorCode, errorMessage);
                    }
                });
    }

    /**
     * The InvitationMessageBean from the use case becomes the success payload unchanged.
     */
    @Override
    public void reInviteMember(long invitationId) {
        FamilyMemberManager.newInstance()
                .getMemberUseCase()
                .reInviteMember(invitationId, new IFamilyMemberDataCallback<InvitationMessageBean>() {
                    @Override
                    public void onSuccess(InvitationMessageBean result) {
                        resultSuccess(WHAT_REINVITE_MEMBER_SUC, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_REINVITE_MEMBER_FAIL, errorCode, errorMessage);
                    }
                });
    }

    /**
     * Success carries an empty string; failure carries the code and message under
     * WHAT_CANCEL_INVITE_FAIL.
     */
    @Override
    public void cancelInvite(long invitationId) {
        FamilyMemberManager.newInstance()
                .getMemberUseCase()
                .cancelInviteMember(invitationId, new IFamilyMemberResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        resultError(WHAT_CANCEL_INVITE_FAIL, code, error);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(WHAT_CANCEL_INVITE_SUC, "");

                    }
                });
    }

    @Override
    public void updateInvitationMemberName(final MemberBean member) {
        // Fetched once and kept, so that onDestroy can release it.
        if (null == memberUseCase) {
            memberUseCase = FamilyMemberManager.newInstance().getMemberUseCase();
        }
        memberUseCase.updateMemberByInvitation(member.getInvitationId(), member,
                new IFamilyMemberDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, member.getMemberName());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void updateInvitationMemberRole(final MemberBean memberBean) {
        if (null == memberUseCase) {
            memberUseCase = FamilyMemberManager.newInstance().getMemberUseCase();
        }
        memberUseCase.updateMemberByInvitation(memberBean.getInvitationId(), memberBean, new IFamilyMemberDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean.getRole());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * The member list is passed on as the use case returns it, under WHAT_MEMBERS.
     */
    @Override
    public void getMembers(final long homeId) {
        FamilyMemberManager
                .newInstance()
                .getMemberUseCase()
                .getMemberList(homeId, new IFamilyMemberDataCallback<List<MemberBean>>() {
                    @Override
                    public void onSuccess(List<MemberBean> result) {
                        resultSuccess(WHAT_MEMBERS, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_MEMBERS_FAIL, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void removeMember(long homeId, final long memberId) {
        FamilyMemberManager
                .newInstance()
                .getMemberUseCase()
                .removeMember(homeId, memberId, new IFamilyMemberResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        resultError(WHAT_LEAVE_FAMILY_FAIL, code, error);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
                    }
                });
    }

    /**
     * True only for a non-null bean whose invitation id is above zero; for example, an id of 0 or
     * -1 gives false and sends the edit through updateMember.
     */
    private boolean isShareMember(MemberBean memberBean) {
        return memberBean != null && memberBean.getInvitationId() > 0L;
    }

}
