/*
 * Home membership and access, keyed by different ids: memberId for a member, invitationId for an
 * open invitation, relationId for a member's devices, and homeId for lists. Reads return data
 * through IThingDataCallback or a member-list callback, and changes report through
 * IResultCallback.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.bean.RoomAuthBean;
import com.calverex.smart.home.sdk.bean.scene.SceneAuthBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Map;

/** The members of the homes: list, remove, invitations and what each member may use. */
public interface IThingHomeMember {
    /**
     * Lists the members of homeId through the member-list callback.
     */
    void queryMemberList(long homeId, IThingGetMemberListCallback callback);

    /**
     * Identifies the member by memberId alone, without a home id.
     */
    void removeMember(long memberId, IResultCallback callback);

    /** Accepts or declines an invitation to a home. */
    void processInvitation(long invitationId, boolean accept, IResultCallback callback);

    /** Links an account to an existing member and gives it the role. */
    void addMemberAccount(long memberId, String countryCode, String account, int role, IResultCallback callback);

    /** A new invitation code and message for the home. */
    void getInvitationMessage(long homeId, IThingDataCallback<InviteMessageBean> callback);

    /** A fresh code and message for an open invitation. */
    void reInviteMember(long invitationId, IThingDataCallback<InviteMessageBean> callback);

    /**
     * Withdraws an open invitation by its invitationId.
     */
    void cancelMemberInvitationCode(long invitationId, IResultCallback callback);

    /** The home that an invitation code invites to. */
    void getInvitationFamilyInfo(String invitationCode, IThingDataCallback<InviteFamilyInfoBean> callback);

    /**
     * Sets the rooms a member may use; getAuthRoomList reads the same setting back.
     */
    void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback);

    /**
     * Scenes are named by String rule ids, unlike the Long room ids above; getAuthSceneList reads
     * them back.
     */
    void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IResultCallback callback);

    /** The devices a member (by relation id) may use. */
    void getMemberDeviceList(long relationId, IThingDataCallback<Map<String, Object>> callback);

    /** Adds a member (name, account, role) to the home that the bean names. */
    void addMember(MemberWrapperBean memberWrapperBean, IThingDataCallback<MemberBean> callback);

    /** Changes a member's name, picture or role. */
    void updateMember(MemberWrapperBean memberWrapperBean, IResultCallback callback);

    /** The rooms a member of a custom role may use. */
    void getAuthRoomList(long homeId, long memberId, IThingDataCallback<List<RoomAuthBean>> callback);

    /** The scenes a member of a custom role may run. */
    void getAuthSceneList(long homeId, long memberId, IThingDataCallback<List<SceneAuthBean>> callback);
}
