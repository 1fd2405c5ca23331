/*
 * Public device-adding entry point that forwards every IActivatorEntrance call to an
 * AbsActivatorEntranceService from MicroServiceManager. It holds no state of its own; the service
 * decides how the flow starts, which managers are returned and how listeners are kept.
 */
package com.calverex.smart.activator.plug.mesosphere

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.activator.plug.mesosphere.api.IThingActivator
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.calverex.smart.activator.plug.mesosphere.api.IThingDiscover
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiOperate
import com.calverex.smart.api.service.MicroServiceManager

/**
 * 设备添加（配网）的入口
 *
 */
object ThingDeviceActivatorManager : IActivatorEntrance {
    /**
     * Looked up once when the object is first accessed, not lazily as in ActivatorMesophereKit, so
     * every call uses the service found then.
     */
    private val mService =
        MicroServiceManager.getInstance().findServiceByInterface<AbsActivatorEntranceService>(
            AbsActivatorEntranceService::class.java.name
        )

    /**
     * 添加设备，进入配网页面
     */
    override fun startDeviceActiveAction(activity: Activity) {
        // Passes an explicit null so both overloads reach the service the same way.
        mService.startDeviceActiveAction(activity, null)
    }

    /**
     * 添加设备，进入配网页面
     */
    override fun startDeviceActiveAction(activity: Activity, bundle: Bundle?) {
        mService.startDeviceActiveAction(activity, bundle)
    }

    override fun getActivatorManager(): IThingActivator = mService.getActivatorManager()

    override fun getDiscoverManager(): IThingDiscover = mService.getDiscoverManager()

    override fun getWifiOperateManager(): IThingWifiOperate = mService.getWifiOperateManager()

    override fun addListener(listener: IThingDeviceActiveListener) =
        mService.addListener(listener)

    override fun removeListener(listener: IThingDeviceActiveListener) =
        mService.removeListener(listener)

}
