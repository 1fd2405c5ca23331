/*
 * Contract for moving to an item position, with or without animation.
 */
package com.calverex.smart.uispecs.component;

public interface IScrollManager {
    void setCurrentItem(int position, boolean needAnim);
}
