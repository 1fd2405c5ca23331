/*
 * Answers home invitations, either by message id with accept or reject, or by joining through a
 * share code, and reports the outcome to the handler. Accepting by either route also posts a
 * FamilyJoinEventModel on the SDK event bus. The class keeps no state of its own, so onDestroy has
 * nothing to release.
 */
package com.calverex.smart.family.model.impl;

import android.content.Context;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;
import com.calverex.smart.family.event.FamilyJoinEventModel;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.model.IFamilyInvitationModel;

public class FamilyInvitationModel extends BaseModel implements IFamilyInvitationModel {
    public static final String TAG = "FamilyInvitationModel";
    /**
     * Codes are signed in pairs: accept success is positive and its failure negative, while reject
     * success is negative and its failure positive; ACCEPT_FAILED_BY_SHARE_CODE belongs to the
     * share-code route only.
     */
    public static final int ACCPECT_SUCCESS = 0x64;
    public static final int ACCPECT_FAILED = -0x64;
    public static final int REJECT_SUCCESS = -0x66;
    public static final int REJECT_FAILED = 0x66;
    public static final int ACCEPT_FAILED_BY_SHARE_CODE = -111;

    public FamilyInvitationModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void processInvitation(long messageId, boolean action) {

        final IFamilyMemberResultCallback resultCallback = new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "processInvitation failed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                // Failures go through resultSuccess, not resultError, with errorMsg as the
                // payload, so the handler tells failure apart only by the code: ACCPECT_FAILED
                // when action is true, REJECT_FAILED when it is false.
                resultSuccess(action ? ACCPECT_FAILED : REJECT_FAILED, errorMsg);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "processInvitation onSuccess homeId=" + messageId + " action=" + action);
                resultSuccess(action ? ACCPECT_SUCCESS : REJECT_SUCCESS, null);

                // The join event follows the result message and is sent only when accepting; a
                // successful reject joins nothing.
                if (action) {
                    ThingSmartSdk.getEventBus().post(new FamilyJoinEventModel());
                }
            }
        };
        // The member use case is obtained from FamilyMemberManager on each call instead of being
        // kept in a field.
        FamilyMemberManager.newInstance().getMemberUseCase().processInvitation(messageId, action, resultCallback);

    }

    @Override
    public void processInvitationByShareCode(String shareCode) {
        // The family use case is looked up on each call; if none is available, the request is
        // dropped and the handler gets no message.
        IFamilyUseCase familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
        if (familyUseCase == null) {
            return;
        }
        familyUseCase.joinFamily(shareCode, new IFamilyDataCallback<BizResponseData>() {
            @Override
            public void onSuccess(BizResponseData result) {
                resultSuccess(ACCPECT_SUCCESS, null);
                ThingSmartSdk.getEventBus().post(new FamilyJoinEventModel());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Unlike processInvitation, a share-code failure goes through resultError with
                // both the code and the message.
                resultError(ACCEPT_FAILED_BY_SHARE_CODE, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        // do nothing
    }
}
