/*
 * Supplies the scene and room grant lookups that the member models share, so each subclass adds
 * only its own requests. Each query asks the member use case for the grants of a home and
 * invitation. It then hands the list, or the error, to resultSuccess or resultError under one of
 * the four codes defined here. Subclasses must keep their own WHAT_ values clear of 0x1f to 0x22.
 */
package com.calverex.smart.familymember.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.familymember.model.IRightSettingModel;

import java.util.List;

public abstract class BaseRightModel extends BaseModel implements IRightSettingModel {

    private static final String TAG = "BaseRightModel";

    public static final int WHAT_REQ_SCENE_DATA_SUC = 0x1f;
    public static final int WHAT_REQ_SCENE_DATA_FAILED = 0x20;
    public static final int WHAT_GET_ROOM_SUC = 0x21;
    public static final int WHAT_GET_ROOM_FAIL = 0x22;

    public BaseRightModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }


    /**
     * For callers without a SafeHandler; only the context reaches BaseModel.
     */
    public BaseRightModel(Context ctx) {
        super(ctx);
    }


    /**
     * The list is passed on exactly as the use case returns it, under WHAT_REQ_SCENE_DATA_SUC.
     */
    @Override
    public void querySceneAuthInfo(long homeId, long invitationId) {
        FamilyMemberManager
                .newInstance()
                .getMemberUseCase()
                .getAuthSceneList(homeId, invitationId, new IFamilyMemberDataCallback<List<SceneAuthBean>>() {
                    @Override
                    public void onSuccess(List<SceneAuthBean> result) {
                        resultSuccess(WHAT_REQ_SCENE_DATA_SUC, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Failures are logged under this class's tag as "code : message" before
                        // being reported, so subclass tags never appear in these entries.
                        L.e(TAG, errorCode + " : " + errorMessage);
                        resultError(WHAT_REQ_SCENE_DATA_FAILED, errorCode, errorMessage);
                    }
                });
    }

    /**
     * Works like the scene query, but for rooms, reporting under WHAT_GET_ROOM_SUC or
     * WHAT_GET_ROOM_FAIL.
     */
    @Override
    public void queryRoomAuthInfo(long homeId, long invitationId) {
        FamilyMemberManager
                .newInstance()
                .getMemberUseCase()
                .getAuthRoomList(homeId, invitationId, new IFamilyMemberDataCallback<List<RoomAuthBean>>() {
                    @Override
                    public void onSuccess(List<RoomAuthBean> result) {
                        resultSuccess(WHAT_GET_ROOM_SUC, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, errorCode + " : " + errorMessage);
                        resultError(WHAT_GET_ROOM_FAIL, errorCode, errorMessage);
                    }
                });
    }
}
