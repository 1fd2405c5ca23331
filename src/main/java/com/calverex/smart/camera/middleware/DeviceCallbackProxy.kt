/*
 * Forwards one device status result in a fixed order: unregister from the slot, forward, then
 * release the holder's reference. The wrapper keeps only weak references, so it does not keep the
 * callback or the holder alive by itself.
 */
package com.calverex.smart.camera.middleware

import java.lang.ref.WeakReference

/**
 * StatusCallback 包装类：首次回调时从监听列表移除自身，转发回调后释放 holder 对原回调的引用
 */
class DeviceCallbackProxy(
    val slot: Int,
    holder: RefCountable,
    proxy: StatusCallback
) : StatusCallback {

    /**
     * If the wrapped callback has been collected, a result is dropped and this wrapper stays in
     * the slot's listener list. A collected holder only skips the release step.
     */
    val proxyRef = WeakReference<StatusCallback>(proxy)
    val refactorRef = WeakReference<RefCountable>(holder)

    init {
        holder.addRef(proxy)
    }

    override fun onConnectResult(devId: String, isOnline: Boolean, status: Int) {
        val cb = proxyRef.get()
        if (cb != null) {
            ListenerRegistry.getInstance().getOrCreateListeners(slot).remove(this)
            cb.onConnectResult(devId, isOnline, status)
            refactorRef.get()?.removeRef(cb)
        }
    }

    override fun onPreviewResult(isOnline: Boolean, status: Int) {
        val cb = proxyRef.get()
        if (cb != null) {
            ListenerRegistry.getInstance().getOrCreateListeners(slot).remove(this)
            cb.onPreviewResult(isOnline, status)
            refactorRef.get()?.removeRef(cb)
        }
    }
}
