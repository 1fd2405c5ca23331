/*
 * Multi-tab shell that inflates its layout into contentId, then builds the presenter, a
 * non-swipeable pager fed by the presenter's fragments, and the nav bar from ThingTabConfig, and
 * finally selects the starting tab. Nav bar clicks go to the presenter, and the onItem callback
 * moves the nav bar and the pager together. Pager page changes update the nav bar and notify the
 * presenter. Fragments the adapter reports as restored are handed to the presenter, so both keep
 * the same instances.
 */
package com.calverex.smart.appshell.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.api.tab.bar.INavBar;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.adapter.AppShellAdapter;
import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.appshell.presenter.AppShellPresenter;
import com.calverex.smart.appshell.view.IAppShellView;
import com.calverex.smart.appshell.widget.NoScrollViewPager;
import com.calverex.smart.appshell.widget.SmartCacheViewPager;
import com.calverex.smart.tab.ThingTabConfig;

import java.util.List;

public class AppShellMultiPage extends AppShellPage implements IAppShellView, SmartCacheViewPager.OnPageChangeListener {

    private final static String TAG = "AppShellMultiPage";
    private NoScrollViewPager mAppShellViewPager;
    private AppShellAdapter mAdapter;
    private FragmentActivity mActivity;
    private AppShellConfig mConfig;
    private AppShellPresenter mPresenter;
    private INavBar mNarBar;
    /**
     * Overwritten from ThingTabConfig at the end of the constructor and again by
     * setShowTabAnimation; each click passes the current value to the presenter.
     */
    private boolean showTabAnimation = false;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onTabClick(mActivity, v, showTabAnimation);
        }
    };


    public AppShellMultiPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        mActivity = activity;
        mConfig = config;
        initView(contentId);
        // This assignment comes after initView, but the first tab selection in initView passes
        // false for animation anyway.
        showTabAnimation = ThingTabConfig.getInstance().isShowTabSwitchAnimation();
    }

    @Override
    public void setShowTabAnimation(boolean showTabAnimation) {
        this.showTabAnimation = showTabAnimation;
    }

    @Override
    public void setOffscreenPageLimit(int offscreenPageLimit) {
        mAppShellViewPager.setOffscreenPageLimit(offscreenPageLimit);
    }

    @Override
    public void setDivider(int color, int height) {
        super.setDivider(color, height);
        mNarBar.setDivider(color, height);
    }

    @Override
    public void setTabBackgroundColor(int colors) {
        super.setTabBackgroundColor(colors);
        mNarBar.setTabBackgroundColor(colors);
    }

    /**
     * Order matters: containerInit reads the presenter's fragments, navbarInit attaches its page
     * listener to the pager and reads presenter views, and tabSelectInit calls showTab on the
     * finished setup.
     */
    private void initView(int contentId) {
        ViewGroup parent = (ViewGroup) activity.findViewById(contentId);
        mActivity.getLayoutInflater().inflate(R.layout.appshell_activity_multi_page, parent, true);
        initPresenter(mConfig);
        containerInit();
        navbarInit();
        tabSelectInit();
    }


    private void containerInit() {
        mAdapter = new AppShellAdapter(mActivity.getSupportFragmentManager());
        // When the adapter reports a restored fragment standing in for the one built at a
        // position, the presenter's entry for that position is replaced with the restored
        // instance.
        mAdapter.setRestoredListener(new AppShellAdapter.FragmentRestoredListener() {
            @Override
            public void onFragmentRestored(int position, Fragment onFactoryFragment, Fragment restoredFragment) {
                mPresenter.updateFragment(position, restoredFragment);
            }
        });
        mAdapter.addFragments(mPresenter.getFragments());
        mAppShellViewPager = (NoScrollViewPager) mActivity.findViewById(R.id.app_shell_container);
        // With scrolling off, pages change only through the nav bar or code, never by swiping.
        mAppShellViewPager.setScrollEnabled(false);
        mAppShellViewPager.setAdapter(mAdapter);
    }


    private void navbarInit() {
        ViewGroup parent = (ViewGroup) mActivity.findViewById(R.id.ll_narbar);
        tabbarInit(parent);
        mNarBar.setNavOnClickListener(mClickListener);
        // The page listener is added after the nav bar exists because onPageSelected calls
        // mNarBar.
        mAppShellViewPager.addOnPageChangeListener(this);
    }

    private void tabbarInit(ViewGroup parent) {
        mNarBar = ThingTabConfig.getInstance().getNavBar();
        mNarBar.onCreateView(mActivity, parent);
        // The nav bar receives the presenter's item views and fragment tab views in one init call,
        // after its view is created under the parent.
        mNarBar.init(mPresenter.getItemViews(), mPresenter.getFragmentTabViews());
    }

    private void initPresenter(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
    }

    /**
     * A non-empty tab extra in the launching intent takes precedence over mDefaultSelect.
     */
    private void tabSelectInit() {
        String tab = mActivity.getIntent().getStringExtra("tab");
        if (!TextUtils.isEmpty(tab)) {
            int index = getTabIndex(tab);
            mPresenter.showTab(index, false);
        } else {
            mPresenter.showTab(getTabIndex(mConfig.mDefaultSelect), false);
        }
    }

    /**
     * Linear search by name that returns the configured index field, not the list position; the
     * first match wins on duplicate names. Example: configs home→0 and me→1 give 1 for "me" and -1
     * for "shop".
     */
    private int getTabIndex(String tag) {
        for (TabConfig config : mConfig.mTabConfigs) {
            if (TextUtils.equals(tag, config.name)) {
                return config.index;
            }
        }
        return -1;
    }

    /**
     * The boolean goes to the nav bar's onItem and serves as the pager's smoothScroll flag.
     */
    @Override
    public void onItem(int position, boolean smoothScroll) {
        mNarBar.onItem(position, smoothScroll);
        mAppShellViewPager.setCurrentItem(position, smoothScroll);
    }

    /**
     * Only a non-empty tab extra naming a configured tab switches tabs, without animation;
     * otherwise the current tab stays.
     */
    @Override
    public void onNewIntent(Intent intent) {
        String tab = intent.getStringExtra("tab");
        if (!TextUtils.isEmpty(tab)) {
            int index = getTabIndex(tab);
            if (index >= 0) {
                mPresenter.showTab(index, false);
            }
        }
    }

    @Override
    public List<Fragment> getFragments() {
        return mAdapter.getFragments();
    }

    /**
     * Looks up the adapter item at the pager's current position.
     */
    @Override
    public Fragment getCurrentFragment() {
        int currentItem = getCurrentItem();
        return mAdapter.getItem(currentItem);
    }

    @Override
    public int getCurrentItem() {
        return mAppShellViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    /**
     * Keeps the nav bar in step when the pager changes page, passing false, then lets the
     * presenter react to the new position.
     */
    @Override
    public void onPageSelected(int position) {
        mNarBar.onItem(position, false);
        mPresenter.onFragmentPageSelected(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }
}
