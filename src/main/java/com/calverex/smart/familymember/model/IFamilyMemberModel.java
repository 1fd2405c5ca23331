/*
 * Manages a home's members and pending invitations: editing name, role, admin flag or avatar,
 * re-sending or cancelling invites, listing and removing members, and listing a member's devices.
 */
package com.calverex.smart.familymember.model;

import com.calverex.smart.family.base.api.bean.MemberBean;

public interface IFamilyMemberModel extends IRightSettingModel {

    void getMemberDeviceList(long relationId);

    void updateMemberName(MemberBean memberBean);

    void updateMemberIsAdmin(MemberBean memberBean);

    void updateMemberRole(MemberBean memberBean);

    void updateMemberAvatar(MemberBean memberBean);

    void reInviteMember(long invitationId);

    void cancelInvite(long invitationId);

    void updateInvitationMemberName(MemberBean memberBean);

    void updateInvitationMemberRole(MemberBean memberBean);

    void getMembers(long homeId);

    void removeMember(long homeId, long memberId);
}
