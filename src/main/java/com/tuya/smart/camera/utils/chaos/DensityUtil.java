/*
 * Screen-size helpers that convert dp to pixels with the system display density, report the
 * default display's width and height in pixels, and look up the platform status bar height.
 */
package com.tuya.smart.camera.utils.chaos;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 类描述：分辨率转换 工具类
 *
 */

public final class DensityUtil {
    public static final float DIFF=0.5f;

    public static int dip2px(float dpValue) {
         float scale = Resources.getSystem().getDisplayMetrics().density;
         // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
         // density 2.75 gives 27.5 + 0.5 = 28.
         return (int) (dpValue * scale + DIFF);
    }


    public static int[] getScreenResolution(Context context) {
        int result[] = new int[2];
        // 屏幕参数 布局相关
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        result[0] = dm.widthPixels;
        result[1] = dm.heightPixels;
        return result;
    }

    /**
     * get notify bar height
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceID=context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no status_bar_height dimen.
        if(resourceID>0){
            result= context.getResources().getDimensionPixelSize(resourceID);
        }
        return result;
    }

}
