/*
 * Serves room management for a home. It loads the home's rooms and all its devices, saves a new
 * room order, deletes a room and fetches the default family's details. Room calls go to the room
 * use case held in familyRoomUseCase, while the family detail uses a family use case fetched on
 * each call. Results come back through resultSuccess or resultError with the WHAT_ codes declared
 * here. getRooms starts two independent requests, and nothing here orders their replies. onDestroy
 * releases only the room use case.
 */
package com.calverex.smart.family.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.calverex.smart.family.domainapi.usecase.IFamilyUseCase;
import com.calverex.smart.family.model.IRoomManageModel;
import com.calverex.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 管理房间model层
 */


public class RoomManageModel extends BaseModel implements IRoomManageModel {

   private static final String TAG = "RoomManageModel";

    /**
     * 房间列表
     */
    public static final int WHAT_ROOM_LIST = 1;

    /**
     * 排序保存成功
     */
    public static final int WHAT_SAVE_SUC = 2;

    /**
     * 获取房间列表失败
     */
    public static final int WHAT_ROOM_LIST_FAIL = 3;

    /**
     * 删除房间成功
     */
    public static final int WHAT_DELETE_ROOM_SUC = 4;

    /**
     * 删除房间失败
     */
    public static final int WHAT_DELETE_ROOM_FAIL = 5;

    /**
     * 保存房间顺序失败
     */
    public static final int WHAT_SAVE_FAIL = 6;

    /**
     * 获取全部设备数据
     */
    public static final int WHAT_DEV_DATA = 7;

    /**
     * 获取家庭详情
     */
    public static final int WHAT_DEFAULT_FAMILY_SUC = 8;

    /**
     * Obtained once for each instance. getRooms, saveRooms and deleteRoom skip their work when it
     * is null.
     */
    IFamilyRoomUseCase familyRoomUseCase = FamilyLogicManager.newInstance().getRoomUseCase();

    public RoomManageModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        if (familyRoomUseCase != null) {
            familyRoomUseCase.onDestroy();
        }
    }

    @Override
    public void getRooms(long homeId) {
        if (familyRoomUseCase == null) {
            return;
        }

        // An exception from showLoading is caught and logged, so the room and device requests
        // below are still sent.
        try {
            ProgressUtil.showLoading(mContext, "");
        } catch (Exception e) {
            L.e(TAG, "" + e);
        }

        // Only this request hides the loading indicator. It is hidden when the room list succeeds
        // or fails, whether or not the device list has returned.
        familyRoomUseCase.getRoomList(homeId, new IFamilyDataCallback<BizResponseData<List<TRoomBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<TRoomBean>> bizResponseData) {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_ROOM_LIST, bizResponseData.data);
            }

            @Override
            public void onError(String code, String msg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_ROOM_LIST_FAIL, code, msg);
            }
        });

        // 获取设备列表
        familyRoomUseCase.getAllDeviceList(homeId, new IFamilyDataCallback<BizResponseData<List<DeviceInRoomBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<DeviceInRoomBean>> bizResponseData) {
                resultSuccess(WHAT_DEV_DATA, bizResponseData.data);
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    @Override
    public void saveRooms(long homeId, List<TRoomBean> roomBeanList) {
        // The sort request carries room ids in the order of roomBeanList. For example, rooms [B,
        // A, C] send [idB, idA, idC]. The id list is built even when the use case is null, and in
        // that case nothing is sent.
        List<Long> roomIds = new ArrayList<>();
        for (TRoomBean bean : roomBeanList) {
            roomIds.add(bean.getRoomId());
        }
        if (familyRoomUseCase != null) {
            familyRoomUseCase.sortRoom(homeId, roomIds, new IFamilyDataCallback<BizResponseData>() {
                @Override
                public void onSuccess(BizResponseData bizResponseData) {
                    resultSuccess(WHAT_SAVE_SUC, null);
                }

                @Override
                public void onError(String code, String msg) {
                    resultError(RoomManageModel.WHAT_SAVE_FAIL, code, msg);
                }
            });
        }
    }

    @Override
    public void deleteRoom(long homeId, TRoomBean remove) {
        if (familyRoomUseCase != null) {
            // Only the room id of remove is sent. Success reports no data, so the caller's own
            // room list is not changed here.
            familyRoomUseCase.removeRoom(homeId, remove.getRoomId(), new IFamilyDataCallback<BizResponseData>() {
                @Override
                public void onSuccess(BizResponseData bizResponseData) {
                    resultSuccess(WHAT_DELETE_ROOM_SUC, null);
                }

                @Override
                public void onError(String errorCode, String error) {
                    resultError(WHAT_DELETE_ROOM_FAIL, errorCode, error);
                }
            });
        }
    }

    @Override
    public void getDefaultFamilyBean() {
        // A family use case is fetched on each call rather than held in a field, and this one is
        // not passed to onDestroy. Errors are ignored, so only a successful lookup produces
        // WHAT_DEFAULT_FAMILY_SUC.
        IFamilyUseCase familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
        if (familyUseCase != null) {
            familyUseCase.getDefaultFamilyDetail(new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
                @Override
                public void onSuccess(BizResponseData<FamilyBean> bizResponseData) {
                    resultSuccess(WHAT_DEFAULT_FAMILY_SUC, bizResponseData.data);
                }

                @Override
                public void onError(String errorCode, String error) {
                }
            });
        }
    }
}
