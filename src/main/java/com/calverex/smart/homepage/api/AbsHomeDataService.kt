/*
 * Service contract that receives the home data API once the home page is created.
 */
package com.calverex.smart.homepage.api

import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.api.service.MicroService

abstract class AbsHomeDataService : MicroService() {

    abstract fun onHomeCreated(lifecycleOwner: LifecycleOwner, homeDataApi: IHomeDataApi)

    abstract val homeDataApi: IHomeDataApi
}
