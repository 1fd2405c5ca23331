/*
 * Reads the is_support_home_manager boolean resource through the application context and logs the
 * value at warning level on every call.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.commonbiz.api.R;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

public class FamilyConfigUtil {

    private static String TAG = "FamilyConfigUtil";
    /**
     * Used only as the log label; the resource id supplies the value.
     */
    private static String KEY_PACKCONFIG_HOME_MANAGER_SUPPORT = "is_support_home_manager";

    public static boolean isSupportHomeManager() {
        boolean isSupport = MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_home_manager);
        L.w(TAG, "  PackConfig ," + KEY_PACKCONFIG_HOME_MANAGER_SUPPORT + ": " + isSupport);
        return isSupport;
    }
}
