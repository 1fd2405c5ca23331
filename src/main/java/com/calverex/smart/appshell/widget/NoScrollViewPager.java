/*
 * Gates ViewPager's touch handling on one flag that starts enabled; setScrollEnabled can turn it
 * off or on at any time.
 */
package com.calverex.smart.appshell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose pages can be turned by swiping only while scrolling is enabled; otherwise only
 * setCurrentItem turns them.
 */
public class NoScrollViewPager extends SmartCacheViewPager {

    private boolean mScrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the pager never intercepts, so child views keep every touch; the &&
        // also skips the super call, so ViewPager's drag tracking receives nothing.
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here means the pager does not consume the touch.
        return mScrollEnabled && super.onTouchEvent(ev);
    }
}
