/*
 * Loads the user's families and keeps those still waiting to be created, and creates a default
 * family from a given name. Both operations go through one family use case that is fetched when
 * the model is built and released in onDestroy. Each outcome is reported through resultSuccess or
 * resultError under the WHAT_ codes declared here, which the receiver matches on. createFamily
 * shows a loading indicator that both of its callbacks hide before they report.
 */
package com.calverex.smart.family.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;
import com.calverex.smart.family.model.INoFamilyModel;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class NoFamilyModel extends BaseModel implements INoFamilyModel {

    private static final String TAG = "NoFamilyModel";
    /**
     * Fetched once for each model instance; getWaitingFamily and createFamily return without doing
     * anything when the manager supplies none.
     */
    private final IFamilyUseCase familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();

    /**
     * 获取待创建的家庭
     */
    public static final int WHAT_GET_WAITING_FAMILY_DATA = 1000;

    /**
     * 创建默认家庭成功
     */
    public static final int WHAT_DEFAULT_FAMILY_CREATE_SUC = 1001;

    /**
     * 创建默认家庭失败
     */
    public static final int WHAT_DEFAULT_FAMILY_CREATE_FAIL = 1002;

    /**
     * Error code that createFamily treats as a success rather than a failure.
     */
    private static final String CODE_ALREADY_HAS_DEFAULT_FAMILY = "GROUP_ALREADY_EXISTS";

    public NoFamilyModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void getWaitingFamily() {
        if (familyUseCase == null) {
            return;
        }

        // Only success is reported. onError is empty, so a failed load sends no message, and the
        // caller receives nothing at all, not even an empty list.
        familyUseCase.getFamilyList(new IFamilyDataCallback<BizResponseData<List<FamilyBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<FamilyBean>> data) {
                // 过滤待创建的家庭
                resultSuccess(WHAT_GET_WAITING_FAMILY_DATA, filterNoWaitingFamily(data.data));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Builds a new list of the beans whose status is 1, in their original order. For example,
     * statuses [1, 2, 1] give the first and third beans. An empty input gives an empty list, and a
     * null input throws when the loop starts.
     */
    private List<FamilyBean> filterNoWaitingFamily(List<FamilyBean> dataList) {
        List<FamilyBean> waitingList = new ArrayList<>();
        for (FamilyBean bean: dataList) {
            // 状态 1 表示待创建
            if (bean.getFamilyStatus() != 1) {
                continue;
            }

            waitingList.add(bean);
        }

        return waitingList;
    }

    @Override
    public void createFamily(String familyName) {
        if (familyUseCase == null) {
            return;
        }

        // Shown before the request. Both callback branches hide it first, so it is dismissed
        // whichever way the request ends.
        ProgressUtil.showLoading(mContext, R.string.loading);
        familyUseCase.createDefaultFamily(familyName, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> data) {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_DEFAULT_FAMILY_CREATE_SUC, data.data);
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtil.hideLoading();
                // An existing default family is reported as WHAT_DEFAULT_FAMILY_CREATE_SUC with
                // null data, so the receiver has to handle a success that carries no FamilyBean.
                // The log line notes that a return to the homepage is needed.
                if (CODE_ALREADY_HAS_DEFAULT_FAMILY.equals(errorCode)) {
                    resultSuccess(WHAT_DEFAULT_FAMILY_CREATE_SUC, null);
                    L.i(TAG, "createFamily#onError(), " + errorCode + ", need back to homepage.");
                } else {
                    resultError(WHAT_DEFAULT_FAMILY_CREATE_FAIL, errorCode, error);
                }
            }
        });
    }

}
