/*
 * Drives one camera's live panel over a peer-to-peer session: connecting, previewing, snapshots,
 * local MP4 recording, switching picture clarity, polling Wi-Fi signal, and publishing a few
 * device data points. Public methods mostly post a message code to a private HandlerThread, and
 * backgroundCallback runs the matching SDK call there. SDK callbacks report back by posting result
 * codes to the inherited mHandler, and the handleMessage override reads those same codes to update
 * IPanelView. The same numbers mean different things on the two handlers: 2001 starts a connect in
 * the background but carries preview state to the view. The flags isPlay, isRecording,
 * privateMode, videoClarity and interruptConnect are shared by the background thread and the SDK
 * callback code.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.device.api.IThingDeviceMultiControl;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.WifiSignalListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.camera.view.IPanelView;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.AlbumUtils;
import com.tuya.smart.android.demo.utils.Constants;
import com.tuya.smart.android.demo.utils.IPCCameraUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 面板具体的业务逻辑实现
 */
public class PanelPresenter extends BasePresenter {
    private String TAG = "CameraPanelActivity";
    private final Activity mContext;
    /**
     * Runs every queued task on backgroundThread's single looper, so tasks run one at a time in
     * the order they were posted.
     */
    private Handler backgroundHandler;
    private HandlerThread backgroundThread;
    private IThingDevice mDevice;
    private IThingSmartCameraP2P mCameraP2P;
    private IPanelView panelView;
    private IThingDeviceMultiControl iTuyaDeviceMultiControl;
    private String devId;
    private String localKey = "";
    /**
     * Compared with the battery and doorbell constants to decide whether connect and preview
     * retry, and whether code 2004 fetches the battery level.
     */
    private int deviceType;
    private IThingP2P p2p;
    /**
     * Set to true only when the SDK reports that preview started. Recording, snapshots, Wi-Fi
     * polling and stopPreviewTask each check it before doing anything.
     */
    private boolean isPlay = false;
    private boolean isRecording;
    /**
     * Loaded from data point "105" by code 2024. While it is true, a successful connect does not
     * go on to start the preview.
     */
    private boolean privateMode = false;
    private IThingIPCDpHelper mDeviceControl;
    /**
     * Toggles between 4 and 2. It is passed to startPreview and is replaced by the number the SDK
     * returns after a clarity change.
     */
    private int videoClarity = 4;
    private String picPath;
    static PanelPresenter presenter;
    /**
     * Runs on backgroundThread. It returns true for every code, including codes it does not list,
     * so no message is passed on for further handling.
     */
    private Handler.Callback backgroundCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 2001: {
                    // 连接
                    connect(1, true);
                    break;
                }
                case 2032: {
                    disconnect();
                    break;
                }
                case 2031: {
                    // 预览
                    preview(1, true);
                    break;
                }
                case 2004: {
                    // 获取电量
                    if (deviceType == CommonDeviceDebugPresenter.BATTERY_DEVICE || deviceType == CommonDeviceDebugPresenter.DOORBELL_DEVICE)
                        getBatteryTask();
                    break;
                }
                case 2017:
                    // 截图
                    snapShotTask();
                    break;
                case 2054:
                    //切换码流
                    setVideoClarityTask();
                    break;
                case 2024:
                    // 读取隐私模式
                    try {
                        // Any exception here is printed and leaves privateMode unchanged. This
                        // covers a missing device bean or a value under "105" that is not a
                        // Boolean.
                        Map<String, Object> map = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
                        if (map.containsKey("105")) {
                            privateMode = (boolean) map.get("105");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2019: {
                    // 录像
                    startRecordTask();
                    break;
                }
                case 2002: {
                    // 获取 wifi 信号
                    getWifi();
                    break;
                }
                case 2100: {
                    // 停止预览
                    stopPreviewTask();
                    break;
                }
            }
            return true;
        }
    };

    /**
     * The order matters. The P2P layer is initialised with the logged-in user's uid only when the
     * SDK returns an instance. The background thread is then started, and the privacy read is
     * queued before any caller can post work.
     */
    public PanelPresenter(Activity mContext, IPanelView panelView, String devId, String localKey, IThingSmartCameraP2P mCameraP2P, IThingDevice mDevice, IThingIPCDpHelper mDeviceControl, int deviceType) {
        this.mContext = mContext;
        this.panelView = panelView;
        this.mCameraP2P = mCameraP2P;
        this.mDeviceControl = mDeviceControl;
        this.devId = devId;
        this.mDevice = mDevice;
        this.localKey = localKey;
        this.deviceType = deviceType;
        // 初始化 P2P
        p2p = ThingIPCSdk.getP2P();
        if (p2p != null) {
            p2p.init(ThingHomeSdk.getUserInstance().getUser().getUid());
        }

        backgroundThread = new HandlerThread("Background");
        backgroundThread.start();
        // The Handler is built only after start(), because HandlerThread.getLooper returns null
        // for a thread that has not started.
        backgroundHandler = new Handler(backgroundThread.getLooper(), backgroundCallback);
        // Queued first on the single looper, so a later startPreview's 2001 is processed after
        // privateMode has been read.
        backgroundHandler.sendEmptyMessage(2024);
        iTuyaDeviceMultiControl = ThingHomeSdk.getDeviceMultiControlInstance();
        // The static field keeps the most recently constructed presenter. Each new panel replaces
        // it, and onDestroy clears it, so a closed panel is not kept.
        presenter = this;
    }

    public boolean isPrivateMode() {
        return privateMode;
    }

    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * 进入休眠模式
     */
    public void setSleep() {
        // Passing null as the callback means the publish result is ignored. The disconnect that
        // follows runs whether or not the publish succeeds.
        mDevice.publishDps("{\"231\": false}", null);
        disconnect();
    }

    public void playCradlesong(boolean b) {
        // The %b format writes the boolean as true or false, so b = true gives {"235":true}.
        String s = String.format("{\"235\":%b}", b);
        // Only errors produce feedback, as a toast while the panel activity is in the foreground.
        // The view's own cradle-song state is not changed here.
        mDevice.publishDps(s, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                    ToastUtil.shortToast(mContext, error);
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void getPlayCradlesong() {
        // Fetches the current home's details and replaces FamilyManager's cached home with the
        // result. It then looks for this devId and mirrors its data point "235" into the view.
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {
                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG, "devId: " + devId);
                    // The loop breaks after the first matching device. When no device matches, the
                    // view is left untouched.
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> map = deviceBean.getDps();
                        if (map.get("235") != null) {
                            if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                                // The cast throws if the value under "235" is not a Boolean. The
                                // return in the else branch only leaves this callback.
                                panelView.synCradlesong((boolean) map.get("235"));
                            } else {
                                return;
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.ipc_operation_f));
                } else {
                    return;
                }
            }
        });
    }

    /**
     * 设置清晰度
     */
    public void setVideoClarity() {
        // The view is told the target value first. On success, code 2054 re-syncs the view with
        // the value the camera actually reports.
        panelView.synClarity(videoClarity == 4 ? 2 : 4);
        backgroundHandler.sendEmptyMessage(2054);
    }

    private void setVideoClarityTask() {
        // The request asks for 2 when the current value is 4, and for 4 otherwise, so a value of 2
        // (or anything else) asks for 4.
        mCameraP2P.setVideoClarity(videoClarity == 4 ? 2 : 4, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The response string becomes the new clarity. For example, "2" makes the next
                // toggle request 4 again.
                videoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0, 0));

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.ipc_operation_f));
                } else {
                }
            }
        });
    }

    /**
     * 开启预览
     */
    public void startPreview() {
        // Starts the chain connect, then on 2031 preview, then on success the 2002 and 2004 polls.
        // Each step posts the next one.
        backgroundHandler.sendEmptyMessage(2001);
    }

    /**
     * 执行连接操作
     */
    private void connect(final int retry, boolean isUseP2PTnnel) {
        // The retry argument counts attempts starting at 1, and the tunnel flag starts as true.
        // For a battery or doorbell camera that keeps failing, the calls are (1,true), (1,false),
        // (2,false) and (3,false), which is four connect attempts. Other devices stop after two.
        try {
            if (mCameraP2P != null) {
                // Cleared on each attempt so that the final connection-error toast can show.
                // disconnect sets it back to true, so failures after a user disconnect stay
                // silent.
                interruptConnect = false;
                Log.d(TAG, "connect() devid:" + devId);
                if (!mCameraP2P.isConnecting()) {
                    mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String devId) {
                            Log.d(TAG, "connect onSuccess" + ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity"));
                            // Preview is only requested when private mode is off and the panel is
                            // in the foreground. Otherwise the session stays connected without
                            // video.
                            if (!privateMode && ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                                backgroundHandler.sendMessage(MessageUtil.getMessage(2031, 0, 0));
                            } else {
                                Log.d(TAG, "privateMode:" + privateMode + "   ");
                                return;
                            }
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            Log.d(TAG, "connect onFailure" + isUseP2PTnnel);
                            // Every failure path stops while the panel is in the background, so no
                            // retry or view update happens after the user leaves.
                            if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {

                            } else {
                                return;
                            }
                            if (isUseP2PTnnel) {
                                try {
                                    mCameraP2P.disconnect(null);
                                    // The first failure drops the current session and tries once
                                    // more with the flag false, keeping the same retry count.
                                    connect(retry, false);
                                } catch (Exception e) {
                                }

                            } else {
                                // Because && binds tighter than ||, this reads (retry < 3 and
                                // battery) or (retry < 3 and doorbell).
                                if (retry < 3 && deviceType == CommonDeviceDebugPresenter.BATTERY_DEVICE
                                        || (retry < 3 && deviceType == CommonDeviceDebugPresenter.DOORBELL_DEVICE)) {
                                    wirelessWake();
                                    try {
                                        // Blocks whichever thread runs this callback for one
                                        // second before the next attempt.
                                        Thread.sleep(1 * 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    connect(retry + 1, isUseP2PTnnel);
                                } else {
                                    try {
                                        mCameraP2P.disconnect(null);
                                        // Sends the same pair of view updates as disconnect:
                                        // loading set to false and preview state set to true.
                                        mHandler.sendMessage(MessageUtil.getMessage(2000, 1, false));
                                        mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));

                                        if (!interruptConnect && ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                                            ToastUtil.shortToast(mContext, mContext.getString(R.string.ipc_conn_err));
                                        }
                                    } catch (Exception e) {
                                    }

                                }
                            }

                        }
                    });
                } else {
                    // When a connect is already in progress, no second one is started. The code
                    // goes straight to preview unless private mode is on or the panel is in the
                    // background.
                    if (privateMode || !ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                        return;
                    }
                    backgroundHandler.sendMessage(MessageUtil.getMessage(2031, 0, 0));
                }
            } else {
                // With no camera object there is nothing to connect to, so the view is reset as it
                // is after a final failure.
                mHandler.sendMessage(MessageUtil.getMessage(2000, 1, false));
                mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));

                if (!interruptConnect && ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.ipc_conn_err));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Does nothing when there is no camera object. Otherwise interruptConnect is set before
        // the SDK disconnect, so a connect failure arriving afterwards shows no toast.
        if (mCameraP2P != null) {
            interruptConnect = true;
            mCameraP2P.disconnect(null);
            Log.d(TAG, "disconnect() ");
            mHandler.sendMessage(MessageUtil.getMessage(2000, 1, false));
            mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));
        }
    }

    /**
     * 执行预览操作
     */
    private void preview(final int retry, boolean isUseP2PTnnel) {
        // Any exception, including one from a null camera object, is swallowed, and the view is
        // not updated.
        try {
            mCameraP2P.clearReferenceCount();
            // The preview is skipped only when private mode is on and the panel is also in the
            // background. In every other case startPreview is called with the current clarity.
            if (privateMode && !ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                mHandler.sendMessage(MessageUtil.getMessage(2000, 1, false));
                mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));
            } else {
                mCameraP2P.startPreview(videoClarity, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        Log.e(TAG, "Meggie----------------startPreview onSuccess:" + sessionId);
                        // Set before the foreground check, so isPlay stays true even in the branch
                        // that pauses playback.
                        isPlay = true;
                        if (!privateMode && ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                            // Starts the Wi-Fi polling loop and the battery fetch, then marks the
                            // preview as loaded, with loading set to false and preview state to
                            // false.
                            backgroundHandler.sendEmptyMessage(2002);
                            backgroundHandler.sendEmptyMessage(2004);
                            mHandler.sendMessage(MessageUtil.getMessage(2000, 0, false));
                            mHandler.sendMessage(MessageUtil.getMessage(2001, 0, false));
                        } else {
                            mCameraP2P.pausePlayBack(null);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        Log.e(TAG, "Meggie----------------startPreview onFailure:" + errCode);
                        if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {

                        } else {
                            return;
                        }
                        isPlay = false;
                        // On the first failure, preview falls back to a full reconnect with the
                        // flag false. Later preview attempts come from that connect chain.
                        if (isUseP2PTnnel) {
                            mCameraP2P.disconnect(null);
                            connect(retry, false);
                        } else {
                            // Battery and doorbell devices retry the preview itself with
                            // one-second pauses, up to retry 3, and without a wake call. Other
                            // devices give up at once.
                            if (retry < 3 && deviceType == CommonDeviceDebugPresenter.BATTERY_DEVICE
                                    || retry < 3 && deviceType == CommonDeviceDebugPresenter.DOORBELL_DEVICE) {
                                try {
                                    Thread.sleep(1 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                preview(retry + 1, isUseP2PTnnel);
                            } else {
                                mHandler.sendMessage(MessageUtil.getMessage(2000, 1, false));
                                mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));
                                // disconnect sends the loading and state messages again. The toast
                                // is posted through runOnUiThread because this callback is not
                                // known to run on the main thread.
                                disconnect();
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.shortToast(mContext, mContext.getString(R.string.ipc_preview_f));
                                    }
                                });

                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        // Queued behind any pending tasks, so a connect or preview already waiting runs before the
        // stop.
        backgroundHandler.sendEmptyMessage(2100);
    }

    private void stopPreviewTask() {
        // Dropping the queued Wi-Fi and battery tasks ends both polling loops. getWifi also
        // returns early once isPlay is false.
        backgroundHandler.removeMessages(2002);
        backgroundHandler.removeMessages(2004);
        if (isPlay) {
            // Cleared before the SDK call, so a second stop issued before the callback arrives
            // finds isPlay false and does nothing.
            isPlay = false;
            mCameraP2P.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlay = false;
                    if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                    } else {
                        return;
                    }
                    // The view reads only the Boolean, so success and failure both report preview
                    // state true. They differ only in arg1.
                    mHandler.sendMessage(MessageUtil.getMessage(2001, 0, true));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e(TAG, "Meggie----------------stopPreview onFailure:" + errCode);
                    if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                    } else {
                        return;
                    }
                    isPlay = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2001, 1, true));
                }
            });
        }

    }

    private void getWifi() {
        // Removing any queued 2002 keeps at most one poll pending before this one re-arms the
        // loop.
        backgroundHandler.removeMessages(2002);
        if (isPlay) {
            mDevice.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String s) {
                    Log.d(TAG, "getWifi onSignalValueFind:" + s);
                    if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                    } else {
                        return;
                    }
                    // handleMessage parses this string and schedules the next poll in 5 seconds,
                    // so the loop runs as long as preview plays and the panel stays visible.
                    mHandler.sendMessage(MessageUtil.getMessage(2003, 0, s));
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
                    } else {
                        return;
                    }
                    // handleMessage ignores 2003 messages with arg1 1, so the view keeps its last
                    // value. The retry is scheduled directly, 3 seconds out.
                    mHandler.sendMessage(MessageUtil.getMessage(2003, 1, "0"));
                    backgroundHandler.sendEmptyMessageDelayed(2002, 3000);
                }
            });
        }
    }

    /**
     * Builds a name from the current time down to the second, followed by the number of entries in
     * the Camera folder that already start with that prefix. Two earlier files from the same
     * second give the suffix 2.
     */
    private String getFileName() {
        try {
            long d = System.currentTimeMillis();
            Date date = new Date();
            date.setTime(d);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_");
            String name = dateFormat.format(date);
            String virtualPath = IPCCameraUtils.getDir(mContext) + File.separator + "Camera" + File.separator;
            // File.list returns null when the folder does not exist, and the resulting exception
            // makes the method return an empty string.
            String[] list = new File(virtualPath).list();
            int count = 0;
            for (String item : list) {
                if (item.startsWith(name)) {
                    count++;
                }
            }
            return name + count;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Set by disconnect and cleared at the start of each connect. It only controls whether the
     * connection-error toast appears.
     */
    private boolean interruptConnect = false;

    /**
     * 开启录像
     */
    public void startRecord() {
        backgroundHandler.sendEmptyMessage(2019);
    }

    /**
     * Without storage permission, the permission is requested and no recording starts. Without a
     * playing preview, the view is told that recording failed.
     */
    private void startRecordTask() {
        if (Constants.hasStoragePermission(mContext)) {
            if (isPlay) {
                String filePath = IPCCameraUtils.getDir(mContext) + File.separator + "Camera" + File.separator;
                File file = new File(filePath);
                if (!file.exists()) {
                    // Creates the Camera folder under the app's camera directory on first use. The
                    // SDK writes its MP4 file there.
                    file.mkdirs();
                }
                Log.d(TAG, "startRecordTask picPath:" + filePath);

                mCameraP2P.startRecordLocalMp4(filePath, mContext, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isRecording = true;
                        // Message 2019 with arg1 0 and count 0 starts handleMessage's one-second
                        // timer, which marks the record button active on its first tick.
                        mHandler.sendMessage(MessageUtil.getMessage(2019, 0, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2019, 1, 1));
                    }
                });
            } else {
                // Integer 1 as the payload makes handleMessage turn recording off, show an empty
                // result, and then clear the notice 2 seconds later.
                mHandler.sendMessage(MessageUtil.getMessage(2019, 1, 1));
            }
        } else {
            Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
        }
    }


    /**
     * 停止录像
     */
    public void stopRecord() {
        // Runs on the caller's thread rather than the background one. It is not gated on
        // isRecording.
        Log.d(TAG, "stopRecord( )");
        mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = false;
                // The file path is the payload. handleMessage then hides the timer, removes the
                // pending 2019 ticks, shows the path, and clears it 2 seconds later.
                mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                Log.d(TAG, "stopRecord data:" + data);
                mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                // On Android 11 and later, the new video is registered with the album through
                // AlbumUtils.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    AlbumUtils.notifyAlbum(mContext, data, "video/mp4", true);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                // Error -1 is routed to 2022, the case handleMessage treats as a recording that
                // was too short. Other codes go to the general failure display.
                if (errCode == -1) {
                    mHandler.sendMessage(MessageUtil.getMessage(2022, 1, errCode));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 1, errCode));
                }
            }
        });
    }

    /**
     * 开启截图
     */
    public void snapShot() {
        backgroundHandler.sendEmptyMessage(2017);
    }

    /**
     * 执行截图
     */
    private void snapShotTask() {
        // Uses the same gates as recording: storage permission first, then a playing preview.
        // Otherwise a failure notice is shown.
        if (Constants.hasStoragePermission(mContext)) {
            if (isPlay) {
                String filePath = IPCCameraUtils.getDir(mContext) + File.separator + "Camera" + File.separator;
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                mCameraP2P.snapshot(filePath, mContext, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        Log.d(TAG, "snapShotTask data:" + data);
                        // The saved image path is shown, and a follow-up message 2 seconds later
                        // hides the notice and resets the shot button.
                        mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                            AlbumUtils.notifyAlbum(mContext, data, "image/jpeg", true);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // Passing true shows the failure notice. The follow-up with false clears
                        // it 2 seconds later.
                        mHandler.sendMessage(MessageUtil.getMessage(2017, 1, true));
                    }
                });
            } else {
                mHandler.sendMessage(MessageUtil.getMessage(2017, 1, true));
            }
        } else {
            // Without storage permission, the request made here is for storage with code 10.
            Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely still runs the tasks queued before it, such as the stop of the preview, then
        // ends the thread.
        backgroundThread.quitSafely();
        // The check against this keeps a newer panel's presenter in place when an older one is
        // destroyed later.
        if (presenter == this) {
            presenter = null;
        }
    }

    /**
     * 接收消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Notices use a two-step pattern: a message with content shows something, then a delayed
        // copy with a Boolean false payload clears it. The payload's type decides which step runs.
        switch (msg.what) {
            case 2001:
                // 预览状态
                panelView.synPreviewState((Boolean) msg.obj);
                break;
            case 2000:
                // 预览加载状态
                panelView.synPreviewLoding((Boolean) msg.obj);
                break;
            case 2017:
                if (msg.arg1 == 0) {
                    if (msg.obj instanceof String) {
                        panelView.showShotNotice((String) msg.obj);
                        // The follow-up carries false, so the next pass takes the Boolean branch
                        // and hides the notice.
                        mHandler.sendMessageDelayed(MessageUtil.getMessage(2017, 0, false), 2000);
                    } else if (msg.obj instanceof Boolean) {
                        panelView.hideShotNotice();
                        panelView.synShotState(false);
                    }
                } else {
                    if ((Boolean) msg.obj) {
                        panelView.showShotNotice(false);
                        mHandler.sendMessageDelayed(MessageUtil.getMessage(2017, 1, false), 2000);
                    } else {
                        panelView.hideShotNotice();
                        panelView.synShotState(false);
                    }
                }
                break;
            case 2019:
                if (msg.arg1 == 0) {
                    // Acts as a seconds counter. Each tick shows count n and schedules n+1 a
                    // second later, so after 3 seconds the notice has shown 0, 1, 2 and 3. The
                    // ticks continue until 2020 or 2022 removes the pending 2019.
                    panelView.setRecordNotice((Integer) msg.obj);
                    panelView.showRecordNotice();
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(2019, 0, (Integer) msg.obj + 1), 1000);
                    // The record button is switched on only on the first tick, not every second.
                    if ((Integer) msg.obj == 0) {
                        panelView.synRecordState(true);
                    }
                } else {
                    if (msg.obj instanceof Boolean) {
                        panelView.showRecordRet((Boolean) msg.obj);
                    } else {
                        panelView.synRecordState(false);
                        panelView.showRecordRet("");
                        mHandler.sendMessageDelayed(MessageUtil.getMessage(2019, 1, false), 2000);
                    }
                }
                break;
            case 2020:
                if (msg.arg1 == 0) {
                    if (msg.obj instanceof String) {
                        panelView.hideRecordNotice();
                        panelView.synRecordState(false);
                        // Removing 2019 stops the seconds counter. Without it, the timer would
                        // keep rescheduling itself after recording ends.
                        mHandler.removeMessages(2019);
                        panelView.showRecordRet((String) msg.obj);
                        mHandler.sendMessageDelayed(MessageUtil.getMessage(2020, 0, false), 2000);
                    } else if (msg.obj instanceof Boolean) {
                        panelView.showRecordRet(false);
                    }
                } else {
                    if (msg.obj instanceof Boolean) {
                        panelView.showRecordRet((Boolean) msg.obj);
                    } else {
                        panelView.hideRecordNotice();
                        panelView.synRecordState(false);
                        mHandler.removeMessages(2019);
                        panelView.showRecordRet("");
                        mHandler.sendMessageDelayed(MessageUtil.getMessage(2020, 1, false), 2000);
                    }
                }
                break;
            case 2003:
                // wifi 信号
                if (msg.arg1 == 0) {
                    try {
                        // A non-numeric signal string is printed and skipped, and the next poll is
                        // still scheduled.
                        panelView.synWifi(Integer.parseInt((String) msg.obj));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posts to the background handler, which closes the Wi-Fi polling loop: a
                    // successful reading here leads to another request 5 seconds later.
                    backgroundHandler.sendEmptyMessageDelayed(2002, 5000);
                }
                break;
            case 2022:
                // 录像时间过短
                ToastUtil.shortToast(mContext, mContext.getString(R.string.record_fail_fast));
                panelView.hideRecordNotice();
                panelView.synRecordState(false);
                mHandler.removeMessages(2019);
                break;
            case 2054:
                panelView.synClarity(videoClarity);
                break;

        }

        // Every code, handled here or not, is also passed to the superclass, and its result is
        // returned.
        return super.handleMessage(msg);
    }

    /**
     * 获取电池电量
     */
    private void getBatteryTask() {

    }

    /**
     * 获取电池电量
     */
    public void getBattery() {


    }

    /**
     * 电池唤醒
     */
    public void wirelessWake() {


    }
}
