/*
 * Runs the network calls behind creating or editing a home and loading its room choices, and turns
 * each callback into a message for the handler. The constructor fetches a family use case and a
 * room use case once. Each request method checks its use case for null and returns silently if it
 * is absent. Results flow back through resultSuccess or resultError with one of the WHAT_ codes,
 * and onDestroy releases both use cases.
 */
package com.calverex.smart.family.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.domainapi.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;
import com.calverex.smart.family.model.IAddFamilyModel;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.utils.ProgressUtil;

import java.util.List;

public class AddFamilyModel extends BaseModel implements IAddFamilyModel {

    /**
     * Codes come in success and failure pairs, one pair per operation; 0x01 is also used by other
     * models in this package, so a handler must know which model posted it.
     */
    public static final int WHAT_ROOM_LIST = 0x01;
    public static final int WHAT_ROOM_LIST_FAIL = 0x02;
    public static final int WHAT_CREATE_SUC = 0x03;
    public static final int WHAT_CREATE_FAIL = 0x04;
    public static final int WHAT_UPDATE_SUC = 0x05;
    public static final int WHAT_UPDATE_FAIL = 0x06;


    private final IFamilyUseCase familyUseCase;
    private final IFamilyRoomUseCase familyRoomUseCase;

    public AddFamilyModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Both use cases are taken once and kept final; if either lookup yields null, the matching
        // requests below do nothing.
        familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
        familyRoomUseCase = FamilyLogicManager.newInstance().getRoomUseCase();
    }
    @Override
    public void onDestroy() {
        // Each use case is null-checked here because the constructor accepts a missing one.
        if (familyRoomUseCase != null) {
            familyRoomUseCase.onDestroy();
        }
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void getRoomList() {
        // This guards familyRoomUseCase, which the call below goes through.
        if (familyRoomUseCase == null) {
            return;
        }
        // The first argument, 1, is passed through unchanged; on success only result.data, the
        // room list, reaches the handler and the response wrapper is dropped.
        familyRoomUseCase.getRoomList(1, new IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<RoomCheckBean>> result) {
                resultSuccess(WHAT_ROOM_LIST, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ROOM_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void createFamily(String familyName, double lon, double lat, String address, List<String> roomNames) {
        if (familyUseCase == null) {
            return;
        }
        // The loading indicator is shown only after the null check, so an early return never
        // leaves it up; both callbacks hide it before posting.
        ProgressUtil.showLoading(mContext, R.string.loading);
        // Bundles name, coordinates, address and room names into one request, with lon placed
        // before lat.
        CreateFamilyRequestBean bean = new CreateFamilyRequestBean(familyName, lon, lat, address, roomNames);
        familyUseCase.createFamily(bean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_CREATE_SUC, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_CREATE_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateFamily(long homeId, String familyName, double lon, double lat, String address, List<String> roomNames, boolean overWriteRoom) {
        if (familyUseCase == null) {
            return;
        }
        ProgressUtil.showLoading(mContext, R.string.loading);
        CreateFamilyRequestBean bean = new CreateFamilyRequestBean(familyName, lon, lat, address, roomNames);
        // Sets forComplete on the update request, which createFamily never does; homeId travels
        // apart from the bean and picks the home to change.
        bean.setForComplete(true);
        familyUseCase.updateFamily(homeId, bean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_UPDATE_SUC, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_UPDATE_FAIL, errorCode, errorMessage);
            }
        });
    }
}
