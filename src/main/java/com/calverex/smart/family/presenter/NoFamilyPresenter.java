/*
 * Backs a screen shown while the user has no family. On construction it asks the model for pending
 * family invitations, then shows them one dialog at a time. It can also create a family with the
 * default name. Model replies reach handleMessage through a SafeHandler. The presenter also
 * listens on the SDK event bus for page close and family join events, and on the family service
 * for family shifts; each of these closes the Activity. Both subscriptions are made in the
 * constructor and are undone only in onDestroy.
 */
package com.calverex.smart.family.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.event.FamilyJoinEvent;
import com.calverex.smart.family.event.FamilyJoinEventModel;
import com.calverex.smart.family.main.view.api.view.INoFamilyView;
import com.calverex.smart.family.model.INoFamilyModel;
import com.calverex.smart.family.model.impl.NoFamilyModel;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.event.PageCloseEvent;
import com.calverex.stencil.event.type.PageCloseEventModel;

import java.util.List;

public class NoFamilyPresenter extends BasePresenter
        implements PageCloseEvent, OnFamilyChangeObserver, FamilyJoinEvent, Handler.Callback {

    private Activity mContext;
    private INoFamilyModel mNoFamilyModel;
    private INoFamilyView mNoFamilyView;
    /**
     * Index in waitingFamilyList of the invitation to show; it starts at 0 and only ever grows.
     */
    private int currentInvitation;
    /**
     * Null until message 1000 arrives.
     */
    private List<FamilyBean> waitingFamilyList;
    public static final String TAG = "NoFamilyPresenter";

    private AbsFamilyService absFamilyService;

    public NoFamilyPresenter(Activity context, INoFamilyView iNoFamilyView) {
        L.i(TAG, "NoFamilyPresenter on create");
        this.mContext = context;
        this.mNoFamilyView = iNoFamilyView;
        ThingSdk.getEventBus().register(this);
        // The SafeHandler is built with this presenter, which implements Handler.Callback, so
        // replies land in the handleMessage below.
        mNoFamilyModel = new NoFamilyModel(mContext, new SafeHandler(this));
        // The reply to this request later triggers the first invitation dialog.
        mNoFamilyModel.getWaitingFamily();
        // Looked up in the micro-service registry by the interface's class name.
        absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        absFamilyService.registerFamilyShiftObserver(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                Result result = (Result) msg.obj;
                // Unchecked cast; a null list is tolerated because showInvitationDialog then
                // returns without showing anything.
                waitingFamilyList = (List<FamilyBean>) result.obj;
                // Passing false leaves currentInvitation as it is, so the first dialog shows index
                // 0 unless earlier calls have advanced it.
                showInvitationDialog(false);
                break;
            case 1001:
                Result familyResult = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) familyResult.obj;
                mNoFamilyView.createSuc(familyBean);
                break;
            case 1002:
                Result createResult = (Result) msg.obj;
                String error = createResult.error;
                String errorCode = createResult.errorCode;
                mNoFamilyView.createFail(error, errorCode);
                break;
            default:
                break;
        }
        // Returning false reports the message as not consumed.
        return false;
    }

    /**
     * Each call with isContinue true moves on one invitation before showing it. With three
     * invitations, the calls false, true, true show indexes 0, 1 and 2; a fourth call with true
     * reaches 3 and returns.
     */
    public void showInvitationDialog(boolean isContinue) {
        if (isContinue) {
            // The index grows even when the list is empty or used up, so it can pass size().
            currentInvitation = currentInvitation + 1;
        }
        L.d(TAG, "showInvitationDialog isContinue=" + isContinue + " currentIndex=" + currentInvitation);
        if (waitingFamilyList == null || waitingFamilyList.isEmpty()) {
            L.w(TAG, "showInvitationDialog waitingFamilyList is empty");
            return;
        }

        if (currentInvitation >= waitingFamilyList.size()) {
            L.w(TAG, "showInvitationDialog currentIndex > invitationSize so done");
            return;
        }
        FamilyBean dataBean = waitingFamilyList.get(currentInvitation);
        if (mNoFamilyView != null) {
            mNoFamilyView.showInvitationDialog(dataBean);
        }
    }

    public void createDefaultFamily() {
        // Uses the localized default home name. The created FamilyBean comes back as message 1001,
        // or an error as message 1002.
        mNoFamilyModel.createFamily(mContext.getString(R.string.thing_home_default_home_name));
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        L.d(TAG, "NoFamilyPresenter  PageCloseEventModel finish..");
        // Any page close event posted on the bus finishes the hosting Activity.
        mContext.finish();
    }

    @Override
    public void onEvent(FamilyJoinEventModel event) {
        L.d(TAG, "NoFamilyPresenter  FamilyJoinEventModel finish..");
        if (mContext != null) {
            mContext.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from both the bus and the family service stops later events from calling
        // finish on this Activity.
        ThingSdk.getEventBus().unregister(this);
        if (absFamilyService != null) {
            absFamilyService.unRegisterFamilyShiftObserver(this);
        }

    }

    @Override
    public void onFamilyShift(long familyId, String familyName) {
        // familyId and familyName are only logged; any shift closes the screen.
        L.d(TAG, "NoFamilyPresenter  onFamilyShift finish.." + familyId + "--" + familyName);
        mContext.finish();
    }
}
