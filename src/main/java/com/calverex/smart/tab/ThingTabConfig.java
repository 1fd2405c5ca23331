/*
 * Process-wide holder of bottom tab bar settings: title resources and colors, icon drawables and
 * tint colors, the config file name, the switch animation flag, and the providers that build the
 * nav bar and tab items. Titles and icons are looked up by tab type strings such as HOME or RNC,
 * icons first from a caller-supplied map and then from drawable resources found by name in the app
 * package. Providers fall back lazily to default implementations, and listener calls pass through
 * one TabChangeManager.
 */
package com.calverex.smart.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.tab.DefaultNavBarProvider;
import com.calverex.smart.api.tab.DefaultTabItemProvider;
import com.calverex.smart.api.tab.INavBarProvider;
import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabItemProvider;
import com.calverex.smart.api.tab.bar.INavBar;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.config.TabConfig;

import java.util.Map;

public class ThingTabConfig {

    /**
     * Tab type keys used by getTitle and getCustomDrawable; only these seven have resource-name
     * fallbacks for icons.
     */
    public static final String HOME = "home";
    public static final String MALL = "mall";
    public static final String SCENE = "scene";
    public static final String PROFILE = "profile";
    public static final String RNA = "rna";
    public static final String RNB = "rnb";
    public static final String RNC = "rnc";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ThingTabConfig sTabConfig;

    private boolean showTabSwitchAnimation = false;

    /**
     * Tab type to string resource id; null until initTitle is called.
     */
    private Map<String, Integer> titleResIdMap;

    /**
     * Tab type to a pair of drawable ids; getCustomDrawable passes pair.second where the fallback
     * passes the normal id and pair.first where it passes the selected id.
     */
    private Map<String, Pair<Integer, Integer>> drawablesMap;

    /**
     * Color values used directly in getTitleColor; both stay 0 until initTitleColor runs.
     */
    private int titleNormalColor;
    private int titleSelectedColor;

    /**
     * Only stored and returned here; both stay 0 until initDrawableColor runs.
     */
    private int iconNormalColor;
    private int iconSelectedColor;

    private String tabConfigName = "tab_config.json";

    private ITabItemProvider mTabItemProvider;
    private INavBarProvider mNavBarProvider;

    private final TabChangeManager mTabChangeManager = new TabChangeManager();

    /**
     * Drawable resource names looked up at runtime through getIdentifier; a missing resource makes
     * getCustomDrawable return null for that tab.
     */
    public static final String RNA_NORMAL = "tabconfig_thing_rna_tab_normal";
    public static final String RNA_SELECTED = "tabconfig_thing_rna_tab_selected";
    public static final String RNB_NORMAL = "tabconfig_thing_rnb_tab_normal";
    public static final String RNB_SELECTED = "tabconfig_thing_rnb_tab_selected";
    public static final String RNC_NORMAL = "tabconfig_thing_rnc_tab_normal";
    public static final String RNC_SELECTED = "tabconfig_thing_rnc_tab_selected";
    private static final String HOME_NORMAL = "tabconfig_thing_nav_home_normal";
    private static final String HOME_SELECTED = "tabconfig_thing_nav_home_selected";
    private static final String MALL_NORMAL = "tabconfig_thing_nav_mall_normal";
    private static final String MALL_SELECTED = "tabconfig_thing_nav_mall_selected";
    private static final String SCENE_NORMAL = "tabconfig_thing_nav_scene_normal";
    private static final String SCENE_SELECTED = "tabconfig_thing_nav_scene_selected";
    private static final String PROFILE_NORMAL = "tabconfig_thing_nav_profile_normal";
    private static final String PROFILE_SELECTED = "tabconfig_thing_nav_profile_selected";

    private ThingTabConfig() {
        //do nothing
    }

    /**
     * Checks without locking first, then again inside the lock, so only one instance is created
     * even if threads race on the first call.
     */
    public static ThingTabConfig getInstance() {
        if (sTabConfig == null) {
            synchronized (ThingTabConfig.class) {
                if (sTabConfig == null) {
                    sTabConfig = new ThingTabConfig();
                }
            }
        }
        return sTabConfig;
    }

    public void setTabConfigFile(String jsonFileName) {
        tabConfigName = jsonFileName;
    }

    public String getTabConfigFile() {
        return tabConfigName;
    }

    public void initTitle(Map<String, Integer> titleResIdMap) {
        this.titleResIdMap = titleResIdMap;
    }

    public void initTitleColor(int titleNormalColor, int titleSelectedColor) {
        this.titleNormalColor = titleNormalColor;
        this.titleSelectedColor = titleSelectedColor;
    }

