/*
 * Loads tab module descriptions from JSON files in assets and caches them by file name in a static
 * concurrent map. Only parses that produce a non-null tabList are cached. Failures return null and
 * are not cached, so the next call for that file tries again.
 */
package com.calverex.smart.appshell.config;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppShellConfigLoader {
    private static final String TAG = "AppShellConfigLoader";
    private static Map<String, TabModule> tabInfoMap = new ConcurrentHashMap<>();

    public static TabModule getTabModuleInfo(Context context, String file) {
        // 优先加载缓存
        TabModule list = tabInfoMap.get(file);
        if (null != list) {
            return list;
        }

        JSONReader jsonReader = null;
        try {
            //加载assets目录下的json配置
            InputStream is = context.getAssets().open(file);
            // The file is decoded as UTF-8 and read with fastjson's streaming reader.
            jsonReader = new JSONReader(new InputStreamReader(is, "utf-8"));

            // 直接反序列化
            list = jsonReader.readObject(TabModule.class);
            // A parse with no tab list falls through to return null, just like an exception.
            if (null != list && null != list.tabList) {
                tabInfoMap.put(file, list);
                return list;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getTabList error: " + e);
        } finally {
            // If open failed, the reader is null and nothing needs closing. Close errors are
            // ignored so they cannot replace the result.
            if (null != jsonReader) {
                try {
                    jsonReader.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}
