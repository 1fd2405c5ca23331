/*
 * Serves the shell's tab fragments from a list to the ViewPager, resuming only the page that is
 * shown. instantiateItem compares what FragmentPagerAdapter returns with the fragment in the list.
 * When the fragment manager returns another, restored instance, the list takes that one and the
 * listener is told. This keeps getFragments and later getItem calls in step with the fragments
 * actually on screen.
 */
package com.calverex.smart.appshell.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the app shell, one fragment a tab. When the fragment manager hands back a fragment
 * restored after recreation instead of the one given here, the listener is told.
 */
public class AppShellAdapter extends FragmentPagerAdapter {

    public interface FragmentRestoredListener {
        void onFragmentRestored(int position, Fragment onFactoryFragment, Fragment restoredFragment);
    }

    private final List<Fragment> mFragments = new ArrayList<>();
    private FragmentRestoredListener mRestoredListener;

    public AppShellAdapter(FragmentManager fm) {
        // Only the current page's fragment reaches RESUMED; the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setRestoredListener(FragmentRestoredListener listener) {
        mRestoredListener = listener;
    }

    public void addFragments(List<Fragment> fragments) {
        if (fragments != null) {
            // Appends only; positions are list indexes, so getItem(0) is the first fragment ever
            // added.
            mFragments.addAll(fragments);
            notifyDataSetChanged();
        }
    }

    public List<Fragment> getFragments() {
        // Returns the live list, so a caller's changes alter the pages without
        // notifyDataSetChanged being called.
        return mFragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The super call first looks for an existing fragment by tag in the FragmentManager and
        // calls getItem only when none is found, so after recreation it can return a restored
        // instance.
        Object item = super.instantiateItem(container, position);
        Fragment factory = mFragments.get(position);
        if (item != factory && item instanceof Fragment) {
            // After this, getItem and getFragments give the restored instance instead of the
            // unused one made by the factory.
            mFragments.set(position, (Fragment) item);
            if (mRestoredListener != null) {
                mRestoredListener.onFragmentRestored(position, factory, (Fragment) item);
            }
        }
        return item;
    }
}
