/*
 * Loads the list of homes, the rooms of one home and a home's extra info, and posts each result to
 * the handler by WHAT_ code. The family use case is fetched once at construction and released in
 * onDestroy. The extra-info path instead looks up AbsFamilyService through MicroServiceManager on
 * each call. When the list or room request fails, no message is posted; the callback only hides
 * the loading indicator.
 */
package com.calverex.smart.family.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;
import com.calverex.smart.family.model.IFamilyManageModel;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.utils.ProgressUtil;

import java.util.List;

public class FamilyManageModel extends BaseModel implements IFamilyManageModel {

    /**
     * Codes 0x02 and 0x03 are not defined here; listeners switch on these three values only.
     */
    public static final int WHAT_GET_FAMILY_DATA = 0x01;
    public static final int WHAT_GET_ROOM_DATA = 0x04;
    public static final int WHAT_GET_FAMILY_EXTRA = 0x05;

    private final IFamilyUseCase familyUseCase;

    public FamilyManageModel(Context context, SafeHandler handler) {
        super(context, handler);
        familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
    }

    /**
     * Passes only the context to BaseModel, without a SafeHandler; how results are delivered then
     * rests on BaseModel.
     */
    public FamilyManageModel(Context context) {
        super(context);
        familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
    }

    @Override
    public void onDestroy() {
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void getFamilyBean() {
        if (familyUseCase == null) {
            return;
        }
        familyUseCase.getFamilyList(new IFamilyDataCallback<BizResponseData<List<FamilyBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<FamilyBean>> result) {
                // Hides a loading indicator on both outcomes, although this method never shows one
                // itself, so showing it is left to the caller.
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_GET_FAMILY_DATA, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
            }
        });
    }

    @Override
    public void getFamilyBeanWithRoom(long homeId, final FamilyBean familyBean) {
        if (familyUseCase == null) {
            return;
        }
        familyUseCase.getBriefFamilyInfo(homeId, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // Copies only the room list from the brief info into the caller's own familyBean
                // and posts that object, so the caller's bean changes in place and its other
                // fields keep their earlier values.
                familyBean.setRooms(result.data.getRooms());
                resultSuccess(WHAT_GET_ROOM_DATA, familyBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
            }
        });
    }

    @Override
    public void getFamilyExtraInfo(long homeId) {
        // The service is looked up anew on every call.
        final AbsFamilyService publicService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (publicService != null) {
            publicService.requestHomeExtraInfo(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // Error, success and a missing service all post WHAT_GET_FAMILY_EXTRA with
                    // null, so the listener learns only that the step finished, not whether it
                    // worked.
                    resultSuccess(WHAT_GET_FAMILY_EXTRA, null);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(WHAT_GET_FAMILY_EXTRA, null);
                }
            });
        } else {
            resultSuccess(WHAT_GET_FAMILY_EXTRA, null);
        }
    }
}
