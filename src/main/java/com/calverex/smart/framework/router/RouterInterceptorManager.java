/*
 * Finds the RouterInterceptor registered for a route target and lets it rewrite the UrlBuilder
 * before dispatch. Registrations are read once when the singleton is built: as Class objects in
 * class-cache mode, or as class names from the config loader otherwise. Interceptor instances are
 * created lazily on first lookup and then reused from a static map keyed by target.
 */
package com.calverex.smart.framework.router;

import android.text.TextUtils;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.RouterInterceptor;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RouterInterceptorManager {
    private static final String TAG = "RouterInterceptorManager";

    /**
     * Static cache of created interceptors, one per target; it is checked first so each
     * interceptor is constructed only once.
     */
    final static HashMap<String, RouterInterceptor> interceptors = new HashMap<String, RouterInterceptor>();

    /**
     * Class-cache mode: route target to interceptor class.
     */
    Map<String, Class<?>> clazzMap = new HashMap<>();

    // 这里 Key：target，value：拦截器类名
    Map<String, String> targetInterceptorMap = new HashMap<String, String>();

    private RouterInterceptorManager() {
        //预初始化拦截器
        initInterceptors();
    }

    public static RouterInterceptorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 拦截
    public UrlBuilder routeByInterceptor(final UrlBuilder originBuilder) {
        // With no interceptor the original builder continues unchanged; otherwise whatever the
        // interceptor returns, possibly a different builder, is what gets dispatched.
        String target = originBuilder.target;
        RouterInterceptor interceptor = getInterceptorByTarget(target);
        if (interceptor != null) {
            return interceptor.intercept(originBuilder);
        }
        return originBuilder;
    }

    /**
     * A null or empty target gets no interceptor. Lookup order is instance cache, then class map,
     * then name map; if instantiation from the class map fails, the lookup falls through to the
     * name map.
     */
    private RouterInterceptor getInterceptorByTarget(String target) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }

        if (interceptors.containsKey(target)) {
            return interceptors.get(target);
        }
        RouterInterceptor interceptor = null;
        if (!clazzMap.isEmpty() && clazzMap.containsKey(target)) {
            try {
                // Class.newInstance needs an accessible no-argument constructor.
                interceptor = (RouterInterceptor) clazzMap.get(target).newInstance();
                interceptors.put(target, interceptor);
                return interceptor;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        if (!targetInterceptorMap.isEmpty() && targetInterceptorMap.containsKey(target)) {
            try {
                interceptor = (RouterInterceptor) AppUtils.getClassLoader().loadClass(targetInterceptorMap.get(target)).newInstance();
                interceptors.put(target, interceptor);
                return interceptor;
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The config-loader map is keyed by interceptor class name with a list of targets, so it is
     * inverted here. If two entries list the same target, whichever is iterated last wins.
     */
    private void initInterceptors() {
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            clazzMap.putAll(ModuleConfigClazzCache.getInstance().getRouteInterceptorMap());
        } else {
            Map<String, List<String>> map = ModuleConfigLoader.getInstance().getRouteInterceptors();
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, List<String>> pluginEntry : map.entrySet()) {
                    try {
                        for (String key : pluginEntry.getValue()) {
                            targetInterceptorMap.put(key, pluginEntry.getKey());
                        }
                    } catch (Exception e) {
                        LogUtil.w(TAG, "get routeInterceptor failed: " + pluginEntry.getKey(), e);
                    }
                }
            }
        }
    }

    private static class InstanceHolder {
        private static final RouterInterceptorManager INSTANCE = new RouterInterceptorManager();
    }
}
