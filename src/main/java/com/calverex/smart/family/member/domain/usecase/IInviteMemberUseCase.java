package com.calverex.smart.family.member.domain.usecase;

import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;

import java.util.List;

/**
 * Invitation lifecycle: create, edit, resend, cancel, look up, and accept or reject.
 */
public interface IInviteMemberUseCase extends BaseUseCase {


    /**
     * 新建邀请成员
     */
    void inviteMember(long familyId, IFamilyMemberDataCallback<InvitationMessageBean> thingDataCallback);


    /**
     * 编辑邀请成员
     *
     * @param invitationId 邀请码
     * @param memberBean   成员信息
     */
    void updateMemberByInvitation(long invitationId, MemberBean memberBean, IFamilyMemberDataCallback<Boolean> thingDataCallback);


    /**
     * 重新邀请
     *
     * @param memberId         成员id
     */
    void reInviteMember(long memberId, IFamilyMemberDataCallback<InvitationMessageBean> thingDataCallback);

    /**
     * 取消邀请
     *
     * @param memberId                  成员id
     */
    void cancelInviteMember(long memberId, final IFamilyMemberResultCallback thingResultCallback);

    /**
     * 获取邀请信息
     *
     * @param invitationId      邀请码
     */
    void getInvitationMessage(long invitationId, IFamilyMemberDataCallback<InvitationMessageBean> thingDataCallback);

    /**
     * 获取邀请家庭信息
     * @param invitationCode 邀请码
     */
    void getInvitationFamilyInfo(String invitationCode, final IFamilyMemberDataCallback<InviteFamilyInfoBean> thingDataCallback);


    /**
     * 接受/拒绝 邀请
     * @param invitationId 邀请码
     * @param isAccept 是否接受
     * @param thingResultCallback callback
     */
    void processInvitation(long invitationId, boolean isAccept,final IFamilyMemberResultCallback thingResultCallback);



    /**
     * 根据家庭id获取邀请成员信息
     * @param familyId 家庭id
     * @param callback 回调
     */
    void getInvitationMembers(long familyId, IFamilyMemberDataCallback<List<MemberBean>> callback);

}
