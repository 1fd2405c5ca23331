/*
 * Lists the rooms of one home and adds or removes a device in a room. Outcomes reach the view as
 * numeric tip codes: 0 means the add worked, 1 means it failed, 2 means the remove worked and 3
 * means it failed. The room query starts from the constructor.
 */
package com.tuya.smart.android.demo.camera.presenter;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.family.activity.IRoomManageView;

import java.util.List;

public class RoomSelectPresenter extends BasePresenter {
    private IRoomManageView iRoomManageView;
    private long mHomeId;

    /**
     * The homeId Long is unboxed into mHomeId, so a null throws. The room list is requested at
     * once, so the view must already accept setRoomData.
     */
    public RoomSelectPresenter(IRoomManageView roomManageView, Long homeId) {
        super(roomManageView.getContext());
        iRoomManageView = roomManageView;
        mHomeId = homeId;
        queryRoomList();
    }

    public void queryRoomList() {
        // Only a success reaches the view; the error callback is empty, so a failed query leaves
        // the room list unchanged.
        ThingHomeSdk.newHomeInstance(mHomeId).queryRoomList(new IThingGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                iRoomManageView.setRoomData(roomBeans);
            }

            @Override
            public void onError(String s, String s1) {
            }
        });
    }

    /**
     * Reports tip 0 on success and tip 1 on error; devId is passed to the SDK and not checked
     * here.
     */
    public void roomAddDevice(long roomId, final String devId) {
        ThingHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                iRoomManageView.showTips(1);
            }

            @Override
            public void onSuccess() {
                iRoomManageView.showTips(0);
            }
        });
    }

    /**
     * Reports tip 2 on success and tip 3 on error, the codes that follow the add codes.
     */
    public void roomDeleteDevice(long roomId, final String devId) {
        ThingHomeSdk.newRoomInstance(roomId).removeDevice(devId, new IResultCallback() {
            @Override
            public void onSuccess() {
                iRoomManageView.showTips(2);
            }

            @Override
            public void onError(String s, String s1) {
                iRoomManageView.showTips(3);
            }
        });
    }
}
