/*
 * Drives a camera's P2P connection and live preview for a view, with retries, and reports loading
 * and play state back to it. The public calls startPreview, stopPreview and disconnect only post
 * codes to a private background HandlerThread. Its callback starts the connect, preview, stop and
 * disconnect tasks there, one at a time and in post order. The constructor also posts a read of
 * private mode from the cached device dps. Results go to mHandler as codes 2000 (loading) and 2001
 * (preview state), which handleMessage maps to IP2PView calls. The flags connected, isPlay,
 * privateMode and interruptConnect are shared between these tasks and the SDK callbacks.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.camera.view.IP2PView;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;

import java.util.Map;

public abstract class P2PPresenter extends BasePresenter {
    private final Activity mContext;
    private String TAG = "P2PPresenter";
    private IP2PView ip2PView;
    private IThingIPCDpHelper mDeviceControl;
    private IThingSmartCameraP2P mCameraP2P;
    private String devId;
    private String localKey = "";
    private boolean connected;
    private boolean isPlay = false;
    static P2PPresenter presenter;
    private boolean privateMode = false;
    private int videoClarity = 4;//Set video resolution
    private IThingDevice mDevice;
    private boolean interruptConnect = false;
    private int deviceType;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    // Background messages: 2001 connect/preview, 2024 read private mode, 2032 disconnect, 2100 stop preview
    private Handler.Callback backgroundCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2032:
                    disconnectTask();
                    break;
                case 2001:
                    // Already connected: go straight to preview. Otherwise connect, which starts
                    // the preview itself on success.
                    if (connected) {
                        previewTask(1);
                    } else {
                        connect(1);
                    }
                    break;
                case 2100:
                    stopPreviewTask();
                    break;
                case 2024:
                    try {
                        // These are the cached dps of the device; dp "105", when present, gives
                        // private mode. A missing bean or a non-boolean value throws and is only
                        // logged, leaving privateMode as it was.
                        Map<String, Object> map = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
                        if(map.containsKey("105")){
                            privateMode = (boolean)map.get("105");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
            return true;
        }
    };

    public P2PPresenter(Activity context, IP2PView ip2PView, String devId, String localKey, IThingSmartCameraP2P cameraP2P, IThingDevice mDevice, IThingIPCDpHelper tuyaCameraDevice, int deviceType) {
        this.mContext = context;
        this.ip2PView = ip2PView;
        this.mCameraP2P = cameraP2P;
        this.mDeviceControl = tuyaCameraDevice;
        this.devId = devId;
        this.mDevice = mDevice;
        this.localKey = localKey;
        this.deviceType = deviceType;
        backgroundThread = new HandlerThread("Background");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper(), backgroundCallback);
        // Messages on one looper run in order, so this read finishes before any later startPreview
        // task checks privateMode.
        backgroundHandler.sendEmptyMessage(2024);
        // The static field holds the most recently constructed presenter.
        presenter = this;
    }

    public boolean isPrivateMode() {
        return privateMode;
    }

    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setSleep() {
        // Publishes dp 231 as false, then queues a disconnect on the background thread.
        mDevice.publishDps("{\"231\": false}", null);
        disconnect();
    }

    /**
     * count is the attempt number, starting at 1. Failures at 1 and 2 retry and the third gives
     * up, so there are at most three connect attempts.
     */
    private void connect(final int count) {
        if (!connected) {
            // This is cleared at each new connect, so only a disconnectTask during these attempts
            // can silence the final error toast.
            interruptConnect = false;
            mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    connected = true;
                    previewTask(1);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    connected = false;
                    if (count < 3) {
                        // Battery and doorbell devices get a wake call and a 1 s pause before each
                        // retry; other types retry at once. The sleep blocks whichever thread runs
                        // this callback.
                        if (deviceType == CommonDeviceDebugPresenter.BATTERY_DEVICE ||
                                deviceType == CommonDeviceDebugPresenter.DOORBELL_DEVICE) {
                            wirelessWake();
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        connect(count + 1);
                    } else {
                        // After the last attempt this sends the same loading/preview-state pair as
                        // disconnectTask. The toast shows only if no disconnect interrupted and
                        // the camera panel activity is in the foreground.
                        mHandler.sendMessage(MessageUtil.getMessage(2000, 1, false));
                        mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));
                        if (!interruptConnect && ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity"))
                            ToastUtil.shortToast(mContext, mContext.getString(R.string.ipc_conn_err));
                    }
                }
            });
        } else {
            previewTask(1);
        }
    }

    /**
     * The body is empty here; a subclass can override it to wake a device before a connect retry.
     */
    public void wirelessWake() {
    }


    public void disconnect() {
        // The disconnect is queued, not run here, so it follows any connect or preview task
        // already posted.
        backgroundHandler.sendEmptyMessage(2032);
    }

    private void disconnectTask() {
        if (mCameraP2P != null) {
            // Marks the disconnect so that a connect still failing through its retries shows no
            // error toast.
            interruptConnect = true;
            mCameraP2P.disconnect(null);
            connected = false;
            mHandler.sendMessage(MessageUtil.getMessage(2000, 1, false));
            mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));
        }
    }

    public void startPreview() {
        backgroundHandler.sendEmptyMessage(2001);
    }

    /**
     * Uses the same count rule as connect: attempts 1 to 3 with 1 s between them, then a
     * disconnect. In private mode no preview request is sent at all.
     */
    private void previewTask(final int count) {
        if(!privateMode){
            // videoClarity (4) is the resolution value handed to the SDK.
            mCameraP2P.startPreview(videoClarity, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlay = true;
                    mHandler.sendMessage(MessageUtil.getMessage(2000, 0, false));
                    mHandler.sendMessage(MessageUtil.getMessage(2001, 0, false));
                    // Private mode may have been switched on while the request was pending; if so,
                    // the preview is stopped again right away.
                    if(privateMode)
                        stopPreviewTask();
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e(TAG, "Robin----------------startPreview onFailure:" + errCode);
                    isPlay = false;
                    if (count < 3) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        previewTask(count + 1);
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(2000, 1, false));
                        mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));
                        // After three failed previews the session is dropped; disconnect only
                        // queues the task.
                        disconnect();
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.ipc_preview_f));
                    }

                }
            });
        }else{
            // No preview in private mode: this reports the stopped state and tells the user why.
            mHandler.sendMessage(MessageUtil.getMessage(2000, 1, false));
            mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));
            ToastUtil.shortToast(mContext, mContext.getString(R.string.ipc_private_mode));
        }
    }

    public void stopPreview() {
        backgroundHandler.sendEmptyMessage(2100);
    }

    private void stopPreviewTask() {
        // Both outcomes clear isPlay and send preview state true. They differ only in the second
        // value given to MessageUtil: 0 on success, 1 on failure.
        mCameraP2P.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlay = false;
                mHandler.sendMessage(MessageUtil.getMessage(2001, 0, true));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e(TAG, "Robin----------------stopPreview onFailure:" + errCode);
                isPlay = false;
                mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely still runs a disconnect queued before it, then ends the thread.
        backgroundThread.quitSafely();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only 2000 and 2001 are handled here; every message, these included, still goes on to the
        // base class.
        switch (msg.what) {
            case 2000:
                ip2PView.synPreviewLoding((Boolean) msg.obj);
                break;
            case 2001:
                ip2PView.synPreviewState((Boolean) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }


}
