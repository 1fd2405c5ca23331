/*
 * Adds a home member with room and scene grants and fetches the home's name, alongside the
 * inherited grant queries.
 */
package com.calverex.smart.familymember.model;

import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;

import java.util.List;

public interface IAddMemberModel extends IRightSettingModel {

    void addMember(MemberBean memberBean, List<RoomAuthBean> roomAuthBeans, List<String> sceneIds);

    void requestFamilyName(long homeId);
}
