/*
 * Forwards login, logout and re-login events to whichever AbsLoginEventService is registered with
 * MicroContext, and offers shutdown helpers. Each forwarding method looks the service up by
 * interface name on every call. If none is registered, it only writes a local log line.
 * exitApplation tears down the home SDK and the download manager before finishing activities.
 */
package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.stencil.global.model.ThingUIDownloadManager;

/**
 * Login related event handling
 *
 */
@Deprecated
public class LoginHelper {
    public static final String USER_EVNET = "global_user_event";
    public static final String LOGIN_KEY = "login";

    private static final String TAG = "LoginHelper";

    @Deprecated
    public static void onLogin(User user) {

    }

    @Deprecated
    public static void afterLogin() {
        // The lookup is repeated on each call rather than kept, so a service registered later is
        // still found.
        AbsLoginEventService service = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (null != service) {
            service.onLogin();
        } else {
            L.logInLocal(TAG, "No login event service found");
        }
    }

    /**
     * Log out, clean data
     */
    @Deprecated
    public static void onLogout(Context context) {
        AbsLoginEventService service = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (null != service) {
            service.onLogout(context);
        } else {
            L.logInLocal(TAG, "No login event service found");
        }
    }

    /**
     *  Exit the home page
     */
    @Deprecated
    public static void exit() {
        ActivityStackUtil.finishActivity();
    }

    @Deprecated
    public static void reLogin(Context context) {
        AbsLoginEventService service = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (null != service) {
            service.reLogin(context);
        } else {
            L.logInLocal(TAG, "No login event service found");
        }
    }

    @Deprecated
    public static void reLogin(Context context, boolean isHomeAstop) {
        AbsLoginEventService service = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (null != service) {
            // isHomeAstop is passed unchanged to the service's two-argument reLogin.
            service.reLogin(context, isHomeAstop);
        } else {
            L.logInLocal(TAG, "No login event service found");
        }
    }

    @Deprecated
    public static void logoutServer(ILogoutCallback callback) {
        // The server logout result arrives through callback; no local state is cleared here.
        ThingHomeSdk.getUserInstance().logout(callback);
    }

    @Deprecated
    public static void exitApplation() {
        ThingHomeSdk.onDestroy();
        ThingUIDownloadManager.getInstance().onDestroy();
        ActivityStackUtil.finishActivity();
        L.d(TAG, "exitApplation");
    }

    /**
     * Exits the application immediately
     *
     * @param timeOut ignored
     */
    @Deprecated
    public static void exitApplationDelayed(int timeOut) {
        // No delay is scheduled; exitApplation runs synchronously on the calling thread.
        LoginHelper.exitApplation();
    }

}
