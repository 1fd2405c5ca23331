/*
 * Manages the rooms of one home: it loads, adds, renames, removes and reorders them through
 * ThingHomeSdk and reports results to IRoomManageView. Construction starts queryRoomList, which
 * chains two requests. It first fetches the home detail, then the room list, and hands both to the
 * view together. Each operation builds a fresh home or room instance from an id instead of keeping
 * one.
 */
package com.tuya.smart.android.demo.family.presenter;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.family.activity.IRoomManageView;

import java.util.List;

public class RoomManagePresenter extends BasePresenter {

    private IRoomManageView iRoomManageView;
    private long mHomeId;

    /**
     * mHomeId is unboxed into a long field, so passing null throws a NullPointerException at the
     * assignment below.
     */
    public RoomManagePresenter(IRoomManageView iRoomInfoView, Long mHomeId) {
        super(iRoomInfoView.getContext());
        this.iRoomManageView = iRoomInfoView;
        this.mHomeId = mHomeId;

        queryRoomList();
    }

    /**
     * The room id is given on each call rather than stored. On success this sets the app-wide
     * change flag and echoes the new name. On failure it reports an empty name.
     */
    public void reNameRoom(String name, long roomId) {
        ThingHomeSdk.newRoomInstance(roomId).updateRoom(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iRoomManageView.reRoomName(false, "");
            }

            @Override
            public void onSuccess() {
                TuyaSmartApp.isInfoChange = true;
                iRoomManageView.reRoomName(true, name);
            }
        });
    }

    public void queryRoomList() {
        ThingHomeSdk.newHomeInstance(mHomeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // The room query runs only after the home detail arrives, so setRoomData is
                // reached only when both requests succeed. It receives rooms and a HomeBean from
                // the same load.
                ThingHomeSdk.newHomeInstance(mHomeId).queryRoomList(new IThingGetRoomListCallback() {
                    @Override
                    public void onSuccess(List<RoomBean> rooms) {
                        iRoomManageView.setRoomData(rooms, bean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }


    public void addRoom(String name) {

        ThingHomeSdk.newHomeInstance(mHomeId).addRoom(name, new IThingRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
                iRoomManageView.addRoom(true, bean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure the bean is null, so the view must check the flag before reading it.
                iRoomManageView.addRoom(false,null);
            }
        });
    }

    /**
     * position is not sent to the SDK. It is echoed back on success so the view can drop the
     * matching row. On failure the view gets false with position 0.
     */
    public void removeRoom(long roomId,int position) {
        ThingHomeSdk.newHomeInstance(mHomeId).removeRoom(roomId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iRoomManageView.removeRoom(false,0);
            }

            @Override
            public void onSuccess() {
                iRoomManageView.removeRoom(true,position);
            }
        });
    }

    /**
     * listRoomIds gives the wanted order of room ids for the home. The outcome is not reported to
     * the view.
     */
    public void sortRoom(List<Long> listRoomIds) {
        ThingHomeSdk.newHomeInstance(mHomeId).sortRoom(listRoomIds, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }
}
