/*
 * Runs a camera's panel screen: it shows the live picture, forwards taps to three presenters, and
 * shows what they report back. onCreate reads the launch extras, gets the camera's P2P object from
 * the SDK core, and creates the device and DP helper; it must do this before building the
 * presenters, which take these objects. The lifecycle methods drive the picture: onResume starts
 * the preview when the device is online, onPause stops any recording and then the preview, and
 * onDestroy disconnects and releases everything. The presenters report back through the sync, show
 * and hide methods; most of these post their view changes with runOnUiThread.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.cunoraz.gifview.library.GifView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.widget.circleprogress.LoadingCircleProgressView;
import com.tuya.smart.android.demo.camera.presenter.PTZPresenter;
import com.tuya.smart.android.demo.camera.presenter.PanelPresenter;
import com.tuya.smart.android.demo.camera.presenter.SpeakPresenter;
import com.tuya.smart.android.demo.camera.view.IPTZView;
import com.tuya.smart.android.demo.camera.view.IPanelView;
import com.tuya.smart.android.demo.camera.view.ISpeakView;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The camera's panel, opened from the device list (BaseTools) with the extras intent_devId,
 * intent_localkey, intent_is_online, device_type and homeId: the live picture (PanelPresenter),
 * snapshot, recording, quality, full screen, talk and mute (SpeakPresenter), pan-tilt
 * (PTZPresenter), and the rows that open the camera's other screens: replay and cloud videos,
 * album, growth tree, lullabies, sleep report, detection and settings.
 */
public class CameraPanelActivity extends BaseActivity implements IPanelView, ISpeakView, IPTZView, View.OnClickListener {

    /**
     * Keys for the extras this panel is opened with; openSettings forwards the same values under
     * the same keys, except the device id.
     */
    public static final String INTENT_DEV_ID = "intent_devId";
    public static final String INTENT_LOCALKEY = "intent_localkey";
    public static final String INTENT_IS_ONLINE = "intent_is_online";
    public static final String INTENT_DEVICE_TYPE = "device_type";
    /** The camera's screens are named by class name, so that the panel depends on none of them. */
    private static final String SCREENS = "com.tuya.smart.android.demo.camera.";

