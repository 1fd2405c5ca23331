/*
 * Abstract base presenter for screens that show a member's custom room and scene permissions.
 * Subclasses provide their model through getModel. The model's room and scene replies come back as
 * codes 31 to 34, which this class turns into counts of authorized items for IRightSettingView. It
 * also loads, once per presenter, a flag that says whether custom permissions can be edited, and
 * passes that flag to every showRightSettingDialog call. The member use case it creates is
 * released in onDestroy.
 */
package com.calverex.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.IMemberUseCase;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.familymember.model.IRightSettingModel;
import com.calverex.smart.familymember.view.IRightSettingView;

import java.util.List;

public abstract class RightSettingPresenter extends BasePresenter {
    private IMemberUseCase memberUseCase;

    private IRightSettingView rightSettingView;

    /**
     * Three states: null means the flag has not been fetched yet, and true or false is the cached
     * answer. A failed fetch caches false, so that presenter never asks again.
     */
    private Boolean functionOpen;

    /**
     * The context is not stored. Only the view is kept for permission callbacks.
     */
    RightSettingPresenter(Context context, IRightSettingView rightSettingView) {
        this.rightSettingView = rightSettingView;
    }

    public void showRightSettingDialog(final Context context, final long homeId, final long memberId,
                                       final int currentRole, final int memberRole, final boolean hasAccount) {
        //当前请求方法是该页面的第一次展示 则需要去接口查询该页面的自定义权限是否可展示
        if (functionOpen == null) {
            // The use case is created only when the flag is first fetched. This is why onDestroy
            // checks it for null before releasing it.
            memberUseCase = FamilyMemberManager.newInstance().getMemberUseCase();
            memberUseCase.getFamilyEditConfig(new IFamilyMemberDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean model) {
                    functionOpen = model;
                    // The dialog always opens, either with the fetched flag or, on error, with
                    // false. The caller therefore gets a dialog whether or not the config request
                    // succeeds.
                    rightSettingView.showRightSettingDialog(context, homeId, memberId, currentRole, memberRole, functionOpen,hasAccount);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    functionOpen = false;
                    rightSettingView.showRightSettingDialog(context, homeId, memberId, currentRole, memberRole, functionOpen,hasAccount);
                }
            });
        } else {
            rightSettingView.showRightSettingDialog(context, homeId, memberId, currentRole, memberRole, functionOpen,hasAccount);
        }
    }

    @Override
    public void onDestroy() {
        if (memberUseCase != null) {
            memberUseCase.onMemberRoleUseCaseDestroy();
        }
        super.onDestroy();
    }

    /**
     * The returned model must report to this presenter's mHandler, or the 31 to 34 replies from
     * queryCustomInfo will never reach handleMessage.
     */
    protected abstract IRightSettingModel getModel();

    public void queryCustomInfo(long homeId, long memeberId) {
        // Both queries are sent together. Their replies arrive separately, in any order, as codes
        // 33/34 (rooms) and 31/32 (scenes).
        getModel().queryRoomAuthInfo(homeId, memeberId);
        getModel().querySceneAuthInfo(homeId, memeberId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 31:
                List<SceneAuthBean> result = (List<SceneAuthBean>) ((Result) msg.obj).obj;
                // Counts only scenes whose isAuth() is true. For example, a list of three scenes
                // with two authorized gives getSceneAuthSuc(2). A null payload gives 0.
                int sceneCount = 0;
                if (result != null) {
                    for (SceneAuthBean sceneBean : result) {
                        if (sceneBean.isAuth()) {
                            sceneCount++;
                        }
                    }
                }
                rightSettingView.getSceneAuthSuc(sceneCount);
                break;
            case 32:
                Result faildResult = (Result) msg.obj;
                rightSettingView.getSceneAuthFail(faildResult.error, faildResult.errorCode);
                break;
            case 33:
                List<RoomAuthBean> list = (List<RoomAuthBean>) ((Result) msg.obj).obj;
                // Counted the same way as scenes. A null list, or one with no authorized room,
                // reports 0.
                int roomCount = 0;
                if (list != null) {
                    for (RoomAuthBean roomBean : list) {
                        if (roomBean.isAuth()) {
                            roomCount++;
                        }
                    }
                }
                rightSettingView.getRoomAuthSuc(roomCount);
                break;
            case 34:
                Result errorResult = (Result) msg.obj;
                rightSettingView.getRoomAuthFail(errorResult.error, errorResult.errorCode);
                break;

        }
        return super.handleMessage(msg);
    }
}
