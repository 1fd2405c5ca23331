/*
 * Singleton facade that forwards launch, quit and view-container lookups unchanged to an
 * ActivatorMesosphereService found in MicroServiceManager by its interface name.
 */
package com.calverex.smart.activator.plug.mesosphere

import android.content.Context
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.plug.mesosphere.bean.IMesosphereBean
import com.calverex.smart.api.service.MicroServiceManager

object ActivatorMesophereKit : IActivatorMesosphere {

    /**
     * Looked up lazily, so the registry is queried only on the first launch, quit or
     * getViewContainer call, and that instance is reused afterwards.
     */
    private val mService: ActivatorMesosphereService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface(
            ActivatorMesosphereService::class.java.name
        )
    }

    override fun launch(
        context: Context,
        data: IMesosphereBean
    ) {
        mService.launch(context, data)
    }

    override fun quit(context: Context, data: IMesosphereBean) {
        mService.quit(context, data)
    }

    override fun getViewContainer(
        actionName: ActivatorPlugRouterName
    ): Fragment? = mService.getViewContainer(actionName)
}
