/*
 * Collects app, device and user details as key-value data for the hybrid web layer. genAppInfo
 * builds a JSON object from network-layer globals, build constants, the optional hybrid context's
 * battery and telephony services, and the current user. getExtraInfo builds a smaller string map
 * from globals only, and some of its key names differ. Both apply the same in-app-purchase rule:
 * they add an iapType flag only when Google Play purchase support is enabled and the package is
 * not flagged as a Huawei build.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.thingpackconfig.PackConfig;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtil {

    /**
     * Every key is written unconditionally except ele, service, phoneCode, countryCode and
     * iapType, which appear only when their source is available. A null context skips both the
     * battery lookup and the SIM lookup.
     */
    public static JSONObject genAppInfo(HybridContext context) {
        JSONObject appInfo = new JSONObject();
        appInfo.put("appVersion", ThingSmartNetWork.mAppVersion);
        appInfo.put("os", "Android");
        appInfo.put("osSystem", Build.VERSION.RELEASE);
        appInfo.put("platform", Build.MODEL);
        appInfo.put("lang", ThingUtil.getLang(ThingSmartNetWork.mAppContext));
        // BatteryManager.getIntProperty exists only from API 21, so the version check sits
        // alongside the null-context guard.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(context.BATTERY_SERVICE);
            if (bm != null) {
                // This is the instantaneous battery current in microamperes, stored as text rather
                // than as a number.
                int currentNow = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                appInfo.put("ele", currentNow + "");
            }
        }
        appInfo.put("ttid", ThingSmartNetWork.getTtid());
        // The user plugin may be absent, so the user fields are added only when both the plugin
        // and its current user exist.
        IThingUserPlugin plugin = PluginManager.service(IThingUserPlugin.class);
        if (null != plugin){
            User user = plugin.getUserInstance().getUser();
            if (null != user){
                appInfo.put("service", user.getRegFrom());
                appInfo.put("phoneCode", user.getPhoneCode());
            }
        }
        if (context!=null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                // getSimOperator gives the SIM's MCC plus MNC digits, so countryCode here holds an
                // operator code, and it can be empty when no SIM is available.
                String countryCode = telephonyManager.getSimOperator();
                appInfo.put("countryCode", countryCode);
            }
        }
        appInfo.put("clientId", ThingSmartNetWork.mAppId);
        Resources resources = MicroContext.getApplication().getApplicationContext().getResources();
        // The pack configuration is queried with the bundled resource flag passed as its default
        // value.
        boolean isSupportGoogleIap = PackConfig.getBoolean("is_support_google_iap", resources.getBoolean(R.bool.is_support_google_iap));
        // Whether it is a Huawei package or not, if so, iap is not supported
        boolean isHuaweiPkg = MicroContext.getApplication().getApplicationContext().getResources().getBoolean(R.bool.is_huawei_pkg);
        // With the pack flag true and the Huawei flag false, iapType is "2". Any other combination
        // leaves the key out entirely instead of writing a different value.
        if (isSupportGoogleIap && !isHuaweiPkg) {
            // support google play iap
            appInfo.put("iapType", "2");
        }
        return appInfo;
    }


    /**
     * Unlike genAppInfo, platform here is the constant "Android" rather than the device model, and
     * the version keys are named appVer and sysVer. No hybrid context is needed, because every
     * value comes from globals or application contexts.
     */
    public static Map<String, String> getExtraInfo() {
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("clientId", ThingSmartNetWork.mAppId);
        extraInfo.put("ttid", ThingSmartNetWork.getTtid());
        extraInfo.put("appVer", ThingSmartNetWork.mAppVersion);
        extraInfo.put("platform", "Android");
        extraInfo.put("sysVer", Build.VERSION.RELEASE);
        extraInfo.put("sdkVersion", ThingSmartNetWork.mSdkVersion);//sdk version
        // Reflects the device's clock setting as the string "24" or "12".
        extraInfo.put("hourFormat", DateFormat.is24HourFormat(ThingSdk.getApplication().getApplicationContext()) ? "24" : "12");
        Resources resources = MicroContext.getApplication().getApplicationContext().getResources();
        boolean isSupportGoogleIap = PackConfig.getBoolean("is_support_google_iap", resources.getBoolean(R.bool.is_support_google_iap));
        // whether it is a Huawei package or not, if so, iap is not supported
        boolean isHuaweiPkg = MicroContext.getApplication().getApplicationContext().getResources().getBoolean(R.bool.is_huawei_pkg);
        if (isSupportGoogleIap && !isHuaweiPkg) {
            // support google play iap
            extraInfo.put("iapType", "2");
        }
        return extraInfo;
    }

    /**
     * isDebug and getFlavor delegate directly to WebContainerHelper and add no logic of their own.
     */
    public static boolean isDebug() {
        return WebContainerHelper.isDebug();
    }

    public static String getFlavor() {
        return WebContainerHelper.getFlavor();
    }


}
