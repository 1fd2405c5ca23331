/*
 * Fans tab enter and leave events out to registered listeners, handing the tab tag to those
 * implementing ITabChangeListenerEx and calling the no-argument onEnter or onLeave on the rest.
 * ThingTabConfig holds one instance and exposes it as the listener to drive.
 */
package com.calverex.smart.tab;

import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabChangeListenerEx;
import com.calverex.smart.api.tab.SimpleTabChangeListener;

import java.util.ArrayList;

/**
 * @see com.calverex.smart.tab.ThingTabConfig
 */
class TabChangeManager extends SimpleTabChangeListener {

    /**
     * Created on first registration; duplicates are kept, so a listener added twice hears each
     * event twice, and one unregister removes only one copy.
     */
    private ArrayList<ITabChangeListener> mTabChangeListeners;

    public void registerTabChangeListener(ITabChangeListener tabChangeListener) {
        if (mTabChangeListeners == null) {
            mTabChangeListeners = new ArrayList<>();
        }
        mTabChangeListeners.add(tabChangeListener);
    }

    public void unregisterTabChangeListener(ITabChangeListener tabChangeListener) {
        if (mTabChangeListeners != null) {
            mTabChangeListeners.remove(tabChangeListener);
        }
    }

    @Override
    public void onEnterEx(String tag) {
        if (mTabChangeListeners == null) {
            return;
        }
        // Listeners must not register or unregister during this loop; the ArrayList iterator
        // throws ConcurrentModificationException on such a change.
        for (ITabChangeListener listener : mTabChangeListeners) {
            if (listener instanceof ITabChangeListenerEx) {
                ((ITabChangeListenerEx) listener).onEnterEx(tag);
            } else {
                listener.onEnter();
            }
        }
    }

    @Override
    public void onLeaveEx(String tag) {
        if (mTabChangeListeners == null) {
            return;
        }
        for (ITabChangeListener listener : mTabChangeListeners) {
            if (listener instanceof ITabChangeListenerEx) {
                ((ITabChangeListenerEx) listener).onLeaveEx(tag);
            } else {
                listener.onLeave();
            }
        }
    }
}
