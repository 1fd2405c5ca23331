/*
 * Reads a JSON config asset into an XPlatformConfigBean and turns the class names listed in it
 * into Class objects. instance() keeps one manager per asset path in a static map, so each path is
 * parsed only on its first request. getHybridPlugins and getRctPackageByBizType resolve their
 * names on first use and cache the resulting sets. Names that fail to load are skipped. If the
 * asset cannot be opened or decoded, the config stays null and both getters return empty sets.
 */
package com.calverex.smart.xplatform;

import android.app.Application;

import com.alibaba.fastjson.JSONReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlatformPluginManager {
    public static final String PLATFORM_FILE = "x_platform_config.json";
    private XPlatformConfigBean mPlatformConfig;
    private Set<Class> mHybridPlugins;
    private Map<String, Set<Class>> mRCTPackages;

    private static Map<String, PlatformPluginManager> sInstanceMap = new HashMap<>();

    private PlatformPluginManager(Application application, String jsonFilePath) {

        InputStream is = null;
        JSONReader reader = null;
        try {
            is = application.getAssets().open(jsonFilePath);
            reader = new JSONReader(new InputStreamReader(is, "utf-8"));

            // Any exception while opening or decoding is swallowed here, which leaves
            // mPlatformConfig null; both getters read that as "nothing configured".
            mPlatformConfig = reader.readObject(XPlatformConfigBean.class);

        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Returns the cached set once a bizType has been resolved. An unknown bizType, or one with an
     * empty list, is never cached, so each such call returns a new empty set.
     */
    public Set<Class> getRctPackageByBizType(String bizType) {
        if (mRCTPackages != null && mRCTPackages.containsKey(bizType)) {
            return mRCTPackages.get(bizType);
        }
        if (mPlatformConfig != null && mPlatformConfig.rct_packages != null
                && mPlatformConfig.rct_packages.containsKey(bizType)
                && mPlatformConfig.rct_packages.get(bizType).size() > 0) {
            Class pkgClass;
            if (mRCTPackages == null) {
                mRCTPackages = new HashMap<>();
            }
            // The entry is stored before loading, so an empty set is cached and returned later
            // without retrying even if every class fails to load.
            mRCTPackages.put(bizType, new HashSet<>());
            for (String pkg : mPlatformConfig.rct_packages.get(bizType)) {
                try {
                    pkgClass = Class.forName(pkg);
                    mRCTPackages.get(bizType).add(pkgClass);
                } catch (ClassNotFoundException e) {
                }
            }
            return mRCTPackages.get(bizType);
        }
        return new HashSet<>();
    }

    /**
     * Resolved once and cached when the config lists at least one name; otherwise every call
     * returns a new empty set.
     */
    public Set<Class> getHybridPlugins() {
        if (mHybridPlugins != null) {
            return mHybridPlugins;
        }
        if (mPlatformConfig != null && mPlatformConfig.hybrid_plugins != null
                && mPlatformConfig.hybrid_plugins.size() > 0) {
            Class pkgClass;
            mHybridPlugins = new HashSet<>();
            for (String pkg : mPlatformConfig.hybrid_plugins) {
                try {
                    pkgClass = Class.forName(pkg);
                    mHybridPlugins.add(pkgClass);
                } catch (ClassNotFoundException e) {
                }
            }
            return mHybridPlugins;
        }
        return new HashSet<>();
    }

    /**
     * Keyed only by path, so once a manager exists for a path, later calls ignore the application
     * argument.
     */
    public static PlatformPluginManager instance(Application application, String jsonFilePath) {
        if (null == sInstanceMap.get(jsonFilePath)) {
            sInstanceMap.put(jsonFilePath, new PlatformPluginManager(application, jsonFilePath));
        }
        return sInstanceMap.get(jsonFilePath);
    }

    public static PlatformPluginManager instance(Application application) {
        return instance(application, PLATFORM_FILE);
    }
}
