/*
 * Loads the member list of one home through FamilyInfoModel and passes it to IFamilyInfoView.
 * Construction starts the first load right away and delivers it through setMemberData.
 * queryMemberInfo sends the same request but delivers through updateMemberData, so the view can
 * tell the first fill from a later refresh. Both read the home id from the view at the moment of
 * the call.
 */
package com.tuya.smart.android.demo.family.presenter;

import android.content.Context;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.tuya.smart.android.demo.family.activity.IFamilyInfoView;
import com.tuya.smart.android.demo.family.model.FamilyInfoModel;
import com.tuya.smart.android.demo.family.model.IFamilyInfoModel;

import java.util.List;

public class MemberManagePresenter extends BasePresenter {
    private Context context;
    private IFamilyInfoView mIFamilyInfoView;

    private IFamilyInfoModel mFamilyInfoModel;

    public MemberManagePresenter(IFamilyInfoView mIFamilyInfoView) {
        super(mIFamilyInfoView.getContext());
        this.context = mIFamilyInfoView.getContext();
        this.mIFamilyInfoView = mIFamilyInfoView;
        mFamilyInfoModel = new FamilyInfoModel(mIFamilyInfoView.getContext());

        // The first fetch starts inside the constructor, so the view must already return a usable
        // home id from getHomeId when it builds this presenter.
        getMemberInfo();
    }

    private void getMemberInfo() {
        mFamilyInfoModel.getMemberList(mIFamilyInfoView.getHomeId(), new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                // The result comes back asynchronously, so the view reference is checked before it
                // is used.
                if (mIFamilyInfoView == null) return;
                mIFamilyInfoView.setMemberData(memberBeans);
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }

    public void queryMemberInfo() {
        mFamilyInfoModel.getMemberList(mIFamilyInfoView.getHomeId(), new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                if (mIFamilyInfoView == null) return;
                mIFamilyInfoView.updateMemberData(memberBeans);
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }
}
