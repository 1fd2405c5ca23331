/*
 * Puts a shared status check in front of the connect and preview calls of ThingSmartCameraP2PSync.
 * innerConnect and innerStartPreview pass through connectFuncLogic and previewFuncLogic. These add
 * the caller's callback to ListenerRegistry under the identity hash of mCameraP2P. They call super
 * only when statusMachine shows no matching request already running, and super then gets a
 * delegate that updates the status flags and reports the result to every registered listener.
 * Disconnect, a failed connect and any session status change reset the flags to 0. statusMachine
 * exists only after createCameraP2P; until then no request is held back and getCameraStatus
 * returns a default CameraStatus.
 */
package com.calverex.smart.camera.middleware.p2p

import com.calverex.smart.android.camera.sdk.api.ICameraStatusUpdateCallback
import com.calverex.smart.android.camera.sdk.bean.CameraStatus
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.CameraInfoHolder
import com.calverex.smart.camera.middleware.CameraStatusMachine
import com.calverex.smart.camera.middleware.DeviceCallbackProxy
import com.calverex.smart.camera.middleware.ListenerRegistry
import com.calverex.smart.camera.middleware.StatusCallback
import com.calverex.smart.camera.utils.chaos.L

/**
 * Shares connect and preview requests on the same P2P camera: while one
 * request is in progress, later callers are queued for its result instead
 * of starting another one.
 */
