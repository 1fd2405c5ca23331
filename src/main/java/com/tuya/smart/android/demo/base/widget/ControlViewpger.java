/*
 * Wraps ViewPager with one flag that both blocks paging by touch and decides whether
 * setCurrentItem animates.
 */
package com.tuya.smart.android.demo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off with setScroll(false); pages then change only
 * through setCurrentItem.
 */
public class ControlViewpger extends ViewPager {
    private boolean mScroll = true;

    public ControlViewpger(Context context) {
        super(context);
    }

    public ControlViewpger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, touches are neither intercepted from children nor handled, so a drag
        // never turns the page.
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Page changes animate only while swiping is on; with it off, the pager jumps straight to
        // the page.
        super.setCurrentItem(item, mScroll);
    }
}
