/*
 * Builds a dialog header that holds a PagerTab bound to a given ViewPager. The isNeedColor flag
 * picks between two layouts, and an optional Typeface decides which setViewPager overload binds
 * the tabs.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;

import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.tab.PagerTab;

/**
 * TitleTabManager class controls a title with tabs
 */
public class TitleTabManager extends ITitleManager {

    private PagerTab mPagerTab;
    private ViewPager mViewPager;

    public TitleTabManager(Context mContext, ViewPager viewPager, int count, boolean isNeedColor) {
        this(mContext, viewPager, count, isNeedColor, null);
    }

    public TitleTabManager(Context mContext, ViewPager viewPager, int count, boolean isNeedColor, Typeface typeface) {
        super(mContext, isNeedColor ? R.layout.uispecs_layout_family_dialog_title_pagertab_colorful : R.layout.uispecs_layout_family_dialog_title_pagertab);
        // The pager is stored before initView runs, because initView binds the tab strip to it.
        this.mViewPager = viewPager;
        initView(typeface);
    }

    private void initView(Typeface typeface) {
        mPagerTab = (PagerTab) mContentView.findViewById(R.id.pagertab);
        // A null typeface uses the overload that takes no font.
        if (typeface == null) {
            mPagerTab.setViewPager(mViewPager);
        } else {
            mPagerTab.setViewPager(mViewPager, typeface);
        }

    }

    /**
     * Forwards to the tab strip and can be used any time after construction.
     */
    public void setHasIndicator(boolean needIndicator) {
        mPagerTab.setHasIndicator(needIndicator);
    }
}
