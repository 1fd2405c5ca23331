/*
 * Formats URLs by adding imei, imsi and ttid query parameters from the phone and app info helpers,
 * unless ttid is already present. insertParam places the new parameters before any fragment.
 */
package com.calverex.smart.jsbridge.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.PhoneUtil;

public class UrlFormator {
    /**
     * 统一处理(格式化)url
     */
    public static String formatUrl(String url) {
        // A null URL becomes an empty string instead of reaching the string operations below.
        if (null == url) {
            L.d("URL", "URL is null");
            return "";
        }
        url = addHardInfo(url);
        return url;
    }

    public static String insertParam(String url, String param) {
        String insertParam;

        int interrogationPos = url.indexOf("?");
        boolean hasParams = (interrogationPos != -1);

        if (hasParams) {
            insertParam = "&" + param;
        } else {
            insertParam = "?" + param;
        }

        int jingPos = url.indexOf("#");
        if (jingPos != -1) {
            if (jingPos < interrogationPos) {
                return url;
            }

            String header = url.substring(0, jingPos);
            String end = url.substring(jingPos);

            url = header + insertParam + end;
        } else {
            url = url + insertParam;
        }

        return url;
    }

    private static String addHardInfo(String url) {
        // Any ttid= substring counts, so a URL that already carries the parameter is not extended
        // a second time.
        if (url.contains("ttid=")) {
            return url;
        }
        String insertParam = "imei=" +  PhoneUtil.getRandomImei() + "&imsi=" +  PhoneUtil.getRandomImsi() + "&ttid=" + AppInfoUtil.getFlavor();
        url = insertParam(url, insertParam);
        return url;
    }


}
