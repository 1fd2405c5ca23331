/*
 * Keeps two preferences in step with the SDK's login state. afterLogin writes the signed-in user's
 * uid and a logged-in flag. reLogin clears both, asks the SDK to log out and starts
 * LoginRegistActivity.
 */
package com.tuya.smart.android.demo.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.login.activity.LoginRegistActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

/**
 * What happens around a login: afterLogin keeps the signed-in user's id, reLogin ends the session
 * and leads back to the login screen.
 */
public class LoginHelper {

    /** Preference holding the uid of the signed-in user. */
    public static final String PREF_UID = "tuyaUid";
    /** Preference holding whether a user is signed in. */
    public static final String PREF_LOGIN = "login";

    /** Stores the uid of the user who just signed in. */
    public static void afterLogin() {
        // Uses the application context, so it can run without a screen; when there is no context
        // or the SDK has no user, nothing is stored.
        Context context = TuyaSmartApp.getAppContext();
        User user = ThingHomeSdk.getUserInstance().getUser();
        if (context != null && user != null) {
            PreferenceUtils.putString(context, PREF_UID, user.getUid());
            PreferenceUtils.putBoolean(context, PREF_LOGIN, true);
        }
    }

    /**
     * Signs the user out and opens the login screen. With keepStack false every other screen is
     * closed; with true the login screen opens on top of them.
     */
    public static void reLogin(final Context context, final boolean keepStack) {
        // The local flags are cleared before the logout call and the screen change, with no wait
        // for the logout result; both logout callbacks do nothing.
        PreferenceUtils.putBoolean(context, PREF_LOGIN, false);
        PreferenceUtils.putString(context, PREF_UID, "");
        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        Intent intent = new Intent(context, LoginRegistActivity.class);
        // A non-Activity context can't start an activity without NEW_TASK, so it always gets the
        // flags. CLEAR_TASK empties the task so that the login screen stands alone. Only an
        // Activity with keepStack true opens login on top of the current screens.
        if (!keepStack || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
        // The caller's screen is finished only when keepStack is false, which matches the task
        // being cleared.
        if (context instanceof Activity && !keepStack) {
            ((Activity) context).finish();
        }
    }
}
