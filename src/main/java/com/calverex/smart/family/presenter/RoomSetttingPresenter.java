/*
 * Handles one room's settings. It asks RoomSettingModel for the devices inside and outside the
 * room, saves the room's device membership and renames the room. Each reply comes back as a
 * numbered message on mHandler. handleMessage splits a map result into in-room and out-of-room
 * lists for the view, and maps the other codes to view calls or a toast. onDestroy clears the
 * context, view and model, so the presenter can't be used after it.
 */
package com.calverex.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.view.api.view.IRoomSettingView;
import com.calverex.smart.family.model.IRoomSettingModel;
import com.calverex.smart.family.model.impl.RoomSettingModel;
import com.calverex.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomSetttingPresenter extends BasePresenter {

    private Context mContext;
    private IRoomSettingView mView;
    private IRoomSettingModel mModel;

    public RoomSetttingPresenter(Context context, IRoomSettingView iRoomSettingView) {
        mContext = context;
        mView = iRoomSettingView;
        mModel = new RoomSettingModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        mContext = null;
        mView = null;
        mModel = null;
        super.onDestroy();
    }

    public void getRoomDevices(TRoomBean thingRoomBean, long homeId, ArrayList<DeviceInRoomBean> allDevices) {
        mModel.getRoomDevice(thingRoomBean, homeId, allDevices);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 1 carries the device lists, 5 an error shown as a toast, 2 a save success, 3 a save
        // error, and 4 a rename success with the new name.
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                Map data = (Map) result.obj;
                // The map must hold List values under "inRoom" and "outRoom"; a missing key passes
                // null to updateData.
                List<DeviceInRoomBean> mInData = (List<DeviceInRoomBean>) data.get("inRoom");
                List<DeviceInRoomBean> mOutData = (List<DeviceInRoomBean>) data.get("outRoom");
                mView.updateData(mInData, mOutData);
                break;
            case 5:
                Result failResult = (Result) msg.obj;
                // This failure is shown with getError() as a toast instead of through a view
                // callback.
                ToastUtil.shortToast(mContext.getApplicationContext(), failResult.getError());
                break;
            case 2:
                mView.saveSuc();
                break;
            case 3:
                Result saveResult = (Result) msg.obj;
                String error = saveResult.error;
                String errorCode = saveResult.errorCode;
                // The view receives errorCode before error, the reverse of the order they are read
                // above.
                mView.saveError(errorCode, error);
                break;
            case 4:
                Result updateResult = (Result) msg.obj;
                String name = (String) updateResult.obj;
                mView.updateRoomSuc(name);
                break;
            default:
                break;
        }
        // Every message is also passed to BasePresenter's handleMessage, and that call supplies
        // the return value.
        return super.handleMessage(msg);
    }

    public void save(TRoomBean thingRoomBean, List<DeviceInRoomBean> mInDataList, List<DeviceInRoomBean> mOutList) {
        // Only the room id is taken from thingRoomBean; both lists are passed to the model as
        // given.
        mModel.save(thingRoomBean.getRoomId(), mInDataList, mOutList);
    }

    public void updateRoom(TRoomBean thingRoomBean, String roomName) {
        mModel.updateRoom(thingRoomBean, roomName);
    }
}
