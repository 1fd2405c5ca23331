/*
 * Plays back a camera's SD-card recordings for one chosen day, shows that day's alarm messages
 * beside a scalable timebar, and offers snapshot, local recording, mute and full-screen controls.
 * onResume binds the video view, registers the P2P listener and calls connect; a successful
 * connect asks which days of the month hold recordings, that reply posts a message that queries
 * the day's time slices, and parsePlaybackData caches them and posts to handleDataDay, which draws
 * the timebar, loads alarm messages and starts playback. SDK callbacks hand UI work to mHandler,
 * whose what codes route to the handle methods. The methods share the two caches, queryDateList,
 * the current and target playback times and the flags isPlaying, isRequesting, isMoving and
 * isOnline.
 */
package com.tuya.smart.android.demo.camera;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cunoraz.gifview.library.GifView;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.VideoMonthCalendarView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.ljfxyj2008.scaletimebar.NewScalableTimebarView;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingCameraMessage;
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
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.camera.adapter.EventAlarmAdapter;
import com.tuya.smart.android.demo.camera.bean.RecordInfoBean;
import com.tuya.smart.android.demo.camera.bean.TimePieceBean;
import com.tuya.smart.android.demo.family.FamilyManager;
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
 * Screen for SD-card playback; every button and image registered in initListener is routed through
 * the single onClick below.
 */
