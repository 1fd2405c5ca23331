/*
 * Works out how many columns the home device grid uses and caches the first answer in global
 * preferences. The key is built from the isPad flag and the device type string, so later calls
 * with the same pair skip the measurement.
 */
package com.calverex.smart.device.list.api.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;

public class GridUtil {

    public static int getSpanCount(Context context, float itemSpace, float edge) {
        final String VALUE_KEY_PRE = "homepage_device_list_span_count3";
        String deviceType = ThingPadUtil.getDeviceTypeAsString();
        boolean isLand = ThingPadUtil.isPad();
        String valueKey = VALUE_KEY_PRE + "_" + (isLand ? "land_" : "por_") + deviceType;
        int spanCount = ThingSecurityPreferenceGlobalUtil.getInt(valueKey);
        // Only a positive cached value counts; a missing or zero entry is recomputed.
        if (spanCount > 0) {
            L.i("SpanResolver", "get span count from cache:" + spanCount);
            return spanCount;
        }

        boolean isPad = "PAD_IN_WHITE_LIST".equals(deviceType) || "PAD_NORMAL".equals(deviceType);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (isLand) {
            int w = Math.max(metrics.widthPixels, metrics.heightPixels);
            // Fits cards of a fixed dp width, each with one gap, into the longer screen side minus
            // both edges; adding one itemSpace covers the last card having no gap. Example: 1080
            // px, edge 16, space 8, card 200 px gives floor(1056 / 208) = 5.
            spanCount = (int) Math.floor((w - (edge * 2) + itemSpace) / (ThingThemeUtil.dp2px(
                context, isPad ? 228.f : 121.f) + itemSpace));
        }

        // When isLand is false, spanCount still holds the non-positive cache value, so this floor
        // of 2 decides the result.
        if (spanCount < 2) {
            spanCount = 2;
        }
        L.i("SpanResolver", "get span count for the first time:" + spanCount + ", device is pad:" + isPad);
        ThingSecurityPreferenceGlobalUtil.set(valueKey, spanCount);
        return spanCount;
    }
}
