/*
 * Static bridge to the registered LoginUserService, which is looked up by interface name on every
 * call. It checks whether the current user is temporary and opens the screen for completing user
 * info.
 */
package com.calverex.smart.family.base.utils;

import android.content.Context;

import com.calverex.smart.api.loginapi.LoginUserService;
import com.calverex.smart.api.service.MicroServiceManager;

public class TemporaryUserUtils {

    /**
     * Returns false when no LoginUserService is registered, so a missing service is treated as a
     * regular user.
     */
    public static boolean isTemporaryUser() {
        LoginUserService userService = (LoginUserService) MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        if (userService != null) {
            return userService.isTemporaryUser();
        }
        return false;
    }

    /**
     * Does nothing when the service is not registered; no error is reported.
     */
    public static void toCompleteUserInfo(Context activity) {
        LoginUserService userService = (LoginUserService) MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        if (userService != null) {
            userService.gotoCompleteUserInfoViewController(activity);
        }
    }
    
    /**
     * Throws on construction, including construction through reflection.
     */
    private TemporaryUserUtils() {
        throw new UnsupportedOperationException("u can't initialize me");
    }
    
}
