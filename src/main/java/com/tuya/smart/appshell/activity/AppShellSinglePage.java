/*
 * Shell page for a configuration with a single tab. The constructor builds an AppShellPresenter,
 * takes its first fragment and adds it to the given container right away. That one fragment is
 * both the current fragment and the only entry in the fragment list.
 */
package com.tuya.smart.appshell.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.calverex.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

public class AppShellSinglePage extends AppShellPage implements IAppShellView {
    private AppShellPresenter mPresenter;
    private Fragment baseFragment;
    /**
     * Holds the same value as the inherited contentId.
     */
    private int mContentId;

    public AppShellSinglePage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        mContentId = contentId;
        // Runs from the constructor, so the fragment is added as soon as the page is created.
        initView(config);
    }

    private void initView(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
        // Only the first fragment is used, and any others the presenter supplies are not shown.
        baseFragment = mPresenter.getFragments().get(0);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The fragment is added to contentId. commitAllowingStateLoss lets the
        // add go through after the state is saved.
        transaction.add(mContentId, baseFragment, baseFragment.toString())
                .commitAllowingStateLoss();
    }

    @Override
    public void onItem(int index, boolean isReselect) {

    }

    @Override
    public List<Fragment> getFragments() {
        // A new one-element list is built on each call, so changes to it do not affect this page.
        List<Fragment> list = new ArrayList<>();
        list.add(baseFragment);
        return list;
    }

    @Override
    public Fragment getCurrentFragment() {
        return baseFragment;
    }

}
