/*
 * A Toolbar menu click listener that drops repeated clicks. A click goes to
 * onMenuItemPreventRepeatClick only when more than 1000 ms of wall-clock time has passed since the
 * last accepted click.
 */
package com.calverex.smart.family.listener;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public abstract class OnMenuItemPreventRepeatClickListener implements Toolbar.OnMenuItemClickListener {
    // 时间间隔
    private static final int MIN_CLICK_INTERVAL = 1000;
    private long mLastClickTime = 0;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        // The check is strictly greater than, so clicks exactly 1000 ms apart are dropped.
        // mLastClickTime starts at 0, so the first click passes.
        if (currentTimeMillis - mLastClickTime > MIN_CLICK_INTERVAL) {
            mLastClickTime = currentTimeMillis;
            return onMenuItemPreventRepeatClick(item);
        }
        // A dropped click reports the menu item as unhandled.
        return false;
    }

    protected abstract boolean onMenuItemPreventRepeatClick(MenuItem item);
}
