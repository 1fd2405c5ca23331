/*
 * Lists the user's families and decides where a selected family leads. getFamilyData asks the
 * model for all families, and the handler drops those with status 3 before showing them.
 * getHomeData starts a two-step chain: code 4 stores the returned family and requests its extra
 * info, then code 5 opens either the add-family screen or family settings, depending on whether
 * the default-family logic reports the home info as complete. The presenter registers on the SDK
 * event bus when constructed and unregisters in onDestroy. It reloads the list on each
 * family-complete event while the activity is alive.
 */
package com.calverex.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.event.CompleteFamilyEventModel;
import com.calverex.smart.family.event.FamilyCompleteEvent;
import com.calverex.smart.family.main.view.api.view.IFamilyManageView;
import com.calverex.smart.family.model.IFamilyManageModel;
import com.calverex.smart.family.model.impl.FamilyManageModel;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyManagePresenter extends BasePresenter implements FamilyCompleteEvent {

    private IFamilyManageModel mModel;
    private IFamilyManageView mView;
    public static final int REQUEST_FAMILY_MANAGE = 5;
    private FamilyBean mFamilyBean;
    private Activity mActivity;
    private static final String TAG = "FamilyManagePresenter";

    public FamilyManagePresenter(Context context, IFamilyManageView view) {
        mModel = new FamilyManageModel(context, mHandler);
        mView = view;
        // The view must itself be the Activity; any other IFamilyManageView implementation throws
        // ClassCastException here.
        mActivity = (Activity) view;
        ThingSdk.getEventBus().register(this);
    }

    public void getFamilyData() {
        mModel.getFamilyBean();
    }

    public void getHomeData(long homeId, FamilyBean familyBean) {
        mModel.getFamilyBeanWithRoom(homeId, familyBean);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loading indicator is hidden for every message, including what-codes that the switch
        // otherwise ignores.
        ProgressUtil.hideLoading();
        switch (msg.what) {
            case 1:
                List<FamilyBean> bean = (List<FamilyBean>) ((Result) msg.obj).obj;
                bean = filterRejectFamily(bean);
                mView.updateData(bean);
                break;
            case 4:
                FamilyBean familyBean = (FamilyBean) ((Result) msg.obj).obj;
                mFamilyBean = familyBean;
                // mFamilyBean must be stored here before code 5 arrives, because familyAddOrSet
                // reads it.
                mModel.getFamilyExtraInfo(mFamilyBean.getHomeId());
                break;
            case 5:
                familyAddOrSet();
                break;
        }
        return super.handleMessage(msg);
    }

    private void familyAddOrSet() {
        if (!isFamilyInfoCompleted(mActivity, mFamilyBean)) {
            mView.toAddFamily(mFamilyBean);
        } else {
            mView.toFamilySetting(mFamilyBean);
        }
    }

    private boolean isFamilyInfoCompleted(Context context, FamilyBean familyNow) {
        AbsFamilyBusinessService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());

        // With no service or no default-family logic, every family counts as complete, so the flow
        // always goes to settings.
        if (null == service || null == service.obtainDefaultFamilyLogic(context)) {
            return true;
        }
        IDefaultFamilyLogic defaultLogic = service.obtainDefaultFamilyLogic(context);
        // Only the home id and name are copied into the HomeBean handed to the completeness check.
        HomeBean bean = new HomeBean();
        bean.setHomeId(familyNow.getHomeId());
        bean.setName(familyNow.getFamilyName());
        return defaultLogic.isHomeInfoCompleted(bean);
    }

    private List<FamilyBean> filterRejectFamily(List<FamilyBean> familyBeans) {
        // Null and empty input are returned as given. Otherwise a new list without rejected
        // invitations is built; for example, statuses [1, 3, 2] keep the first and third families.
        if (familyBeans == null || familyBeans.isEmpty())
            return familyBeans;
        List<FamilyBean> familyBeanList = new ArrayList<>();
        for (FamilyBean familyBean : familyBeans) {
            // status 3: invitation rejected
            if (familyBean.getFamilyStatus() != 3) {
                familyBeanList.add(familyBean);
            }
        }
        return familyBeanList;
    }

    public void joinFamily() {
        UrlBuilder urlBuilder = new UrlBuilder(mActivity, "join_family");
        urlBuilder.requestCode = REQUEST_FAMILY_MANAGE;
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing mActivity makes the null check in onEvent skip any event that still arrives.
        mActivity = null;
        ThingSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(CompleteFamilyEventModel completeFamilyEventModel) {
        if (mActivity != null && !mActivity.isFinishing()) {
            L.d(TAG, "Ready to request data again.....");
            getFamilyData();
        }
    }
}
