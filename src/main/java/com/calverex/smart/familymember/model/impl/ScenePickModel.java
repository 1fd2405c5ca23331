/*
 * Loads the scenes a member is authorized for, splits them into manual and automatic lists, and
 * saves a selected scene set by rule id. A successful load produces two results in order, manual
 * first and then smart, while a failure produces one. Saving shows a loading indicator before the
 * request and hides it in both the error and success callbacks. The success result echoes back the
 * caller's list.
 */
package com.calverex.smart.familymember.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.familymember.model.IScenePickModel;
import com.calverex.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenePickModel extends BaseModel implements IScenePickModel {


    public ScenePickModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    /**
     * A load reports codes 1 and 2 together on success, or 3 on failure; a save reports 4 or 5.
     */
    public static final int WHAT_REQ_SCENE_MANUAL_DATA_SUC = 1;
    public static final int WHAT_REQ_SCENE_SMART_DATA_SUC = 2;
    public static final int WHAT_REQ_SCENE_DATA_FAILED = 3;
    public static final int WHAT_SAVE_SCENE_DATA_SUC = 4;
    public static final int WHAT_SAVE_SCENE_DATA_FAILED = 5;

    @Override
    public void reqSceneData(long seleFamilyId, long memberId) {
        FamilyMemberManager.newInstance().getMemberUseCase().getAuthSceneList(seleFamilyId, memberId, new IFamilyMemberDataCallback<List<SceneAuthBean>>() {
            @Override
            public void onSuccess(List<SceneAuthBean> sceneAuthBeans) {
                // Any genre other than 1 goes to the automatic list, including unexpected values.
                // For example, genres 1, 2, 1 give two manual scenes and one automatic scene.
                List<SceneAuthBean> listAuto = new ArrayList<>();
                List<SceneAuthBean> listManual = new ArrayList<>();
                for (SceneAuthBean sceneAuthBean : sceneAuthBeans) {
                    // rule genre 1 is a manual scene
                    if(sceneAuthBean.getRuleGenre() == 1){
                        listManual.add(sceneAuthBean);
                    }else{
                        listAuto.add(sceneAuthBean);
                    }
                }
                // Both results are sent even when a list is empty, so the receiver always gets
                // both codes after a successful load.
                resultSuccess(WHAT_REQ_SCENE_MANUAL_DATA_SUC, listManual);
                resultSuccess(WHAT_REQ_SCENE_SMART_DATA_SUC, listAuto);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_REQ_SCENE_DATA_FAILED,errorCode,errorMessage);
            }
        });
    }

    @Override
    public void saveSceneAuthData(long selectedFamilyId, long memberId, final List<SceneAuthBean> sceneAuthBeans) {
        ProgressUtil.showLoading(mContext, "");
        // Presized to the input size, one rule id per bean, in input order; sceneAuthBeans must
        // not be null.
        List<String> data = new ArrayList<>(sceneAuthBeans.size());
        for (SceneAuthBean sceneAuthBean : sceneAuthBeans) {
            data.add(sceneAuthBean.getRuleId());
        }
        FamilyMemberManager.newInstance().getMemberUseCase().saveAuthSceneList(selectedFamilyId, memberId, data, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                ProgressUtil.hideLoading();
                resultError(WHAT_SAVE_SCENE_DATA_FAILED,errorCode,error);
            }

            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                // The caller's bean list, not the rule id list, is the success payload.
                resultSuccess(WHAT_SAVE_SCENE_DATA_SUC,sceneAuthBeans);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
