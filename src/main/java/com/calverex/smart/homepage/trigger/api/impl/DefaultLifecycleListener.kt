/*
 * Gives every Fragment lifecycle callback a body that only writes a debug log line. A listener can
 * extend this open class and override just the callbacks it needs.
 */
package com.calverex.smart.homepage.trigger.api.impl

import android.app.Activity
import androidx.fragment.app.Fragment
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.homepage.trigger.api.listener.ILifecycleListener

/**
 * Each override stays open to subclasses, because Kotlin override members are open unless marked
 * final. Calling super keeps the log line.
 */
open class DefaultLifecycleListener : ILifecycleListener {
    override fun onFragmentOnAttach(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnAttach")
    }

    override fun onFragmentOnCreate(activity: Activity, fragment: Fragment) {
        // Logs only the callback name, not the fragment or activity, so lines from different
        // fragments look identical.
        L.d(TAG, "onFragmentOnCreate")
    }

    override fun onFragmentOnCreateView(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnCreateView")
    }

    override fun onFragmentOnViewCreated(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnViewCreated")
    }

    override fun onFragmentOnActivityCreated(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnActivityCreated")
    }

    override fun onFragmentOnStart(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnStart")
    }

    override fun onFragmentOnResume(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnResume")
    }

    override fun onFragmentOnPause(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnPause")
    }

    override fun onFragmentOnStop(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnStop")
    }

    override fun onFragmentDestroyView(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentDestroyView")
    }

    override fun onFragmentOnDestroy(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnDestroy")
    }

    override fun onFragmentOnDetach(activity: Activity, fragment: Fragment) {
        L.d(TAG, "onFragmentOnDetach")
    }

    companion object {

        /**
         * One tag is shared by all instances, so inherited methods still log under this class name
         * in subclasses.
         */
        private var TAG = "DefaultLifecycleListener"
    }
}
