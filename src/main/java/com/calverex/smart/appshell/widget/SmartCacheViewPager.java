/*
 * Adds nothing to ViewPager beyond the two constructors a view needs, one for creation in code and
 * one for XML inflation; NoScrollViewPager extends it.
 */
package com.calverex.smart.appshell.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the app shell's pages; the shell keeps its pages alive through the offscreen
 * page limit it sets.
 */
public class SmartCacheViewPager extends ViewPager {

    public SmartCacheViewPager(Context context) {
        super(context);
    }

    public SmartCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
