/*
 * Controls two-way audio and speaker mute for a camera P2P session. Public calls queue work on a
 * private HandlerThread, where backgroundCallback sends camera requests one at a time in the order
 * queued. Their callbacks post result codes to mHandler, and handleMessage turns those codes into
 * view updates, toasts and a one-second talk timer. previewMute and isSpeaking hold the last state
 * the camera confirmed. Failure toasts cast the Context to an Activity, so the presenter has to be
 * built with an Activity. The background thread stops only in onDestroy.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.DialogUtil;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.camera.view.ISpeakView;
import com.tuya.smart.android.demo.family.FamilySpHelper;

import static com.tuya.smart.android.demo.base.utils.ToastUtil.shortToast;

public class SpeakPresenter extends BasePresenter {
    // Message codes shared by the background handler and the UI handler
    private static final int START_AUDIOTALK_HH = 2022;
    private static final int STOP_AUDIOTALK_HH = 2023;
    private static final int MUTE_SETTING_TASK = 2024;
    /**
     * MUTE_SETTING_TASK is only sent to backgroundHandler and MUTE_SETTING only to mHandler, so
     * the shared value 2024 is read by different handlers.
     */
    private static final int MUTE_SETTING = 2024;
    private static final int STOP_AUDIOTALK_HH_R = 2033;

    private AlertDialog loadingDialog;
    private AlertDialog muteDialog;

    private final Context mContext;

    private ISpeakView iSpeakView;

    private IThingSmartCameraP2P mCameraP2P;

    /**
     * The view treats 1 as muted through synMuteState. Because this starts at 1, the first
     * startSpeak queues an unmute before it starts talking.
     */
    private int previewMute = 1;

    private boolean isSpeaking;

    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    private String devId;

    public SpeakPresenter(Context context, ISpeakView iSpeakView, String devId, IThingSmartCameraP2P mCameraP2P) {
        mContext = context;
        this.iSpeakView = iSpeakView;
        this.mCameraP2P = mCameraP2P;
        this.devId = devId;

        backgroundThread = new HandlerThread("Background");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper(), backgroundCallback);
    }

    public int getMute() {
        return previewMute;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }


    /**
     * Requests the opposite of the confirmed state: previewMute 1 asks for 0, and any other value
     * asks for 1. previewMute only changes once the camera confirms, so two quick calls both
     * request the same value.
     */
    public void setMute(){
        int muteStatus = 0;
        if(previewMute == 1){
            muteStatus = 0;
        }else{
            muteStatus = 1;
        }
        backgroundHandler.sendMessage(MessageUtil.getMessage(MUTE_SETTING_TASK,muteStatus, true));
    }

    /**
     * Runs on the background thread. When bShow is true, a loading dialog is shown and either
     * callback closes it. On success, previewMute takes the number in the reply data, not the
     * requested status, and MUTE_SETTING then pushes it to the view.
     */
    public void setMuteTask(int status, boolean bShow) {
        if (bShow) {
            muteDialog = DialogUtil.simpleLoadingDialog(mContext, mContext.getString(R.string.ipc_phone_loading));
        }

        mCameraP2P.setMute(status, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                previewMute = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtil.getMessage(MUTE_SETTING, 0, 0));
                if (muteDialog != null && muteDialog.isShowing())
                    muteDialog.dismiss();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (muteDialog != null && muteDialog.isShowing())
                    muteDialog.dismiss();

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // -20005 gets the unsupported-operation message, and every other error
                        // code gets the generic failure message.
                        if (errCode == -20005) {
                            shortToast(mContext, mContext.getString(R.string.ipc_mute_unsupported_operation));
                        } else {
                            shortToast(mContext, mContext.getString(R.string.ipc_operation_f));
                        }
                    }
                });
            }
        });
    }

    /**
     * With previewMute 1, the unmute request with 0 is queued ahead of START_AUDIOTALK_HH. The
     * single background looper sends the two in that order, but the mute reply can still arrive
     * after the talk has started.
     */
    public void startSpeak() {
        if(previewMute==1){
            backgroundHandler.sendMessage(MessageUtil.getMessage(MUTE_SETTING_TASK,0, false));
        }
        backgroundHandler.sendEmptyMessage(START_AUDIOTALK_HH);
    }

    public void stopSpeak() {
        backgroundHandler.sendEmptyMessage(STOP_AUDIOTALK_HH);
    }

    /**
     * Unlike startSpeak, this queues a mute with 1 and starts the talk straight from the calling
     * thread, with no dialog and no timer. Only isSpeaking and a failure toast reflect the result;
     * stopTalkback mirrors it with an unmute of 0.
     */
    public void startTalkback() {
        backgroundHandler.sendMessage(MessageUtil.getMessage(MUTE_SETTING_TASK,1, false));
        mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isSpeaking = true;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shortToast(mContext, mContext.getString(R.string.ipc_phone_f));
                    }
                });
            }
        });
    }

    public void stopTalkback() {
        backgroundHandler.sendMessage(MessageUtil.getMessage(MUTE_SETTING_TASK,0, false));
        mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isSpeaking = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shortToast(mContext, mContext.getString(R.string.ipc_phone_stop_f));
                    }
                });
            }
        });
    }

    /**
     * For MUTE_SETTING_TASK, arg1 carries the status and obj the Boolean dialog flag, so a message
     * queued without a Boolean obj would fail the cast.
     */
    private Handler.Callback backgroundCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case START_AUDIOTALK_HH:
                    startAudioTalk();
                    break;
                case STOP_AUDIOTALK_HH:
                    stopAudioTalk();
                    break;
                case MUTE_SETTING_TASK:
                    setMuteTask(msg.arg1, (Boolean) msg.obj);
                    break;
            }
            return true;
        }
    };

    /**
     * Does nothing unless the camera panel activity is in the foreground; in that case no result
     * is posted and the view is not updated. The loading dialog created here is the one
     * handleStartTalk dismisses.
     */
    public void startAudioTalk() {
        if (ActivityUtils.isForeground(mContext, "com.tuya.smart.android.demo.camera.CameraPanelActivity")) {
            loadingDialog = DialogUtil.simpleLoadingDialog(mContext, mContext.getString(R.string.ipc_phone_loading));

            // Drops any pending timer tick, so a restart counts again from 0 instead of running
            // two timers.
            mHandler.removeMessages(START_AUDIOTALK_HH);

            mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isSpeaking = true;
                    mHandler.sendMessage(MessageUtil.getMessage(START_AUDIOTALK_HH, 0, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(START_AUDIOTALK_HH, 1, 1));
                }
            });
        }
    }

    public void stopAudioTalk() {
        mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isSpeaking = false;
                mHandler.sendMessage(MessageUtil.getMessage(STOP_AUDIOTALK_HH, 0, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(STOP_AUDIOTALK_HH, 1, 1));
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely still runs the tasks queued before it, then ends the thread.
        backgroundThread.quitSafely();
    }

    /**
     * Each case handles its result code, and the message is then still passed to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case START_AUDIOTALK_HH:{
                handleStartTalk(msg);
                break;
            }

            case STOP_AUDIOTALK_HH:{
                handleStopTalk(msg);
                break;
            }

            case STOP_AUDIOTALK_HH_R:{
                handleStopTalk_R(msg);
                break;
            }

            case MUTE_SETTING:{
                iSpeakView.synMuteState(previewMute==1);
                break;
            }
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Handles both the first result and every timer tick. loadingDialog must already exist, and
     * startAudioTalk sets it before any of these messages is posted. With obj as the count, ticks
     * show 0, 1, 2 and so on, and only the tick with 0 sets synSpeakState and setCradlesong to
     * true.
     */
    private void handleStartTalk(Message msg){
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (msg.arg1 == 0) {
            iSpeakView.showSpeakNotice();
            iSpeakView.setSpeakNotice((int) msg.obj);
            // Re-post every second with an incremented counter while talking
            mHandler.sendMessageDelayed(MessageUtil.getMessage(START_AUDIOTALK_HH, 0, (int) msg.obj + 1), 1000);

            if(((int)msg.obj==0)){
                iSpeakView.synSpeakState(true);
                iSpeakView.setCradlesong(true);
            }

        } else {
            shortToast(mContext,mContext.getString(R.string.ipc_phone_f));
            iSpeakView.synSpeakState(false);
            iSpeakView.setCradlesong(false);
        }
    }

    /**
     * On success, removing the queued tick is what ends the timer that handleStartTalk keeps
     * re-posting. On failure, the view keeps showing an active talk, because the camera did not
     * confirm the stop.
     */
    private void handleStopTalk(Message msg){
        if (msg.arg1 == 0) {
                iSpeakView.hideSpeakNotice();
                mHandler.removeMessages(START_AUDIOTALK_HH);
                iSpeakView.synSpeakState(false);
                iSpeakView.setCradlesong(false);
        } else {
            iSpeakView.synSpeakState(true);
            iSpeakView.setCradlesong(true);
            shortToast(mContext,mContext.getString(R.string.ipc_phone_stop_f));
        }
    }

    /**
     * Same as handleStopTalk, except that on success the speak state is cleared only when the
     * stored speak mode for devId is not 0. With mode 0, the notice, the timer and setCradlesong
     * are still reset.
     */
    private void handleStopTalk_R(Message msg){
        if (msg.arg1 == 0) {
            iSpeakView.hideSpeakNotice();
            mHandler.removeMessages(START_AUDIOTALK_HH);
            int speakMode = new FamilySpHelper().getCurrentDevSpeakMode(devId);
                if(speakMode != 0){
                    iSpeakView.synSpeakState(false);
                }
            iSpeakView.setCradlesong(false);
        } else {
            iSpeakView.synSpeakState(true);
            iSpeakView.setCradlesong(true);
            shortToast(mContext,mContext.getString(R.string.ipc_phone_stop_f));
        }
    }
}
