/*
 * Answers yes/no questions used when choosing push channels. One kind asks whether a channel
 * module is linked into the app, by loading a known class by name. The other asks whether that
 * channel's key or app id is configured, read from string resources, manifest meta-data, a
 * third-party config lookup or a registered HwPushService. Each answer is logged except the hw
 * one.
 */
package com.calverex.smart.push.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;

public class CheckPackageExistUtils {

    /**
     * Fully qualified class names probed by existClass. If a class is renamed or moved in its
     * module, the matching check returns false without any compile error.
     */
    private static final String OPPO_APP = "com.calverex.smart.push.oppo.OppoApp";
    private static final String VIVO_APP = "com.calverex.smart.push.vivo.VivoApp";
    private static final String UMENG_APP = "com.calverex.smart.push.UmengApp";
    private static final String FCM_APP = "com.calverex.smart.fcmpush.FcmApp";
    private static final String XG_APP = "com.calverex.push.xg.XGApp";
    private static final String THING_PUSH_APP = "com.calverex.smart.push.thing_push.ThingPushAggregationApp";

    public static boolean vivoPackageExist() {
        return existClass(VIVO_APP);
    }

    public static boolean umengPackageExist() {
        return existClass(UMENG_APP);
    }

    public static boolean xgPackageExist() {
        return existClass(XG_APP);
    }

    public static boolean fcmPackageExist() {
        return existClass(FCM_APP);
    }

    public static boolean thingPushPackageExist() {
        return existClass(THING_PUSH_APP);
    }

    public static boolean oppoPackageExist() {
        return existClass(OPPO_APP);
    }

    /**
     * Class.forName also initializes the class, so a successful probe runs its static
     * initializers. It never returns null, so isExist is true whenever no exception occurs. Only
     * ClassNotFoundException is caught and gives false; errors thrown during class loading
     * propagate.
     */
    private static boolean existClass(String clazz) {
        boolean isExist = false;
        try {
            Class<?> cls = Class.forName(clazz);
            isExist = cls != null;
            L.i("CheckPackageExistUtils", clazz + "exist:" + isExist);
        } catch (ClassNotFoundException e) {
            L.w("CheckPackageExistUtils", clazz + "not exist:" + isExist);
        }
        return isExist;
    }

    /**
     * Reads SENDER_ID from the application's manifest meta-data. A missing key or a failed lookup
     * counts as empty, because getMetaString then returns null or "".
     */
    public static boolean senderIdEmpty() {
        boolean result = TextUtils.isEmpty(getMetaString("SENDER_ID", MicroContext.getApplication()));
        L.i("CheckPackageExistUtils", "senderIdEmpty : " + result);
        return result;
    }

    public static boolean umengKeyEmpty() {
        boolean result = TextUtils.isEmpty(ThirdPartyTool.getString("umeng_key"));
        L.i("CheckPackageExistUtils", "umengKeyEmpty : " + result);
        return result;
    }

    public static boolean xgKeyEmpty() {
        boolean result = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.xg_access_id));
        L.i("CheckPackageExistUtils", "xgKeyEmpty : " + result);
        return result;
    }

    public static boolean vivoKeyEmpty() {
        boolean result = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.vivo_app_id));
        L.i("CheckPackageExistUtils", "vivoKeyEmpty : " + result);
        return result;
    }

    public static boolean oppoKeyEmpty() {
        boolean result = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.oppo_app_id));
        L.i("CheckPackageExistUtils", "oppoKeyEmpty : " + result);
        return result;
    }

    /**
     * Unlike the other key checks, this returns false (not empty) when no HwPushService is
     * registered, so an absent module reads as a non-empty id.
     */
    public static boolean hwAppIdEmpty() {
        boolean result = false;
        HwPushService hwPushService = MicroServiceManager.getInstance().findServiceByInterface(HwPushService.class.getName());
        if (hwPushService != null) {
            result = hwPushService.hwAppIdEmpty();
        }
        return result;
    }

    public static boolean miAppIdEmpty() {
        boolean result = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.mi_app_id));
        L.i("CheckPackageExistUtils", "miAppIdEmpty : " + result);
        return result;
    }

    /**
     * Returns "" when the lookup throws, for example when the app declares no meta-data and
     * metaData is null. Returns null when the bundle exists but lacks the key; TextUtils.isEmpty
     * treats both cases alike.
     */
    public static String getMetaString(String key, Context context) {
        String re = "";
        Bundle bundle = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = applicationInfo.metaData;
            re = bundle.getString(key);
        } catch (Exception e) {
            L.w("CheckPackageExistUtils", e.getMessage());
        }
        return re;
    }
}
