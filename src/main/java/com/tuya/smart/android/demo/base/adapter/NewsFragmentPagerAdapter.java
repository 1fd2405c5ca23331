/*
 * Backs a ViewPager with fragment and room-id lists that the caller owns. The lists are stored as
 * given, not copied, so the pages follow whatever the caller puts in them.
 */
package com.tuya.smart.android.demo.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of the home page's room tabs: one fragment a room, with the room ids in the same
 * order. A new list of pages replaces the old fragments (their positions are not kept).
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final List<Long> roomIds;

    public NewsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<Long> roomIds) {
        // Only the visible page is resumed; the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.roomIds = roomIds;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /** The id of the room shown at the position. */
    public long getRoomId(int position) {
        // roomIds must be as long as fragments, or positions past its end throw.
        return roomIds.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged rebuild all the pages.
        return PagerAdapter.POSITION_NONE;
    }
}