abstract class CameraReuseRequest(
    type: Int,
    devId: String?
) : ThingSmartCameraP2PSync(
    type,
    devId
) {
    /**
     * Set by createCameraP2P. While it is null, every status check below reads false, so each call
     * goes straight to the real request.
     */
    var statusMachine: CameraStatusMachine? = null

    private fun connectFuncLogic(
        back: OperationDelegateCallBack?,
        action: () -> Unit
    ) {
        // With no camera object, the callback fails at once with a fixed code, and no listener is
        // registered.
        mCameraP2P ?: run {
            L.i(TAG,"connectFuncLogic ignore, mCameraP2P = null")
            back?.onFailure(0,0, -1360)
            return
        }

        val connecting = isConnecting
        L.i(TAG, "connect, isConnecting:$connecting")
        // When the base class reports isConnecting, the caller gets success at once, without
        // waiting for the result and without a listener.
        if (connecting) {
            back?.onSuccess(0, 0, "")
            return
        }

        // The caller's callback is wrapped so that only a connect result reaches it, turned into
        // onSuccess or onFailure; preview results are ignored.
        back?.let {
            val newTempListener = object : StatusCallback {
                override fun onConnectResult(
                    devId: String,
                    isSuccess: Boolean,
                    errCode: Int
                ) {
                    L.i(TAG, "connect success: $isSuccess")
                    if (isSuccess) it.onSuccess(0, 0, "")
                    else it.onFailure(0, 0, errCode)
                }

                override fun onPreviewResult(
                    isSuccess: Boolean,
                    errorCode: Int
                ) {
                }
            }

            // The key must match the one the delegate callbacks use to find listeners, namely the
            // identity hash of the current mCameraP2P.
            ListenerRegistry.getInstance().getOrCreateListeners(getCameraHash(mCameraP2P))
                .add(
                    DeviceCallbackProxy(
                        getCameraHash(mCameraP2P),
                        this,
                        newTempListener,
                    )
                )
        }

        val oldMachine = statusMachine
        // Registration happens before this check, so a caller that only waits here still hears the
        // result through the in-flight request's delegate.
        val isConnectingOrConnected =
            if (oldMachine != null) {
                val curMachine = oldMachine.status
                CameraStatusMachine.isStatusBitSet(curMachine, 0) ||
                        CameraStatusMachine.isStatusBitSet(curMachine, 1)
            } else {
                false
            }

        if (!isConnectingOrConnected) {
            L.i(TAG, "do real connect")
            // The flag is set before action runs, so a caller arriving while the request runs
            // takes the wait branch.
            statusMachine?.let { it.status = it.status or 0x1 }
            action()
        } else {
            L.i(TAG, "wait last connect")
        }
    }

    private fun previewFuncLogic(
        definition: Int,
        back: OperationDelegateCallBack?,
        action: () -> Unit
    ) {
        mCameraP2P ?: run {
            L.i(TAG,"previewFuncLogic ignore, mCameraP2P = null")
            back?.onFailure(0,0, -1360)
            return
        }

        val isPreviewing =
            statusMachine?.let { CameraStatusMachine.isStatusBitSet(it.status, 3) } ?: false

        L.i(TAG, "isPreviewing: $isPreviewing, definition: $definition")

        // While previewing, only the clarity changes; no listener is added and no definition is
        // recorded.
        if (isPreviewing) {
            setVideoClarity(definition, back)
            return
        }

        back?.let {
            val tempListener = object : StatusCallback {
                override fun onConnectResult(
                    devId: String,
                    isSuccess: Boolean,
                    errCode: Int
                ) {
                }
                override fun onPreviewResult(
                    isSuccess: Boolean,
                    errorCode: Int
                ) {
                    L.i(TAG, "startPreview success: $isSuccess")
                    if (isSuccess) {
                        it.onSuccess(0, 0, "")
                    } else {
                        it.onFailure(0, 0, errorCode)
                    }
                }
            }

            val registry = ListenerRegistry.getInstance()
            registry.getOrCreateListeners(getCameraHash(mCameraP2P))
                .add(
                    DeviceCallbackProxy(
                        getCameraHash(mCameraP2P),
                        this,
                        tempListener,
                    )
                )

            // The definition is recorded only when a callback was given. The preview success
            // delegate compares the first and last entries.
            val requestList = registry.requestIds
            requestList?.add(definition)
        }

        val isRequestingOrPreviewing =
            statusMachine?.let {
                val status = it.status
                CameraStatusMachine.isStatusBitSet(status, 2) || CameraStatusMachine.isStatusBitSet(status, 3)
            } ?: false

        // As in connect, only the first caller starts the real preview, after setting flag 0x4;
        // later callers wait for the shared result.
        if (!isRequestingOrPreviewing) {
            L.i(TAG, "do real startPreview")
            statusMachine?.let {
                it.status = it.status or 0x4
            }
            action()
        } else {
            L.i(TAG, "wait last startPreview")
        }
    }

    override fun disconnect(back: OperationDelegateCallBack?) {
        super.disconnect(back)

        // Every flag is cleared after super, so the next connect starts a real request instead of
        // waiting.
        statusMachine?.let {
            val curStaus = it.status
            it.status = 0
        }

        statusMachine?.isPreviewing = false
    }

    /**
     * Maps status bits 0 to 3 to doing-connect, connected, request-preview and preview. Without a
     * status machine it returns a default CameraStatus.
     */
    override fun getCameraStatus(): CameraStatus =
        statusMachine?.let {
            val curStaus = it.status
            val cameraStatus = CameraStatus()
            cameraStatus.isDoingConnect = CameraStatusMachine.isStatusBitSet(curStaus, 0)
            cameraStatus.isConnected = CameraStatusMachine.isStatusBitSet(curStaus, 1)
            cameraStatus.isRequestPreview = CameraStatusMachine.isStatusBitSet(curStaus, 2)
            cameraStatus.isPreview = CameraStatusMachine.isStatusBitSet(curStaus, 3)
            cameraStatus
        } ?: CameraStatus()

    override fun setCameraStatusUpdateCallback(callback: ICameraStatusUpdateCallback?) {
        statusMachine?.statusCallback = callback
    }

    val TAG: String = "CameraReuseRequest"

    private fun createConnectOperationDelegateCallback(): OperationDelegateCallBack = object : OperationDelegateCallBack {
        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
            // If the camera object is gone by the time the result arrives, neither the status nor
            // any listener is updated.
            val cameraP2P = mCameraP2P ?: return

            statusMachine?.let {
                // Precedence runs left to right: a status of 0x5 becomes 0x4, then 0x6.
                it.status = it.status and 0x1.inv() or 0x2 // 与上1取反，或上2
            }

            // Every listener under this key is told, including preview-only wrappers, whose
            // onConnectResult does nothing.
            ListenerRegistry.getInstance().getOrCreateListeners(getCameraHash(cameraP2P))
                .forEach {
                    it.onConnectResult(
                        devId,
                        true,
                        0
                    )
                }
        }

        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
            val cameraP2P = mCameraP2P ?: return

            // Resetting to 0 lets the next innerConnect start a real connect.
            statusMachine?.let {
                val curStatus = it.status
                it.status = 0
            }

            ListenerRegistry.getInstance().getOrCreateListeners(getCameraHash(cameraP2P))
                .forEach {
                    it.onConnectResult(devId, false, errCode)
                }
        }
    }

    private fun createPreviewOperationDelegateCallback(): OperationDelegateCallBack = object : OperationDelegateCallBack {
        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
            val cameraP2P = mCameraP2P ?: return

            statusMachine?.isPreviewing = true

            val registry = ListenerRegistry.getInstance()
            val requestList = registry.requestIds
            // Requests [2, 4] give 2 != 4, so clarity is switched to 4, the last requested; [4, 4]
            // makes no change.
            val isDiffClarity =
                if (requestList != null && requestList.size > 0) {
                    requestList[0] != requestList[requestList.size - 1]
                } else false

            if (isDiffClarity) {
                L.i(TAG, "multi startPreview diff clarity")

                val defaultDefinition = 4
                val definition =
                    if (requestList != null && requestList.size > 0)
                        requestList[requestList.size - 1]
                    else defaultDefinition

                // With a null callback, the outcome of this clarity switch is not reported to
                // anyone.
                cameraP2P.setVideoClarity(definition, null)
            }

            registry.getOrCreateListeners(getCameraHash(cameraP2P))
                .forEach { callback ->
                    callback.onPreviewResult(true, 0)
                    ListenerRegistry.getInstance().requestIds.clear()
                }
        }

        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
            val cameraP2P = mCameraP2P ?: return

            statusMachine?.isPreviewing = false

            // Forwards the failure code to every listener registered under this camera's key.
            ListenerRegistry.getInstance().getOrCreateListeners(getCameraHash(cameraP2P))
                .forEach { callback ->
                    callback.onPreviewResult(false, errCode)
                    ListenerRegistry.getInstance().requestIds.clear()
                }
        }
    }

    /**
     * Identity hash ties listeners and the status machine to one camera object instance; a null
     * object maps to key 0.
     */
    private fun getCameraHash(o: Any?): Int =
        if (o != null) {
            System.identityHashCode(o)
        } else {
            0
        }

    override fun createCameraP2P(devId: String?) {
        super.createCameraP2P(devId)

        mCameraP2P?.let {
             // Each newly created camera object gets a fresh machine, replacing any earlier one.
             statusMachine = CameraStatusMachine(
                getCameraHash(it)
            )

            // Any session status change clears all flags and the previewing mark, whatever the new
            // status value is.
            it.registerP2PCameraListener(object : AbsP2pCameraListener() {
                override fun onSessionStatusChanged(
                    any: Any?,
                    sessionId: Int,
                    sessionStatus: Int
                ) {
                    super.onSessionStatusChanged(any, sessionId, sessionStatus)

                    statusMachine?.let {
                        val curStatus = it.status
                        it.status = 0
                    }

                    statusMachine?.isPreviewing = false
                }
            })
        }
    }

    override fun innerConnect(
        cameraInfo: CameraInfoHolder?,
        back: OperationDelegateCallBack?
    ) {
        connectFuncLogic(back) {
            // super receives the shared delegate rather than back, so the caller learns the result
            // only through the listener added in connectFuncLogic.
            super.innerConnect(cameraInfo, createConnectOperationDelegateCallback())
        }
    }

    override fun innerStartPreview(definition: Int, back: OperationDelegateCallBack?) {
        previewFuncLogic(definition, back) {
            // As with connect, the caller's back reaches its result only through the registry
            // listener.
            super.innerStartPreview(definition, createPreviewOperationDelegateCallback())
        }
    }

    override fun stopPreview(back: OperationDelegateCallBack?) {
        super.stopPreview(back)

        // Only the previewing mark is cleared; the status bits are left as they are.
        statusMachine?.isPreviewing = false
    }
}
