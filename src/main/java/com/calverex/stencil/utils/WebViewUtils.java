/*
 * Builds paths to cached HTML pages under an "h5" folder of the deletable cache directory and
 * turns fullscreen window flags on or off for an activity.
 */
package com.calverex.stencil.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.io.File;

@Deprecated
public class WebViewUtils {

    private static final String TAG = "WebViewUtils";

    public static boolean isH5UIExists(String productKey) {
        String filePath = localHtmlStoragePath();
        // For "p1" this checks <cache>h5/p1/index.html.
        File file = new File(filePath + File.separator + h5UIStartPath(productKey));
        return file.exists();
    }

    public static String h5UIStartPath(String productKeyNew) {
        return productKeyNew + File.separator + "index.html";
    }

    public static String h5UIStoragePath(String identification) {
        return h5UIStoragePath() + File.separator + identification;
    }

    /**
     * Returns the same string as localHtmlStoragePath.
     */
    public static String h5UIStoragePath() {
        String localPath = StorageUtil.getThingDeletableCacheDirectory();
        return localPath + "h5";
    }

    public static String localHtmlStoragePath() {
        return StorageUtil.getThingDeletableCacheDirectory() + "h5";
    }

    /**
     * 全屏展示
     *
     * @param isFullScreen 是否全屏展示
     */
    public static void fullScreen(Activity activity, boolean isFullScreen) {
        // FLAG_FULLSCREEN is changed on the copied layout params and must be written back with
        // setAttributes, while FLAG_LAYOUT_NO_LIMITS is added or cleared directly; passing false
        // clears both, even if they were set elsewhere.
        if (isFullScreen) {
            WindowManager.LayoutParams flags = activity.getWindow().getAttributes();
            flags.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(flags);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams flags = activity.getWindow().getAttributes();
            flags.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(flags);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }
}
