/*
 * Normalizes Build.MANUFACTURER to trimmed lower case so it can be compared with the PLATFORM_
 * constants. An empty or null value is returned unchanged.
 */
package com.calverex.smart.push.api;

import android.os.Build;
import android.text.TextUtils;

public class OSPlatform {

    public static final String PLATFORM_XIAOMI = "xiaomi";
    public static final String PLATFORM_OPPO = "oppo";
    public static final String PLATFORM_HW = "hw";
    public static final String PLATFORM_HONOR = "honor";

    public static String getPlatform(){
        String result = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(result)){
            result = result.trim().toLowerCase();
        }
        return result;
    }
}
