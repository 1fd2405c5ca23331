/*
 * Runs a screen that records a custom voice on a camera device and then saves it. A tap on the
 * start icon publishes recording state 1 to the device. Once the device accepts it, the screen
 * opens an audio talk over the app-wide P2P object, and a Handler counts up to 20 seconds.
 * Stopping, whether by tap, by reaching 20 or by leaving the screen, sets IS_STOP_TALK, sends
 * state 0, closes the talk and shows the playback and confirm controls. Confirming sends state 3
 * and one more DP, posts UpdateCompleteEvent on RxBus and finishes. CradlesongPlayPresenter plays
 * the recording back and reports play state through synCradlesongPlaying.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.cunoraz.gifview.library.GifView;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.DialogUtil;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.camera.bean.MusicStateBean;
import com.tuya.smart.android.demo.camera.event.UpdateCompleteEvent;
import com.tuya.smart.android.demo.camera.presenter.CradlesongPlayPresenter;
import com.tuya.smart.android.demo.camera.view.ICradlesongView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

public class CustomVoiceSettingActivity extends BaseActivity implements View.OnClickListener, ICradlesongView {
    private String devId;
    /**
     * Device handle used by every publishDps call here and handed to the presenter; onDestroy
     * destroys it.
     */
    private IThingDevice iTuyaDevice;
    /**
     * Plays tracks on the device and calls back showResult and synCradlesongPlaying; it listens
     * for device updates from initDeviceControl until onDestroy unregisters it.
     */
    CradlesongPlayPresenter cradlesongPlayPresenter;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.progress_text)
    TextView progress_text;
    @BindView(R.id.bt_start)
    AppCompatButton bt_start;
    @BindView(R.id.bt_stop)
    AppCompatButton bt_stop;
    @BindView(R.id.bt_audition)
    AppCompatButton bt_audition;
    @BindView(R.id.bt_confirm1)
    AppCompatButton bt_confirm1;
    @BindView(R.id.bt_play)
    AppCompatButton bt_play;
    @BindView(R.id.et_nersery)
    EditText et_nersery;
    @BindView(R.id.bt_nursery)
    AppCompatButton bt_nursery;
    @BindView(R.id.iv_play_state)
    ImageView iv_play_state;
    @BindView(R.id.iv_recoding_begin)
    ImageView iv_recoding_begin;
    @BindView(R.id.iv_recoding_stop)
    ImageView iv_recoding_stop;
    @BindView(R.id.rl_recoding)
    RelativeLayout rl_recoding;
    @BindView(R.id.iv_recoding_state)
    ImageView iv_recoding_state;
    @BindView(R.id.bt_confirm)
    TextView bt_confirm;
    @BindView(R.id.bt_cancel)
    TextView bt_cancel;
    @BindView(R.id.ll_operate)
    LinearLayout ll_operate;
    @BindView(R.id.git_recording)
    GifView git_recording;
    @BindView(R.id.tv_time)
    TextView tv_time;
    public static final String PLAY_LILLABY = "235";
    public static final String NURSERY_VOICE = "248";
    /**
     * DP id under which setCustomVoice sends the recording state as a string, so state 1 is
     * published as {"249":"1"}.
     */
    public static final String CUSTOM_VOICE = "249";
    public static final String TAG = "kestrel";
    ScheduledExecutorService executor;
    /**
     * Seconds recorded so far. It is reset to 0 when the talk opens, raised by one on each
     * START_TIMER tick up to 20, and shown by stopTalkback as the final length.
     */
    int time ;
    /**
     * Last state the device accepted from setCustomVoice; a failed publish leaves it unchanged,
     * and onDestroy checks it for 1.
     */
    int recordingState;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {

                progressbar.setProgress(++time);
                if (time==20){
                    tv_time.setText("00:"+new DecimalFormat("00").format(time)+" | 00:20");
                    handler.sendEmptyMessage(TIME_OUT);
                }else if (time<20){
                    tv_time.setText("00:"+new DecimalFormat("00").format(time)+" | 00:20");
                }
            }catch(Exception e){

            }
        }
    };
    /**
     * Created when recording starts. The failure paths of connect, publish and talk dismiss it,
     * and so does the first timer tick once the talk is open.
     */
    AlertDialog loadingDialog ;
    /**
     * Set by stopTalkback and cleared when a talk opens; while it is true, queued START_TIMER
     * ticks return without doing anything, which ends the countdown.
     */
    boolean IS_STOP_TALK = false;
    private IThingIPCDpHelper mTuyaCameraDevice;
    /**
     * Taken from the application object so other screens share one P2P connection; it stays null
     * when the app has no camera instance.
     */
    private IThingSmartCameraP2P mCameraP2P;
    private Unbinder unbinder;

    /**
     * Order matters: the layout must be set before ButterKnife binds it, the toolbar must exist
     * before initTitle styles it, and initView uses fields the bind filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        this.setContentView(R.layout.activity_recoding_lullaby);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initDeviceControl();
        initView();
    }

    /**
     * Relies on initToolbar having set mToolBar.
     */
    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.recode_nursery_title));
        mToolBar.setTitleTextColor(Color.WHITE);
    }


    /**
     * Reads devId from the launching intent, then builds the DP helper, the device handle, the
     * shared P2P object and the presenter for that id.
     */
    private void initDeviceControl() {

        devId = getIntent().getStringExtra("devId");
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        IThingIPCCore iCameraInstance =
                ((TuyaSmartApp) getApplication()).getCameraInstance();
        if (iCameraInstance != null) {

            // Reuse the application's P2P object when it has one; otherwise create one and store
            // it so later screens get the same instance.
            mCameraP2P = ((TuyaSmartApp) getApplication()).getCameraP2P();
            if (mCameraP2P == null) {
                mCameraP2P = iCameraInstance.createCameraP2P(devId);
                ((TuyaSmartApp) getApplication()).setCameraP2P(mCameraP2P);
            }
        }
        cradlesongPlayPresenter = new CradlesongPlayPresenter(this,devId,iTuyaDevice);
        // Fetches the current play state first, then registers for updates, so
        // synCradlesongPlaying can set the icons on open.
        cradlesongPlayPresenter.getPlayCradlesong();
        cradlesongPlayPresenter.registerDeviceListener();
    }

    /**
     * These listeners send clicks to onClick, whose switch has no case for the bt_start, bt_stop,
     * bt_audition, bt_play or bt_nursery ids. For bt_confirm, this call replaces the debouncing
     * listener ButterKnife set moments earlier.
     */
    private void initView() {
        bt_start.setOnClickListener(this);
        bt_stop.setOnClickListener(this);
        bt_audition.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        bt_play.setOnClickListener(this);
        bt_nursery.setOnClickListener(this);
        git_recording.setGifResource(R.drawable.voice_gif);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recording still running when the screen is left: the timer no longer ends it, so its
        // talk is closed and the stop state sent here, on a device instance of its own, which the
        // onDestroy of the screen's device below does not cancel.
        if (recordingState == 1 && !IS_STOP_TALK) {
            // setCustomVoice reads the iTuyaDevice field, so the field is swapped for the stop
            // call rather than passed. The screen's own handle is put back so that handle is the
            // one destroyed below.
            IThingDevice device = iTuyaDevice;
            iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
            stopTalkback();
            iTuyaDevice = device;
        }
        // Unbind runs only after the stop above, because stopTalkback writes tv_time and the
        // recording panels, which unbind sets to null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (iTuyaDevice != null) {
            iTuyaDevice.onDestroy();
        }
        cradlesongPlayPresenter.unRegisterDevListener();
    }

    /**
     * Reached both from ButterKnife's bindings and from the listeners set in initView; ids without
     * a case do nothing.
     */
    @Override
    @OnClick({R.id.bt_cancel, R.id.bt_confirm, R.id.iv_recoding_state, R.id.iv_recoding_stop, R.id.iv_play_state, R.id.iv_recoding_begin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_state:
                // Track index 0 is the one synCradlesongPlaying watches to drive the play icons.
                cradlesongPlayPresenter.playMusicIndex(0,2);
                break;
            case R.id.iv_recoding_state:
                // Selected means playback is running, as set by synCradlesongPlaying or by the
                // state-2 publish result, so a tap stops it; otherwise the tap starts track 0.
                if (iv_recoding_state.isSelected()){
                    cradlesongPlayPresenter.stopMusic();
                    iv_recoding_state.setSelected(false);
                }else {
                    cradlesongPlayPresenter.playMusicIndex(0,2);
                }
                break;
            case R.id.iv_recoding_begin: //开始
                // The dialog must exist before setCustomVoice, because that call's error callback
                // dismisses it. Playback is stopped before state 1 is sent; talking starts only
                // after the device accepts it.
                loadingDialog = DialogUtil.simpleLoadingDialog(this,getString(R.string.ipc_phone_loading));
                cradlesongPlayPresenter.stopMusic();
                setCustomVoice(1);
                break;
            case R.id.iv_recoding_stop: //停止
                stopTalkback();
                break;
            case R.id.bt_confirm:
                // The replacement is sent only from the dialog's positive button, as state 3; the
                // negative button just closes the dialog.
                AlertNeilDialog alertNeilDialog = new AlertNeilDialog(this).builder();
                alertNeilDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title))
                        .setMsg(getString(R.string.recode_nursery_replace_remind))
                        .setPositiveButton(getString(R.string.Confirm), R.color.green_baby,dialogView->{
                            setCustomVoice(3);
                            alertNeilDialog.dismiss();
                        });
                alertNeilDialog.setNegativeButton(getString(R.string.file_select_cancel),R.color.black_title,dialogView->{
                    alertNeilDialog.dismiss();
                });
                alertNeilDialog.setCancelable(true);
                alertNeilDialog.show();

                break;
            case R.id.bt_cancel:
                // Hides both the recording panel and the operate row without sending anything to
                // the device.
                synRecording(0);
                break;
        }
    }
    /**
     * Opens the audio talk when the P2P object reports it is connecting; otherwise it connects
     * first and calls itself again on success.
     */
    public void startTalkback(){
        if (mCameraP2P.isConnecting()) {
            Log.d(TAG, "isTalking1:"+mCameraP2P.isTalking());
            mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    //success
                    Log.d(TAG, "isTalking2:"+mCameraP2P.isTalking());
                    // The flag and counter are reset before START_TIMER, so the first tick sees
                    // time 0, dismisses the loading dialog and shows the recording panel.
                    IS_STOP_TALK = false;
                    time = 0;
                    handler.sendEmptyMessage(START_TIMER);

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.d(TAG, "isTalking3:"+mCameraP2P.isTalking());
                    // Routed through handler so the dismiss and toast run on the handler's thread
                    // rather than in the SDK callback.
                    handler.sendEmptyMessage(TALK_FAIL);
                }
            });

        } else {

            // After a successful connect, the recursive call takes the isConnecting branch and
            // starts the talk.
            mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    startTalkback();
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    ToastUtil.shortToast(CustomVoiceSettingActivity.this,"连接失败");
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Ends a recording. The flag is set first so any queued tick is dropped. Then the UI switches
     * to the finished panel, state 0 is published, and the audio talk closes if one is open.
     */
    public void stopTalkback(){
        IS_STOP_TALK = true;
        synRecording(2);
        setCustomVoice(0);
        // Shows only the recorded length; for example, a stop after seven ticks shows "00:07".
        tv_time.setText("00:"+new DecimalFormat("00").format(time));
        Log.d(TAG, "isTalking4:"+mCameraP2P.isTalking());
        if (mCameraP2P.isTalking()){
            mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    //success
                    Log.d(TAG, "isTalking5:"+mCameraP2P.isTalking());
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                   Log.d(TAG, "isTalking6:"+mCameraP2P.isTalking());
                }
            });
        }
    }

    /**
     * Publishes recordingState i as a string DP and acts only when the device accepts it. State 1
     * starts the talk, state 2 plays track 0, and state 3 commits the recording. On error, it
     * dismisses the loading dialog and shows a failure toast.
     */
    public synchronized void setCustomVoice(int i){
        HashMap map = new HashMap();
        map.put(CUSTOM_VOICE,"" + i);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                ToastUtil.shortToast(CustomVoiceSettingActivity.this,getString(R.string.error_description_operation_failure));
            }

            @Override
            public void onSuccess() {
             recordingState = i;
             if (i==1){
                 startTalkback();
             }else if(i==2){
                 // Plays the new recording back and marks the toggle as playing.
                 cradlesongPlayPresenter.playMusicIndex(0);
                 iv_recoding_state.setSelected(true);
             }else if (i==3){
                 // Commit path: hide the panels, publish the follow-up DP as true, and only when
                 // that succeeds notify listeners via UpdateCompleteEvent and close the screen. If
                 // that publish fails, the screen stays open with no message.
                 synRecording(0);
                 HashMap  s= new HashMap();
                 s.put("162",true);
                 Log.d(TAG, JSONObject.toJSONString(s));
                 iTuyaDevice.publishDps(JSONObject.toJSONString(s), new IResultCallback() {
                     @Override
                     public void onError(String code, String error) {
                     }

                     @Override
                     public void onSuccess() {
                         RxBus.getIntanceBus().post(new UpdateCompleteEvent());
                        finish();
                     }
                 });
             }
             }
        });

    }

    @Override
    public void showResult(String title, String msg) {
        ToastUtil.shortToast(this,msg);
    }
    /**
     * Presenter callback with the device's play state. Only index 0, the custom voice, drives the
     * toggle and the animation; any other index just resets the play icon.
     */
    @Override
    public void synCradlesongPlaying(MusicStateBean musicStateBean) {
        if (musicStateBean.getIndex()==0){ //自定义童声
            int playState = musicStateBean.getPlayState();
            // Play states 2, 3 and 4 all count as playing; any other value resets the icon, the
            // toggle and the animation.
            if (playState == 2 || playState == 3 || playState == 4) {
                iv_play_state.setBackgroundResource(R.drawable.video_tape_ic_ly_press);
                iv_recoding_state.setSelected(true);
                git_recording.setVisibility(View.VISIBLE);
            } else {
                iv_play_state.setBackgroundResource(R.drawable.video_tape_ic_ly_bf);
                iv_recoding_state.setSelected(false);
                git_recording.setVisibility(View.GONE);
            }
        }else {
            iv_play_state.setBackgroundResource(R.drawable.video_tape_ic_ly_bf);
        }
    }
    /**
     * Switches the recording panels. Mode 0 hides the panel and the operate row, mode 1 shows the
     * live-recording layout with the stop icon, and mode 2 shows the finished layout with the
     * playback toggle and the operate row. Other values change nothing.
     */
    public void synRecording(int i){
        if(i ==0){
            ll_operate.setVisibility(View.INVISIBLE);
            rl_recoding.setVisibility(View.INVISIBLE);
        }else if(i ==1){
            rl_recoding.setVisibility(View.VISIBLE);
            git_recording.setVisibility(View.VISIBLE);
            iv_recoding_stop.setVisibility(View.VISIBLE);
            iv_recoding_state.setVisibility(View.INVISIBLE);
            ll_operate.setVisibility(View.INVISIBLE);

        }else if (i==2){
            git_recording.setVisibility(View.INVISIBLE);
            iv_recoding_stop.setVisibility(View.INVISIBLE);
            iv_recoding_state.setVisibility(View.VISIBLE);
            ll_operate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Message codes for handler; START_TIMER drives the countdown and TALK_FAIL reports a talk
     * that failed to open.
     */
    int TIME_OUT  = 1001;
    int START_TIMER  = 1002;
    int TALK_FAIL  = 1003;
    /**
     * Created on the thread that builds the activity, so SDK callbacks that send messages here get
     * their UI work run on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           // Delayed ticks can arrive after the screen is gone, so they are dropped before
           // touching views.
           if (isDestroyed()){
               return;
           }
           if (msg.what ==START_TIMER){
               if (IS_STOP_TALK){
                   return;
               }
               progressbar.setProgress(time);
               tv_time.setText("00:" +new DecimalFormat("00").format(time)+" | 00:20");
               // First tick after the talk opens: dismiss the loading dialog, show the recording
               // layout, and schedule the next tick one second later.
               if (time==0){
                   if (loadingDialog.isShowing()){
                       loadingDialog.dismiss();
                   }
                   synRecording(1);
                   time++;
                   Message message = Message.obtain();
                   message.what = START_TIMER;
                   handler.sendMessageDelayed(message,1000);
               }else if (time==20){
                  stopTalkback();
               }else if (time<20){
                   time++;
                   Message message = Message.obtain();
                   message.what = START_TIMER;
                   handler.sendMessageDelayed(message,1000);
               }
           }else if (msg.what == TALK_FAIL) {
               if (loadingDialog.isShowing()) {
                   loadingDialog.dismiss();
               }
               ToastUtil.shortToast(CustomVoiceSettingActivity.this, R.string.ipc_phone_f);
           }
        }
    };

}
