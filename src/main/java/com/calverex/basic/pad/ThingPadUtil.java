/*
 * Decides whether the running device is treated as a pad or a phone, and derives pad layout bounds
 * from display metrics. getDeviceType first checks a packaged config flag, then compares
 * Build.MODEL with the comma-separated phone and pad model lists from the Tangram service, and
 * finally requires both a large platform size class and a diagonal of at least 7 inches. isPad
 * reads a stored preference instead and never consults that decision. The popup, safe-area and
 * dialog helpers each compute sizes from one DisplayMetrics snapshot.
 */
package com.calverex.basic.pad;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.basic.wrapper.R;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.utilscore.core.ThingUtilsCore;
import com.calverex.utilscore.logger.ThingLogUtil;

public class ThingPadUtil {

    /**
     * These six codes are the only results getDeviceType returns; getDeviceTypeAsString maps each
     * back to its name.
     */
    public static final int UNKNOWN_REASON = 0;

    public static final int NG_CONFIG_NOT_SUPPORT_PAD = 1;

    public static final int PHONE_IN_WHITE_LIST = 2;

    public static final int PAD_IN_WHITE_LIST = 3;

    public static final int PAD_NORMAL = 4;

    public static final int PHONE_NORMAL = 5;


    public static final String IS_PAD_MODE = "app_ui_style_pad";

    public static boolean isPad(){
        // Reads the stored flag under IS_PAD_MODE rather than calling getDeviceType, so the two
        // can disagree.
        return ThingSecurityPreferenceGlobalUtil.getBoolean(IS_PAD_MODE);
    }

    public static boolean isPadDevice(){
        int deviceType = getDeviceType();
        // Only PAD_IN_WHITE_LIST and PAD_NORMAL count as a pad; a phone-whitelisted model, a
        // disabled config or a missing service all give false.
        return deviceType == PAD_IN_WHITE_LIST || deviceType == PAD_NORMAL;
    }

    /**
     * 获取当前设备类型  是否为平板
     */
    public static int getDeviceType(){
        boolean isPadByNgConfig = isPadByNgConfig();
        if (!isPadByNgConfig) {
            ThingLogUtil.v("ThingPadUtil","config not support pad");
            return NG_CONFIG_NOT_SUPPORT_PAD;
        }

        // When no TangramApiService is registered, the lists are skipped and UNKNOWN_REASON is
        // returned.
        TangramApiService tangramApiService = (TangramApiService) MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName());
        if (tangramApiService != null) {
            String model = Build.MODEL;
            // The phone list is checked before the pad list, so a model named in both is classed
            // as a phone.
            String phoneWhiteList = tangramApiService.path("HomeBase:padwhitelist").valueString("PhoneWhiteList", "");
            ThingLogUtil.v("ThingPadUtil","phoneWhiteList => "+phoneWhiteList);

            if (!TextUtils.isEmpty(phoneWhiteList)){
                boolean match = match(model, phoneWhiteList);
                if (match) {
                    ThingLogUtil.v("ThingPadUtil","exists in phone white list");
                    return PHONE_IN_WHITE_LIST;
                }
            }

            String padWhiteList = tangramApiService.path("HomeBase:padwhitelist").valueString("PadWhiteList", "");
            ThingLogUtil.v("ThingPadUtil","padWhiteList => "+padWhiteList);
            if (!TextUtils.isEmpty(padWhiteList)) {
                boolean match = match(model, padWhiteList);
                if (match) {
                    ThingLogUtil.v("ThingPadUtil","exists in pad white list");
                    return PAD_IN_WHITE_LIST;
                }
            }

            // A model on neither list is a pad only if both the size-class test and the 7-inch
            // diagonal test pass.
            boolean isPadByGoogle = isPadByGoogle();
            if (isPadByGoogle) {
                boolean isLargeScreen = isLargeScreen();
                if (isLargeScreen) {
                    return PAD_NORMAL;
                }
            }
            return PHONE_NORMAL;
        }

