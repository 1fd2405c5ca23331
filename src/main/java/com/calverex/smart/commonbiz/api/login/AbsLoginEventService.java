/*
 * Abstract micro-service contract for starting login and re-login flows and for reporting login
 * and logout. It also defines the shared key strings used with them. Listeners implement
 * LoginEventCallback and are added or removed through the register and unregister pair.
 */
package com.calverex.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * The login event service.
 */
public abstract class AbsLoginEventService extends MicroService {

    public static final String LOGIN_KEY = "login";

    public static final String USER_EVNET = "global_user_event";

    /**
     * Built from LOGIN_KEY, so it evaluates to "login_registerstyle1".
     */
    public static final String ACTIVITY_LOGIN_REGISTER_STYLE = LOGIN_KEY + "_registerstyle1";

    public abstract void goLogin(Context context, Bundle extras);

    public abstract void reLogin(Context context, boolean afterLogout);

    public abstract void reLogin(Context context);

    public abstract void onLogin();

    public abstract void onLogout(Context context);


    public abstract void registerLoginEventCallbacks(LoginEventCallback loginEventCallback);
    public abstract void unregisterLoginEventCallbacks(LoginEventCallback loginEventCallback);

    public interface LoginEventCallback {
        /**
         * on login successfully
         */
        void onLogin();

        /**
         * on logout successfully
         */
        void onLogout();
    }
}
