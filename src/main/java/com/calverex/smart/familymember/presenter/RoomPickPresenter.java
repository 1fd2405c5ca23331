package com.calverex.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.familymember.model.IRoomPickModel;
import com.calverex.smart.familymember.model.impl.RoomPickModel;
import com.calverex.smart.familymember.view.IRoomPickView;

import java.util.List;

/**
 * Presenter for choosing which rooms a member may use. It loads a member's room permission list
 * and saves an edited list through RoomPickModel, which reports back through mHandler. Each
 * request calls loadStart on the view. Every result code, success or failure, calls loadFinish
 * before it passes the list or the error on.
 */
public class RoomPickPresenter extends BasePresenter {

    private IRoomPickModel roomPickModel;
    private IRoomPickView view;

    public RoomPickPresenter(Context context, IRoomPickView view) {
        // The model gets the inherited mHandler, so its replies land in handleMessage.
        roomPickModel = new RoomPickModel(context, mHandler);
        this.view = view;
    }


    public void requestRoomData(long homeId, long memberId) {
        view.loadStart();
        roomPickModel.requestRoomData(homeId, memberId);
    }

    public void saveRoomAuthData(final long homeId, final long memberId, final List<RoomAuthBean> roomAuthBeanList) {
        view.loadStart();
        // The list is passed to the model as given. The reply (3 or 4) carries the list returned
        // by the model, not this argument.
        roomPickModel.saveRoomAuthData(homeId, memberId, roomAuthBeanList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                view.loadFinish();
                // Each case has its own braces, so the same variable name `result` can be declared
                // again in every case.
                Result<List<RoomAuthBean>> result = (Result<List<RoomAuthBean>>) msg.obj;
                view.reqRoomFailed(result.error, result.errorCode);
                break;
            }

            case 1: {
                view.loadFinish();
                Result<List<RoomAuthBean>> result = (Result<List<RoomAuthBean>>) msg.obj;
                view.reqRoomSuccess(result.obj);
                break;
            }

            case 3: {
                view.loadFinish();
                Result<List<RoomAuthBean>> result = (Result<List<RoomAuthBean>>) msg.obj;
                view.saveRoomSuccess(result.obj);
                break;
            }

            case 4: {
                view.loadFinish();
                Result<List<RoomAuthBean>> result = (Result<List<RoomAuthBean>>) msg.obj;
                view.saveRoomFailed(result.error, result.errorCode);
                break;
            }
        }

        // Codes 1 to 4 are handled here. Every message then still goes to BasePresenter.
        return super.handleMessage(msg);
    }
}
