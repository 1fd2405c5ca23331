/*
 * Turns each member, invitation and permission operation into one request that the Business base
 * class runs asynchronously. The reply is parsed as a Long for added members and a Boolean for
 * updates and removals. Invitation and upload-sign replies come back as beans, member, invitation
 * and authorization lists as lists, and the member's devices as a raw map. Most calls that write
 * invitations, process requests or sign uploads mark the request as needing a session.
 */
package com.calverex.sdk.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.sdk.home.bean.InviteListResponseBean;
import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.sdk.home.bean.MemberResponseBean;
import com.calverex.sdk.home.bean.StorageSignResponseBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.bean.RoomAuthBean;
import com.calverex.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps the home-member, invitation and member-permission endpoints. Each method builds one
 * ApiParams for a fixed endpoint and version, then hands the typed result to the listener. The
 * version string is sent with the request, so the same endpoint constant may appear with several
 * versions, each taking a different parameter set.
 */
public class HomeMemberBusiness extends Business {
    public static final String AUTH_RULE_LIST = "thing.m.auth.rule.list";
    public static final String AUTH_RULE_SAVE = "thing.m.auth.rule.save";
    public static final String AUTH_ROOM_LIST = "thing.m.auth.room.list";
    public static final String AUTH_ROOM_SAVE = "thing.m.auth.room.save";
    public static final String INVITATION_CODE_ADD = "thing.m.group.invitation.code.add";
    public static final String INVITATION_CANCEL = "thing.m.group.invitation.cancel";
    public static final String INVITATION_INFO_GET = "thing.m.group.invitation.info.get";
    public static final String INVITATION_LIST = "thing.m.group.invitation.list";
    public static final String INVITATION_RENEW = "thing.m.group.invitation.renew";
    public static final String INVITATION_MEMBER_UPDATE = "thing.m.group.invitation.member.update";
    /**
     * Sent at 1.0 with a boolean admin flag by addMemberAccount, and at 1.1 with an int role by
     * addMemberAccountWithRole.
     */
    public static final String MEMBER_ACCOUNT_ADD = "thing.m.group.member.account.add";
    /**
     * Sent at 2.0 by addMemberByAccount with a boolean admin flag, and at 4.0 by addMember with an
     * optional int role.
     */
    public static final String MEMBER_ADD = "thing.m.group.member.add";
    public static final String MEMBER_REMOVE = "thing.m.group.member.remove";
    public static final String MEMBER_PROCESS = "thing.m.group.member.process";
    /**
     * Sent at 2.0 by updateMemberInfo with a boolean admin flag, and at 3.2 by updateMember with
     * an optional int role.
     */
    public static final String MEMBER_UPDATE = "thing.m.group.member.update";
    public static final String MEMBER_GET = "thing.m.group.member.get";
    public static final String MEMBER_ROLE_UPDATE = "thing.m.group.member.role.update";
    public static final String MEMBER_DEVICE_LIST = "thing.m.group.member.device.list";
    public static final String STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";

    /**
     * Adds a member by account with a boolean admin flag, using version 2.0 of the member-add
     * endpoint. The result is parsed as a Long.
     */
    public void addMemberByAccount(long homeId, String countryCode, String account, String nickName, boolean isAdmin, ResultListener<Long> resultListener) {
        ApiParams apiParams = new ApiParams(MEMBER_ADD, "2.0");
        // The home goes under groupId, and the account under userAccount, beside its country code.
        apiParams.putPostData("groupId", homeId);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", account);
        // An empty or null nickname is left out of the request rather than sent as an empty name.
        if(!TextUtils.isEmpty(nickName)) apiParams.putPostData("name", nickName);
        apiParams.putPostData("admin", isAdmin);
        // The Long reply is the new member's id, which HomeMemberModel copies into the MemberBean
        // it returns.
        asyncRequest(apiParams, Long.class, resultListener);
    }