        return UNKNOWN_REASON;
    }

    public static String getDeviceTypeAsString() {
        int deviceType = getDeviceType();
        switch (deviceType) {
            case UNKNOWN_REASON:
                return "UNKNOWN_REASON";
            case NG_CONFIG_NOT_SUPPORT_PAD:
                return "NG_CONFIG_NOT_SUPPORT_PAD";
            case PHONE_IN_WHITE_LIST:
                return "PHONE_IN_WHITE_LIST";
            case PAD_IN_WHITE_LIST:
                return "PAD_IN_WHITE_LIST";
            case PAD_NORMAL:
                return "PAD_NORMAL";
            case PHONE_NORMAL:
                return "PHONE_NORMAL";
            default:
                return "ERROR";
        }
    }

    /**
     * 是否匹配白名单
     */
    private static boolean match(String platform, String platformWhite) {
        if (TextUtils.isEmpty(platform)) {
            return false;
        }
        // Each entry is compared whole and case-insensitively, without trimming, so in "A, B" the
        // second entry is " B" and does not match model "B".
        String[] split = platformWhite.split(",");
        if (split != null && split.length > 0) {
            for (String s : split) {
                if (platform.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 对应NG页面是否支持平板
     */
    private static boolean isPadByNgConfig() {
        // The PackConfig value wins when present; the bundled is_pad_support resource is only the
        // default.
        return PackConfig.getBoolean("is_pad_support", ThingUtilsCore.getApplication().getResources().getBoolean(R.bool.is_pad_support));
    }

    /**
     * Google判断是否为平板
     */
    private static boolean isPadByGoogle() {
        // Masking keeps just the size bits; the size constants rise from small to xlarge, so this
        // accepts large and xlarge.
        return (ThingUtilsCore.getApplication().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    /**
     * 屏幕对角线尺寸（英寸）
     */
    public static double getScreenSize() {
        DisplayMetrics displayMetrics = getDisplayMetrics(ThingUtilsCore.getApplication(), true);
        // Pixels over dpi gives inches per axis using real metrics, which include system bars;
        // 1600x2560 at 320 dpi gives 5 and 8 inches, so sqrt(25+64) is about 9.43.
        double screenSize = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2));
        return screenSize;
    }

    /**
     * 设定屏幕尺寸为7inch的平板为大屏
     */
    private static boolean isLargeScreen() {
        return getScreenSize() >= 7;
    }

    /**
     * Pad适用的popup尺寸
     */
    public static int[] getPadPopupSizeSpec(Context context) {
        return getPadPopupSizeSpec(context, getDisplayMetrics(context, false));
    }

    /**
     * Returns {maxWidth, maxHeight, topAndBottom margin} with truncating integer math; for a
     * 2560x1600 window, maxWidth is 960000/1024 = 937, the margin is 128000/768 = 166 and
     * maxHeight is 1600 - 332 = 1268.
     */
    private static int[] getPadPopupSizeSpec(Context context, DisplayMetrics displayMetrics) {
        //最大宽：和屏幕的长边的比例为375:1024
        int maxWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 375 / 1024;
        //最大高：和屏幕的短边的比例为(768-80*2):768
        int topAndBottom = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 80 / 768;
        int maxHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - topAndBottom * 2;
        return new int[]{maxWidth, maxHeight, topAndBottom};
    }

    /**
     * Pad的屏幕内展示的安全区域尺寸
     */
    public static int[] getSafeAreaSize(Context context) {
        return getSafeAreaSize(context, getDisplayMetrics(context, false));
    }

    private static int[] getSafeAreaSize(Context context, DisplayMetrics displayMetrics) {
        // The status bar height is removed twice, once for the top and once for the bottom.
        int maxLetterHeight = displayMetrics.heightPixels - 2 * getStatusBarHeight(context);
        // Multiplying before dividing keeps integer precision; with 2560 wide, 1600 high and a 50
        // px bar, the height is 1500 and the width is 1600*1500/2560 = 937.
        int maxLetterWidth = displayMetrics.heightPixels * maxLetterHeight / displayMetrics.widthPixels;
        return new int[]{maxLetterWidth, maxLetterHeight};
    }

    public static DisplayMetrics getDisplayMetrics(Context context, boolean real) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (real) {
            // getRealMetrics covers the whole display, including system decorations, while
            // getMetrics reports the area available to the app window.
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * 在Pad上，Dialog的最大宽度
     */
    public static int getMaxWidthForDialogOnPad(Context context) {
        // Both specs read the same app-window metrics, so the result is the smaller of the popup
        // width and the safe-area width.
        DisplayMetrics realMetrics = getDisplayMetrics(context, false);
        int maxWidthForPopup = getPadPopupSizeSpec(context, realMetrics)[0];
        int maxWidthForDialog = getSafeAreaSize(context, realMetrics)[0];
        return Math.min(maxWidthForPopup, maxWidthForDialog);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is absent, in which case the height
        // stays 0.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
