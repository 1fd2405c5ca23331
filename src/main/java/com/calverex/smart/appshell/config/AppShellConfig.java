/*
 * Builds the ordered tab lists for the app shell from a tab module description. The first
 * constructor takes the description from an assets file through AppShellConfigLoader, unless a
 * stored preview module with a non-empty tab list replaces it; the second constructor takes the
 * tab configs directly. Both constructors end in parser, which first instantiates each config's
 * getter through parserTabList and then sorts the surviving tabs into all views, fragments, and
 * the views and getters that own fragments. In the multi-tab path, index i of mTabFragments,
 * mFragmentTabView and mFragmentTabGetter refers to the same tab, and that index is written back
 * into its config.
 */
package com.calverex.smart.appshell.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.model.TabInfoBean;
import com.calverex.smart.appshell.model.TabModule;
import com.calverex.smart.framework.util.AppUtils;
import com.calverex.smart.tab.ThingTabConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppShellConfig {
    private static final String TAG = "AppShellConfig";

    /**
     * 本次运行的参数列表
     */
    public List<TabInfoBean> mTabInfoBeans;


    /**
     * 按顺序排列的tab view，包括有fragment的tab和没有fragment的按钮
     */
    public List<View> mTabViews = new ArrayList<>();
    /**
     * 按顺序排列的fragment集合
     */
    public List<Fragment> mTabFragments = new ArrayList<>();
    /**
     * 按顺序的排列需要fragment的tab view的集合
     */
    public List<View> mFragmentTabView = new ArrayList<>();
    /**
     * 按顺序的排列需要fragment 的 tabgetter集合
     */
    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();

    /**
     * 配置信息
     */
    public List<TabConfig> mTabConfigs;

    /**
     * 默认选择的tab name
     */
    public String mDefaultSelect;

    public AppShellConfig(Context context, String tabModuleConfig) {
        //从assets配置文件中读取tab配置
        TabModule tabModuleInfo = AppShellConfigLoader.getTabModuleInfo(context, tabModuleConfig);
        //判断预览配置是否有数据
        TabModule preview = getIoTPreview();
        // The preview is used only when getIoTPreview returned a module, and that method already
        // rejects null or empty tab lists.
        tabModuleInfo = null == preview || preview.tabList == null ? tabModuleInfo : preview;

        // The loader returns null when the file is missing or unparsable; an empty config list
        // then leaves every list empty without throwing.
        if (null != tabModuleInfo) {
            mTabConfigs = tabModuleInfo.tabList;
            mDefaultSelect = tabModuleInfo.defaultSelect;
        } else {
            mTabConfigs = Collections.emptyList();
            mDefaultSelect = "";
        }
        parser(context);
    }


    /**
     * mDefaultSelect stays null here, and tabConfig must be non-null because parserTabList
     * iterates it.
     */
    public AppShellConfig(Context context, List<TabConfig> tabConfig) {
        mTabConfigs = tabConfig;
        parser(context);
    }

    private TabModule getIoTPreview() {
        // A null module or one with a null or empty tab list counts as no preview, so the asset
        // config is kept.
        String tabModule = ThingSecurityPreferenceGlobalUtil.getString("iot_preview_tabmodule");
        TabModule module = JSONObject.parseObject(tabModule, TabModule.class);
        if (module == null || null == module.tabList || module.tabList.isEmpty()) {
            return null;
        }

        return module;
    }

    /**
     * The lists are appended to and never cleared, so this must run only once per instance, and
     * mTabConfigs must be non-null.
     */
    private void parser(Context context){
        mTabInfoBeans = parserTabList(context, mTabConfigs);

        int FragmentCount = 0;
        // With a single tab only mTabFragments is filled, and the view and getter lists stay
        // empty. A single URL-only tab has no fragment and throws.
        if (mTabInfoBeans.size() == 1) {
            //只有一个tab配置，直接使用
            LogUtil.w(TAG, "single tab");
            if (mTabInfoBeans.get(0).mTabFragment == null) {
                LogUtil.e(TAG, "no tab for single config");
                throw new RuntimeException("invalid tab config");
            } else {
                mTabFragments.add(mTabInfoBeans.get(0).mTabFragment);
            }
        } else {
            //多个fragment处理
            for (TabInfoBean curInfo : mTabInfoBeans) {
                // Tabs whose getter gave no view are dropped here, even if they have a fragment or
                // URL.
                if (curInfo.mTabView != null) {
                    //去掉没有fragment或者url没有配置
                    if (TextUtils.isEmpty(curInfo.mConfig.url) && curInfo.mTabFragment == null) {
                        //没有有效的fragment
                        LogUtil.w(TAG, "no valid url or fragment");
                        continue;
                    }
                    mTabViews.add(curInfo.mTabView);
                    // URL-only tabs enter mTabViews as buttons but not the fragment lists, and
                    // index counts fragment tabs only. For example, A (fragment), B (URL only) and
                    // C (fragment) give mTabViews [A,B,C] and mTabFragments [A,C], with A.index 0
                    // and C.index 1.
                    if (curInfo.mTabFragment != null) {
                        //纯url view不需要加入fragment列表中
                        mTabFragments.add(curInfo.mTabFragment);
                        mFragmentTabView.add(curInfo.mTabView);
                        mFragmentTabGetter.add(curInfo.mTabGetter);
                        //记录当前所在fragment 的 index
                        curInfo.mConfig.index = FragmentCount;
                        FragmentCount++;
                    }
                } else {
                    LogUtil.w(TAG, "no valid BaseTabView: " + curInfo.mConfig.tabGetter);
                }
            }
        }
    }


    /**
     * Only tabs whose getter returned a fragment or that have a url are kept, so URL-only tabs
     * reach parser as buttons.
     */
    private List<TabInfoBean> parserTabList(Context context, List<TabConfig> tabConfig) {
        List<TabInfoBean> tabList = new ArrayList<>();
        for (TabConfig tabNav : tabConfig) {
            TabInfoBean tabInfoBean = new TabInfoBean();
            tabInfoBean.mConfig = tabNav;
            if (!TextUtils.isEmpty(tabNav.tabGetter)) {
                try {
                    // The getter is loaded by class name through the app class loader, and
                    // newInstance needs an accessible no-argument constructor.
                    Class<?> tabGetterClazz = AppUtils.getClassLoader().loadClass(tabNav.tabGetter);
                    tabInfoBean.mTabGetter = (ITabGetter) tabGetterClazz.newInstance();
                    tabInfoBean.mTabView = tabInfoBean.mTabGetter.getIndicatorView(context);

                    // Widget getters receive the shared tab change manager as their listener.
                    if (tabInfoBean.mTabGetter instanceof BaseTabWidget) {
                        ((BaseTabWidget)tabInfoBean.mTabGetter).setChangeListener(ThingTabConfig.getInstance().getTabChangeManager());
                    }
                    // fill tag for open act
                    if (null != tabInfoBean.mTabView) {
                        // The config is stored on the view under this layout id as the key, and
                        // AppShellPresenter reads it back to route clicks and to get tab names.
                        tabInfoBean.mTabView.setTag(R.layout.appshell_activity_multi_page, tabNav);
                    } else {
                        // skip
                        ThingTabConfig.getInstance().skipConfig(tabNav);
                        LogUtil.d(TAG, "parser tabGetter tabview is null: " + tabNav.tabGetter);
                    }
                    Fragment fragment = tabInfoBean.mTabGetter.getFragment();
                    tabInfoBean.mTabFragment = fragment;
                    // A tab with neither a fragment nor a URL is left out without calling
                    // skipConfig.
                    if (null != fragment || !TextUtils.isEmpty(tabNav.url)) {
                        tabList.add(tabInfoBean);
                    }
                    LogUtil.d(TAG, "parser tabGetter finish: " + tabNav.tabGetter);

                } catch (Exception e) {
                    // Any failure in loading, casting or the getter calls skips this config, and
                    // the loop carries on with the next one.
                    ThingTabConfig.getInstance().skipConfig(tabNav);
                    LogUtil.e(TAG, "parser tab config failed : " + tabNav.tabGetter, e);
                    continue;
                }
            } else {
                // skip
                ThingTabConfig.getInstance().skipConfig(tabNav);
                LogUtil.e(TAG, "tabGetter is null: " + tabNav.name);
            }
        }
        return tabList;
    }
}
