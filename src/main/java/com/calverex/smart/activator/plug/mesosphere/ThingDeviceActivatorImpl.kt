/*
 * Shared singleton that starts the device-adding route, records a page-count start event, and fans
 * activation, room-refresh and open-panel events out to listeners kept in one mutable list, in
 * registration order. It also launches the device-guide screen through ActivatorMesophereKit,
 * picking a connection mode from the category bean's link modes. Listeners only receive events
 * dispatched after they are added.
 */
package com.calverex.smart.activator.plug.mesosphere

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.activator.network.request.api.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.calverex.smart.activator.plug.mesosphere.bean.MesosphereBean
import com.calverex.smart.activator_skt_api.constant.ConfigModeEnum
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.homepage.exposure.api.AbsPageCountService

object ThingDeviceActivatorImpl {

    /**
     * Starts empty; addListener replaces it when null or empty, and each dispatcher does nothing
     * while it is null.
     */
    private var listenerList: MutableList<IThingDeviceActiveListener>? = ArrayList()

    /**
     * Looked up once when the object is initialised; a null result only skips the page-count call
     * in startAction.
     */
    private var absCountService: AbsPageCountService? = MicroServiceManager.getInstance()
        .findServiceByInterface(AbsPageCountService::class.java.name)

    fun startAction(activity: Activity, bundle: Bundle? = null) {
        L.d("activator_page_count", "active_page_start_click = ${System.currentTimeMillis()}")
        absCountService?.processStart("active_page_start_click");
        UrlRouter.execute(
            UrlRouter.makeBuilder(activity, "config_device", bundle)
        )
    }

    fun activeDeviceSuccess(devIds: List<String>?) {
        listenerList?.run {
            if (isNotEmpty()) {
                L.i("thingActivator_", "activeDeviceSuccess listener size = ${this.size}")
                for (listener in this) {
                    listener.onDevicesAdd(devIds)
                }
            }
        }
    }

    fun refreshRoomData() {
        listenerList?.run {
            for (listener in this) {
                listener.onRoomDataUpdate()
            }
        }
    }

    fun openDevicePanel(devId: String?) {
        listenerList?.run {
            for (i in this) {
                i.onOpenDevicePanel(devId)
            }
        }
    }

    fun launchDefaultDeviceGuide(
        context: Context,
        mode: Int? = -1,
        levelThirdBean: CategoryLevelThirdBean? = null,
        gwId: String? = null
    ) {
        var defMode: Int? = mode
        // With a category bean, a non-empty sale value or an empty linkModes list ends the method
        // without launching anything.
        levelThirdBean?.run {
            if (!TextUtils.isEmpty(this.sale)) {
                return
            }
            if (this.linkModes.isNullOrEmpty()) {
                return
            }
            val types = this.linkModeTypes
            // A negative mode, or one ConfigModeEnum.getFromType cannot resolve, becomes the first
            // linkModeTypes entry: mode -1 with types [2, 5] launches with mode 2. If
            // linkModeTypes is empty, the original mode is kept.
            mode?.apply {
                if (mode < 0 || ConfigModeEnum.getFromType(mode) == null) {
                    if (!types.isNullOrEmpty()) {
                        defMode = types[0]
                    }
                }
            }
        }
        ActivatorMesophereKit.launch(
            context,
            MesosphereBean(ActivatorPlugRouterName.DEVICE_GUIDE).apply {
                this.mode = defMode!!
                this.levelThirdBean = levelThirdBean
                this.gwId = gwId
            }
        )
    }

    fun addListener(callBack: IThingDeviceActiveListener) {
        // The same listener can be added twice and is then notified twice; removeListener drops
        // only one occurrence per call.
        if (listenerList.isNullOrEmpty()) {
            listenerList = ArrayList<IThingDeviceActiveListener>()
        }
        listenerList?.add(callBack)
    }

    fun removeListener(callBack: IThingDeviceActiveListener) {
        if (listenerList.isNullOrEmpty()) return
        listenerList?.remove(callBack)
    }
}
