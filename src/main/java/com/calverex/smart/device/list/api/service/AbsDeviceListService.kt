/*
 * Declares the device list business service as a MicroService. Implementations switch the list
 * style, track the selected room, build the UI through providerCreated, and pass room list, data
 * apply and container visibility changes to registered listeners. Each register method is paired
 * with an unregister method, and listeners should be unregistered so the service drops its
 * references. The config builder, style holder and UI updater are handed in through setters, while
 * getDeviceListConfig exposes the configuration in use.
 */
package com.calverex.smart.device.list.api.service

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.ui.DeviceInfoHolder
import com.calverex.smart.device.list.api.ui.IContainerVisibilityListener
import com.calverex.smart.device.list.api.ui.IDeviceDataApplyListener
import com.calverex.smart.device.list.api.ui.IRoomListChangeListener
import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.device.list.api.ui.ListenersHolder

/**
 * 设备列表业务Service
 *
 * 整个设备列表微业务
 *
 */
abstract class AbsDeviceListService : MicroService() {

    /**
     * 切换列表样式
     */
    abstract fun changeStyle()

    /**
     * 当前选中的房间
     */
    abstract fun getSelectedRoom(): IRoomUIBean

    /**
     * Reports whether the list is currently shown in grid style, which is the state that
     * changeStyle switches.
     */
    abstract fun isGridStyle(): Boolean

    /**
     * Returns the configuration the list works with; setDeviceConfigBuilder supplies its builder.
     */
    abstract fun getDeviceListConfig(): DeviceListConfig

    /**
     * 生成UI部分
     */
    @Deprecated("使用带instanceCount参数的方法")
    abstract fun providerCreated(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        holder: ListenersHolder
    )

    /**
     * 生成UI部分,处理View Pool的问题，后续适配完多实例后统一为一个接口
     */
    abstract fun providerCreated(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        holder: ListenersHolder,
        instanceCount: Int
    )

    /**
     * 接口的作用是监听房间列表变化。
     * 它定义了处理房间列表变化的行为，帮助业务方在房间变化后进行必要的更新和操作。
     */
    abstract fun registerRoomListChangeListener(listener: IRoomListChangeListener)

    /**
     * 取消引用，避免内存泄漏
     */
    abstract fun unregisterRoomListChangeListener(listener: IRoomListChangeListener)

    /**
     * 更新UI
     */
    abstract fun updateUI()

    /**
     * 房间列表变化
     */
    abstract fun onRoomListChanged(list: List<IRoomUIBean>)

    /**
     * 设置数据应用监听器
     */
    abstract fun registerDataApplyListener(listener: IDeviceDataApplyListener)

    /**
     * 注销数据应用监听器
     */
    abstract fun unregisterDataApplyListener(listener: IDeviceDataApplyListener)

    /**
     * 设置保存方法后监听
     */
    abstract fun setUiUpdater(updater: IUIUpdater?)

    /**
     * 设置styleHolder
     */
    abstract fun setStyleHolder(deviceInfoHolder: DeviceInfoHolder)

    /**
     * 设置DeviceListConfig构建器
     */
    abstract fun setDeviceConfigBuilder(config: DeviceListConfig.Builder)

    /**
     * 切换房间
     */
    abstract fun switchToRoom(roomId: Long)

    /**
     * 容器可见性监听
     */
    abstract fun containerVisible(visible: Boolean)

    /**
     * Adds a listener for the visibility changes reported through containerVisible.
     */
    abstract fun registerContainerVisibilityListener(listener: IContainerVisibilityListener)

    /**
     * Removes a listener added by registerContainerVisibilityListener, so the service no longer
     * holds it.
     */
    abstract fun unregisterContainerVisibilityListener(listener: IContainerVisibilityListener)

}
