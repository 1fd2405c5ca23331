/*
 * Exposes the home-member interface by passing every call to a MemberService, which by default is
 * a new HomeMemberModel. This class adds no checks, caching or threading. Results and errors come
 * only through the callbacks the service invokes. In the room and scene authorization calls, the
 * ids are not always passed on in the order they were received, so any change here must follow the
 * MemberService parameter order.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.smart.home.sdk.api.IThingHomeMember;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.bean.RoomAuthBean;
import com.calverex.smart.home.sdk.bean.scene.SceneAuthBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Map;

/**
 * The member instance that ThingHomeSdk.getMemberInstance hands out: the SDK calls, carried out by
 * HomeMemberModel.
 */
public class ThingHomeMember implements IThingHomeMember {

    /**
     * Fixed at construction, so every call on this instance goes to the same service.
     */
    private final MemberService model;

    public ThingHomeMember() {
        this(new HomeMemberModel());
    }

    /**
     * Package-private, so code in this package can supply a different MemberService in place of
     * HomeMemberModel.
     */
    ThingHomeMember(MemberService model) {
        this.model = model;
    }

    @Override
    public void queryMemberList(long homeId, IThingGetMemberListCallback callback) {
        model.queryMemberList(homeId, callback);
    }

    @Override
    public void removeMember(long memberId, IResultCallback callback) {
        model.removeMember(memberId, callback);
    }

    /** The invitation is answered for the home it invites to (invitationId is that home's id). */
    @Override
    public void processInvitation(long invitationId, boolean accept, IResultCallback callback) {
        model.processInvitation(invitationId, accept, callback);
    }

    @Override
    public void addMemberAccount(long memberId, String countryCode, String account, int role, IResultCallback callback) {
        model.addMemberAccount(memberId, countryCode, account, role, callback);
    }

    @Override
    public void getInvitationMessage(long homeId, IThingDataCallback<InviteMessageBean> callback) {
        model.getInvitationMessage(homeId, callback);
    }

    @Override
    public void reInviteMember(long invitationId, IThingDataCallback<InviteMessageBean> callback) {
        model.reInviteMember(invitationId, callback);
    }

    @Override
    public void cancelMemberInvitationCode(long invitationId, IResultCallback callback) {
        model.cancelMemberInvitationCode(invitationId, callback);
    }

    @Override
    public void getInvitationFamilyInfo(String invitationCode, IThingDataCallback<InviteFamilyInfoBean> callback) {
        model.getInvitationFamilyInfo(invitationCode, callback);
    }

    @Override
    public void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback) {
        // memberId is passed before homeId here, the reverse of this method's own parameter order.
        model.saveAuthRoomList(memberId, homeId, roomIds, callback);
    }

    @Override
    public void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IResultCallback callback) {
        // Unlike the room version, homeId stays first when passed on.
        model.saveAuthSceneList(homeId, memberId, ruleIds, callback);
    }

    @Override
    public void getMemberDeviceList(long relationId, IThingDataCallback<Map<String, Object>> callback) {
        model.getMemberDeviceList(relationId, callback);
    }

    @Override
    public void addMember(MemberWrapperBean memberWrapperBean, IThingDataCallback<MemberBean> callback) {
        // The whole wrapper is handed over; which of its fields must be filled is decided by the
        // service.
        model.addMember(memberWrapperBean, callback);
    }

    @Override
    public void updateMember(MemberWrapperBean memberWrapperBean, IResultCallback callback) {
        model.updateMember(memberWrapperBean, callback);
    }

    @Override
    public void getAuthRoomList(long homeId, long memberId, IThingDataCallback<List<RoomAuthBean>> callback) {
        // Passed on as memberId then homeId, matching saveAuthRoomList rather than the order
        // received.
        model.getAuthRoomList(memberId, homeId, callback);
    }

    @Override
    public void getAuthSceneList(long homeId, long memberId, IThingDataCallback<List<SceneAuthBean>> callback) {
        // Also passed as memberId then homeId, whereas saveAuthSceneList keeps homeId first.
        model.getAuthSceneList(memberId, homeId, callback);
    }
}
