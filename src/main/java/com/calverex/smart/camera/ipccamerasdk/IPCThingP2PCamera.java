package com.calverex.smart.camera.ipccamerasdk;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.ThingCamera;
import com.calverex.smart.camera.ThingCameraEngine;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraConstants.Rotation;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.api.ThingCameraListener;
import com.calverex.smart.camera.base.log.ThingCameraL;
import com.calverex.smart.camera.bean.ThingCameraAudioFrame;
import com.calverex.smart.camera.bean.ThingCameraVideoFrame;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingFileDownloadCallback;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.callback.ThingProgressiveCallback;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ISpeakerEchoProcessor;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.chaos.middleware.StateServiceUtil;
import com.calverex.smart.camera.ipccamerasdk.bean.AudioParams;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.calverex.smart.camera.ipccamerasdk.http.IHttpProxy;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.AudioRouteManager;
import com.calverex.smart.camera.middleware.BitmapRotator;
import com.calverex.smart.camera.middleware.CameraLogHelper;
import com.calverex.smart.camera.middleware.CameraRecycler;
import com.calverex.smart.camera.middleware.CameraResInfo;
import com.calverex.smart.camera.middleware.LibInitialUtil;
import com.calverex.smart.camera.middleware.LogHelper;
import com.calverex.smart.camera.middleware.NetworkTypeUtil;
import com.calverex.smart.camera.middleware.RefCountable;
import com.calverex.smart.camera.middleware.StringLogger;
import com.calverex.smart.camera.middleware.WeakThingBaseCallback;
import com.calverex.smart.camera.middleware.WeakCameraListener;
import com.calverex.smart.camera.middleware.WeakFileDownloadCallback;
import com.calverex.smart.camera.middleware.WeakFinishableCallback;
import com.calverex.smart.camera.middleware.WeakProgressiveCallback;
import com.calverex.smart.camera.middleware.AppContextUtils;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.camera.utils.chaos.L;
import com.tuya.smart.camera.utils.chaos.MD5Utils;
import com.calverex.smart.camera.utils.chaos.thread.CameraExecutor;
import com.calverex.smart.camera.utils.chaos.thread.UPThreadPoolManager;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Native callbacks reach this object through a WeakCameraListener, and every per-call callback is
 * wrapped in a Weak* wrapper that receives this instance together with the real callback. addRef
 * and removeRef keep tags in callbackBox, which is how the RefCountable contract is met.
 */
public class IPCThingP2PCamera implements ICameraP2P, ThingCameraListener, RefCountable {

    /**
     * Preference key that connect reads only in debuggable builds, to pass a soft-decode flag to
     * the engine before connecting.
     */
    public static final String SHARE_PERFRENCE_IPC_HEVC_SOFT_DECODE = "ipc_hevc_soft_decode";

    /**
     * Placeholder that connect puts in clientTraceId when the bean supplies an empty one, so the
     * native connect and the link logs always get a non-empty trace id.
     */
    protected static final String INVALID_ID = "invalid";

    private static final String TAG = "IPCThingP2PCamera";

    /**
     * Device id from the bean; it is used for the device-data lookup, for logging and for the
     * link-trace uploads, but not as the P2P address.
     */
    protected String mDevID;

    /**
     * Native camera handle. It is created at most once per instance, in createDevice; while it is
     * null, every method guarded by isCameraCreated logs an error and returns early.
     */
    protected ThingCameraInterface thingCamera;

    /**
     * P2P id from the bean, passed to createCamera. connect returns without connecting when it is
     * null, and queryRecordDaysByMonth fails with -1310 when it is empty.
     */
    protected String mDid;

    /**
     * Connection password computed in connect as the Base64 MD5 digest of the bean password, "||"
     * and the local key; it is sent as the password with the user name "admin".
     */
    protected String mPwd;

    protected String mLocalkey;

    /**
     * P2P type from the bean; -1 until createDevice runs. connect knows only the values 2 and 4,
     * and initNativeOnce initialises the P2P module only for type 2.
     */
    protected int mP2PType = -1;

    /**
     * Taken from the bean in connect. For type 4 it is passed to the native connect, and it
     * decides whether the link log says connectByLan or connectOnline.
     */
    protected boolean isLan;

    /**
     * Session handle returned by the native connect. Negative means no session: isConnecting
     * returns sessionId >= 0, startPreview refuses to run while it is negative, and most callbacks
     * report it as their first argument.
     */
    protected int sessionId = -1;

    /**
     * Day string (year, two-digit month, two-digit day) of the last record-fragment query that
     * succeeded; a failed query sets it to null.
     */
    protected String mDayKey = "";

    /**
     * Month string (year plus two-digit month) of the last successful queryRecordDaysByMonth, or
     * null after that query fails.
     */
    private String mMonthKey = "";

    /**
     * Re-entry guard for connect. It is true only while the native connect call is running, so an
     * overlapping connect returns without calling the native layer and without invoking its
     * callback.
     */
    protected boolean isConnecting;

    /**
     * Configuration bean kept by createDevice. connect reads credentials, token, trace id and
     * config JSON from it again on every call, so changes made to the bean between calls take
     * effect.
     */
    protected ConfigCameraBean mBean;

    private boolean isInit;

    /**
     * Init string from the bean. For P2P type 2 it initialises the native P2P module and is passed
     * to the type-2 connect.
     */
    protected String mInitString = "";

    /**
     * Token used only by the type-4 connect; it is refreshed from the bean on every connect.
     */
    protected String token = "";

    /**
     * Product id from the device bean, looked up in createDevice and passed to createCamera; it
     * stays empty when no device bean is found.
     */
    protected String mPid = "";

    /**
     * Camera configuration JSON applied with setCameraConfig just before connecting, when it is
     * non-empty.
     */
    protected String cameraConfig = "";

    /**
     * Skill string from the bean, passed only to the type-4 connect.
     */
    protected String skills;

    /**
     * Trace id from createDevice's bean, attached to every full-link log this class sends.
     */
    protected String connectTraceId;

    /**
     * Per-connection trace id. It is refreshed in connect and replaced by INVALID_ID when empty.
     */
    protected String clientTraceId;

    /**
     * Local id passed to the P2P SDK init inside initNativeOnce.
     */
    protected String localId;

    /**
     * 默认的音频采样率
     *
     * 8000
     */
    private int mSampleRateInHZ = 8000;
    /**
     * 默认的音频通道
     *
     * 1
     */
    private int mChannels = 1;

    /**
     * When true and no speaker echo processor is registered, captured talk audio goes to the
     * listeners instead of being sent to the device. isEchoData and setEchoData both write it.
     */
    private boolean isEchoData = false;

    /**
     * Path of the thumbnail created alongside the recording; set when startRecordLocalMp4 succeeds
     * and cleared by stopRecordLocalMp4.
     */
    private String thumbPath;

    /**
     * Path of the MP4 being recorded. stopRecordLocalMp4 reports it on success and then clears it
     * whether or not the stop succeeded.
     */
    private String videoPath;

    /**
     * One reusable frame-info object that is overwritten on every video frame. Every listener
     * receives this same instance, so a listener that keeps values beyond the callback must copy
     * them.
     */
    private ThingVideoFrameInfo videoFrameInfo;

    /**
     * Initialises the native libraries and reports the engine version on every construction. The
     * instance starts as muted.
     */
    public IPCThingP2PCamera() {
        L.i(TAG,"camera new instance, hash=" + this);
        LibInitialUtil.initialize();
        StateServiceUtil.sendIPCSDKVisionLog(getAPIVersion());
        // getMute returns this value until a setMute call succeeds, so a new camera reports MUTE
        // before any audio is enabled.
        muteState = ThingCameraConstants.MuteStatus.MUTE.value();
    }

    /**
     * Keeps the tag in callbackBox. The list accepts duplicates, so each addRef needs its own
     * removeRef.
     */
    @Override
    public void addRef(Object tag) {
        callbackBox.add(tag);
    }

    /**
     * Removes one occurrence of the tag. Removing a tag that is not present changes nothing.
     */
    @Override
    public void removeRef(Object tag) {
        callbackBox.remove(tag);

    }

    /**
     * Same effect as setEchoData; both set the flag that onAudioRecordReceived checks.
     */
    @Override
    public void isEchoData(boolean isEchoData) {
        this.isEchoData = isEchoData;
    }

    /**
     * Has two roles. 0 means no frame has been handled since the last reset (preview, playback,
     * session change or disconnect); after that it holds the timestamp of the last frame forwarded
     * to the OnP2PCameraListener and the listeners list, which is how repeated timestamps are
     * skipped.
     */
    private long curr = 0;
    /**
     * Copy-on-write list, so tags can be added and removed from any thread without locking.
     */
    private final List<Object> callbackBox = new CopyOnWriteArrayList<>();

    /**
     * Retired connect overload. It never connects and reports -9999 straight to the callback.
     */
    @Override
    @Deprecated
    public void connect(final OperationDelegateCallBack callback, String... initStrings) {
        L.e(TAG, "this connect is Deprecated.");
        if (callback != null) {
            // 该接口已经废弃 直接返回错误码
            callback.onFailure(sessionId, 0, -9999);
        }
    }

    /**
     * Forwards the log directory to the engine singleton. The setting applies to the engine, not
     * only to this camera.
     */
    @Deprecated
    public void setLogPath(String path) {
        ThingCameraEngine.getInstance().setLogPath(path);
    }

