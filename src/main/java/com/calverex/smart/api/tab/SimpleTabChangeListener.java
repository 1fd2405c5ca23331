/*
 * Empty implementation of every ITabChangeListenerEx method, so a subclass can override only the
 * hooks it needs.
 */
package com.calverex.smart.api.tab;

public class SimpleTabChangeListener implements ITabChangeListenerEx {
    @Override
    public void onEnter() {

    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onEnterEx(String from) {

    }

    @Override
    public void onLeaveEx(String to) {

    }
}
