/*
 * Supplies a two-page pager of SceneListFragment instances. Position 0 is titled with the
 * thing_scene string and position 1 with thing_automatic. The same selection listener is wired
 * into both pages, whether the page is newly created or reused.
 */
package com.calverex.smart.familymember.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.fragment.SceneListFragment;

public class ScenePagerAdapter extends FragmentPagerAdapter {

    private Context context;

    private SceneAdapter.OnSelectionChangeListener onSelectionChangeListener;

    public ScenePagerAdapter(Context context, FragmentManager fm, SceneAdapter.OnSelectionChangeListener onSelectionChangeListener) {
        super(fm);
        this.context = context;
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
        // this position yet.
        SceneListFragment fragment = SceneListFragment.newInstance(position);
        fragment.setOnSelectionChangeListener(onSelectionChangeListener);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof SceneListFragment) {
            ((SceneListFragment) item).setOnSelectionChangeListener(onSelectionChangeListener);
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int pos) {

        // Any position other than 0 gets the thing_automatic title; getCount limits positions to 0
        // and 1.
        if (pos == 0) {
            return context.getString(R.string.thing_scene);
        }
        return context.getString(R.string.thing_automatic);
    }

    @Override
    public int getCount() {
        // The page count is fixed at two, so newInstance only ever receives 0 or 1.
        return 2;
    }


}