    /**
     * Stores the bean, copies the ids out of it, initialises the native P2P layer, creates the
     * native camera if none exists yet, reports success and registers the camera with the
     * recycler. No connection is made here; connect does that.
     */
    @Override
    public void createDevice(OperationDelegateCallBack callback, ConfigCameraBean bean) {
        this.mBean = bean;
        // A null bean fails with -1360. mBean has already been set to null at this point, so a
        // later connect also fails until createDevice is called again with a valid bean.
        if (this.mBean == null) {
            L.e(TAG, "createDevice configCameraBean is null.");
            if (callback != null) {
                callback.onFailure(sessionId, 0, -1360);
            }
            return;
        }
        mDid = bean.getP2pId();

        mDevID = mBean.getDevId();

        mInitString = mBean.getInitString();
        mP2PType = mBean.getP2pType();
        localId = mBean.getLocalId();
        // Looks up the product id from the cached home data. A missing device bean is tolerated
        // and leaves mPid as it was.
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevID);
        if (deviceBean != null) {
            mPid = deviceBean.getProductId();
        }
        connectTraceId = mBean.getConnectTraceId();
        // The native P2P layer has to be initialised before createCamera runs, because
        // createCamera works on top of that layer.
        initNativeOnce(mInitString, mP2PType, localId);
        L.i(TAG, "createDevice "+mDevID + " IPCThingP2PCamera "+IPCThingP2PCamera.this + " Thread " + Thread.currentThread().getName() + " thingCamera ="+thingCamera);
        // The handle is created only once per instance. A later createDevice with a different bean
        // updates the fields but keeps the first camera and the P2P id it was built with.
        if (thingCamera == null) {
            // The listener is wrapped in a WeakCameraListener, so the native side holds this
            // instance only weakly.
            thingCamera = ThingCamera.createCamera(mDid, ThingCameraConstants.P2PType.intToEnum(mP2PType), mPid, new WeakCameraListener(this));
        }
        StateServiceUtil.uploadCameraLog(0, "createDevice");
        StateServiceUtil.sendConnectFullLinkLog(mDevID, "track", connectTraceId, "createDevice", clientTraceId);
        // Success is reported synchronously with session 0 as soon as the handle exists; the
        // connection itself comes later.
        if (callback != null) {
            callback.onSuccess(0, 0, "");
        }
        // Records the P2P id and the camera in this instance's recycler entry so the recycler can
        // find the native handle later.
        CameraResInfo resInfo = CameraRecycler.getInstance().getCameraResInfo(this);
        resInfo.did = mDid;
        resInfo.camera = thingCamera;
    }

    /**
     * Retired overload. It creates nothing and reports -9999.
     */
    @Override
    @Deprecated
    public void createDevice(OperationDelegateCallBack callback, int p2pType, final String... initStrings) {
        L.e(TAG, "this createDevice is Deprecated.");
        if (callback != null) {
            // 该接口已经废弃 直接返回错误码
            callback.onFailure(sessionId, 0, -9999);
        }
    }

    /**
     * Deliberately does nothing.
     */
    @Override
    public void deAllModules() {
    }

    /**
     * Only uploads a log entry; the native handle is not released here.
     */
    @Override
    public void destroyP2P() {
        StateServiceUtil.uploadCameraLog(0, "destroyCamera");
    }

    /**
     * Calls the native disconnect only after connect has been started and while a camera exists;
     * otherwise the callback is never invoked. The local session state is reset in every case.
     */
    @Override
    public void disconnect(final OperationDelegateCallBack callback) {
        ThingCameraL.i(TAG, mDevID + " disconnect ... " + sessionId + " Thread:" + Thread.currentThread().getName());
        if (mDid != null && isStartConnect && thingCamera != null) {
            StateServiceUtil.uploadCameraLog(0, "disconnect");

            int ret = thingCamera.disconnect();
            L.i(TAG, mDevID + " disconnect ... sessionId " + sessionId + " Thread:" + Thread.currentThread().getName() + " ret =" + ret);
            if (callback != null) {
                // Non-negative native results count as success; a negative result is passed to
                // onFailure as the error code.
                if (ret >= 0) {
                    callback.onSuccess(0, 0, "success");
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " disconnect failed, ret: ", ret, TAG);
                    callback.onFailure(0, 0, ret);
                }
            }
        }

        // Reset unconditionally, so isConnecting becomes false, startPreview refuses to run and
        // the next video frame is treated as the first one again.
        sessionId = -1;
        isStartConnect = false;
        curr = 0;
    }

    @Override
    public void onVideoFrameRecved(int index, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, ThingCameraVideoFrame videoFrameInfo) {
        // Reads the field once, so both loops below work on the same list object.
        CopyOnWriteArrayList<WeakReference<IRegistorIOTCListener>> monitorRegistorIOTCListenerWeakList = this.monitorRegistorIOTCListenerWeakList;
        boolean monitorRegisterIOTCListener = false;

        // First pass: only checks whether any weak reference is still alive. If all have been
        // collected, the second loop is skipped.
        if (monitorRegistorIOTCListenerWeakList != null) {
            for (WeakReference<IRegistorIOTCListener> iRegistorIOTCListenerWeakReference : monitorRegistorIOTCListenerWeakList) {
                if (iRegistorIOTCListenerWeakReference != null && iRegistorIOTCListenerWeakReference.get() != null) {
                    monitorRegisterIOTCListener = true;
                    break;
                }
            }
        }
        // Created lazily on the first frame and then reused for every later frame.
        if (this.videoFrameInfo == null) {
            this.videoFrameInfo = new ThingVideoFrameInfo();
        }
        // curr == 0 marks the first frame after a reset. Incrementing curr to 1 makes every later
        // frame non-first. Example: the first frame has timestamp 5000, so curr goes 0 → 1, and
        // the check further down (1 != 5000) stores 5000 and forwards the frame.
        if (curr == 0) {
            L.i(TAG, mDevID + " receiveFrameYUVData monitorRegisterIOTCListener =" + monitorRegisterIOTCListener + " mOnP2PCameraListener =" + (mOnP2PCameraListener != null) + ", listener= " + listeners.size());
            StateServiceUtil.uploadCameraLog(0, "receiveFrameYUVData");
            StateServiceUtil.sendConnectFullLinkLog(mDevID, "end", connectTraceId, "receiveData", clientTraceId);
            this.videoFrameInfo.setFirstFrame(true);
            curr++;
        } else {
            this.videoFrameInfo.setFirstFrame(false);
        }
        // With null native frame info nothing is delivered at all, but the first-frame bookkeeping
        // above has already run.
        if (videoFrameInfo != null) {
            this.videoFrameInfo.setWidth(videoFrameInfo.getWidth());
            this.videoFrameInfo.setHeight(videoFrameInfo.getHeight());
            this.videoFrameInfo.setFrameRate(videoFrameInfo.getFrameRate());
            this.videoFrameInfo.setIsKeyFrame(videoFrameInfo.getIsKeyFrame());
            this.videoFrameInfo.setSeiInfo(videoFrameInfo.getSeiInfo());
            this.videoFrameInfo.setCodecId(videoFrameInfo.getCodecId());
            this.videoFrameInfo.setDuration(videoFrameInfo.getDuration());
            this.videoFrameInfo.setProgress(videoFrameInfo.getProgress());
            this.videoFrameInfo.setTimeStamp(videoFrameInfo.getTimeStamp());
            this.videoFrameInfo.setType(videoFrameInfo.getType());
            // View listeners receive every frame, including frames whose timestamp repeats.
            if (monitorRegisterIOTCListener) {
                for (WeakReference<IRegistorIOTCListener> iRegistorIOTCListenerWeakReference : monitorRegistorIOTCListenerWeakList) {
                    if (iRegistorIOTCListenerWeakReference != null && iRegistorIOTCListenerWeakReference.get() != null) {
                        iRegistorIOTCListenerWeakReference.get().receiveFrameYUVData(index, yBuffer, uBuffer, vBuffer, this.videoFrameInfo, this);
                    }
                }
            }
            // Skips a frame whose timestamp equals the last one forwarded. Example: timestamps
            // 100, 100, 133 reach these listeners as 100 and 133 only.
            if (curr != this.videoFrameInfo.getTimeStamp()) {
                curr = this.videoFrameInfo.getTimeStamp();
                if (mOnP2PCameraListener != null) {
                    mOnP2PCameraListener.onReceiveFrameYUVData(index, yBuffer, uBuffer, vBuffer, this.videoFrameInfo, this);
                }
                if (!listeners.isEmpty()) {
                    for (OnP2PCameraListener l : listeners) {
                        l.onReceiveFrameYUVData(index, yBuffer, uBuffer, vBuffer, this.videoFrameInfo, this);
                    }
                }
            }
        }
    }

    /**
     * Any status change is treated as loss of the session: the field is set to -1 at once, and
     * listeners are notified later on this instance's executor.
     */
    @Override
    public void onSessionStatusChanged(int sessionId, final int errCode) {
        L.i(TAG, mDevID + "onSessionStatusChanged =" + sessionId + " sessionStatus : " + errCode);
        StateServiceUtil.uploadCameraLog(errCode, "onSessionStatusChanged");
        this.sessionId = -1;

        // Inside the Runnable, sessionId is the method parameter, because it hides the field.
        // Listeners therefore receive the id the native layer reported, not the -1 just stored in
        // the field.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mOnP2PCameraListener != null) {
                    mOnP2PCameraListener.onSessionStatusChanged(IPCThingP2PCamera.this, sessionId, errCode);
                }
                if (!listeners.isEmpty()) {
                    for (OnP2PCameraListener l : listeners) {
                        l.onSessionStatusChanged(IPCThingP2PCamera.this, sessionId, errCode);
                    }
                }
            }
        });
        // Resetting the marker makes the first frame after a reconnect count as first again.
        curr = 0;
    }

    /**
     * Deliberately does nothing, because views are held only weakly in
     * monitorRegistorIOTCListenerWeakList.
     */
    @Override
    public void destroyCameraView() {
        L.i(TAG, "destroyCameraView, do nothing");
    }

    /**
     * Registers a view only if it implements IRegistorIOTCListener; any other object is just
     * logged. Duplicates are detected by reference identity. Collected references are not removed;
     * the frame loops skip them.
     */
    @Override
    public void generateCameraView(final Object cameraView) {
        L.i(TAG, "generateCameraView " + cameraView);
        if (cameraView instanceof IRegistorIOTCListener) {
            // 使用弱引用来防止监听没有被注销导致的内存泄露
            boolean isAdded = false;
            for (WeakReference<IRegistorIOTCListener> iRegistorIOTCListenerWeakReference : monitorRegistorIOTCListenerWeakList) {
                if (iRegistorIOTCListenerWeakReference != null && iRegistorIOTCListenerWeakReference.get() != null) {
                    if (cameraView == iRegistorIOTCListenerWeakReference.get()) {
                        isAdded = true;
                        break;
                    }
                }
            }
            if (!isAdded) {
                monitorRegistorIOTCListenerWeakList.add(new WeakReference<IRegistorIOTCListener>((IRegistorIOTCListener) cameraView));
            }
        } else {
            L.e(TAG, "generateCameraView error :-1364");
        }
        StateServiceUtil.uploadCameraLog(0, "generateCameraView");
    }

    /**
     * The version comes from the engine singleton, so every camera instance reports the same
     * value.
     */
    public String getAPIVersion() {
        return ThingCameraEngine.getInstance().getVersion();
    }

    /**
     * Returns true when a session handle exists (sessionId >= 0), not while a connect attempt is
     * still running; the isConnecting field is a separate guard.
     */
    @Override
    public boolean isConnecting() {
        return sessionId >= 0;
    }

    /**
     * Guard used before native calls that have no error path to the caller; it only logs, naming
     * the method.
     */
    public boolean isCameraCreated(String method) {
        if (thingCamera == null) {
            L.e(TAG, "camera is not created in " + method);
            return false;
        }
        return true;
    }

    /**
     * Same guard, but also reports -1360 to the callback when the camera is missing.
     */
    public boolean isCameraCreated(String method, OperationDelegateCallBack callBack) {
        if (thingCamera == null) {
            L.e(TAG, "camera is not created in " + method);
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, -1360);
            }
            return false;
        }
        return true;
    }

    /**
     * The native result is synchronous. A non-negative code is passed to onSuccess as a string.
     * Because the guard without a callback is used, a missing camera returns without invoking
     * callBack.
     */
    @Override
    public void enableAudioAGC(boolean isEnable, OperationDelegateCallBack callBack) {
        if (!isCameraCreated("enableAudioAGC")) {
            return;
        }
        int code = thingCamera.enableAudioAGC(isEnable);
        if (callBack != null) {
            if (code >= 0) {
                callBack.onSuccess(sessionId, 0, String.valueOf(code));
            } else {
                callBack.onFailure(sessionId, 0, code);
            }
        }
    }

    /**
     * Same pattern as enableAudioAGC, for noise suppression.
     */
    @Override
    public void enableAudioNS(boolean isEnable, OperationDelegateCallBack callBack) {
        if (!isCameraCreated("enableAudioNS")) {
            return;
        }
        int code = thingCamera.enableAudioNS(isEnable);
        if (callBack != null) {
            if (code >= 0) {
                callBack.onSuccess(sessionId, 0, String.valueOf(code));
            } else {
                callBack.onFailure(sessionId, 0, code);
            }
        }
    }

    /**
     * Same pattern as enableAudioAGC, for echo cancellation.
     */
    @Override
    public void enableAudioAEC(boolean isEnable, OperationDelegateCallBack callBack) {
        if (!isCameraCreated("enableAudioAEC")) {
            return;
        }
        int code = thingCamera.enableAudioAEC(isEnable);
        if (callBack != null) {
            if (code >= 0) {
                callBack.onSuccess(sessionId, 0, String.valueOf(code));
            } else {
                callBack.onFailure(sessionId, 0, code);
            }
        }
    }

    /**
     * Maps an effect preset to native parameters. Type 0 turns the effect off; types 1 to 4 turn
     * it on with their own values; any other value is logged and leaves the current effect
     * unchanged. Example: type 2 sends isFemale false, pitch 0.65, a fixed 1.0, reverb 2.0 and
     * echo 1.5.
     */
    @Override
    public void setAudioEffect(int type) {
        L.i(TAG, "setAudioEffect " + type);
        if (!isCameraCreated("setAudioEffect")) {
            return;
        }
        // Defaults that the switch below overrides; echoPara keeps 1.5 for every type.
        boolean disable = false;
        boolean isFemale = false;
        float pitchPara = 1.0f;
        float reverberoPara = 1.2f;
        float echoPara = 1.5f;

        switch (type) {
            case 0:
                disable = true;
                break;
            case 1:
                pitchPara = 0.80f;
                reverberoPara = 1.2f;
                break;
            case 2:
                pitchPara = 0.65f;
                reverberoPara = 2.0f;
                break;
            case 3:
                pitchPara = 1f;
                reverberoPara = 1.2f;
                // Type 3 keeps the natural pitch and instead sets the isFemale flag that is passed
                // to the native call.
                isFemale = true;
                break;
            case 4:
                pitchPara = 1.5f;
                reverberoPara = 1.2f;
                break;
            default:
                CameraLogHelper.logValue("setAudioEffect invalid type ", type, TAG);
                return;
        }
        // Disabling sends no parameters, so the last values set stay inside the native effect
        // until a later type replaces them.
        if (disable) {
            thingCamera.enableAudioEffect(false);
        } else {
            thingCamera.enableAudioEffect(true);
            thingCamera.setAudioEffectParameters(isFemale, pitchPara, 1.0f, reverberoPara, echoPara);
        }
    }

    /**
     * Reloads every connection input from the bean, derives the password, applies the camera
     * config and video-split info, then connects synchronously with the overload chosen by P2P
     * type. On success it requests the talk audio parameters. The result goes to the callback, and
     * the link log is uploaded either way.
     */
    @Override
    public void connect(final OperationDelegateCallBack callback) {
        if (mBean != null && thingCamera != null) {
            // Set before the early returns below, so a later disconnect still calls the native
            // disconnect even if this call returned without connecting.
            isStartConnect = true;
            String authKey = mBean.getPassword();
            mLocalkey = mBean.getLocalKey();
            mP2PType = mBean.getP2pType();
            isLan = mBean.isLan();
            mInitString = mBean.getInitString();
            clientTraceId = mBean.getClientTraceId();
            token = mBean.getToken();
            // Example: password "p" and local key "k" are hashed as the single string "p||k".
            mPwd = MD5Utils.md5AsBase64(authKey + "||" + mLocalkey);
            skills = mBean.getSkill();
            // The soft-decode preference only takes effect in debuggable builds.
            if (AppContextUtils.isDebuggable()) {
                ThingCameraEngine.getInstance().setSoftDecodeStatus(PreferencesUtil.getBoolean(SHARE_PERFRENCE_IPC_HEVC_SOFT_DECODE));
            }
            // The engine is told the current network type before every connection attempt.
            ThingCameraEngine.getInstance().setNetWorkType(ThingCameraConstants.NetWorkType.intToEnum(NetworkTypeUtil.getNetworkType(ThingSdk.getApplication())));
            ThingCameraL.i(TAG, mDevID + " connect did " + mDid + " isLan " + isLan + " isConnecting " + isConnecting + " Thread:" + Thread.currentThread().getName());
            // A null P2P id ends here without invoking the callback.
            if (mDid == null) {
                return;
            }
            // An overlapping call returns silently, leaving its callback without an answer.
            if (isConnecting) {
                return;
            }
            isConnecting = true;
            if (TextUtils.isEmpty(clientTraceId)) {
                clientTraceId = INVALID_ID;
            }
            // Both settings are applied before connecting; their result codes are only logged, and
            // a failure does not stop the connection.
            cameraConfig = mBean.getConfigJson();
            if (!TextUtils.isEmpty(cameraConfig)) {
                int code = thingCamera.setCameraConfig(cameraConfig);
                CameraLogHelper.logValue("setCameraConfig ", code, TAG);
            }
            if (!TextUtils.isEmpty(mBean.getSplitVideoInfo())) {
                int code = thingCamera.setVideoSplitInfo(mBean.getSplitVideoInfo());
                CameraLogHelper.logValue("setVideoSplitInfo ", code, TAG);
            }

            // Type 2 connects with the init string; type 4 connects with token, skills and the LAN
            // flag. For any other type sessionId keeps its previous value, so the result depends
            // on whether an earlier session was still recorded.
            if (2 == mP2PType) {
                sessionId = thingCamera.connect("admin", mPwd, mInitString, clientTraceId);
            } else if (4 == mP2PType) {
                sessionId = thingCamera.connect("admin", mPwd, token, skills, clientTraceId, isLan);
                L.i(TAG, mDevID + " connect isLan: " + isLan + " oPreConnect:true");
            }
            isConnecting = false;
            // The talk parameters are requested asynchronously right after connecting, so
            // startAudioTalk normally finds them ready.
            if (sessionId >= 0) {
                getAudioParams();
                L.i(TAG, mDevID + "connect success ... " + sessionId);
                if (callback != null) {
                    callback.onSuccess(sessionId, 0, "connect success");
                }
            } else {
                ThingCameraL.i(TAG, mDevID + "connect failure, sessionId: " + sessionId);
                if (callback != null) {
                    // The negative session id serves as both the session and the error code.
                    callback.onFailure(sessionId, 0, sessionId);
                }
            }
            StateServiceUtil.uploadCameraLog(sessionId, "connect");
            StateServiceUtil.sendConnectFullLinkLog(mDevID, "track", connectTraceId, isLan ? "connectByLan" : "connectOnline", clientTraceId);
        } else {
            ThingCameraL.i(TAG, mDevID + " connect failed params is null");
            if (callback != null) {
                callback.onFailure(sessionId, 0, -1360);
            }
        }
    }

    /**
     * Runs under a class-wide lock, so initialisation from several camera instances is serialised.
     * The P2P SDK init runs on every call; the P2P module is initialised only for type 2 and only
     * with a non-null init string.
     */
    public void initNativeOnce(String intiString, int p2pType, String localId) {
        synchronized (IPCThingP2PCamera.class) {
            // Without a P2P SDK instance nothing is initialised, and createDevice still goes on to
            // create the camera.
            if (ThingIPCSdk.getP2P() == null) {
                L.e(TAG, " P2P SDK is not exit, please review your code  !!! ");
                return;
            }
            ThingIPCSdk.getP2P().init(localId);
            L.i(TAG, "initNativeOnce " + Thread.currentThread().getName());
            if (2 == p2pType) {
                if (intiString == null) {
                    L.e(TAG, " initString is not null, please review your code  !!! ");
                    return;
                }
                ThingCameraEngine.getInstance().initP2PModule(intiString);
            }
        }
    }

    /**
     * Last mute value the device accepted. Only setMute's success path changes it; 0 means audio
     * is playing.
     */
    protected int muteState;

    /**
     * Starts microphone capture at the sample rate received from the device, 8000 Hz until
     * parameters arrive. The audio mode becomes in-communication while talking, otherwise normal.
     */
    private void audioOpenCapture() {
        if (!isCameraCreated("audioOpenCapture")) {
            return;
        }
        thingCamera.startAudioRecord(mSampleRateInHZ, 1);
        ThingSdk.getApplication();
        AudioRouteManager.switchAudioMode(mIsTalking ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
    }

    /**
     * Stops microphone capture; stopAudioTalk calls it whether or not the native stop succeeded.
     */
    private void audioCloseCapature() {
        if (!isCameraCreated("audioCloseCapature")) {
            return;
        }
        thingCamera.stopAudioRecord();
    }

    /**
     * The play mode is ignored; one mute state serves live and playback.
     */
    @Override
    public int getMute(ICameraP2P.PLAYMODE mode) {
        return muteState;
    }

    /**
     * Asks the device to change mute asynchronously. Only after success is muteState updated and
     * the audio routing adjusted: unmuting routes audio for talk or normal playback, muting
     * releases audio unless a talk is in progress.
     */
    @Override
    public void setMute(ICameraP2P.PLAYMODE mode, final int muteValue, final OperationDelegateCallBack callBack) {
        if (!isCameraCreated("setMute", callBack)) {
            return;
        }

        thingCamera.setMute(muteValue, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    muteState = muteValue;
                    L.i(TAG, mDevID + " setMuteValue success ===" + muteValue);
                    // 0 means unmuted. audioOpen runs before the playing flag is set, and the mode
                    // depends on whether a talk is active.
                    if (muteValue == 0) {
                        audioOpen();
                        mIsAudioPlaying = true;
                        if (mIsTalking) {
                            ThingSdk.getApplication();
                            AudioRouteManager.switchAudioMode(AudioManager.MODE_IN_COMMUNICATION);
                        } else {
                            ThingSdk.getApplication();
                            AudioRouteManager.switchAudioMode(AudioManager.MODE_NORMAL);
                        }
                    } else {
                        mIsAudioPlaying = false;
                        // While talking, audio is not released on mute, because the microphone
                        // path still needs the communication mode.
                        if (!mIsTalking) {
                            ThingSdk.getApplication();
                            AudioRouteManager.disposeAudio();
                        } else {
                            ThingSdk.getApplication();
                            AudioRouteManager.switchAudioMode(AudioManager.MODE_IN_COMMUNICATION);
                        }
                        audioClose();
                    }
                    LogHelper.logConcat(new StringBuilder(), mDevID, " setMuteValue success callback", TAG);
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, String.valueOf(muteValue));
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " setMuteValue onFailure ", errorCode, TAG);
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "mute");
            }
        }));
    }

    /**
     * Does nothing in this class; setMute calls it after a successful mute.
     */
    public void audioClose() {

    }

    /**
     * Does nothing in this class; setMute calls it after a successful unmute.
     */
    public void audioOpen() {

    }

    /**
     * Retired entry point; deliberately does nothing.
     */
    @Override
    @Deprecated
    public void setRecordMute(PLAYMODE playmode) {

    }

    /**
     * Passes the feature string straight to the native camera; it has no result path.
     */
    @Override
    public void setSmartRectFeatures(final String features) {
        if (!isCameraCreated("setSmartRectFeatures")) {
            return;
        }
        thingCamera.setSmartRectFeatures(features);
    }

    /**
     * Same forwarding as setSmartRectFeatures, for device features.
     */
    @Override
    public void setDeviceFeatures(final String features) {
        if (!isCameraCreated("setDeviceFeatures")) {
            return;
        }
        thingCamera.setDeviceFeatures(features);
    }

    /**
     * One executor per camera instance, used to deliver session-status notifications in order.
     */
    private Executor mSingleExecutor;

    /**
     * Creates the executor on first use. When it is a CameraExecutor it is also stored in this
     * camera's recycler entry, so the recycler can reach it later.
     */
    @Override
    public Executor getExecutor() {
        if (mSingleExecutor == null) {
            mSingleExecutor = UPThreadPoolManager.createIPCSDKExecutor(this);
            if (mSingleExecutor instanceof CameraExecutor) {
                CameraExecutor executor = (CameraExecutor) mSingleExecutor;
                CameraRecycler.getInstance().getCameraResInfo(this).executor = executor;
            }
        }
        return mSingleExecutor;
    }

    /**
     * Queries the capabilities only to log them on success; the callback is not weakly wrapped and
     * nothing is stored.
     */
    public void getCameraAbilitys() {
        if (!isCameraCreated("getCameraAbilitys")) {
            return;
        }
        thingCamera.getCameraAbilities(new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    L.i(TAG, mDevID + " getCameraAbilitys: " + data);
                }
            }
        });
    }

    /**
     * Talk needs the audio parameters. If they have not arrived, another request is sent and the
     * call fails at once with -1363, so the caller has to retry. On success the talking flag is
     * set and microphone capture starts.
     */
    @Override
    public void startAudioTalk(final OperationDelegateCallBack callBack) {
        LogHelper.logConcat(new StringBuilder(), mDevID, " startAudioTalk start", TAG);
        if (!initAudioParams) {
            getAudioParams();
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, -1363);
            }
            return;
        }
        if (!isCameraCreated("startAudioTalk", callBack)) {
            return;
        }
        // The immediate return code is only logged; the outcome reaches the caller only through
        // the asynchronous response.
        int ret = thingCamera.startAudioTalk(new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " startAudioTalk onSuccess", TAG);
                    mIsTalking = true;
                    audioOpenCapture();
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, "");
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " startAudioTalk onFailure ", errorCode, TAG);
                    // A failed start clears the talking flag, so onAudioRecordReceived stops
                    // forwarding captured audio.
                    mIsTalking = false;
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "talk");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " startAudioTalk ret = ", ret, TAG);
    }

    /**
     * Synchronous stop. On success the talking flag is cleared and audio is routed by mute state:
     * released when muted (1), normal mode otherwise. Capture is stopped and the code returned in
     * every case.
     */
    @Override
    public int stopAudioTalk(final OperationDelegateCallBack callBack) {
        if (!isCameraCreated("stopAudioTalk", callBack)) {
            return -1;
        }
        int ret = thingCamera.stopAudioTalk();
        if (ret >= 0) {
            LogHelper.logConcat(new StringBuilder(), mDevID, " stopAudioTalk onSuccess", TAG);
            mIsTalking = false;
            if (getMute(PLAYMODE.LIVE) == 1) {
                ThingSdk.getApplication();
                AudioRouteManager.disposeAudio();
            } else {
                ThingSdk.getApplication();
                AudioRouteManager.switchAudioMode(AudioManager.MODE_NORMAL);
            }
            if (null != callBack) {
                callBack.onSuccess(sessionId, 0, "");
            }
        } else {
            StringLogger.appendAndLog(new StringBuilder(), mDevID, " stopAudioTalk onFailure ", ret, TAG);
            if (null != callBack) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
        audioCloseCapature();

        StateServiceUtil.uploadCameraLog(ret, "stopTalk");
        return ret;
    }

    /**
     * Becomes true once talk parameters have been parsed; a failed response sets it back to false.
     * startAudioTalk and onAudioFrameRecved both wait for it.
     */
    private boolean initAudioParams;

    /**
     * Requests the talk audio parameters asynchronously and stores the sample rate and channel
     * count from the returned JSON. Parse errors are caught and printed, leaving the flag and the
     * previous values unchanged.
     */
    public void getAudioParams() {
        L.i(TAG, "getAudioParams ...");
        if (!isCameraCreated("getAudioParams")) {
            return;
        }
        int ret = thingCamera.getAudioTalkParams(new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    L.i(TAG, mDevID + " getAudioTalkParams " + data);
                    try {
                        // An empty payload on a success code leaves initAudioParams unchanged, so
                        // callers keep asking again.
                        if (!TextUtils.isEmpty(data)) {
                            AudioParams params = JSONObject.parseObject(data, AudioParams.class);
                            if (params != null) {
                                initAudioParams = true;
                                mSampleRateInHZ = params.getSamplerate();
                                mChannels = params.getChannels();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    initAudioParams = false;
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " getAudioTalkParams failure ", errorCode, TAG);
                }
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, "getAudioTalkParams ret =", ret, TAG);
    }

    /**
     * Switches the route between loudspeaker and earpiece; no camera is needed.
     */
    @Override
    public void setLoudSpeakerStatus(boolean enable) {
        if (enable) {
            ThingSdk.getApplication();
            AudioRouteManager.changeToSpeaker();
        } else {
            ThingSdk.getApplication();
            AudioRouteManager.changeToReceiver();
        }
    }

    /**
     * The month string of the last successful month query, or null after a failed one.
     */
    @Override
    public String getMonthKey() {
        return mMonthKey;
    }

    /**
     * The day string of the last successful fragment query of either kind, or null after a failed
     * one.
     */
    @Override
    public String getDayKey() {
        return mDayKey;
    }

    /**
     * Starts an album download on the device. Overall progress, per-file progress, per-file
     * completion and the operation response each go to their own caller callback. Any non-zero
     * immediate return also fails the operation callback, so positive codes count as failure here.
     */
    @Override
    public void startDownloadAlbumFile(String localPath, String filePath, String fileName, boolean cancel,
                                       final OperationDelegateCallBack callback, final ProgressCallBack downloadProgress, final FileDownLoadProgressCallBack seekFile, final FileDownloadFinishCallBack fileDownloadFinishCallBack) {
        if (!isCameraCreated("startDownloadAlbumFile", callback)) {
            return;
        }
        int ret = thingCamera.startDownloadAlbumFile(localPath, filePath, fileName, cancel, new WeakFileDownloadCallback(this, new ThingFileDownloadCallback() {
            @Override
            public void onDownloadFileProgress(String fileName, int position, int totalSize) {
                L.i(TAG, mDevID + " startDownloadAlbumFile file progress, pos: " + position + ", filename: " + fileName);
                if (null != seekFile) {
                    seekFile.onProgress(sessionId, 0, position, fileName, IPCThingP2PCamera.this);
                }
            }

            // Called once for each file, with its index and error code; the finish callback
            // receives both unchanged.
            @Override
            public void onDownloadFileFinished(String fileName, int index, int errorCode) {
                StringLogger.appendAndLog(new StringBuilder().append(mDevID).append(" startDownloadAlbumFile finish falied, index: ").append(index).append(", filename: "), fileName, ", errCode: ", errorCode, TAG);
                if (null != fileDownloadFinishCallBack) {
                    fileDownloadFinishCallBack.onFinished(sessionId, 0, fileName, index, errorCode, IPCThingP2PCamera.this);
                }
            }

            // The overall finish event is not passed on; callers learn about completion per file
            // through onDownloadFileFinished.
            @Override
            public void onFinished(String data, int errorCode) {
            }

            @Override
            public void onProgress(int position, int totalSize) {
                StringLogger.appendAndLog(new StringBuilder(), mDevID, " startDownloadAlbumFile progress, pos: ", position, TAG);
                if (downloadProgress != null) {
                    downloadProgress.onProgress(sessionId, 0, position, IPCThingP2PCamera.this);
                }
            }

            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " startDownloadAlbumFile operation suc", TAG);
                    if (callback != null) {
                        callback.onSuccess(sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " startDownloadAlbumFile operation falied ", errorCode, TAG);
                    if (callback != null) {
                        callback.onFailure(sessionId, 0, errorCode);
                    }
                }
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " startDownloadAlbumFile ret: ", ret, TAG);
        // An immediate failure is reported as well as anything the asynchronous response may later
        // report.
        if (ret != 0 && callback != null) {
            callback.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Cancels the album download, using the same response-plus-immediate-return pattern as the
     * download.
     */
    @Override
    public void cancelDownloadAlbumFile(final OperationDelegateCallBack callback) {
        if (!isCameraCreated("cancelDownloadAlbumFile", callback)) {
            return;
        }
        int ret = thingCamera.cancelDownloadAlbumFile(new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " cancelDownloadAlbumFile suc", TAG);
                    if (callback != null) {
                        callback.onSuccess(sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " cancelDownloadAlbumFile failed ", errorCode, TAG);
                    if (callback != null) {
                        callback.onFailure(sessionId, 0, errorCode);
                    }
                }
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " cancelDownloadAlbumFile ret:", ret, TAG);
        if (ret != 0 && callback != null) {
            callback.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Sends the query text to the device and returns the device's response string unchanged on
     * success.
     */
    @Override
    public void queryAlbumFileIndex(String data, final OperationDelegateCallBack callback) {
        if (!isCameraCreated("queryAlbumFileIndex", callback)) {
            return;
        }
        int ret = thingCamera.queryAlbumFileIndex(data, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " queryAlbumFileIndex success", TAG);
                    if (callback != null) {
                        callback.onSuccess(sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " queryAlbumFileIndex failed ", errorCode, TAG);
                    if (callback != null) {
                        callback.onFailure(sessionId, 0, errorCode);
                    }
                }
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " queryAlbumFileIndex ret: ", ret, TAG);
        if (ret != 0 && callback != null) {
            callback.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Two-stage result: operation reports whether the device accepted the request, finish reports
     * the final outcome. A non-zero immediate return fails only operation.
     */
    @Override
    public void deleteAlbumFile(String localPath, String filePath, final OperationDelegateCallBack operation, final OperationDelegateCallBack finish) {
        if (!isCameraCreated("deleteAlbumFile", operation)) {
            return;
        }
        int ret = thingCamera.deleteAlbumFile(localPath, filePath, new WeakFinishableCallback(this, new ThingFinishableCallback() {
            @Override
            public void onFinished(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " deleteAlbumFile finish suc", TAG);
                    if (finish != null) {
                        finish.onSuccess(sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " deleteAlbumFile finish failed ", errorCode, TAG);
                    if (finish != null) {
                        finish.onFailure(sessionId, 0, errorCode);
                    }
                }

            }

            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " deleteAlbumFile operation suc", TAG);
                    if (operation != null) {
                        operation.onSuccess(sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " deleteAlbumFile operation failed ", errorCode, TAG);
                    if (operation != null) {
                        operation.onFailure(sessionId, 0, errorCode);
                    }
                }

            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " deleteAlbumFile ret:", ret, TAG);
        if (ret != 0 && operation != null) {
            operation.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Same two-stage pattern as deleteAlbumFile. On final success the finish callback receives the
     * requested day instead of the native data.
     */
    @Override
    public void deletePlaybackDataByDay(final String day, final OperationDelegateCallBack operation, final OperationDelegateCallBack finish) {
        if (!isCameraCreated("deletePlaybackDataByDay", operation)) {
            return;
        }
        int ret = thingCamera.deletePlaybackDataByDay(day, new WeakFinishableCallback(this, new ThingFinishableCallback() {
            @Override
            public void onFinished(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card Delete onSuccess", TAG);
                    if (finish != null) {
                        finish.onSuccess(sessionId, 0, day);
                    }
                } else {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card Delete onFailed", TAG);
                    if (finish != null) {
                        finish.onFailure(sessionId, 0, errorCode);
                    }
                }
                // The finish log always uploads code 0, whatever the outcome.
                StateServiceUtil.uploadCameraLog(0, "deletePlaybackDataByDayFinished");
            }

            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    L.i(TAG, mDevID + " SD Card Delete " + day);
                    if (operation != null) {
                        operation.onSuccess(sessionId, 0, data);
                    }
                } else {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card Delete failed", TAG);
                    if (operation != null) {
                        operation.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "deletePlaybackDataByDay");
            }
        }));
        // Only the log label differs from the method name.
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " stopPlayBackDownload ret...", ret, TAG);
        if (ret != 0 && operation != null) {
            operation.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Downloads the image for the given time range into folderPath/fileName; the result arrives
     * through the response, and a non-zero immediate return also fails.
     */
    @Override
    public void downloadPlaybackEventImage(int startTime, int endTime, String folderPath, String fileName, final OperationDelegateCallBack callBack) {
        if (!isCameraCreated("downloadPlaybackEventImage", callBack)) {
            return;
        }
        int ret = thingCamera.downloadPlaybackImage(startTime, endTime, folderPath, fileName, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card DownLoad Stop succeeded", TAG);
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card DownLoad Stop failed", TAG);
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "downloadPlaybackImage");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " downloadPlaybackEventImage ret...", ret, TAG);
        if (ret != 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * The play mode is ignored. The path becomes the directory of a config that is saved to the
     * album, and the shared snapshotWithConfig does the work.
     */
    @Override
    public int snapshot(String absoluteFilePath, Context context, PLAYMODE mode, int rotateMode, OperationDelegateCallBack callBack) {
        IPCSnapshotConfig config = new IPCSnapshotConfig();
        config.setDictionary(absoluteFilePath);
        config.setSaveToAlbum(true);
        config.setRotateMode(rotateMode);
        return snapshotWithConfig(context, config, callBack);
    }

    @Override
    public int snapshot(String absoluteFilePath, Context context, PLAYMODE mode, OperationDelegateCallBack callBack) {
        // Same as the rotating overload with no rotation.
        return snapshot(absoluteFilePath, context, mode, Rotation.Rotation_0.value(), callBack);
    }

    /**
     * Builds a config with an explicit file name, saving to the album and no rotation.
     */
    @Override
    public int snapshot(String absoluteFilePath, String fileName, Context context, OperationDelegateCallBack callBack) {
        IPCSnapshotConfig config = new IPCSnapshotConfig();
        config.setDictionary(absoluteFilePath);
        config.setFileName(fileName);
        config.setSaveToAlbum(true);
        config.setRotateMode(Rotation.Rotation_0.value());
        return snapshotWithConfig(context, config, callBack);
    }

    /**
     * Validates the directory and file name, creates the directory if needed, joins them with
     * exactly one "/", takes the snapshot with the requested rotation and optionally registers the
     * image with the media scanner. Example: "/pics" and "a.jpg" become "/pics/a.jpg".
     */
    @Override
    public int snapshotWithConfig(Context context, IPCSnapshotConfig request, OperationDelegateCallBack callBack) {
        LogHelper.logConcat(new StringBuilder(), mDevID, " snapshotWithConfig ", TAG);
        if (!isCameraCreated("snapshotWithConfig", callBack)) {
            return -1;
        }
        String absoluteFilePath = request.getDictionary();
        String fileName = request.getFileName();
        // Both parts are required; a missing one fails with -1310 before the native call.
        if (TextUtils.isEmpty(absoluteFilePath) || TextUtils.isEmpty(fileName)) {
            L.e(TAG, "snapshot failed : absoluteFilePath or fileName is null");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1310);
            }
            return -1;
        }
        File tmpFile = new File(absoluteFilePath);

        // A directory that cannot be created fails with -1330.
        if (!tmpFile.exists()) {
            if (!tmpFile.mkdirs()) {
                L.e(TAG, "recordSnapshotPath create the directory fail, absoluteFilePath is " + absoluteFilePath);
                if (callBack != null) {
                    callBack.onFailure(0, 0, -1330);
                }
                return -1;
            }
        }

        if (!absoluteFilePath.endsWith("/")) {
            absoluteFilePath = absoluteFilePath + "/";
        }

        absoluteFilePath = absoluteFilePath + fileName;

        int rotateMode = request.getRotateMode();
        Rotation rotation = Rotation.intToEnum(rotateMode);
        int ret = thingCamera.snapshot(absoluteFilePath, rotation);
        // If the native snapshot fails and the rotation is 1 to 3, the file is rotated afterwards
        // with BitmapRotator, and that result replaces ret. Rotation 0 or any other value keeps
        // the native failure.
        if (ret < 0) {
            if (rotateMode > 0 && rotateMode <= 3) {
                ret = BitmapRotator.rotateImageFile(rotateMode, absoluteFilePath);
            }
        }
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " snapshot ret ", ret, TAG);

        if (ret >= 0) {
            // The scanner returns the path to report, which becomes the success message in place
            // of the file path.
            if (request.isSaveToAlbum()) {
                MediaScannerUtils scannerUtils = new MediaScannerUtils(context);
                absoluteFilePath = scannerUtils.notifyAlbum(absoluteFilePath, "image/jpeg");
            }
            if (null != callBack) {
                callBack.onSuccess(sessionId, 0, absoluteFilePath);
            }
        } else {
            if (null != callBack) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }

        StateServiceUtil.uploadCameraLog(ret, "snapshot");
        return ret;
    }

    /**
     * Takes a snapshot without a callback, without rotation and without an album update. No
     * separator is inserted between folder and file, so folderPath must end with "/". Example:
     * "/x/" and "s" become "/x/s.jpg".
     */
    @Override
    public int snapshotSilence(String folderPath, String fileName) {
        if (!isCameraCreated("snapshotSilence")) {
            return -1;
        }
        L.i(TAG, mDevID + " snapshotSilence ");
        if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(fileName)) {
            L.e(TAG, mDevID + " snapshotSilence params error");
            return -1;
        }
        String absoluteFilePath = folderPath + fileName;
        if (!absoluteFilePath.endsWith(".jpg")) {
            absoluteFilePath = absoluteFilePath + ".jpg";
        }
        int ret = thingCamera.snapshot(absoluteFilePath, Rotation.Rotation_0);
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " snapshotSilence ret =", ret, TAG);
        StateServiceUtil.uploadCameraLog(ret, "snapshotSilence");
        return ret;
    }

    /**
     * No rotation by default.
     */
    @Override
    public int startRecordLocalMp4(String folderPath, String fileName, Context context, OperationDelegateCallBack callBack) {
        return startRecordLocalMp4(folderPath, fileName, context, 0, callBack);
    }

    /**
     * Accepts only values that belong to one of the Rotation constants.
     */
    private boolean isCorrectOfRotateAngle(int rotate) {
        Rotation[] rotations = Rotation.values();
        for (int i = 0; i < rotations.length; i++) {
            if (rotate == rotations[i].value()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Normalises the names, derives a thumbnail name, falls back to rotation 0 for unknown values
     * and starts native recording. On success the thumbnail path goes to the callback and both
     * paths are kept for stopRecordLocalMp4.
     */
    @Override
    public int startRecordLocalMp4(String folderPath, String fileName, Context mContext, int rotateMode, OperationDelegateCallBack callBack) {
        if (!isCameraCreated("startRecordLocalMp4", callBack)) {
            return -1;
        }
        if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(fileName)) {
            L.e(TAG, "startRecordLocalMp4 failed : folderPath or fileName is null");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1310);
            }
            return -1;
        }
        File tmpFile = new File(folderPath);
        if (!tmpFile.exists()) {
            if (!tmpFile.mkdirs()) {
                L.e(TAG, "recordPath create the directory fail, videoPath is " + videoPath);
                if (callBack != null) {
                    callBack.onFailure(0, 0, -1330);
                }
                return -1;
            }
        }
        // Example: "clip" in "/v" becomes "/v/clip.mp4" with the thumbnail "/v/clip.jpg".
        if (!fileName.endsWith(".mp4")) {
            fileName = fileName + ".mp4";
        }
        if (!folderPath.endsWith("/")) {
            folderPath = folderPath + "/";
        }
        // replace changes every ".mp4" in the name, not just the extension.
        String snapName = fileName.replace(".mp4", ".jpg");
        int ret;
        int tempRotateAngle = Rotation.Rotation_0.value();
        // An unknown rotation is logged and replaced with 0 instead of failing the call.
        if (!isCorrectOfRotateAngle(rotateMode)) {
            L.e(TAG, "record rotateMode is error");
            rotateMode = tempRotateAngle;
        }

        ret = thingCamera.startRecordLocalMp4(folderPath, fileName, snapName, rotateMode);

        if (ret >= 0) {
            LogHelper.logConcat(new StringBuilder(), mDevID, " startRecordLocalMp4 success", TAG);
            mIsRecording = true;
            thumbPath = folderPath + snapName;
            videoPath = folderPath + fileName;
            if (null != callBack) {
                callBack.onSuccess(sessionId, 0, thumbPath);
            }
        } else {
            StringLogger.appendAndLog(new StringBuilder(), mDevID, " startRecordLocalMp4 failure ", ret, TAG);
            if (null != callBack) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
        StateServiceUtil.uploadCameraLog(ret, "record");
        return ret;
    }

    /**
     * Stops recording synchronously and reports the video path on success. The recording flag and
     * both paths are cleared even when the native stop fails.
     */
    @Override
    public int stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        if (!isCameraCreated("stopRecordLocalMp4", callBack)) {
            return -1;
        }
        int ret;
        ret = thingCamera.stopRecordLocalMp4();
        if (ret >= 0) {
            LogHelper.logConcat(new StringBuilder(), mDevID, " stopRecordLocalMp4 success", TAG);
            if (null != callBack) {
                callBack.onSuccess(sessionId, 0, videoPath);
            }
        } else {
            StringLogger.appendAndLog(new StringBuilder(), mDevID, " stopRecordLocalMp4 failure ", ret, TAG);
            if (null != callBack) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
        mIsRecording = false;
        thumbPath = null;
        videoPath = null;
        StateServiceUtil.uploadCameraLog(ret, "stopRecord");
        return ret;
    }

    /**
     * Stops the live preview; the outcome comes through the asynchronous response, and the
     * immediate code is only logged and returned.
     */
    @Override
    public int stopPreview(OperationDelegateCallBack callBack) {
        LogHelper.logConcat(new StringBuilder(), mDevID, " stopPreview ...", TAG);
        if (!isCameraCreated("stopPreview", callBack)) {
            return -1;
        }
        int ret;
        ret = thingCamera.stopPreview(new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " stopPlay onSuccess", TAG);
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    L.i(TAG, mDevID + " stopPlay onFailure, sessionId: " + sessionId + ", errCode: " + errorCode);
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "stopPreview");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " stopPreview ret =", ret, TAG);
        return ret;
    }

    /**
     * Resets the playback speed to 1 (without a callback) before stopping, so the next playback
     * does not inherit an earlier speed. Then stops asynchronously.
     */
    @Override
    public void stopPlayBack(final OperationDelegateCallBack callback) {
        LogHelper.logConcat(new StringBuilder(), mDevID, " stopPlayback ...", TAG);
        if (!isCameraCreated("stopPlayBack", callback)) {
            return;
        }
        setPlayBackSpeed(1, null);
        int ret = thingCamera.stopPlayBack(new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String sessionId, int type) {
                if (type >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " stopPlayback onSuccess", TAG);
                    if (callback != null) {
                        callback.onSuccess(IPCThingP2PCamera.this.sessionId, 0, sessionId);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " stopPlayback onFailure ", type, TAG);
                    if (callback != null) {
                        callback.onFailure(IPCThingP2PCamera.this.sessionId, 0, type);
                    }
                }
                StateServiceUtil.uploadCameraLog(type, "stopPlayback");
            }
        }));
        // For an immediate non-zero return the second argument is -1 and an extra log is uploaded.
        if (ret != 0 && callback != null) {
            callback.onFailure(sessionId, -1, ret);
            L.i(TAG, mDevID + " ret != 0, onFailure");
            StateServiceUtil.uploadCameraLog(ret, "stopPlayback");
        }
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " stopPlayback ret =", ret, TAG);
    }

    /**
     * Pauses playback synchronously. The constant 10008 goes into the second callback argument
     * and, on success, also into the message.
     */
    @Override
    public void pausePlayBack(final OperationDelegateCallBack callBack) {
        L.i(TAG, "pausePlayBack ...");
        if (!isCameraCreated("pausePlayBack", callBack)) {
            return;
        }
        int ret = thingCamera.pausePlayBack();
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " pausePlayBack ret =", ret, TAG);
        if (ret >= 0) {
            if (null != callBack) {
                callBack.onSuccess(sessionId, 10008, String.valueOf(10008));
            }
        } else {
            if (null != callBack) {
                callBack.onFailure(sessionId, 10008, ret);
            }
        }
        StateServiceUtil.uploadCameraLog(ret, "pausePlayback");
    }

    /**
     * Plays back the range from startTime to endTime. The start response goes to startCallback,
     * and the end of playback goes to finishCallback. Resetting curr makes the first playback
     * frame count as first.
     */
    @Override
    public void startPlayBack(final int startTime, final int endTime, final int tz, final OperationDelegateCallBack startCallback, final OperationDelegateCallBack finishCallback) {

        L.i(TAG, mDevID + " startPlayBack ...startTime=" + startTime + " stopTime=" + endTime + " playTime=" + tz);

        if (!isCameraCreated("startPlayBack", startCallback)) {
            return;
        }

        curr = 0;

        int ret = thingCamera.startPlayBack(startTime, endTime, tz, new WeakFinishableCallback(this, new ThingFinishableCallback() {
            @Override
            public void onFinished(String data, final int errorCode) {
                if (errorCode >= 0) {
                    L.i(TAG, mDevID + " finishPlayBack success " + data);
                    if (finishCallback != null) {
                        // Finish code 1 is reported as success with the message "FragmentEnd";
                        // other non-negative codes pass the native data through.
                        if (errorCode == 1) {
                            finishCallback.onSuccess(IPCThingP2PCamera.this.sessionId, 0, "FragmentEnd");
                        } else {
                            finishCallback.onSuccess(IPCThingP2PCamera.this.sessionId, 0, data);
                        }
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " finishPlayBack onFailure ", errorCode, TAG);
                    if (finishCallback != null) {
                        finishCallback.onFailure(IPCThingP2PCamera.this.sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "finishPlayBack");
            }

            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " startPlayBack success ", TAG);
                    if (startCallback != null) {
                        startCallback.onSuccess(IPCThingP2PCamera.this.sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " startPlayBack onFailure ", errorCode, TAG);
                    if (startCallback != null) {
                        startCallback.onFailure(IPCThingP2PCamera.this.sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "startPlayBack");
            }
        }));

        StringLogger.appendAndLog(new StringBuilder(), mDevID, " startPlayBack ret =", ret, TAG);
    }

    /**
     * Playback described by time fragments and a play mode, with the same start and finish
     * handling as the range overload, including the "FragmentEnd" case for code 1.
     */
    @Override
    public void startPlayBack(final int tz, final int playMode, final String timeFragments, final OperationDelegateCallBack startCallback, final OperationDelegateCallBack finishCallback) {
        L.i(TAG, mDevID + " startPlayBack ...  playTime=" + tz + "  mode=" + playMode + " jsonTimeFragments=" + timeFragments);

        if (!isCameraCreated("startPlayBack", startCallback)) {
            return;
        }
        curr = 0;

        int ret = thingCamera.startPlayBack(tz, playMode, timeFragments, new WeakFinishableCallback(this, new ThingFinishableCallback() {
            @Override
            public void onFinished(String data, final int errorCode) {
                if (errorCode >= 0) {
                    L.i(TAG, mDevID + " finishPlayBack success " + data);
                    if (finishCallback != null) {
                        if (errorCode == 1) {
                            finishCallback.onSuccess(IPCThingP2PCamera.this.sessionId, 0, "FragmentEnd");
                        } else {
                            finishCallback.onSuccess(IPCThingP2PCamera.this.sessionId, 0, data);
                        }
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " finishPlayBack onFailure ", errorCode, TAG);
                    if (finishCallback != null) {
                        finishCallback.onFailure(IPCThingP2PCamera.this.sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "finishPlayBack");
            }

            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " startPlayBack success ", TAG);
                    if (startCallback != null) {
                        startCallback.onSuccess(IPCThingP2PCamera.this.sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " startPlayBack onFailure ", errorCode, TAG);
                    if (startCallback != null) {
                        startCallback.onFailure(IPCThingP2PCamera.this.sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "startPlayBack");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " startPlayBack ret =", ret, TAG);
    }

    /**
     * Resumes playback synchronously, reporting the constant 10009 in the same way pausePlayBack
     * reports 10008.
     */
    @Override
    public void resumePlayBack(final OperationDelegateCallBack callBack) {
        L.i(TAG, "resumePlayBack ...");
        if (!isCameraCreated("resumePlayBack", callBack)) {
            return;
        }
        int ret = thingCamera.resumePlayBack();
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " resumePlayBack ret =", ret, TAG);
        if (ret >= 0) {
            if (null != callBack) {
                callBack.onSuccess(sessionId, 10009, String.valueOf(10009));
            }
        } else {
            if (null != callBack) {
                callBack.onFailure(sessionId, 10009, ret);
            }
        }
        StateServiceUtil.uploadCameraLog(ret, "resumePlayback");
    }

    /**
     * Downloads a playback range to folderPath/fileName.mp4 with a matching .jpg thumbnail. Names
     * are checked and the directory is created before the camera check, so the directory may be
     * created even when no camera exists.
     */
    @Override
    public void startPlayBackDownload(int startTime, int stopTime, String folderPath, String fileName, final OperationDelegateCallBack callBack,
                                      final ProgressCallBack progressCallBack, final OperationDelegateCallBack finishCallBack) {
        L.i(TAG, mDevID + " SD Card DownLoad startTime:" + startTime + ", stopTime:" + stopTime + ", path:" + folderPath + "_" + fileName);
        if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(fileName)) {
            L.e(TAG, "startPlayBackDownload failed : folderPath or fileName is null");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1310);
            }
            return;
        }
        File tmpFile = new File(folderPath);
        if (!tmpFile.exists()) {
            if (!tmpFile.mkdirs()) {
                L.e(TAG, "startPlayBackDownload failed : create File");
                if (callBack != null) {
                    callBack.onFailure(0, 0, -1330);
                }
                return;
            }
        }
        if (!fileName.endsWith(".mp4")) {
            fileName = fileName + ".mp4";
        }
        if (!folderPath.endsWith("/")) {
            folderPath = folderPath + "/";
        }
        String snapName = fileName.replace(".mp4", ".jpg");
        // Example: "/dl" and "v1" give "/dl/v1.mp4", which finishCallBack receives on success.
        final String downloadPath = folderPath + fileName;
        if (!isCameraCreated("startPlayBackDownload", callBack)) {
            return;
        }
        int ret = thingCamera.startPlayBackDownload(startTime, stopTime, folderPath, fileName, snapName, Rotation.Rotation_0, new WeakProgressiveCallback(this, new ThingProgressiveCallback() {
            @Override
            public void onProgress(int position, int totalSize) {
                StringLogger.appendAndLog(new StringBuilder(), mDevID, " SD Card DownLoad progress ", position, TAG);
                if (progressCallBack != null) {
                    progressCallBack.onProgress(sessionId, 0, position, IPCThingP2PCamera.this);
                }
            }

            @Override
            public void onFinished(String data, int errorCode) {
                StringLogger.appendAndLog(new StringBuilder(), mDevID, " SD Card DownLoad finished ", errorCode, TAG);
                if (finishCallBack != null) {
                    if (errorCode >= 0) {
                        finishCallBack.onSuccess(sessionId, 0, downloadPath);
                    } else {
                        finishCallBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                // The finish log always uploads code 0; the real code is only in the local log.
                StateServiceUtil.uploadCameraLog(0, "startPlayBackDownloadFinish");
            }

            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card DownLoad success....", TAG);
                    if (callBack != null) {
                        callBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card DownLoad failed....", TAG);
                    if (callBack != null) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "startPlayBackDownload");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " startPlayBackDownload ret...", ret, TAG);
        if (ret != 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Pauses the running playback download; the response and a non-zero immediate return both go
     * to callBack.
     */
    @Override
    public void pausePlayBackDownload(final OperationDelegateCallBack callBack) {
        if (!isCameraCreated("pausePlayBackDownload", callBack)) {
            return;
        }
        int ret = thingCamera.pausePlayBackDownload(new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card DownLoad Pause success", TAG);
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card DownLoad Pause failed", TAG);
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "pausePlayBackDownload");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " pausePlayBackDownload ret...", ret, TAG);
        if (ret != 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Resumes a paused playback download, using the same pattern as the pause.
     */
    @Override
    public void resumePlayBackDownload(final OperationDelegateCallBack callBack) {
        if (!isCameraCreated("resumePlayBackDownload", callBack)) {
            return;
        }
        int ret = thingCamera.resumePlayBackDownload(new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card DownLoad Resume success", TAG);
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card DownLoad Resume failed", TAG);
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "resumePlayBackDownload");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " resumePlayBackDownload ret...", ret, TAG);
        if (ret != 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Stops the playback download, using the same pattern as pause and resume.
     */
    @Override
    public void stopPlayBackDownload(final OperationDelegateCallBack callBack) {
        if (!isCameraCreated("stopPlayBackDownload", callBack)) {
            return;
        }
        int ret = thingCamera.stopPlayBackDownload(new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card DownLoad Stop succeeded", TAG);
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " SD Card DownLoad Stop failed", TAG);
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "stopPlayBackDownload");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " stopPlayBackDownload ret...", ret, TAG);
        if (ret != 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Switches the device's video channel; the response and a non-zero immediate return go to
     * callBack.
     */
    @Override
    public void switchChannel(int channel, final OperationDelegateCallBack callBack) {
        if (!isCameraCreated("switchChannel", callBack)) {
            return;
        }
        int ret = thingCamera.switchChannel(channel, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                StringLogger.appendAndLog(new StringBuilder(), mDevID, " switchChannel response ", errorCode, TAG);
                if (null != callBack) {
                    if (errorCode >= 0) {
                        callBack.onSuccess(sessionId, 0, data);
                    } else {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " switchChannel ret: ", ret, TAG);
        if (ret != 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Sends the playback speed; stopPlayBack calls it with 1 and no callback to reset the speed.
     */
    @Override
    public void setPlayBackSpeed(int speed, final OperationDelegateCallBack callBack) {
        if (!isCameraCreated("setPlayBackSpeed", callBack)) {
            return;
        }
        int ret = thingCamera.setPlayBackSpeed(speed, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    LogHelper.logConcat(new StringBuilder(), mDevID, " setPlayBackSpeed success", TAG);
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " setPlayBackSpeed onFailure ", errorCode, TAG);
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "setPlayBackSpeed");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " setPlayBackSpeed ret...", ret, TAG);
        if (ret != 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Reads the current clarity and reports the integer under "cur_mode" as a string, "-1" if it
     * is missing or cannot be parsed. With a null callback nothing is reported and no log is
     * uploaded.
     */
    @Override
    public void getVideoClarity(final OperationDelegateCallBack callBack) {
        L.i(TAG, "getVideoClarity ...");
        if (!isCameraCreated("getVideoClarity", callBack)) {
            return;
        }
        int ret = thingCamera.getVideoClarity(new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (null != callBack) {
                    if (errorCode >= 0) {
                        L.i(TAG, mDevID + " getVideoClarity success " + data);
                        callBack.onSuccess(sessionId, 0, String.valueOf(parseVideoClarityJson(data, "cur_mode")));
                        StateServiceUtil.uploadCameraLog(0, "getHD");
                    } else {
                        StringLogger.appendAndLog(new StringBuilder(), mDevID, " getVideoClarity failed ", errorCode, TAG);
                        callBack.onFailure(sessionId, 0, errorCode);
                        StateServiceUtil.uploadCameraLog(errorCode, "getHD");
                    }
                }
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " getVideoClarity ret= ", ret, TAG);
    }

    /**
     * Returns the integer value of key, or -1 when the key is absent or parsing throws. Example:
     * {"cur_mode":4} with key "cur_mode" gives 4.
     */
    private int parseVideoClarityJson(String data, String key) {
        JSONObject jsonObject;
        int ret = -1;
        try {
            jsonObject = JSONObject.parseObject(data);
            if (jsonObject.containsKey(key)) {
                ret = jsonObject.getIntValue(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * On success the callback gets the requested clarity back as text, not any value from the
     * device.
     */
    @Override
    public void setVideoClarity(final int clarity, final OperationDelegateCallBack callBack) {
        L.i(TAG, "setVideoClarity ...");
        if (!isCameraCreated("setVideoClarity", callBack)) {
            return;
        }
        int ret = thingCamera.setVideoClarity(clarity, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    L.i(TAG, mDevID + " setVideoClarity success " + clarity);
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, String.valueOf(clarity));
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " setVideoClarity onFailure ", errorCode, TAG);
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "setHD");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " setVideoClarity ret = ", ret, TAG);
    }

    /**
     * Starts the preview at HD clarity by default.
     */
    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        startPreview(ThingCameraConstants.VideoClarityMode.THING_CLARITY_HD.value(), callBack);
    }

    /**
     * Needs an established session, otherwise it fails with -1362. Resets the first-frame marker,
     * sends the preview link log and starts the native preview asynchronously.
     */
    @Override
    public void startPreview(int videoClarity, final OperationDelegateCallBack callBack) {
        ThingCameraL.i(TAG, mDevID + " startPreview ..." + videoClarity);
        if (!isConnecting()) {
            LogHelper.logConcat(new StringBuilder(), mDevID, " no need preview", TAG);
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, -1362);
            }
            return;
        }
        curr = 0;
        StateServiceUtil.uploadCameraLog(0, "preview");
        StateServiceUtil.sendConnectFullLinkLog(mDevID, "track", connectTraceId, "preview", clientTraceId);
        if (!isCameraCreated("startPreview", callBack)) {
            return;
        }
        int ret = thingCamera.startPreview(videoClarity, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    ThingCameraL.i(TAG, mDevID + " startPreview ... onSuccess");
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, data);
                    }
                    StateServiceUtil.sendConnectFullLinkLog(mDevID, "track", connectTraceId, "previewSuccess", clientTraceId);
                } else {
                    ThingCameraL.i(TAG, mDevID + " startPreview ... onFailure, errCode: " + errorCode + ", sessionId: " + sessionId);
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "preview");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " startPreview ret = ", ret, TAG);
        // Here only a negative immediate return counts as failure, unlike the download methods,
        // which treat any non-zero value as failure.
        if (ret < 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, ret);
        }
    }

    /**
     * Builds the day string by zero-padding the month and day to two digits after the year, then
     * asks for that day's record fragments. timeZoneOffset is passed as the native page argument.
     */
    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, int timeZoneOffset, final OperationDelegateCallBack callBack) {

        String date = String.valueOf(year);
        final String dayStr;
        // Example: month 3 and day 7 append "03" and "07" to the year; month 11 is appended
        // unpadded as "11".
        if (month < 10) {
            date = date + "0" + month;
        } else {
            date = date + String.valueOf(month);
        }
        if (day < 10) {
            dayStr = date + "0" + day;
        } else {
            dayStr = date + String.valueOf(day);
        }
        L.i(TAG, mDevID + " getRecordFragmentsByDayAndPageId  page=" + timeZoneOffset + " dayStr=" + dayStr);
        if (!isCameraCreated("queryRecordTimeSliceByDay", callBack)) {
            return;
        }
        int ret = thingCamera.getRecordFragmentsByDayAndPageId(dayStr, timeZoneOffset, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    L.i(TAG, mDevID + " getRecordFragmentsByDayAndPageId onSuccess " + data);
                    // The day key is updated only from the asynchronous success and set to null on
                    // failure, so it always reflects the last completed query.
                    mDayKey = dayStr;
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " getRecordFragmentsByDayAndPageId onFailure ===", errorCode, TAG);
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                    mDayKey = null;
                }
                StateServiceUtil.uploadCameraLog(errorCode, "SDRecordFragment");
            }
        }));
        L.i(TAG, mDevID + " getRecordFragmentsByDayAndPageId ret =" + ret + " page=" + timeZoneOffset);
    }

    /**
     * Same day formatting, but asks for every fragment of the day without a page argument.
     */
    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, final OperationDelegateCallBack operationDelegateCallBack) {
        String date = String.valueOf(year);
        final String dayStr;
        if (month < 10) {
            date = date + "0" + month;
        } else {
            date = date + String.valueOf(month);
        }
        if (day < 10) {
            dayStr = date + "0" + day;
        } else {
            dayStr = date + String.valueOf(day);
        }
        if (!isCameraCreated("queryRecordTimeSliceByDay", operationDelegateCallBack)) {
            return;
        }
        int ret = thingCamera.getRecordFragmentsByDay(dayStr, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    L.i(TAG, mDevID + " getRecordFragmentsByDay onSuccess " + data);
                    mDayKey = dayStr;
                    if (null != operationDelegateCallBack) {
                        operationDelegateCallBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " getRecordFragmentsByDay onFailure ===", errorCode, TAG);
                    if (null != operationDelegateCallBack) {
                        operationDelegateCallBack.onFailure(sessionId, 0, errorCode);
                    }
                    mDayKey = null;
                }
                StateServiceUtil.uploadCameraLog(errorCode, "SDRecordFragment");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " getRecordFragmentsByDay ret =", ret, TAG);
    }

    /**
     * Event-only fragments for the day, with the same formatting and day-key updates as the record
     * queries.
     */
    @Override
    public void queryEventRecordTimeSliceByDay(int year, int month, int day, int timeZoneOffset, final OperationDelegateCallBack operationDelegateCallBack) {

        String date = String.valueOf(year);
        final String dayStr;

        if (month < 10) {
            date = date + "0" + month;
        } else {
            date = date + String.valueOf(month);
        }
        if (day < 10) {
            dayStr = date + "0" + day;
        } else {
            dayStr = date + String.valueOf(day);
        }
        L.i(TAG, mDevID + " getRecordEventFragmentsByDayAndPageId page=" + timeZoneOffset + " dayStr=" + dayStr);
        if (!isCameraCreated("queryEventRecordTimeSliceByDay", operationDelegateCallBack)) {
            return;
        }
        int ret = thingCamera.getRecordEventFragmentsByDayAndPageId(dayStr, timeZoneOffset, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    L.i(TAG, mDevID + " getRecordEventFragmentsByDayAndPageId onSuccess " + data);
                    mDayKey = dayStr;
                    if (null != operationDelegateCallBack) {
                        operationDelegateCallBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " getRecordEventFragmentsByDayAndPageId onFailure ===", errorCode, TAG);
                    if (null != operationDelegateCallBack) {
                        operationDelegateCallBack.onFailure(sessionId, 0, errorCode);
                    }
                    mDayKey = null;
                }
                StateServiceUtil.uploadCameraLog(errorCode, "SDRecordEventFragment");
            }
        }));
        L.i(TAG, mDevID + " getRecordEventFragmentsByDayAndPageId ret =" + ret + " page=" + timeZoneOffset);
    }

    /**
     * Builds the month string (year plus two-digit month) and asks which days have recordings; on
     * success it also stores the month key.
     */
    @Override
    public void queryRecordDaysByMonth(int year, int month, final OperationDelegateCallBack callBack) {
        final String date = String.valueOf(year);
        final String monthStr;
        if (month < 10) {
            monthStr = date + "0" + month;
        } else {
            monthStr = date + String.valueOf(month);
        }

        // An empty P2P id fails with -1310 before the camera check; callBack is called here
        // without a null check.
        if (TextUtils.isEmpty(mDid)) {
            callBack.onFailure(sessionId, 0, -1310);
            L.e(TAG, "queryRecordDaysByMonth mDid err");
            return;
        }
        if (!isCameraCreated("queryRecordDaysByMonth", callBack)) {
            return;
        }
        int ret = thingCamera.getRecordDaysByMonth(monthStr, new WeakThingBaseCallback(this, new ThingBaseCallback() {
            @Override
            public void onResponse(String data, int errorCode) {
                if (errorCode >= 0) {
                    L.i(TAG, mDevID + " getRecordDaysByMonth onSuccess " + data);
                    mMonthKey = monthStr;
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, 0, data);
                    }
                } else {
                    StringLogger.appendAndLog(new StringBuilder(), mDevID, " getRecordDaysByMonth onFailure ", errorCode, TAG);
                    mMonthKey = null;
                    if (null != callBack) {
                        callBack.onFailure(sessionId, 0, errorCode);
                    }
                }
                StateServiceUtil.uploadCameraLog(errorCode, "SDRecordDays");
            }
        }));
        StringLogger.appendAndLog(new StringBuilder(), mDevID, " queryRecordDaysByMonth ret ", ret, TAG);
    }


    /**
     * Forwards to startRecordLocalMp4 with a null context and rotation 0.
     */
    @Override
    public int startRecordWithFilePath(String fileName, String filePath, OperationDelegateCallBack callBack) {
        return startRecordLocalMp4(fileName, filePath, null, callBack);
    }

    /**
     * Returns 0 without starting any recording.
     */
    @Override
    public int startRecordLocalMp4WithoutAudio(String fileName, String filePath, Context mContext) {
        return 0;
    }

    /**
     * Deliberately does nothing.
     */
    @Override
    public void setHttpProxy(IHttpProxy httpProxy) {
    }

    /**
     * Retired; deliberately does nothing.
     */
    @Deprecated
    @Override
    public void connectPlayback() {

    }

    /**
     * Returns the native instantaneous bit rate, or 0 when no camera exists.
     */
    @Override
    public double getVideoBitRateKbps() {
        L.i(TAG, " getVideoBitRateKbps " + mDevID);
        if (!isCameraCreated("getVideoBitRateKbps")) {
            return 0d;
        }
        return thingCamera.getInstantaneousBitRateKBps();
    }

    @Override
    public boolean isTalking() {
        return mIsTalking;
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * True between a successful startAudioTalk and a successful stopAudioTalk. It gates the
     * handling of captured audio and chooses communication mode in the routing decisions.
     */
    protected boolean mIsTalking;

    /**
     * Mirrors the last successful setMute: true after unmuting, false after muting.
     */
    private boolean mIsAudioPlaying;

    /**
     * Always reports no NVR link.
     */
    @Override
    public boolean getLinkedToNvr() {
        return false;
    }

    protected boolean mIsRecording;

    /**
     * Only takes over the given session id, which makes isConnecting true for a non-negative id.
     * The other arguments are logged or ignored, and the callback is never called.
     */
    @Override
    public void linkToNvr(String subDid, String nvrDid, int p2pType, int sessionId, String m, String initString, OperationDelegateCallBack callback) {
        this.sessionId = sessionId;
        L.i(TAG, "linkToNvr   nvrDid:" + nvrDid + "  SubDid:" + subDid);
    }

    /**
     * Drops the adopted session by setting sessionId to -1.
     */
    @Override
    public void unLinkToNvr() {
        L.i(TAG, "unLinkToNvr");
        sessionId = -1;
    }

    /**
     * Multi-listener list; copy-on-write so the callback threads can iterate while listeners are
     * added or removed.
     */
    private CopyOnWriteArrayList<OnP2PCameraListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Single primary listener, volatile so native callback threads see the latest registration. It
     * is notified before the listeners list.
     */
    private volatile OnP2PCameraListener mOnP2PCameraListener;
    /**
     * Views are held weakly so that a view which is never removed can still be garbage collected.
     */
    private CopyOnWriteArrayList<WeakReference<IRegistorIOTCListener>> monitorRegistorIOTCListenerWeakList = new CopyOnWriteArrayList<>();

    /**
     * Replaces the primary listener; passing null keeps the current one instead of clearing it.
     */
    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener l) {
        L.i(TAG, "registerOnP2PCameraListener ");
        if (l != null) {
            mOnP2PCameraListener = l;
        }
        StateServiceUtil.uploadCameraLog(0, "registerOnP2PCameraListener");
    }

    /**
     * Clears the primary listener; the listeners list is not affected.
     */
    @Override
    public synchronized void removeOnP2PCameraListener() {
        L.i(TAG, "removeOnP2PCameraListener ");
        mOnP2PCameraListener = null;
        StateServiceUtil.uploadCameraLog(0, "removeOnP2PCameraListener");
    }

    /**
     * addIfAbsent keeps a listener from being registered twice.
     */
    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener l) {
        L.i(TAG, "registerP2PCameraListener");
        if (l != null) {
            listeners.addIfAbsent(l);
        }
    }

    /**
     * Removes one registered listener; null is ignored.
     */
    @Override
    public void removeOnP2PCameraListener(AbsP2pCameraListener l) {
        L.i(TAG, "removeOnP2PCameraListener with listener");
        if (l != null) {
            listeners.remove(l);
        }
    }

    /**
     * A registered processor receives all captured talk audio in preference to the echo listeners
     * and the direct send path.
     */
    @Override
    public void registerSpeakerEchoProcessor(ISpeakerEchoProcessor audio) {
        this.mAudioProcessor = audio;
    }

    @Override
    public void unregisterSpeakerEchoProcessor() {
        this.mAudioProcessor = null;
    }

    /**
     * Chooses echo delivery to listeners instead of sending the audio, when no processor is
     * registered.
     */
    @Override
    public void setEchoData(boolean echoData) {
        this.isEchoData = echoData;
    }

    /**
     * Set by connect and cleared by disconnect; disconnect calls the native disconnect only while
     * it is true.
     */
    protected boolean isStartConnect;

    private ISpeakerEchoProcessor mAudioProcessor;

    /**
     * Handles microphone audio only while talking. A registered processor takes priority;
     * otherwise, with echo enabled the audio goes to the listeners; otherwise it is copied out of
     * the buffer and sent to the device.
     */
    @Override
    public void onAudioRecordReceived(ByteBuffer pcm, int length, int index) {
        if (mIsTalking) {
            if (pcm == null) {
                L.e(TAG, "receiveSpeakerEchoData pcm is null");
                return;
            }

            if(null != mAudioProcessor){
                mAudioProcessor.receiveSpeakerEchoData(pcm, length);
            }else if (isEchoData) {
                L.e(TAG, "receiveSpeakerEchoData callback");
                if (mOnP2PCameraListener != null) {
                    mOnP2PCameraListener.onReceiveSpeakerEchoData(pcm, length);
                }
                if (!listeners.isEmpty()) {
                    for (OnP2PCameraListener l : listeners) {
                        l.onReceiveSpeakerEchoData(pcm, length);
                    }
                }
            } else {
                // The copy uses the buffer's capacity, not the length argument, so the whole
                // buffer is sent.
                int len = pcm.capacity();
                L.d(TAG, "receiveSpeakerEchoData pcmlength " + len + " sampleRate " + length);

                byte[] audioData = new byte[len];
                pcm.get(audioData, 0, len);

                sendAudioTalkData(audioData, len);
            }
        }
    }

    /**
     * Sends one chunk of talk audio to the device, doing nothing when no camera exists.
     */
    @Override
    public void sendAudioTalkData(byte[] data, int pcmlength) {
        L.i(TAG, " sendAudioTalkData " + mDid);
        if (!isCameraCreated("sendAudioTalkData")) {
            return;
        }
        thingCamera.sendAudioTalkData(data, pcmlength);
    }

    /**
     * Audio frames are not played here. Each frame that arrives before the talk parameters are
     * known sends another parameter request and returns.
     */
    @Override
    public void onAudioFrameRecved(int index, ByteBuffer data, ThingCameraAudioFrame audioFrameInfo) {
        if (!initAudioParams) {
            getAudioParams();
            return;
        }
        if (data == null) {
            return;
        }
        int len = data.capacity();
        byte[] audioData = new byte[len];
        data.get(audioData, 0, len);
    }

    /**
     * Switches the native intelligent-analysis overlay on or off; the result is not checked.
     */
    @Override
    public void setEnableIVA(boolean isEnable) {
        if (!isCameraCreated("setEnableIVA")) {
            return;
        }
        L.i(TAG, mDevID + " enableIVA ret = " + isEnable);
        thingCamera.enableIVA(isEnable);
    }

}
