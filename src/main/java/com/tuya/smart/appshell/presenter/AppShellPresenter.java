/*
 * Connects an IAppShellView to an AppShellConfig. It hands the config's fragment and view lists to
 * the view and routes each tab click: the tab widget may consume it, or it becomes a fragment page
 * switch or a URL routed through UrlRouter. It tracks the selected fragment page in curIndex so
 * getters implementing ITabChangeListener get leave and enter callbacks when the page changes.
 * Indices refer to positions in the config's fragment tab lists.
 */
package com.tuya.smart.appshell.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.appshell.model.TabInfoBean;
import com.calverex.smart.appshell.view.IAppShellView;

import java.util.List;

public class AppShellPresenter {
    private static final String TAG = "AppShellPresenter";

    private final IAppShellView mHomeView;
    private AppShellConfig mConfig;

    /**
     * -1 means no page chosen yet; the first showTab call sets it.
     */
    private int curIndex = -1;

    public AppShellPresenter(IAppShellView view, AppShellConfig config) {
        mHomeView = view;
        mConfig = config;
        // Each fragment is handed to the getter at the same position, which only reaches getters
        // extending BaseTabWidget.
        for (int i = 0; i < mConfig.mTabFragments.size(); i++) {
            updateFragment(i, mConfig.mTabFragments.get(i));
        }
    }

    public void showTab(int index, boolean isLeft2Right) {
        // An out-of-range index falls back to the first tab: with three fragment tabs, index 5
        // shows tab 0.
        if (index < 0 || index >= mConfig.mFragmentTabView.size()) {
            index = 0;
        }
        // Only the first call sets curIndex; later changes are recorded by onFragmentPageSelected.
        if (curIndex < 0) {
            curIndex = index;
        }

        mHomeView.onItem(index, isLeft2Right);
    }

    public List<Fragment> getFragments() {
        return mConfig.mTabFragments;
    }

    public List<View> getItemViews() {
        return mConfig.mTabViews;
    }

    public List<View> getFragmentTabViews() {
        return mConfig.mFragmentTabView;
    }

    public void updateFragment(int index, Fragment fragment) {
        if (index >= 0 && index < mConfig.mFragmentTabGetter.size()) {
            ITabGetter tabGetter = mConfig.mFragmentTabGetter.get(index);
            if (tabGetter instanceof BaseTabWidget) {
                ((BaseTabWidget) tabGetter).updateCurrentFragment(fragment);
            }
        }
    }

    /**
     * curIndex must already hold a valid position, which the first showTab call provides;
     * reselecting the current page sends no callbacks.
     */
    public void onFragmentPageSelected(int index) {
        if (curIndex == index) {
            return;
        }
        if (mConfig.mFragmentTabGetter.get(curIndex) instanceof ITabChangeListener) {
            ((ITabChangeListener) mConfig.mFragmentTabGetter.get(curIndex)).onLeave();
        }
        if (mConfig.mFragmentTabGetter.get(index) instanceof ITabChangeListener) {
            ((ITabChangeListener) mConfig.mFragmentTabGetter.get(index)).onEnter();
        }
        curIndex = index;
    }

    public void onTabClick(Activity activity, View view, boolean isLeft2Right) {
        boolean doIntercept = false;
        // Matches by view identity, so the widget that created the clicked indicator gets the
        // first chance; returning true ends the click handling.
        for (TabInfoBean bean : mConfig.mTabInfoBeans) {
            if (bean.mTabView == view && bean.mTabGetter instanceof BaseTabWidget) {
                doIntercept = ((BaseTabWidget) bean.mTabGetter).onTabClick(view);
                break;
            }
        }
        if (doIntercept) {
            LogUtil.d(TAG, "onTabClick intercept");
            return;
        }
        Object tag = view.getTag(R.layout.appshell_activity_multi_page);
        if (tag instanceof TabConfig) {
            TabConfig tabConfig = (TabConfig) tag;
            // An empty url means a fragment tab, switched by the index parser assigned; otherwise
            // the URL is routed and the current page stays.
            if (TextUtils.isEmpty(tabConfig.url)) {
                showTab(tabConfig.index, isLeft2Right);
            } else {
                UrlRouter.execute(activity, tabConfig.url);
            }
        } else {
            LogUtil.e(TAG, "tab click, unknown error");
        }
    }
}
