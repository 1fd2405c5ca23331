/*
 * Maps route target strings to page class names and opens them. The tables are filled once, from
 * either the class cache or the config loader, when the process-wide singleton is first requested.
 * jump2Target looks up a target, loads and instantiates its class, and then either starts it as an
 * Activity or returns it as a Fragment with arguments set. resolvePath only reports whether a
 * target maps to a loadable class, and caches that class for later jumps.
 */
package com.calverex.smart.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.config.PageRouteModel;
import com.calverex.smart.framework.config.RoutePageModel;
import com.calverex.smart.framework.util.AppUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

class PageRouteDispatcher {
    private static final String TAG = "PageRouteDispatcher";
    /**
     * Route target to fully qualified class name; this is the only table jump2Target and
     * resolvePath use to decide whether a target exists.
     */
    private HashMap<String, String> mTargetClassMap = new HashMap<>(40);
    /**
     * Route target to an already loaded Class. It is filled up front in class-cache mode and on
     * demand by jump2Target and resolvePath, so later jumps can skip the class loader.
     */
    private HashMap<String, Class<?>> mLoadedTargetMap = new HashMap<>(20);

    /**
     * Private so the single instance comes from InstanceHolder; the route tables are built here
     * once and never reloaded.
     */
    private PageRouteDispatcher() {
        initRouteRes();
    }

    static PageRouteDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the Fragment for Fragment targets and null otherwise: after an Activity start, for a
     * class that is neither, and when loading or construction throws (only logged). An unknown
     * target throws IllegalArgumentException instead.
     */
    Object jump2Target(UrlBuilder builder) {
        String target = mTargetClassMap.get(builder.target);
        if (target == null) {
            throw new IllegalArgumentException(" no Activity or Fragment be found to resolve this path : " + builder.target);
        }

        try {
            Class clz;

            if (mLoadedTargetMap.get(builder.target) != null) {
                clz = mLoadedTargetMap.get(builder.target);
            } else {
                clz = AppUtils.getClassLoader().loadClass(target);
                mLoadedTargetMap.put(builder.target, clz);
            }
            // The class needs a public no-argument constructor; the instance is created so the
            // code can test whether it is an Activity or a Fragment.
            Object instance = clz.getConstructor().newInstance();

            Context context = builder.context;
            if (instance instanceof Activity) {
                Intent intent = new Intent(context, clz);
                intent.putExtras(builder.params);
                // Starting an Activity from a non-Activity context, such as an application
                // context, requires the new-task flag.
                if (!(builder.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent, builder);
            } else if (instance instanceof Fragment) {
                Fragment fragment = (Fragment) instance;
                // The builder's params become the fragment arguments; attaching the returned
                // fragment is left to the caller.
                fragment.setArguments(builder.params);
                return fragment;
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            LogUtil.d(TAG, e.toString());
        }
        return null;
    }

    /**
     * A requestCode of -1 means a plain start. Any other value asks for a result, which is only
     * attempted when the builder's context is an Activity; otherwise nothing starts and a warning
     * is logged. The params bundle is also passed as the options argument.
     */
    void startActivity(Intent intent, UrlBuilder urlBuilder) {
        if (urlBuilder.requestCode != -1) {
            if (urlBuilder.context instanceof Activity) {
                WeakReference<Fragment> fragmentWeakReference = urlBuilder.getCurrentFragment();
                // With no live current fragment the Activity starts the request and receives the
                // result; otherwise the fragment does.
                if (null == fragmentWeakReference || null == fragmentWeakReference.get()) {
                    ActivityCompat.startActivityForResult((Activity) urlBuilder.context, intent, urlBuilder.requestCode, urlBuilder.params);
                } else {
                    fragmentWeakReference.get().startActivityForResult(intent, urlBuilder.requestCode, urlBuilder.params);
                    // The reference is cleared after one use, so a later request with the same
                    // builder goes to the Activity unless a fragment is set again.
                    fragmentWeakReference.clear();
                }
            } else {
                LogUtil.w(TAG, "!!! startActivityForResult caller context must be Activity");
            }
        } else {
            ActivityCompat.startActivity(urlBuilder.context, intent, urlBuilder.params);
        }
    }

    /**
     * Route tables come from either the class cache or the config loader, depending on which one
     * is active. Both branches fill mTargetClassMap, which jump2Target and resolvePath
     * look up.
     */
    private void initRouteRes() {
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            Map<String, RoutePageModel> pageRouteMap = ModuleConfigClazzCache.getInstance().getPageRouteMap();
            if (null != pageRouteMap && !pageRouteMap.isEmpty()) {
                for (Map.Entry<String, RoutePageModel> entry : pageRouteMap.entrySet()) {
                    String target = entry.getKey();
                    RoutePageModel leafActivity = entry.getValue();
                    // In class-cache mode the Class objects already exist, so both tables are
                    // filled and jump2Target never uses the class loader for these targets.
                    mLoadedTargetMap.put(target, leafActivity.name);
                    mTargetClassMap.put(target, leafActivity.name.getName());
                }
            }
        } else {
            Map<String, PageRouteModel> pageRouteMap = ModuleConfigLoader.getInstance().getPageRouteMap();
            if (null != pageRouteMap && !pageRouteMap.isEmpty()) {
                for (Map.Entry<String, PageRouteModel> entry : pageRouteMap.entrySet()) {
                    String target = entry.getKey();
                    PageRouteModel leafActivity = entry.getValue();
                    // Config-loader mode only supplies class names, so each class is loaded the
                    // first time it is used.
                    mTargetClassMap.put(target, leafActivity.name);
                }
            }
        }
    }

    /**
     * Returns the Class for a known target, or null when the target is unknown or its class cannot
     * be loaded. A found class is cached for jump2Target, but each call here loads through the
     * class loader again.
     */
    Class<?> resolvePath(String path) {
        if (mTargetClassMap.containsKey(path)) {
            try {
                Class<?> aClass = AppUtils.getClassLoader().loadClass(mTargetClassMap.get(path));
                mLoadedTargetMap.put(path, aClass);
                return aClass;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance and its
     * tables are built lazily and exactly once under JVM class-initialization rules.
     */
    private static class InstanceHolder {
        private static final PageRouteDispatcher INSTANCE = new PageRouteDispatcher();
    }
}
