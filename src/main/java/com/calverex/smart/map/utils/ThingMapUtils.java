/*
 * Reports whether the app can use a map and a geofence. checkIfHasMap picks one map service
 * interface from the account region and, for foreign accounts, from the is_huawei_pkg resource
 * flag, then asks MicroContext for an implementation. checkIfHasGeoFence reads the same flag and
 * looks for a non-empty API key, either in the AGConnect config or, through getMetaString, in the
 * manifest meta-data.
 */
package com.calverex.smart.map.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.R;
import com.calverex.smart.sdk.ThingBaseSdk;

public class ThingMapUtils {

    /**
     * 如果有地图服务则返回 true 否则 false
     * @return boolean
     */
    public static boolean checkIfHasMap() {
        // Non-foreign accounts always check AbsAmapService and never read the Huawei flag.
        if (ThingBaseSdk.isForeignAccount()) {
            boolean is_hw_pkg = ThingBaseSdk.getApplication().getResources().getBoolean(R.bool.is_huawei_pkg);
            L.d("hw_map","====ThingMapUtils====is_hw_pkg:"+is_hw_pkg);
            if (is_hw_pkg) {
                return MicroContext.findServiceByInterface(AbsHWmapService.class.getName()) != null;
            } else {
                return MicroContext.findServiceByInterface(AbsGoogleMapService.class.getName()) != null;
            }
        } else {
            return MicroContext.findServiceByInterface(AbsAmapService.class.getName()) != null;
        }
    }

    /**
     * Determine whether there is a google map API key or a Huawei map API key
     */
    public static boolean checkIfHasGeoFence(Context context) {
        boolean is_hw_pkg = ThingBaseSdk.getApplication().getResources().getBoolean(R.bool.is_huawei_pkg);
        L.d("hw_map", "ThingMapUtils checkIfHasGeoFence is_hw_pkg:" + is_hw_pkg);
        if (is_hw_pkg) {
            // This branch reads the config from MicroContext's application, so the context
            // argument is used only in the Google branch.
            AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(MicroContext.getApplication());
            String apikey = config.getString("client/api_key");
            // TextUtils.isEmpty treats null and "" alike, so a missing key and a blank key both
            // fall through to false.
            if (!TextUtils.isEmpty(apikey)) {
                L.d("hw_map", "ThingMapUtils  is support huawei geofence=");
                return true;
            }
        } else {
            String apiKeyInMetaData = getMetaString("com.google.android.geo.API_KEY", context);
            if (!TextUtils.isEmpty(apiKeyInMetaData)) {
                L.d("hw_map", "ThingMapUtils is support google geofence");
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a string from this package's application meta-data. A bundle without the key returns
     * null. Any exception, including a null ai.metaData bundle, is caught and yields "".
     */
    public static String getMetaString(String metaDataName, Context context) {
        PackageManager pm = context.getPackageManager();
        String packName = context.getPackageName();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packName, PackageManager.GET_META_DATA);
            return ai.metaData.getString(metaDataName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
