/*
 * Resolves the app's internal files directory, caches its absolute path in preferences under
 * thing_cache_internal_directory, and returns the cached value on later calls. The deletable
 * variant builds a subfolder path beneath that directory.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.utils.PreferencesUtil;

import java.io.File;

public class StorageUtil {
    public static String getThingCacheDirectory(Context context) {
        // The stored preference is consulted first, so once a path is cached the files directory
        // is not queried again.
        String rst = PreferencesUtil.getString("thing_cache_internal_directory");
        if (!TextUtils.isEmpty(rst)) {
            return rst;
        }

        rst = context.getApplicationContext().getFilesDir().getAbsolutePath();
        if (!TextUtils.isEmpty(rst)) {
            PreferencesUtil.set("thing_cache_internal_directory", rst);
        } else {
            rst = "";
        }

        return rst;
    }

    public static String getThingDeletableCacheDirectory(Context context) {
        String rst = getThingCacheDirectory(context);
        if (TextUtils.isEmpty(rst)) {
            return "";
        }

        // For example, a base of /x/files gives /x/files/deletable/, always ending with a
        // separator; an empty base yields an empty string instead.
        return rst + File.separator + "deletable" + File.separator;
    }
}
