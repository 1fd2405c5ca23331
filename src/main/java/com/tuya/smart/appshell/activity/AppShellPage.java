/*
 * Base class for the app's main page shell, with static factories that read the tab configuration.
 * A config with more than one tab view yields an AppShellMultiPage, and any other config yields an
 * AppShellSinglePage. Subclasses get the hosting activity, the parsed config and the container id.
 * Every other method here is a no-op or returns an empty default: null fragments and -1 for the
 * current item. Subclasses override the methods they support.
 */
package com.tuya.smart.appshell.activity;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;

import java.util.List;

public abstract class AppShellPage {
    /**
     * The config file read when no other name is passed.
     */
    private final static String DEFAULT_FILE_NAME = "tab_config.json";
    protected final FragmentActivity activity;
    protected AppShellConfig config;
    protected int contentId;

    public static AppShellPage getAppshellPage(FragmentActivity activity, int contentId) {
        return getAppshellPage(activity, DEFAULT_FILE_NAME, contentId);
    }

    public static AppShellPage getAppshellPage(FragmentActivity activity, String tabConfig, int contentId) {
        AppShellConfig config = new AppShellConfig(activity, tabConfig);
        // With exactly one tab, or none, the single-page form is chosen.
        if (config.mTabViews.size() > 1) {
            return new AppShellMultiPage(activity, config, contentId);
        }
        return new AppShellSinglePage(activity, config, contentId);
    }

    /**
     * The same choice as the file-based factory, but built from TabConfig objects given in code.
     */
    public static AppShellPage getAppshellPage(FragmentActivity activity, List<TabConfig> tabConfigs, int contentId) {
        AppShellConfig config = new AppShellConfig(activity, tabConfigs);
        if (config.mTabViews.size() > 1) {
            return new AppShellMultiPage(activity, config, contentId);
        }
        return new AppShellSinglePage(activity, config, contentId);
    }

    protected AppShellPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;
    }

    /**
     * Null here means no fragment is tracked. Subclasses that host fragments override this.
     */
    public Fragment getCurrentFragment() {
        return null;
    }

    public List<Fragment> getFragments() {
        return null;
    }

    @SuppressLint("ResourceType")
    public void setTabBackgroundColor(int color) {

    }

    public void setShowTabAnimation(boolean showAnimation) {

    }

    public void setOffscreenPageLimit(int limit) {
    }

    /**
     * @param color     color
     * @param paddingLeft paddingLeft
     */
    public void setDivider(int paddingLeft, @ColorInt int color) {
    }


    /**
     * -1 means no tab index is known.
     */
    public int getCurrentItem() {
        return -1;
    }

    public void onNewIntent(Intent intent) {

    }

    public void onDestroy() {

    }

    public void onResume() {

    }

    public void onRestart() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

}
