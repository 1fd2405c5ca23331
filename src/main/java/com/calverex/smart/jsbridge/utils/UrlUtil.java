/*
 * Adds theme query parameters to a web URL. appendPrimeColor adds a themeColor value taken from
 * the primary button color, then always hands its result to appendLightOrNightMode, which adds a
 * themeType of 1 for light or 2 for night. Each step leaves the URL unchanged if that parameter
 * already has a non-empty value, and each query key comes from AnonymousUtil.getParamName.
 */
package com.calverex.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.theme.util.NightModeUtil;

public class UrlUtil {

    /**
     *  追加参数themeColor，默认为按钮颜色
     */
    public static String appendPrimeColor(String url){
        //  默认按钮背景色
        int color = ThingSdk.getApplication().getResources().getColor(R.color.primary_button_bg_color);
        Uri uri = null;
        try {
            uri = Uri.parse(url);
            // Masking with 0xFFFFFF drops the alpha byte and %06x pads to six digits, so color
            // 0xFF1A2B3C becomes "1A2B3C".
            String colorHex = String.format("%06x", 0xFFFFFF & color).toUpperCase();
            String themeColor = uri.getQueryParameter(AnonymousUtil.getParamName("themeColor"));
            if (!TextUtils.isEmpty(themeColor)) {
                //  已存在
                return url;
            } else {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter(AnonymousUtil.getParamName("themeColor"), colorHex);
                url = builder.build().toString();
            }
        } catch (Exception e) {
        }
       // This line is reached both after the color was appended and after an exception. In the
       // exception case the unchanged url still goes through the theme type step.
       return appendLightOrNightMode(url);
    }

    /**
     * 追加themeType参数，判断当前为暗黑模式(2)还是明亮模式(1)
     */
    public static String appendLightOrNightMode(String url){
        int type = 1;
        if (NightModeUtil.INSTANCE.isAppFollowSystemMode()) {
            type = !NightModeUtil.INSTANCE.isSystemNightYesMode() ? 1 : 2;
        } else {
            type = !NightModeUtil.INSTANCE.isAppNightYesMode() ? 1 : 2;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
            String themeTypeValue = uri.getQueryParameter(AnonymousUtil.getParamName("themeType"));
            if (!TextUtils.isEmpty(themeTypeValue)) {
                //  已存在
                return url;
            } else {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter(AnonymousUtil.getParamName("themeType"), String.valueOf(type));
                url = builder.build().toString();
            }
        } catch (Exception e) {
        }
        return url;
    }
}
