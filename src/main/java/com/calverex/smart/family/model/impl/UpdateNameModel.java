/*
 * Adds a room to a home, renames an existing room and lists room names. All three go through one
 * room use case that is created with the model and released in onDestroy. Each operation reports
 * through resultSuccess or resultError with its WHAT_ code, and every method returns silently when
 * the use case is null. setType has an empty body, so the type it receives has no effect on these
 * calls.
 */
package com.calverex.smart.family.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.calverex.smart.family.model.IUpdateNameModel;

import java.util.ArrayList;
import java.util.List;

public class UpdateNameModel extends BaseModel implements IUpdateNameModel {

    public static final int WHAT_SAVE_SUC = 1;
    public static final int WHAT_GET_ROOM_NAMES = 2;
    public static final int WHAT_UPDATE_SUC = 3;
    public static final int WHAT_UPDATE_FAIL = 4;
    public static final int WHAT_SAVE_FAIL = 5;
    public static final int WHAT_UPDATE_ROOM_SUC = 6;
    public static final int WHAT_UPDATE_ROOM_FAIL = 7;
    /**
     * Fetched once when the model is built. Each method checks it for null before doing any work.
     */
    private final IFamilyRoomUseCase familyRoomUseCase = FamilyLogicManager.newInstance().getRoomUseCase();

    public UpdateNameModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        if (familyRoomUseCase != null) {
            familyRoomUseCase.onDestroy();
        }
    }

    @Override
    public void setType(String type) {

    }

    @Override
    public void save(long homeId, final String name) {
        if (familyRoomUseCase == null) {
            return;
        }

        // Success carries the TRoomBean from the response, so the caller receives the room the
        // request produced. Failure forwards the code and message under WHAT_SAVE_FAIL.
        familyRoomUseCase.addRoom(homeId, name, new IFamilyDataCallback<BizResponseData<TRoomBean>>() {
            @Override
            public void onSuccess(BizResponseData<TRoomBean> bizResponseData) {
                resultSuccess(WHAT_SAVE_SUC, bizResponseData.data);
            }

            @Override
            public void onError(String code, String msg) {
                resultError(WHAT_SAVE_FAIL, code, msg);
            }
        });
    }

    @Override
    public void getRoomNames() {
        if (familyRoomUseCase == null) {
            return;
        }

        // The first argument is the fixed value 2, not a parameter of this method.
        familyRoomUseCase.getRoomList(2, new IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<RoomCheckBean>> bizResponseData) {
                // Reduces each RoomCheckBean to its name field and keeps the order. For example,
                // rooms named Kitchen and Bedroom give [Kitchen, Bedroom], and an empty room list
                // gives an empty name list.
                List<String> result = new ArrayList<>();
                for (RoomCheckBean bean : bizResponseData.data) {
                    result.add(bean.name);
                }
                resultSuccess(WHAT_GET_ROOM_NAMES, result);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_UPDATE_ROOM_FAIL, errorCode, error);
            }
        });
    }

    @Override
    public void updateRoomName(long roomId, String name) {
        if (familyRoomUseCase == null) {
            return;
        }

        // Success sends no payload. The caller already holds the roomId and name it asked for, and
        // failure forwards the code and message under WHAT_UPDATE_ROOM_FAIL.
        familyRoomUseCase.updateRoom(roomId, name, new IFamilyDataCallback<BizResponseData>() {
            @Override
            public void onSuccess(BizResponseData bizResponseData) {
                resultSuccess(WHAT_UPDATE_ROOM_SUC, null);
            }

            @Override
            public void onError(String code, String msg) {
                resultError(WHAT_UPDATE_ROOM_FAIL, code, msg);
            }
        });
    }

}
