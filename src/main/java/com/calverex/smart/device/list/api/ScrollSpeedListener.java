/*
 * Callback pair invoked when scrolling turns slow or turns fast.
 */
package com.calverex.smart.device.list.api;

public interface ScrollSpeedListener {
    void onScrollSlow();

    void onScrollFast();
}