public class LRDS106CameraSDVideoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SDVideoActivity";

    private TwinklingRefreshLayout mRefresh;
    /**
     * Guards startPlayback so only one startPlayBack request is pending at a time; it is set
     * before the request and cleared in each callback and on each early return, and a call that
     * arrives while it is set does nothing.
     */
    private boolean isRequesting;
    /**
     * True while the user drags the timebar; startPlayback's search loop returns early as soon as
     * it sees this flag.
     */
    private boolean isMoving;
    /**
     * Portrait height is width * 9 / 16 and landscape width is height * 16 / 9, both with integer
     * division, so a 1080-pixel-wide portrait screen gives a 607-pixel-high view.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;

    private String devId = "";
    ThingCameraView mVideoView;
    private IThingDevice mDevice;
    /**
     * Becomes true only inside connect, and onClick refuses every button except the full-screen
     * toggles while it is false.
     */
    private boolean isOnline;
    private boolean isPlaying;

    ImageView muteImg;
    ImageView muteImgFull;
    ImageView exitFullScreen;
    ImageView fullScreen;
    LinearLayout ll_check_box_r;

    private AlertDialog mTipsDialog;
    ImageView mTvSelect;
    ImageView bt_video;
    Button bt_video_r;
    ImageView bt_screen_shot;
    Button bt_screen_shot_r;
    TextView txt_date;
    TextView txt_calendar_date;
    TextView tv_ipc_notice_video;
    TextView tv_none;
    LinearLayout ll_ipc_notice_video;
    RelativeLayout ll_ipc_notice_result_photo;
    RelativeLayout ll_ipc_notice_result_video;
    TextView tv_notice_result_photo;
    TextView tv_notice_result_video;
    RelativeLayout layout_calendar;
    VideoMonthCalendarView mcvCalendar;
    private CalendarUtils calendarUtils;
    TextView bt_calendar_cancel;
    TextView bt_calendar_confirm;
    ImageView bt_last_month;
    ImageView bt_next_month;
    NewScalableTimebarView mScalableTimebarView;
    GifView imv_loging;
    ImageView btn_last;
    ImageView btn_pause;
    ImageView btn_next;

    /**
     * The day being shown, with a 1-based month; the calendar writes into the mSelect fields and
     * only the confirm button copies them into these.
     */
    private int mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int mCurrentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private int mSelectYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mSelectMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int mSelectDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);


    /**
     * Today's date, fixed when the activity is built; it decides whether playback of a day starts
     * from its last piece (today) or its first piece (any other day).
     */
    private int mTodayYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mTodayMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int mToday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    private String date;      //当前日历显示时间
    /**
     * Time pieces of the shown day in the order the SDK returned them; startPlayback and the
     * previous and next buttons search this list.
     */
    private List<TimePieceBean> queryDateList = new ArrayList<>();

    /**
     * Segments drawn on the timebar as recorded spans, rebuilt from queryDateList in
     * handleDataDay.
     */
    private List<RecordDataExistTimeSegment> recordDataList = new ArrayList<>();


    /**
     * Segments drawn on the timebar as alarms, one 30-second span per kept alarm message.
     */
    private List<RecordDataExistTimeSegment> recordDataListAlarm = new ArrayList<>();

    /**
     * Month cache maps the SDK month key to day strings, and day cache maps the SDK day key to
     * that day's pieces; both keys come from mCameraP2P at the moment of the read or write, so
     * they follow the SDK's last query rather than mCurrentYear and the other fields.
     */
    protected Map<String, List<String>> mBackDataMonthCache;
    protected Map<String, List<TimePieceBean>> mBackDataDayCache;

    private IThingSmartCameraP2P mCameraP2P;
    private int p2pType;
    /**
     * Playback mute state as an int; it starts at 1, which matches the selected mute icons set in
     * initData, and is then replaced by the value the SDK returns from setMute.
     */
    private int mPlaybackMute = 1;
    private String filePath;
    private String picPath;
    private String videoFilePath;
    private boolean isRecording = false;
    private IThingCameraMessage mTyCameraMessage;
    /**
     * Empty message code filter passed to the alarm message query.
     */
    private String[] msgCode = new String[]{};
    EventAlarmAdapter adapter;
    ListView listview_alarm_list;
    private List<CameraMessageBean> mDataList = new ArrayList<>();
    /**
     * Number of messages the server returned for the day before local filtering; it is the offset
     * for the next page, so filtering never shifts paging.
     */
    private int mMsgServerCount;

    /**
     * currentTimeMillis follows the frames being decoded, while targetTimeMillis is the position
     * last asked for; startPlayback's callbacks compare targetTimeMillis with the piece they
     * started to see whether the request is still wanted.
     */
    long currentTimeMillis;
    long targetTimeMillis;
    /**
     * Created with the no-argument constructor during construction, so it runs on the main thread;
     * SDK callbacks post here with a what code, arg1 as result flag and obj as payload, and codes
     * 2045 and 2046 share the day handler.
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
            }
            super.handleMessage(msg);
        }
    };

    /**
     * arg1 0 with a String path shows the photo preview and, 2 seconds later, re-posts the same
     * code with Boolean false, which hides it and clears filePath; a failure with true shows the
     * failure text and later re-posts with false to hide it; every path ends by clearing the
     * snapshot buttons.
     */
    private void handlesnapshot(Message msg) {
        if (msg.arg1 == 0) {
            if (msg.obj instanceof String) {
                filePath = (String) msg.obj;
                View viewById = findViewById(R.id.imv_notice_result_photo);
                viewById.setBackground(Drawable.createFromPath((String) msg.obj));
                tv_notice_result_photo.setText(getString(R.string.ipc_photo_s));
                ll_ipc_notice_result_photo.setVisibility(View.VISIBLE);
                // This delayed re-post is the hide step of the two-stage toast.
                mHandler.sendMessageDelayed(MessageUtil.getMessage(2017, 0, false), 2000);
            } else if (msg.obj instanceof Boolean) {
                filePath = "";
                ll_ipc_notice_result_photo.setVisibility(View.GONE);
            }
        } else {
            if ((Boolean) msg.obj) {
                View viewById = findViewById(R.id.imv_notice_result_photo);
                viewById.setBackgroundColor(R.color.transparent);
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
     * obj is the elapsed seconds; each tick re-posts the same code after 1 second with the count
     * plus one, so the label reads 00:00, 00:01 and so on until handleStopVideoRecord removes the
     * pending ticks.
     */
    private void handleStartVideoRecord(Message msg) {
        if (msg.arg1 == 0) {
            // formatTime turns, for example, 75 seconds into "01:15".
            tv_ipc_notice_video.setText(getString(R.string.ipc_video_time) + formatTime((int) msg.obj));
            ll_ipc_notice_video.setVisibility(View.VISIBLE);
            mHandler.sendMessageDelayed(MessageUtil.getMessage(2019, 0, (int) msg.obj + 1), 1000);
            bt_video.setSelected(true);
            bt_video_r.setSelected(true);
        } else {
            bt_video.setSelected(false);
            bt_video_r.setSelected(false);
            mHandler.sendMessage(MessageUtil.getMessage(2020, 0, 0));
            ToastUtil.shortToast(LRDS106CameraSDVideoActivity.this, getString(R.string.ipc_bt_video_f));
        }
    }

    /**
     * arg1 0 with a String path shows the recorded-file result and hides it 2 seconds later
     * through a Boolean false re-post; any non-zero arg1 shows the failure text unless obj is
     * Boolean false, so the Integer payloads 1 and 2 sent by recordClick both land in the last
     * branch.
     */
    private void handleStopVideoRecord(Message msg) {
        if (msg.arg1 == 0) {
            if (msg.obj instanceof String) {
                ll_ipc_notice_video.setVisibility(View.GONE);
                // Removing pending 2019 messages ends the one-second counter loop started by
                // handleStartVideoRecord.
                mHandler.removeMessages(2019);
                bt_video.setSelected(false);
                bt_video_r.setSelected(false);
                videoFilePath = (String) msg.obj;
                View viewById = findViewById(R.id.imv_notice_result_video);
                viewById.setBackground(Drawable.createFromPath(videoFilePath));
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
                    View viewById = findViewById(R.id.imv_notice_result_video);
                    viewById.setBackgroundColor(R.color.transparent);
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
                View viewById = findViewById(R.id.imv_notice_result_video);
                viewById.setBackgroundColor(R.color.transparent);
                tv_notice_result_video.setText(getString(R.string.ipc_record_f));
                ll_ipc_notice_result_video.setVisibility(View.VISIBLE);
                mHandler.sendMessageDelayed(MessageUtil.getMessage(2020, 1, false), 2000);
            }
        }
    }

    /**
     * obj is an Integer result: non-zero shows the no-data state and empties the list; 0 reads the
     * day's pieces from the day cache, redraws the timebar and starts playback, and if the cache
     * has no entry for the key the list stays empty.
     */
    private void handleDataDay(Message msg) {
        if (msg == null || msg.obj == null) return;
        if ((int) msg.obj != 0) {
            ToastUtil.shortToast(this, getString(R.string.query_no_data));
            tv_none.setText(getText(R.string.query_no_data));
            tv_none.setVisibility(View.VISIBLE);
            synImvLloging(false);
            queryDateList.clear();
        } else {
            queryDateList.clear();
            mVideoView.onResume();
            synImvLloging(true);
            // The key comes from the SDK's last day query, which parsePlaybackData used to store
            // the same list.
            if (mBackDataDayCache.get(mCameraP2P.getDayKey()) != null) {
                queryDateList.addAll(mBackDataDayCache.get(mCameraP2P.getDayKey()));

                if (recordDataList.size() > 0) {
                    recordDataList.clear();
                }

                for (TimePieceBean timePieceBean : queryDateList) {
                    RecordDataExistTimeSegment recordDataExistTimeSegment = new RecordDataExistTimeSegment(timePieceBean.getStartTimeInMillisecond(), timePieceBean.getEndTimeInMillisecond());
                    recordDataList.add(recordDataExistTimeSegment);
                }

                // Timebar months are 0-based like Calendar, so March stored as 3 is passed as 2.
                mScalableTimebarView.setMostTime(mCurrentYear, mCurrentMonth - 1, mCurrentDay);
                mScalableTimebarView.setRecordDataExistTimeClipsList(recordDataList);
                //获取最后一条数据的时间
                if (mCurrentYear == mTodayYear && mCurrentMonth == mTodayMonth && mCurrentDay == mToday) {
                    // For today, the latest piece is assumed to be last in the list; for other
                    // days the first piece is used.
                    targetTimeMillis = queryDateList.get(queryDateList.size() - 1).getStartTimeInMillisecond();
                } else {
                    targetTimeMillis = queryDateList.get(0).getStartTimeInMillisecond();
                }
                // Null layout because no pull gesture started this; offset 0 replaces the alarm
                // list, and a target of 0 makes startPlayback choose the same default piece as
                // above.
                getMsgByDevice(0, null);
                startPlayback(0, null);
            } else {
                queryDateList.clear();
            }
        }
    }

    /**
     * arg1 0 means the month query succeeded, or the calendar confirm button called in directly;
     * it then queries the day's time slices. Otherwise obj carries the original isQueryDay flag
     * and the month query is retried while online.
     */
    private void handleDataDate(Message msg) {
        if (msg.arg1 == 0) { //success
            List<String> queryDateList = new ArrayList<>();
            if (mBackDataMonthCache.get(mCameraP2P.getMonthKey()) != null && mBackDataMonthCache.get(mCameraP2P.getMonthKey()).size() > 0) {
                queryDateList.addAll(mBackDataMonthCache.get(mCameraP2P.getMonthKey()));
            }
            try {
                tv_none.setVisibility(View.GONE);
                synImvLloging(true);
                txt_date.setText(mCurrentYear + "-" + mCurrentMonth + "-" + mCurrentDay);
                mScalableTimebarView.setMostTime(mCurrentYear, mCurrentMonth - 1, mCurrentDay);
                // Month is passed 1-based here, unlike the timebar call above.
                mCameraP2P.queryRecordTimeSliceByDay(mCurrentYear, mCurrentMonth, mCurrentDay, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        Log.d(TAG, "queryRecordTimeSliceByDay onSuccess:" + data);
                        // Replies that arrive after the screen leaves the foreground are dropped,
                        // so no playback starts behind another screen.
                        if (ActivityUtils.isForeground(getApplication(), LRDS106CameraSDVideoActivity.this.getLocalClassName())) {
                            parsePlaybackData(data);
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // A failed day query goes down the same no-data path as an empty reply.
                        mHandler.sendMessage(MessageUtil.getMessage(2046, Integer.valueOf(1)));
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if(isOnline){
                if ((mCurrentMonth - 1) >= 0) {
                    // Passing the original flag on means a retry from a calendar page change does
                    // not load a day.
                    queryDayByMonthClick((boolean) msg.obj, mCurrentYear, mCurrentMonth);
                } else {
                    queryDayByMonthClick((boolean) msg.obj, mCurrentYear - 1, 12);
                }
            }else {
                // Offline: only a toast, no retry.
                ToastUtil.shortToast(this, getString(R.string.ty_offline_title));
            }
        }
    }

    /**
     * Get message from event device
     */
    private void getMsgByDevice(int offset, final TwinklingRefreshLayout refreshLayout) {
        // Builds the shown day's window in epoch seconds for the alarm query.
        Log.d("LWC", "getMsgByDevice: " + "mCurrentYear=" + mCurrentYear + " mCurrentMonth=" + mCurrentMonth + " mCurrentDay=" + mCurrentDay);
        Calendar cal1 = Calendar.getInstance();
        cal1.set(mCurrentYear, mCurrentMonth - 1, mCurrentDay, 0, 0);
        int startTime = getSecondTimestamp(cal1.getTime());
        Calendar cal2 = Calendar.getInstance();
        // Hour 24 rolls over on a lenient Calendar to midnight of the next day; seconds and
        // milliseconds are left as Calendar.getInstance set them, so both bounds carry the current
        // second of the minute.
        cal2.set(mCurrentYear, mCurrentMonth - 1, mCurrentDay, 24, 0);
        int endTime = getSecondTimestamp(cal2.getTime());
        // Fetches up to 100 messages starting at offset. An offset of 0 replaces the list, while a
        // larger offset appends, which pull-up load-more uses with the count fetched so far.
        mTyCameraMessage.getAlarmDetectionMessageList(devId, startTime, endTime, msgCode, offset, 100, new IThingResultCallback<List<CameraMessageBean>>() {
            @Override
            public void onSuccess(List<CameraMessageBean> result) {
                Log.d("LWC", "onSuccess: result= " + result);
                // Only pull-to-refresh passes a layout, so only that path closes the header.
                if (refreshLayout != null) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    });
                }
                // A first-page reply replaces the list and resets the server count; later pages
                // append to it.
                if (offset == 0 && mDataList != null && mDataList.size() > 0) {
                    mDataList.clear();
                }
                if (offset == 0) {
                    mMsgServerCount = 0;
                }
                // Counted before filtering: if the first page returns 100 messages and 12 are
                // kept, the next page starts at offset 100, not 12.
                mMsgServerCount += result.size();
                // Each message is kept only when its type text contains one of the listed phrases;
                // dropped messages still count toward mMsgServerCount.
                for (CameraMessageBean messageBean : result) {
                    Log.d("LWC", "onSuccess: messageBean.getMsgTypeContent()=" + messageBean.getMsgTypeContent());
                    //Logic for filter some messages

                    if (messageBean.getMsgTypeContent().contains("周界报警") ||
                            messageBean.getMsgTypeContent().contains("围栏告警") ||
                            messageBean.getMsgTypeContent().contains("周界報警") ||
                            messageBean.getMsgTypeContent().contains("圍欄告警") ||
                            messageBean.getMsgTypeContent().contains("Virtual") ||
                            messageBean.getMsgTypeContent().contains("Fence") ||
                            messageBean.getMsgTypeContent().contains("哭声") ||
                            messageBean.getMsgTypeContent().contains("哭聲") ||
                            messageBean.getMsgTypeContent().contains("Crying") ||
                            messageBean.getMsgTypeContent().contains("脸") ||
                            messageBean.getMsgTypeContent().contains("臉") ||
                            messageBean.getMsgTypeContent().contains("Cover") ||
                            messageBean.getMsgTypeContent().contains("吐奶") ||
                            messageBean.getMsgTypeContent().contains("Milk") ||
                            messageBean.getMsgTypeContent().contains("踢被") ||
                            messageBean.getMsgTypeContent().contains("Kick")

                    ) {
                        mDataList.add(messageBean);
                    }
                }
                adapter.notifyDataSetChanged();


                // Alarm segments are rebuilt from every page kept so far, each 30 seconds long
                // from the message time: a message at 1000 s becomes 1,000,000 to 1,030,000 ms.
                if (recordDataListAlarm.size() > 0) {
                    recordDataListAlarm.clear();
                }
                for (CameraMessageBean messageBean : mDataList) {
                    //add alarm line time point
                    RecordDataExistTimeSegment recordDataExistTimeSegment = new RecordDataExistTimeSegment(messageBean.getTime() * 1000L, (messageBean.getTime() + 30L) * 1000L);

                    recordDataListAlarm.add(recordDataExistTimeSegment);
                    Log.d("LWC", "onSuccess: messageBean.getTime=" + messageBean.getTime());
                }

                mScalableTimebarView.setRecordDataExistTimeClipsListAlarm(recordDataListAlarm);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failure still closes the refresh header before showing the server's message.
                if (refreshLayout != null) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    });
                }
                ToastUtil.shortToast(LRDS106CameraSDVideoActivity.this, errorMessage);
            }
        });
    }

    /**
     * Converts a Date to epoch seconds by dropping the last three digits of its millisecond
     * string, which for positive values equals dividing by 1000: 1234567 ms gives 1234. Null gives
     * 0, and so does any value under 1000 ms, because its string is three digits or fewer.
     */
    public static int getSecondTimestamp(Date date) {
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        int result = 0;
        if (length > 3) {
            result = Integer.valueOf(timestamp.substring(0, length - 3));
        }
        return result;
    }


    /**
     * Parses the day reply with fastjson into RecordInfoBean and always answers with a 2046
     * message: obj 0 for success, 1 for no data or any parse error.
     */
    private void parsePlaybackData(Object data) {
        try {
            RecordInfoBean recordInfoBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
            if (recordInfoBean.getCount() != 0) {
                // A count of 1 whose only piece starts at 0 is treated as no recording.
                if (recordInfoBean.getCount() == 1) {
                    TimePieceBean timePieceBean = recordInfoBean.getItems().get(0);
                    if (timePieceBean.getStartTime() == 0) {
                        mHandler.sendMessage(MessageUtil.getMessage(2046, Integer.valueOf(1)));
                        return;
                    }
                }
                List<TimePieceBean> timePieceBeans = recordInfoBean.getItems();

                if (null != timePieceBeans && timePieceBeans.size() != 0) {
                    // Only a non-empty list is cached, but success is posted either way; with
                    // nothing cached, handleDataDay finds no entry and leaves the list empty.
                    mBackDataDayCache.put(mCameraP2P.getDayKey(), timePieceBeans);
                }
                mHandler.sendMessage(MessageUtil.getMessage(2046, Integer.valueOf(0)));
            } else {
                mHandler.sendMessage(MessageUtil.getMessage(2046, Integer.valueOf(1)));
            }
        } catch (Exception e) {
            mHandler.sendMessage(MessageUtil.getMessage(2046, Integer.valueOf(1)));
        }
    }

    /**
     * Icons are selected while mPlaybackMute is 1; a failed setMute leaves them unchanged.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            muteImg.setSelected(mPlaybackMute == 1);
            muteImgFull.setSelected(mPlaybackMute == 1);
        } else {
            ToastUtil.shortToast(LRDS106CameraSDVideoActivity.this, "operation fail");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        resizeView(config);
    }

    /**
     * Sizes the video view for the current orientation from the default display size and toggles
     * the full-screen controls; a null config takes the portrait branch.
     */
    private void resizeView(Configuration config) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mVideoView.getLayoutParams());
        final float scale = getResources().getDisplayMetrics().density;
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int status_height = 0;
        if (identifier > 0) {
            status_height = getResources().getDimensionPixelSize(identifier);
        }
        WindowManager manager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // Landscape fits the view to the screen height at 16:9, for example a height of 1080 gives
        // a width of 1920.
        if (config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);  //hide status bar
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.width = height * ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH;
            layoutParams.height = height;
            mVideoView.setExactScaleFactor(1f);
            mVideoView.setLayoutParams(layoutParams);
            mToolBar.setVisibility(View.GONE);
            ll_check_box_r.setVisibility(View.VISIBLE);
            muteImgFull.setVisibility(View.VISIBLE);
            exitFullScreen.setVisibility(View.VISIBLE);
        } else {
            // Portrait: full screen width at 9:16, for example 1080 wide gives 607 high, with
            // toolbar back and landscape controls hidden.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);  //light status bar
            mToolBar.setVisibility(View.VISIBLE);
            layoutParams.width = width;
            layoutParams.height = width * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
            mVideoView.setExactScaleFactor(1f);
            mVideoView.setLayoutParams(layoutParams);
            ll_check_box_r.setVisibility(View.GONE);
            muteImgFull.setVisibility(View.GONE);
            exitFullScreen.setVisibility(View.GONE);
            // Puts the timebar cursor back on the playing position after the layout change.
            mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);
        }
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and initView must run
     * before initData, which touches the mute icons and the loading spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Keeps the screen awake while this screen is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_play_back_106);
        initToolbar();
        setTitle(R.string.ipc_bt_replay);
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
        initListener();
    }

    /**
     * Reads devId from the intent and starts the asynchronous home-detail fetch that fills area,
     * then finds every view and wires the refresh layout, alarm list and timebar.
     */
    private void initView() {
        devId = getIntent().getStringExtra("devId");
        getDPS(devId);
        mTyCameraMessage = ThingIPCSdk.getMessage().createCameraMessage();
        calendarUtils = new CalendarUtils(this);
        mVideoView = findViewById(R.id.camera_video_view);
        // Asks the parent not to intercept touch events so gestures reach the video view.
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
        // Snapshot buttons start disabled; synOperateState enables them once playback runs and
        // afterwards leaves them enabled.
        bt_screen_shot.setEnabled(false);
        bt_screen_shot_r.setEnabled(false);

        layout_calendar = findViewById(R.id.layout_calendar);
        mcvCalendar = (VideoMonthCalendarView) findViewById(R.id.mcvCalendar);
        mcvCalendar.setCalendarUtils(calendarUtils);
        bt_calendar_cancel = findViewById(R.id.bt_calendar_cancel);
        bt_calendar_confirm = findViewById(R.id.bt_calendar_confirm);
        bt_last_month = findViewById(R.id.bt_last_month);
        bt_next_month = findViewById(R.id.bt_next_month);
        mScalableTimebarView = (NewScalableTimebarView) findViewById(R.id.my_timebar_view);
        imv_loging = findViewById(R.id.imv_loging);
        btn_last = findViewById(R.id.btn_last);
        btn_pause = findViewById(R.id.btn_pause);
        btn_next = findViewById(R.id.btn_next);


        // Pull-down reloads alarm messages from offset 0, and pull-up fetches the next page.
        mRefresh = (TwinklingRefreshLayout) (findViewById(R.id.refreshLayout));
        //创建SinaRefreshView并且设置刷新的时候文字
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setPullDownStr(getString(R.string.tv_pull_down));
        headerView.setRefreshingStr(getString(R.string.tv_refreshing));
        headerView.setReleaseRefreshStr(getString(R.string.tv_release_refresh));
        headerView.setArrowResource(com.tuya.smart.android.demo.R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);

        //设置刷新头
        mRefresh.setHeaderView(headerView);

        // 设置加载更多底部视图
        LoadingView footerView = new LoadingView(this);
        mRefresh.setBottomView(footerView);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                getMsgByDevice(0, refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load more asks for the next page from the count fetched so far. The footer is
                // closed after a fixed 2 seconds whether or not the request has returned.
                getMsgByDevice(mMsgServerCount, refreshLayout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });

        listview_alarm_list = (ListView) findViewById(R.id.listview_alarm_list);
        listview_alarm_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                {
                    // When area is all digits it is read as epoch seconds: with area "1000", a
                    // message at 900 s is refused with a toast and one at 1200 s plays from
                    // 1,200,000 ms. A null or non-numeric area lets every message play.
                    CameraMessageBean messageBean = mDataList.get(position);

                    if (area != null && isNumeric(area)) {
                        long endTime = Long.parseLong(area);
                        if (messageBean.getTime() < endTime) {
                            ToastUtil.shortToast(LRDS106CameraSDVideoActivity.this, getString(R.string.toast_play_back));
                        } else {
                            if (isPlaying) {
                                pauseClick();
                            }
                            // Setting both the cursor and the target to the message time lets
                            // startPlayback find the piece holding it and lets its callback accept
                            // the start.
                            currentTimeMillis = (long) messageBean.getTime() * 1000;
                            mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);
                            targetTimeMillis = messageBean.getTime() * 1000L;
                            startPlayback(currentTimeMillis, null);
                        }
                    } else {
                        if (isPlaying) {
                            pauseClick();
                        }
                        currentTimeMillis = (long) messageBean.getTime() * 1000;
                        mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);
                        targetTimeMillis = messageBean.getTime() * 1000L;
                        startPlayback(currentTimeMillis, null);
                    }

                }
            }
        });


        adapter = new EventAlarmAdapter(this, mDataList);
        listview_alarm_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Until the first frame arrives, the timebar cursor sits at the current wall-clock time.
        currentTimeMillis = System.currentTimeMillis();
        mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);
        mTipsDialog = new AlertDialog(this).builder();

        // isOnline is still false here, because connect first runs from onResume; initData then
        // posts a show on the same view, and posts run in order, so the spinner ends up visible.
        if (!isOnline) {
            synImvLloging(false);
        }

        // Dragging pauses playback and raises isMoving; releasing clears it and starts playback at
        // the released position, which startPlayback matches against the day's pieces.
        mScalableTimebarView.setOnBarMoveListener(new NewScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(final long time, long durationMillisecond, final long startTimeInMillisecond) {
                Log.d(TAG, "mScalableTimebarView onBarMove");
                isMoving = true;
                if (isPlaying) {
                    pauseClick();
                }
            }

            @Override
            public void OnBarMoveFinish(long mDurationMillisecond, long mEndTimeInMillisecond, long mLastTimeOffsetInMillisecond) {
                Log.d(TAG, "mScalableTimebarView OnBarMoveFinish targetTimeMillis:" + mLastTimeOffsetInMillisecond);
                isMoving = false;
                targetTimeMillis = mLastTimeOffsetInMillisecond;
                startPlayback(targetTimeMillis, null);
            }

        });

        // Applies the portrait layout on first show.
        resizeView(null);
        txt_date.setText(mCurrentYear + "-" + mCurrentMonth + "-" + mCurrentDay);
    }

    /**
     * Starts SD playback at targetTime. A piece passed in is used as is; a non-zero time with no
     * piece is matched against the day's pieces; 0 picks the day's default piece. Only one request
     * runs at a time.
     */
    private void startPlayback(long targetTime, TimePieceBean timePieceBean) {
        // With no pieces for the day there is nothing to play.
        if (queryDateList != null && queryDateList.size() > 0) {
            if (!isRequesting) {
                isRequesting = true;
                tv_none.setVisibility(View.GONE);
                synImvLloging(true);
                // Linear search for the piece holding the target; the loop does not stop at a
                // match, so the last matching piece in list order wins. With pieces [1000, 2000]
                // and [3000, 4000] ms, 3500 picks the second, while 2500 matches nothing and gives
                // the no-record toast.
                if (targetTime != 0) {
                    if (timePieceBean == null) {
                        boolean isFind = false;
                        for (TimePieceBean time : queryDateList) {
                            // A drag that starts mid-search drops this request; the drag's end
                            // issues a new one.
                            if (isMoving) {
                                isRequesting = false;
                                return;
                            }
                            if (time.getStartTimeInMillisecond() <= targetTime && targetTime <= time.getEndTimeInMillisecond()) {
                                tv_none.setVisibility(View.GONE);
                                timePieceBean = time;
                                isFind = true;
                            }
                        }
                        if (!isFind) {
                            ToastUtil.shortToast(this, getString(R.string.tv_no_record));
                            synImvLloging(false);
                            isRequesting = false;
                            return;
                        }
                    }
                } else {
                    //获取最后一条数据的时间
                    if (mCurrentYear == mTodayYear && mCurrentMonth == mTodayMonth && mCurrentDay == mToday) {
                        timePieceBean = queryDateList.get(queryDateList.size() - 1);
                    } else {
                        timePieceBean = queryDateList.get(0);
                    }
                    // Keeps targetTimeMillis equal to the chosen start so the success check below
                    // passes.
                    targetTime = timePieceBean.getStartTimeInMillisecond();
                    targetTimeMillis = targetTime;
                }


                TimePieceBean finalStartTimePieceBean = timePieceBean;
                // Piece bounds are in seconds and the target is converted too, for example
                // 3,500,000 ms becomes 3500. The first callback reports the start; the second
                // fires when playback ends.
                mCameraP2P.startPlayBack(timePieceBean.getStartTime(), timePieceBean.getEndTime(), (int) (targetTime / 1000), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isRequesting = false;
                        if (ActivityUtils.isForeground(getApplication(), LRDS106CameraSDVideoActivity.this.getLocalClassName())) {
                            // If the target moved out of this piece while the request was pending,
                            // the stream is paused and startPlayback runs again for the new
                            // target, whether or not the pause succeeds.
                            if (targetTimeMillis >= finalStartTimePieceBean.getStartTimeInMillisecond() && targetTimeMillis <= finalStartTimePieceBean.getEndTimeInMillisecond()) {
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
                            // Started while the screen was not in front, so it is paused right
                            // away.
                            pauseClick();
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    startPlayback  onFailure()");
                        isRequesting = false;
                        // A failed start also stops any local recording, because no frames will
                        // follow.
                        if (bt_video.isSelected() || isRecording) {
                            recordClick(false);
                        }
                        isPlaying = false;
                        synImvLloging(false);
                        Log.d(TAG, "targetTimeMillis:" + targetTimeMillis + "    startTimePieceBean:" + finalStartTimePieceBean.getStartTimeInMillisecond() + "    ads:" + Math.abs(targetTimeMillis - finalStartTimePieceBean.getStartTimeInMillisecond()));
                        // The restart below runs only when the target has left the failed piece; a
                        // failure inside the same piece just stops.
                        if (targetTimeMillis >= finalStartTimePieceBean.getStartTimeInMillisecond() && targetTimeMillis <= finalStartTimePieceBean.getEndTimeInMillisecond()) {
                        } else {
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
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // End of a piece: simulating a click on the next button moves on to the
                        // nearest following piece, or stops with a toast when none is left.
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
                        // A failed end event stops recording and marks playback as stopped,
                        // without restarting.
                        isRequesting = false;
                        if (bt_video.isSelected() || isRecording) {
                            recordClick(false);
                        }
                        isPlaying = false;
                    }
                });
            }

        } else {
            ToastUtil.shortToast(this, getString(R.string.query_no_data));
            tv_none.setText(getText(R.string.query_no_data));
            tv_none.setVisibility(View.VISIBLE);
            synImvLloging(false);
        }
    }

    /**
     * Builds the "yyyy-MM" calendar title, zero-padding the month (3 gives "-03"), sets up empty
     * caches and gets the shared P2P object.
     */
    private void initData() {
        if (mCurrentMonth == 0 || mCurrentDay == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = sdf.format(new Date());
            // The first seven characters of "yyyy-MM-dd HH:mm" are "yyyy-MM".
            date = time.substring(0, 7);
        } else {
            if (mCurrentMonth < 10) {
                date = mCurrentYear + "-0" + mCurrentMonth;
            } else {
                date = mCurrentYear + "-" + mCurrentMonth;
            }
        }

        mBackDataMonthCache = new HashMap<>();
        mBackDataDayCache = new HashMap<>();

        // Reuses the P2P object the application holds, or creates one for devId and stores it
        // there for later screens; if the application has no camera instance, mCameraP2P stays
        // null.
        IThingIPCCore cameraInstance = ((TuyaSmartApp) getApplication()).getCameraInstance();
        if (null != cameraInstance) {
            mCameraP2P = ((TuyaSmartApp) getApplication()).getCameraP2P();
            if (null == mCameraP2P) {
                mCameraP2P = cameraInstance.createCameraP2P(devId);
                ((TuyaSmartApp) getApplication()).setCameraP2P(mCameraP2P);
            }
        }
        muteImg.setSelected(true);
        muteImgFull.setSelected(true);

        synImvLloging(true);
        // The device listener drives reconnects on network changes; it is removed in onDestroy.
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
        if (iDevListener != null)
            mDevice.registerDevListener(iDevListener);
    }

    /**
     * Opens the P2P session if needed. With isReconn and cached data for the current day key,
     * playback resumes at currentTimeMillis; otherwise the month query runs with isQueryDay true,
     * so the whole day is reloaded.
     */
    private void connect(final boolean isReconn) {
        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect isReconn:" + isReconn);
        if (!mCameraP2P.isConnecting()) {
            mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect onSuccess()");
                    isOnline = true;
                    if (ActivityUtils.isForeground(getApplication(), getLocalClassName())) {
                        // A plain connect from onResume passes false, so it always reloads the
                        // day.
                        if (isReconn && mBackDataMonthCache != null && !mBackDataMonthCache.isEmpty() && mBackDataDayCache != null && mBackDataDayCache.get(mCameraP2P.getDayKey()) != null) {
                            startPlayback(currentTimeMillis, null);
                        } else {
                            if (((mCurrentMonth - 1) >= 0)) {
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
                    // The disconnect and retry below run only while this screen is in front.
                    if (ActivityUtils.isForeground(getApplication(), getLocalClassName())) {

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.shortToast(LRDS106CameraSDVideoActivity.this, getString(R.string.ipc_conn_err));
                            }
                        });

                        mCameraP2P.disconnect(null);
                        try {
                            // Blocks the callback's thread for one second before the retry; the
                            // loop repeats until a connect succeeds or the screen leaves the
                            // foreground.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    connect onFailure()");
                        connect(isReconn);
                    }
                }
            });
        } else {
            // A session already in progress is taken as online, and the same resume-or-reload
            // choice is made.
            isOnline = true;
            if (isReconn && mBackDataMonthCache != null && !mBackDataMonthCache.isEmpty() && mBackDataDayCache != null && mBackDataDayCache.get(mCameraP2P.getDayKey()) != null) {
                startPlayback(currentTimeMillis, null);
            } else {
                if (((mCurrentMonth - 1) >= 0)) {
                    queryDayByMonthClick(true, mCurrentYear, mCurrentMonth);
                } else {
                    queryDayByMonthClick(true, mCurrentYear - 1, 12);
                }
            }
        }
    }

    /**
     * Every control shares the activity's onClick.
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
     * Record and mute follow isPlaying; snapshot is enabled once playback first runs and then
     * stays enabled, because the check skips it after that; the pause button's selected state
     * shows playback.
     */
    private void synOperateState() {
        bt_video.setEnabled(isPlaying);
        bt_video_r.setEnabled(isPlaying);
        if (!bt_screen_shot.isEnabled()) {
            //keep screen shot bt as enabled
            bt_screen_shot.setEnabled(isPlaying);
            bt_screen_shot_r.setEnabled(isPlaying);
        }
        muteImg.setEnabled(isPlaying);
        muteImgFull.setEnabled(isPlaying);

        btn_pause.setSelected(isPlaying);
    }

    /**
     * Posts to the spinner view so callers on SDK threads can use it; synOperateState reads
     * isPlaying when the post runs, not when it was made.
     */
    private void synImvLloging(final Boolean isLoging) {
        imv_loging.post(new Runnable() {
            @Override
            public void run() {
                if (isLoging) {
                    imv_loging.setVisibility(View.VISIBLE);
                    imv_loging.setGifResource(R.drawable.round_loding);
                } else {
                    imv_loging.setVisibility(View.GONE);
                }
                synOperateState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // while offline only the full screen toggles work, others show a tip dialog
        if (!isOnline && v.getId() != R.id.fullScreen && v.getId() != R.id.exitFullScreen) {
            // The dialog's button only closes it.
            mTipsDialog.setGone()
                    .setMsg(getString(R.string.tv_device_offline))
                    .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success, null)
                    .show();
            return;
        }
        switch (v.getId()) {

            case R.id.camera_mute:
            case R.id.camera_mute_full:
                muteClick();
                break;
            case R.id.exitFullScreen:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.fullScreen:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.iv_select_date:
            case R.id.tv_date:
                // Opening the calendar pauses playback; a new click listener is installed each
                // time it opens.
                if (isPlaying) pauseClick();
                layout_calendar.setVisibility(View.VISIBLE);
                txt_calendar_date.setText(date);
                mcvCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {

                    @Override
                    public void onClickDate(int year, int month, int day) {
                        // Calendar months are 0-based, so the selection is stored 1-based.
                        mSelectDay = day;
                        mSelectMonth = month + 1;
                        mSelectYear = year;
                        Log.d(TAG, "onClick bt_calendar_confirm mSelectYear:" + mSelectYear + "   mSelectMonth:" + mSelectMonth + "   mSelectDay:" + mSelectDay);
                    }

                    @Override
                    public void onPageChange(int year, int month, int day) {
                        // Month is 0-based: a value below 9 is a 1-based month below 10 and gets a
                        // leading zero, so 2 becomes "-03".
                        if (month < 9) {
                            date = year + "-0" + (month + 1);
                        } else {
                            date = year + "-" + (month + 1);
                        }
                        txt_calendar_date.setText(date);
                        List<Integer> taskHints = calendarUtils.getTaskHints(year, month);
                        // A page with known recording days selects the page's day only if it has
                        // recordings; a page without hints queries its month with isQueryDay
                        // false, so the hints fill in without loading a day.
                        if (taskHints != null && taskHints.size() > 0) {
                            if (!taskHints.contains(day)) {
                                return;
                            } else {
                                mSelectDay = day;
                                mSelectMonth = month + 1;
                                mSelectYear = year;
                            }
                        } else {
                            queryDayByMonthClick(false, year, month + 1);
                        }
                    }
                });
                break;
            case R.id.tv_view_detail:
                if (!TextUtils.isEmpty(filePath)) {
                    Intent intent = new Intent(LRDS106CameraSDVideoActivity.this, PlayVideoActivity.class);
                    intent.putExtra("url", filePath);
                    ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
                }
                break;
            case R.id.tv_view_detail_video:
                if (!TextUtils.isEmpty(videoFilePath)) {
                    Intent intent1 = new Intent(LRDS106CameraSDVideoActivity.this, PlayVideoActivity.class);
                    // The last three characters of the saved path are replaced with "mp4", so
                    // "a/b.xyz" opens as "a/b.mp4".
                    intent1.putExtra("url", videoFilePath.substring(0, videoFilePath.length() - 3) + "mp4");
                    ActivityUtils.startActivity(this, intent1, ActivityUtils.ANIMATE_FORWARD, false);
                }
                break;
            case R.id.bt_screen_shot:
            case R.id.bt_screen_shot_r:
                snapShotClick();
                break;
            case R.id.bt_video:
            case R.id.bt_video_r:
                // The record button's selected state decides between start and stop.
                recordClick(!bt_video.isSelected());
                break;
            case R.id.bt_calendar_cancel:
                layout_calendar.setVisibility(View.GONE);
                break;
            case R.id.bt_calendar_confirm:
                // Confirm copies the selection and calls handleDataDate directly with a success
                // message, skipping the month query and loading the chosen day.
                mCurrentDay = mSelectDay;
                mCurrentMonth = mSelectMonth;
                mCurrentYear = mSelectYear;
                //取出选中的值
                layout_calendar.setVisibility(View.GONE);
                Log.d(TAG, "onClick bt_calendar_confirm mCurrentYear:" + mCurrentYear + "   mCurrentMonth:" + mCurrentMonth + "   mCurrentDay:" + mCurrentDay);
                handleDataDate(MessageUtil.getMessage(2035, Integer.valueOf(0)));
                break;
            case R.id.bt_last_month:
                mcvCalendar.onClickLastMonth();
                break;
            case R.id.bt_next_month:
                mcvCalendar.onClickNextMonth();
                break;
            case R.id.btn_last:
                // Pauses before searching the day's pieces for the nearest earlier one.
                mCameraP2P.pausePlayBack(null);
                TimePieceBean lastTimePieceBean = null;
                long lastAds = Long.MAX_VALUE;
                // Picks the piece ending before the current position with the smallest gap: with
                // ends at 2000 and 5000 ms and the position at 6000, the gaps are 4000 and 1000,
                // so the second piece plays. Passing the piece skips startPlayback's search.
                for (TimePieceBean timePieceBean : queryDateList) {
                    if (currentTimeMillis > timePieceBean.getEndTimeInMillisecond()) {
                        long ads = currentTimeMillis - timePieceBean.getEndTimeInMillisecond();
                        if (ads < lastAds) {
                            lastTimePieceBean = timePieceBean;
                            lastAds = ads;
                        }
                    }
                }
                if (lastTimePieceBean != null) {
                    targetTimeMillis = lastTimePieceBean.getStartTimeInMillisecond();
                    startPlayback(lastTimePieceBean.getStartTimeInMillisecond(), lastTimePieceBean);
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
            case R.id.btn_next:
                Log.d(TAG, "btn_next onclick");
                mCameraP2P.pausePlayBack(null);
                TimePieceBean nextTimePieceBean = null;
                long nextAds = Long.MAX_VALUE;
                // Picks the piece starting after the current position with the smallest gap: with
                // starts at 7000 and 9000 ms and the position at 6000, the first plays.
                for (TimePieceBean timePieceBean : queryDateList) {
                    if (currentTimeMillis < timePieceBean.getStartTimeInMillisecond()) {
                        long ads = timePieceBean.getStartTimeInMillisecond() - currentTimeMillis;
                        if (ads < nextAds) {
                            nextTimePieceBean = timePieceBean;
                            nextAds = ads;
                        }
                    }
                }
                if (nextTimePieceBean != null) {
                    targetTimeMillis = nextTimePieceBean.getStartTimeInMillisecond();
                    startPlayback(nextTimePieceBean.getStartTimeInMillisecond(), nextTimePieceBean);
                } else {
                    // No later piece: stop recording and reset playback flags, ending playback for
                    // the day.
                    if (bt_video.isSelected() || isRecording) {
                        recordClick(false);
                    }
                    isPlaying = false;
                    synImvLloging(false);
                    isRequesting = false;
                    ToastUtil.shortToast(this, getString(R.string.tv_no_next_record));
                }
                break;

            default:
                break;
        }
    }

    /**
     * If the SDK reports the session as connecting, playback restarts at the last frame's time;
     * otherwise it reconnects with isReconn true, which resumes from the cache when the day's
     * pieces are still there.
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
     * Both outcomes hide the spinner and mark playback stopped, so the play button can always
     * restart.
     */
    public void pauseClick() {
        Log.d(TAG, "mCameraP2P.isConnecting():" + mCameraP2P.isConnecting() + "    pauseClick()");
        mCameraP2P.pausePlayBack(new OperationDelegateCallBack() {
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
     * Asks for the days of a 1-based month that hold recordings, caches them under the SDK month
     * key and marks each as a calendar hint with a 0-based month; day strings are parsed as ints,
     * so "05" marks day 5. With isQueryDay it then posts the success that loads the current day.
     */
    private void queryDayByMonthClick(final boolean isQueryDay, final int year, final int month) {
        try {
            mCameraP2P.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    Log.d(TAG, "queryRecordDaysByMonth onSuccess:" + data);
                    if (ActivityUtils.isForeground(getApplication(), getLocalClassName())) {
                        MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
                        mBackDataMonthCache.put(mCameraP2P.getMonthKey(), monthDays.getDataDays());
                        for (String day : monthDays.getDataDays()) {
                            calendarUtils.addTaskHint(year, month - 1, Integer.parseInt(day));
                        }
                        mcvCalendar.invalidate();
                        if (isQueryDay) {
                            mHandler.sendMessage(MessageUtil.getMessage(2035, 0, data));
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // Failure posts arg1 1 with the flag, and handleDataDate calls this method
                    // again while online, so each failure brings another query.
                    mHandler.sendMessage(MessageUtil.getMessage(2035, 1, isQueryDay));
                }
            });
        } catch (Exception e) {
            // Only an exception thrown by the call itself reaches here; failures the SDK reports
            // go through onFailure.
            ToastUtil.shortToast(LRDS106CameraSDVideoActivity.this, "Input Error");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is set before createVideoView so the created view is handed to the P2P
        // object; it is also handed over directly below.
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
        // Passing false makes connect reload the month and day rather than resume from the cache.
        connect(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recording is stopped before pausing, so the local file is closed while frames still
        // flow.
        if (bt_video.isSelected() || isRecording) {
            recordClick(false);
        }
        if (isPlaying) {
            pauseClick();
        }
        mVideoView.onPause();
    }

    @Override
    public void onDestroy() {
        // The P2P object lives on in the application, so only this screen's listener is removed;
        // calendar hints and the device listener are cleared as well.
        super.onDestroy();
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
        }
        calendarUtils.removeAll();
        if (iDevListener != null){
            mDevice.unRegisterDevListener();
        }
    }

    private void muteClick() {
        // Flips between 1 and 0; the state actually stored is the one the SDK returns in data.
        int mute = mPlaybackMute == 1 ? 0 : 1;
        mCameraP2P.setMute(ICameraP2P.PLAYMODE.PLAYBACK, mute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mPlaybackMute = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtil.getMessage(2024, Integer.valueOf(0)));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, Integer.valueOf(1)));
            }
        });
    }

    private void snapShotClick() {
        if (Constants.hasStoragePermission(getApplication())) {
            // The snapshot goes into a Camera folder under IPCCameraUtils.getDir, named by the
            // current epoch milliseconds with a .jpg ending.
            picPath = IPCCameraUtils.getDir(getApplication()) + File.separator + "Camera" + File.separator;
            IPCSnapshotConfig ipcSnapshotConfig = new IPCSnapshotConfig();
            ipcSnapshotConfig.setDictionary(picPath);
            ipcSnapshotConfig.setFileName(System.currentTimeMillis() + ".jpg");

            mCameraP2P.snapshotWithConfig(this, ipcSnapshotConfig, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));

                    // On Android 11 and later, the saved file is also passed to
                    // AlbumUtils.notifyAlbum.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        AlbumUtils.notifyAlbum(LRDS106CameraSDVideoActivity.this,data,"image/jpeg",true);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 1, true));
                }
            });
        } else {
            // Without storage permission nothing is captured; permission is requested instead.
            Constants.requestPermission(getApplication(), "android.permission.WRITE_EXTERNAL_STORAGE", 10, "open_storage");
        }
    }

    /**
     * Start creates the Camera folder if needed and begins a local MP4; success starts the seconds
     * counter at 0, and failure posts a non-zero result that resets the buttons. Stop posts the
     * file path on success; an error code of -1 posts arg1 2, any other 1, and both show the
     * failure text.
     */
    private void recordClick(Boolean isStart) {
        if (isStart) {
            if (Constants.hasStoragePermission(getApplication())) {
                String recordPath = IPCCameraUtils.getDir(getApplication()) + "/Camera/";
                File recordPathArr = new File(recordPath);
                if (!recordPathArr.exists()) {
                    recordPathArr.mkdirs();
                }
                mCameraP2P.startRecordLocalMp4(recordPath, getApplication(), new OperationDelegateCallBack() {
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
                Constants.requestPermission(getApplication(), "android.permission.WRITE_EXTERNAL_STORAGE", 10, "open_storage");
            }
        } else {
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            AlbumUtils.notifyAlbum(LRDS106CameraSDVideoActivity.this,data,"video/mp4",true);
                        }catch (Exception e){}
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
     * Only network status changes act: going offline disconnects the session, and coming back
     * reconnects with isReconn true to resume from the cache.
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
                return;
            }
            Log.d(TAG, "onNetworkStatusChanged devId:" + devId + "   status: " + status);

            connect(true);

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            Log.d(TAG, "LAN/Cloud onDevInfoUpdate: " + devId);

        }

    };

    /**
     * Watches the P2P session and feeds decoded frame times to the timebar.
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onSessionStatusChanged(Object o, final int i, final int code) {
            super.onSessionStatusChanged(o, i, code);
            Log.d(TAG, "onSessionStatusChanged i:" + i + "   i1:" + code);
            runOnUiThread(new Thread() {
                @Override
                public void run() {
                    super.run();
                    // For these session codes, the record buttons are cleared first, so the next
                    // check stops recording only when isRecording is set; playback is then paused.
                    if (code == -13 || code == -12 || code == -3) {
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
                    }
                }
            });
        }

        @Override
        public void onReceiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2, int i1, int i2, int i3, int i4, long l, long l1, long l2, Object o) {
            super.onReceiveFrameYUVData(i, byteBuffer, byteBuffer1, byteBuffer2, i1, i2, i3, i4, l, l1, l2, o);
            // The frame timestamp l is in seconds; stored as milliseconds it moves the timebar
            // cursor and is the position that the previous, next and resume actions start from.
            currentTimeMillis = l * 1000;
            mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeMillis);
        }
    };


    /**
     * Formats seconds as minutes and seconds with two-digit padding: 75 gives "01:15", 3600 gives
     * "60:00", and minutes past 99 grow wider, so 6000 gives "100:00".
     */
    public String formatTime(int time) {
        String min = time / 60 + "";
        String sec = time % 60 + "";
        String result = "";
        if (min.length() < 2) {
            result = "0" + min + ":";
        } else {
            result = min + ":";
        }
        if (sec.length() < 2) {
            result = result + "0" + sec;
        } else {
            result = result + sec;
        }
        return result;
    }

    /**
     * Set asynchronously by getDPS; until the home detail arrives it is null, and alarm clicks
     * play without the time check.
     */
    public String area;
    public static final String PERM_AREA = "243";

    /**
     * Fetches the current home's details, stores them as the current home, finds the device whose
     * id matches and copies its dp into area; the String cast sits in the try, so a non-string
     * value is logged rather than thrown.
     */
    public void getDPS(String devId) {
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {
                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG, "devId: " + devId);
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> dps = deviceBean.getDps();
                        // dp 243 holds the earliest time that may be played back
                        if (dps.containsKey(PERM_AREA)) {
                            try {
                                area = (String) dps.get(PERM_AREA);
                                Log.e(TAG, "area:" + area);
                            } catch (Exception error) {
                                Log.e(TAG, error.getMessage());
                            }
                        }

                    }
                }
            }


            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * True only for one or more digits 0 to 9, so "-5", "1.5" and the empty string all give false;
     * a null argument throws.
     */
    public boolean isNumeric(String str) {
        // 正则表达式用于检查字符串是否只包含数字
        return str.matches("\\d+");
    }
}
