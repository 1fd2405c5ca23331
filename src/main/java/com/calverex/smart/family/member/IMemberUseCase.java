package com.calverex.smart.family.member;

import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.MemberDeviceBean;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 *  Description:Home member data acquisition processing class
 *
 *  Data acquisition and business processing of home members, including the following parts:
 *  1. Family member related
 *  2. Family invitation related
 *  3. Family authority related
 */
public interface IMemberUseCase {
    // ####################### family member related start
    /**
     * Get the current user object
     */
    User getCurrentUser();

    /**
     * Get device
     */
    DeviceBean getDeviceBean(String deviceId);

    /**
     * Get the list of family members
     */
    void getMemberList(long homeId, IFamilyMemberDataCallback<List<MemberBean>> callback);

    /**
     * Get data for your role in the home, which may currently be an invitation status
     */
    void getMemberSelfInfo(long homeId, IFamilyMemberDataCallback<MemberBean> callback);

    /**
     * Get individual family members with relationships ID
     */
    void getMemberInfo(long homeId, long relationId, IFamilyMemberDataCallback<MemberBean> callback);

    /**
     * Add family members
     */
    void addMember(MemberWrapperBean addMemberWrapperBean, IFamilyMemberDataCallback<MemberBean> callback);

    /**
     * Add family member account
     */
    void addMemberAccount(MemberWrapperBean addMemberWrapperBean, IFamilyMemberDataCallback<String> callback);

    /**
     * Update family member information
     */
    void updateMember(MemberWrapperBean memberWrapperBean, IFamilyMemberResultCallback callback);

    /**
     * Delete family members
     */
    void removeMember(long homeId, long removeUid, IFamilyMemberResultCallback callback);
    // ####################### family member related end

    // ####################### invite member related start

    /**
     * Get the invitation information of ongoing, whether it has been invited members,
     * there are destroyed members, and dispatch invitations.
     */
    void getInvitationMessage(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback);

    /**
     * Send an invitation
     */
    @Deprecated
    void inviteMember(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback);

    /**
     * Resend an invitation
     */
    void reInviteMember(long invitationId, IFamilyMemberDataCallback<InvitationMessageBean> callback);

    /**
     * Cancel an invitation
     */
    void cancelInviteMember(long invitationId, IFamilyMemberResultCallback callback);

    /**
     * Obtain information about the family homepage through the invitation code
     */
    void getInvitationFamilyInfo(String invitationCode, IFamilyMemberDataCallback<InviteFamilyInfoBean> callback);

    /**
     * Processing invitations through type
     */
    void processInvitation(long homeId, boolean toAccept, IFamilyMemberResultCallback callback);
    // ####################### invite member related end

    // ####################### family authorization related start
    /**
     * Get whether editing configuration family information is supported
     */
    void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> callback);

    /**
     * Releases the role use case created by the latest getFamilyEditConfig call, if there is one.
     */
    void onMemberRoleUseCaseDestroy();

    /**
     * Update family member information based on invitation conditions
     */
    void updateMemberByInvitation(long relationId, MemberBean updateMember, IFamilyMemberDataCallback<Boolean> callback);

    /**
     * Releases the invite use case shared by updateMemberByInvitation and getInvitationMembers, if
     * there is one.
     */
    void onInviteMemberUseCaseDestroy();

    /**
     * Obtain information about members in the invitation process
     */
    void getInvitationMembers(long relationId, IFamilyMemberDataCallback<List<MemberBean>> callback);
    // ####################### family authorization related end

    // ####################### family authority related start
    /**
     * Save the scene list permission range that family members can control
     */
    void saveAuthSceneList(long homeId, long memberId, List<String> sceneRuleIds, IFamilyMemberResultCallback callback);

    /**
     * Get the list of scene permission ranges that family members can control
     */
    void getAuthSceneList(long homeId, long memberId, IFamilyMemberDataCallback<List<SceneAuthBean>> callback);

    /**
     * Save the range of device permissions that family members can control
     */
    void saveAuthRoomList(long homeId, long memberId, List<Long> roomIdList, IFamilyMemberResultCallback callback);

    /**
     * Get the list of room permission ranges that family members can control
     */
    void getAuthRoomList(long homeId, long relationId, IFamilyMemberDataCallback<List<RoomAuthBean>> callback);

    /**
     * Get a list of devices that family members can control
     */
    void getMemberDeviceList(long relationId, IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>> callback);
    // ####################### family authority related end
}
