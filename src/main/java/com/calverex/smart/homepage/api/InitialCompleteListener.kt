package com.calverex.smart.homepage.api

import androidx.fragment.app.FragmentActivity

/**
 * Description : be useful when you need to register after some initial events are complete
 */
interface InitialCompleteListener {

    /**
     * Passes the container so listeners registering late can still add auto-start types.
     */
    fun initComplete(activity : FragmentActivity,logicContainer: LogicContainer)
}
