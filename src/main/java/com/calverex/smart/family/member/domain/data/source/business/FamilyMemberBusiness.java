/*
 * Builds the three member requests sent to the server. Each one names an API with version "1.0",
 * adds any POST fields, and hands the request to an inherited async helper together with the
 * expected result type. That helper reports back through the given ResultListener, so these
 * methods return before any answer arrives.
 */
package com.calverex.smart.family.member.domain.data.source.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.family.base.bean.InvitationMemberBean;

import java.util.ArrayList;

public class FamilyMemberBusiness extends Business {


    public static final String API_FAMILY_EDIT_CONFIG = "thing.m.app.family.edit.get";

    //通过邀请修改成员
    private static final String THING_UPDATE_MEMBER_BY_INVITE_CODE = "thing.m.group.invitation.member.update";

    //邀请成员列表
    private static final String THING_INVITATION_MEMBER_LIST = "thing.m.group.invitation.list";

    public void getFamilyEditConfig(ResultListener<Boolean> thingResultCallback) {
        ApiParams apiParams = new ApiParams(API_FAMILY_EDIT_CONFIG, "1.0");
        // Marks the request as one that needs a logged-in session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, thingResultCallback);
    }

    public void updateMemberByInvitation(long invitationId, String userName, int role, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(THING_UPDATE_MEMBER_BY_INVITE_CODE, "1.0");
        apiParams.setSessionRequire(true);
        // The server reads these keys, so they must stay as they are; note that userName is sent
        // under "name".
        apiParams.putPostData("invitationId", invitationId);
        apiParams.putPostData("name", userName);
        apiParams.putPostData("role", role);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Unlike the other two requests, this one sets no session requirement. It uses asyncArrayList
     * so that the reply is parsed as a list of InvitationMemberBean rather than as one object.
     */
    public void getInvitationMembers(long homeId, ResultListener<ArrayList<InvitationMemberBean>> callback) {
        ApiParams apiParams = new ApiParams(THING_INVITATION_MEMBER_LIST, "1.0");
        // The home id goes out under the key "groupId".
        apiParams.putPostData("groupId", homeId);
        asyncArrayList(apiParams, InvitationMemberBean.class, callback);
    }
}
