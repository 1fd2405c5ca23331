/*
 * Loads a JSON object of named UI config sections and hands out each section as a cached bean.
 * init must run first: it reads the file saved by saveModifiedConfig from app storage and falls
 * back to the bundled asset only when that content is empty. configMap holds the raw JSONObject
 * for each key and propertyMap caches the beans built from them. Any change to a key's JSON drops
 * its cached bean so the next getConfig rebuilds it, and the current map can be written back to
 * storage for the next start.
 */
package com.calverex.smart.loader;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.bean.UIBaseBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * thing ui config json 加载器
 *
 */
public class UiConfigLoader {
    /**
     * 配置文件后缀,用于判断业务的开关
     */
    private static final String DISABLE_END_SUFFIX = "-disable";
    /**
     * 配置文件
     */
    private static final String CONFIG_JSON = "ThingUIConfig.json";
    /**
     * 存储的配置文件
     */
    private static final String UPDATED_UI_CONFIG_FILE = "updated_ui_config.json";
    /**
     * Set once by init; the asset and file methods read and write through this context.
     */
    private static Application mAppCtx;
    /**
     * 文件解析出来的配置json
     */
    private static Map<String, JSONObject> configMap = new HashMap<>(4);
    /**
     * 文件生成的配置Bean
     */
    private static Map<String, Object> propertyMap = new HashMap<>(4);
    /**
     * 是否初始化
     */
    private static boolean isInit = false;

    /**
     * 初始化，需要全局Application
     *
     * @param app globalApplication
     */
    public static void init(Application app) {
        // Only the first call loads anything; later calls return at once, even with another
        // Application.
        if (isInit) {
            return;
        }
        isInit = true;
        mAppCtx = app;
        loadConfigJson();
    }

    /**
     * 将配置文件的值拿出来覆盖到map中
     *
     * @param map 配置json解析出来的map
     */
    public static void coverConfigJson(Map<String, JSONObject> map) {
        // A null or empty map is ignored so the current config stays. Otherwise every cached bean
        // is dropped and configMap becomes a new map holding the given entries, so later adds or
        // removes on the caller's map do not reach it.
        if (null != map && map.size() != 0) {
            propertyMap.clear();
            configMap = new HashMap<>(map);
        }
    }