    ThingCameraView mVideoView;
    ImageView muteImg;
    ImageView muteImgFull;
    ImageView fullScreen;
    ImageView exitFullScreen;
    ImageView qualityImg;
    RelativeLayout ll_ipc_notice_result_photo;
    LinearLayout ll_ipc_notice_video;
    RelativeLayout ll_ipc_notice_result_video;
    TextView tv_ipc_notice_video;
    TextView tv_ipc_notice_phone;
    TextView tv_ipc_notice_photo;
    TextView tv_notice_result_video;
    TextView tv_notice_online_number;
    TextView tv_notice_online_number_spli;
    ImageView iv_notice_online_number;
    TextView tv_ipc_battery;
    ImageView imv_ipc_battery;
    ImageView imv_ipc_wifi;
    LinearLayout ll_sentor;
    TextView tv_temperaturn;
    TextView tv_humidity;
    GifView imv_loging;
    ImageView imv_preview;
    LinearLayout ll_check_box_r;
    LinearLayout ll_check_box;
    ImageView bt_video;
    Button bt_video_r;
    RelativeLayout rl_talk;
    ImageView bt_talk;
    TextView tv_phone_intercom_hint;
    Button bt_talk_r;
    ImageView bt_screen_shot;
    Button bt_screen_shot_r;
    RelativeLayout ptz_layout;
    RelativeLayout ptz_layout_full_screen;
    ImageButton ptz_up;
    ImageButton ptz_left;
    ImageButton ptz_right;
    ImageButton ptz_down;
    ImageButton ptz_up_full_screen;
    ImageButton ptz_left_full_screen;
    ImageButton ptz_right_full_screen;
    ImageButton ptz_down_full_screen;
    TextView tv_view_detail;
    TextView tv_view_detail_video;
    ImageView camera_operat;
    RelativeLayout rl_photo_album;
    RelativeLayout rl_grown;
    RelativeLayout rl_replay;
    ImageView buttonReplay;
    TextView tv_replay;
    RelativeLayout rl_cloud;
    ImageView buttonCloud;
    TextView tv_cloud;
    RelativeLayout rl_detection;
    ImageView buttonDetection;
    TextView tv_detection;
    RelativeLayout rl_perm;
    ImageView buttonPerm;
    TextView tv_perm;
    RelativeLayout rl_music;
    ImageView buttonMusic;
    TextView tv_music;
    LinearLayout ll_others1;
    RelativeLayout rl_sleep;
    ImageView buttonSleep;
    TextView tv_sleep_count;
    RelativeLayout rl_sleep_b;
    ImageView buttonSleep_b;
    TextView tv_sleep_count_b;
    LoadingCircleProgressView loading_circleView;
    ImageView iv_bell;
    private Unbinder unbinder;
    private String devId;
    private String localKey;
    private boolean isOnline;
    private int deviceType;
    private long homeId;
    /**
     * Stays 1 when the SDK core is missing; it is forwarded to the replay screen.
     */
    private int p2pType = 1;
    /**
     * Null when ThingIPCSdk gives no core; the presenters and the video callback then get null.
     */
    private IThingSmartCameraP2P mCameraP2P;
    private IThingDevice mDevice;
    private IThingIPCDpHelper mDpHelper;
    private PanelPresenter presenter;
    private PTZPresenter ptzPresenter;
    private SpeakPresenter speakPresenter;
    /**
     * Copy of the presenter's recording state, set in synRecordState; onPause reads it to stop a
     * recording before the preview.
     */
    private boolean isRecording;
    /** The picture's height in portrait, kept while the full screen shows. */
    private int pictureHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_panel);
        // The unbinder is released at the end of onDestroy.
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        devId = intent.getStringExtra(INTENT_DEV_ID);
        localKey = intent.getStringExtra(INTENT_LOCALKEY);
        isOnline = intent.getBooleanExtra(INTENT_IS_ONLINE, false);
        // Falls back to CommonDeviceDebugPresenter.AC_DEVICE when the launch intent has no device
        // type.
        deviceType = intent.getIntExtra(INTENT_DEVICE_TYPE, CommonDeviceDebugPresenter.AC_DEVICE);
        // Is 0 when absent; the panel only passes it on to the settings screens.
        homeId = intent.getLongExtra("homeId", 0L);

        IThingIPCCore core = ThingIPCSdk.getCameraInstance();
        // Without a core, mCameraP2P stays null and p2pType keeps its default of 1.
        if (core != null) {
            mCameraP2P = core.createCameraP2P(devId);
            // the screens that the panel opens (replay, sleep report, custom voice) take this camera's P2P
            ((TuyaSmartApp) getApplication()).setCameraP2P(mCameraP2P);
            p2pType = core.getP2PType(devId);
        }
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
        mDpHelper = ThingIPCSdk.createIPCDpHelper(devId);
        presenter = new PanelPresenter(this, this, devId, localKey, mCameraP2P, mDevice, mDpHelper, deviceType);
        // PTZPresenter is obtained through getInstance rather than created, and onDestroy hands it
        // back with PTZPresenter.release(this).
        ptzPresenter = PTZPresenter.getInstance(this, mDpHelper, mDevice, this);
        speakPresenter = new SpeakPresenter(this, this, devId, mCameraP2P);
        // The speak presenter reports mute as an int, and only the value 1 counts as muted.
        synMuteState(speakPresenter.getMute() == 1);
        // the presenters start the picture in high quality (4)
        synClarity(4);

        // The callback is set before createVideoView so it is in place when the view reports that
        // it was created; it passes the rendering view to the P2P only when one exists.
        mVideoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (mCameraP2P != null) {
                    mCameraP2P.generateCameraView(view);
                }
            }
        });
        mVideoView.createVideoView(devId);

        // All these views share one listener, and onClick tells them apart by view id.
        for (View v : new View[]{bt_screen_shot, bt_screen_shot_r, bt_video, bt_video_r, rl_replay, rl_cloud,
                rl_photo_album, rl_grown, rl_music, rl_sleep, rl_sleep_b, rl_detection, camera_operat,
                bt_talk, bt_talk_r, muteImg, muteImgFull, qualityImg, fullScreen, exitFullScreen,
                ptz_up, ptz_down, ptz_left, ptz_right, ptz_up_full_screen, ptz_down_full_screen,
                ptz_left_full_screen, ptz_right_full_screen}) {
            v.setOnClickListener(this);
        }
        // The PTZ pads, in portrait and full screen, stay visible only for PTZ_DEVICE.
        if (deviceType != CommonDeviceDebugPresenter.PTZ_DEVICE) {
            ptz_layout.setVisibility(View.GONE);
            ptz_layout_full_screen.setVisibility(View.GONE);
        }
        // The battery level stays visible only for battery and doorbell devices.
        if (deviceType != CommonDeviceDebugPresenter.BATTERY_DEVICE && deviceType != CommonDeviceDebugPresenter.DOORBELL_DEVICE) {
            hideBatteryView();
        }
        // Shows the loading circle when the device is online, because onResume will then start the
        // preview, and hides it when the device is offline.
        synPreviewLoding(isOnline);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
        // isOnline comes only from the launch extra, so an offline device never starts a preview
        // here.
        if (isOnline) {
            presenter.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onPause();
        // The recording is stopped before the preview, so that it ends while frames still arrive.
        if (isRecording) {
            presenter.stopRecord();
        }
        presenter.stopPreview();
    }

    @Override
    protected void onDestroy() {
        // The presenter disconnects before its onDestroy and the other releases.
        presenter.disconnect();
        // the presenters' answers that are still on their way find no views after unbind
        presenter.onDestroy();
        speakPresenter.onDestroy();
        // Releases the shared PTZ presenter that getInstance handed to this activity.
        PTZPresenter.release(this);
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        if (mDpHelper != null) {
            mDpHelper.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_screen_shot || id == R.id.bt_screen_shot_r) {
            presenter.snapShot();
        } else if (id == R.id.bt_video || id == R.id.bt_video_r) {
            // The toggle asks the presenter for its state rather than reading the isRecording
            // copy.
            if (presenter.isRecording()) {
                presenter.stopRecord();
            } else {
                presenter.startRecord();
            }
        } else if (id == R.id.bt_talk || id == R.id.bt_talk_r) {
            if (speakPresenter.isSpeaking()) {
                speakPresenter.stopSpeak();
            } else {
                speakPresenter.startSpeak();
            }
        } else if (id == R.id.camera_mute || id == R.id.camera_mute_full) {
            speakPresenter.setMute();
        } else if (id == R.id.camera_quality) {
            presenter.setVideoClarity();
        } else if (id == R.id.fullScreen) {
            // Only the orientation is requested here; onConfigurationChanged resizes the picture
            // and switches the buttons.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (id == R.id.exitFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == R.id.rl_replay || id == R.id.rl_cloud) {
            Intent intent = new Intent().setClassName(this, SCREENS + "CameraReplayActivity");
            intent.putExtra("devId", devId);
            intent.putExtra("p2pType", p2pType);
            intent.putExtra("isOnline", isOnline);
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
        } else if (id == R.id.rl_photo_album) {
            // The album screen is opened without any extras.
            ActivityUtils.startActivity(this, new Intent().setClassName(this, SCREENS + "FileListActivity"), ActivityUtils.ANIMATE_FORWARD, false);
        } else if (id == R.id.rl_grown) {
            open("GrowTreeActivity");
        } else if (id == R.id.rl_music) {
            open("MusicClassifyActivity");
        } else if (id == R.id.rl_sleep || id == R.id.rl_sleep_b) {
            open("SleepReportActivity");
        } else if (id == R.id.rl_detection) {
            openSettings("DetectionAlarmSettingActivity");
        } else if (id == R.id.camera_operat) {
            // The settings screen is chosen by device type: BABY_PRO_DEVICE opens
            // LRDS106SettingActivity, BABY_DEVICE opens LRDS103SettingActivity, and every other
            // type opens SettingActivity.
            openSettings(deviceType == CommonDeviceDebugPresenter.BABY_PRO_DEVICE ? "LRDS106SettingActivity"
                    : deviceType == CommonDeviceDebugPresenter.BABY_DEVICE ? "LRDS103SettingActivity" : "SettingActivity");
        } else if (id == R.id.ptz_up || id == R.id.ptz_up_full_screen) {
            // Up, right, down and left are sent as the codes 0, 2, 4 and 6.
            ptzPresenter.sendPTZ(0);
        } else if (id == R.id.ptz_right || id == R.id.ptz_right_full_screen) {
            ptzPresenter.sendPTZ(2);
        } else if (id == R.id.ptz_down || id == R.id.ptz_down_full_screen) {
            ptzPresenter.sendPTZ(4);
        } else if (id == R.id.ptz_left || id == R.id.ptz_left_full_screen) {
            ptzPresenter.sendPTZ(6);
        }
    }

    /**
     * Passes only the device id, under the key "devId" rather than INTENT_DEV_ID.
     */
    private void open(String screen) {
        Intent intent = new Intent().setClassName(this, SCREENS + screen);
        intent.putExtra("devId", devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Gives a settings screen everything the panel was opened with, so that it can open further
     * screens the same way.
     */
    private void openSettings(String screen) {
        Intent intent = new Intent().setClassName(this, SCREENS + screen);
        intent.putExtra("devId", devId);
        intent.putExtra(INTENT_IS_ONLINE, isOnline);
        intent.putExtra(INTENT_DEVICE_TYPE, deviceType);
        intent.putExtra(INTENT_LOCALKEY, localKey);
        intent.putExtra("homeId", homeId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    public void synPreviewLoding(boolean isPreviewLoading) {
        runOnUiThread(() -> loading_circleView.setVisibility(isPreviewLoading ? View.VISIBLE : View.GONE));
    }

    /**
     * The full screen: the picture takes the whole (landscape) screen with its own buttons; the
     * rows below it give their room back in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean full = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The video view's parent is resized, not the video view itself.
        View picture = (View) mVideoView.getParent();
        ViewGroup.LayoutParams params = picture.getLayoutParams();
        // The first call records the layout's own height, and later calls reuse it. For example,
        // with 600 px in portrait, going to landscape stores 600 and sets MATCH_PARENT, and coming
        // back restores 600.
        if (pictureHeight == 0) {
            pictureHeight = params.height;
        }
        params.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : pictureHeight;
        picture.setLayoutParams(params);
        int inFull = full ? View.VISIBLE : View.GONE;
        int inPortrait = full ? View.GONE : View.VISIBLE;
        ll_check_box_r.setVisibility(inFull);
        muteImgFull.setVisibility(inFull);
        exitFullScreen.setVisibility(inFull);
        muteImg.setVisibility(inPortrait);
        fullScreen.setVisibility(inPortrait);
        // Only the full-screen PTZ pad is switched here; the portrait pad keeps whatever
        // synPTZState set.
        if (deviceType == CommonDeviceDebugPresenter.PTZ_DEVICE) {
            ptz_layout_full_screen.setVisibility(inFull);
        }
    }

    /** The presenters send false once the picture plays, and true when it stopped or failed. */
    @Override
    public void synPreviewState(boolean isPreviewStopped) {
        // The loading circle goes away in both cases; the preview image covers the picture only
        // when the preview stopped.
        runOnUiThread(() -> {
            loading_circleView.setVisibility(View.GONE);
            imv_preview.setVisibility(isPreviewStopped ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void synPrivateMode(boolean isPrivateMode) {
        // Uses the same imv_preview as synPreviewState, so whichever call comes last decides
        // whether it shows.
        runOnUiThread(() -> imv_preview.setVisibility(isPrivateMode ? View.VISIBLE : View.GONE));
    }

    @Override
    public void synClarity(int ctype) {
        // Quality 4 marks the button as selected, and every other value clears it.
        runOnUiThread(() -> qualityImg.setSelected(ctype == 4));
    }

    @Override
    public void synRecordState(boolean recording) {
        // The field is set on the caller's thread, while the buttons change on the UI thread.
        isRecording = recording;
        runOnUiThread(() -> {
            bt_video.setSelected(recording);
            bt_video_r.setSelected(recording);
        });
    }

    @Override
    public void synShotState(boolean isOn) {
        runOnUiThread(() -> {
            bt_screen_shot.setEnabled(isOn);
            bt_screen_shot_r.setEnabled(isOn);
        });
    }

    @Override
    public void synWifi(int signal) {
        // The signal value is used as the drawable level, so the wifi image's level list picks the
        // icon.
        runOnUiThread(() -> imv_ipc_wifi.setImageLevel(signal));
    }

    @Override
    public void hideBatteryView() {
        runOnUiThread(() -> {
            tv_ipc_battery.setVisibility(View.GONE);
            imv_ipc_battery.setVisibility(View.GONE);
        });
    }

    @Override
    public void synCradlesong(boolean isSupport) {
        runOnUiThread(() -> rl_music.setVisibility(isSupport ? View.VISIBLE : View.GONE));
    }

    @Override
    public void hideShotNotice() {
        runOnUiThread(() -> ll_ipc_notice_result_photo.setVisibility(View.GONE));
    }

    @Override
    public void hideRecordNotice() {
        runOnUiThread(() -> {
            ll_ipc_notice_video.setVisibility(View.GONE);
            ll_ipc_notice_result_video.setVisibility(View.GONE);
        });
    }

    @Override
    public void hideWifiView() {
        runOnUiThread(() -> imv_ipc_wifi.setVisibility(View.GONE));
    }

    @Override
    public void setRecordNotice(int currentTime) {
        // Turns seconds into mm:ss, so 75 shows as "01:15". From 100 minutes on, the minutes take
        // three digits, so 6000 shows as "100:00".
        runOnUiThread(() -> tv_ipc_notice_video.setText(String.format("%02d:%02d", currentTime / 60, currentTime % 60)));
    }

    @Override
    public void showRecordNotice() {
        runOnUiThread(() -> ll_ipc_notice_video.setVisibility(View.VISIBLE));
    }

    @Override
    public void showShotNotice(boolean ret) {
        // Picks the success or failure text, then posts it through the String overload.
        showShotNotice(getString(ret ? R.string.ipc_photo_s : R.string.ipc_photo_f));
    }

    @Override
    public void showRecordRet(Boolean ret) {
        // Boolean.TRUE.equals treats a null result as a failure.
        showRecordRet(getString(Boolean.TRUE.equals(ret) ? R.string.ipc_record_s : R.string.ipc_record_f));
    }

    @Override
    public void showShotNotice(String msg) {
        runOnUiThread(() -> {
            ll_ipc_notice_result_photo.setVisibility(View.VISIBLE);
            tv_ipc_notice_photo.setText(msg);
        });
    }

    @Override
    public void showRecordRet(String msg) {
        runOnUiThread(() -> {
            // Replaces the running timer with the result text.
            ll_ipc_notice_video.setVisibility(View.GONE);
            ll_ipc_notice_result_video.setVisibility(View.VISIBLE);
            tv_notice_result_video.setText(msg);
        });
    }

    @Override
    public void synMuteState(boolean isMute) {
        // Sets views directly, with no runOnUiThread, so callers must already be on the main
        // thread; onCreate calls it there.
        muteImg.setSelected(isMute);
        muteImgFull.setSelected(isMute);
    }

    @Override
    public void hideTalkback() {
        // Like the other speak callbacks below, it changes views directly, so it must be called on
        // the main thread.
        rl_talk.setVisibility(View.GONE);
    }

    @Override
    public void showTalkback() {
        rl_talk.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSpeakNotice() {
        tv_ipc_notice_phone.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSpeakNotice() {
        tv_ipc_notice_phone.setVisibility(View.GONE);
    }

    @Override
    public void setSpeakNotice(int currentTime) {
        // Same mm:ss format as setRecordNotice, with 75 seconds shown as "01:15".
        tv_ipc_notice_phone.setText(String.format("%02d:%02d", currentTime / 60, currentTime % 60));
    }

    /** While the phone talks, the camera plays no lullaby. */
    @Override
    public void setCradlesong(boolean isTalking) {
        rl_music.setEnabled(!isTalking);
    }

    @Override
    public void synSpeakState(boolean isTalking) {
        // Keeps the portrait and full-screen talk buttons in the same selected state.
        bt_talk.setSelected(isTalking);
        bt_talk_r.setSelected(isTalking);
    }

    @Override
    public void synPTZState(boolean showPTZView, String ptzDirection) {
        // Shows or hides only the portrait PTZ pad; the direction argument does not change the
        // view.
        runOnUiThread(() -> ptz_layout.setVisibility(showPTZView ? View.VISIBLE : View.GONE));
    }
}
