/*
 * Manages the room list of one home. It forwards list, save, delete and default-family requests to
 * RoomManageModel, which gets mHandler. handleMessage turns the numbered replies into view
 * callbacks. The home id given at construction is used only for reloads triggered by UI update
 * events on the SDK event bus; the request methods take their own homeId. gotoRoomSetting goes
 * straight to the router with the room, the home id and the device list in a Bundle. The presenter
 * registers on the bus in its constructor and unregisters in onDestroy.
 */
package com.calverex.smart.family.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.view.api.view.IRoomManageView;
import com.calverex.smart.family.model.IRoomManageModel;
import com.calverex.smart.family.model.impl.RoomManageModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.event.UIUpdateEvent;
import com.calverex.stencil.event.type.UIUpdateEventModel;

import java.util.ArrayList;
import java.util.List;

public class RoomManagePresenter extends BasePresenter implements UIUpdateEvent {

    private IRoomManageModel mRoomModel;
    private IRoomManageView mView;
    private long mHomeId;
    private Context mContext;
    /**
     * Compared with getTpye() in onEventMainThread to decide whether an event should reload the
     * rooms.
     */
    public static final int EVENTBUS_UPDATE_ROOM = 10001;

    public RoomManagePresenter(Context context, IRoomManageView iRoomManageView, long homeId) {
        mContext = context;
        mView = iRoomManageView;
        mRoomModel = new RoomManageModel(context, mHandler);
        // Read only by the event-driven reload.
        mHomeId = homeId;
        // Registration comes after the fields are set, so an event delivered straight away finds
        // mRoomModel and mHomeId ready.
        ThingSdk.getEventBus().register(this);
    }

    public void getRoomList(long homeId) {
        // The list comes back as message 1, or an error as message 3.
        mRoomModel.getRooms(homeId);
    }

    /**
     * save rooms
     */
    public void saveRoomList(long homeId, List<TRoomBean> roomBeans) {
        mRoomModel.saveRooms(homeId, roomBeans);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1, 3, 5, 6, 7 and 8 carry a Result in msg.obj; codes 2 and 4 carry nothing and
        // only signal success.
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                // The raw List is handed to the view as is, with no check of its element type.
                List data = (List) result.obj;
                mView.updateData(data);
                break;
            case 2:
                mView.saveSuc();
                break;
            case 6:
                Result saveResult = (Result) msg.obj;
                String saveError = saveResult.error;
                String saveErrorCode = saveResult.errorCode;
                mView.saveFail(saveError, saveErrorCode);
                break;
            case 3:
                Result failResult = (Result) msg.obj;
                String error = failResult.error;
                String errorCodeFail = failResult.errorCode;
                mView.getRoomListFail(error, errorCodeFail);
                break;
            case 4:
                mView.deleteRoomSuc();
                break;
            case 5:
                Result failDelResult = (Result) msg.obj;
                String deleteError = failDelResult.error;
                String deleteErrorCode = failDelResult.errorCode;
                mView.deleteRoomFail(deleteError, deleteErrorCode);
                break;
            case 7:
                Result devResult = (Result) msg.obj;
                List roomDevices = (List) devResult.obj;
                mView.getDevTypeData(roomDevices);
                break;
            case 8:
                Result familyBeanResult = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) familyBeanResult.obj;
                mView.getDefaultFamilySuc(familyBean);
                break;
            default:
                break;
        }
        // Every message is also passed to BasePresenter's handleMessage, and that call supplies
        // the return value.
        return super.handleMessage(msg);
    }

    /**
     * go to edit room
     */
    public void gotoRoomSetting(TRoomBean roomBean, FamilyBean familyBean, ArrayList<DeviceInRoomBean> allDeviceList) {
        // Assigning params below replaces whatever Bundle the builder held.
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "room_setting");
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomBean", roomBean);
        // Only the home id is read from familyBean, so a null familyBean throws
        // NullPointerException before any navigation.
        bundle.putLong("homeId", familyBean.getHomeId());
        // The list is stored as Serializable, so every DeviceInRoomBean in it must be serializable
        // when the Bundle is written.
        bundle.putSerializable("allDevices", allDeviceList);
        urlBuilder.params = bundle;
        UrlRouter.execute(urlBuilder);
    }

    /**
     * delete room
     */
    public void deleteRoom(long homeId, TRoomBean mRemovedRoom) {
        // The result comes back as message 4, or an error as message 5.
        mRoomModel.deleteRoom(homeId, mRemovedRoom);
    }

    /**
     * EventBus,update view
     */
    @Override
    public void onEventMainThread(UIUpdateEventModel eventModel) {
        // Other event types are ignored. A match reloads rooms for the home given at construction,
        // not for the last getRoomList argument.
        if (eventModel.getTpye() == EVENTBUS_UPDATE_ROOM) {
            mRoomModel.getRooms(mHomeId);
        }
    }

    public void getDefaultFamilyBean() {
        // The result comes back as message 8 with a FamilyBean.
        mRoomModel.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
    }
}