    /**
     * Removes a member by id with version 3.0. The result is parsed as a Boolean.
     */
    public void removeMember(long memberId, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(MEMBER_REMOVE, "3.0");
        // Only the member id is posted, under id; the home is not named.
        apiParams.putPostData("id", memberId);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void getInvitationList(long homeId, ResultListener<ArrayList<InviteListResponseBean>> resultListener) {
        // Unlike most invitation calls, no setSessionRequire(true) is made here.
        ApiParams apiParams = new ApiParams(INVITATION_LIST, "1.0");
        apiParams.putPostData("groupId", homeId);
        asyncArrayList(apiParams, InviteListResponseBean.class, resultListener);
    }

    /**
     * Requests a new invitation code for the home. Sending isMsgContent as true asks for message
     * content to come back in the InviteMessageBean.
     */
    public void createInvitationCode(long homeId, ResultListener<InviteMessageBean> resultListener) {
        ApiParams apiParams = new ApiParams(INVITATION_CODE_ADD, "1.0");
        // setSessionRequire(true) marks the request as needing a signed-in session, as the other
        // invitation-writing calls do.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", homeId);
        apiParams.putPostData("isMsgContent", true);
        asyncRequest(apiParams, InviteMessageBean.class, resultListener);
    }

    /**
     * The member id is posted under the key relationId. The response is read as a map of arbitrary
     * JSON values, so callers must cast each entry themselves.
     */
    public void getMemberDeviceList(long memberId, ResultListener<Map<String, Object>> resultListener) {
        ApiParams apiParams = new ApiParams(MEMBER_DEVICE_LIST, "1.0");
        apiParams.putPostData("relationId", memberId);
        asyncHashMap(apiParams, Object.class, resultListener);
    }

    public void getMemberList(long homeId, ResultListener<ArrayList<MemberResponseBean>> resultListener) {
        // The MemberResponseBean list is turned into MemberBean objects by
        // HomeMemberModel.queryMemberList, not here.
        ApiParams apiParams = new ApiParams(MEMBER_GET, "2.0");
        apiParams.putPostData("groupId", homeId);
        asyncArrayList(apiParams, MemberResponseBean.class, resultListener);
    }

    /**
     * Renews an existing invitation by id and returns the same bean type as createInvitationCode.
     * This lets both paths feed one handler.
     */
    public void renewInvitation(long invitationId, ResultListener<InviteMessageBean> resultListener) {
        ApiParams apiParams = new ApiParams(INVITATION_RENEW, "1.0");
        apiParams.setSessionRequire(true);
        // Only the invitation id is posted; no home id is needed to renew.
        apiParams.putPostData("invitationId", invitationId);
        apiParams.putPostData("isMsgContent", true);
        asyncRequest(apiParams, InviteMessageBean.class, resultListener);
    }

    /**
     * Sends a partial update with version 3.2. Only the id is always posted. Role, name and head
     * picture are sent only when set, so omitted fields stay unchanged on the server.
     */
    public void updateMember(MemberWrapperBean memberWrapperBean, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(MEMBER_UPDATE, "3.2");
        // getMemberId is posted whatever its value, including 0.
        apiParams.putPostData("id", memberWrapperBean.getMemberId());
        // A role of -999 marks "no role given", and the role key is then left out. Any other
        // value, including negative ones, is sent as is.
        if(memberWrapperBean.getRole() != -999) apiParams.putPostData("role", memberWrapperBean.getRole());
        // TextUtils.isEmpty treats null and the empty string alike, so this method can't send an
        // empty name.
        if (!TextUtils.isEmpty(memberWrapperBean.getNickName())) {
            apiParams.putPostData("name", memberWrapperBean.getNickName());
        }
        if (!TextUtils.isEmpty(memberWrapperBean.getHeadPic())) {
            apiParams.putPostData("headPic", memberWrapperBean.getHeadPic());
        }
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * Adds a member with version 4.0. The name is always posted, even when null or empty. Role and
     * head picture are optional and follow the same rules as updateMember.
     */
    public void addMember(MemberWrapperBean memberWrapperBean, ResultListener<Long> resultListener) {
        ApiParams apiParams = new ApiParams(MEMBER_ADD, "4.0");
        // Version 4.0 takes the home id from the wrapper and sends it under groupId.
        apiParams.putPostData("groupId", memberWrapperBean.getHomeId());
        apiParams.putPostData("name", memberWrapperBean.getNickName());
        // A role of -999 means no role is sent.
        if(memberWrapperBean.getRole() != -999) apiParams.putPostData("role", memberWrapperBean.getRole());
        if (!TextUtils.isEmpty(memberWrapperBean.getHeadPic())) {
            apiParams.putPostData("headPic", memberWrapperBean.getHeadPic());
        }
        // Account and country code are sent only as a pair. If either one is empty, neither is
        // posted and the member is added without an account.
        if (!TextUtils.isEmpty(memberWrapperBean.getAccount()) && !TextUtils.isEmpty(memberWrapperBean.getCountryCode())) {
            apiParams.putPostData("countryCode", memberWrapperBean.getCountryCode());
            apiParams.putPostData("userAccount", memberWrapperBean.getAccount());
        }
        // autoAccept is posted on every call, taken from the wrapper's flag.
        apiParams.putPostData("autoAccept", memberWrapperBean.isAutoAccept());
        asyncRequest(apiParams, Long.class, resultListener);
    }

    /**
     * Changes only the admin flag. Use updateMember when you need integer roles.
     */
    public void updateMemberRole(long memberId, boolean isAdmin, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(MEMBER_ROLE_UPDATE, "1.0");
        apiParams.putPostData("id", memberId);
        // Only id and admin are posted, so this request carries no name or role.
        apiParams.putPostData("admin", isAdmin);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void getSceneAuthRules(long homeId, long memberId, ResultListener<ArrayList<SceneAuthBean>> resultListener) {
        ApiParams apiParams = new ApiParams(AUTH_RULE_LIST, "1.0");
        // Authorization calls name the home ownerId, not groupId as the member calls do.
        apiParams.putPostData("ownerId", homeId);
        apiParams.putPostData("memberId", memberId);
        asyncArrayList(apiParams, SceneAuthBean.class, resultListener);
    }

    /**
     * Uses version 2.0 of the update endpoint. Name and admin are always posted, so a null name is
     * sent as well.
     */
    public void updateMemberInfo(long memberId, String name, boolean isAdmin, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(MEMBER_UPDATE, "2.0");
        apiParams.putPostData("id", memberId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("admin", isAdmin);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * Rule ids are posted as one JSON array string, for example ["a","b"]. An empty list becomes
     * "[]".
     */
    public void saveAuthRules(long homeId, long memberId, List<String> ruleIds, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(AUTH_RULE_SAVE, "1.0");
        apiParams.putPostData("ownerId", homeId);
        apiParams.putPostData("memberId", memberId);
        // Serialized with fastjson because the post data carries a single string value here, not a
        // list.
        apiParams.putPostData("ruleIds", JSON.toJSONString(ruleIds));
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void getRoomAuthList(long homeId, long memberId, ResultListener<ArrayList<RoomAuthBean>> resultListener) {
        ApiParams apiParams = new ApiParams(AUTH_ROOM_LIST, "1.0");
        // Same ownerId and memberId pair as getSceneAuthRules, for the room side of a member's
        // permissions.
        apiParams.putPostData("ownerId", homeId);
        apiParams.putPostData("memberId", memberId);
        asyncArrayList(apiParams, RoomAuthBean.class, resultListener);
    }

    /**
     * Asks for a signed upload target for a member avatar. The upload is an image sent with PUT
     * under the biz name memberavatar.
     */
    public void getAvatarUploadSign(String cacheName, ResultListener<StorageSignResponseBean> resultListener) {
        ApiParams apiParams = new ApiParams(STORAGE_UPLOAD_SIGN, "1.0");
        apiParams.setSessionRequire(true);
        // cacheName becomes uploadFileName; HomeMemberModel passes the user id here.
        apiParams.putPostData("uploadFileName", cacheName);
        apiParams.putPostData("type", "image");
        apiParams.putPostData("method", "PUT");
        apiParams.putPostData("biz", "memberavatar");
        // The reply carries the URI and the headers that HomeMemberModel.putToStorage copies into
        // its PUT request.
        asyncRequest(apiParams, StorageSignResponseBean.class, resultListener);
    }

    /**
     * Room ids are posted as a JSON array string, for example [12,34]. The home id is sent as
     * ownerId.
     */
    public void saveRoomAuth(long homeId, long memberId, List<Long> roomIds, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(AUTH_ROOM_SAVE, "1.0");
        apiParams.putPostData("rooms", JSON.toJSONString(roomIds));
        apiParams.putPostData("ownerId", homeId);
        apiParams.putPostData("memberId", memberId);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * Links an account to an existing member, using a boolean admin flag and version 1.0.
     */
    public void addMemberAccount(long memberId, String countryCode, String account, boolean isAdmin, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(MEMBER_ACCOUNT_ADD, "1.0");
        // The existing member's id is posted under id, not a home id.
        apiParams.putPostData("id", memberId);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", account);
        apiParams.putPostData("admin", isAdmin);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * @param countryCode 国家代码
     * @param account 账号
     * @param role 权限
     */
    public void addMemberAccountWithRole(long memberId, String countryCode, String account, int role, ResultListener<Boolean> resultListener) {
        // Version 1.1 of the same endpoint. It takes an integer role instead of the admin flag.
        ApiParams apiParams = new ApiParams(MEMBER_ACCOUNT_ADD, "1.1");
        apiParams.putPostData("id", memberId);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", account);
        // role is posted as any int, with no -999 check like the one in updateMember.
        apiParams.putPostData("role", role);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }


    /**
     * Accepts or rejects a request. The member id is posted under the key gid, and action carries
     * the true or false decision.
     */
    public void processMemberRequest(long memberId, boolean isAccept, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(MEMBER_PROCESS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", memberId);
        apiParams.putPostData("action", isAccept);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * Looks up the home behind an invitation code. This requires a session.
     */
    public void getInvitationInfo(String invitationCode, ResultListener<InviteFamilyInfoBean> resultListener) {
        ApiParams apiParams = new ApiParams(INVITATION_INFO_GET, "1.0");
        apiParams.setSessionRequire(true);
        // The code is posted unchanged, with no trimming or empty check.
        apiParams.putPostData("invitationCode", invitationCode);
        asyncRequest(apiParams, InviteFamilyInfoBean.class, resultListener);
    }

    public void cancelInvitation(long invitationId, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(INVITATION_CANCEL, "1.0");
        apiParams.setSessionRequire(true);
        // Cancels by invitation id, under the key invitationId, and needs a session.
        apiParams.putPostData("invitationId", invitationId);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * Updates the name and role that an invitation will grant. Both are always posted.
     */
    public void updateInvitationMember(long invitationId, String name, int role, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(INVITATION_MEMBER_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("invitationId", invitationId);
        // name is posted even when null or empty, unlike the optional name in updateMember.
        apiParams.putPostData("name", name);
        apiParams.putPostData("role", role);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

}
