/*
 * Service contract that relays home activity and fragment creation, with the data API, to
 * registered container listeners.
 */
package com.calverex.smart.homepage.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.calverex.smart.api.service.MicroService

abstract class AbsHomeLogicService : MicroService() {

    abstract fun registerContainerListener(listener: IContainerListener)

    abstract fun unregisterContainerListener(listener: IContainerListener)

    abstract fun onHomeActivityCreated(activity: FragmentActivity)

    abstract fun onFragmentCreated(fragment: Fragment, dataApi: IHomeDataApi)
}
