/*
 * Builds its presenter and adds the presenter's first fragment to the content container in one
 * transaction during construction, tagged with the fragment's toString. The tab callback does
 * nothing, and both fragment queries return that single instance.
 */
package com.calverex.smart.appshell.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.presenter.AppShellPresenter;
import com.calverex.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shell for one tab: it hosts the presenter's first fragment directly in contentId, with no nav bar
 * or pager.
 */
public class AppShellSinglePage extends AppShellPage implements IAppShellView {
    private AppShellPresenter mPresenter;
    private Fragment baseFragment;

    public AppShellSinglePage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        initView(config);
    }

    private void initView(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
        // get(0) needs the presenter to supply at least one fragment, and any further fragments
        // are not shown.
        baseFragment = mPresenter.getFragments().get(0);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the add proceed even after the activity state has been
        // saved, in which case this transaction is not part of the saved state.
        ft.add(contentId, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onItem(int position, boolean animation) {
        // do nothing
    }

    /**
     * Builds a new one-element list on each call, so changes to it by callers do not reach
     * baseFragment.
     */
    @Override
    public List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(baseFragment);
        return list;
    }


    @Override
    public Fragment getCurrentFragment() {
        return baseFragment;
    }


}
