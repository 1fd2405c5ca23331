/*
 * Feeds a ViewPager with one ChildcareFragment per tab entry, titled by the entry's tab text.
 * Every page is created from its position plus one shared selection value, and the tab list and
 * selection are replaced through setters.
 */
package com.tuya.smart.android.demo.personal.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tuya.smart.android.demo.personal.entity.BabyTabEntity;
import com.tuya.smart.android.demo.personal.fragment.ChildcareFragment;

import java.util.ArrayList;
import java.util.List;

public class ChildcareAdapter extends FragmentPagerAdapter {
    private List<BabyTabEntity> tabTitles = new ArrayList<>();
    private int selection = 0;

    public ChildcareAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabTitles(List<BabyTabEntity> tabTitles) {
        this.tabTitles = tabTitles;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public Fragment getItem(int position) {
        // The same selection value goes to every page; only the position differs.
        ChildcareFragment middleFragment = ChildcareFragment.newInstance(position, selection);
        return middleFragment;
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null tab text is returned as null, leaving that page without a title.
        return tabTitles.get(position).getTab() != null ? tabTitles.get(position).getTab() : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the ViewPager to treat each current page as removed when the data set changes, so
        // the pages are set up again.
        return POSITION_NONE;
    }

}
