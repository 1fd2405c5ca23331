/*
 * Plays back a camera's SD-card recordings over a P2P session. On resume it connects, asks which
 * days of the month hold recordings, then fetches the time slices of the chosen day, draws them on
 * a scalable time bar and starts playback at the first slice. SDK callbacks post their results as
 * Message codes to mHandler, so UI updates happen on the main thread. The shared flags isPlaying,
 * isRequesting, isMoving and isOnline keep overlapping requests apart. The time bar, the previous
 * and next buttons, the calendar and reconnects all lead into startPlayback, which finds the slice
 * holding the target time; snapshot, local MP4 recording and mute report back through the same
 * handler.
 */
package com.tuya.smart.android.demo.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cunoraz.gifview.library.GifView;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.VideoMonthCalendarView;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.MonthDays;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.camera.bean.RecordInfoBean;
import com.tuya.smart.android.demo.camera.bean.TimePieceBean;
import com.tuya.smart.android.demo.utils.AlbumUtils;
import com.tuya.smart.android.demo.utils.Constants;
import com.tuya.smart.android.demo.utils.IPCCameraUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IPC摄像头回看通用功能
 * p2p连接认证和P2PSDK回放接口
 */
public class CameraSDVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Views bound in initView. Those ending in _r or Full sit in the landscape control strip and
     * are shown only by the landscape branch of resizeView, so every state change is applied to
     * both copies.
     */
    ThingCameraView mVideoView;
    ImageView muteImg, muteImgFull, exitFullScreen, fullScreen, bt_video, bt_screen_shot;
    TextView  bt_calendar_confirm, bt_calendar_cancel, txt_date;
    RelativeLayout layout_calendar, ll_ipc_notice_result_photo, ll_ipc_notice_result_video;
    LinearLayout ll_check_box_r, ll_ipc_notice_video;
    ImageView mTvSelect, bt_next_month, bt_last_month, btn_next, btn_pause, btn_last;
    Button bt_screen_shot_r, bt_video_r;
    TextView txt_calendar_date, tv_ipc_notice_video, tv_notice_result_photo, tv_notice_result_video;
    TextView tv_none;
    ScalableTimebarView mScalableTimebarView;
    VideoMonthCalendarView mcvCalendar;
    GifView imv_loging;

    /**
     * Holds the recorded-day hints the month calendar marks. queryDayByMonthClick fills it,
     * onPageChange reads it and onDestroy clears it.
     */
    private CalendarUtils calendarUtils;

    private int p2pType;
    private String devId = "";
    /**
     * Playback mute state as 1 or 0. handleMute marks both mute icons selected when it is 1, and
     * muteClick asks the SDK for the opposite value. It starts at 1 to match the icons that
     * initData marks selected.
     */
    private int mPlaybackMute = 1;
    /**
     * Time of the last decoded frame in milliseconds, refreshed by onReceiveFrameYUVData. The
     * previous and next buttons search from it, and resume and reconnect restart playback at it.
     */
    long currentTimeMillis;
    /**
     * Time the user or code wants to play. Playback callbacks compare it with the slice that was
     * requested to decide whether a second seek is needed.
     */
    long targetTimeMillis;
    /**
     * Paths of the last snapshot and recording. They are set when a result notice shows and reset
     * to empty when it hides.
     */
    String filePath, videoFilePath;
    /**
     * Month label in yyyy-MM form shown above the calendar, with a single-digit month padded, so
     * month 5 becomes "05".
     */
    String date;
    private String picPath;
    private boolean isRecording = false;
    private IThingSmartCameraP2P mCameraP2P;
    private AlertDialog mTipsDialog;
    /**
     * Runs SDK results on the main thread. Code 2017 goes to the snapshot handler, 2019 to the
     * recording timer, 2020 to recording stop, 2024 to mute, 2035 to the month-days result, and
     * 2045 or 2046 to the day-slices result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2017:
                    handlesnapshot(msg);
                    break;
                case 2019:
                    handleStartVideoRecord(msg);
                    break;
                case 2020:
                    handleStopVideoRecord(msg);
                    break;
                case 2024:
                    handleMute(msg);
                    break;
                case 2035:
                    handleDataDate(msg);
                    break;
                case 2045:
                case 2046:
                    handleDataDay(msg);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * True while playback is running. Set when a started slice contains the target, cleared by
     * pause, failure and the end of the slice list; synOperateState enables the controls from it.
     */
    private boolean isPlaying;
    /**
     * True while the time bar is being dragged. startPlayback gives up its slice search while it
     * is set, so a stale seek does not start mid-drag.
     */
    boolean isMoving;
    /**
     * Set once a P2P connection succeeds. While it is false, onClick shows the offline dialog for
     * everything except the full-screen toggles.
     */
    private boolean isOnline;
    /**
     * True from the moment startPlayBack is sent until one of its callbacks arrives. Any
     * startPlayback call made in between returns at once, so only one playback request is in
     * flight.
     */
    private boolean isRequesting;

    /**
     * Caches keyed by the SDK's current month and day keys. The month cache holds day strings with
     * recordings, the day cache holds that day's slices; connect checks them to resume without
     * re-querying.
     */
    protected Map<String, List<String>> mBackDataMonthCache;
    protected Map<String, List<TimePieceBean>> mBackDataDayCache;
    /**
     * Date whose recordings are shown, with the month 1-based. It starts as today and changes only
     * when the calendar is confirmed.
     */
    private int mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int mCurrentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /**
     * Date picked in the calendar but not yet confirmed. bt_calendar_confirm copies it into the
     * mCurrent fields.
     */
    private int mSelectYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mSelectMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int mSelectDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /**
     * Slices of the shown day in the order the SDK returned them, and the matching segments drawn
     * on the time bar; handleDataDay rebuilds both together.
     */
    private List<TimePieceBean> queryDateList = new ArrayList<>();
    private List<RecordDataExistTimeSegment> recordDataList = new ArrayList<>();

    private IThingDevice mDevice;

    private static final String TAG = "SDVideoActivity";

    /**
     * Sets the layout before initView looks up views. initData runs after initView because it
     * marks the mute icons and shows the loading animation; listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_camera_cloud);
        initToolbar();
        setTitle(R.string.ipc_bt_replay);
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Device id from the launching intent. It is used for the P2P session, the video view and
        // the device listener.
        devId = getIntent().getStringExtra("devId");
        calendarUtils = new CalendarUtils(this);
        mVideoView = findViewById(R.id.camera_video_view);
        // Stops parent views from taking touch gestures meant for the video view.
        mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
        muteImg = findViewById(R.id.camera_mute);
        muteImgFull = findViewById(R.id.camera_mute_full);
        exitFullScreen = findViewById(R.id.exitFullScreen);
        fullScreen = findViewById(R.id.fullScreen);
        ll_check_box_r = findViewById(R.id.ll_check_box_r);
        mTvSelect = findViewById(R.id.iv_select_date);
        txt_date = findViewById(R.id.tv_date);
        txt_calendar_date = findViewById(R.id.txt_date);
        tv_ipc_notice_video = findViewById(R.id.tv_ipc_notice_video);
        tv_none = findViewById(R.id.tv_none);
        ll_ipc_notice_video = findViewById(R.id.ll_ipc_notice_video);
        ll_ipc_notice_result_photo = findViewById(R.id.ll_ipc_notice_result_photo);
        ll_ipc_notice_result_video = findViewById(R.id.ll_ipc_notice_result_video);
        tv_notice_result_photo = findViewById(R.id.tv_notice_result_photo);
        tv_notice_result_video = findViewById(R.id.tv_notice_result_video);
        bt_video = findViewById(R.id.bt_video);
        bt_video_r = findViewById(R.id.bt_video_r);
        bt_screen_shot = findViewById(R.id.bt_screen_shot);
        bt_screen_shot_r = findViewById(R.id.bt_screen_shot_r);
        // Snapshot stays disabled until playback starts, because synOperateState only switches it
        // on from isPlaying.
        bt_screen_shot.setEnabled(false);
        bt_screen_shot_r.setEnabled(false);


        layout_calendar = findViewById(R.id.layout_calendar);
        mcvCalendar = findViewById(R.id.mcvCalendar);
        mcvCalendar.setCalendarUtils(calendarUtils);
        bt_calendar_cancel = findViewById(R.id.bt_calendar_cancel);
        bt_calendar_confirm = findViewById(R.id.bt_calendar_confirm);
        bt_last_month = findViewById(R.id.bt_last_month);
        bt_next_month = findViewById(R.id.bt_next_month);
        mScalableTimebarView = (ScalableTimebarView) findViewById(R.id.my_timebar_view);
        imv_loging = (GifView) findViewById(R.id.imv_loging);

        btn_last = findViewById(R.id.btn_last);
        btn_pause = findViewById(R.id.btn_pause);
        btn_next = findViewById(R.id.btn_next);

        // Starts the time bar at the present moment until frames report their own timestamps.
        currentTimeMillis = System.currentTimeMillis();
        mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);

        mTipsDialog = new AlertDialog(this).builder();
        // isOnline is still false here, so the loading animation starts hidden.
        if (!isOnline) {
            synImvLloging(false);
        }
        // Dragging the bar pauses any running playback and sets isMoving. Releasing it clears the
        // flag, stores the new target and seeks to it without a preferred slice.
        mScalableTimebarView.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long minTimeInMilliscond, long maxTimeInMillisconds, long currentTimeInMillisecond) {
                Log.d(TAG, "mScalableTimebarView onBarMove");
                isMoving = true;
                if (isPlaying) {
                    pauseClick();
                }
            }

            @Override
            public void OnBarMoveFinish(long minTimeInMilliscond, long maxTimeInMillisconds, long targetTimeInMillisecond) {
                Log.d(TAG, "mScalableTimebarView OnBarMoveFinish targetTimeMillis:" + targetTimeInMillisecond);
                isMoving = false;
                targetTimeMillis = targetTimeInMillisecond;
                startPlayback(targetTimeInMillisecond, null);
            }
        });
        // A null configuration takes the portrait branch, giving the initial layout.
        resizeView(null);
        txt_date.setText(mCurrentYear + "-" + mCurrentMonth + "-" + mCurrentDay);
    }

    /**
     * Rebuilds the video layout on each rotation, which the full-screen buttons trigger by
     * changing the requested orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeView(newConfig);
    }

    /**
     * Sizes the video view from the screen size with the 9 and 16 constants. In landscape the
     * width is screenHeight * 16 / 9, so a 1080 px height gives 1920 px. In portrait the height is
     * screenWidth * 9 / 16 in integer arithmetic, so a 1080 px width gives 607 px.
     */
    private void resizeView(Configuration newConfig) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mVideoView.getLayoutParams());
        float density = getResources().getDisplayMetrics().density;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        if (id > 0) {
            statusHeight = getResources().getDimensionPixelSize(id);
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        // Landscape hides the toolbar and system bars, centres the video and shows the landscape
        // controls; portrait restores the toolbar and moves the bar back to the last frame time.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.width = screenHeight * ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH;
            params.height = screenHeight;
            mVideoView.setExactScaleFactor(1.0F);
            mVideoView.setLayoutParams(params);
            mToolBar.setVisibility(View.GONE);
            ll_check_box_r.setVisibility(View.VISIBLE);
            muteImgFull.setVisibility(View.VISIBLE);
            exitFullScreen.setVisibility(View.VISIBLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mToolBar.setVisibility(View.VISIBLE);
            params.width = screenWidth;
            params.height = screenWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
            mVideoView.setExactScaleFactor(1.0F);
            mVideoView.setLayoutParams(params);
            ll_check_box_r.setVisibility(View.GONE);
            muteImgFull.setVisibility(View.GONE);
            exitFullScreen.setVisibility(View.GONE);
            mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);
        }
    }

    /**
     * Seeks to targetTimeInMillisecond. A target of 0 means the start of the first slice. If a
     * slice is given it is used as is; otherwise the list is scanned for slices containing the
     * target, and the last matching slice wins because the loop does not stop early. With slices
     * 10:00 to 10:05 and 10:20 to 10:30, a target of 10:22 picks the second one, while 10:10
     * matches none and shows the no-record toast. The SDK receives the slice bounds and the target
     * in whole seconds.
     */
    private void startPlayback(long targetTimeInMillisecond, TimePieceBean startTimePieceBeantmp) {
        // With no slices for the day nothing can play, so the empty notice shows and the loading
        // animation stops.
        if (queryDateList == null || queryDateList.size() <= 0) {
            ToastUtil.shortToast(this, getString(R.string.query_no_data));
            tv_none.setText(getText(R.string.query_no_data));
            tv_none.setVisibility(View.VISIBLE);
            synImvLloging(false);
            return;
        }
        // Another startPlayBack is still waiting for its callback.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        tv_none.setVisibility(View.GONE);
        synImvLloging(true);
        TimePieceBean startTimePieceBean = null;
        if (targetTimeInMillisecond != 0) {
            startTimePieceBean = startTimePieceBeantmp;
            if (startTimePieceBean == null) {
                boolean isSelect = false;
                for (TimePieceBean date : queryDateList) {
                    // A new drag began while the slice was being found; release the request flag
                    // so the drop can seek again.
                    if (isMoving) {
                        isRequesting = false;
                        return;
                    }
                    if (date.getStartTimeInMillisecond() <= targetTimeInMillisecond
                            && targetTimeInMillisecond <= date.getEndTimeInMillisecond()) {
                        startTimePieceBean = date;
                        isSelect = true;
                        tv_none.setVisibility(View.GONE);
                    }
                }
                if (!isSelect) {
                    ToastUtil.shortToast(this, getString(R.string.tv_no_record));
                    synImvLloging(false);
                    isRequesting = false;
                    return;
                }
            }
        } else {
            // Target 0 starts the first slice and records its start as the target, so the success
            // check below passes.
            startTimePieceBean = queryDateList.get(0);
            targetTimeMillis = startTimePieceBean.getStartTimeInMillisecond();
            targetTimeInMillisecond = targetTimeMillis;
        }
        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    startPlayback()"
                + startTimePieceBean.getStartTime() + "  " + startTimePieceBean.getEndTime());

        // Effectively final copy for use in the anonymous callbacks.
        TimePieceBean finalStartTimePieceBean = startTimePieceBean;
        mCameraP2P.startPlayBack(startTimePieceBean.getStartTime(), startTimePieceBean.getEndTime(),
                (int) (targetTimeInMillisecond / 1000), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isRequesting = false;
                        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    startPlayback  onSuccess()");
                        Log.d(TAG, "targetTimeMillis:" + targetTimeMillis + "    startTimePieceBean:" + finalStartTimePieceBean.getStartTimeInMillisecond()
                                + "    ads:" + Math.abs(targetTimeMillis - finalStartTimePieceBean.getStartTimeInMillisecond()));
                        // Results that arrive after the activity has left the foreground only
                        // pause the stream.
                        if (ActivityUtils.isForeground(getApplication(), getLocalClassName())) {
                            // targetTimeMillis may have been changed by a drag or button press
                            // while waiting. If it is still inside the requested slice, playback
                            // is accepted; otherwise the stream is paused and startPlayback runs
                            // again on the UI thread for the new target.
                            if (targetTimeMillis >= finalStartTimePieceBean.getStartTimeInMillisecond()
                                    && targetTimeMillis <= finalStartTimePieceBean.getEndTimeInMillisecond()) {
                                synImvLloging(false);
                                isPlaying = true;
                            } else {
                                Log.d(TAG, "pausePlayBack");
                                mCameraP2P.pausePlayBack(new OperationDelegateCallBack() {
                                    @Override
                                    public void onSuccess(int sessionId, int requestId, String data) {
                                        Log.d(TAG, "pausePlayBack onSuccess");
                                        isPlaying = false;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startPlayback(targetTimeMillis, null);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int sessionId, int requestId, int errCode) {
                                        Log.d(TAG, "pausePlayBack onFailure");
                                        isPlaying = false;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startPlayback(targetTimeMillis, null);
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            pauseClick();
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    startPlayback  onFailure()");
                        isRequesting = false;
                        // A failed seek ends any local recording before clearing the playing
                        // state.
                        if (bt_video.isSelected() || isRecording) {
                            recordClick(false);
                        }
                        isPlaying = false;
                        synImvLloging(false);
                        Log.d(TAG, "targetTimeMillis:" + targetTimeMillis + "    startTimePieceBean:" + finalStartTimePieceBean.getStartTimeInMillisecond()
                                + "    ads:" + Math.abs(targetTimeMillis - finalStartTimePieceBean.getStartTimeInMillisecond()));

                        // If the target moved outside the requested slice during the wait, pause
                        // and retry for the new target whether or not the pause works.
                        if (targetTimeMillis < finalStartTimePieceBean.getStartTimeInMillisecond()
                                || targetTimeMillis > finalStartTimePieceBean.getEndTimeInMillisecond()) {
                            mCameraP2P.pausePlayBack(new OperationDelegateCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data) {
                                    isPlaying = false;
                                    startPlayback(targetTimeMillis, null);
                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode) {
                                    isPlaying = false;
                                    startPlayback(targetTimeMillis, null);
                                }
                            });
                        }

                    }
                }, new OperationDelegateCallBack() {
                    // This second callback is logged as the end of playback. On success it presses
                    // btn_next on the UI thread, so playback moves to the next slice after the
                    // current time.
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isRequesting = false;
                        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    end Playback  onSuccess()");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_next.performClick();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        isRequesting = false;
                        if (bt_video.isSelected() || isRecording) {
                            recordClick(false);
                        }
                        isPlaying = false;
                    }
                });

    }

    /**
     * Builds the yyyy-MM calendar label, takes the shared P2P object from the application or
     * creates one and stores it there for later screens, and registers for device network changes.
     */
    private void initData() {
        // The fallback formats the current time and keeps its first seven characters, the year and
        // month.
        if (mCurrentMonth != 0 && mCurrentDay != 0) {
            if (mCurrentMonth < 10) {
                date = mCurrentYear + "-0" + mCurrentMonth;
            } else {
                date = mCurrentYear + "-" + mCurrentMonth;
            }
        } else {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()).substring(0, 7);
        }

        mBackDataMonthCache = new HashMap<>();
        mBackDataDayCache = new HashMap<>();
        // If the application has no camera core, mCameraP2P stays null and later calls that use it
        // will fail.
        IThingIPCCore instance = ((TuyaSmartApp) getApplication()).getCameraInstance();
        if (instance != null) {
            mCameraP2P = ((TuyaSmartApp) getApplication()).getCameraP2P();
            if (mCameraP2P == null) {
                mCameraP2P = instance.createCameraP2P(devId);
                ((TuyaSmartApp) getApplication()).setCameraP2P(mCameraP2P);
            }
        }
        muteImg.setSelected(true);
        muteImgFull.setSelected(true);
        // Shows loading until the first query or playback finishes.
        synImvLloging(true);
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
        if (iDevListener != null) {
            mDevice.registerDevListener(iDevListener);
        }
    }

    /**
     * Opens the P2P session unless one is already connecting. With isReconn true and cached slices
     * for the current day key, playback resumes at currentTimeMillis; otherwise the month-days
     * query runs with queryDay true, which chains into the day query and then into playback.
     */
    private void connect(boolean isReconn) {
        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect isReconn:" + isReconn);
        if (!mCameraP2P.isConnecting()) {
            mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect onSuccess()");
                    isOnline = true;
                    if (ActivityUtils.isForeground(getApplication(), getLocalClassName())) {
                        if (isReconn && mBackDataMonthCache != null && !mBackDataMonthCache.isEmpty()
                                && mBackDataDayCache != null && mBackDataDayCache.get(mCameraP2P.getDayKey()) != null) {
                            startPlayback(currentTimeMillis, null);
                        } else {
                            if (mCurrentMonth - 1 >= 0) {
                                queryDayByMonthClick(true, mCurrentYear, mCurrentMonth);
                            } else {
                                queryDayByMonthClick(true, mCurrentYear - 1, 12);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect onFailure()");
                    // Failures while the activity is in the foreground show a toast, drop the
                    // session, wait one second on the callback thread and try again with the same
                    // isReconn; in the background the retry stops.
                    if (ActivityUtils.isForeground(getApplication(), getLocalClassName())) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.shortToast(CameraSDVideoActivity.this,  getString(R.string.ipc_conn_err));
                            }
                        });
                        mCameraP2P.disconnect(null);
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect onFailure()");

                        connect(isReconn);
                    }
                }
            });
        } else {
            // An already connecting session counts as online and takes the same resume-or-query
            // path as a fresh connection.
            isOnline =  true;
            if (isReconn && mBackDataMonthCache != null && !mBackDataMonthCache.isEmpty()
                    && mBackDataDayCache != null && mBackDataDayCache.get(mCameraP2P.getDayKey()) != null) {
                startPlayback(currentTimeMillis, null);
            } else {
                if (mCurrentMonth - 1 >= 0) {
                    queryDayByMonthClick(true, mCurrentYear, mCurrentMonth);
                } else {
                    queryDayByMonthClick(true, mCurrentYear - 1, 12);
                }
            }
        }
    }

    /**
     * arg1 0 is success: a String obj is the saved image path, which is shown as a preview for two
     * seconds before the self-sent Boolean message hides it. A non-zero arg1 with true shows the
     * failure notice, then a false follow-up hides it. The shot buttons are deselected in every
     * case.
     */
    private void handlesnapshot(Message msg) {
        if (msg.arg1 == 0) {
            if (msg.obj instanceof String) {
                filePath = (String) msg.obj;
                findViewById(R.id.imv_notice_result_photo).setBackground(Drawable.createFromPath((String) msg.obj));
                tv_notice_result_photo.setText(getString(R.string.ipc_photo_s));
                ll_ipc_notice_result_photo.setVisibility(View.VISIBLE);
                mHandler.sendMessageDelayed(MessageUtil.getMessage(2017, 0, false), 2000);
            } else if (msg.obj instanceof Boolean) {
                filePath = "";
                ll_ipc_notice_result_photo.setVisibility(View.GONE);
            }
        } else {
            if ((Boolean) msg.obj) {
                findViewById(R.id.imv_notice_result_photo).setBackgroundColor(R.color.transparent);
                tv_notice_result_photo.setText(getString(R.string.ipc_photo_f));
                ll_ipc_notice_result_photo.setVisibility(View.VISIBLE);
                mHandler.sendMessageDelayed(MessageUtil.getMessage(2017, 1, false), 2000);
            } else {
                ll_ipc_notice_result_photo.setVisibility(View.GONE);
            }
        }
        bt_screen_shot.setSelected(false);
        bt_screen_shot_r.setSelected(false);
    }

    /**
     * On success obj is the elapsed recording time in seconds. The notice shows it, and the
     * handler re-sends itself a second later with obj + 1, giving a ticking counter until
     * handleStopVideoRecord removes pending 2019 messages; 65 seconds shows "01:05". On failure
     * the buttons are deselected, a stop message is sent and a toast appears.
     */
    private void handleStartVideoRecord(Message msg) {
        if (msg.arg1 == 0) {
            tv_ipc_notice_video.setText(this.getString(R.string.ipc_video_time) + formatTime((int) msg.obj));
            ll_ipc_notice_video.setVisibility(View.VISIBLE);
            mHandler.sendMessageDelayed(MessageUtil.getMessage(2019, 0, ((int) msg.obj) + 1), 1000);
            bt_video.setSelected(true);
            bt_video_r.setSelected(true);
        } else {
            bt_video.setSelected(false);
            bt_video_r.setSelected(false);
            mHandler.sendMessage(MessageUtil.getMessage(2020, 0, 0));
            ToastUtil.shortToast(this, getString(R.string.ipc_bt_video_f));
        }
    }

    /**
     * arg1 0 with a String obj is a finished recording: the ticking timer stops and the saved file
     * shows for two seconds until a Boolean follow-up hides it. Any non-zero arg1 stops the timer
     * and shows the failure notice, except a false Boolean, which only hides it; recordClick sends
     * arg1 2 for error -1 and 1 for other errors, and both reach the failure branch.
     */
    private void handleStopVideoRecord(Message msg) {
        if (msg.arg1 == 0) {
            if (msg.obj instanceof String) {
                ll_ipc_notice_video.setVisibility(View.GONE);
                mHandler.removeMessages(2019);
                bt_video.setSelected(false);
                bt_video_r.setSelected(false);
                videoFilePath = (String) msg.obj;
                findViewById(R.id.imv_notice_result_video).setBackground(Drawable.createFromPath(videoFilePath));
                tv_notice_result_video.setText(getString(R.string.ipc_record_s));
                ll_ipc_notice_result_video.setVisibility(View.VISIBLE);
                mHandler.sendMessageDelayed(MessageUtil.getMessage(2020, 0, false), 2000);
            } else if (msg.obj instanceof Boolean) {
                videoFilePath = "";
                ll_ipc_notice_result_video.setVisibility(View.GONE);
            }
        } else {
            if ((msg.obj instanceof Boolean)) {
                if ((Boolean) msg.obj) {
                    ll_ipc_notice_video.setVisibility(View.GONE);
                    mHandler.removeMessages(2019);
                    bt_video.setSelected(false);
                    bt_video_r.setSelected(false);
                    findViewById(R.id.imv_notice_result_video).setBackgroundColor(R.color.transparent);
                    tv_notice_result_video.setText(getString(R.string.ipc_record_f));
                    ll_ipc_notice_result_video.setVisibility(View.VISIBLE);
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(2020, 1, false), 2000);
                } else {
                    ll_ipc_notice_result_video.setVisibility(View.GONE);
                }
            } else {
                ll_ipc_notice_video.setVisibility(View.GONE);
                mHandler.removeMessages(2019);
                bt_video.setSelected(false);
                bt_video_r.setSelected(false);
                findViewById(R.id.imv_notice_result_video).setBackgroundColor(R.color.transparent);
                tv_notice_result_video.setText(getString(R.string.ipc_record_f));
                ll_ipc_notice_result_video.setVisibility(View.VISIBLE);
                mHandler.sendMessageDelayed(MessageUtil.getMessage(2020, 1, false), 2000);
            }
        }

    }

    /**
     * obj 0 means the day's slices are cached under the current day key. They are copied into
     * queryDateList, turned into time-bar segments, and the first slice start becomes the target
     * before startPlayback(0) plays it. Any other value shows the empty-day notice and clears the
     * list.
     */
    private void handleDataDay(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }
        if ((int) msg.obj == 0) {
            queryDateList.clear();
            mVideoView.onResume();
            synImvLloging(true);
            if (mBackDataDayCache.get(mCameraP2P.getDayKey()) == null) {
                queryDateList.clear();
                return;
            }
            queryDateList.addAll(mBackDataDayCache.get(mCameraP2P.getDayKey()));
            if (recordDataList.size() > 0) {
                recordDataList.clear();
            }
            for (TimePieceBean Bean : queryDateList) {
                RecordDataExistTimeSegment SegmentDataClip = new RecordDataExistTimeSegment(Bean.getStartTimeInMillisecond(), Bean.getEndTimeInMillisecond());
                recordDataList.add(SegmentDataClip);
            }
            // Passes the month minus one, as the calendar hint calls do.
            mScalableTimebarView.setMostTime(mCurrentYear, mCurrentMonth - 1, mCurrentDay);
            mScalableTimebarView.setRecordDataExistTimeClipsList(recordDataList);
            targetTimeMillis = queryDateList.get(0).getStartTimeInMillisecond();
            startPlayback(0, null);
        } else {
            ToastUtil.shortToast(this, getString(R.string.query_no_data));
            tv_none.setText(getText(R.string.query_no_data));
            tv_none.setVisibility(View.VISIBLE);
            synImvLloging(false);
            queryDateList.clear();
        }
    }

    /**
     * A zero arg1 means the month-days query succeeded, so the slices of the confirmed day are
     * requested and parsed by parsePlaybackData, which reports back as code 2046. A non-zero arg1
     * repeats the month query while online, keeping the queryDay flag carried in obj; offline it
     * only shows a toast.
     */
    private void handleDataDate(Message msg) {
        if (msg.arg1 == 0) {
            List<String> time = new ArrayList<>();
            if (mBackDataMonthCache.get(mCameraP2P.getMonthKey()) != null) {
                if (mBackDataMonthCache.get(mCameraP2P.getMonthKey()).size() > 0) {
                    time.addAll(mBackDataMonthCache.get(mCameraP2P.getMonthKey()));
                }
            }
            try {
                tv_none.setVisibility(View.GONE);
                synImvLloging(true);
                txt_date.setText(mCurrentYear + "-" + mCurrentMonth + "-" + mCurrentDay);
                mScalableTimebarView.setMostTime(mCurrentYear, mCurrentMonth - 1, mCurrentDay);
                mCameraP2P.queryRecordTimeSliceByDay(mCurrentYear, mCurrentMonth, mCurrentDay, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        Log.d(TAG, "queryRecordTimeSliceByDay onSuccess:" + data);
                        if (ActivityUtils.isForeground(getApplication(), getLocalClassName())) {
                            parsePlaybackData(data);
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isOnline) {
            if (mCurrentMonth - 1 >= 0) {
                queryDayByMonthClick((boolean) msg.obj, mCurrentYear, mCurrentMonth);
            } else {
                queryDayByMonthClick((boolean) msg.obj, mCurrentYear - 1, 12);
            }
        } else {
            ToastUtil.shortToast(this, getString(R.string.ty_offline_title));
        }
    }

    /**
     * Turns the JSON day reply into slices. A count of 0, or a single item whose start time is 0,
     * counts as no recordings and sends status 1. Otherwise a non-empty item list is cached under
     * the current day key and status 0 is sent; a parse error also sends status 1.
     */
    private void parsePlaybackData(Object data) {
        RecordInfoBean recordInfoBean;
        try {
            recordInfoBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
            if (recordInfoBean.getCount() == 0) {
                mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
                return;
            } else if (recordInfoBean.getCount() == 1
                    && recordInfoBean.getItems().get(0).getStartTime() == 0) {
                mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
                return;
            } else {
                List<TimePieceBean> items = recordInfoBean.getItems();
                if (items != null && items.size() != 0) {
                    mBackDataDayCache.put(mCameraP2P.getDayKey(), items);
                }
                mHandler.sendMessage(MessageUtil.getMessage(2046, 0));
            }
        } catch (Exception e) {
            mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
        }

    }

    /**
     * Shows the mute state the SDK reported in muteClick, or a toast if the change failed.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            muteImg.setSelected(mPlaybackMute == 1 ? true : false);
            muteImgFull.setSelected(mPlaybackMute == 1 ? true : false);
        } else {
            ToastUtil.shortToast(this, "operation fail");
        }
    }

    /**
     * Every control shares onClick, which dispatches on the view id.
     */
    private void initListener() {
        muteImg.setOnClickListener(this);
        muteImgFull.setOnClickListener(this);
        mTvSelect.setOnClickListener(this);
        txt_date.setOnClickListener(this);
        bt_calendar_cancel.setOnClickListener(this);
        bt_calendar_confirm.setOnClickListener(this);
        bt_last_month.setOnClickListener(this);
        bt_next_month.setOnClickListener(this);
        bt_screen_shot.setOnClickListener(this);
        bt_screen_shot_r.setOnClickListener(this);
        bt_video.setOnClickListener(this);
        bt_video_r.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
        exitFullScreen.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_pause.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    /**
     * Recording, mute and the pause button follow isPlaying. The snapshot buttons are only updated
     * while disabled, so once playback has enabled them they stay enabled.
     */
    private void synOperateState() {
        bt_video.setEnabled(isPlaying);
        bt_video_r.setEnabled(isPlaying);
        if (!bt_screen_shot.isEnabled()) {
            bt_screen_shot.setEnabled(isPlaying);
            bt_screen_shot_r.setEnabled(isPlaying);
        }
        muteImg.setEnabled(isPlaying);
        muteImgFull.setEnabled(isPlaying);
        btn_pause.setSelected(isPlaying);
    }

    /**
     * Posts to the loading view so SDK threads can call it. Because the runnable runs later, a
     * flag changed right after the call, such as isPlaying in pauseClick, is already set when
     * synOperateState refreshes the controls.
     */
    private void synImvLloging(Boolean flag) {
        imv_loging.post(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    imv_loging.setVisibility(View.VISIBLE);
                    imv_loging.setGifResource(R.drawable.round_loding);
                } else {
                    imv_loging.setVisibility(View.GONE);
                }
                synOperateState();
            }
        });
    }

    /**
     * Only network changes act: losing the network drops the P2P session, and regaining it
     * reconnects with isReconn true so cached slices resume without a new query.
     */
    private IDevListener iDevListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {

        }

        @Override
        public void onRemoved(String devId) {
            Log.d(TAG, "LAN/Cloud onRemoved: ");
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            Log.d(TAG, "LAN/Cloud onStatusChanged: ");
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            Log.d(TAG, "onNetworkStatusChanged devId:" + devId + "   status: " + status);
            if (!status) {
                mCameraP2P.disconnect(null);
            } else {
                Log.d(TAG, "onNetworkStatusChanged devId:" + devId + "   status: " + status);
                connect(true);
            }
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            Log.d(TAG, "LAN/Cloud onDevInfoUpdate: " + devId);
        }
    };

    /**
     * Feeds playback progress and session errors back into the screen.
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int ySize, int uSize, long timestamp, long addition1, long addition2, Object camera) {
            super.onReceiveFrameYUVData(sessionId, y, u, v, width, height, ySize, uSize, timestamp, addition1, addition2, camera);
            // Frame timestamps are in seconds; they are scaled to milliseconds to move the time
            // bar and to give resume and the previous and next buttons their reference time.
            currentTimeMillis = timestamp * 1000;
            mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);
        }

        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int status) {
            super.onSessionStatusChanged(camera, sessionId, status);
            Log.d(TAG, "onSessionStatusChanged i:" + sessionId + "   i1:" + status);
            runOnUiThread(new Thread() {
                @Override
                public void run() {
                    super.run();
                    // These three statuses stop recording and pause playback. Both record buttons
                    // are deselected first, so recordClick runs only when isRecording is set.
                    switch (status) {
                        case -3:
                        case -12:
                        case -13:
                            if (bt_video.isSelected()) {
                                bt_video.setSelected(false);
                            }
                            if (bt_video_r.isSelected()) {
                                bt_video_r.setSelected(false);
                            }
                            if (bt_video.isSelected() || isRecording) {
                                recordClick(false);
                            }
                            if (isPlaying) {
                                pauseClick();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    };

    /**
     * Except for the full-screen toggles, taps are refused with a dialog while offline. beforeTime
     * starts at Long.MAX_VALUE so the first slice found in the nearest-slice searches below always
     * wins the comparison.
     */
    @Override
    public void onClick(View v) {
        if (!isOnline && v.getId() != R.id.fullScreen && v.getId() != R.id.exitFullScreen) {
            mTipsDialog.setGone().setMsg(getString(R.string.tv_device_offline))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null)
                    .show();
            return;
        }
        TimePieceBean timePieceBean = null;
        long beforeTime = Long.MAX_VALUE;
        switch (v.getId()) {
            case R.id.bt_last_month:
                mcvCalendar.onClickLastMonth();
                break;
            case R.id.bt_next_month:
                mcvCalendar.onClickNextMonth();
                break;
            case R.id.camera_mute:
            case R.id.camera_mute_full:
                muteClick();
                break;
            case R.id.iv_select_date:
            case R.id.tv_date:
                // Opening the calendar pauses playback; a new day is loaded only on confirm.
                if (isPlaying) {
                    pauseClick();
                }
                layout_calendar.setVisibility(View.VISIBLE);
                txt_calendar_date.setText(date);
                mcvCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
                    @Override
                    public void onClickDate(int year, int month, int day) {
                        mSelectDay = day;
                        mSelectMonth = month + 1;
                        mSelectYear = year;
                        Log.d(TAG, "onClick bt_calendar_confirm mSelectYear:" + mSelectYear + "   mSelectMonth:" + mSelectMonth + "   mSelectDay:" + mSelectDay);

                    }

                    // month is zero-based here, so index 8 gives "-09" and index 9 gives "-10". If
                    // the page has hinted days, the page's day becomes the pending selection only
                    // when it is hinted. If it has none, the month is queried with queryDay false,
                    // which only adds hints without loading slices.
                    @Override
                    public void onPageChange(int year, int month, int day) {
                        if (month < 9) {
                            date = year + "-0" + (month + 1);
                        } else {
                            date = year + "-" + (month + 1);
                        }
                        txt_calendar_date.setText(date);

                        List<Integer> listDays = calendarUtils.getTaskHints(year, month);
                        if (listDays != null && listDays.size() > 0) {
                            if (listDays.contains(day)) {
                                mSelectDay = day;
                                mSelectMonth = month + 1;
                                mSelectYear = year;
                            } else {
                                return;
                            }
                        } else {
                            queryDayByMonthClick(false, year, month + 1);
                            return;
                        }
                    }
                });
                break;
            case R.id.fullScreen:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.exitFullScreen:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.bt_screen_shot:
            case R.id.bt_screen_shot_r:
                snapShotClick();
                break;
            case R.id.bt_video:
            case R.id.bt_video_r:
                recordClick(!bt_video.isSelected());
                break;
            case R.id.bt_calendar_cancel:
                layout_calendar.setVisibility(View.GONE);
                break;
            // Commits the pending date and calls handleDataDate with status 0 directly, which
            // queries the new day's slices and starts playback.
            case R.id.bt_calendar_confirm:
                mCurrentDay = mSelectDay;
                mCurrentMonth = mSelectMonth;
                mCurrentYear = mSelectYear;
                layout_calendar.setVisibility(View.GONE);
                Log.d(TAG, "onClick bt_calendar_confirm mCurrentYear:" + mCurrentYear + "   mCurrentMonth:" + mCurrentMonth + "   mCurrentDay:" + mCurrentDay);
                handleDataDate(MessageUtil.getMessage(2035, 0));
                break;
            // Picks the slice that ends before the current time with the smallest gap. At 10:30,
            // with slices ending 10:05 and 10:20, the gaps are 25 and 10 minutes, so the second
            // one plays from its start.
            case R.id.btn_last:
                mCameraP2P.pausePlayBack(null);
                for (TimePieceBean date : queryDateList) {
                    if (currentTimeMillis > date.getEndTimeInMillisecond() ) {
                        if (currentTimeMillis - date.getEndTimeInMillisecond()  < beforeTime) {
                            beforeTime = currentTimeMillis - date.getEndTimeInMillisecond() ;
                            timePieceBean = date;
                        }
                    }
                }
                if (timePieceBean != null) {
                    targetTimeMillis = timePieceBean.getStartTimeInMillisecond();
                    startPlayback(timePieceBean.getStartTimeInMillisecond(), timePieceBean);
                } else {
                    ToastUtil.shortToast(this, getString(R.string.tv_no_last_record));
                }
                break;
            case R.id.btn_pause:
                if (isPlaying) {
                    pauseClick();
                } else {
                    resumeClick();
                }
                break;
            // Picks the slice starting after the current time with the smallest gap. The
            // end-of-playback callback also presses this button to chain slices. When none is
            // left, recording stops and the playing and request flags are cleared.
            case R.id.btn_next:
                Log.d(TAG, "btn_next onclick");
                mCameraP2P.pausePlayBack(null);
                for (TimePieceBean date : queryDateList) {
                    if (currentTimeMillis < date.getStartTimeInMillisecond()) {
                        if (date.getStartTimeInMillisecond() - currentTimeMillis < beforeTime) {
                            beforeTime = date.getStartTimeInMillisecond() - currentTimeMillis;
                            timePieceBean = date;
                        }
                    }
                }
                if (timePieceBean != null) {
                    targetTimeMillis = timePieceBean.getStartTimeInMillisecond();
                    startPlayback(timePieceBean.getStartTimeInMillisecond(), timePieceBean);
                } else {
                    if (bt_video.isSelected() || isRecording) {
                        recordClick(false);
                    }
                    isPlaying = false;
                    synImvLloging(false);
                    isRequesting = false;
                    ToastUtil.shortToast(this, getString(R.string.tv_no_next_record));
                }
                break;
            case R.id.tv_view_detail:
                if (!TextUtils.isEmpty(filePath)) {
                    Intent intent = new Intent(this, PlayVideoActivity.class);
                    intent.putExtra("url", filePath);
                    ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
                }
                break;
            // Replaces the last three characters of the recording path with "mp4", so a path
            // ending ".jpg" becomes ".mp4".
            case R.id.tv_view_detail_video:
                if (!TextUtils.isEmpty(videoFilePath)) {
                    Intent intent = new Intent(this, PlayVideoActivity.class);
                    String replace = videoFilePath.substring(0, videoFilePath.length() - 3);
                    intent.putExtra("url", replace + "mp4");
                    ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restarts at the last frame time if the session is up; otherwise reconnects with isReconn
     * true, which resumes from the caches when they hold the current day.
     */
    public void resumeClick() {
        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    resumeClick()");
        if (mCameraP2P.isConnecting()) {
            startPlayback(currentTimeMillis, null);
        } else {
            connect(true);
        }
    }

    /**
     * Either outcome of the pause request hides loading and clears isPlaying, so the UI never
     * stays in the playing state after a pause.
     */
    public void pauseClick() {
        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    pauseClick()");
        mCameraP2P.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                synImvLloging(false);
                isPlaying = false;
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                synImvLloging(false);
                isPlaying = false;
            }
        });

    }

    /**
     * Asks the SDK which days of a month hold recordings, with the month 1-based. On success in
     * the foreground it caches the day strings under the month key and marks each day on the
     * calendar; "05" becomes hint day 5 in zero-based month finalMonth - 1. When queryDay is set
     * it then signals 2035 status 0 to load the slices. Failure signals status 1 carrying queryDay
     * so handleDataDate can retry.
     */
    private void queryDayByMonthClick(boolean queryDay, int finalYear, int finalMonth) {
        try {
            mCameraP2P.queryRecordDaysByMonth(finalYear, finalMonth, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    Log.d(TAG, "queryRecordDaysByMonth onSuccess:" + data);
                    if (ActivityUtils.isForeground(getApplication(), getLocalClassName())) {
                        MonthDays bean = JSONObject.parseObject(data, MonthDays.class);

                        mBackDataMonthCache.put(mCameraP2P.getMonthKey(), bean.getDataDays());

                        for (String str : bean.getDataDays()) {
                            int dayObj = Integer.parseInt(str);
                            calendarUtils.addTaskHint(finalYear, finalMonth - 1, dayObj);
                        }
                        mcvCalendar.invalidate();
                        if (queryDay) {
                            mHandler.sendMessage(MessageUtil.getMessage(2035, 0, data));
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2035, 1, queryDay));
                }
            });
        } catch (Exception e) {
            ToastUtil.shortToast(this, "Input Error");
        }
    }

    /**
     * Binds the SDK renderer to the video view. The callback covers a view created later, and the
     * direct generateCameraView covers one that already exists. The listener is registered before
     * connect(false), so frames and session changes are seen from the first packet, and each
     * resume runs a fresh month query.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        mVideoView.onResume();
        if (mCameraP2P != null) {
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
            mCameraP2P.generateCameraView(mVideoView.createdView());
        }
        connect(false);
    }

    /**
     * Ends recording and pauses before the video view is paused, so nothing keeps writing or
     * streaming in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bt_video.isSelected() || isRecording) {
            recordClick(false);
        }
        if (isPlaying) {
            pauseClick();
        }
        mVideoView.onPause();
    }

    /**
     * Undoes what onResume and initData registered and clears the calendar hints held by
     * calendarUtils.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
        }
        calendarUtils.removeAll();
        if (iDevListener != null) {
            mDevice.unRegisterDevListener();
        }
    }

    /**
     * Requests the opposite of the current playback mute state. On success the SDK's reply string
     * is parsed as the new state, so mPlaybackMute reflects what the device confirmed.
     */
    private void muteClick() {
        int operate = mPlaybackMute == 1 ? 0 : 1;
        mCameraP2P.setMute(ICameraP2P.PLAYMODE.PLAYBACK, operate, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mPlaybackMute = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });

    }

    /**
     * Saves a JPEG named after the current time in milliseconds under the app camera directory. On
     * API 30 and above the image is also registered with the media album. Without storage
     * permission the permission is requested and no shot is taken.
     */
    private void snapShotClick() {
        if (Constants.hasStoragePermission(getApplication())) {
            picPath = IPCCameraUtils.getDir(getApplication()) + File.separator + "Camera" + File.separator;
            IPCSnapshotConfig config = new IPCSnapshotConfig();
            config.setDictionary(picPath);
            config.setFileName(System.currentTimeMillis() + ".jpg");
            mCameraP2P.snapshotWithConfig(this, config, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        AlbumUtils.notifyAlbum(CameraSDVideoActivity.this, data, "image/jpeg", true);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 1, true));
                }
            });
        } else {
            Constants.requestPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
        }
    }

    /**
     * true starts local MP4 recording and false stops it. Starting needs storage permission and
     * creates the Camera directory if it is missing; success sets isRecording and starts the
     * counter at 0 seconds. Stopping clears isRecording on either outcome and reports error -1
     * with arg1 2, other errors with arg1 1.
     */
    private void recordClick(Boolean click) {
        if (click) {
            if (Constants.hasStoragePermission(getApplication())) {
                String videoDir = IPCCameraUtils.getDir(getApplication()) + "/Camera/";
                File file = new File(videoDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                mCameraP2P.startRecordLocalMp4(videoDir,
                        getApplication(),
                        new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                isRecording = true;
                                mHandler.sendMessage(MessageUtil.getMessage(2019, 0, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                mHandler.sendMessage(MessageUtil.getMessage(2019, 1, 1));
                            }
                        });
            } else {
                Constants.requestPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
            }
        } else {
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        AlbumUtils.notifyAlbum(CameraSDVideoActivity.this, data, "video/mp4", true);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    if (errCode == -1) {
                        mHandler.sendMessage(MessageUtil.getMessage(2020, 2, 2));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(2020, 1, 1));
                    }
                }
            });
        }
    }

    /**
     * Turns seconds into zero-padded mm:ss, so 125 gives "02:05". Minutes are not capped, so 6000
     * seconds gives "100:00".
     */
    public String formatTime(int i) {
        String str_minute = "" + (i / 60);
        String str_second = "" + (i % 60);

        str_minute = str_minute.length() < 2 ? "0" + str_minute : str_minute;
        str_second = str_second.length() < 2 ? "0" + str_second : str_second;

        return str_minute + ":" + str_second;
    }

    /**
     * Portrait video height is width * 9 / 16, and landscape width is height * 16 / 9.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;
}
