/*
 * Reads boolean BLE connect-way flags by reflection from a configuration class and caches each
 * answer per key for the life of the process. getConfigFlag checks the cache first. loadConfigFlag
 * does the lookup and returns the default on any failure.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.common.utils.L;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleConnectConfig {
    public static Map<String, Boolean> configCache = new ConcurrentHashMap<>();

    /**
     * @return 连接方式开关是否打开
     */
    public static boolean isConnectTypeEnabled() {
        return getConfigFlag("connectTypeEnable", true);
    }

    /**
     * @param key 配置项
     * @param defaultValue 默认值
     * @return 具体的开关配置，结果会被缓存
     */
    public static boolean getConfigFlag(String key, boolean defaultValue) {
        // The fallback default is cached like a real answer, so a failed lookup is not retried for
        // that key.
        if (configCache.containsKey(key)) {
            Boolean flag = configCache.get(key);
            return Boolean.TRUE.equals(flag);
        }
        boolean flag = loadConfigFlag(key, defaultValue);
        configCache.put(key, flag);
        return flag;
    }

    /**
     * @param key 配置项
     * @param defaultValue 默认值
     * @return 解析配置，失败时返回默认值
     */
    public static boolean loadConfigFlag(String key, boolean defaultValue) {
        try {
            // Any exception here, such as a missing class or method or a failed invoke, ends in
            // the catch, which leads to the default.
            Class<?> clazz = Class.forName("com.tuya.smart.android.tangram.api.TuyaConfig");
            Method parseMethod = clazz.getMethod("path", String.class);
            Object config = parseMethod.invoke(null, "sdk:bleConnectWay");
            parseMethod = clazz.getMethod("valueBoolean", String.class, boolean.class);
            return (Boolean) parseMethod.invoke(config, key, defaultValue);
        } catch (Exception e) {
            L.e("DemotionConfig", "loadConfig error :" + e);
        }
        return defaultValue;
    }
}
