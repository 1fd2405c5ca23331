/*
 * Wraps the invitation side of home membership: getting and re-sending invitation codes,
 * cancelling them, listing and editing pending invitations, accepting or declining, and looking up
 * a home by its code. Most calls go to the home plugin's member service and map the SDK beans to
 * the module's own. Listing and editing pending invitations go through a FamilyMemberRepository
 * held per instance. Accept and decline go through an AbsFamilyService looked up in
 * MicroServiceManager. onDestroy forwards to the repository's onDestroy.
 */
package com.calverex.smart.family.member.domain.usecase.impl;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.base.api.bean.InvitationMessageBean;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.bean.InvitationMemberBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.member.domain.data.source.FamilyMemberRepository;
import com.calverex.smart.family.member.domain.usecase.IInviteMemberUseCase;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.List;

public class InviteMemberUseCase implements IInviteMemberUseCase {

    private static final String TAG = "InviteMemberUseCase";

    private IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    /**
     * Despite its field name, this holds a FamilyMemberRepository; it is the only collaborator
     * that onDestroy touches.
     */
    private FamilyMemberRepository familyMemberPresenter = new FamilyMemberRepository();

    /**
     * Looked up by interface name when the instance is built; processInvitation checks it for null
     * before use.
     */
    private AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    public static IInviteMemberUseCase newInstance() {
        return new InviteMemberUseCase();
    }

    @Override
    public void getInvitationMessage(long mHomeId, final IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        homePlugin.getMemberInstance().getInvitationMessage(mHomeId, new IThingDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean result) {
                // Only the message content and the invitation code are carried over into the
                // module's InvitationMessageBean.
                InvitationMessageBean bean = new InvitationMessageBean(result.getInvitationMsgContent(), result.getInvitationCode());
                callback.onSuccess(bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void inviteMember(long mHomeId, final IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        // Makes the same SDK call with the same mapping as getInvitationMessage, keyed by home id.
        homePlugin.getMemberInstance().getInvitationMessage(mHomeId, new IThingDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean result) {
                InvitationMessageBean bean = new InvitationMessageBean(result.getInvitationMsgContent(), result.getInvitationCode());
                callback.onSuccess(bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void reInviteMember(long invitationId, final IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        // Keyed by an existing invitation id rather than a home id, and returns a message and code
        // pair of the same shape.
        homePlugin.getMemberInstance().reInviteMember(invitationId, new IThingDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean result) {
                InvitationMessageBean bean = new InvitationMessageBean(result.getInvitationMsgContent(), result.getInvitationCode());
                callback.onSuccess(bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }


    @Override
    public void cancelInviteMember(long invitationId, final IFamilyMemberResultCallback callback) {
        // A pass-through that adapts the SDK's IResultCallback to the module's callback without
        // changing codes or messages.
        homePlugin.getMemberInstance().cancelMemberInvitationCode(invitationId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });

    }

    @Override
    public void getInvitationMembers(long homeId, final IFamilyMemberDataCallback<List<MemberBean>> callback) {
        familyMemberPresenter.getInvitationMembers(homeId, new IFamilyMemberDataCallback<List<InvitationMemberBean>>() {
            @Override
            public void onSuccess(List<InvitationMemberBean> result) {
                List<MemberBean> list = new ArrayList<>();
                // A null or empty repository result still gives the caller an empty list, never
                // null.
                if (result != null && !result.isEmpty()) {
                    for (InvitationMemberBean bean : result) {
                        // Field names shift here: dealStatus becomes memberStatus, gid becomes
                        // homeId and name becomes memberName. memberId and account are not set, so
                        // these entries carry an invitation id and code instead.
                        MemberBean memberBean = new MemberBean();
                        memberBean.setAdmin(bean.isAdmin());
                        memberBean.setMemberName(bean.getName());
                        memberBean.setMemberStatus(bean.getDealStatus());
                        memberBean.setRole(bean.getRole());
                        memberBean.setInvitationCode(bean.getInvitationCode());
                        memberBean.setInvitationId(bean.getInvitationId());
                        memberBean.setValidTime(bean.getValidTime());
                        memberBean.setHomeId(bean.getGid());
                        memberBean.setUid(bean.getUid());
                        list.add(memberBean);
                    }
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });

    }


    @Override
    public void updateMemberByInvitation(long invitationId, MemberBean memberBean, IFamilyMemberDataCallback<Boolean> listener) {
        // Only the name and role are taken from memberBean, which must be non-null, and the
        // listener is handed to the repository unchanged.
        familyMemberPresenter.updateMemberByInvitation(invitationId, memberBean.getMemberName(), memberBean.getRole(), listener);
    }


    @Override
    public void processInvitation(final long homeId, final boolean isAccept, final IFamilyMemberResultCallback callback) {
        if (absFamilyService == null) {
            return;
        }
        // isAccept selects between accepting and declining; the same flag is logged as action on
        // success.
        absFamilyService.processInvitation(homeId, isAccept, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "processInvitation failed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "processInvitation onSuccess homeId=" + homeId + " action=" + isAccept);
                callback.onSuccess();

            }
        });
    }

    @Override
    public void getInvitationFamilyInfo(String invitationCode, final IFamilyMemberDataCallback<InviteFamilyInfoBean> listener) {
        homePlugin.getMemberInstance().getInvitationFamilyInfo(invitationCode, new IThingDataCallback<InviteFamilyInfoBean>() {
            @Override
            public void onSuccess(InviteFamilyInfoBean result) {
                // The SDK's InviteFamilyInfoBean is passed through without conversion.
                listener.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where the field was cleared.
        if (familyMemberPresenter != null) {
            familyMemberPresenter.onDestroy();
        }
    }
}
