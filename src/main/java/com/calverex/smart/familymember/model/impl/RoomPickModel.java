/*
 * Loads the rooms a member is authorized for in a family, and saves a new set of authorized rooms,
 * reporting each outcome through the base model under the WHAT_ codes. Saving sends only the room
 * ids, and the success result hands back the same bean list the caller passed in, not a server
 * response.
 */
package com.calverex.smart.familymember.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.member.FamilyMemberManager;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.familymember.model.IRoomPickModel;

import java.util.ArrayList;
import java.util.List;

public class RoomPickModel extends BaseModel implements IRoomPickModel{

    /**
     * Results tagged 1 to 4; these values overlap with other models' codes, so they only mean
     * something to this model's receiver.
     */
    public static final int WHAT_GET_ROOM_SUC = 1;
    public static final int WHAT_GET_ROOM_FAIL = 2;
    public static final int WHAT_SAVE_ROOM_SUC = 3;
    public static final int WHAT_SAVE_ROOM_FAIL = 4;

    public RoomPickModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestRoomData(long seleFamilyId, long memberId) {
        FamilyMemberManager.newInstance().getMemberUseCase().getAuthRoomList(seleFamilyId, memberId, new IFamilyMemberDataCallback<List<RoomAuthBean>>() {
            @Override
            public void onSuccess(List<RoomAuthBean> roomAuthBeans) {
                resultSuccess(WHAT_GET_ROOM_SUC, roomAuthBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_ROOM_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void saveRoomAuthData(long selectedFamilyId, long memberId, final List<RoomAuthBean> roomAuthBeans) {
        // roomAuthBeans must not be null, because the loop iterates it directly. An empty list
        // sends an empty id list.
        List<Long> data = new ArrayList<>();
        for (RoomAuthBean roomAuthBean : roomAuthBeans) {
            data.add(roomAuthBean.getRoomId());
        }
        FamilyMemberManager.newInstance().getMemberUseCase().saveAuthRoomList(selectedFamilyId, memberId, data, new IFamilyMemberResultCallback() {

            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_SAVE_ROOM_FAIL,errorCode,error);
            }

            @Override
            public void onSuccess() {
                // The caller's own list is echoed back as the payload; it is declared final so
                // this callback can capture it.
                resultSuccess(WHAT_SAVE_ROOM_SUC,roomAuthBeans);
            }
        });
    }
}
