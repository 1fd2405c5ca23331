/*
 * Reads the tab list from a JSON asset with fastjson and caches each successfully parsed list per
 * file name in a static ConcurrentHashMap. Later calls for the same name return that same list
 * object without touching the asset again.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.logger.LogUtil;
import com.calverex.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppShellConfigLoader {
    private static final String TAG = "AppShellConfigLoader";
    private static Map<String, List<TabConfig>> tabInfoMap = new ConcurrentHashMap<>();
    public static List<TabConfig> getTabListInfo(Context context, String fileName) {
        // A cache hit returns the shared list instance, so index values written into its TabConfig
        // entries by one AppShellConfig are seen by later users.
        List<TabConfig> result = tabInfoMap.get(fileName);
        if (result != null)
            return result;
        JSONReader reader = null;
        try {
            InputStream in = context.getAssets().open(fileName);
            reader = new JSONReader(new InputStreamReader(in, "utf-8"));
            TabModule module = reader.readObject(TabModule.class);
            // Only a non-null tabList is cached; a parse failure or missing list returns a new
            // empty list and the next call reads the asset again.
            if (module != null && module.tabList != null) {
                tabInfoMap.put(fileName, module.tabList);
                return module.tabList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getTabList error: " + e);
        } finally {
            // Closing the reader also closes the underlying asset stream; errors while closing are
            // ignored.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
        return new ArrayList<>();
    }
}