    private static void loadConfigJson() {
        // Reached only from init, so this catches a null Application passed in.
        if (mAppCtx == null) {
            return;
        }
        // Saved content wins over the asset; a missing or empty saved file gives an empty string
        // here, which selects the asset path.
        String config = getModifiedConfig();
        if (TextUtils.isEmpty(config)) {
            AssetManager assetManager = mAppCtx.getAssets();
            BufferedReader bf = null;
            StringBuilder stringBuilder = new StringBuilder();
            try {
                InputStreamReader inputReader = new InputStreamReader(assetManager.open(CONFIG_JSON));
                bf = new BufferedReader(inputReader);
                String line;
                // 分行读取
                while ((line = bf.readLine()) != null) {
                    // Line breaks are dropped; JSON text keeps its meaning because raw line breaks
                    // can only sit between tokens.
                    stringBuilder.append(line);
                }
            } catch (Exception e) {
                // 读取失败时使用已读取的内容
            } finally {
                if (bf != null) {
                    try {
                        bf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            config = stringBuilder.toString();
        }

        // If both sources are empty, configMap keeps its earlier value, which is empty at start.
        if (!TextUtils.isEmpty(config)) {
            configMap = JSON.parseObject(config, new TypeReference<Map<String, JSONObject>>() {
            });
        }
    }

    /**
     * 内存中的Bean,起到一个缓存作用。
     */
    public static <T extends UIBaseBean> T getConfig(String key, Class<? extends UIBaseBean> cls) {
        // Returns null before init or for an unknown key. Example: the first getConfig("home",
        // cls) converts configMap["home"] and caches the bean; a second call returns the cached
        // one.
        if (isInit && !configMap.isEmpty() && configMap.containsKey(key)) {
            T t;
            // The cache is keyed by key alone, so a later call with another cls gets the bean
            // built for the first class.
            if (propertyMap.size() > 0 && propertyMap.containsKey(key)) {
                try {
                    return (T) propertyMap.get(key);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    //如果类型不一致，那么走配置文件解析的流程
                }
            }
            // A null result is neither cached nor returned, so the method falls through to return
            // null.
            t = (T) JSON.toJavaObject(configMap.get(key), cls);
            if (t != null) {
                propertyMap.put(key, t);
                return t;
            }
        }
        return null;
    }

    public static <T extends UIBaseBean> T getDisableConfig(String key, Class<? extends UIBaseBean> cls) {
        // Example: key "scene" reads the section stored under "scene-disable".
        return getConfig(key + DISABLE_END_SUFFIX, cls);
    }

    public static String getConfigJson(String key) {
        // Unlike getConfig, this does not check init; it returns the section serialized as text,
        // or null for an unknown key.
        if (!configMap.isEmpty() && configMap.containsKey(key)) {
            return configMap.get(key).toJSONString();
        }
        return null;
    }

    /**
     * 覆盖原来的值或者添加新的值
     */
    public static void addConfig(String key, JSONObject json) {
        // Dropping the cached bean makes the next getConfig convert the new JSON.
        if (!propertyMap.isEmpty() && propertyMap.containsKey(key)) {
            propertyMap.remove(key);
        }
        // Adds the key if absent, otherwise replaces its JSON.
        configMap.put(key, json);
    }

    /**
     * 更新现有的配置
     */
    public static void updateConfig(String key, JSONObject json) {
        // Only keys that already exist are replaced; unknown keys are ignored, unlike addConfig.
        if (!configMap.isEmpty() && configMap.containsKey(key)) {
            addConfig(key, json);
        }
    }

    /**
     * 批量更新配置
     */
    public static void updateConfigs(JSONObject json) {
        for (String jsonKey : json.keySet()) {
            JSONObject jsonValue = json.getJSONObject(jsonKey);
            // Entries with a null value are skipped; the rest go through updateConfig, so new keys
            // in the batch are not added.
            if (jsonValue == null) {
                continue;
            }
            updateConfig(jsonKey, jsonValue);
        }
    }

    /**
     * Writes the whole of configMap as one JSON object to the private file, replacing its earlier
     * content; the next init reads it in place of the asset.
     */
    public static void saveModifiedConfig() {
        try {
            StringBuilder stringBuilder = new StringBuilder();

            if (!configMap.isEmpty()) {
                stringBuilder.append("{");
                for (Iterator<Map.Entry<String, JSONObject>> iterator = configMap.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, JSONObject> entry = iterator.next();
                    // The key goes through JSON.toJSONString so it comes out quoted and escaped;
                    // with two sections the text is {"a":{...},"b":{...}}.
                    stringBuilder.append(JSON.toJSONString(entry.getKey())).append(":").append(entry.getValue().toJSONString());

                    if (iterator.hasNext()) {
                        stringBuilder.append(",");
                    }
                }
                stringBuilder.append("}");
            }

            String content = stringBuilder.toString();
            // An empty configMap gives an empty string, so nothing is written and any earlier
            // saved file stays as it was.
            if (!TextUtils.isEmpty(content)) {
                FileOutputStream outputStream = mAppCtx.openFileOutput(UPDATED_UI_CONFIG_FILE, Context.MODE_PRIVATE);
                outputStream.write(stringBuilder.toString().getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已经被保存的自定义配置
     */
    private static String getModifiedConfig() {
        StringBuilder content = new StringBuilder();

        BufferedReader bufferedReader = null;

        try {
            File file = new File(mAppCtx.getFilesDir(), UPDATED_UI_CONFIG_FILE);
            // When the file does not exist the result is an empty string.
            if (file.exists()) {
                FileInputStream inputStream = mAppCtx.openFileInput(UPDATED_UI_CONFIG_FILE);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                bufferedReader = new BufferedReader(inputStreamReader);
                String s = bufferedReader.readLine();
                while (s != null) {
                    content.append(s);
                    s = bufferedReader.readLine();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return content.toString();
    }

    /**
     * Builds the same text as saveModifiedConfig without writing it; returns an empty string when
     * configMap is empty.
     */
    public static String getCurrentConfigJson() {
        StringBuilder stringBuilder = new StringBuilder();

        if (!configMap.isEmpty()) {
            stringBuilder.append("{");
            for (Iterator<Map.Entry<String, JSONObject>> iterator = configMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, JSONObject> entry = iterator.next();
                stringBuilder.append(JSON.toJSONString(entry.getKey())).append(":").append(entry.getValue().toJSONString());

                if (iterator.hasNext()) {
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append("}");
        }
        return stringBuilder.toString();
    }

}
