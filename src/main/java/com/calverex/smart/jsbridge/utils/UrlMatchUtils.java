/*
 * Classifies a URL against white-list data using regular expressions. The lists are checked in the
 * order banned, exclude, include, and the first match wins, so a URL matching both banned and
 * include is treated as banned.
 */
package com.calverex.smart.jsbridge.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.calverex.smart.jsbridge.data.WhiteListData;

public class UrlMatchUtils {
    public static Pair<Boolean, Boolean> match(WhiteListData whiteListData, String url) {
        Pair<Boolean, Boolean> result = new Pair<>(true, false);

        if (whiteListData != null && whiteListData.banned != null) {
            for (String host : whiteListData.banned) {
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(url) && url.matches(host)) {
                    return new Pair<>(false, false);
                }
            }
        }

        if (whiteListData != null && whiteListData.exclude != null) {
            for (String host : whiteListData.exclude) {
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(url) && url.matches(host)) {
                    return new Pair<>(true, false);
                }
            }
        }

        if (whiteListData != null && whiteListData.include != null) {
            for (String host : whiteListData.include) {
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(url) && url.matches(host)) {
                    return new Pair<>(true, true);
                }
            }
        }

        return result;
    }

}
