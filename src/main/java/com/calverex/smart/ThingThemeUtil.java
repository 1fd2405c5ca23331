/*
 * Static view helpers that read a string or resource id attribute from XML attributes, and convert
 * between dp, sp and pixels using the display metrics of the context's resources. Conversions
 * round to nearest for non-negative values by adding 0.5 before truncating to int; dp2px and px2dp
 * return 0 at once for zero input without touching the resources.
 */
package com.calverex.smart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.calverex.smart.baseuicomponents.R;

public class ThingThemeUtil {


    public static String getThingThemeID(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{R.attr.thingThemeID});
            // getString yields null when the attribute is not set, so callers can get null here
            // but an empty string when attrs itself is null.
            String theme_id = array.getString(0);
            array.recycle();
            return theme_id;
        }
        return "";
    }

    /**
     * 获取resId
     */
    public static int getResourceId(Context context, AttributeSet attrs, int resIds) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{resIds});
            int resId = array.getResourceId(0, 0);
            array.recycle();
            return resId;
        }
        return 0;
    }

    public static int dp2px(Context context, float dpValue) {
        if (dpValue == 0) return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: with density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, truncated to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        if (pxValue == 0) return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity also reflects the user's font size setting, so sp results differ from dp
        // results when that setting is changed.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5);
    }
}
