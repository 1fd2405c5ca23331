package com.calverex.smart.family.member.domain.data.source;

import com.calverex.smart.family.base.bean.InvitationMemberBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;

import java.util.List;

/**
 * Data operations for family members. Every result arrives through the callback, never as a return
 * value, so callers must not expect it before the call returns.
 */
public interface FamilyMemberDataSource {

    /**
     * 获取家庭编辑配置
     */
    void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> thingResultCallback);


    /**
     * 成员角色编辑
     *
     * @param invitationId       邀请码
     * @param userName           成员昵称
     * @param role               成员角色
     */
    void updateMemberByInvitation(long invitationId, String userName, int role, IFamilyMemberDataCallback<Boolean> callback);

    /**
     * 查询邀请过的成员
     *
     * @param homeId 家庭Id
     * @param callback   回调
     */
    void getInvitationMembers(long homeId, IFamilyMemberDataCallback<List<InvitationMemberBean>> callback);
}
