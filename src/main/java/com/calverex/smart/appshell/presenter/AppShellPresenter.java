/*
 * Connects the shell view to an AppShellConfig. The constructor hands each fragment to its getter.
 * A tab click either switches to a fragment tab or opens a URL route, and page changes notify the
 * leaving getter and then the entering one. curIndex tracks the fragment tab that the getters
 * treat as current: showTab sets it only the first time, and onFragmentPageSelected moves it
 * afterwards. Positions are indices into the config's fragment-tab lists.
 */
package com.calverex.smart.appshell.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabChangeListenerEx;
import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.appshell.model.TabInfoBean;
import com.calverex.smart.appshell.view.IAppShellView;

import java.util.List;

public class AppShellPresenter {
    private final IAppShellView mHomeView;
    private int curIndex = -1;
    private AppShellConfig mConfig;

    public AppShellPresenter(IAppShellView homeView, AppShellConfig config) {
        mHomeView = homeView;
        mConfig = config;
        //首次初始化fragment
        for (int i = 0; i < mConfig.mTabFragments.size(); i++) {
            updateFragment(i, mConfig.mTabFragments.get(i));
        }
    }

    /**
     * 显示某个fragment
     */
    public void showTab(int position, boolean hasAnim) {
        // Invalid positions fall back to the first fragment tab, and with no fragment tab views
        // any position becomes 0.
        if (position < 0 || position >= mConfig.mFragmentTabView.size()) {
            position = 0;
        }

        // This only seeds curIndex; later changes go through onFragmentPageSelected, which needs
        // it to be valid.
        if (curIndex < 0) {
            curIndex = position;
        }
        mHomeView.onItem(position, hasAnim);
    }


    /**
     * 返回全部的Fragment
     */
    public List<Fragment> getFragments() {
        return mConfig.mTabFragments;
    }

    public List<View> getItemViews() {
        return mConfig.mTabViews;
    }

    /**
     * 返回需要fragment的view
     */
    public List<View> getFragmentTabViews() {
        return mConfig.mFragmentTabView;
    }

    public void updateFragment(int position, Fragment fragment) {
        if (position >= 0 && position < mConfig.mFragmentTabGetter.size()) {
            ITabGetter cGetter = mConfig.mFragmentTabGetter.get(position);
            if (cGetter instanceof BaseTabWidget) {
                ((BaseTabWidget) cGetter).updateCurrentFragment(fragment);
            }
        }
    }

    /**
     * 页面被选择，主要用于ViewPager切换
     */
    public void onFragmentPageSelected(int position) {
        //fragment被选择的时候，通知切换view tab
        if (curIndex == position) {
            return;
        }

        // If this runs before showTab, curIndex is -1 and get throws, and position must also be a
        // valid getter index.
        ITabGetter curGetter = mConfig.mFragmentTabGetter.get(curIndex);
        if (curGetter instanceof ITabChangeListenerEx) {
            // The tab name comes from the view tag set in parserTabList, or is empty if the tag is
            // missing. Extended listeners receive the name, and plain listeners get no argument.
            TabConfig tabConfig = (TabConfig) mConfig.mFragmentTabView.get(curIndex).getTag(R.layout.appshell_activity_multi_page);
            ((ITabChangeListenerEx) curGetter).onLeaveEx(tabConfig == null ? "" : tabConfig.name);
        } else if (curGetter instanceof ITabChangeListener) {
            ((ITabChangeListener) curGetter).onLeave();
        }

        ITabGetter newGetter = mConfig.mFragmentTabGetter.get(position);
        if (newGetter instanceof ITabChangeListenerEx) {
            TabConfig tabConfig = (TabConfig) mConfig.mFragmentTabView.get(position).getTag(R.layout.appshell_activity_multi_page);
            ((ITabChangeListenerEx) newGetter).onEnterEx(tabConfig == null ? "" : tabConfig.name);
        } else if (newGetter instanceof ITabChangeListener) {
            ((ITabChangeListener) newGetter).onEnter();
        }
        // curIndex is updated only after both the leave and enter callbacks have run.
        curIndex = position;
    }

    public void onTabClick(Activity context, View view, boolean hasAnim) {
        boolean hasProcess = false;
        //查找tabview，扩展tabgetter处理
        for (TabInfoBean tabInfoBean : mConfig.mTabInfoBeans) {
            // Only the first bean whose view matches is asked, and only widget getters can
            // intercept. A true return skips the default handling.
            if (tabInfoBean.mTabView == view && tabInfoBean.mTabGetter instanceof BaseTabWidget) {
                hasProcess = ((BaseTabWidget)tabInfoBean.mTabGetter).onTabClick(view);
                break;
            }
        }
        if (hasProcess) {
            //给拦截了，直接return
            LogUtil.d("AppShellPresenter", "onTabClick intercept");
            return;
        };

        //没有拦截处理，执行原逻辑
        Object tag = view.getTag(R.layout.appshell_activity_multi_page);
        // An empty URL selects the fragment position that parser assigned, while any URL is routed
        // even if the tab also has a fragment.
        if (tag instanceof TabConfig) {
            TabConfig config = (TabConfig) tag;
            if (TextUtils.isEmpty(config.url)) {
                showTab(config.index, hasAnim);
            } else {
                UrlRouter.execute(context, config.url);
            }
        } else {
            // Views without a TabConfig tag, for example tabs skipped by the config, only produce
            // a log entry.
            LogUtil.e("AppShellPresenter", "tab click, unknown error");
        }
    }
}
