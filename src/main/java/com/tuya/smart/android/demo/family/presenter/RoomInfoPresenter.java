/*
 * Renames or deletes a single room through ThingHomeSdk and reports the outcome to IRoomInfoView
 * as a success flag. The room and home ids are fixed at construction. Rename works on a room
 * instance for the stored roomId. Removal goes through the home instance for mHomeId and uses the
 * room id passed in as its argument, not the stored field.
 */
package com.tuya.smart.android.demo.family.presenter;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.family.activity.IRoomInfoView;

public class RoomInfoPresenter extends BasePresenter {

    private IRoomInfoView iRoomInfoView;
    private Long mHomeId;
    private Long roomId;
    public RoomInfoPresenter(IRoomInfoView iRoomInfoView, Long roomId, Long mHomeId) {
        super(iRoomInfoView.getContext());
        this.iRoomInfoView = iRoomInfoView;
        this.roomId = roomId;
        this.mHomeId = mHomeId;
    }

    public void reNameRoom(String name) {
        ThingHomeSdk.newRoomInstance(roomId).updateRoom(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On failure the name is empty, so the view should read the name only when the
                // flag is true.
                iRoomInfoView.reRoomName(false,"");
            }

            @Override
            public void onSuccess() {
                // Sets the app-wide change flag so other screens can see that room data changed.
                // It is set only by a successful rename, not by removal.
                TuyaSmartApp.isInfoChange=true;
                iRoomInfoView.reRoomName(true,name);
            }
        });
    }
    public void removeRoom(long roomId) {
        ThingHomeSdk.newHomeInstance(mHomeId).removeRoom(roomId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iRoomInfoView.removeRoom(false);
            }

            @Override
            public void onSuccess() {
                iRoomInfoView.removeRoom(true);
            }
        });

    }

}
