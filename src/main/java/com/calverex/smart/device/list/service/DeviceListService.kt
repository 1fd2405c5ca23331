/*
 * One service object holds the device list's shared state: config, grid or list style, the latest
 * rooms and the selected room. The list side calls providerCreated once its provider exists,
 * pushes room lists through onRoomListChanged and installs an IUIUpdater, through which
 * changeStyle and switchToRoom ask for a redraw. Listener lists are copy-on-write, so they can be
 * walked while others register or unregister. onDestroy empties them and drops the updater, style
 * holder and provider state, but keeps config, style, rooms and selection.
 */
package com.calverex.smart.device.list.service

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.bean.ProviderState
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceFilter
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.DeviceInfoHolder
import com.calverex.smart.device.list.api.ui.IContainerVisibilityListener
import com.calverex.smart.device.list.api.ui.IDeviceDataApplyListener
import com.calverex.smart.device.list.api.ui.IRoomListChangeListener
import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.device.list.api.ui.ListenersHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The program's device-list service (registered for [AbsDeviceListService] in
 * META-INF/thing/module-config.json): keeps the list's config, style, rooms and selected room, and
 * hands changes on to the listeners registered with it. Its default config keeps every device and
 * group of a room (the filters only drop empty entries); a business may set its own config builder.
 */
class DeviceListService : AbsDeviceListService() {

    /**
     * Built when the service is created, so getDeviceListConfig returns a config even before a
     * business sets its own builder.
     */
    private var config: DeviceListConfig = DeviceListConfig.Builder()
        .setDeviceFilter(KeepAll())
        .setGroupFilter(KeepAll())
        .getConfig()

    /**
     * Starts in grid style; the first changeStyle switches to the list style.
     */
    private var gridStyle = true
    /**
     * Empty until onRoomListChanged delivers a room list.
     */
    private var rooms: List<IRoomUIBean> = emptyList()
    /**
     * Always holds a room: the all-devices room until one is chosen or after the chosen one
     * disappears.
     */
    private var selectedRoom: IRoomUIBean = allDevicesRoom()
    /**
     * While this is null, updateUI and switchToRoom change state without redrawing.
     */
    private var uiUpdater: IUIUpdater? = null
    private var styleHolder: DeviceInfoHolder? = null
    /**
     * Null until providerCreated and again after onDestroy; setDeviceConfigBuilder updates it only
     * when present.
     */
    private var providerState: ProviderState? = null

    /**
     * Copy-on-write lists let a listener unregister itself during forEach without a
     * ConcurrentModificationException; each walk sees a snapshot.
     */
    private val roomListeners = CopyOnWriteArrayList<IRoomListChangeListener>()
    private val dataApplyListeners = CopyOnWriteArrayList<IDeviceDataApplyListener>()
    private val visibilityListeners = CopyOnWriteArrayList<IContainerVisibilityListener>()

    override fun changeStyle() {
        // Flips the flag, then redraws without asking for a reload.
        gridStyle = !gridStyle
        updateUI()
    }

    override fun getSelectedRoom(): IRoomUIBean = selectedRoom

    override fun isGridStyle(): Boolean = gridStyle

    override fun getDeviceListConfig(): DeviceListConfig = config

    @Deprecated("使用带instanceCount参数的方法")
    override fun providerCreated(context: Context, lifecycleOwner: LifecycleOwner, holder: ListenersHolder) {
        // The deprecated form assumes a single instance.
        providerCreated(context, lifecycleOwner, holder, 1)
    }

    override fun providerCreated(context: Context, lifecycleOwner: LifecycleOwner, holder: ListenersHolder, instanceCount: Int) {
        // Each call replaces the previous state, so only the latest provider's state is kept,
        // built with the config current at this moment.
        providerState = ProviderState(context, lifecycleOwner, config, instanceCount)
        // the list's data applications reach every listener registered with this service
        holder.setDataApplyListener(object : IDeviceDataApplyListener {
            override fun beforeDataApply(rooms: List<IRoomUIBean>, devices: List<HomeItemUIBean>) {
                dataApplyListeners.forEach { it.beforeDataApply(rooms, devices) }
            }

            override fun afterDataApplied() {
                dataApplyListeners.forEach { it.afterDataApplied() }
            }
        })
    }

