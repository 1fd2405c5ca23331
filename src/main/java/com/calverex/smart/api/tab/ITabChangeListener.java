/*
 * Listener with no-argument hooks for entering and leaving a tab.
 */
package com.calverex.smart.api.tab;

public interface ITabChangeListener {
    void onEnter();

    void onLeave();
}
