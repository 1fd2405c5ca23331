/*
 * Switches status bar icons between dark and light on a window, combining the platform
 * light-status-bar flag with vendor paths picked from system properties. setCustomStatusbar
 * applies the platform flag on API 23 and up. It then runs setMIUIBarDark if isMIUI6 holds, or
 * otherwise setFlymeStatusBarDarkIcon if isFlymeOS4 holds. Both checks read properties through
 * getSystemProperty, and both setters work only through reflection, logging and swallowing their
 * failures.
 */
package com.calverex.smart.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calverex.smart.android.common.utils.L;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @deprecated
 */
@Deprecated
public class OSUtils {

    private static final String TAG = "OSUtils";

    private static final String KEY_DISPLAY = "ro.build.display.id";

    private static final String MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static final String MIUI_STATUS_BAR_DARK = "EXTRA_FLAG_STATUS_BAR_DARK_MODE";

    /**
     * 设置原生状态栏颜色
     * @param window
     * @param dark
     */
    public static void setCustomStatusbar(Window window, boolean dark){
        // The flag exists from API 23 on. Reading the current visibility first keeps the other
        // system UI flags, so only this bit is set for dark icons or cleared for light ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int visiblity = decorView.getSystemUiVisibility();
            if(dark){
                visiblity |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }else{
                visiblity &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(visiblity);
        }
        if (isMIUI6()) {
            setMIUIBarDark(window, dark);
        } else if (isFlymeOS4()) {
            setFlymeStatusBarDarkIcon(window, dark);
        }
    }

    /**
     * 是否MIUI6以上
     * @return true 6以上
     */
    public static boolean isMIUI6() {
        String version = getSystemProperty(MIUI_VERSION_NAME, "");
        boolean isMIUI6OrAbove = false;
        if (!version.isEmpty()) {
            try {
                // Drops the first character and parses the rest, so a remainder of "12" gives
                // true. A remainder that isn't an integer is caught and leaves false.
                int codeNum = Integer.valueOf(version.substring(1));
                isMIUI6OrAbove = codeNum >= 6;
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
        return isMIUI6OrAbove;
    }

    /**
     * 是否Flyme4.0+
     * @return true Flyme4.0+
     */
    public static boolean isFlymeOS4() {
        String display = getSystemProperty(KEY_DISPLAY, "");
        if (TextUtils.isEmpty(display)) {
            return false;
        }
        display = display.toLowerCase();
        if (!display.contains("flyme")) {
            return false;
        }

        boolean isMIUI6OrAbove = false;
        if (!display.isEmpty()) {
            try {
                // Reads one character as the version: index 9 when the lowered id contains "os",
                // otherwise index 6. A string that is too short or a non-digit there throws and
                // leaves false; only a digit of 4 or more gives true.
                int codeNum = display.contains("os") ? Integer.valueOf(display.substring
                        (9, 10)) : Integer.valueOf(display.substring(6, 7));
                isMIUI6OrAbove = codeNum >= 4;
            } catch (Throwable e) {
                // do nothing.
            }
        }
        return isMIUI6OrAbove;
    }

    private static String getSystemProperty(String propName, String defaultValue) {
        String line;
        try {
            // get is static, so the receiver passed to invoke is ignored. A missing class or
            // method, or any other failure, is logged and the default is returned instead of
            // throwing.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            line = (String) (method.invoke(clazz, propName, defaultValue));
        } catch (Throwable e) {
            L.w(TAG, "getSystemProperty error: " + propName + e);
            line = defaultValue;
        }
        return line;
    }

    /**
     * 设置小米默认暗色模式
     *
     * @param window 当前window
     * @param dark   {@code true}为改变状态栏字体颜色为黑色, {@code false}为白色
     */
    public static void setMIUIBarDark(Window window, boolean dark) {
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParam = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParam.getField(MIUI_STATUS_BAR_DARK);
                darkModeFlag = field.getInt(layoutParam);
                // setExtraFlags takes a value and a mask. Passing the bit as both sets it, while
                // passing 0 under the bit's mask clears only that bit and keeps the other extra
                // flags.
                Method clear = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    clear.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    clear.invoke(window, 0, darkModeFlag);
                }
                L.d(TAG, "setMIUIBarDark");
            } catch (Throwable e) {
                L.w(TAG, "setMIUIBarDark failed: " + e);
            }
        }
    }

    /**
     * 设置魅族暗色模式
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     *
     */
    public static boolean setFlymeStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The bit is a static field, hence getInt(null), while meizuFlags belongs to this
                // window's own attributes object.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                // Editing the attributes has no effect until setAttributes hands them back to the
                // window. result becomes true only after that call, so any reflection failure
                // returns false.
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
                L.d(TAG, "setFlymeStatusBarDarkIcon");
            } catch (Throwable e) {
                L.w(TAG, "setFlymeStatusBarDarkIcon, failed: " + e);
            }
        }
        return result;
    }


}
