/*
 * Builds the tab model for an app shell from TabConfig entries, which are either read from an
 * asset file through AppShellConfigLoader or passed in directly. Each config's tabGetter names a
 * class that is loaded and instantiated reflectively to supply an indicator view and an optional
 * fragment. The resulting TabInfoBean list is then filtered into public lists that the presenter
 * reads: every usable tab view, plus the fragment, view and getter of each fragment tab at
 * matching positions. Each fragment tab's config also receives its position in those lists as its
 * index, which tab clicks later use to switch pages.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.model.TabInfoBean;
import com.calverex.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppShellConfig {
    private static final String TAG = "AppShellConfig";

    public List<View> mTabViews = new ArrayList<>();

    public List<TabInfoBean> mTabInfoBeans;

    public List<TabConfig> mTabConfigs;

    /**
     * Kept in step with mFragmentTabView and mFragmentTabGetter, so position i in all three
     * belongs to the same fragment tab; with a single tab only this list gets an entry.
     */
    public List<Fragment> mTabFragments = new ArrayList<>();

    public List<View> mFragmentTabView = new ArrayList<>();

    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();

    public AppShellConfig(Context context, String fileName) {
        mTabConfigs = AppShellConfigLoader.getTabListInfo(context, fileName);
        parser(context);
    }

    public AppShellConfig(Context context, List<TabConfig> tabs) {
        mTabConfigs = tabs;
        parser(context);
    }

    private void parser(Context context) {
        mTabInfoBeans = parserTabList(context, mTabConfigs);
        // A lone tab must supply a fragment or construction fails; its view and getter are not
        // collected, so the view and getter lists stay empty.
        if (mTabInfoBeans.size() == 1) {
            LogUtil.w(TAG, "single tab");
            if (mTabInfoBeans.get(0).mTabFragment == null) {
                LogUtil.e(TAG, "no tab for single config");
                throw new RuntimeException("invalid tab config");
            }
            mTabFragments.add(mTabInfoBeans.get(0).mTabFragment);
            return;
        }
        // Counts only fragment tabs, so URL-only tabs take no slot: configs [fragment A, url B,
        // fragment C] give A index 0 and C index 1, while mTabViews holds three views.
        int index = 0;
        for (TabInfoBean infoBean : mTabInfoBeans) {
            if (infoBean.mTabView == null) {
                LogUtil.w(TAG, "no valid BaseTabView: " + infoBean.mConfig.tabGetter);
                continue;
            }
            // A tab with a view is kept if it has either a URL or a fragment; a URL-only tab keeps
            // whatever index its config already had.
            if (TextUtils.isEmpty(infoBean.mConfig.url) && infoBean.mTabFragment == null) {
                LogUtil.w(TAG, "no valid url or fragment");
                continue;
            }
            mTabViews.add(infoBean.mTabView);
            if (infoBean.mTabFragment != null) {
                mTabFragments.add(infoBean.mTabFragment);
                mFragmentTabView.add(infoBean.mTabView);
                mFragmentTabGetter.add(infoBean.mTabGetter);
                infoBean.mConfig.index = index++;
            }
        }
    }

    /**
     * Drops configs with an empty tabGetter or whose class fails to load, instantiate or cast,
     * logging each; a config whose getter returns a null view is still added and filtered out
     * later in parser.
     */
    private List<TabInfoBean> parserTabList(Context context, List<TabConfig> configs) {
        List<TabInfoBean> tabs = new ArrayList<>();
        for (TabConfig config : configs) {
            TabInfoBean infoBean = new TabInfoBean();
            infoBean.mConfig = config;
            if (TextUtils.isEmpty(config.tabGetter)) {
                LogUtil.e(TAG, "tabGetter is null: " + config.name);
                continue;
            }

            try {
                Class<?> pluginClz = AppUtils.getClassLoader().loadClass(config.tabGetter);
                ITabGetter tabGetter = (ITabGetter) pluginClz.newInstance();
                infoBean.mTabGetter = tabGetter;
                infoBean.mTabView = tabGetter.getIndicatorView(context);
                if (infoBean.mTabView != null) {
                    // Storing the config on the view under this layout id lets
                    // AppShellPresenter.onTabClick map a clicked view back to its url and index.
                    infoBean.mTabView.setTag(R.layout.appshell_activity_multi_page, config);
                } else {
                    LogUtil.d(TAG, "parser tabGetter tabview is null: " + config.tabGetter);
                }

                infoBean.mTabFragment = tabGetter.getFragment();

                tabs.add(infoBean);
                LogUtil.d(TAG, "parser tabGetter finish: " + config.tabGetter);
            } catch (Exception e) {
                LogUtil.e(TAG, "parser tab config failed : " + config.tabGetter, e);
            }
        }

        return tabs;
    }
}
