package com.calverex.smart.widget.manager;

/**
 * Lets a scroll helper drive a pager's page selection.
 */
public interface IScrollManager {

    /**
     * Set the currently selected page immediately.
     *
     * @param item         Item index to select
     * @param smoothScroll True to smoothly scroll to the new item, false to transition immediately
     */
    public void setCurrentItem(int item, boolean smoothScroll);

}
