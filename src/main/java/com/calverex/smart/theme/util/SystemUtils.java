package com.calverex.smart.theme.util;

import android.os.Build;

public class SystemUtils {
    /**
     * 判断是三星可折叠手机Galaxy Z Fold3 5G
     * @return 是否为该机型
     */
    public static boolean isSamsungGalaxyZFold3(){
        // Either field may be null, so both are checked before any method is called on them.
        if (Build.BRAND == null) return false;
        if (Build.MODEL == null) return false;
        // The brand is compared without case, but the model must match exactly.
        if (Build.BRAND.toLowerCase().equals("samsung") && Build.MODEL.equals("SM-F926U1")) {//三星Galaxy Z Fold3 5G
            return true;
        }
        return false;
    }
}
