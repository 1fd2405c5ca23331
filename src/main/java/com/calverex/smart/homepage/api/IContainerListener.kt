package com.calverex.smart.homepage.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Description : Container Listener
 * Fragment or Activity
 */
interface IContainerListener {

    /**
     * Called for activity containers; fragment containers use onFragmentCreated.
     */
    fun onActivityCreated(activity: FragmentActivity)

    fun onFragmentCreated(fragment: Fragment)
}
