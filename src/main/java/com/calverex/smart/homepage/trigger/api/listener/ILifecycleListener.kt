/*
 * Callbacks for each Fragment lifecycle step. Each one receives the host activity and the
 * fragment, and both are non-null.
 */
package com.calverex.smart.homepage.trigger.api.listener

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * The twelve methods match the twelve FragmentLifecycleEnum values one for one and in the same
 * order. Adding a value there means adding a method here and to every implementer, such as
 * DefaultLifecycleListener.
 */
interface ILifecycleListener {

    fun onFragmentOnAttach(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentOnCreate(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentOnCreateView(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentOnViewCreated(
        activity: Activity,
        fragment: Fragment
    )

    /**
     * Matches ON_ACTIVITY_CREATED, which comes between view creation and start.
     */
    fun onFragmentOnActivityCreated(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentOnStart(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentOnResume(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentOnPause(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentOnStop(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentDestroyView(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentOnDestroy(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentOnDetach(
        activity: Activity,
        fragment: Fragment
    )

}