    override fun registerRoomListChangeListener(listener: IRoomListChangeListener) {
        // addIfAbsent keeps a listener registered twice from getting each event twice.
        roomListeners.addIfAbsent(listener)
    }

    override fun unregisterRoomListChangeListener(listener: IRoomListChangeListener) {
        // Removing a listener that was never registered does nothing.
        roomListeners.remove(listener)
    }

    override fun updateUI() {
        // Passes false, unlike the true that switchToRoom passes to have the room's devices
        // reloaded.
        uiUpdater?.updateUI(false)
    }

    override fun onRoomListChanged(list: List<IRoomUIBean>) {
        // Copies the list, so later changes to the caller's list do not change the rooms held
        // here.
        rooms = ArrayList(list)
        // a room that is gone falls back to all devices
        if (selectedRoom.id != RoomUIBean.ID_ALL_DEVICE && rooms.none { it.id == selectedRoom.id }) {
            selectedRoom = allDevicesRoom()
        }
        // Listeners get the copy, after the selection has been corrected.
        roomListeners.forEach { it.onRoomChanged(rooms) }
    }

    override fun registerDataApplyListener(listener: IDeviceDataApplyListener) {
        dataApplyListeners.addIfAbsent(listener)
    }

    override fun unregisterDataApplyListener(listener: IDeviceDataApplyListener) {
        dataApplyListeners.remove(listener)
    }

    override fun setUiUpdater(updater: IUIUpdater?) {
        // Passing null detaches the updater, after which redraw requests are dropped.
        uiUpdater = updater
    }

    override fun setStyleHolder(deviceInfoHolder: DeviceInfoHolder) {
        styleHolder = deviceInfoHolder
    }

    override fun setDeviceConfigBuilder(config: DeviceListConfig.Builder) {
        // Before providerCreated, providerState is null and the new config reaches the provider
        // when providerCreated builds its state.
        this.config = config.getConfig()
        providerState?.mConfig = this.config
    }

    override fun switchToRoom(roomId: Long) {
        // Any id not in the current list, ID_ALL_DEVICE included unless the list holds it, selects
        // a fresh all-devices room.
        selectedRoom = rooms.firstOrNull { it.id == roomId } ?: allDevicesRoom()
        // the list reloads the devices of the room it now shows
        uiUpdater?.updateUI(true)
    }

    override fun containerVisible(visible: Boolean) {
        // Visibility is forwarded only and not stored, so a listener registered later does not
        // learn the current visibility.
        visibilityListeners.forEach { it.onVisibilityChanged(visible) }
    }

    override fun registerContainerVisibilityListener(listener: IContainerVisibilityListener) {
        visibilityListeners.addIfAbsent(listener)
    }

    override fun unregisterContainerVisibilityListener(listener: IContainerVisibilityListener) {
        visibilityListeners.remove(listener)
    }

    override fun onDestroy() {
        roomListeners.clear()
        dataApplyListeners.clear()
        visibilityListeners.clear()
        uiUpdater = null
        styleHolder = null
        providerState = null
    }

    /**
     * Returns a new object on every call, so rooms are compared by id, never by reference.
     */
    private fun allDevicesRoom(): IRoomUIBean = RoomUIBean().apply {
        id = RoomUIBean.ID_ALL_DEVICE
        name = ""
        relationId = ""
    }

    /** Keeps every entry of the list; a null list gives an empty one. */
    private class KeepAll<T> : IDeviceFilter<T> {
        /**
         * filterNotNull drops null entries, so [a, null, b] becomes [a, b].
         */
        override fun filter(list: List<T>?): List<T> = list?.filterNotNull() ?: emptyList()
    }
}
