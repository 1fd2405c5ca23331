/*
 * Bridges the two steps of a virtual camera connection. Once createDevice reports success, it
 * starts the P2P connect on the holder's camera with the caller's original callback, and a
 * createDevice failure is passed straight to that callback.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

public final class P2PConnectCallback implements OperationDelegateCallBack {
    public final VirtualCameraP2P.ConnectCallbackHolder holder;

    public P2PConnectCallback(VirtualCameraP2P.ConnectCallbackHolder holder) {
        this.holder = holder;
    }

    @Override // com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
    public final void onFailure(int sessionId, int requestId, int errCode) {
        // The caller's callback may be null, and a failure is then dropped.
        if (this.holder.callback != null) {
            this.holder.callback.onFailure(sessionId, requestId, errCode);
        }
    }

    @Override // com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
    public final void onSuccess(int sessionId, int requestId, String data) {
        this.holder.virtualCamera.mCameraP2P.connect(this.holder.callback);
    }
}
