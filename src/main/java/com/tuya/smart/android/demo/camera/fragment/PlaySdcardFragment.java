/*
 * Plays back recordings stored on a camera's SD card inside one pager page. It connects through
 * the shared P2P camera object, asks which days of a month have recordings, marks them on a
 * calendar, fetches the chosen day's time slices and plays one slice, picked by timebar position
 * or the next and last buttons. SDK callbacks post coded messages to mHandler, which updates
 * notices, caches and playback on the main thread. The month and day caches, queryDateList,
 * currentTimeMillis and the flags isPlaying, isPause, isSelected and isOnline are shared by all of
 * these paths. onCreateView must run initView, initData and initListener in that order before
 * connect, because each step uses views or the P2P object set up by the one before.
 */
package com.tuya.smart.android.demo.camera.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.camera.PlayVideoActivity;
import com.tuya.smart.android.demo.camera.bean.RecordInfoBean;
import com.tuya.smart.android.demo.camera.bean.TimePieceBean;
import com.tuya.smart.android.demo.utils.Constants;
import com.tuya.smart.android.demo.utils.IPCCameraUtils;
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
import com.calverex.smart.uispecs.component.util.UiThreadUtil;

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
 * SD卡录像回放
 **/
public class PlaySdcardFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "PlaySdcardFragment";
    /**
     * Stays empty when the no-argument constructor is used; the four-argument constructor supplies
     * the device id used for the P2P connection and device listener.
     */
    private String devId = "";
    private IThingSmartCameraP2P mCameraP2P;
    /**
     * Together with ASPECT_RATIO_HEIGHT this gives the 9:16 ratio resizeView uses to size the
     * video view in both orientations.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;


    LinearLayout ll_ipc_notice_video, ll_check_box_r;
    RelativeLayout ll_ipc_notice_result_photo, ll_ipc_notice_result_video;
    TextView tv_ipc_notice_video, tv_none,
            tv_notice_result_photo, tv_notice_result_video,
            bt_calendar_cancel, bt_calendar_confirm,
            txt_date, txt_calendar_date;

    ImageView btn_last, btn_pause, btn_next, mTvSelect, muteImg, muteImgFull, exitFullScreen, fullScreen, bt_last_month, bt_next_month,
            bt_video, bt_screen_shot;

    GifView imv_loging;
    ThingCameraView mVideoView;

    /**
     * The _r buttons sit in ll_check_box_r, which resizeView shows only in landscape; every
     * handler sets selection on both the plain and the _r copy so the two rows stay in step.
     */
    Button bt_video_r, bt_screen_shot_r;

    private CalendarUtils calendarUtils;


    RelativeLayout layout_calendar;

    MonthCalendarView mcvCalendar;

    ScalableTimebarView mScalableTimebarView;

    /**
     * The mCurrent* fields hold the day being shown (month 1-based), while the mSelect* fields
     * hold the calendar pick, copied into mCurrent* only when the confirm button is pressed.
     */
    private int mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int mCurrentDay = Calendar.getInstance().get(Calendar.DATE);
    private int mSelectYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mSelectMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int mSelectDay = Calendar.getInstance().get(Calendar.DATE);
    /**
     * Month label for the calendar header, kept as year, dash and a two-digit month.
     */
    String date;
    View root,toolBar;


    /**
     * Slices per day, keyed by mCameraP2P.getDayKey(); filled by parsePlaybackData and read by
     * handleDataDay and connect.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache;
    /**
     * Recorded day strings per month, keyed by mCameraP2P.getMonthKey(); an empty map makes a
     * reconnect query the month again.
     */
    protected Map<String, List<String>> mBackDataMonthCache;
    /**
     * Slices of the day being shown; findTimebarPostionPiece and the next and last buttons search
     * it, and handleDataDay refills it.
     */
    private List<TimePieceBean> queryDateList = new ArrayList<>();
    /**
     * The same slices as queryDateList, converted for the timebar, which draws them as recorded
     * segments.
     */
    private List<RecordDataExistTimeSegment> recordDataList = new ArrayList<RecordDataExistTimeSegment>();
    /**
     * Set to the value returned by setMute after each toggle, and read by handleMute to mark both
     * mute icons.
     */
    private int mPlaybackMute = 1;         //默认关闭
    private boolean isRecording = false;

    /**
     * True while the timebar is being dragged; findTimebarPostionPiece gives up during a drag so
     * playback does not jump to an intermediate position.
     */
    boolean isMoving;
    private boolean isPlaying;

    /**
     * Set whenever the page is hidden or the fragment paused; startPlayback returns without
     * starting while it is true, and onResume and onPageSelected clear it before resuming.
     */
    private boolean isPause;
    /**
     * Playback position in milliseconds, moved by incoming frames and by timebar drags; next, last
     * and resume all start from it.
     */
    long currentTimeMillis;
    private boolean isOnline;
    /**
     * Passed to createVideoView in initData to choose the kind of render view.
     */
    private int p2pType;

    private IDevListener iDevListener;
    private IThingDevice mDevice;

    private boolean isSelected=true;//当前viewpager是否选中

    private AlertDialog mTipsDialog;

    public PlaySdcardFragment() {
    }

    /**
     * Takes the online state, view type, device id and the host's toolbar, which resizeView hides
     * in landscape.
     */
    @SuppressLint("ValidFragment")
    public PlaySdcardFragment(boolean isOnline,int tuyaCameraViewType,String devId,View toolBar) {
        this.isOnline=isOnline;
        this.p2pType=tuyaCameraViewType;
        this.devId=devId;
        this.toolBar=toolBar;
    }

    /**
     * Dispatches the SDK results posted from callbacks: 2035 to the month result, 2045 and 2046 to
     * the day result, 2019 and 2020 to recording start and stop, 2017 to snapshot and 2024 to
     * mute.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2035:
                    handleDataDate(msg);
                    break;
                case 2045:
                case 2046:
                    handleDataDay(msg);
                    break;
                case 2019:
                    handleStartVideoRecord(msg);
                    break;
                case 2020:
                    handleStopVideoRecord(msg);
                    break;
                case 2017:
                    handlesnapshot(msg);
                    break;
                case 2024:
                    handleMute(msg);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * arg1 0 with a String obj shows the snapshot thumbnail and stores its path; arg1 nonzero with
     * obj true shows the failure text. Each shown notice schedules the same code 2000 ms later
     * with obj false, which lands in the hiding branch, so the notice disappears by itself.
     */
    private void handlesnapshot(Message msg) {
        if (msg.arg1 == 0) {
            if (msg.obj instanceof String) {
                // Kept so the tv_view_detail click can open the saved picture.
                filePath = (String) msg.obj;
                View imageView = root.findViewById(R.id.imv_notice_result_photo);
                imageView.setBackground(Drawable.createFromPath((String) msg.obj));
                tv_notice_result_photo.setText(getString(R.string.ipc_photo_s));
                ll_ipc_notice_result_photo.setVisibility(View.VISIBLE);
                mHandler.sendMessageDelayed(MessageUtil.getMessage(2017, 0, false), 2000);
            } else if (msg.obj instanceof Boolean) {
                filePath = "";
                ll_ipc_notice_result_photo.setVisibility(View.GONE);
            }
        } else {
            if ((Boolean) msg.obj) {
                View imageView = root.findViewById(R.id.imv_notice_result_photo);
                imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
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
     * With arg1 0, obj is the elapsed recording time in seconds; each message reschedules itself
     * 1000 ms later with obj plus one, so the label ticks as 00:00, 00:01 and so on until
     * handleStopVideoRecord removes pending 2019 messages.
     */
    private void handleStartVideoRecord(Message msg) {
        if (msg.arg1 == 0) {
            tv_ipc_notice_video.setText(getString(R.string.ipc_video_time) + formatTime((Integer) msg.obj));
            ll_ipc_notice_video.setVisibility(View.VISIBLE);
            mHandler.sendMessageDelayed(MessageUtil.getMessage(2019, 0, ((Integer) msg.obj) + 1), 1000);
            bt_video.setSelected(true);
            bt_video_r.setSelected(true);
        } else {
            bt_video.setSelected(false);
            bt_video_r.setSelected(false);
            mHandler.sendMessage(MessageUtil.getMessage(2020, 0, 0));
            ToastUtil.shortToast(getContext(), getString(R.string.ipc_bt_video_f));
        }
    }

    /**
     * Success carries the saved path as a String; the failure branches carry a Boolean (true shows
     * the failure notice, false hides it) or an Integer from recordClick's stop failure, which
     * also shows the failure notice. As with snapshots, each notice queues a false follow-up 2000
     * ms later to hide itself.
     */
    private void handleStopVideoRecord(Message msg) {
        if (msg.arg1 == 0) {
            if (msg.obj instanceof String) {
                ll_ipc_notice_video.setVisibility(View.GONE);
                // Removing queued 2019 messages ends the one-second tick loop started by
                // handleStartVideoRecord.
                mHandler.removeMessages(2019);
                bt_video.setSelected(false);
                bt_video_r.setSelected(false);
                // Kept so the tv_view_detail_video click can build the recording's path.
                videoFilePath = (String) msg.obj;
                View imageView = root.findViewById(R.id.imv_notice_result_video);
                imageView.setBackground(Drawable.createFromPath(videoFilePath));
                tv_notice_result_video.setText(getString(R.string.ipc_record_s));
                ll_ipc_notice_result_video.setVisibility(View.VISIBLE);
                mHandler.sendMessageDelayed(MessageUtil.getMessage(2020, 0, false), 2000);
            } else if (msg.obj instanceof Boolean) {
                videoFilePath = "";
                ll_ipc_notice_result_video.setVisibility(View.GONE);
            }
        } else {
            if (msg.obj instanceof Boolean) {
                if ((Boolean) msg.obj) {
                    ll_ipc_notice_video.setVisibility(View.GONE);
                    mHandler.removeMessages(2019);
                    bt_video.setSelected(false);
                    bt_video_r.setSelected(false);
                    View imageView = root.findViewById(R.id.imv_notice_result_video);
                    imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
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
                View imageView = root.findViewById(R.id.imv_notice_result_video);
                imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
                tv_notice_result_video.setText(getString(R.string.ipc_record_f));
                ll_ipc_notice_result_video.setVisibility(View.VISIBLE);
                mHandler.sendMessageDelayed(MessageUtil.getMessage(2020, 1, false), 2000);
            }


        }
    }


    /**
     * A zero obj means parsePlaybackData cached the day's slices; anything else shows the no-data
     * text. The empty message sent when the day query fails has a null obj and returns at the
     * first check.
     */
    private void handleDataDay(Message msg) {

        if (msg == null || msg.obj == null) return;
        if ((int) msg.obj == 0) {
            queryDateList.clear();
            mVideoView.onResume();
            synImvLloging(true);

            // No cached entry for the current day key leaves the list empty and skips playback.
            if (mBackDataDayCache.get(mCameraP2P.getDayKey()) == null) {
                queryDateList.clear();
                return;
            }
            queryDateList.addAll(mBackDataDayCache.get(mCameraP2P.getDayKey()));
            if (recordDataList.size() > 0) {
                recordDataList.clear();
            }
            // Rebuilds the timebar segments from the fresh slice list, one segment per slice with
            // its start and end in milliseconds.
            for (TimePieceBean timePieceBean : queryDateList) {
                RecordDataExistTimeSegment pair = new RecordDataExistTimeSegment(timePieceBean.getStartTimeInMillisecond(), timePieceBean.getEndTimeInMillisecond());
                recordDataList.add(pair);
            }

            // mCurrentMonth is 1-based, so one is subtracted before handing the day to the
            // timebar.
            mScalableTimebarView.setMostTime(mCurrentYear, mCurrentMonth - 1, mCurrentDay);
            mScalableTimebarView.setRecordDataExistTimeClipsList(recordDataList);

            // Moves the position to the first slice; startPlayback with 0 then picks
            // queryDateList.get(0) and plays from its start.
            currentTimeMillis = queryDateList.get(0).getStartTimeInMillisecond();
            startPlayback(0, null);
        } else {
            ToastUtil.shortToast(getContext(), getString(R.string.query_no_data));
            tv_none.setText(getText(R.string.query_no_data));
            tv_none.setVisibility(View.VISIBLE);
            synImvLloging(false);
            queryDateList.clear();
        }
    }

    /**
     * arg1 0 follows a successful month query or a confirmed calendar pick and goes on to query
     * the day's slices; any other arg1 means the month query failed, and obj carries the isQuery
     * flag for the retry.
     */
    private void handleDataDate(Message msg) {
        if (msg.arg1 == 0) {
            List<String> days = new ArrayList<>();
            if (mBackDataMonthCache.get(mCameraP2P.getMonthKey()) != null && mBackDataMonthCache.get(mCameraP2P.getMonthKey()).size() > 0) {
                days.addAll(mBackDataMonthCache.get(mCameraP2P.getMonthKey()));
            }
            try {
                tv_none.setVisibility(View.GONE);
                synImvLloging(true);
                // Shows the day being queried in the same year-month-day form initView uses.
                txt_date.setText(mCurrentYear + "-" + mCurrentMonth + "-" + mCurrentDay);
                mScalableTimebarView.setMostTime(mCurrentYear, mCurrentMonth - 1, mCurrentDay);
                // The day query takes the 1-based month; its result is parsed into the day cache
                // before handleDataDay runs.
                mCameraP2P.queryRecordTimeSliceByDay(mCurrentYear, mCurrentMonth, mCurrentDay, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {

                        Log.d(TAG, "queryRecordTimeSliceByDay onSuccess:" + data);
                        parsePlaybackData(data);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendEmptyMessage(2046);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The month query is repeated only while online; offline it just shows a toast.
            if (isOnline) {
                if (mCurrentMonth - 1 >= 0) {
                    queryDayByMonthClick((Boolean) msg.obj, mCurrentYear, mCurrentMonth);
                } else
                    queryDayByMonthClick((Boolean) msg.obj, mCurrentYear - 1, 12);
            } else {
                ToastUtil.shortToast(getContext(), getString(R.string.ty_offline_title));
            }

        }
    }

    /**
     * Result codes: zero count, parse failure or a single item whose start time is 0 all post 2046
     * with status 1 (no data). Otherwise the items are cached under the current day key and 2046
     * with status 0 triggers playback. Example: count 1 with start 0 counts as no data.
     */
    private void parsePlaybackData(Object data) {
        try {
            RecordInfoBean recordInfoBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
            if (recordInfoBean.getCount() != 0) {
                if (recordInfoBean.getCount() == 1 && recordInfoBean.getItems().get(0).getStartTime() == 0) {
                    mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
                    return;
                }

                List<TimePieceBean> items = recordInfoBean.getItems();
                if (items != null && items.size() != 0) {
                    mBackDataDayCache.put(mCameraP2P.getDayKey(), items);
                }
                mHandler.sendMessage(MessageUtil.getMessage(2046, 0));
            } else {
                mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
            }
        } catch (Exception e) {
            // Any parse error, including a null or malformed payload, is reported as no data so
            // the spinner is cleared.
            mHandler.sendMessage(MessageUtil.getMessage(2046, 1));
        }
    }

    /**
     * On success both mute icons show the selected state when mPlaybackMute is 1; on failure the
     * icons are left as they were.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            muteImg.setSelected(mPlaybackMute == 1);
            muteImgFull.setSelected(mPlaybackMute == 1);

        } else {
            ToastUtil.shortToast(getContext(), "operation fail");
        }
    }


    /**
     * root is created once and then reused, so initialisation and the first connect run only for
     * the first view creation; connect is skipped when the page is not selected and runs later
     * through onPageSelected and resumeClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_camera_replay, null);
            initView();
            initData();
            initListener();
            if (isSelected)
                connect(false);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        // The same CalendarUtils instance is shared with mcvCalendar and receives the recorded-day
        // hints from queryDayByMonthClick.
        calendarUtils = new CalendarUtils(getContext());
        mVideoView = (ThingCameraView) root.findViewById(R.id.camera_video_view);
        mVideoView.getParent().requestDisallowInterceptTouchEvent(true);     //防止多点触控截获
        muteImg = root.findViewById(R.id.camera_mute);
        muteImgFull = (ImageView) root.findViewById(R.id.camera_mute_full);
        exitFullScreen = (ImageView) root.findViewById(R.id.exitFullScreen);
        fullScreen = (ImageView) root.findViewById(R.id.fullScreen);
        ll_check_box_r = root.findViewById(R.id.ll_check_box_r);

        mTvSelect = root.findViewById(R.id.iv_select_date);

        txt_date = root.findViewById(R.id.tv_date);
        txt_calendar_date = root.findViewById(R.id.txt_date);
        tv_ipc_notice_video = root.findViewById(R.id.tv_ipc_notice_video);
        tv_none = root.findViewById(R.id.tv_none);


        ll_ipc_notice_video = root.findViewById(R.id.ll_ipc_notice_video);
        ll_ipc_notice_result_photo = root.findViewById(R.id.ll_ipc_notice_result_photo);
        ll_ipc_notice_result_video = root.findViewById(R.id.ll_ipc_notice_result_video);
        tv_notice_result_photo = root.findViewById(R.id.tv_notice_result_photo);
        tv_notice_result_video = root.findViewById(R.id.tv_notice_result_video);
        bt_video = root.findViewById(R.id.bt_video);
        bt_video_r = root.findViewById(R.id.bt_video_r);

        bt_screen_shot = root.findViewById(R.id.bt_screen_shot);
        bt_screen_shot_r = root.findViewById(R.id.bt_screen_shot_r);
        layout_calendar = root.findViewById(R.id.layout_calendar);
        mcvCalendar = root.findViewById(R.id.mcvCalendar);
        mcvCalendar.setCalendarUtils(calendarUtils);
        bt_calendar_cancel = root.findViewById(R.id.bt_calendar_cancel);
        bt_calendar_confirm = root.findViewById(R.id.bt_calendar_confirm);
        bt_last_month = root.findViewById(R.id.bt_last_month);
        bt_next_month = root.findViewById(R.id.bt_next_month);
        mScalableTimebarView = root.findViewById(R.id.my_timebar_view);
        imv_loging = root.findViewById(R.id.imv_loging);
        btn_last = root.findViewById(R.id.btn_last);
        btn_pause = root.findViewById(R.id.btn_pause);
        btn_next = root.findViewById(R.id.btn_next);


        // The timebar starts at the current time until a day's slices arrive.
        currentTimeMillis = System.currentTimeMillis();
        mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);

        mTipsDialog = new AlertDialog(getContext()).builder();


        // Offline, the spinner is hidden and the timebar gets no listeners, so dragging it never
        // starts playback.
        if (!isOnline) {
            synImvLloging(false);
        } else {
            mScalableTimebarView.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {
                @Override
                public void onBarMove(long minTimeInMillisecond, long maxTimeInMillisecond, long currentTimeInMillisecond) {
                    Log.d(TAG, "mScalableTimebarView onBarMove");
                    // Playback is stopped as soon as a drag begins, and isMoving makes any slice
                    // search during the drag return early.
                    isMoving = true;
                    if (isPlaying)
                        pauseClick();
                }

                @Override
                public void OnBarMoveFinish(long minTimeInMillisecond, long maxTimeInMillisecond, long currentTimeInMillisecond) {
                    Log.d(TAG, "mScalableTimebarView OnBarMoveFinish");
                    isMoving = false;
                    // The dropped position becomes the new playback point; startPlayback looks up
                    // the slice covering it or shows the no-record toast.
                    currentTimeMillis = currentTimeInMillisecond;
                    startPlayback(currentTimeInMillisecond, null);

                }
            });
            mScalableTimebarView.setOnBarScaledListener(new ScalableTimebarView.OnBarScaledListener() {
                @Override
                public void onBarScaleFinish(long minTimeInMillisecond, long maxTimeInMillisecond, long currentMiddleTimeInMillisecond) {
                }

                @Override
                public void onBarScaled(long minTimeInMillisecond, long maxTimeInMillisecond, long currentMiddleTimeInMillisecond) {
                }
            });
        }

        // A null configuration takes the portrait branch, matching the first layout.
        resizeView(null);
        txt_date.setText(mCurrentYear + "-" + mCurrentMonth + "-" + mCurrentDay);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeView(newConfig);
    }

    /**
     * Sizes the video view from the screen size and the 9:16 ratio. Landscape fills the height
     * left after the status bar and derives the width; portrait fills the width and derives the
     * height, with integer division rounding down.
     */
    private void resizeView(Configuration newConfig) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mVideoView.getLayoutParams());
        float dpwidth = getResources().getDisplayMetrics().density;
        // The status bar height is looked up from the platform's dimen resource, and stays 0 if
        // that resource is not found.
        int idStatusHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (idStatusHeight > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(idStatusHeight);
        }
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int currWidth = manager.getDefaultDisplay().getWidth();
        int currHeight = manager.getDefaultDisplay().getHeight() - statusBarHeight;


        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Example: 1000 px of usable height gives a width of 1000 * 16 / 9 = 1777 px.
            params.width = currHeight * ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH;
            params.height = currHeight;
            mVideoView.setLayoutParams(params);

            // Full screen hides the host's toolbar and shows the landscape controls and exit
            // button.
            toolBar.setVisibility(View.GONE);
            ll_check_box_r.setVisibility(View.VISIBLE);
            muteImgFull.setVisibility(View.VISIBLE);
            exitFullScreen.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.VISIBLE);

            params.width = currWidth;
            // Example: a 1080 px wide screen gives a height of 1080 * 9 / 16 = 607 px.
            params.height = currWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;


            mVideoView.setLayoutParams(params);


            ll_check_box_r.setVisibility(View.GONE);
            muteImgFull.setVisibility(View.GONE);
            exitFullScreen.setVisibility(View.GONE);

            // Returning to portrait puts the timebar back on the last known playback position.
            mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);
        }

    }


    /**
     * Returns the slice to play, or null after telling the user why. An empty list shows no-data;
     * timeMs 0 picks the first slice; a given nextPiece is used as is; otherwise the slice
     * containing timeMs is chosen, the last one if several overlap. Example: slices 1000-2000 and
     * 3000-4000 with timeMs 2500 gives the no-record toast and null.
     */
    private TimePieceBean findTimebarPostionPiece(long timeMs, TimePieceBean nextPiece) {
        boolean hasData = false;
        TimePieceBean fundedPiece = null;
        if (queryDateList != null && queryDateList.size() > 0) {
            tv_none.setVisibility(View.GONE);
            synImvLloging(true);
            if (timeMs != 0) {
                if (null == nextPiece) {
                    for (TimePieceBean cursor : queryDateList) {
                        // A drag that starts during the search makes it stop without result, since
                        // OnBarMoveFinish will start playback again.
                        if (isMoving) {
                            return null;
                        }
                        if (cursor.getStartTimeInMillisecond() <= timeMs && cursor.getEndTimeInMillisecond() >= timeMs) {
                            tv_none.setVisibility(View.GONE);
                            hasData = true;
                            fundedPiece = cursor;
                        }
                    }
                    if (!hasData) {
                        ToastUtil.shortToast(getContext(), getString(R.string.tv_no_record));
                        synImvLloging(false);
                        return null;
                    }
                } else {
                    fundedPiece = nextPiece;
                }
            } else {
                fundedPiece = queryDateList.get(0);
            }
            if (fundedPiece != null) {
                return fundedPiece;
            } else {
                return null;
            }
        } else {
            ToastUtil.shortToast(getContext(), getString(R.string.query_no_data));
            tv_none.setText(getText(R.string.query_no_data));
            tv_none.setVisibility(View.VISIBLE);
            synImvLloging(false);
            return null;
        }

    }

    /**
     * Finds the slice, then asks the SDK to play it from timeMs, passed in whole seconds. The
     * first callback reports the start, the second the end of the slice.
     */
    private void startPlayback(long timeMs, TimePieceBean nextPiece) {
        TimePieceBean fundedPiece = findTimebarPostionPiece(timeMs, nextPiece);
        if (fundedPiece == null)
            return;
        // 未指定时间时从第一段录像的开头播放
        if (timeMs == 0) {
            timeMs = fundedPiece.getStartTimeInMillisecond();
        }
        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    startPlayback()" + fundedPiece.getStartTime() + "  " + fundedPiece.getEndTime() + "   isPause:" + isPause);

        // When paused the slice lookup still runs, but nothing is started; resuming calls
        // startPlayback again.
        if (isPause)
            return;
        // The slice bounds come from getStartTime and getEndTime, while the seek position is
        // timeMs / 1000, so 3723500 ms becomes 3723.
        mCameraP2P.startPlayBack(fundedPiece.getStartTime(), fundedPiece.getEndTime(), (int) (timeMs / 1000), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    startPlayback  onSuccess()");

                isPlaying = true;
                synImvLloging(false);

                // If the fragment was paused while the start was pending, the stream is stopped
                // again right away.
                if (isPause)
                    pauseClick();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    startPlayback  onFailure()");
                // A recording in progress is stopped when playback fails, since there is no stream
                // left to record.
                if (bt_video.isSelected() || isRecording) {
                    recordClick(false);
                }
                isPlaying = false;
                synImvLloging(false);
            }
        }, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    end Playback  onSuccess()");
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_next.performClick();
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (bt_video.isSelected() || isRecording) {
                    recordClick(false);
                }
                isPlaying = false;
            }
        });
    }

    /**
     * Builds the month label, creates both caches, gets the P2P object, binds the render view and
     * registers the device listener.
     */
    private void initData() {

        // Falls back to the current year and month from the formatted date string when either
        // field is zero.
        if (mCurrentMonth == 0 || mCurrentDay == 0) {
            String str = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new Date());
            date = str.substring(0, 7);
        } else {
            // Pads single-digit months; month 3 becomes year followed by "-03".
            if (mCurrentMonth < 10) {
                date = mCurrentYear + "-0" + mCurrentMonth;
            } else {
                date = mCurrentYear + "-" + mCurrentMonth;
            }
        }

        mBackDataMonthCache = new HashMap<>();
        mBackDataDayCache = new HashMap<>();

        // The P2P object is kept on the application and reused; a new one for devId is created and
        // stored only when none exists yet, and stays null without a camera instance.
        IThingIPCCore cameraInstance = ((TuyaSmartApp) getActivity().getApplication()).getCameraInstance();

        if (null != cameraInstance) {
            mCameraP2P = ((TuyaSmartApp) getActivity().getApplication()).getCameraP2P();
            if (mCameraP2P == null) {
                mCameraP2P = cameraInstance.createCameraP2P(devId);
                ((TuyaSmartApp) getActivity().getApplication()).setCameraP2P(mCameraP2P);
            }
        }

        // When the render view exists it is attached to the P2P object so decoded frames have
        // somewhere to draw.
        mVideoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);

                if (mCameraP2P != null) {
                    mCameraP2P.generateCameraView(view);
                }
            }
        });
        mVideoView.createVideoView(p2pType);
        // Starts the icons in the muted state, matching mPlaybackMute's initial 1.
        muteImg.setSelected(true);
        muteImgFull.setSelected(true);

        synImvLloging(true);
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
        iDevListener = new IDevListener() {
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
                // Losing the network drops the P2P session; regaining it reconnects only while the
                // page is visible and not paused.
                if (!status) {
                    mCameraP2P.disconnect(null);
                } else {
                    if (!isPause && isSelected) {
                        Log.d(TAG, "onNetworkStatusChanged devId:" + devId + "   status: " + status + "  isPause:" + isPause + "   isSelected:" + isSelected);
                        connect(true);
                    }
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Log.d(TAG, "LAN/Cloud onDevInfoUpdate: " + devId);
            }
        };
        mDevice.registerDevListener(iDevListener);

    }

    /**
     * On success a first connect, or a reconnect without cached month or day data, starts the
     * month query chain; a reconnect with data resumes at currentTimeMillis. On failure, while the
     * replay activity is in front, it disconnects, waits one second and calls itself again with
     * the same flag.
     */
    private void connect(boolean isReconn) {
        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect isReconn:" + isReconn);
        mCameraP2P.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect onSuccess()");
                isOnline = true;
                if (!isReconn || mBackDataMonthCache == null || mBackDataMonthCache.isEmpty() || mBackDataDayCache == null || mBackDataDayCache.get(mCameraP2P.getDayKey()) == null) {
                    // Months here are 1-based, so this test holds for every month from 1 to 12.
                    if (mCurrentMonth - 1 >= 0) {
                        queryDayByMonthClick(true, mCurrentYear, mCurrentMonth);
                    } else {
                        queryDayByMonthClick(true, mCurrentYear - 1, 12);
                    }
                } else {
                    startPlayback(currentTimeMillis, null);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect onFailure()");
                if (ActivityUtils.isForeground(getContext(), "com.tuya.smart.android.demo.camera.CameraReplayActivity")) {
                    if (isSelected)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.shortToast(getContext(), getString(R.string.ipc_conn_err));
                            }
                        });
                    mCameraP2P.disconnect(null);
                    try {
                        // The one-second wait blocks the thread that delivered the failure
                        // callback before the next attempt.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect onFailure()");
                    connect(isReconn);
                }
            }
        });
    }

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
     * Capture, record, mute and the pause icon follow isPlaying, so they are usable only while a
     * stream is running.
     */
    private void synOperateState() {
        bt_video.setEnabled(isPlaying);
        bt_video_r.setEnabled(isPlaying);
        bt_screen_shot.setEnabled(isPlaying);
        bt_screen_shot_r.setEnabled(isPlaying);
        muteImg.setEnabled(isPlaying);
        muteImgFull.setEnabled(isPlaying);
        btn_pause.setSelected(isPlaying);

    }

    /**
     * The work is posted to the view so it can be called from SDK callback threads.
     * synOperateState runs in the same post, after flags set just after this call, as in
     * pauseClick, are already in place.
     */
    private void synImvLloging(final Boolean show) {
        imv_loging.post(new Runnable() {
            @Override
            public void run() {
                if (show) {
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
     * While offline every click except the full-screen toggles only shows the offline dialog.
     */
    @Override
    public void onClick(View v) {
        if (!isOnline && v.getId() != R.id.fullScreen && v.getId() != R.id.exitFullScreen) {
            mTipsDialog
                    .setGone()
                    .setMsg(getString(R.string.tv_device_offline))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null)
                    .show();
            return;
        }
        // Both next and last keep the closest candidate found so far; minSeekOffset starts at
        // Long.MAX_VALUE so the first match always wins.
        TimePieceBean nextPronePiece = null;     // 与当前位置相邻的一段视频记录
        long minSeekOffset = Long.MAX_VALUE;
        switch (v.getId()) {
            case R.id.tv_date:
            case R.id.iv_select_date:
                // Playback stops while the calendar is open.
                if (isPlaying)
                    pauseClick();
                layout_calendar.setVisibility(View.VISIBLE);
                txt_calendar_date.setText(date);

                // The calendar listener is installed each time the picker opens, replacing the
                // previous one.
                mcvCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {

                    //单击选择哪一天
                    @Override
                    public void onClickDate(int year, int month, int day) {
                        mSelectDay = day;
                        mSelectMonth = month + 1;
                        mSelectYear = year;
                        Log.d(TAG, "onClick bt_calendar_confirm mSelectYear:" + mSelectYear + "   mSelectMonth:" + mSelectMonth + "   mSelectDay:" + mSelectDay);
                    }

                    //点击切换月份
                    @Override
                    public void onPageChange(int year, int month, int day) {
                        // The month given by the calendar is 0-based; index 8 becomes "-09" and
                        // index 10 becomes "-11".
                        if (month < 9) {
                            date = year + "-0" + (month + 1);
                        } else {
                            date = year + "-" + (month + 1);
                        }
                        txt_calendar_date.setText(date);
                        // If the new month already has recorded-day hints, the page-change day is
                        // taken as the selection only when recorded; otherwise the month is
                        // queried without going on to a day query.
                        List<Integer> taskList = calendarUtils.getTaskHints(year, month);
                        if (taskList != null && taskList.size() > 0) {
                            if (taskList.contains(day)) {
                                mSelectDay = day;
                                mSelectMonth = month + 1;
                                mSelectYear = year;
                            } else {
                                return;
                            }
                        } else {
                            queryDayByMonthClick(false, year, month + 1);
                        }
                    }

                });
                break;

            case R.id.bt_last_month:
                mcvCalendar.onClickLastMonth();
                break;

            case R.id.bt_next_month:
                mcvCalendar.onClickNextMonth();
                break;

            case R.id.bt_calendar_cancel:
                layout_calendar.setVisibility(View.GONE);
                break;
            case R.id.bt_calendar_confirm:
                // The pick is applied to the shown day and the day's slices are queried at once,
                // as if a month query had just succeeded.
                mCurrentDay = mSelectDay;
                mCurrentMonth = mSelectMonth;
                mCurrentYear = mSelectYear;
                layout_calendar.setVisibility(View.GONE);
                Log.d(TAG, "onClick bt_calendar_confirm mCurrentYear:" + mCurrentYear + "   mCurrentMonth:" + mCurrentMonth + "   mCurrentDay:" + mCurrentDay);

                handleDataDate(MessageUtil.getMessage(2035, 0));
                break;

            // Chooses the slice that ended before the position with the smallest gap. Example:
            // position 5000 ms and slices ending at 2000 and 4000 give the one ending at 4000.
            case R.id.btn_last:
                mCameraP2P.pausePlayBack(null);
                //找到上一段视频录制位置的startTime
                for (TimePieceBean cursor : queryDateList) {
                    if (currentTimeMillis > cursor.getEndTimeInMillisecond() && currentTimeMillis - cursor.getEndTimeInMillisecond() < minSeekOffset) {
                        minSeekOffset = currentTimeMillis - cursor.getEndTimeInMillisecond();
                        nextPronePiece = cursor;
                    }
                }

                if (nextPronePiece != null) {
                    startPlayback(nextPronePiece.getStartTimeInMillisecond(), nextPronePiece);
                } else {
                    ToastUtil.shortToast(getContext(), getString(R.string.tv_no_last_record));
                }
                break;
            case R.id.btn_pause:
                // The same button stops a running stream or resumes from currentTimeMillis.
                if (isPlaying)
                    pauseClick();
                else
                    resumeClick();
                break;
            // Chooses the slice starting after the position with the smallest gap. Example:
            // position 5000 ms and slices starting at 6000 and 9000 give the one starting at 6000;
            // slices containing the position are skipped.
            case R.id.btn_next:
                Log.d(TAG, "btn_next onclick");
                mCameraP2P.pausePlayBack(null);
                //找到离当前时间最近的startTime，大于当前时间
                for (TimePieceBean cursor : queryDateList) {
                    if (currentTimeMillis < cursor.getStartTimeInMillisecond() && cursor.getStartTimeInMillisecond() - currentTimeMillis < minSeekOffset) {
                        minSeekOffset = cursor.getStartTimeInMillisecond() - currentTimeMillis;
                        nextPronePiece = cursor;
                    }
                }

                if (nextPronePiece != null) {
                    startPlayback(nextPronePiece.getStartTimeInMillisecond(), nextPronePiece);
                } else {
                    ToastUtil.shortToast(getContext(), getString(R.string.tv_no_next_record));
                }
                break;

            case R.id.bt_screen_shot:
            case R.id.bt_screen_shot_r:
                snapShotClick();
                break;
            case R.id.bt_video:
            case R.id.bt_video_r:
                // Starts recording when the button is not selected and stops it when it is;
                // handleStartVideoRecord sets the selection on success.
                recordClick(!bt_video.isSelected());
                break;
            case R.id.camera_mute:
            case R.id.camera_mute_full:
                muteClick();
                break;
            case R.id.fullScreen:
                // The orientation change reaches onConfigurationChanged, which resizes the view.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.exitFullScreen:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.tv_view_detail:
                if (!TextUtils.isEmpty(filePath)) {
                    Intent intent=new Intent(getContext(), PlayVideoActivity.class);
                    intent.putExtra("url",filePath);
                    ActivityUtils.startActivity(getActivity(),intent, ActivityUtils.ANIMATE_FORWARD,false);
                }
                break;
            case R.id.tv_view_detail_video:
                if (!TextUtils.isEmpty(videoFilePath)) {
                    Intent intent=new Intent(getContext(), PlayVideoActivity.class);
                    // Drops the last three characters of the stored path and appends mp4, so
                    // name.jpg becomes name.mp4.
                    intent.putExtra("url",videoFilePath.substring(0, videoFilePath.length() - 3) + "mp4");
                    ActivityUtils.startActivity(getActivity(),intent, ActivityUtils.ANIMATE_FORWARD,false);
                }
            default:
                break;
        }
    }

    /**
     * With a live session playback restarts at currentTimeMillis; otherwise connect(true) resumes
     * after reconnecting or re-queries when caches are empty.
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
     * Stops the stream; both outcomes clear isPlaying and hide the spinner, so the controls become
     * disabled either way.
     */
    public void pauseClick() {
        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    pauseClick()");
        mCameraP2P.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                synImvLloging(false);
                isPlaying = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                synImvLloging(false);
                isPlaying = false;
            }
        });
    }


    /**
     * Success caches the month's recorded days, marks them on the calendar and, when isQuery is
     * true, posts 2035 with status 0 to go on to the day query. Failure posts 2035 with status 1
     * and the isQuery flag, which handleDataDate uses to retry while online. An exception thrown
     * by the call itself only shows a toast.
     */
    private void queryDayByMonthClick(boolean isQuery, final int year, final int month) {
        try {
            mCameraP2P.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, final String data) {
                    Log.d(TAG, "queryRecordDaysByMonth onSuccess:" + data);
                    MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);

                    mBackDataMonthCache.put(mCameraP2P.getMonthKey(), monthDays.getDataDays());

                    for (String day : monthDays.getDataDays()) {
                        // Day strings are parsed as integers, and the month is passed 0-based to
                        // match the calendar's month index.
                        calendarUtils.addTaskHint(year, month - 1, Integer.parseInt(day));
                    }
                    mcvCalendar.invalidate();
                    if (isQuery)
                        mHandler.sendMessage(MessageUtil.getMessage(2035, 0, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2035, 1, isQuery));

                }
            });
        } catch (Exception e) {
            ToastUtil.shortToast(getContext(), "Input Error");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.onResume();
        Log.d(TAG, "onResume isSelected:" + isSelected + "   isPause:" + isPause);
        // Only the visible page resumes playback and takes over frame delivery; the render view is
        // re-attached because another page may have bound the shared P2P object meanwhile.
        if(isSelected) {
            if (isPause) {
                isPause = false;
                resumeClick();
            }
            if (mCameraP2P != null) {
                mCameraP2P.registerP2PCameraListener(p2pCameraListener);
                mCameraP2P.generateCameraView(mVideoView.createdView());
            }
        }
    }

    /**
     * Mirrors onResume and onPause for pager changes. Selecting resumes a paused stream and
     * re-binds the listener and view; deselecting stops recording, pauses the view, stops playback
     * and sets isPause.
     */
    public void onPageSelected(boolean select) {
        isSelected = select;
        if (select) {
            mVideoView.onResume();
            if (isPause) {
                isPause = false;
                resumeClick();
            }
            if (mCameraP2P != null) {
                mCameraP2P.registerP2PCameraListener(p2pCameraListener);
                mCameraP2P.generateCameraView(mVideoView.createdView());
            }
        } else {
            if (bt_video.isSelected() || isRecording) {
                recordClick(false);
            }

            mVideoView.onPause();
            if (isPlaying) {
                pauseClick();
            }
            isPause = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recording is stopped before playback so the file is closed while the stream still
        // exists.
        if (bt_video.isSelected() || isRecording) {
            recordClick(false);
        }

        mVideoView.onPause();
        if (isPlaying) {
            pauseClick();
        }
        // Set after pauseClick so later startPlayback calls, including one from the reconnect
        // path, return without starting.
        isPause = true;
        Log.d(TAG, "onPause isPause:" + isPause);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback and detaches the frame listener from the shared P2P object, then clears
        // calendar hints and unregisters the device listener.
        mCameraP2P.stopPlayBack(null);
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
        }
        calendarUtils.removeAll();
        if (iDevListener != null)
            mDevice.unRegisterDevListener();
    }

    private void muteClick() {
        // Requests the opposite state: from 1 it asks for 0 and from 0 for 1. The new state is the
        // value the SDK returns, not the requested one.
        int toCloseMute = mPlaybackMute == 1 ? 0 : 1;
        mCameraP2P.setMute(ICameraP2P.PLAYMODE.PLAYBACK, toCloseMute, new OperationDelegateCallBack() {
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

    private String picPath;
    String videoFilePath;
    /**
     * Set from snapshot results and cleared when the notice is hidden; an empty path makes the
     * detail click do nothing.
     */
    String filePath;

    /**
     * Saves a JPEG named by the current time in milliseconds under the app's Camera folder;
     * without storage permission it only requests it, and the user must tap again.
     */
    private void snapShotClick() {
        if (Constants.hasStoragePermission(getContext())) {
            picPath = IPCCameraUtils.getDir(getContext()) + File.separator + "Camera" + File.separator;
            mCameraP2P.snapshot(picPath + String.valueOf(System.currentTimeMillis()) + ".jpg", getContext(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 1, true));
                }
            });
        } else {
            Constants.requestPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
        }
    }

    /**
     * true starts recording into the Camera folder, creating it first; false stops it. Start
     * success sets isRecording and starts the tick loop at 0; stop failure with errCode -1 posts
     * status 2, any other failure status 1, and both show the failure notice.
     */
    private void recordClick(Boolean recordVideoFlag) {
        if (recordVideoFlag) {
            if (Constants.hasStoragePermission(getContext())) {

                String absolutePath = IPCCameraUtils.getDir(getContext()) + "/Camera/";
                File destDir = new File(absolutePath);
                if (!destDir.exists())
                    destDir.mkdirs();
                mCameraP2P.startRecordLocalMp4(absolutePath, getContext(), new OperationDelegateCallBack() {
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
                Constants.requestPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
            }

        } else {
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    if (errCode == -1)
                        mHandler.sendMessage(MessageUtil.getMessage(2020, 2, 2));
                    else
                        mHandler.sendMessage(MessageUtil.getMessage(2020, 1, 1));
                }
            });

        }
    }


    /*
     * 秒数转化为 分:秒
     * @param time
     * @return
     */
    public String formatTime(int time) {
        // Minutes are not wrapped into hours: 75 gives "01:15" and 3600 gives "60:00".
        String min = time / 60 + "";
        String sec = time % 60 + "";
        if (min.length() < 2) {
            min = "0" + min;
        }
        if (sec.length() < 2) {
            sec = "0" + sec;
        }
        min = min + ":";
        return min + sec;
    }

    /**
     * Each decoded frame moves the playback position and the timebar cursor; the listener is
     * registered on resume and when the page is selected, and removed in onDestroy.
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int i, int i1, int i2, int i3, long l, long l1, long time, Object camera) {
            super.onReceiveFrameYUVData(sessionId, y, u, v, i, i1, i2, i3, l, l1, time, camera);
            // l is scaled by 1000 onto the millisecond scale used by the timebar and the next and
            // last searches.
            currentTimeMillis = l * 1000;
            mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);
        }
    };

}
