/*
 * Looks up the family behind a share invitation code. It reports the result under
 * GET_SHARE_FAMILY_INFO_SUC, or the error code and message under GET_SHARE_FAMILY_INFO_FAIL. It
 * holds no use case of its own because each lookup asks the member manager for one, and onDestroy
 * releases nothing.
 */
package com.calverex.smart.family.model.impl;

import android.content.Context;

import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.model.IShareInvitationModel;

public class ShareInvitationModel extends BaseModel implements IShareInvitationModel {

    /**
     * Handler message code for a loaded invitation.
     */
    public static final int GET_SHARE_FAMILY_INFO_SUC = 0x111;
    /**
     * Handler message code for a lookup that failed (wrong or expired code, network).
     */
    public static final int GET_SHARE_FAMILY_INFO_FAIL = 0x112;

    public ShareInvitationModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getInvitationFamilyInfo(String code) {
        // The code string is passed on unchanged. Any check of an empty or unknown code happens in
        // the member use case, and its error is forwarded as it arrives.
        FamilyMemberManager.newInstance().getMemberUseCase().getInvitationFamilyInfo(code, new IFamilyMemberDataCallback<InviteFamilyInfoBean>() {
            @Override
            public void onSuccess(InviteFamilyInfoBean result) {
                resultSuccess(GET_SHARE_FAMILY_INFO_SUC, result);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(GET_SHARE_FAMILY_INFO_FAIL, errorCode, error);
            }
        });
    }
}
