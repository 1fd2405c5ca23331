/*
 * Declares the asynchronous member operations of a home. Every method returns void and reports
 * through the callback it is given. Ids are longs, except uploadMemberAvatar, which takes a String
 * userId, and saveAuthSceneList, whose scene ids are Strings.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.bean.RoomAuthBean;
import com.calverex.smart.home.sdk.bean.scene.SceneAuthBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingMemberResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The members of the account's homes: add, change and remove them, invitations, and which rooms
 * and scenes each member may use. Results arrive through the callbacks.
 */
public interface MemberService {
    /**
     * Field-by-field form; the overload below takes a MemberWrapperBean and hands the created
     * MemberBean to an IThingDataCallback.
     */
    void addMember(long homeId, String countryCode, String account, String nickName, boolean admin, IThingMemberResultCallback resultCallback);

    void addMember(MemberWrapperBean memberWrapperBean, IThingDataCallback<MemberBean> resultCallback);

    /**
     * The two addMemberAccount overloads differ only in the permission argument: a boolean admin
     * flag or an int role.
     */
    void addMemberAccount(long homeId, String countryCode, String account, boolean admin, IResultCallback resultCallback);

    void addMemberAccount(long homeId, String countryCode, String account, int role, IResultCallback resultCallback);

    void cancelMemberInvitationCode(long memberId, IResultCallback resultCallback);

    void getAuthRoomList(long memberId, long homeId, IThingDataCallback<List<RoomAuthBean>> resultCallback);

    void getAuthSceneList(long memberId, long homeId, IThingDataCallback<List<SceneAuthBean>> resultCallback);

    /**
     * This and the following invitation lookups use a raw IThingDataCallback, so the result type
     * is not fixed by this interface.
     */
    void getInvitationFamilyInfo(String code, IThingDataCallback resultCallback);

    void getInvitationList(long homeId, IThingDataCallback resultCallback);

    void getInvitationMessage(long homeId, IThingDataCallback resultCallback);

    void getMemberDeviceList(long memberId, IThingDataCallback<Map<String, Object>> resultCallback);

    void onDestroy();

    void processInvitation(long memberId, boolean accept, IResultCallback resultCallback);

    void queryMemberList(long homeId, IThingGetMemberListCallback resultCallback);

    void reInviteMember(long invitationId, IThingDataCallback resultCallback);

    void removeMember(long memberId, IResultCallback resultCallback);

    /**
     * Takes memberId then homeId, while saveAuthSceneList below takes homeId then memberId; both
     * are longs, so swapping them still compiles.
     */
    void saveAuthRoomList(long memberId, long homeId, List<Long> roomAuthBeans, IResultCallback resultCallback);

    void saveAuthSceneList(long homeId, long memberId, List<String> sceneIds, IResultCallback resultCallback);

    void updateInvitedMember(long homeId, String invitationCode, int role, IResultCallback resultCallback);

    /**
     * Three ways to change a member: password with admin flag, a whole MemberWrapperBean, or
     * updateMemberRole for the admin flag alone.
     */
    void updateMember(long memberId, String password, boolean admin, IResultCallback resultCallback);

    void updateMember(MemberWrapperBean bean, IResultCallback resultCallback);

    void updateMemberRole(long memberId, boolean admin, IResultCallback resultCallback);

    void uploadMemberAvatar(String userId, File file, IBooleanCallback resultCallback);
}
