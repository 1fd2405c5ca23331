/*
 * Implements IMemberUseCase as a facade. User and device lookups go straight to plugins fetched
 * from PluginManager when the object is built. Most member, invitation and permission calls create
 * a new dedicated use case for that call and pass the arguments and callback through unchanged.
 * Only two use cases are kept in fields. memberRoleUseCase is replaced on each getFamilyEditConfig
 * call. inviteMemberUseCase is created on the first updateMemberByInvitation or
 * getInvitationMembers call and then reused. The matching destroy methods act only on those held
 * instances. Results arrive through the callbacks, not through return values.
 */
package com.calverex.smart.family.member.domain;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.MemberDeviceBean;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.member.IMemberUseCase;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;
import com.calverex.smart.family.member.domain.usecase.IInviteMemberUseCase;
import com.calverex.smart.family.member.domain.usecase.IMemberRoleUseCase;
import com.calverex.smart.family.member.domain.usecase.impl.AddMemberUseCase;
import com.calverex.smart.family.member.domain.usecase.impl.FamilyMemberUseCase;
import com.calverex.smart.family.member.domain.usecase.impl.InviteMemberUseCase;
import com.calverex.smart.family.member.domain.usecase.impl.MemberAccountUseCase;
import com.calverex.smart.family.member.domain.usecase.impl.MemberRoleUseCase;
import com.calverex.smart.family.member.domain.usecase.impl.RemoveMemberUseCase;
import com.calverex.smart.family.member.domain.usecase.impl.RightSettingUseCase;
import com.calverex.smart.family.member.domain.usecase.impl.UpdateMemberUseCase;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public class MemberUseCase implements IMemberUseCase {
    /**
     * Each MemberUseCase resolves both plugins when it is built, so the getters below need no
     * extra lookup.
     */
    private IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
    private IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
    /**
     * Held only for updateMemberByInvitation and getInvitationMembers. The other invitation
     * methods build their own InviteMemberUseCase.
     */
    private IInviteMemberUseCase inviteMemberUseCase;
    /**
     * Set only by getFamilyEditConfig and read only by onMemberRoleUseCaseDestroy.
     */
    private IMemberRoleUseCase memberRoleUseCase;
    public static MemberUseCase newInstance() {
        return new MemberUseCase();
    }

    @Override
    public User getCurrentUser() {
        // Returns whatever user the user plugin currently holds, so the result follows login
        // changes rather than a copy taken at construction.
        return userPlugin.getUserInstance().getUser();
    }

    @Override
    public DeviceBean getDeviceBean(String deviceId) {
        // The device lookup is synchronous, unlike the callback-based member methods.
        return devicePlugin.getThingDeviceDataInstance().getDeviceBean(deviceId);
    }

    @Override
    public void getMemberList(long homeId, IFamilyMemberDataCallback<List<MemberBean>> callback) {
        // A new FamilyMemberUseCase serves each request, so no list is cached here between calls.
        FamilyMemberUseCase.newInstance().getMemberList(homeId, callback);
    }

    @Override
    public void getMemberSelfInfo(long homeId, IFamilyMemberDataCallback<MemberBean> callback) {
        FamilyMemberUseCase.newInstance().getMemberSelfInfo(homeId, callback);
    }

    @Override
    public void getMemberInfo(long homeId, long relationId, IFamilyMemberDataCallback<MemberBean> callback) {
        FamilyMemberUseCase.newInstance().getMemberInfo(homeId, relationId, callback);
    }

    @Override
    public void addMember(MemberWrapperBean addMemberWrapperBean, IFamilyMemberDataCallback<MemberBean> callback) {
        AddMemberUseCase.newInstance().addMember(addMemberWrapperBean, callback);
    }

    @Override
    public void updateMember(MemberWrapperBean memberWrapperBean, IFamilyMemberResultCallback callback) {
        UpdateMemberUseCase.newInstance().updateMember(memberWrapperBean, callback);
    }

    @Override
    public void getInvitationMessage(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        InviteMemberUseCase.newInstance().getInvitationMessage(homeId, callback);
    }

    @Override
    public void inviteMember(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        // Still forwarded, although the interface marks this method as deprecated.
        InviteMemberUseCase.newInstance().inviteMember(homeId, callback);
    }

    @Override
    public void reInviteMember(long invitationId, IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        InviteMemberUseCase.newInstance().reInviteMember(invitationId, callback);
    }

    @Override
    public void cancelInviteMember(long invitationId, IFamilyMemberResultCallback callback) {
        InviteMemberUseCase.newInstance().cancelInviteMember(invitationId, callback);
    }

    @Override
    public void getInvitationFamilyInfo(String invitationCode, IFamilyMemberDataCallback<InviteFamilyInfoBean> callback) {
        InviteMemberUseCase.newInstance().getInvitationFamilyInfo(invitationCode, callback);
    }

    @Override
    public void removeMember(long homeId, long removeUid, IFamilyMemberResultCallback callback) {
        RemoveMemberUseCase.newInstance().removeMember(homeId,removeUid,callback);
    }

    @Override
    public void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> callback) {
        // Each call assigns a new instance, so onMemberRoleUseCaseDestroy reaches only the one
        // created by the latest call.
        memberRoleUseCase = MemberRoleUseCase.newInstance();
        memberRoleUseCase.getFamilyEditConfig(callback);
    }

    @Override
    public void onMemberRoleUseCaseDestroy() {
        // Does nothing if getFamilyEditConfig has never been called.
        if(memberRoleUseCase != null) {
            memberRoleUseCase.onDestroy();
        }
    }

    @Override
    public void updateMemberByInvitation(long relationId, MemberBean updateMember, IFamilyMemberDataCallback<Boolean> callback) {
        // Created lazily and shared with getInvitationMembers, so both methods work on the same
        // invite use case until it is destroyed.
        if(inviteMemberUseCase == null) {
            inviteMemberUseCase = InviteMemberUseCase.newInstance();
        }

        inviteMemberUseCase.updateMemberByInvitation(relationId, updateMember, callback);
    }

    @Override
    public void onInviteMemberUseCaseDestroy() {
        // Only the held instance is destroyed. Invite use cases built per call by the other
        // invitation methods are not tracked here.
        if(inviteMemberUseCase != null) {
            // The field is left set after onDestroy, so later calls to updateMemberByInvitation or
            // getInvitationMembers keep using this same instance.
            inviteMemberUseCase.onDestroy();
        }
    }

    @Override
    public void getInvitationMembers(long relationId, IFamilyMemberDataCallback<List<MemberBean>> callback) {
        if(inviteMemberUseCase == null) {
            inviteMemberUseCase = InviteMemberUseCase.newInstance();
        }
        inviteMemberUseCase.getInvitationMembers(relationId,callback);
    }

    @Override
    public void saveAuthSceneList(long homeId, long memberId, List<String> sceneRuleIds, IFamilyMemberResultCallback callback) {
        // Permission reads and saves each get a new RightSettingUseCase, so a save and a following
        // read share no state in this class.
        RightSettingUseCase.newInstance().saveAuthSceneList(homeId, memberId, sceneRuleIds, callback);
    }

    @Override
    public void getAuthSceneList(long homeId, long memberId, IFamilyMemberDataCallback<List<SceneAuthBean>> callback) {
        RightSettingUseCase.newInstance().getAuthSceneList(homeId, memberId, callback);
    }

    @Override
    public void getAuthRoomList(long homeId, long relationId, IFamilyMemberDataCallback<List<RoomAuthBean>> callback) {
        RightSettingUseCase.newInstance().getAuthRoomList(homeId, relationId, callback);
    }

    @Override
    public void getMemberDeviceList(long relationId, IFamilyMemberDataCallback<Map<String,List<MemberDeviceBean>>> callback) {
        // Uses FamilyMemberUseCase rather than RightSettingUseCase, even though the interface
        // groups this method with the permission methods.
        FamilyMemberUseCase.newInstance().getMemberDeviceList(relationId,callback);
    }

    @Override
    public void addMemberAccount(MemberWrapperBean addMemberWrapperBean, IFamilyMemberDataCallback<String> callback) {
        // Unlike addMember, this reports a String through its callback rather than a MemberBean.
        MemberAccountUseCase.newInstance().addMemberAccount(addMemberWrapperBean, callback);
    }

    @Override
    public void saveAuthRoomList(long homeId, long memberId, List<Long> roomIdList, IFamilyMemberResultCallback callback) {
        RightSettingUseCase.newInstance().saveAuthRoomList(homeId, memberId, roomIdList, callback);
    }

    @Override
    public void processInvitation(long homeId, boolean toAccept, IFamilyMemberResultCallback callback) {
        // Accepting and rejecting share this call, with toAccept choosing between them.
        InviteMemberUseCase.newInstance().processInvitation(homeId, toAccept, callback);
    }
}
