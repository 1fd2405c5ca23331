/*
 * Reads the user from the SDK on each setPersonalInfo call and caches nothing, so a repeated call
 * picks up changed names.
 */
package com.tuya.smart.android.demo.base.presenter;

import android.app.Activity;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.personal.IPersonalCenterView;

/**
 * The personal centre: hands the signed-in user's account name and nickname to the view.
 */
public class PersonalCenterFragmentPresenter extends BasePresenter {
    private final Activity mActivity;
    private IPersonalCenterView mView;

    public PersonalCenterFragmentPresenter(Activity activity, IPersonalCenterView view) {
        super(activity);
        mActivity = activity;
        mView = view;
    }

    /** Shows the user's names (nothing when no user is signed in). */
    public void setPersonalInfo() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        // Also returns early after onDestroy, when mView is null.
        if (user == null || mView == null) {
            return;
        }
        mView.setUserName(user.getUsername());
        mView.setNickName(user.getNickName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released so that the presenter no longer reaches the view once it is destroyed.
        mView = null;
    }
}
