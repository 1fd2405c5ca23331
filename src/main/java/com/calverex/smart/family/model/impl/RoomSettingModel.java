/*
 * Serves a room's settings screen. It splits a home's devices into those in the room and the rest,
 * saves the room's device membership, and renames the room. getRoomDevice works only on the lists
 * passed in and reports within the call. save and updateRoom go through the room use case held in
 * roomUseCase and report from its callbacks. Every outcome goes through resultSuccess or
 * resultError with the WHAT_ codes below, and onDestroy releases the use case.
 */
package com.calverex.smart.family.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.calverex.smart.family.model.IRoomSettingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 房间设置model层
 */

public class RoomSettingModel extends BaseModel implements IRoomSettingModel {

    /**
     * Obtained once for each instance. save and updateRoom do nothing when it is null.
     */
    IFamilyRoomUseCase roomUseCase = FamilyLogicManager.newInstance().getRoomUseCase();

    public static final int WHAT_GET_ROOM_DEVICES = 1;

    public static final int WHAT_ROOM_SETTING_SAVE_SUC = 2;

    public static final int WHAT_ROOM_SETTING_SAVE_FAIL = 3;

    public static final int WHAT_UPDATE_ROOM_SUC = 4;

    public static final int WHAT_UPDATE_ROOM_FAIL = 5;

    public RoomSettingModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        if (roomUseCase != null) {
            roomUseCase.onDestroy();
        }
    }

    @Override
    public void save(final long roomId, List<DeviceInRoomBean> inDataList, List<DeviceInRoomBean> outList) {
        if (roomUseCase != null) {
            // The request is sent with roomId and inDataList. On success the payload is an empty
            // string rather than response data.
            roomUseCase.moveRoomDevGroupList(roomId, inDataList, new IFamilyDataCallback<BizResponseData>() {
                @Override
                public void onSuccess(BizResponseData bizResponseData) {
                    resultSuccess(WHAT_ROOM_SETTING_SAVE_SUC, "");
                }

                @Override
                public void onError(String code, String msg) {
                    resultError(WHAT_ROOM_SETTING_SAVE_FAIL, code, msg);
                }
            });
        }
    }

    @Override
    public void getRoomDevice(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> allDeviceList) {
        // Null lists are replaced by empty ones, so both map entries are always non-null lists.
        ArrayList<DeviceInRoomBean> ids = roomBean.getIds();
        if (ids == null) {
            ids = new ArrayList<>();
        }
        if(null==allDeviceList){
            allDeviceList = new ArrayList<>();
        }
        // Changes the caller's allDeviceList in place. removeAll matches by equals, so with
        // allDeviceList = [d1, d2, d3] and ids = [d2], outRoom becomes [d1, d3] and the passed
        // list now holds those two. The results go under the keys "inRoom" and "outRoom".
        allDeviceList.removeAll(ids);
        Map<String, List<DeviceInRoomBean>> result = new HashMap<>();
        result.put("inRoom", ids);
        result.put("outRoom", allDeviceList);
        resultSuccess(WHAT_GET_ROOM_DEVICES, result);
    }

    @Override
    public void updateRoom(TRoomBean roomBean, final String name) {
        if (roomUseCase != null) {
            roomUseCase.updateRoom(roomBean.getRoomId(), name, new IFamilyDataCallback<BizResponseData>() {
                @Override
                public void onSuccess(BizResponseData bizResponseData) {
                    // The success message carries the requested name, captured as final, rather
                    // than anything from the response.
                    resultSuccess(WHAT_UPDATE_ROOM_SUC, name);
                }

                @Override
                public void onError(String code, String msg) {
                    resultError(WHAT_UPDATE_ROOM_FAIL, code, msg);
                }
            });
        }
    }
}
