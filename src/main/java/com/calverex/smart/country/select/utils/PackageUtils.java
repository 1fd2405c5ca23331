/*
 * Reports which region build the app is, read from ThingAppConfig's region type, either as
 * booleans or as a label string.
 */
package com.calverex.smart.country.select.utils;

import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.config.ThingRegionEnum;

public class PackageUtils {

    public static boolean isFullPackage() {
        return ThingAppConfig.getRegionType() == ThingRegionEnum.FULL;
    }

    public static boolean isChinaPackage() {
        return ThingAppConfig.getRegionType() == ThingRegionEnum.CHINA;
    }

    public static boolean isInternationalPackage() {
        return ThingAppConfig.getRegionType() == ThingRegionEnum.INTERNATION;
    }

    /**
     * China and international map to their own labels. FULL and any other region value fall
     * through to "full".
     */
    public static String getPackageTypeStr() {
        if (isChinaPackage()) {
            return "china";
        } else if (isInternationalPackage()) {
            return "international";
        } else {
            return "full";
        }
    }
}
