package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cunoraz.gifview.library.GifView;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.tuyasmart.camera.devicecontrol.ITuyaCameraDevice;
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.DialogUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.camera.presenter.DetectionAlarmSetPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the ISettingView the presenter reports to. It is also the one OnCheckedChangeListener
 * for every switch, and onCheckedChanged dispatches on the view id.
 */
public class DetectionAlarmSettingActivity extends BaseActivity implements ISettingView,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Numeric strings such as this one are the dp ids used for writes, support queries and the
     * showResult dispatch. The snake_case DP_* strings are the codes found as keys in the maps
     * onDpUpdate receives.
     */
    public static final String MOTION_INTERVAL = "133";
    //语音侦测开关
    public static final String CRY_DETECTIO_SWITCH = "167";
    public static final String CRY_SENSITIVITY = "232";
    public static final String ALARM_TONE = "233";
    public static final String TH_ALARM = "244";
    /**
     * Intent extra key under which the device id goes to child screens. initDeviceControl reads
     * the same literal "devId" from its own intent.
     */
    private static final String DEV_ID = "devId";
    /**
     * MOTION_AREA and "169" are the same value, and onClickDetectionRegion passes the literal
     * rather than this constant.
     */
    public static final String MOTION_AREA_SWITCH = "168";
    public static final String MOTION_AREA = "169";
    /**
     * Each of these codes is compared against the keys of the map passed to onDpUpdate. Some share
     * a value with another constant, so editing one does not change lookups made through the
     * other.
     */
    public static final String DP_MOTION_SEN = "motion_sensitivity";
    public static final String DP_MOTION_INTERVAL = "motion_interval";
    public static final String DP_CRY_DETECTION = "cry_detection_switch";
    public static final String DP_CRY_SEN = "cry_sensitivity";
    public static final String DP_CRADLE_SONG = "cradlesong_onoff";
    public static final String DP_FLOOD_LIGHT = "floodlight_switch";
    public static final String DP_PREM = "perm_onoff";
    //人形过滤开关
    public static final String HUMANOID_FILTER = "170";
    public static final String DP_HUMANOID = "humanoid_filter";
    //笑脸抓拍
    public static final String SMILE_CAPTURE = "240";
    public static final String DP_SMILE = "smile_shot_onoff";
    //遮脸报警
    public static final String COVER_FACE = "241";
    public static final String DP_COVER_FACE = "cover_face_onoff";
    //呼吸灯
    public static final String BREATHING_LIGHT = "138";
    /**
     * Sent when switch_kick_quilt is toggled. Incoming updates for it are matched through
     * KICK_QUILT_TAG, not through this id.
     */
    public static final String KICK_QUILT_SWITCH = "254";
    public static final String DP_KICK_QUILT = "kick_quilt_onoff";
    //摇篮曲开关
    public static final String LULLABY_SWITCH = "234";
    //入睡统计
    public static final String SLEEP_COUNT_SWITCH = "250";
    /**
     * Holds the same string as DP_SLEEP. onDpUpdate matches the sleep update through this
     * constant.
     */
    public static final String SLEEP_COUNT_SWITCH_NAME = "sleep_onoff";
    public static final String DP_SLEEP = "sleep_onoff";
    //呕吐监测
    public static final String SPIT_UP_SWITCH = "253";
    /**
     * Holds the same string as DP_SPIT_UP. onDpUpdate matches the spit-up update through this
     * constant.
     */
    public static final String SPIT_UP_TAG = "spit_up_onoff";
    public static final String DP_SPIT_UP = "spit_up_onoff";
    //踢被子
    public static final String KICK_QUILT_TAG = "kick_quilt_onoff";

    /**
     * These extra keys are read in initDeviceControl and forwarded unchanged to
     * IPCTimeTaskActivity.
     */
    public static final String INTENT_DEVICE_TYPE = "device_type";
    public static final String INTENT_IS_ONLINE = "intent_is_online";
    public static final String INTENT_SDK_POROVIDER = "intent_sdk_provider";
    public static final String TAG = DetectionAlarmSettingActivity.class.getSimpleName();
    //巡航开关
    public static final String SWITCH_CRUISE = "174";
    /**
     * FIGURE_TRACK is written by the figure tracking flow and read by getDPS. Writes from
     * switch_human_follow go through DP_HUMAN_FOLLOW, which holds the same id.
     */
    public static final String FIGURE_TRACK = "237";
    public static final String DP_HUMAN_FOLLOW_TAG = "person_track";
    public static final String DP_HUMAN_FOLLOW = "237";
    /**
     * Used both as the extra key for permArea and as the DPS_KEY value when EditAreaActivity is
     * opened.
     */
    public static final String PERM_AREA = "243";
    /**
     * switch_detection_ranges_set and switch_perm_ranges_set both write this dp. getDPS copies its
     * cached value into detectionRranges.
     */
    public static final String PERM_SWITCH = "242";
    /**
     * Holds the state last requested from switch_remind_function_set. showResult for "134"
     * compares the reported flag against it to decide whether to apply the layout or reread the
     * device.
     */
    private boolean isRemindChecked;
    /**
     * updateFormatView cases 9 and 10 fill these, and the region editors receive them as extras.
     * Being public static, they outlive this activity and stay null until those cases have run in
     * the process.
     */
    public static String motionArea;
    public static String permArea;
    /**
     * Filled in initView, either from stored values or from the display with width and height
     * swapped. They are public static for other classes to read.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * isOnline and sdkProvider are not used here, only forwarded to IPCTimeTaskActivity.
     */
    private boolean isOnline;
    private int sdkProvider;

    /**
     * Selects which rows exist. 1 swaps to the bat layouts, 3 shows figure tracking, 4 and 5 show
     * the human/face/perm group, and 5 adds sleep, follow and spit-up. The default is -1 when the
     * extra is absent, which takes every default branch.
     */
    private int devType;
    /**
     * ButterKnife fills these in onCreate, so no method may touch them before ButterKnife.bind has
     * run.
     */
    @BindView(R.id.rl_ac)
    RelativeLayout rl_ac;
    @BindView(R.id.rl_bat)
    RelativeLayout rl_bat;

    @BindView(R.id.sv_ac)
    NestedScrollView sv_ac;
    @BindView(R.id.sv_bat)
    NestedScrollView sv_bat;

    @BindView(R.id.switch_remind_function_set)
    Switch switch_remind_function_set;
    @BindView(R.id.switch_voice_set)
    Switch switch_voice_set;
    @BindView(R.id.switch_voices_set)
    Switch switch_voices_set;
    @BindView(R.id.switch_detection_ranges_set)
    Switch switch_detection_ranges_set;
    @BindView(R.id.switch_human_filter_set)
    Switch switch_human_filter_set;
    @BindView(R.id.tv_remind_function_sets)
    TextView tv_remind_function_sets;
    @BindView(R.id.tv_voice_set)
    TextView tv_voice_set;
    @BindView(R.id.tv_voice_sets)
    TextView tv_voice_sets;
    @BindView(R.id.tv_voices_sets)
    TextView tv_voices_sets;
    @BindView(R.id.tv_voice_select)
    TextView tv_voice_select;
    @BindView(R.id.ll_remind_function_sets)
    LinearLayout ll_remind_function_sets;
    @BindView(R.id.ll_voice_sets)
    LinearLayout ll_voice_sets;
    @BindView(R.id.ll_detection_range_sets)
    LinearLayout ll_detection_region;
    @BindView(R.id.switch_perm_ranges_set)
    Switch switch_perm_ranges_set;
    @BindView(R.id.ll_perm_range_sets)
    LinearLayout ll_perm_region;
    @BindView(R.id.rl_detection_ranges)
    RelativeLayout rl_detection_ranges;
    @BindView(R.id.rl_perm_range)
    RelativeLayout rl_perm_range;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.line5)
    View line5;
    @BindView(R.id.line6)
    View line6;
    @BindView(R.id.line7)
    View line7;
    @BindView(R.id.line8)
    View line8;

    @BindView(R.id.ll_smile_capture)
    LinearLayout ll_smile_capture;
    @BindView(R.id.switch_smile_capture)
    Switch switch_smile_capture;
    @BindView(R.id.tv_smile_capture)
    TextView tv_smile_capture;

    @BindView(R.id.switch_breathing_light)
    Switch switch_breathing_light;
    @BindView(R.id.switch_cover_face)
    Switch switch_cover_face;
    @BindView(R.id.tv_cover_face)
    TextView tv_cover_face;

    @BindView(R.id.ll_sleep_count)
    LinearLayout ll_sleep_count;
    @BindView(R.id.switch_sleep_count)
    Switch switch_sleep_count;
    @BindView(R.id.tv_sleep_count)
    TextView tv_sleep_count;

    @BindView(R.id.switch_spit_up)
    Switch switch_spit_up;
    @BindView(R.id.line_spit_up)
    View line_spit_up;

    @BindView(R.id.switch_kick_quilt)
    Switch switch_kick_quilt;
    @BindView(R.id.line_kick_quilt)
    View line_kick_quilt;

    @BindView(R.id.switch_lullaby_set)
    Switch switch_lullaby_set;

    @BindView(R.id.ll_alarm_interval)
    LinearLayout ll_alarm_interval;
    @BindView(R.id.tv_alarm_interval)
    TextView tv_alarm_interval;

    @BindView(R.id.tv_pir_set)
    TextView tv_pir_set;
    @BindView(R.id.ll_pir_set)
    LinearLayout ll_pir_set;

    @BindView(R.id.ll_face)
    LinearLayout ll_face;
    //遮脸
    @BindView(R.id.ll_cover_face_direction)
    LinearLayout ll_cover_face_direction;
    @BindView(R.id.ll_sleep_direction)
    LinearLayout ll_sleep_direction;
    @BindView(R.id.tv_detection_alarm)
    TextView tv_detection_alarm;

    @BindView(R.id.ll_voice_select)
    LinearLayout ll_voice_select;

    //人形追踪
    @BindView(R.id.switch_ipc_figure_track)
    Switch switch_ipc_figure_track;
    @BindView(R.id.tv_ipc_figure_track)
    TextView tv_ipc_figure_track;

    //人形跟随开关
    @BindView(R.id.line_human_follow)
    View line_human_follow;
    @BindView(R.id.switch_human_follow)
    Switch switch_human_follow;

    @BindView(R.id.tv_timing_set)
    TextView tv_timing_set;

    /**
     * Looked up by hand in initView rather than bound. synPreviewLoding is the only method that
     * uses it.
     */
    private GifView imv_loging;
    @BindView(R.id.rl_img)
    RelativeLayout rl_img;
    @BindView(R.id.ll_time_set)
    LinearLayout ll_time_set;

    /**
     * Holds the last known state of dp PERM_SWITCH. The range branches of onCheckedChanged compare
     * against this field rather than a stored string, and handlerPermSwith and hanlderMotionArea
     * draw from it.
     */
    boolean detectionRranges;
    /**
     * Holds the last known state of the follow dp. It is updated before every programmatic
     * setChecked on switch_human_follow so that the follow branch sees no change and sends
     * nothing.
     */
    boolean humanFollow;

    /**
     * Created in initPresenter from the two device objects, and used for every write and dp query
     * on this screen.
     */
    private DetectionAlarmSetPresenter detectionAlarmSetPresenter;

    /**
     * Camera control object for devId. It answers querySupportByDPCode and getCurrentValue by dp
     * id for the redraw methods that compare stored and live values.
     */
    private ITuyaCameraDevice mTuyaCameraDevice;
    /**
     * Device handle whose registered listener feeds onDpUpdate. onDestroy releases it and removes
     * the listener.
     */
    private IThingDevice iTuyaDevice;
    private String devId;
    /**
     * Comes from the "intent_localkey" extra and is only forwarded to IPCTimeTaskActivity.
     */
    private String localKey = "";
    private String fwVersion;
    /**
     * A single dialog built in initView and reused by both confirmation flows in onCheckedChanged.
     * Each use sets its title, message and both buttons again.
     */
    private AlertNeilDialog alertDialog;
    /**
     * Read from the "homeId" extra, defaulting to 0. It is static, so the last value set stays
     * visible across instances.
     */
    public static long homeId;
    private Unbinder unbinder;

    /**
     * Handler() binds to the looper of the thread that builds the activity, which for an Activity
     * is the main thread, so each case can touch views. In this class only 2060 (hide loader) and
     * 2029 (voices refresh) are ever posted. Each code calls exactly one redraw or reload method.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2008:
                    hanlderPir();
                    break;
                case 2060:
                    hideLoading();
                    break;
                case 2026:
                    hanlderMotionInterval();
                    break;
                case 2027:
                    getDPS(devId);
                    break;
                case 2028:
                    hanlderVoiceSensitivity();
                    break;
                case 2012:
                    hanlderVoiceSen();
                    break;
                case 2013:
                    hanlderVoiceSet();
                    break;
                case 2029:
                    hanlderVoicesSet();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * The order matters. Views must be bound before initDeviceControl changes their visibility,
     * both device objects must exist before initPresenter hands them on, and initView's restore
     * calls read devType and mTuyaCameraDevice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_detection_alarm);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initDeviceControl();
        initPresenter();
        initView();
    }

    /**
     * Runs on every return to this screen, for example after a child editor closes. It reloads
     * cached dps through getDPS, redraws cry sensitivity and the interval from stored strings,
     * then asks the presenter for dps with an empty code.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDPS(devId);
        hanlderVoiceSen();
        hanlderMotionInterval();
        detectionAlarmSetPresenter.getDPS("", devId);
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_remind_set));
        // Sets opaque white (ARGB 0xFFFFFFFF) as the title color on the toolbar provided by
        // BaseActivity.
        mToolBar.setTitleTextColor(0xFFFFFFFF);
    }

    /**
     * Must run after initDeviceControl, or the presenter would receive both device fields still at
     * their default null.
     */
    private void initPresenter() {
        detectionAlarmSetPresenter = new DetectionAlarmSetPresenter(this, mTuyaCameraDevice, iTuyaDevice);
    }

    /**
     * Shows the loader, restores every control from stored or live values, then attaches the
     * listeners. Because the listeners come last, none of the restore setChecked calls reach
     * onCheckedChanged.
     */
    private void initView() {
        alertDialog = new AlertNeilDialog(this).builder();
        imv_loging = findViewById(R.id.imv_loging);
        // View.setOnClickListener marks the view clickable even with a null listener. While
        // visible, the overlay therefore consumes taps meant for the rows beneath it.
        rl_img.setOnClickListener(null);
        showLoading();
        // First-open fallback: message 2060 hides the loader 3000 ms later, even if no dp update
        // has arrived by then.
        mHandler.sendEmptyMessageDelayed(2060, 3000);

        hanlderMoveRemind();
        hanlderVoiceSet();
        hanlderLullabySet();
        hanlderPir();
        hanlderVoicesSet();
        hanlderVoiceSensitivity();
        hanlderHumanoidFilter();
        //初始化人形追踪
        handlerFigureTrack();
        handlerBreathLight();
        handlerCoverFace();
        handlerKick();
        handlerSpit();
        handlerSmileCapture();
        handlerSleepCount();
        // Types 4 and 5 hide the remind switch and its divider, but the switch still gets its
        // listener below.
        if (devType == 4 || devType == 5) {
            switch_remind_function_set.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        // Moving these registrations above the restore calls would make every initial setChecked
        // run onCheckedChanged and possibly send writes.
        switch_remind_function_set.setOnCheckedChangeListener(this);
        switch_voice_set.setOnCheckedChangeListener(this);
        switch_voices_set.setOnCheckedChangeListener(this);
        switch_human_filter_set.setOnCheckedChangeListener(this);
        switch_human_follow.setOnCheckedChangeListener(this);
        switch_detection_ranges_set.setOnCheckedChangeListener(this);
        switch_perm_ranges_set.setOnCheckedChangeListener(this);
        //摇篮曲开关
        switch_lullaby_set.setOnCheckedChangeListener(this);
        switch_cover_face.setOnCheckedChangeListener(this);
        switch_spit_up.setOnCheckedChangeListener(this);
        switch_kick_quilt.setOnCheckedChangeListener(this);
        switch_smile_capture.setOnCheckedChangeListener(this);
        switch_breathing_light.setOnCheckedChangeListener(this);
        //人形追踪
        switch_ipc_figure_track.setOnCheckedChangeListener(this);
        //入睡统计
        switch_sleep_count.setOnCheckedChangeListener(this);
        // 首次进入时保存屏幕尺寸（宽高互换存储），之后从缓存读取
        if (PreferenceUtils.getString(this, "firstSize").equals("false")) {
            screenWidth = PreferenceUtils.getInt(this, "screenWidth");
            screenHeight = PreferenceUtils.getInt(this, "screenHeight");
        } else {
            // For a portrait display reporting 1080 wide and 2340 high, screenWidth becomes 2340
            // and screenHeight 1080.
            screenWidth = getWindowManager().getDefaultDisplay().getHeight();
            screenHeight = getWindowManager().getDefaultDisplay().getWidth();
            PreferenceUtils.putInt(this, "screenWidth", screenWidth);
            PreferenceUtils.putInt(this, "screenHeight", screenHeight);
            PreferenceUtils.putString(this, "firstSize", "true");
        }
        Log.e(TAG, "screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
    }


    /**
     * Reads the intent extras, shows or hides rows by devType, then creates both device objects
     * for devId and registers the dp listener.
     */
    private void initDeviceControl() {
        devId = getIntent().getStringExtra("devId");
        homeId = getIntent().getLongExtra("homeId", 0);
        isOnline = getIntent().getBooleanExtra(INTENT_IS_ONLINE, false);
        sdkProvider = getIntent().getIntExtra(INTENT_SDK_POROVIDER, -1);
        localKey = getIntent().getStringExtra("intent_localkey");
        devType = getIntent().getIntExtra(INTENT_DEVICE_TYPE, -1);
        fwVersion = getIntent().getStringExtra("fwVersion");
        // devType 1 shows the rl_bat/sv_bat pair and hides rl_ac/sv_ac. Every other value,
        // including -1, does the reverse.
        if (devType == 1) {
            rl_ac.setVisibility(View.GONE);
            rl_bat.setVisibility(View.VISIBLE);
            sv_ac.setVisibility(View.GONE);
            sv_bat.setVisibility(View.VISIBLE);
        } else {
            rl_bat.setVisibility(View.GONE);
            rl_ac.setVisibility(View.VISIBLE);
            sv_bat.setVisibility(View.GONE);
            sv_ac.setVisibility(View.VISIBLE);
        }
        //是人形追踪显示
        if (devType == 3) {
            switch_ipc_figure_track.setVisibility(View.VISIBLE);
            tv_ipc_figure_track.setVisibility(View.VISIBLE);
        } else {
            switch_ipc_figure_track.setVisibility(View.GONE);
            tv_ipc_figure_track.setVisibility(View.GONE);
        }
        // Types 4 and 5 retitle the section with ipc_human_set, show the perm range row in place
        // of the detection range row, and add smile, breathing light and cover face rows. Other
        // types do the opposite.
        if (devType == 4 || devType == 5) {
            tv_detection_alarm.setText(getString(R.string.ipc_human_set));
            rl_perm_range.setVisibility(View.VISIBLE);
            rl_detection_ranges.setVisibility(View.GONE);
            ll_smile_capture.setVisibility(View.VISIBLE);
            tv_smile_capture.setVisibility(View.VISIBLE);
            switch_breathing_light.setVisibility(View.VISIBLE);
            ll_face.setVisibility(View.VISIBLE);
            tv_cover_face.setVisibility(View.VISIBLE);
        } else {
            tv_detection_alarm.setText(getString(R.string.ipc_move_remind_set));
            rl_perm_range.setVisibility(View.GONE);
            rl_detection_ranges.setVisibility(View.VISIBLE);
            ll_smile_capture.setVisibility(View.GONE);
            tv_smile_capture.setVisibility(View.GONE);
            switch_breathing_light.setVisibility(View.GONE);
            ll_face.setVisibility(View.GONE);
            tv_cover_face.setVisibility(View.GONE);
        }
        // Type 5 adds sleep count, human follow and spit-up rows. Nothing in this class hides them
        // again, so other types keep the layout's default visibility.
        if (devType == 5) {
            ll_sleep_count.setVisibility(View.VISIBLE);
            tv_sleep_count.setVisibility(View.VISIBLE);
            line_human_follow.setVisibility(View.VISIBLE);
            switch_human_follow.setVisibility(View.VISIBLE);
            line_spit_up.setVisibility(View.VISIBLE);
            switch_spit_up.setVisibility(View.VISIBLE);
        }
        if (devType == 4) {
            // 固件主版本号大于1时显示入睡统计
            if (Integer.parseInt(fwVersion.substring(0, fwVersion.indexOf("."))) > 1) {
                ll_sleep_count.setVisibility(View.VISIBLE);
                tv_sleep_count.setVisibility(View.VISIBLE);
            }
        }

        // Both objects are created per devId. initPresenter needs them set before it runs.
        mTuyaCameraDevice = TuyaCameraDeviceControlSDK.getCameraDeviceInstance(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // Each update goes through one if-else chain, so when a map holds several codes only the
        // first match in this order is applied. For example, a map with both DP_HUMANOID and
        // DP_MOTION_SEN only updates the humanoid switch.
        iTuyaDevice.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                Log.d(TAG, "onDpUpdate: " + dpStr.toString());
                // The casts expect Boolean values for switch codes and String values for
                // sensitivity and interval codes. Any other type raises ClassCastException, which
                // nothing in this listener catches.
                if (dpStr.containsKey(DP_HUMANOID)) {
                    boolean isConnecte = (Boolean) dpStr.get(DP_HUMANOID);
                    // The value is stored before setChecked. That order stops an echo:
                    // onCheckedChanged then finds the stored string equal to the new state and
                    // sends nothing.
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_human_filter_set", String.valueOf(isConnecte));
                    if (isConnecte) {
                        if (devType == 4 || devType == 5) {
                            line2.setVisibility(View.VISIBLE);
                            line3.setVisibility(View.GONE);
                            ll_remind_function_sets.setVisibility(View.VISIBLE);
                            ll_voice_select.setVisibility(View.GONE);
                        }
                    } else {
                        if (devType == 4 || devType == 5) {
                            line2.setVisibility(View.GONE);
                            line3.setVisibility(View.GONE);
                            ll_remind_function_sets.setVisibility(View.GONE);
                            ll_voice_select.setVisibility(View.GONE);
                        }
                    }
                    // hideLoading must follow setChecked, because the humanoid branch of
                    // onCheckedChanged calls showLoading even when it sends nothing.
                    switch_human_filter_set.setChecked(isConnecte);
                    hideLoading();
                } else if (dpStr.containsKey(DP_MOTION_SEN)) {
                    String str = (String) dpStr.get(DP_MOTION_SEN);
                    // The last character picks the label. For example, "2" shows
                    // ipc_alarm_sensitivity_modes[2]. Values ending in anything but 0 to 2 are
                    // still stored below but leave the label unchanged.
                    if (str.endsWith("0")) {
                        tv_remind_function_sets.setText(getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[0]);
                    } else if (str.endsWith("1")) {
                        tv_remind_function_sets.setText(getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[1]);
                    } else if (str.endsWith("2")) {
                        tv_remind_function_sets.setText(getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[2]);
                    }
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "tv_remind_function_sets", str);
                } else if (dpStr.containsKey(DP_CRY_DETECTION)) {
                    boolean isConnecte = (Boolean) dpStr.get(DP_CRY_DETECTION);
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_voice_set", String.valueOf(isConnecte));
                    if (isConnecte) {
                        line4.setVisibility(View.VISIBLE);
                        line5.setVisibility(View.VISIBLE);
                        ll_voice_sets.setVisibility(View.VISIBLE);
                        switch_lullaby_set.setVisibility(View.VISIBLE);
                        if (devType == 4 || devType == 5) {
                            line6.setVisibility(View.VISIBLE);
                            switch_breathing_light.setVisibility(View.VISIBLE);
                        }
                    } else {
                        line4.setVisibility(View.GONE);
                        line5.setVisibility(View.GONE);
                        ll_voice_sets.setVisibility(View.GONE);
                        switch_lullaby_set.setVisibility(View.GONE);
                        if (devType == 4 || devType == 5) {
                            line6.setVisibility(View.GONE);
                            switch_breathing_light.setVisibility(View.GONE);
                        }
                    }
                    switch_voice_set.setChecked(isConnecte);
                    hideLoading();
                } else if (dpStr.containsKey(DP_CRY_SEN)) {
                    String str = (String) dpStr.get(DP_CRY_SEN);
                    // Only the endings 0 and 1 are mapped for cry sensitivity. A value such as
                    // "10" also ends in 0 and so shows entry 0.
                    if (str.endsWith("0")) {
                        tv_voice_sets.setText(getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[0]);
                    } else if (str.endsWith("1")) {
                        tv_voice_sets.setText(getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[1]);
                    }
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "tv_voice_sets", str);
                } else if (dpStr.containsKey(DP_CRADLE_SONG)) {
                    boolean isLullaby = (Boolean) dpStr.get(DP_CRADLE_SONG);
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_lullaby_set", String.valueOf(isLullaby));
                    switch_lullaby_set.setChecked(isLullaby);
                    hideLoading();
                } else if (dpStr.containsKey(DP_FLOOD_LIGHT)) {
                    boolean breathing_light = (Boolean) dpStr.get(DP_FLOOD_LIGHT);
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_breathing_light", String.valueOf(breathing_light));
                    switch_breathing_light.setChecked(breathing_light);
                    hideLoading();
                } else if (dpStr.containsKey(DP_MOTION_INTERVAL)) {
                    String alarm_interval = (String) dpStr.get(DP_MOTION_INTERVAL);
                    // Interval endings 1, 3 and 5 map to array indices 0, 1 and 2, so "5" shows
                    // entry 2. Any other ending is stored but not displayed.
                    if (alarm_interval.endsWith("1")) {
                        tv_alarm_interval.setText(getResources().getStringArray(R.array.ipc_alarm_interval_modes)[0]);
                    } else if (alarm_interval.endsWith("3")) {
                        tv_alarm_interval.setText(getResources().getStringArray(R.array.ipc_alarm_interval_modes)[1]);
                    } else if (alarm_interval.endsWith("5")) {
                        tv_alarm_interval.setText(getResources().getStringArray(R.array.ipc_alarm_interval_modes)[2]);
                    }
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "tv_alarm_interval", alarm_interval);
                } else if (dpStr.containsKey(DP_COVER_FACE)) {
                    boolean cover_face = (Boolean) dpStr.get(DP_COVER_FACE);
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_cover_face", String.valueOf(cover_face));
                    switch_cover_face.setChecked(cover_face);
                    hideLoading();
                } else if (dpStr.containsKey(SPIT_UP_TAG)) {
                    boolean spit_up = (Boolean) dpStr.get(SPIT_UP_TAG);
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_spit_up", String.valueOf(spit_up));
                    switch_spit_up.setChecked(spit_up);
                    hideLoading();
                } else if (dpStr.containsKey(KICK_QUILT_TAG)) {
                    boolean kick_quilt = (Boolean) dpStr.get(KICK_QUILT_TAG);
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_kick_quilt", String.valueOf(kick_quilt));
                    switch_kick_quilt.setChecked(kick_quilt);
                    hideLoading();
                } else if (dpStr.containsKey(DP_SMILE)) {
                    boolean smile_capture = (Boolean) dpStr.get(DP_SMILE);
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_smile_capture", String.valueOf(smile_capture));
                    switch_smile_capture.setChecked(smile_capture);
                    hideLoading();
                } else if (dpStr.containsKey(SLEEP_COUNT_SWITCH_NAME)) {
                    // The state is stored first and then handlerSleepCount redraws from the stored
                    // value. On devType 5 that redraw also shows or hides the kick quilt row.
                    boolean sleep_count = (Boolean) dpStr.get(SLEEP_COUNT_SWITCH_NAME);
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_sleep_count", String.valueOf(sleep_count));
                    handlerSleepCount();
                    hideLoading();
                } else if (dpStr.containsKey(DP_PREM)) {
                    // The field is set before handlerPermSwith so that its setChecked reaches
                    // onCheckedChanged with matching values and writes nothing.
                    detectionRranges = (Boolean) dpStr.get(DP_PREM);
                    hideLoading();
                    handlerPermSwith();
                } else if (dpStr.containsKey(DP_HUMAN_FOLLOW_TAG)) {
                    // humanFollow is updated before setChecked for the same reason: the follow
                    // branch only acts when the two differ.
                    humanFollow = (Boolean) dpStr.get(DP_HUMAN_FOLLOW_TAG);
                    switch_human_follow.setChecked(humanFollow);
                    hideLoading();
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
    }

    /**
     * Every child screen opens with SINGLE_TOP and CLEAR_TOP. An instance already in the task is
     * reused and the activities above it are closed, rather than a second copy being stacked.
     */
    @OnClick(R.id.ll_voice_select)
    public void onClickSelectVoice() {
        Intent intent = new Intent(this, AlarmToneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Passes only the device id. The sensitivity chosen there comes back through onDpUpdate or
     * onResume, not through an activity result.
     */
    @OnClick(R.id.ll_voice_sets)
    public void onClickSetVoice() {
        Intent intent = new Intent(this, CrySensitivityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Handles a view given by its raw id. It opens DirectionPlayActivity with one of two filePath
     * extras, chosen by SystemUtil.isZh, and passes no device id.
     */
    @OnClick(2131363063)
    public void onClickCryingDirection() {
        Intent intent = new Intent(this, DirectionPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (SystemUtil.isZh(this)) {
            intent.putExtra("filePath", "2131820548");
        } else {
            intent.putExtra("filePath", "2131820549");
        }
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Works like the other DirectionPlayActivity openers, with its own pair of filePath extras
     * picked by SystemUtil.isZh.
     */
    @OnClick(R.id.ll_cover_face_direction)
    public void onClickCoverfaceDirection() {
        Intent intent = new Intent(this, DirectionPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (SystemUtil.isZh(this)) {
            intent.putExtra("filePath", "2131820544");
        } else {
            intent.putExtra("filePath", "2131820545");
        }
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Tapping the sleep count row opens DirectionSleepActivity with no extras. The sleep count
     * switch in the same area is handled separately in onCheckedChanged.
     */
    @OnClick(R.id.ll_sleep_count)
    public void onClickSleepDirection() {
        Intent sleep_intent = new Intent(this, DirectionSleepActivity.class);
        sleep_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.startActivity(this, sleep_intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Also bound to a raw view id. It opens DirectionPlayActivity with the filePath pair for this
     * row.
     */
    @OnClick(2131363176)
    public void onClickPermRangesDirection() {
        Intent intent = new Intent(this, DirectionPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (SystemUtil.isZh(this)) {
            intent.putExtra("filePath", "2131820556");
        } else {
            intent.putExtra("filePath", "2131820557");
        }
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Same pattern again: a raw view id and a language-dependent filePath extra for
     * DirectionPlayActivity.
     */
    @OnClick(2131363111)
    public void onClickHumanDirection() {
        Intent intent = new Intent(this, DirectionPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (SystemUtil.isZh(this)) {
            intent.putExtra("filePath", "2131820551");
        } else {
            intent.putExtra("filePath", "2131820552");
        }
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * The dialog's position is an index into ipc_voice_sensitivity_modes. The presenter call runs
     * on a new thread, so the click listener returns before the write finishes.
     */
    @OnClick(2131363262)
    public void onClickSetVoices() {
        DialogUtil.listSelectDialog(this, getString(R.string.ipc_voice_sets),
                getResources().getStringArray(R.array.ipc_voice_sensitivity_modes),
                (parent, view, position, id) -> {
                    Log.d(TAG, position + "---" + id);
                    new Thread(() -> detectionAlarmSetPresenter.selectVoiceSensitivity(position)).start();
                });
    }

    /**
     * Opens the sensitivity editor for devId. The label here is refreshed from dp updates and
     * getDPS, not from a returned result.
     */
    @OnClick(R.id.ll_remind_function_sets)
    public void onClickRemindFuction() {
        Intent intent = new Intent(this, AlarmSensitivityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Position indexes ipc_move_remind_sensitivity_modes, whose entries 0 to 3 match the endings
     * hanlderPir maps. selectPIR runs on a new thread.
     */
    @OnClick(R.id.ll_pir_set)
    public void onClickSetPIR() {
        DialogUtil.listSelectDialog(this, getString(R.string.ipc_pir_set),
                getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes),
                (parent, view, position, id) -> {
                    Log.d(TAG, position + "---" + id);
                    new Thread(() -> detectionAlarmSetPresenter.selectPIR(position)).start();
                });
    }

    /**
     * Forwards all the connection extras this screen received, so the timer screen gets the same
     * device context.
     */
    @OnClick(R.id.ll_time_set)
    public void onClickTimeTask() {
        Intent intent = new Intent(this, IPCTimeTaskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(INTENT_IS_ONLINE, isOnline);
        intent.putExtra(INTENT_SDK_POROVIDER, sdkProvider);
        intent.putExtra("intent_localkey", localKey);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Opens the interval editor. The chosen interval shows up here again through onDpUpdate or
     * updateFormatView case 2.
     */
    @OnClick(R.id.ll_alarm_interval)
    public void onClickInterval() {
        Intent intent = new Intent(this, AlarmIntervalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }


    /**
     * Does not open the editor while the stored "switch_ipc_private_set" is exactly "true",
     * showing private_tips instead. Otherwise it passes motionArea, which is null until
     * updateFormatView case 9 has run in this process.
     */
    @OnClick(R.id.ll_detection_range_sets)
    public void onClickDetectionRegion() {
        String isPrivate = PreferenceUtils.getString(this, "switch_ipc_private_set");
        if (isPrivate.equals("true")) {
            showToast(R.string.private_tips);
            return;
        }
        Intent intent = new Intent(this, EditRectangleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("devId", devId);
        intent.putExtra("169", motionArea);
        intent.putExtra("DPS_KEY", "169");
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * Applies the same private-mode check as the detection region. It passes permArea, which
     * updateFormatView case 10 fills, under the PERM_AREA key.
     */
    @OnClick(R.id.ll_perm_range_sets)
    public void onClickPermRegion() {
        String isPrivate = PreferenceUtils.getString(this, "switch_ipc_private_set");
        if (isPrivate.equals("true")) {
            showToast(R.string.private_tips);
            return;
        }
        Intent intent = new Intent(this, EditAreaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("devId", devId);
        intent.putExtra(PERM_AREA, permArea);
        intent.putExtra("DPS_KEY", PERM_AREA);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs for user taps and for every programmatic setChecked after initView. Most branches show
     * the loader, arm the 30 s fallback hide, and write only if the stored string differs from the
     * new state. A match means the change came from a dp update and must not be sent back.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_human_filter_set:
                showLoading();
                hideLoadDealy();
                String switch_human_filter_set_str = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_human_filter_set");
                // Example: onDpUpdate stores "false" and then calls setChecked(false), so the
                // strings match and nothing is sent. A user tap to on compares "false" with "true"
                // and writes HUMANOID_FILTER. Unlike most branches, this write runs on the calling
                // thread.
                if (!switch_human_filter_set_str.equals(String.valueOf(switch_human_filter_set.isChecked()))) {
                    detectionAlarmSetPresenter.setBooleanDPS(HUMANOID_FILTER, isChecked);
                }
                break;
            // This branch has no stored-value guard, so every change starts selectRemind,
            // including the setChecked made inside hanlderMoveRemind. isRemindChecked is recorded
            // first so showResult for "134" can compare against it.
            case R.id.switch_remind_function_set:
                Log.d(TAG, "onCheckedChanged: switch_remind_function_set");
                isRemindChecked = isChecked;
                Log.d(TAG, "MoveRemind: isChecked--" + isChecked + "   devType：" + devType);
                new Thread(() -> detectionAlarmSetPresenter.selectRemind(isChecked)).start();
                break;
            case R.id.switch_voice_set:
                showLoading();
                hideLoadDealy();
                String switch_voice_set_str = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_voice_set");
                if (!switch_voice_set_str.equals(String.valueOf(switch_voice_set.isChecked()))) {
                    new Thread(() -> detectionAlarmSetPresenter.setBooleanDPS(CRY_DETECTIO_SWITCH, isChecked)).start();
                }
                break;
            case R.id.switch_human_follow:
                // Acts only when the state differs from humanFollow. With detectionRranges on, a
                // confirmation dialog comes first. Cancel restores humanFollow, and that
                // setChecked comes back here with matching values and does nothing.
                if (humanFollow != isChecked) {
                    if (detectionRranges) {
                        alertDialog
                                .setGone()
                                .setTitle(getString(R.string.ty_simple_confirm_title))
                                .setMsg(getString(R.string.ipc_human_follow_reminder))
                                .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                                    showLoading();
                                    hideLoadDealy();
                                    detectionAlarmSetPresenter.setBooleanDPS(DP_HUMAN_FOLLOW, isChecked);
                                    alertDialog.dismiss();
                                })
                                .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                                    alertDialog.dismiss();
                                    switch_human_follow.setChecked(humanFollow);
                                }).show();
                    } else {
                        showLoading();
                        hideLoadDealy();
                        detectionAlarmSetPresenter.setBooleanDPS(DP_HUMAN_FOLLOW, isChecked);
                    }
                }
                break;
            case R.id.switch_voices_set:
                Log.d(TAG, "onCheckedChanged: switch_voices_set");
                // The new state is stored before the write, so this switch has no echo guard.
                // Message 2029 follows 1000 ms later and redraws from the camera's current value
                // of dp 139.
                PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_voices_set", String.valueOf(isChecked));
                new Thread(() -> detectionAlarmSetPresenter.selectVoiceSet(isChecked)).start();
                mHandler.sendEmptyMessageDelayed(2029, 1000);
                break;
            // Both switches stand for PERM_SWITCH and are compared with detectionRranges. With
            // humanFollow on, the write waits for confirmation. Cancel resets both switches to
            // detectionRranges, and those calls return here with equal values and stop.
            case R.id.switch_detection_ranges_set:
            case R.id.switch_perm_ranges_set:
                if (!(detectionRranges == isChecked)) {
                    if (humanFollow) {
                        alertDialog
                                .setGone()
                                .setTitle(getString(R.string.ty_simple_confirm_title))
                                .setMsg(getString(R.string.ipc_perm_switch_reminder))
                                .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                                    showLoading();
                                    hideLoadDealy();
                                    detectionAlarmSetPresenter.setBooleanDPS(PERM_SWITCH, isChecked);
                                    alertDialog.dismiss();
                                })
                                .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                                    alertDialog.dismiss();
                                    switch_detection_ranges_set.setChecked(detectionRranges);
                                    switch_perm_ranges_set.setChecked(detectionRranges);
                                }).show();
                    } else {
                        showLoading();
                        hideLoadDealy();
                        detectionAlarmSetPresenter.setBooleanDPS(PERM_SWITCH, isChecked);
                    }
                }
                break;
            case R.id.switch_lullaby_set:
                showLoading();
                hideLoadDealy();
                // Follows the stored-string guard pattern, and the write runs on a new thread. A
                // failure reported through showResult("234", msg) redraws from the stored value.
                String switch_lullaby_set_str = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_lullaby_set");
                if (!switch_lullaby_set_str.equals(String.valueOf(switch_lullaby_set.isChecked()))) {
                    new Thread(() -> detectionAlarmSetPresenter.setBooleanDPS(LULLABY_SWITCH, isChecked)).start();
                }
                break;
            case R.id.switch_ipc_figure_track:
                // Turning on does not write directly. It shows the loader and queries
                // SWITCH_CRUISE, and updateFormatView case 8 then finishes the job. Turning off
                // writes false at once on a new thread. No 30 s fallback is armed here, because
                // case 8 hides the loader.
                String ipc_figure_track_tag = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_ipc_figure_track");
                if (!ipc_figure_track_tag.equals(String.valueOf(switch_ipc_figure_track.isChecked()))) {
                    if (isChecked) {
                        //巡航开启时不能打开人形追踪，先查询巡航状态
                        showLoading();
                        detectionAlarmSetPresenter.getDPS(SWITCH_CRUISE, devId);
                    } else {
                        new Thread(() -> {
                            detectionAlarmSetPresenter.setBooleanDPS(FIGURE_TRACK, false);
                            Log.e(TAG, "设置人形追踪为：false");
                        }).start();
                    }
                }
                break;
            // The remaining switches repeat the same steps: loader, 30 s fallback, a compare with
            // the stored string, and a write on a new thread to the matching numeric id.
            case R.id.switch_smile_capture:
                showLoading();
                hideLoadDealy();
                String switch_smile_capture_tag = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_smile_capture");
                if (!switch_smile_capture_tag.equals(String.valueOf(switch_smile_capture.isChecked()))) {
                    new Thread(() -> detectionAlarmSetPresenter.setBooleanDPS(SMILE_CAPTURE, isChecked)).start();
                }
                break;
            case R.id.switch_breathing_light:
                showLoading();
                hideLoadDealy();
                String switch_breathing_light_tag = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_breathing_light");
                if (!switch_breathing_light_tag.equals(String.valueOf(switch_breathing_light.isChecked()))) {
                    new Thread(() -> detectionAlarmSetPresenter.setBooleanDPS(BREATHING_LIGHT, isChecked)).start();
                }
                break;
            // Writes SLEEP_COUNT_SWITCH. The kick quilt row on devType 5 only changes when the dp
            // update comes back and handlerSleepCount runs.
            case R.id.switch_sleep_count:
                showLoading();
                hideLoadDealy();
                String switch_sleep_count_tag = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_sleep_count");
                if (!switch_sleep_count_tag.equals(String.valueOf(switch_sleep_count.isChecked()))) {
                    new Thread(() -> detectionAlarmSetPresenter.setBooleanDPS(SLEEP_COUNT_SWITCH, isChecked)).start();
                }
                break;
            case R.id.switch_spit_up:
                showLoading();
                hideLoadDealy();
                String switch_spit_up_tag = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_spit_up");
                if (!switch_spit_up_tag.equals(String.valueOf(switch_spit_up.isChecked()))) {
                    new Thread(() -> detectionAlarmSetPresenter.setBooleanDPS(SPIT_UP_SWITCH, isChecked)).start();
                }
                break;
            case R.id.switch_cover_face:
                showLoading();
                hideLoadDealy();
                String switch_cover_face_tag = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_cover_face");
                if (!switch_cover_face_tag.equals(String.valueOf(switch_cover_face.isChecked()))) {
                    new Thread(() -> detectionAlarmSetPresenter.setBooleanDPS(COVER_FACE, isChecked)).start();
                }
                break;
            case R.id.switch_kick_quilt:
                showLoading();
                hideLoadDealy();
                String switch_kick_quilt_tag = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_kick_quilt");
                if (!switch_kick_quilt_tag.equals(String.valueOf(switch_kick_quilt.isChecked()))) {
                    new Thread(() -> detectionAlarmSetPresenter.setBooleanDPS(KICK_QUILT_SWITCH, isChecked)).start();
                }
                break;
        }
    }

    /**
     * Resets the switch from the stored "switch_ipc_figure_track", where only the exact string
     * "true" checks it. When called after a refused enable, the stored value still holds the old
     * state, so the switch springs back.
     */
    private void handlerFigureTrack() {
        try {
            String track_figure = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_ipc_figure_track");
            if (track_figure.equals("true")) {
                switch_ipc_figure_track.setChecked(true);
            } else {
                switch_ipc_figure_track.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Restores the lullaby switch from its stored string. The showResult message path calls it to
     * roll back after a failed write.
     */
    private void hanlderLullabySet() {
        try {
            String lullaby = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_lullaby_set");
            Log.d(TAG, "hanlderLullabySet: " + lullaby);
            if (lullaby.equals("true")) {
                switch_lullaby_set.setChecked(true);
            } else {
                switch_lullaby_set.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Only the exact string "true" turns the breathing light switch on. Any other stored value
     * turns it off.
     */
    private void handlerBreathLight() {
        try {
            String tag = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_breathing_light");
            if (tag.equals("true")) {
                switch_breathing_light.setChecked(true);
            } else {
                switch_breathing_light.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Smile capture is restored the same way. Its stored string is written by onDpUpdate and by
     * updateFormatView case 13.
     */
    private void handlerSmileCapture() {
        try {
            String isOpenSmile = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_smile_capture");
            if (isOpenSmile.equals("true")) {
                switch_smile_capture.setChecked(true);
            } else {
                switch_smile_capture.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * On devType 5, the kick quilt row and its divider follow this switch: shown when on, hidden
     * when off. Other types leave that row alone.
     */
    private void handlerSleepCount() {
        try {
            String isOpenSleepCount = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_sleep_count");
            if (isOpenSleepCount.equals("true")) {
                switch_sleep_count.setChecked(true);
                if (devType == 5) {
                    line_kick_quilt.setVisibility(View.VISIBLE);
                    switch_kick_quilt.setVisibility(View.VISIBLE);
                }
            } else {
                switch_sleep_count.setChecked(false);
                if (devType == 5) {
                    line_kick_quilt.setVisibility(View.GONE);
                    switch_kick_quilt.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Restores cover face from its stored string. Because the guard in onCheckedChanged then sees
     * matching values, nothing is sent.
     */
    private void handlerCoverFace() {
        try {
            String isOpenCoverFace = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_cover_face");
            if (isOpenCoverFace.equals("true")) {
                switch_cover_face.setChecked(true);
            } else {
                switch_cover_face.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Restores the spit-up switch from the stored "switch_spit_up".
     */
    private void handlerSpit() {
        try {
            String isOpenSpit = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_spit_up");
            if (isOpenSpit.equals("true")) {
                switch_spit_up.setChecked(true);
            } else {
                switch_spit_up.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Restores the kick quilt switch from the stored "switch_kick_quilt". Its row's visibility is
     * handled by handlerSleepCount, not here.
     */
    private void handlerKick() {
        try {
            String isOpenKick = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_kick_quilt");
            if (isOpenKick.equals("true")) {
                switch_kick_quilt.setChecked(true);
            } else {
                switch_kick_quilt.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Does nothing unless the camera reports support for dp 134. It first lays out the remind
     * sub-rows from the stored string (types other than 4 and 5). It then reads the live value
     * and, if the switch disagrees, moves the switch to it and redoes the layout.
     */
    private void hanlderMoveRemind() {
        try {
            Log.d(TAG, "hanlderMoveRemind: " + mTuyaCameraDevice.querySupportByDPCode("134"));
            if (mTuyaCameraDevice.querySupportByDPCode("134")) {
                String remindFunctionSetStr = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_remind_function_set");
                if (devType != 4 && devType != 5) {
                    if (remindFunctionSetStr.equals("true")) {
                        line1.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        line3.setVisibility(View.GONE);
                        ll_remind_function_sets.setVisibility(View.VISIBLE);
                        switch_human_filter_set.setVisibility(View.VISIBLE);
                        ll_voice_select.setVisibility(View.GONE);
                    } else {
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        ll_remind_function_sets.setVisibility(View.GONE);
                        switch_human_filter_set.setVisibility(View.GONE);
                        ll_voice_select.setVisibility(View.GONE);
                    }
                }

                Log.d(TAG, "MoveRemind: remindFunctionSetStr--" + remindFunctionSetStr);
                // The Boolean result is auto-unboxed here, so a null current value throws
                // NullPointerException, which the catch below logs.
                boolean isremindFunctionSet = mTuyaCameraDevice.getCurrentValue("134", Boolean.class);
                if (!String.valueOf(switch_remind_function_set.isChecked()).equals(String.valueOf(isremindFunctionSet))) {
                    // Stores the switch's state from before the change, so the stored string holds
                    // the old value until showResult for "134" writes the reported flag.
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_remind_function_set", String.valueOf(switch_remind_function_set.isChecked()));
                    // After initView this reaches the unguarded remind branch of onCheckedChanged,
                    // which starts selectRemind with the device's value.
                    switch_remind_function_set.setChecked(isremindFunctionSet);
                    if (devType != 4 && devType != 5) {
                        if (isremindFunctionSet) {
                            line1.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                            line3.setVisibility(View.GONE);
                            ll_remind_function_sets.setVisibility(View.VISIBLE);
                            switch_human_filter_set.setVisibility(View.VISIBLE);
                            ll_voice_select.setVisibility(View.GONE);
                        } else {
                            line1.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                            line3.setVisibility(View.GONE);
                            ll_remind_function_sets.setVisibility(View.GONE);
                            switch_human_filter_set.setVisibility(View.GONE);
                            ll_voice_select.setVisibility(View.GONE);
                        }
                    }

                    Log.d(TAG, "MoveRemind: isremindFunctionSet--" + isremindFunctionSet);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Does nothing unless dp 139 is supported. It shows the stored state first, then the live
     * value. On a mismatch it stores the switch's prior state before moving the switch to the
     * device value, the same sequence as hanlderMoveRemind.
     */
    private void hanlderVoicesSet() {
        try {
            Log.d(TAG, "hanvlderVoicesSet: " + mTuyaCameraDevice.querySupportByDPCode("139"));
            if (mTuyaCameraDevice.querySupportByDPCode("139")) {
                String remindFunctionSetStr = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_voices_set");
                if (remindFunctionSetStr.equals("true")) {
                    switch_voices_set.setChecked(true);
                } else {
                    switch_voices_set.setChecked(false);
                }
                boolean isremindFunctionSet = mTuyaCameraDevice.getCurrentValue("139", boolean.class);
                if (!String.valueOf(switch_voices_set.isChecked()).equals(String.valueOf(isremindFunctionSet))) {
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_voices_set", String.valueOf(switch_voices_set.isChecked()));
                    switch_voices_set.setChecked(isremindFunctionSet);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Drives the same rows as the DP_CRY_DETECTION branch of onDpUpdate, but from the stored
     * "switch_voice_set". The showResult message path and updateFormatView case 1 call it.
     */
    private void hanlderVoiceSet() {
        try {
            String voice_set_str = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_voice_set");
            if (voice_set_str.equals("true")) {
                switch_voice_set.setChecked(true);
                line4.setVisibility(View.VISIBLE);
                line5.setVisibility(View.VISIBLE);
                ll_voice_sets.setVisibility(View.VISIBLE);
                switch_lullaby_set.setVisibility(View.VISIBLE);
                if (devType == 4 || devType == 5) {
                    line6.setVisibility(View.VISIBLE);
                    switch_breathing_light.setVisibility(View.VISIBLE);
                }
            } else {
                switch_voice_set.setChecked(false);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                ll_voice_sets.setVisibility(View.GONE);
                switch_lullaby_set.setVisibility(View.GONE);
                if (devType == 4 || devType == 5) {
                    line6.setVisibility(View.GONE);
                    switch_breathing_light.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Draws from detectionRranges rather than from any stored string. It is reached from the
     * showResult message path for "168" and from updateFormatView case 3.
     */
    private void hanlderMotionArea() {
        try {
            if (detectionRranges) {
                switch_detection_ranges_set.setChecked(true);
                ll_detection_region.setVisibility(View.VISIBLE);
                line7.setVisibility(View.VISIBLE);
            } else {
                switch_detection_ranges_set.setChecked(false);
                ll_detection_region.setVisibility(View.GONE);
                line7.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Perm range counterpart of hanlderMotionArea. Its setChecked re-enters onCheckedChanged,
     * which sends nothing because the state already equals detectionRranges.
     */
    private void handlerPermSwith(){
        try {
            if (detectionRranges) {
                switch_perm_ranges_set.setChecked(true);
                ll_perm_region.setVisibility(View.VISIBLE);
                line8.setVisibility(View.VISIBLE);
            } else {
                switch_perm_ranges_set.setChecked(false);
                ll_perm_region.setVisibility(View.GONE);
                line8.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Matches the DP_HUMANOID branch of onDpUpdate, but reads the stored string. Rows change only
     * for types 4 and 5, while the switch itself follows the stored value on every type.
     */
    private void hanlderHumanoidFilter() {
        try {
            String human_filter_set_str = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_human_filter_set");
            if (human_filter_set_str.equals("true")) {
                switch_human_filter_set.setChecked(true);
                if (devType == 4 || devType == 5) {
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.GONE);
                    ll_remind_function_sets.setVisibility(View.VISIBLE);
                    ll_voice_select.setVisibility(View.GONE);
                }
            } else {
                switch_human_filter_set.setChecked(false);
                if (devType == 4 || devType == 5) {
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                    ll_remind_function_sets.setVisibility(View.GONE);
                    ll_voice_select.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Redraws tv_voice_sets from the stored cry sensitivity, so a stored "1" shows the second
     * label. Other endings leave the text as it was.
     */
    private void hanlderVoiceSen() {
        try {
            String voice_sets_str = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "tv_voice_sets");
            if (voice_sets_str.endsWith("0")) {
                tv_voice_sets.setText(getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[0]);
            } else if (voice_sets_str.endsWith("1")) {
                tv_voice_sets.setText(getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[1]);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Endings 0 to 3 select entries of ipc_voice_alarm_modes. Only updateFormatView case 5 writes
     * this stored string.
     */
    private void hanlderAlarmToneSelect() {
        try {
            String voice_selsect_str = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "tv_voice_select");
            if (voice_selsect_str.endsWith("0")) {
                tv_voice_select.setText(getResources().getStringArray(R.array.ipc_voice_alarm_modes)[0]);
            } else if (voice_selsect_str.endsWith("1")) {
                tv_voice_select.setText(getResources().getStringArray(R.array.ipc_voice_alarm_modes)[1]);
            } else if (voice_selsect_str.endsWith("2")) {
                tv_voice_select.setText(getResources().getStringArray(R.array.ipc_voice_alarm_modes)[2]);
            } else if (voice_selsect_str.endsWith("3")) {
                tv_voice_select.setText(getResources().getStringArray(R.array.ipc_voice_alarm_modes)[3]);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Uses the same 1/3/5 to index 0/1/2 mapping as the DP_MOTION_INTERVAL branch, reading the
     * stored string instead of an update.
     */
    private void hanlderMotionInterval() {
        try {
            String alarm_interval = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "tv_alarm_interval");
            if (alarm_interval.endsWith("1")) {
                tv_alarm_interval.setText(getResources().getStringArray(R.array.ipc_alarm_interval_modes)[0]);
            } else if (alarm_interval.endsWith("3")) {
                tv_alarm_interval.setText(getResources().getStringArray(R.array.ipc_alarm_interval_modes)[1]);
            } else if (alarm_interval.endsWith("5")) {
                tv_alarm_interval.setText(getResources().getStringArray(R.array.ipc_alarm_interval_modes)[2]);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Draws the stored value first so a label appears at once, then reads the live value of dp
     * 152. When the strings differ, the live value is drawn and stored. A null live value makes
     * equals false and endsWith throw, which the catch logs, leaving the stored label.
     */
    private void hanlderPir() {
        try {
            Log.d(TAG, "hanlderPir: " + mTuyaCameraDevice.querySupportByDPCode("152"));
            if (mTuyaCameraDevice.querySupportByDPCode("152")) {
                String pirStr = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "tv_pir_set");
                if (pirStr.endsWith("0")) {
                    tv_pir_set.setText(getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[0]);
                } else if (pirStr.endsWith("1")) {
                    tv_pir_set.setText(getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[1]);
                } else if (pirStr.endsWith("2")) {
                    tv_pir_set.setText(getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[2]);
                } else if (pirStr.endsWith("3")) {
                    tv_pir_set.setText(getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[3]);
                }
                String pirCmd = mTuyaCameraDevice.getCurrentValue("152", String.class);
                Log.d(TAG, "pirCmd: " + pirCmd);
                if (!pirStr.equals(pirCmd)) {
                    if (pirCmd.endsWith("0")) {
                        tv_pir_set.setText(getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[0]);
                    } else if (pirCmd.endsWith("1")) {
                        tv_pir_set.setText(getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[1]);
                    } else if (pirCmd.endsWith("2")) {
                        tv_pir_set.setText(getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[2]);
                    } else if (pirCmd.endsWith("3")) {
                        tv_pir_set.setText(getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[3]);
                    }
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "tv_pir_set", pirCmd);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads the dp map cached by ThingHomeSdk's data instance for devId rather than querying the
     * device. The lookup sits outside the try, so an exception it raises leaves this method
     * uncaught. The method is synchronized on this activity.
     */
    public synchronized void getDPS(String devId) {
        Map<String, Object> map = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
        Log.e(TAG, "devId:" + devId + map.toString());
        try {
            // The value of "106" is stored under "tv_remind_function_sets", the same key the
            // DP_MOTION_SEN branch writes, then mapped by its last character in the same way.
            if (map.containsKey("106")) {
                String str = (String) map.get("106");//敏感度
                PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "tv_remind_function_sets", str);
                if (str.endsWith("0")) {
                    tv_remind_function_sets.setText(getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[0]);
                } else if (str.endsWith("1")) {
                    tv_remind_function_sets.setText(getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[1]);
                } else if (str.endsWith("2")) {
                    tv_remind_function_sets.setText(getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[2]);
                }
            }
            if (map.containsKey(FIGURE_TRACK)) {
                // humanFollow is set before setChecked so the follow branch of onCheckedChanged
                // sees matching values and does not write back.
                humanFollow = (Boolean) map.get(FIGURE_TRACK);
                switch_human_follow.setChecked(humanFollow);
            }
            if (map.containsKey(PERM_SWITCH)) {
                detectionRranges = (Boolean) map.get(PERM_SWITCH);
                handlerPermSwith();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Applies hanlderPir's stored-then-live sequence to dp 140 and tv_voices_sets. Here the live
     * value is stored before being drawn, and only endings 0 and 1 are mapped.
     */
    private void hanlderVoiceSensitivity() {
        try {
            Log.d(TAG, "hanlderVoiceSensitivity: " + mTuyaCameraDevice.querySupportByDPCode("140"));
            if (mTuyaCameraDevice.querySupportByDPCode("140")) {
                String sensitivity = PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "tv_voices_sets");
                if (sensitivity.endsWith("0")) {
                    tv_voices_sets.setText(getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[0]);
                } else if (sensitivity.endsWith("1")) {
                    tv_voices_sets.setText(getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[1]);
                }
                String sensitivityCmd = mTuyaCameraDevice.getCurrentValue("140", String.class);
                if (!sensitivity.equals(sensitivityCmd)) {
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "tv_voices_sets", sensitivityCmd);
                    if (sensitivityCmd.endsWith("0")) {
                        tv_voices_sets.setText(getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[0]);
                    } else if (sensitivityCmd.endsWith("1")) {
                        tv_voices_sets.setText(getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[1]);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Unbinds the views, destroys the camera object, then destroys the device handle and removes
     * its dp listener. Each step is skipped when its object was never assigned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mTuyaCameraDevice != null) {
            mTuyaCameraDevice.onDestroy();
        }
        if (iTuyaDevice != null) {
            iTuyaDevice.onDestroy();
            iTuyaDevice.unRegisterDevListener();
        }
    }

    /**
     * Ignored unless ActivityUtils.isForeground reports this activity in front. Most ids redraw a
     * label from stored or live values, "134" finishes the remind flow, and "168" shows or hides
     * the detection region row according to the flag.
     */
    @Override
    public void showResult(String id, boolean isSuccess) {
        Log.d(TAG, "showResult--id:" + id + "   isSuccess:" + isSuccess);
        if (!ActivityUtils.isForeground(getContext(), "com.tuya.smart.android.demo.camera.DetectionAlarmSettingActivity")) {
            return;
        }
        if (id.equals("152")) {
            hanlderPir();
        } else if (id.equals("140")) {
            hanlderVoiceSensitivity();
        } else if (id.equals("232")) {
            hanlderVoiceSen();
        } else if (id.equals("133")) {
            hanlderMotionInterval();
        } else if (id.equals("134")) {
            Log.d(TAG, "MoveRemind: isSuccess--" + isSuccess);
            // When the flag equals isRemindChecked, the matching layout is applied and the flag
            // stored. For example, asked true and reported true, the rows appear and "true" is
            // stored. Otherwise the flag is stored and hanlderMoveRemind rereads the device to
            // settle the switch.
            if (String.valueOf(isRemindChecked).equals(String.valueOf(isSuccess))) {
                if (isSuccess) {
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.GONE);
                    ll_remind_function_sets.setVisibility(View.VISIBLE);
                    switch_human_filter_set.setVisibility(View.VISIBLE);
                    ll_voice_select.setVisibility(View.GONE);
                    Log.d(TAG, "onCheckedChanged: switch_human_filter_set");
                } else {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                    ll_remind_function_sets.setVisibility(View.GONE);
                    switch_human_filter_set.setVisibility(View.GONE);
                    ll_voice_select.setVisibility(View.GONE);
                }
                PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_remind_function_set", String.valueOf(isSuccess));
            } else {
                PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_remind_function_set", String.valueOf(isSuccess));
                hanlderMoveRemind();
            }
            // The loader is hidden for "134" whichever branch ran, since onCheckedChanged's remind
            // branch never arms the 30 s fallback.
            hideLoading();
        } else if (id.equals("233")) {
            hanlderAlarmToneSelect();
        } else if (id.equals("168")) {
            if (isSuccess) {
                ll_detection_region.setVisibility(View.VISIBLE);
                line7.setVisibility(View.VISIBLE);
            } else {
                ll_detection_region.setVisibility(View.GONE);
                line7.setVisibility(View.GONE);
            }
        } else if (id.equals("167") || id.equals("170")
                || FIGURE_TRACK.equals(id) || id.equals("234") || id.equals(PERM_SWITCH)
                || id.equals("138") || id.equals("240") || id.equals("250")
                || id.equals("241") || id.equals("237")) {
        }
    }

    /**
     * Turns a raw error into a user-facing message. A null or blank message becomes fail_set, and
     * one containing any of four error strings is replaced by that string's description, checked
     * in this order. Each id branch then redraws its control from the stored value, returning the
     * UI to the last recorded state.
     */
    @Override
    public void showResult(String id, String msg) {
        try {
            Log.d(TAG, "showResult--id:" + id + "   msg:" + msg);
            if (msg == null || msg.trim().length() == 0) {
                msg = getResources().getString(R.string.fail_set);
            }
            if (msg.contains(getString(R.string.error_timeout))) {
                msg = getString(R.string.error_description_timeout);
            } else if (msg.contains(getString(R.string.error_send))) {
                msg = getString(R.string.error_description_send);
            } else if (msg.contains(getString(R.string.error_network))) {
                msg = getString(R.string.error_description_network);
            } else if (msg.contains(getString(R.string.error_operation_failed))) {
                msg = getString(R.string.error_description_operation_failure);
            }
            // msg is reassigned above, so the lambda needs an effectively final copy to capture.
            String finalMsg = msg;
            // runOnUiThread posts the toast when called off the UI thread and runs it directly
            // when already on it.
            runOnUiThread(() -> {
                showToast(finalMsg);
            });

            if (id.equals("167")) {
                hideLoading();
                hanlderVoiceSet();
            } else if (id.equals("232")) {
                hanlderVoiceSen();
            } else if (id.equals("152")) {
                hanlderPir();
            } else if (id.equals("133")) {
                hanlderMotionInterval();
            } else if (id.equals("140")) {
                hanlderVoiceSensitivity();
            } else if (id.equals("168")) {
                hanlderMotionArea();
            } else if (id.equals("170")) {
                hideLoading();
                hanlderHumanoidFilter();
            } else if (id.equals("134")) {
                hanlderMoveRemind();
            } else if (id.equals("233")) {
                hanlderAlarmToneSelect();
            } else if (id.equals("234")) {
                hideLoading();
                hanlderLullabySet();
            } else if (FIGURE_TRACK.equals(id)) {
                handlerFigureTrack();
            } else if (id.equals(PERM_SWITCH)) {
                hideLoading();
                handlerPermSwith();
            } else if (id.equals(BREATHING_LIGHT)) {
                hideLoading();
                handlerBreathLight();
            } else if (id.equals(SMILE_CAPTURE)) {
                hideLoading();
                handlerSmileCapture();
            } else if (id.equals(COVER_FACE)) {
                hideLoading();
                handlerCoverFace();
            } else if (id.equals(SPIT_UP_SWITCH)) {
                hideLoading();
                handlerSpit();
            } else if (id.equals(KICK_QUILT_SWITCH)) {
                hideLoading();
                handlerKick();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * time says which setting msg carries, codes 0 to 17. Most cases store msg only when it
     * differs from the stored string and then redraw, so a repeated value causes no extra work. A
     * null msg returns before any case runs.
     */
    @Override
    public void updateFormatView(int time, final String msg) {
        Log.d(TAG, "updateFormatView progress:" + time + "  msg:" + msg);
        if (msg == null) {
            return;
        }
        try {
            switch (time) {
                case 0:
                    // Code 0 is the cry sensitivity string, the same stored key that onDpUpdate's
                    // DP_CRY_SEN branch writes.
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "tv_voice_sets").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "tv_voice_sets", msg);
                        hanlderVoiceSen();
                    }
                    break;
                case 1:
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_voice_set").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_voice_set", msg);
                        hanlderVoiceSet();
                    }
                    break;
                case 2:
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "tv_alarm_interval").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "tv_alarm_interval", msg);
                        hanlderMotionInterval();
                    }
                    break;
                case 3:
                    // Code 3 stores under "switch_detection_ranges_set", but hanlderMotionArea
                    // draws from detectionRranges, not from this stored string.
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_detection_ranges_set").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_detection_ranges_set", msg);
                        hanlderMotionArea();
                    }
                    break;
                case 4:
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_human_filter_set").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_human_filter_set", msg);
                        hanlderHumanoidFilter();
                    }
                    break;
                case 5:
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "tv_voice_select").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "tv_voice_select", msg);
                        hanlderAlarmToneSelect();
                    }
                    break;
                case 6:
                    // Normalised through Boolean.parseBoolean: "TRUE" is stored as "true", and
                    // anything other than a case-insensitive "true" is stored as "false".
                    boolean isLullaby = Boolean.parseBoolean(msg);
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_lullaby_set").equals(String.valueOf(isLullaby))) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_lullaby_set", String.valueOf(isLullaby));
                        hanlderLullabySet();
                    }
                    break;
                case 7:
                    // After storing, the switch is set directly. onCheckedChanged then finds the
                    // stored and new states equal and sends nothing.
                    boolean isFigure = Boolean.parseBoolean(msg);
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_ipc_figure_track").equals(String.valueOf(isFigure))) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_ipc_figure_track", String.valueOf(isFigure));
                        switch_ipc_figure_track.setChecked(isFigure);
                    }
                    break;
                case 8:
                    // Second half of enabling figure tracking: msg is the cruise state. If cruise
                    // is on, a toast appears and handlerFigureTrack resets the switch from its
                    // unchanged stored value. Otherwise FIGURE_TRACK is written true on a new
                    // thread. The loader is hidden and the cruise state stored in both cases.
                    boolean isCruis = Boolean.parseBoolean(msg);
                    if (isCruis) {
                        showToast(getString(R.string.ipc_tips_cruise_close));
                        handlerFigureTrack();
                    } else {
                        new Thread(() -> {
                            detectionAlarmSetPresenter.setBooleanDPS(FIGURE_TRACK, true);
                            Log.e(TAG, "设置人形追踪为：true");
                        }).start();
                    }
                    hideLoading();
                    PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_camera_cruise_set", String.valueOf(isCruis));

                    break;
                case 9:
                    // Cases 9 and 10 keep the raw area strings, unvalidated, for the region
                    // editors opened from this screen.
                    motionArea = msg;
                    break;
                case 10:
                    permArea = msg;
                    break;
                case 11:
                    // Stores the perm switch string, then handlerPermSwith redraws from
                    // detectionRranges, which getDPS and onDpUpdate keep up to date.
                    if(!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_perm_ranges_set").equals(msg)){
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_perm_ranges_set", msg);
                        handlerPermSwith();
                    }
                    break;

                case 12:
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_breathing_light").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_breathing_light", msg);
                        handlerBreathLight();
                    }
                    break;
                case 13:
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_smile_capture").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_smile_capture", msg);
                        handlerSmileCapture();
                    }
                    break;
                case 14:
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_cover_face").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_cover_face", msg);
                        handlerCoverFace();
                    }
                    break;
                case 15:
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_sleep_count").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_sleep_count", msg);
                        handlerSleepCount();
                    }
                    break;
                case 16:
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_spit_up").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_spit_up", msg);
                        handlerSpit();
                    }
                    break;
                case 17:
                    if (!PreferenceUtils.getString(DetectionAlarmSettingActivity.this, "switch_kick_quilt").equals(msg)) {
                        PreferenceUtils.putString(DetectionAlarmSettingActivity.this, "switch_kick_quilt", msg);
                        handlerKick();
                    }
                    break;

            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void showResetFactoryResult(String data, String name, String ct) {

    }

    /**
     * Supplies the activity itself as the Context. showResult also passes it to
     * ActivityUtils.isForeground.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Fallback hide: a one-shot Timer posts 2060 to mHandler after 30000 ms. The TimerTask runs on
     * the timer's own thread, so it reaches the views through the handler. Each call creates a
     * separate Timer.
     */
    private void hideLoadDealy() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(2060);
            }
        }, 30000);
    }

    /**
     * With flag true, it shows the rl_img overlay and its gif, then starts round_loding. With
     * false, it hides the gif and then the overlay. Errors are logged rather than thrown.
     */
    public void synPreviewLoding(boolean flag) {
        try {
            if (flag) {
                setViewVisible(rl_img);
                setViewVisible(imv_loging);
                imv_loging.setGifResource(R.drawable.round_loding);
            } else {
                setViewGone(imv_loging);
                setViewGone(rl_img);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


}
