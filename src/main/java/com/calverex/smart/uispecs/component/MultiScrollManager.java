/*
 * IScrollManager that forwards page changes to a ScrollViewPager and ignores calls when it was
 * built with a null pager.
 */
package com.calverex.smart.uispecs.component;

/**
 * Moves the room pager of a device list to a page.
 */
public class MultiScrollManager implements IScrollManager {
    private final ScrollViewPager viewPager;

    public MultiScrollManager(ScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void setCurrentItem(int position, boolean needAnim) {
        if (viewPager != null) {
            // needAnim chooses between a smooth scroll and an instant jump to the page.
            viewPager.setCurrentItem(position, needAnim);
        }
    }
}
