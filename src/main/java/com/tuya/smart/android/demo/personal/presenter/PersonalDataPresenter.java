/*
 * Handles renaming the user. It checks the input, shows a loading indicator and asks
 * PersonalInfoModel to do the work, then reacts to the Message the model posts back. A what of 2
 * carries the new name to the view. A what of 1 carries an error text, which is swapped for a
 * friendlier string when it matches a known one and then toasted. Both paths hide the loading
 * indicator.
 */
package com.tuya.smart.android.demo.personal.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ProgressUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.IPersonalDataView;
import com.tuya.smart.android.demo.personal.PersonalInfoModel;

public class PersonalDataPresenter extends BasePresenter {

    private final Activity mActivity;
    private IPersonalDataView mView;
    private PersonalInfoModel mPersonalInfoModel;
    public PersonalDataPresenter(Activity activity, IPersonalDataView userDataView) {
        super(activity);
        this.mActivity = activity;
        this.mView = userDataView;
        // mHandler is inherited from BasePresenter and is how the model reports back; the cases in
        // handleMessage read Result objects from msg.obj.
        mPersonalInfoModel = new PersonalInfoModel(activity, mHandler);
    }

    public void reNickName(String nickName) {
        // A null or empty name stops here with a toast, so no request is sent and no loading
        // indicator is left showing.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.tv_no_empty));
            return;
        }
        ProgressUtil.showLoading(mActivity, R.string.loading);
        mPersonalInfoModel.reNickName(nickName);
    }


    public String getNickName() {
        return mPersonalInfoModel.getNickName();
    }

    private void saveNickName(String name) {
        ProgressUtil.hideLoading();
        mView.reNickName(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPersonalInfoModel.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // nickname changed
            case 2:
                saveNickName((String) ((Result) msg.obj).getObj());
                break;
            // request failed
            case 1:
                // error must be non-null because contains is called on it. The first matching
                // substring wins: a message containing the timeout string becomes the timeout
                // description. Text that matches none of the checks is toasted as it is.
                String error = ((Result) msg.obj).error;

                if (error.contains(mActivity.getString(R.string.error_timeout))) {
                    error = mActivity.getString(R.string.error_description_timeout);
                } else if (error.contains(mActivity.getString(R.string.error_send))) {
                    error = mActivity.getString(R.string.error_description_send);
                } else if (error.contains(mActivity.getString(R.string.error_network))) {
                    error = mActivity.getString(R.string.error_description_network);
                } else if (error.contains(mActivity.getString(R.string.error_operation_failed))) {
                    error = mActivity.getString(R.string.error_description_operation_failure);
                }

                ToastUtil.showToast(mActivity, error);
                ProgressUtil.hideLoading();
                break;
            default:
                break;
        }
        // The base handler is called for every message, including the two handled above.
        return super.handleMessage(msg);
    }

}