    /**
     * ColorStateList picks the first spec that matches, so unselected views get titleNormalColor
     * and selected ones get titleSelectedColor.
     */
    public ColorStateList getTitleColor(Context context) {
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_selected }, // not selectedd
                new int[] { android.R.attr.state_selected }  // selectedd
        };
        int[] colors = new int[] { titleNormalColor, titleSelectedColor };
        return new ColorStateList(states, colors);
    }

    /**
     * Returns an empty string and logs a warning when no map was set or the type has no entry.
     */
    public String getTitle(Context context, String type) {
        if (titleResIdMap != null && titleResIdMap.get(type) != null) {
            return context.getString(titleResIdMap.get(type));
        } else {
            LogUtil.w("TabConfig", "no default title found: " + type);
            return "";
        }
    }

    public void initDrawable(Map<String, Pair<Integer, Integer>> drawablesMap) {
        this.drawablesMap = drawablesMap;
    }

    public void initDrawableColor(int iconNormalColor, int iconSelectedColor) {
        this.iconNormalColor = iconNormalColor;
        this.iconSelectedColor = iconSelectedColor;
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public int getIconSelectedColor() {
        return iconSelectedColor;
    }

    /**
     * Tries the caller's map first, then named resources for the seven known types, and returns
     * null for any other type or a missing resource. type must not be null, since a switch on a
     * null String throws NullPointerException.
     */
    public Drawable getCustomDrawable(Context context, String type) {
        if (drawablesMap != null) {
            Pair<Integer, Integer> pair = drawablesMap.get(type);
            if (pair != null) {
                // A pair with either id null falls through to the resource lookup.
                if (pair.first != null && pair.second != null) {
                    return TabUtils.makeTabDrawable(context, pair.second, pair.first);
                }
            }
        }

        int normal = 0, selected = 0;
        switch (type) {
            case HOME:
                normal = getResId(context, "drawable", HOME_NORMAL);
                selected = getResId(context, "drawable", HOME_SELECTED);
                break;
            case MALL:
                normal = getResId(context, "drawable", MALL_NORMAL);
                selected = getResId(context, "drawable", MALL_SELECTED);
                break;
            case SCENE:
                normal = getResId(context, "drawable", SCENE_NORMAL);
                selected = getResId(context, "drawable", SCENE_SELECTED);
                break;
            case PROFILE:
                normal = getResId(context, "drawable", PROFILE_NORMAL);
                selected = getResId(context, "drawable", PROFILE_SELECTED);
                break;
            case RNA:
                normal = getResId(context, "drawable", RNA_NORMAL);
                selected = getResId(context, "drawable", RNA_SELECTED);
                break;
            case RNB:
                normal = getResId(context, "drawable", RNB_NORMAL);
                selected = getResId(context, "drawable", RNB_SELECTED);
                break;
            case RNC:
                normal = getResId(context, "drawable", RNC_NORMAL);
                selected = getResId(context, "drawable", RNC_SELECTED);
                break;
            default:
                break;
        }

        // getIdentifier returns 0 for an unknown name, and unknown types leave both ids at 0.
        if (normal == 0 || selected == 0) {
            LogUtil.d("TabConfig", "no cuntom drawable found: " + type);
            return null;
        }

        return TabUtils.makeTabDrawable(context, normal, selected);
    }

    /**
     * Searches the app's own package; any exception is logged and yields 0, which callers treat as
     * not found.
     */
    private int getResId(Context context, String resType, String resName) {
        try {
            Resources res = context.getResources();
            return res.getIdentifier(resName, resType, context.getPackageName());
        } catch (Exception e) {
            LogUtil.e("ThingTabConfig", "getResId error", e);
            return 0;
        }
    }

    public boolean isShowTabSwitchAnimation() {
        return showTabSwitchAnimation;
    }

    public void setShowTabSwitchAnimation(boolean showTabSwitchAnimation) {
        this.showTabSwitchAnimation = showTabSwitchAnimation;
    }

    /**
     * Goes through getNavBarProvider, so the default provider is installed on first use.
     */
    public INavBar getNavBar() {
        return getNavBarProvider().makeNavBar();
    }

    /**
     * Creates DefaultNavBarProvider on the first call and reuses it afterwards.
     */
    public INavBarProvider getNavBarProvider() {
        if (mNavBarProvider == null) {
            mNavBarProvider = new DefaultNavBarProvider();
        }
        return mNavBarProvider;
    }

    /**
     * Like makeTabItem and skipConfig, this installs DefaultTabItemProvider if none was set, so a
     * custom provider must be set first to receive the call.
     */
    public void setIconTabStyle(String iconTabStyle) {
        getTabItemProvider().setIconTabStyle(iconTabStyle);
    }

    public ITabItemUi makeTabItem(Context context) {
        return getTabItemProvider().makeItem(context);
    }

    public void skipConfig(TabConfig config) {
        getTabItemProvider().skipConfig(config);
    }

    /**
     * Replaces the provider for later calls only; passing null brings back a fresh default on the
     * next get.
     */
    public void setTabItemProvider(ITabItemProvider mTabItemProvider) {
        this.mTabItemProvider = mTabItemProvider;
    }

    public ITabItemProvider getTabItemProvider() {
        if (mTabItemProvider == null) {
            mTabItemProvider = new DefaultTabItemProvider();
        }
        return mTabItemProvider;
    }

    /**
     * Duplicates are allowed; see TabChangeManager.
     */
    public void addListener(ITabChangeListener listener) {
        mTabChangeManager.registerTabChangeListener(listener);
    }

    public void removeListener(ITabChangeListener listener) {
        mTabChangeManager.unregisterTabChangeListener(listener);
    }

    /**
     * Calling onEnterEx or onLeaveEx on the returned object notifies every registered listener.
     */
    public ITabChangeListener getTabChangeManager() {
        return mTabChangeManager;
    }

}
