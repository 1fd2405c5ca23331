/*
 * Wraps calls on the SDK's user instance. The two getters read the cached User synchronously,
 * while renaming and signing out run asynchronously and report through BaseModel's resultSuccess
 * or resultError with one of the three codes below. The presenter tells results apart only by that
 * code, so each code must stay distinct.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/**
 * Model of the personal data screens: reads the signed-in user's nickname and phone number and
 * changes the nickname or signs out through the user SDK. Results reach the presenter's handler:
 * {@link #FAILURE} with the SDK's error, {@link #NICKNAME_CHANGED} with the new nickname,
 * {@link #LOGGED_OUT} after signing out.
 */
public class PersonalInfoModel extends BaseModel implements IPersonalInfoModel {

    public static final int FAILURE = 1;
    public static final int NICKNAME_CHANGED = 2;
    public static final int LOGGED_OUT = 3;

    public PersonalInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public String getNickName() {
        // With no signed-in user both getters return an empty string instead of null, so callers
        // can show the value directly.
        User user = ThingHomeSdk.getUserInstance().getUser();
        return user == null ? "" : user.getNickName();
    }

    @Override
    public String getMobile() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        return user == null ? "" : user.getMobile();
    }

    @Override
    public void reNickName(final String newName) {
        // newName is captured so that the success message carries the name that was sent; the
        // success callback itself reports no value.
        ThingHomeSdk.getUserInstance().reRickName(newName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(NICKNAME_CHANGED, newName);
            }

            @Override
            public void onError(String code, String error) {
                // Both operations fail with the same FAILURE code, so the code alone cannot tell a
                // failed rename from a failed logout.
                resultError(FAILURE, code, error);
            }
        });
    }

    @Override
    public void logout() {
        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(LOGGED_OUT, null);
            }

            @Override
            public void onError(String code, String error) {
                resultError(FAILURE, code, error);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the handler reference kept by BaseModel, so the model stops holding the
        // presenter's handler once the screen is gone.
        mHandler = null;
    }
}
