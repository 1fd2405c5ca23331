/*
 * Adds enter and leave hooks that receive a from or to string.
 */
package com.calverex.smart.api.tab;

public interface ITabChangeListenerEx extends ITabChangeListener {
    void onEnterEx(String from);

    void onLeaveEx(String to);
}
