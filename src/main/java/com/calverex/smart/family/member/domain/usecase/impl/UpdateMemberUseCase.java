/*
 * Updates a family member by copying the module's MemberWrapperBean into the home SDK's
 * MemberWrapperBean and sending it through the member service of the home plugin, then forwarding
 * the plain success or error to the caller's callback.
 */
package com.calverex.smart.family.member.domain.usecase.impl;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.member.domain.bean.MemberWrapperBean;
import com.calverex.smart.family.member.domain.usecase.IUpdateMemberUseCase;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IResultCallback;

public class UpdateMemberUseCase implements IUpdateMemberUseCase {
    private IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    public static IUpdateMemberUseCase newInstance() {
        return new UpdateMemberUseCase();
    }

    @Override
    public void updateMember(MemberWrapperBean memberWrapperBean, IFamilyMemberResultCallback callback) {
        // Only the member id, role, nickname and admin flag are copied through the builder;
        // nothing else the module bean holds is sent.
        com.calverex.smart.home.sdk.bean.MemberWrapperBean bean = new com.calverex.smart.home.sdk.bean.MemberWrapperBean.Builder()
                .setMemberId(memberWrapperBean.getMemberId())
                .setRole(memberWrapperBean.getRole())
                .setNickName(memberWrapperBean.getNickName())
                .setAdmin(memberWrapperBean.isAdmin())
                .build();

        // The callback receives either onSuccess or onError with the plugin's code and message,
        // and nothing more.
        homePlugin.getMemberInstance().updateMember(bean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
