/*
 * Base tab widget. Entering or leaving a tab is forwarded first to an optional listener, using its
 * Ex form with the from or to string when the listener supports it. After that the widget runs its
 * own overridable onEnter or onLeave hook. It also stores the current fragment for callers to read
 * back.
 */
package com.calverex.smart.api.tab;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseTabWidget implements ITabGetter, ITabChangeListenerEx {
    private ITabChangeListener mChangeListener;

    public void setChangeListener(ITabChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {
    }

    @Override
    public final void onEnterEx(String from) {
        // An Ex listener receives only onEnterEx, never onEnter, while a plain listener receives
        // onEnter; the widget's own onEnter runs last in every case.
        if (mChangeListener instanceof ITabChangeListenerEx) {
            ((ITabChangeListenerEx) mChangeListener).onEnterEx(from);
        } else if (mChangeListener != null) {
            mChangeListener.onEnter();
        }

        onEnter();
    }

    @Override
    public final void onLeaveEx(String to) {
        // Same dispatch as onEnterEx: the Ex form is preferred, a null listener is skipped, and
        // the widget's own onLeave always runs afterwards.
        if (mChangeListener instanceof ITabChangeListenerEx) {
            ((ITabChangeListenerEx) mChangeListener).onLeaveEx(to);
        } else if (mChangeListener != null) {
            mChangeListener.onLeave();
        }

        onLeave();
    }

    public boolean onTabClick(View tabView) {
        return false;
    }

   /**
    * Returning 0 means neither the ACTIVITY_RESULT bit nor the ACTIVITY_PERMISSION bit is set.
    */
   @Override
   public int getDeliveryCallbacks() {
      return 0;
   }

   @Override
   public Fragment getFragment() {
       return null;
   }

    /**
     * Package-private field that stays null until updateCurrentFragment is called.
     */
    Fragment fragment;


    public Fragment getCurrentFragment(){
        return fragment;
    };

    public void updateCurrentFragment(Fragment fragment){
        this.fragment=fragment;
    };
}
