/*
 * Wraps a connect callback so each result goes first to the optional delegate and then produces
 * one info log line tagged with module, action and device id. Failures log the error code and the
 * session id. Successes log "0" and leave out the session id.
 */
package com.calverex.smart.camera.middleware

import com.calverex.smart.camera.base.log.ThingCameraL
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsConnectCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack

/**
 * P2P 连接回调包装：将结果转发给 delegate 并记录日志
 */
class CameraP2PConnectCallback(
    val delegate: OperationDelegateCallBack?,
    val module: String,
    val action: String,
    val devId: String
) : AbsConnectCallBack() {

    val logTag = "ThingSmartCameraP2P"

    /**
     * This defers to the delegate's own intercept flag only when the delegate is itself an
     * AbsConnectCallBack. A null or plain delegate gives false.
     */
    override fun isIntercept(): Boolean {
        val delegate = this.delegate ?: return false
        if (delegate is AbsConnectCallBack) {
            return delegate.isIntercept
        }
        return false
    }

    override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int) {
        delegate?.onFailure(sessionId, requestId, errorCode)

        ThingCameraL.i(
            logTag,
            module,
            action,
            errorCode.toString(),
            "devId_$devId",
            "sessionId_$sessionId"
        )
    }

    override fun onSuccess(sessionId: Int, requestId: Int, message: String?) {
        delegate?.onSuccess(sessionId, requestId, message)

        ThingCameraL.i(
            logTag,
            module,
            action,
            "0",
            "devId_$devId"
        )
    }
}
