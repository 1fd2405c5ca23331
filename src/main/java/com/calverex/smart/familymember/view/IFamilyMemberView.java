/*
 * Callbacks a family-member screen implements to show the results of member operations. These
 * cover the member list, device lists, invitations, leaving or removing the family, and edits to a
 * member's name, avatar, role and admin status. Failures pass an error code and message.
 */
package com.calverex.smart.familymember.view;

import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.MemberDeviceBean;

import java.util.HashMap;
import java.util.List;

public interface IFamilyMemberView extends IRightSettingView {

    void getMemberDeviceListFail(String errCode, String errMsg);

    /**
     * Device lists come grouped under String keys in a single map, not as one flat list.
     */
    void getMemberDeviceListSuc(HashMap<String, List<MemberDeviceBean>> allDeviceMap);

    void removeFamilySuc();

    void inviteMemberSuc();

    void leaveFamilyFail(String errCode, String errMsg);

    void updateData(List<MemberBean> memberList);

    void onReInviteMemberSuc(InvitationMessageBean invitationMessageBean);

    void onReInviteMemberFail(String errCode, String errMsg);

    void onCancelInvitationSuc();

    void onCancelInvitationFail(String errCode, String errMsg);

    /**
     * Unlike the other failure callbacks, this one takes the message first and the code second.
     */
    void updateMemberRoleFail(String errMsg, String errCode);

    void updateMemberNameSuc(String nickName);

    void updateMemberNameFail(String errCode, String errMsg);

    void updateMemberAvatarSuc(String avatar);

    void updateMemberAvatarFail(String errCode, String errMsg);

    void updateMemberRoleSuc(int role);

    void updateMemberAdminSuc();

    void updateMemberAdminStatusFail(String errCode, String errMsg);
}
