/*
 * Handles room naming. It saves a room name for a home and loads a list of room names through
 * UpdateNameModel, then maps the numbered replies on mHandler to view calls. Each success code has
 * its own view callback, while codes 4, 5 and 7 share one failure path. WHAT_SAVE_OTHER_SUC is
 * posted by the presenter itself from addOtherRoom.
 */
package com.calverex.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.view.api.view.IUpdateNameView;
import com.calverex.smart.family.model.IUpdateNameModel;
import com.calverex.smart.family.model.impl.UpdateNameModel;

import java.util.List;

public class UpdateNamePresenter extends BasePresenter {

    private IUpdateNameModel mModel;
    private IUpdateNameView mView;
    /**
     * Java rejects duplicate case labels, so these values must stay distinct from the literal
     * codes 1 to 7 in handleMessage.
     */
    private static final int WHAT_SAVE_OTHER_SUC = 8;
    private static final int WHAT_SHOW_KEYBORD = 22;

    public UpdateNamePresenter(Context context, IUpdateNameView iUpdateNameView) {
        mView = iUpdateNameView;
        mModel = new UpdateNameModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SHOW_KEYBORD:
                mView.showKeyBord();
                break;
            case 1:
                Result result = (Result) msg.obj;
                // Message 1 carries the saved TRoomBean, read through getObj().
                TRoomBean roomBean = (TRoomBean) result.getObj();
                mView.saveSuc(roomBean);
                break;
            case 3:
                mView.updateSuc();
                break;
            case 6:
                mView.updateRoomSuc();
                break;
            case WHAT_SAVE_OTHER_SUC:
                mView.saveOtherSuc();
                break;
            case 2:
                Result successResult = (Result) msg.obj;
                List roomNames = (List) successResult.obj;
                mView.updateRoomNames(roomNames);
                break;
            // Codes 4, 5 and 7 fall through to the same updateFail call.
            case 4:
            case 5:
            case 7:
                Result result1 = (Result) msg.obj;
                String error = result1.error;
                String errorCode = result1.errorCode;
                // errorCode goes first, the reverse of the order the fields are read.
                mView.updateFail(errorCode, error);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void save(long homeId, String name) {

        mModel.save(homeId, name);
    }

    public void getRoomNames() {
        mModel.getRoomNames();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the model is cleared; mView is kept.
        mModel = null;
    }

    /**
     * add other room
     */
    public void addOtherRoom(String name) {
        // Posts to mHandler, so saveOtherSuc runs from handleMessage on a later turn of the
        // handler, not inside this call.
        mHandler.sendEmptyMessage(WHAT_SAVE_OTHER_SUC);
    }
}
