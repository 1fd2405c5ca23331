/*
 * Connects a family-list view to its model. The constructor builds a HomeFuncModel and passes it
 * the mHandler field inherited from BasePresenter. familyRequest and familyChoosed pass view
 * actions straight to the model. handleMessage turns three message codes into view calls (error
 * tip, list refresh, list refresh plus dialog) and hands any other code to the base class.
 * onDestroy tears down both the presenter and the model.
 */
package com.calverex.smart.familylist.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.familylist.IHomeFuncView;
import com.calverex.smart.familylist.model.HomeFuncModel;
import com.calverex.smart.familylist.model.IHomeFuncModel;
import com.calverex.smart.familylist.ui.adapter.item.FamilyItem;

public class HomeFuncPresenter extends BasePresenter {

    private IHomeFuncView mView;
    private IHomeFuncModel mModel;

    public HomeFuncPresenter(Context context, IHomeFuncView view) {
        super(context);
        mView = view;
        mModel = new HomeFuncModel(context, mHandler);
    }

    public boolean familyChoosed(FamilyItem item) {
        return mModel.familyChoose(item);
    }

    public void familyRequest() {
        mModel.requestHomeFuncData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // request failed
            case 10100:
                // For code 10100 msg.obj must be a Result, or this cast throws ClassCastException.
                Result result = (Result) msg.obj;
                mView.getListFailed(result.errorCode, result.error);
                break;
            // list loaded
            case 10101:
                mView.updateList(mModel.getShowItems());
                break;
            // list loaded, popup should be shown
            case 10102:
                mView.updateList(mModel.getShowItems());
                mView.showDialog();
                break;
            default:
                // Codes other than 10100, 10101 and 10102 fall through to the base presenter.
                return super.handleMessage(msg);
        }
        // Returning true marks the three known codes as handled.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
    }
}
