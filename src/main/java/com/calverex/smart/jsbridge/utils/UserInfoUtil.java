/*
 * Builds the JSON object {"temporaryUser": bool} for the hybrid bridge. The value is true only
 * when the user plugin is registered, a current user exists and its user type equals 8. Every
 * other case reports false, including a missing plugin or a null user.
 */
package com.calverex.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.interior.api.IThingUserPlugin;

public class UserInfoUtil {
    private static final int TYPE_TEMPORARY_USER = 8;

    public static JSONObject genTemporaryUser() {
        JSONObject result = new JSONObject();
        IThingUserPlugin thingUserPlugin = PluginManager.service(IThingUserPlugin.class);
        if (thingUserPlugin != null) {
            User user = thingUserPlugin.getUserInstance().getUser();
            if (user == null || user.getUserType() != TYPE_TEMPORARY_USER)
                result.put("temporaryUser", Boolean.valueOf(false));
            else
                result.put("temporaryUser", Boolean.valueOf(true));
        } else {
            result.put("temporaryUser", Boolean.valueOf(false));
        }
        return result;
    }
}
