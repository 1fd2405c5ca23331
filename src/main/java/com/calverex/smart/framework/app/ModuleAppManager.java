/*
 * Resolves router targets to ModuleApp instances and looks up the modules that listen for an
 * event, using a process-wide singleton. The constructor picks one of two modes, once, from
 * ModuleConfigClazzCache.useClassCache(). In class mode it copies target-to-Class maps from that
 * cache. Otherwise it inverts ModuleConfigLoader's class-name-to-targets lists into a
 * target-to-class-name map. Lookups by target go through the map for the active mode. Instances
 * are created by reflection and kept in one of two LRU caches of 20 entries.
 */
package com.calverex.smart.framework.app;

import android.text.TextUtils;
import android.util.LruCache;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.framework.config.EventModule;
import com.calverex.smart.framework.config.EventModuleModel;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A manager of {@link ModuleApp}.
 */
public class ModuleAppManager {

    private static final String TAG = "ModuleAppManager";
    /**
     * cache moduleApp instance
     */
    private LruCache<Class<?>, ModuleApp> moduleClazzApps = new LruCache<>(20);
    /**
     * Holds string-mode instances keyed by class name; an evicted instance is rebuilt on its next
     * lookup.
     */
    private LruCache<String, ModuleApp> moduleApps = new LruCache<>(20);

    /**
     * get module class by router target
     */
    private Map<String, Class<?>> moduleClazzMap = new HashMap<>();
    /**
     * Filled only in string mode; in class mode it stays empty, so lookups through it find
     * nothing.
     */
    private Map<String, String> moduleMap = new HashMap<>();
    /**
     * Only one of these two event maps is assigned, depending on the mode; the other stays null,
     * which both getters check.
     */
    private Map<String, List<EventModuleModel>> eventClazzMap;
    private Map<String, List<EventModule>> eventMap;

    private ModuleAppManager() {

        // 读缓存
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            moduleClazzMap.putAll(ModuleConfigClazzCache.getInstance().getModuleMap());
            // 事件使用Class模式
            eventClazzMap = ModuleConfigClazzCache.getInstance().getEventMap();
        } else {
            // 初始化模块数据
            Map<String, List<String>> moduleApps = ModuleConfigLoader.getInstance().getModuleApps();
            // Each class name lists its targets, and every target is stored pointing back at that
            // class. If two classes claim one target, the one iterated last wins.
            if (moduleApps != null) {
                for (Map.Entry<String, List<String>> entry : moduleApps.entrySet()) {
                    List<String> targetList = entry.getValue();
                    String className = entry.getKey();
                    if (targetList != null) {
                        for (String target : targetList) {
                            moduleMap.put(target, className);
                        }
                    }

                }
            }
            eventMap = ModuleConfigLoader.getInstance().getEventMap();
        }
    }

    private static volatile ModuleAppManager sAppManager;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static ModuleAppManager getInstance() {
        if (null == sAppManager) {
            synchronized (ModuleAppManager.class) {
                if (null == sAppManager) {
                    sAppManager = new ModuleAppManager();
                }
            }
        }
        return sAppManager;
    }

    /**
     * Returns null when the target is unknown in both maps or is mapped to an empty name or null
     * class. A string-mode hit goes through getModuleAppByClass and its cache.
     */
    public ModuleApp getModuleAppByTarget(String target) {
        // 模块使用类模式
        if (ModuleConfigClazzCache.getInstance().useClassCache() && moduleClazzMap.containsKey(target)) {
            Class moduleClazz = moduleClazzMap.get(target);
            if (null == moduleClazz) {
                LogUtil.w(TAG, "module not existed: " + target);
                return null;
            }
            return getModuleAppByClazz(moduleClazz);
        }
        if (moduleMap.containsKey(target)) {
            String className = moduleMap.get(target);
            if (TextUtils.isEmpty(className)) {
                LogUtil.w(TAG, "module not existed: " + target);
                return null;
            }
            return getModuleAppByClass(className);
        }

        return null;
    }

    /**
     * Needs an accessible no-argument constructor and a ModuleApp subtype. On failure it logs and
     * returns null without caching, so the next call tries again.
     */
    public ModuleApp getModuleAppByClazz(Class<?> moduleClazz) {
        ModuleApp app = moduleClazzApps.get(moduleClazz);
        if (null != app) {
            return app;
        }
        try {
            app = (ModuleApp) moduleClazz.newInstance();
            moduleClazzApps.put(moduleClazz, app);
            return app;
        } catch (Exception e) {
            LogUtil.w(TAG, "get module failed: " + moduleClazz, e);
        }
        return null;
    }

    /**
     * 按类名获取模块实例
     */
    @Deprecated
    public ModuleApp getModuleAppByClass(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        // 模块为类模式
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            // Scans all entries by Class name. A match returns a fresh instance that is not stored
            // in either cache. A failed match keeps scanning other entries.
            for (Map.Entry<String, Class<?>> entry : moduleClazzMap.entrySet()) {
                String tempClassName = entry.getValue().getName();
                if (tempClassName.equals(className)) {
                    try {
                        return (ModuleApp) entry.getValue().newInstance();
                    } catch (Exception e) {
                        LogUtil.w(TAG, "get module failed: " + className, e);
                    }
                }

            }
            return null;
        }

        ModuleApp app = moduleApps.get(className);
        if (null != app) {
            return app;
        }

        try {
            // A missing class, a failed constructor or a non-ModuleApp class is caught here,
            // logged, and gives null.
            ClassLoader classLoader = AppUtils.getClassLoader();
            Class clazz = classLoader.loadClass(className);
            app = (ModuleApp) clazz.newInstance();
            moduleApps.put(className, app);
            return app;
        } catch (Exception e) {
            LogUtil.w(TAG, "get module failed: " + className, e);
        }
        return null;
    }

    /**
     * An empty map also gives null, not an empty list.
     */
    public List<EventModuleModel> getEventClazzApps(String event) {
        if (null == event || null == eventClazzMap || eventClazzMap.isEmpty()) {
            return null;
        }
        return eventClazzMap.get(event);
    }

    public List<EventModule> getEventApps(String event) {
        if (null == event || null == eventMap) {
            return null;
        }
        return eventMap.get(event);
    }

    /**
     * 获取模块ModuleApp的类名
     */
    public String getModuleClassByTarget(String target) {
        // If the class map contains the target, the answer comes only from it. A null Class there
        // returns null without trying moduleMap. For example, with a class-map entry target "a" →
        // null, the result is null even when moduleMap holds "a".
        if (moduleClazzMap != null && !moduleClazzMap.isEmpty() && moduleClazzMap.containsKey(target)) {
            Class clazz = moduleClazzMap.get(target);
            if (clazz != null) {
                return clazz.getName();
            }
        } else {
            if (moduleMap != null && !moduleMap.isEmpty()) {
                return moduleMap.get(target);
            }
        }

        return null;
    }
}
