/*
 * Links an account to a home under a role with room and scene grants, and loads an invitation's
 * editor info and the home name.
 */
package com.calverex.smart.familymember.model;

import com.calverex.smart.family.base.api.bean.RoomAuthBean;

import java.util.List;

public interface ILinkAccountModel extends IRightSettingModel {
    void linkAccount(Long invitationId, long homeId, String thingId,
                     String uid, int role, List<RoomAuthBean> roomAuthBeans, List<String> sceneIds);

    void queryEditorInfo(Long invitationId);

    void requestFamilyName(long homeId);
}
