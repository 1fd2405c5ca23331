/*
 * Carries a page index; MessagePagerFragment switches to it only when it is not in edit mode.
 */
package com.tuya.smart.android.demo.notification.event;

/**
 * Asks the message screen to show one of its pages (0 alarm, 1 family, 2 notice).
 */
public class ItemSelectEvent {
    private final int item;

    public ItemSelectEvent(int item) {
        this.item = item;
    }

    public int getItem() {
        return item;
    }
}
