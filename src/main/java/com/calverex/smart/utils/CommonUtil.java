/*
 * Static helpers: the status-bar pair reads the theme colour, judges its brightness and then sets
 * the window flags, the bar colour and the icon style; formatDate and checkUrl stand on their own.
 */
package com.calverex.smart.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Common UI and text helpers: the status bar, date text and URL checks.
 */
public class CommonUtil {

    /**
     * Colours the status bar with the theme's colorPrimaryDark (dark icons on light colours).
     */
    public static void initSystemBarColor(Activity activity) {
        // Reads one attribute of the activity's theme and falls back to white when the theme
        // doesn't set it.
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        int color;
        try {
            color = a.getColor(0, Color.WHITE);
        } finally {
            // Recycled in finally, so the TypedArray is released even when getColor throws.
            a.recycle();
        }
        initSystemBarColor(activity, color, true, isLightColor(color));
    }

    /**
     * Colours the status bar.
     *
     * @param drawsBackground let the window draw the system bar background (needed for a colour)
     * @param darkIcons       dark status bar icons, for a light bar colour
     */
    public static void initSystemBarColor(Activity activity, int color, boolean drawsBackground, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // A translucent status bar overrides a bar colour, so that flag is cleared before the
        // colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (drawsBackground) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        window.setStatusBarColor(color);
        // Light status bar icons exist only from API 23; older devices keep light icons whatever
        // darkIcons says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Only the light-status-bar bit changes; the other visibility flags are kept.
            int flags = decor.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    private static boolean isLightColor(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        // Weighted luminance compared with 186, with alpha ignored: white gives 255, so the icons
        // are dark; r = g = b = 180 gives 180, so the icons are light.
        return (0.299 * r + 0.587 * g + 0.114 * b) >= 186;
    }

    /**
     * The time (milliseconds) as text in the pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDate(long time, String pattern) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe; an
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Whether the URL may be opened in the web container: http(s) with a host, or file.
     */
    public static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Trimmed so that surrounding spaces don't hide the scheme.
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        // Lower-cased so that "HTTPS" or "File" pass as well.
        scheme = scheme.toLowerCase(Locale.ROOT);
        if ("http".equals(scheme) || "https".equals(scheme)) {
            // A URL such as "http:foo" has a scheme but no host, so it is refused.
            return !TextUtils.isEmpty(uri.getHost());
        }
        // Every other scheme, such as javascript or content, is refused.
        return "file".equals(scheme);
    }
}
