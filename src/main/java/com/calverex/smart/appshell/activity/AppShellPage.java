/*
 * Base of the app shell pages: the static factories build an AppShellConfig from a named JSON file
 * (tab_config.json by default) or from a TabConfig list. They return a multi-page shell when the
 * config has more than one tab view and a single-page shell otherwise. Lifecycle, styling and
 * query methods default to no-ops, null or -1, and subclasses override the ones they support.
 */
package com.calverex.smart.appshell.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;

import java.util.List;

public abstract class AppShellPage {
    protected final FragmentActivity activity;
    protected AppShellConfig config;
    protected int contentId;
    private static final String DEFAULT_FILE_NAME = "tab_config.json";
    /**
     * Static and only ever set to false here: once any factory call sees a null or empty
     * mTabConfigs, isExistTabConfig returns false for every page afterwards in the process.
     */
    private static boolean existTabConfig = true;

    public static AppShellPage getAppshellPage(FragmentActivity activity, int contentId) {
        return getAppshellPage(activity, DEFAULT_FILE_NAME, contentId);
    }

    public static AppShellPage getAppshellPage(FragmentActivity activity, String fileName, int contentId) {
        AppShellConfig appShellConfig = new AppShellConfig(activity, fileName);
        if (appShellConfig.mTabConfigs == null || appShellConfig.mTabConfigs.size() < 1) {
            existTabConfig = false;
        }
        // mTabViews, not mTabConfigs, picks the page type: two or more tab views give the
        // multi-page shell, one or none the single-page shell.
        if (appShellConfig.mTabViews.size() > 1) {
            return new AppShellMultiPage(activity, appShellConfig, contentId);
        } else {
            return new AppShellSinglePage(activity, appShellConfig, contentId);
        }
    }

    public static AppShellPage getAppshellPage(FragmentActivity activity, List<TabConfig> tabConfigs, int contentId) {
        AppShellConfig appShellConfig = new AppShellConfig(activity, tabConfigs);
        if (appShellConfig.mTabConfigs == null || appShellConfig.mTabConfigs.size() < 1) {
            existTabConfig = false;
        }
        if (appShellConfig.mTabViews.size() > 1) {
            return new AppShellMultiPage(activity, appShellConfig, contentId);
        } else {
            return new AppShellSinglePage(activity, appShellConfig, contentId);
        }
    }

    protected AppShellPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void setDivider(int color, int height) {
    }

    public void setTabBackgroundColor(int colors) {
    }

    public void setShowTabAnimation(boolean showTabAnimation) {
        //do nothing
    }

    public void setOffscreenPageLimit(int offscreenPageLimit) {
        //do nothing
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    public void onNewIntent(Intent intent) {
    }

    public List<Fragment> getFragments() {
        return null;
    }

    public int getCurrentItem() {
        return -1;
    }
    /**
     * A null intent or a null or empty tab extra falls back to mDefaultSelect. Example: extra "me"
     * gives "me", and no extra gives the configured default.
     */
    public String getDefaultTabName() {
        String tab = null;
        if (activity.getIntent() != null) {
            tab = activity.getIntent().getStringExtra("tab");
        }
        return TextUtils.isEmpty(tab) ? config.mDefaultSelect : tab;
    }
    /**
     * Returns the config's own list, not a copy, and null when the config has none.
     */
    public List<TabConfig> getConfigs() {
        return config.mTabConfigs;
    }

    public boolean isExistTabConfig() {
        return existTabConfig;
    }
}
