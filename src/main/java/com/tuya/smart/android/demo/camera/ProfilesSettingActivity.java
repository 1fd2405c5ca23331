/*
 * Shows one camera's settings for a single work mode, lets the user change them, and sends each
 * change to the device as a data point. State reaches the screen from three sources: cached
 * strings read through PreferenceUtils, the device bean's dps map read in getDPS, and live
 * onDpUpdate callbacks from the registered device listener. User actions go through
 * onCheckedChanged or the click handlers into ProfilesSetPresenter, mostly on new threads. The
 * presenter answers through showResult and updateFormatView, which rewrite the cache and re-run
 * the matching handler method to redraw. onCreate must run initDeviceControl before initPresenter
 * and initView, because both need the device helpers and devType.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.DialogUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.camera.presenter.ProfilesSetPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the ISettingView that the presenter reports to, and as the one checked-change listener
 * for every switch, dispatching on the view id. Whatever showLoading puts up is cleared by message
 * 2060 on mHandler, by onDpUpdate branches, or by showResult branches.
 */
public class ProfilesSettingActivity extends BaseActivity implements ISettingView,
        CompoundButton.OnCheckedChangeListener {
    public static final String TAG = ProfilesSettingActivity.class.getSimpleName();
    /**
     * Intent extra keys. initDeviceControl reads them, and onClickTimeTask passes them on so the
     * time-task screen gets the same device context.
     */
    public static final String INTENT_DEVICE_TYPE = "device_type";
    public static final String INTENT_IS_ONLINE = "intent_is_online";
    public static final String INTENT_SDK_POROVIDER = "intent_sdk_provider";
    //人形检测
    public static final String DP_HUMANOID = "humanoid_filter";
    //移动检测灵敏度
    public static final String DP_MOTION_SEN = "motion_sensitivity";
    // 移动检测间隔
    public static final String DP_MOTION_INTERVAL = "motion_interval";
    //哭声检测开关
    public static final String DP_CRY_DETECTION = "cry_detection_switch";
    //哭声检测灵敏度
    public static final String DP_CRY_SEN = "cry_sensitivity";
    //摇床
    public static final String DP_CRADLE_SONG = "cradlesong_onoff";
    /**
     * The DP_* code names are matched against the keys of the map delivered to onDpUpdate. The
     * numeric strings declared further down are ids passed to the presenter and compared in
     * showResult.
     */
    public static final String DP_FLOOD_LIGHT = "floodlight_switch";
    //智能追踪
    public static final String DP_HUMAN_FOLLOW = "237";
    /**
     * Live updates for human follow arrive under this code name, while writes from
     * switch_human_follow go out under the numeric DP_HUMAN_FOLLOW.
     */
    public static final String DP_HUMAN_FOLLOW_TAG = "person_track";
    //侦测范围开关
    public static final String DP_PREM = "perm_onoff";
    /**
     * onClickThisMode writes mModeType under this id. The device confirms the active mode through
     * DP_PROFILE in onDpUpdate, which then toggles tv_using.
     */
    public static final String DP_189 = "189";
    //模式选择
    public static final String DP_PROFILE = "ipc_work_mode";
    /**
     * onDpUpdate matches this key to set isAreaPrivate and to show or hide the area-privacy rows.
     */
    private static final String DP_PRIVATE_AREA = "motion_area_switch";
    public static final String DP_SMILE = "smile_shot_onoff";
    public static final String DP_COVER_FACE = "cover_face_onoff";
    public static final String DP_SPIT_UP = "spit_up_onoff";
    public static final String DP_SLEEP = "sleep_onoff";
    public static final String DP_KICK_QUILT = "kick_quilt_onoff";
    /**
     * Key for the device id, both for the incoming extra and for every child screen this activity
     * starts.
     */
    private static final String DEV_ID = "devId";
    /**
     * Matched in onDpUpdate only to store isPrivate. Nothing in this class reads that field
     * afterwards.
     */
    private static final String DP_PRIVATE = "basic_private";

    /**
     * Built in initPresenter from the two device helpers, so it stays null until initDeviceControl
     * has created them.
     */
    private ProfilesSetPresenter presenter;

    /**
     * The device helper that handler methods such as hanlderPir and hanlderMoveRemind query with
     * querySupportByDPCode and getCurrentValue. It is released in onDestroy.
     */
    private IThingIPCDpHelper mTuyaCameraDevice;

    /**
     * Built once in initView and reused by both confirmation prompts in onCheckedChanged. Each use
     * chains setGone, a title, a message and fresh buttons, so the prompts do not carry each
     * other's content.
     */
    private AlertNeilDialog alertDialog;

    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line_private)
    View line_private;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.line5)
    View line5;
    @BindView(R.id.line7)
    View line7;
    @BindView(R.id.line8)
    View line8;

    @BindView(R.id.ll_time_set)
    LinearLayout ll_time_set;

    @BindView(R.id.rl_detection_ranges)
    RelativeLayout rl_detection_ranges;
    @BindView(R.id.ll_detection_range_sets)
    LinearLayout ll_detection_region;
    @BindView(R.id.ll_timing_set)
    LinearLayout ll_timing_set;
    @BindView(R.id.ll_detection_alarm)
    LinearLayout ll_detection_alarm;
    @BindView(R.id.ll_pir_set)
    LinearLayout ll_pir_set;
    @BindView(R.id.ll_alarm_interval)
    LinearLayout ll_alarm_interval;
    @BindView(R.id.tv_detection_alarm)
    TextView tv_detection_alarm;
    @BindView(R.id.tv_pir_set)
    TextView tv_pir_set;
    @BindView(R.id.switch_remind_function_set)
    Switch switch_remind_function_set;
    @BindView(R.id.ll_voice_select)
    LinearLayout ll_voice_select;
    @BindView(R.id.switch_voice_set)
    Switch switch_voice_set;
    @BindView(R.id.ll_voice_set)
    LinearLayout ll_voice_set;
    @BindView(R.id.switch_lullaby_set)
    Switch switch_lullaby_set;
    @BindView(R.id.tv_using)
    TextView tv_using;
    @BindView(R.id.ll_remind_function_sets)
    LinearLayout ll_remind_function_sets;
    @BindView(R.id.ll_voice_sets)
    LinearLayout ll_voice_sets;
    @BindView(R.id.switch_breathing_light)
    Switch switch_breathing_light;
    @BindView(R.id.ll_face)
    LinearLayout ll_face;
    @BindView(R.id.switch_cover_face)
    Switch switch_cover_face;
    @BindView(R.id.ll_private)
    LinearLayout ll_private;
    @BindView(R.id.sv_ac)
    NestedScrollView sv_ac;
    @BindView(R.id.sv_bat)
    NestedScrollView sv_bat;
    @BindView(R.id.rl_ac)
    LinearLayout rl_ac;
    @BindView(R.id.rl_bat)
    RelativeLayout rl_bat;
    @BindView(R.id.switch_human_filter_set)
    Switch switch_human_filter_set;
    @BindView(R.id.line_human_follow)
    View line_human_follow;
    @BindView(R.id.tv_ipc_figure_track)
    TextView tv_ipc_figure_track;
    @BindView(R.id.switch_human_follow)
    Switch switch_human_follow;
    @BindView(R.id.switch_ipc_figure_track)
    Switch switch_ipc_figure_track;
    @BindView(R.id.ll_sleep_set)
    LinearLayout ll_sleep_set;
    @BindView(R.id.ll_sleep_count)
    LinearLayout ll_sleep_count;
    @BindView(R.id.switch_sleep_count)
    Switch switch_sleep_count;
    @BindView(R.id.tv_sleep_count)
    TextView tv_sleep_count;
    @BindView(R.id.tv_cover_face)
    TextView tv_cover_face;
    @BindView(R.id.ll_cover_face)
    LinearLayout ll_cover_face;
    @BindView(R.id.ll_cover_face_direction)
    LinearLayout ll_cover_face_direction;
    @BindView(R.id.switch_spit_up)
    Switch switch_spit_up;
    @BindView(R.id.line_spit_up)
    View line_spit_up;
    @BindView(R.id.line_kick_quilt)
    View line_kick_quilt;
    @BindView(R.id.ll_capture)
    LinearLayout ll_capture;
    @BindView(R.id.line6)
    View line6;
    @BindView(R.id.switch_smile_capture)
    Switch switch_smile_capture;
    @BindView(R.id.tv_smile_capture)
    TextView tv_smile_capture;
    @BindView(R.id.line_1)
    View line_1;
    @BindView(R.id.line_2)
    View line_2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.switch_kick_quilt)
    Switch switch_kick_quilt;
    @BindView(R.id.tv_voice_select)
    TextView tv_voice_select;
    @BindView(R.id.tv_voice_sets)
    TextView tv_voice_sets;
    @BindView(R.id.switch_voices_set)
    Switch switch_voices_set;
    @BindView(R.id.tv_voices_sets)
    TextView tv_voices_sets;
    @BindView(R.id.tv_remind_function_sets)
    TextView tv_remind_function_sets;
    @BindView(R.id.tv_alarm_interval)
    TextView tv_alarm_interval;
    @BindView(R.id.tv_voice_set)
    TextView tv_voice_set;
    @BindView(R.id.tv_timing_set)
    TextView tv_timing_set;
    @BindView(R.id.ll_smile_capture)
    LinearLayout ll_smile_capture;
    @BindView(R.id.ll_human_direction)
    LinearLayout ll_human_direction;
    @BindView(R.id.ll_sleep_direction)
    LinearLayout ll_sleep_direction;
    @BindView(R.id.rl_img)
    RelativeLayout rl_img;
    @BindView(R.id.ll_perm_range_sets)
    LinearLayout ll_perm_region;
    @BindView(R.id.rl_perm_range)
    RelativeLayout rl_perm_range;
    @BindView(R.id.rl_use_mode)
    RelativeLayout rl_use_mode;
    @BindView(R.id.switch_detection_ranges_set)
    Switch switch_detection_ranges_set;
    @BindView(R.id.switch_perm_ranges_set)
    Switch switch_perm_ranges_set;
    @BindView(R.id.ll_ipc_private_set_area)
    LinearLayout ll_ipc_private_set_area;
    @BindView(R.id.switch_ipc_private_set_area)
    Switch switch_ipc_private_set_area;
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Read from the intent with -1 as the default. Value 1 selects the battery layout, 3 shows
     * figure tracking, 4 and 5 share the perm-range and baby-monitor rows, and 5 adds sleep count,
     * follow and spit-up.
     */
    private int devType;
    /**
     * Only parsed when devType is 4, to decide whether sleep count is offered.
     */
    private String fwVersion;
    /**
     * Not a bound field, so initView looks it up with findViewById. synPreviewLoding uses it.
     */
    private GifView imv_loging;
    /**
     * Set from the intent_mode_type extra in initView. The values "0", "1" and "2" pick which rows
     * to hide and which title initTitle shows, and the value is compared with the mode the device
     * reports under DP_PROFILE.
     */
    private String mModeType;
    /**
     *  设备id
     */
    private String devId;
    /**
     * Overwritten in initDeviceControl by the intent_localkey extra, which is null if the extra is
     * absent. It is only forwarded to IPCTimeTaskActivity.
     */
    private String localKey = "";
    private IThingDevice iTuyaDevice;
    /**
     * isOnline and sdkProvider come from the intent and are only forwarded to IPCTimeTaskActivity.
     */
    private boolean isOnline;
    private int sdkProvider;


    /**
     * Static polygon strings filled by updateFormatView types 9 and 10 and handed to the area
     * editors as extras. They stay null until the presenter has delivered them, and because they
     * are static they outlive this activity instance.
     */
    public static String motionArea;
    public static String permArea;
    /**
     * Filled in initView, either from the cached ints or by measuring the default display and
     * caching the result.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * 智能追踪开关
     */
    boolean humanFollow;
    /**
     * 侦测范围
     */
    boolean detectionRranges;
    /**
     * 是否为隐私状态
     */
    boolean isPrivate;
    /**
     * 是否为区域隐私
     */
    boolean isAreaPrivate;
    /**
     * 移动侦测的间隔周期
     */
    public static final String MOTION_INTERVAL = "133";
    /**
     * 人形过滤
     */
    public static final String HUMANOID_FILTER = "170";
    /**
     * 搖床 DPIDS
     */
    public static final String LULLABY_SWITCH = "234";
    /**
     * 哭聲檢測DPIDS
     */
    public static final String CRY_DETECTIO_SWITCH = "167";
    /**
     * 哭聲檢測緩敏度
     */
    public static final String CRY_SENSITIVITY = "232";
    /**
     * 鬧鐘DPID
     */
    public static final String ALARM_TONE = "233";

    /**
     * Written when switch_breathing_light changes. Device updates for the same switch arrive under
     * DP_FLOOD_LIGHT.
     */
    public static final String BREATHING_LIGHT = "138";
    public static final String TH_ALARM = "244";
    /**
     * 人形追踪
     */
    public static final String FIGURE_TRACK = "237";

    /**
     * 私密模式
     */
    public static final String PRIVATE_AREA = "169";

    /**
     * Used both as the extra key and as the DPS_KEY value in onClickDetectionRegion. It holds the
     * same string as PRIVATE_AREA.
     */
    public static final String MOTION_AREA = "169";
    /**
     * When a write for this id fails, showResult redraws the motion-area rows through
     * hanlderMotionArea.
     */
    public static final String MOTION_AREA_SWITCH = "168";

    /**
     * The value the user last chose on switch_remind_function_set. showResult compares it with the
     * reported outcome for "134".
     */
    private boolean isRemindChecked;
    /**
     * 侦测开关
     */
    public static final String PERM_SWITCH = "242";
    /**
     * 多边形
     */
    public static final String PERM_AREA = "245";
    /**
     * 笑脸抓拍
     */
    public static final String SMILE_CAPTURE = "240";
    /**
     * 遮脸检测
     */
    public static final String COVER_FACE = "241";

    /**
     * 吐奶
     */
    public static final String SPIT_UP_SWITCH = "253";

    /**
     * 吐奶
     */
    public static final String SPIT_UP_TAG = "spit_up_onoff";

    /**
     * 踢被子
     */
    public static final String KICK_QUILT_SWITCH = "254";

    /**
     * 踢被子
     */
    public static final String KICK_QUILT_TAG = "kick_quilt_onoff";

    /**
     * Read before figure tracking is turned on. The presenter answers through updateFormatView
     * type 8.
     */
    public static final String SWITCH_CRUISE = "174";
    /**
     * The id that is written for the sleep-count switch. Incoming updates use the code name on the
     * next line instead.
     */
    public static final String SLEEP_COUNT_SWITCH = "250";
    public static final String SLEEP_COUNT_SWITCH_NAME="sleep_onoff";
    /**
     * Static, taken from the homeId extra with 0 as the default.
     */
    public static long homeId;

    /**
     * Opens the private-area editor with the device id and PRIVATE_AREA as its DPS_KEY. CLEAR_TOP
     * with SINGLE_TOP reuses an existing instance on the stack instead of stacking a second one.
     * Unlike the other screens, it starts without the ActivityUtils forward animation.
     */
    @OnClick(R.id.rl_private_set_area)
    public void onClickPrivateRange() {
        Intent intent = new Intent(this, EditPrivateAreaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra("DPS_KEY", PRIVATE_AREA);
        startActivity(intent);

    }

    @OnClick(R.id.tv_using)
    public void onClickThisMode() {
        // The loading overlay shown here is cleared when onDpUpdate receives DP_PROFILE. The write
        // runs on a new thread so the presenter call stays off the main thread.
        showLoading();
        new Thread(() -> presenter.setString(DP_189,
                mModeType)).start();
    }



    @OnClick(R.id.rl_aralm_tone_select)
    public void onClickSelectVoice() {
        // The chosen tone comes back later through updateFormatView type 5 or showResult for
        // ALARM_TONE, both of which redraw tv_voice_select from the cache.
        Intent intent = new Intent(this, AlarmToneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.rl_crying_sensitivity)
    public void onClickSetVoice() {
        // Opens the cry-sensitivity editor for this device. The new value is picked up when
        // onResume calls hanlderVoiceSen.
        Intent intent = new Intent(this, CrySensitivityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD,false);
    }
    @OnClick(R.id.rl_crying_direction)
    public void onClickCryingDirection() {
        // Each direction screen receives a filePath string chosen by SystemUtil.isZh, one string
        // per language. The strings are passed through unchanged.
        Intent intent = new Intent(this, DirectionPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (SystemUtil.isZh(this)){
            intent.putExtra("filePath", "2131820548");
        }else {
            intent.putExtra("filePath", "2131820549");
        }
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD,false);
    }

    @OnClick(R.id.rl_coverface_direction)
    public void onClickCoverfaceDirection() {
        // Same pattern as onClickCryingDirection, with the pair of strings for the cover-face
        // direction.
        Intent intent = new Intent(this, DirectionPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (SystemUtil.isZh(this)){
            intent.putExtra("filePath", "2131820547");
        }else {
            intent.putExtra("filePath", "2131820546");
        }
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD,false);
    }

    @OnClick(R.id.rl_sleep_direction)
    public void onClickSleepDirection() {
        // The sleep direction screen is started without extras, so it gets no device id or file
        // path.
        Intent intent = new Intent(this, DirectionSleepActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD,false);
    }

    @OnClick(R.id.rl_perm_range_sets_direction)
    public void onClickPermRangesDirection() {
        // Same language-dependent filePath pattern, for the perm-range direction.
        Intent intent = new Intent(this, DirectionPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (SystemUtil.isZh(this)){
            intent.putExtra("filePath", "2131820556");
        }else {
            intent.putExtra("filePath", "2131820557");
        }
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD,false);
    }

    @OnClick(R.id.rl_human_direction)
    public void onClickHumanDirection() {
        // Same language-dependent filePath pattern, for the human direction.
        Intent intent = new Intent(this, DirectionPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (SystemUtil.isZh(this)){
            intent.putExtra("filePath", "2131820551");
        }else {
            intent.putExtra("filePath", "2131820552");
        }
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD,false);
    }

    @OnClick(R.id.rl_set_voices)
    public void onClickSetVoices() {
        // i is the zero-based row of ipc_voice_sensitivity_modes. The presenter result for "140"
        // re-runs hanlderVoiceSensitivity, which maps the stored value back to a row by its last
        // digit; for example, a value ending in "1" shows entry 1.
        DialogUtil.listSelectDialog(this, getString(R.string.ipc_voice_sets),
                getResources().getStringArray(R.array.ipc_voice_sensitivity_modes), (parent, view, i, id) -> {
                    Log.d(TAG, i + "---" + id);
                    // A new thread per selection keeps the presenter write off the UI thread.
                    new Thread(() -> presenter.selectVoiceSensitivity(i)).start();
                });
    }

    @OnClick(R.id.rl_remind_function_sets)
    public void onClickRemindFuction() {

        // Opens the alarm-sensitivity editor. The value it sets comes back either through the
        // "106" key in getDPS or through DP_MOTION_SEN in onDpUpdate.
        Intent intent = new Intent(this, AlarmSensitivityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD,false);
    }

    @OnClick(R.id.rl_pir_set)
    public void onClickSetPIR() {
        // i is the zero-based row of ipc_move_remind_sensitivity_modes. showResult for "152" then
        // re-runs hanlderPir, which reads the device value back and overrides the cached text if
        // they differ.
        DialogUtil.listSelectDialog(this, getString(R.string.ipc_pir_set),
                getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes), (parent, view, i, id) -> {
                    Log.d(TAG, i + "---" + id);
                    new Thread(() -> presenter.selectPIR(i)).start();
                });
    }

    @OnClick(R.id.tv_timing_set)
    public void onClickTimeTask() {
        // Forwards the whole device context so the time-task screen can work without reloading it:
        // id, online flag, SDK provider, local key and device type.
        Intent intent = new Intent(this, IPCTimeTaskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        intent.putExtra(INTENT_IS_ONLINE, isOnline);
        intent.putExtra(INTENT_SDK_POROVIDER, sdkProvider);
        intent.putExtra("intent_localkey", localKey);
        intent.putExtra(INTENT_DEVICE_TYPE, devType);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.rl_alarm_interval)
    public void onClickInterval() {
        // Opens the alarm-interval editor. The new value shows up through updateFormatView type 2
        // or DP_MOTION_INTERVAL in onDpUpdate.
        Intent intent = new Intent(this, AlarmIntervalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD,false);
    }

    @OnClick(R.id.rl_detection_ranges_set)
    public void onClickDetectionRegion() {

        // Editing the detection region is refused while the cached "switch_ipc_private_set" string
        // is "true"; any other value lets navigation continue.
        if (PreferenceUtils.getString(this,"switch_ipc_private_set").equals("true")){
            showToast(R.string.private_tips);
            return;
        }

        Intent intent = new Intent(this, EditAreaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        // motionArea is passed even if updateFormatView has not yet filled it, so the editor can
        // receive null.
        intent.putExtra(MOTION_AREA, motionArea);
        intent.putExtra("DPS_KEY", MOTION_AREA);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @OnClick(R.id.rl_perm_range_sets)
    public void onClickPermRegion() {

        // Same privacy guard as onClickDetectionRegion, applied before opening the polygon editor.
        if (PreferenceUtils.getString(this,"switch_ipc_private_set").equals("true")){
            showToast(R.string.private_tips);
            return;
        }

        Intent intent = new Intent(this, EditMultiPointAreaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DEV_ID, devId);
        // Passes the polygon string from updateFormatView type 10 under its id, together with
        // PERM_AREA as the DPS_KEY, so the editor knows which point to write.
        intent.putExtra(PERM_AREA, permArea);
        intent.putExtra("DPS_KEY", PERM_AREA);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is read from returned intents. The screen refreshes in onResume instead, which
        // runs again after each child screen closes.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calls in onCreate must keep this order. bind must come before initDeviceControl,
        // which toggles views. initDeviceControl creates the two device helpers that initPresenter
        // needs. initView sets mModeType, which initTitle reads.
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_profiles_setting);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initDeviceControl();
        initPresenter();
        initView();
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. It reads the device bean's cached dps, redraws the
        // sensitivity and interval texts from cache, then asks the presenter for fresh values,
        // which arrive through updateFormatView.
        getDPS(devId);
        hanlderVoiceSen();
        hanlderMotionInterval();
        presenter.getDPS("", devId);
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        // mModeType must be non-null here, because equals is called on it. Any value other than
        // "0", "1" or "2" falls back to the generic reminder-settings title.
        if (mModeType.equals("0")){
            setTitle(getString(R.string.mode_sleep));
        }else if (mModeType.equals("1")){
            setTitle(getString(R.string.mode_play));
        }else if (mModeType.equals("2")){
            setTitle(getString(R.string.mode_room));
        }else {
            setTitle(getString(R.string.ipc_remind_set));
        }
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    private void initPresenter() {
        // Needs both helpers from initDeviceControl. Passing this lets the presenter call back
        // into showResult and updateFormatView.
        presenter = new ProfilesSetPresenter(this, mTuyaCameraDevice, iTuyaDevice);

    }

    private void initView() {
        alertDialog = new AlertNeilDialog(this).builder();
        imv_loging = findViewById(R.id.imv_loging);
        // setOnClickListener makes a view clickable even with a null listener. The loading overlay
        // therefore absorbs taps while it is visible, instead of letting them reach the rows
        // beneath it.
        rl_img.setOnClickListener(null);
        showLoading();
        // A fallback so the overlay clears after 3000 ms even if no data point update arrives to
        // call hideLoading.
        mHandler.sendEmptyMessageDelayed(2060, 3000);
        // Every switch is restored from cache before any listener is attached below. The
        // setChecked calls made by these handlers therefore do not fire onCheckedChanged or send
        // writes to the device.
        hanlderMoveRemind();
        hanlderVoiceSet();
        hanlderLullabySet();
        hanlderPir();
        hanlderVoicesSet();
        hanlderVoiceSensitivity();
        hanlderHumanoidFilter();
        handlerFigureTrack();
        handlerBreathLight();
        handlerCoverFace();
        handlerKick();
        handlerSpit();
        handlerSmileCapture();
        handlerSleepCount();
        // On devices 4 and 5 the reminder switch and its divider are hidden, and human filtering
        // drives the reminder rows instead, as in onDpUpdate and hanlderHumanoidFilter.
        if (devType == 4 || devType == 5) {
            switch_remind_function_set.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        // From here on, every programmatic setChecked also reaches onCheckedChanged. That is why
        // later updates write the cache or the matching field before they change a switch.
        switch_remind_function_set.setOnCheckedChangeListener(this);
        switch_voice_set.setOnCheckedChangeListener(this);
        switch_voices_set.setOnCheckedChangeListener(this);
        switch_human_filter_set.setOnCheckedChangeListener(this);
        switch_human_follow.setOnCheckedChangeListener(this);
        switch_detection_ranges_set.setOnCheckedChangeListener(this);
        switch_perm_ranges_set.setOnCheckedChangeListener(this);
        switch_lullaby_set.setOnCheckedChangeListener(this);
        switch_cover_face.setOnCheckedChangeListener(this);
        switch_spit_up.setOnCheckedChangeListener(this);
        switch_kick_quilt.setOnCheckedChangeListener(this);
        switch_smile_capture.setOnCheckedChangeListener(this);
        switch_breathing_light.setOnCheckedChangeListener(this);
        switch_ipc_figure_track.setOnCheckedChangeListener(this);
        switch_sleep_count.setOnCheckedChangeListener(this);
        switch_ipc_private_set_area.setOnCheckedChangeListener(this);

        // Screen size is measured once and cached: when "firstSize" reads "false" the stored ints
        // are used, otherwise the display is measured, both ints are stored and "firstSize" is set
        // to "true".
        if (PreferenceUtils.getString(this, "firstSize").equals("false")) {
            screenWidth = PreferenceUtils.getInt(this, "screenWidth");
            screenHeight = PreferenceUtils.getInt(this, "screenHeight");
        } else {
            screenWidth = getWindowManager().getDefaultDisplay().getHeight();
            screenHeight = getWindowManager().getDefaultDisplay().getWidth();
            PreferenceUtils.putInt(this, "screenWidth", screenWidth);
            PreferenceUtils.putInt(this, "screenHeight", screenHeight);
            PreferenceUtils.putString(this, "firstSize", "true");
        }

        Log.e(TAG, "screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);

        // The mode blocks below run after the device-type choices made in initDeviceControl, so
        // they override them for any view both touch. For example, devType 5 shows
        // switch_human_follow, and mode "0" then hides it again.
        mModeType = getIntent().getStringExtra("intent_mode_type");

        if (mModeType.equals("0")){ // 睡眠模式
            line_human_follow.setVisibility(View.GONE);
            switch_human_follow.setVisibility(View.GONE);
            ll_detection_alarm.setVisibility(View.GONE);
            ll_capture.setVisibility(View.GONE);
            rl_perm_range.setVisibility(View.GONE);

        }else if (mModeType.equals("1")) { // 活动模式
            ll_sleep_set.setVisibility(View.GONE);
            tv_cover_face.setVisibility(View.VISIBLE);
            line_1.setVisibility(View.GONE);
            line_spit_up.setVisibility(View.GONE);

            ll_cover_face_direction.setVisibility(View.GONE);
            switch_cover_face.setVisibility(View.GONE);
            switch_spit_up.setVisibility(View.VISIBLE);
            ll_private.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line_human_follow.setVisibility(View.GONE);

        }else if (mModeType.equals("2")){ // 房间模式
            ll_cover_face.setVisibility(View.GONE);
            ll_detection_alarm.setVisibility(View.GONE);
            rl_perm_range.setVisibility(View.GONE);
            switch_spit_up.setVisibility(View.GONE);
            ll_detection_alarm.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            switch_human_filter_set.setVisibility(View.GONE);
            switch_remind_function_set.setVisibility(View.GONE);
            line_human_follow.setVisibility(View.GONE);
            switch_human_follow.setVisibility(View.VISIBLE);
            ll_human_direction.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            ll_remind_function_sets.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            ll_voice_select.setVisibility(View.GONE);
            ll_private.setVisibility(View.GONE);

        }

        // 当前模式是否在使用
        boolean isUsing = getIntent().getBooleanExtra("intent_is_using",false);
        // The in-use flag from the intent gives the first state of the use button. The DP_PROFILE
        // branch in onDpUpdate later sets it either way from what the device reports.
        if (isUsing) {
            rl_use_mode.setEnabled(false);
            tv_using.setText(getString(R.string.tv_using));
            tv_using.setEnabled(false);
        }


    }

    private void initDeviceControl() {
        // Every extra falls back to a default when absent: 0 for homeId, false for online, -1 for
        // provider and devType, and null for the strings.
        devId = getIntent().getStringExtra(DEV_ID);
        homeId = getIntent().getLongExtra("homeId", 0L);
        isOnline = getIntent().getBooleanExtra(INTENT_IS_ONLINE, false);
        sdkProvider = getIntent().getIntExtra(INTENT_SDK_POROVIDER, -1);
        localKey = getIntent().getStringExtra("intent_localkey");
        devType = getIntent().getIntExtra(INTENT_DEVICE_TYPE, -1);
        fwVersion = getIntent().getStringExtra("fwVersion");
        // devType 1 gets the battery container and scroll view. Every other value, including the
        // default -1, gets the AC ones.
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

        // Only devType 3 offers the figure-tracking switch and its label.
        if (devType == 3) {

            switch_ipc_figure_track.setVisibility(View.VISIBLE);
            tv_ipc_figure_track.setVisibility(View.VISIBLE);

        } else {
            switch_ipc_figure_track.setVisibility(View.GONE);
            tv_ipc_figure_track.setVisibility(View.GONE);

        }

        // Devices 4 and 5 replace the rectangular detection-range row with the perm polygon row
        // and relabel the alarm header. They also show the smile-capture, breathing-light and
        // cover-face rows, which other types hide.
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

        // devType 5 adds sleep count, human follow and spit-up on top of the 4/5 layout.
        if (devType == 5){
            ll_sleep_count.setVisibility(View.VISIBLE);
            tv_sleep_count.setVisibility(View.VISIBLE);
            line_human_follow.setVisibility(View.VISIBLE);
            switch_human_follow.setVisibility(View.VISIBLE);
            line_spit_up.setVisibility(View.VISIBLE);
            switch_spit_up.setVisibility(View.VISIBLE);
        }

        // 4代最新兼容
        if (devType == 4){
            // Takes the major version before the first dot. For example, "2.0.5" gives "2", and 2
            // > 1 shows sleep count, while "1.3.0" gives 1 and leaves it hidden. fwVersion must be
            // non-null and have digits before a dot; otherwise substring or parseInt throws out of
            // onCreate.
            String fwVersions = fwVersion.substring(0, fwVersion.indexOf("."));
            if (Integer.parseInt(fwVersions) > 1){
                ll_sleep_count.setVisibility(View.VISIBLE);
                tv_sleep_count.setVisibility(View.VISIBLE);
            }
        }


        // Both helpers are bound to devId here. They must exist before initPresenter and before
        // the handler methods in initView query them.
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // Of the listener callbacks, only onDpUpdate does any work; the device-info, status,
        // network and removal callbacks are empty.
        iTuyaDevice.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDevInfoUpdate(String s) {

            }

            @Override
            public void onStatusChanged(String s, boolean b) {

            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onRemoved(String s) {

            }

            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                // The map is keyed by code names, not numeric ids. The checks form an else-if
                // chain, so each callback applies at most one branch: the first key that matches,
                // in the order listed here.
                Log.d(TAG, "onDpUpdate: " + dpStr.toString());
                if (dpStr.containsKey(DP_HUMANOID)) {
                    boolean humanoidFilterSwitch = (boolean) dpStr.get(DP_HUMANOID);
                    // The cache is written before setChecked, so onCheckedChanged finds the cache
                    // equal to the new state and sends nothing back. The switch case still calls
                    // showLoading, which is why hideLoading follows setChecked.
                    PreferenceUtils.putString(ProfilesSettingActivity.this, "switch_human_filter_set",
                            String.valueOf(humanoidFilterSwitch));
                    if (humanoidFilterSwitch) {
                        if(devType == 4 || devType == 5){
                            line2.setVisibility(View.VISIBLE);
                            line3.setVisibility(View.GONE);
                            ll_remind_function_sets.setVisibility(View.VISIBLE);
                            ll_voice_select.setVisibility(View.GONE);
                        }
                    } else {
                        if(devType == 4 || devType == 5){
                            line2.setVisibility(View.GONE);
                            line3.setVisibility(View.GONE);
                            ll_remind_function_sets.setVisibility(View.GONE);
                            ll_voice_select.setVisibility(View.GONE);
                        }
                    }
                    switch_human_filter_set.setChecked(humanoidFilterSwitch);
                    hideLoading();
                } else if (dpStr.containsKey(DP_MOTION_SEN)) {
                    String remindFunction = (String) dpStr.get(DP_MOTION_SEN);
                    // The last character picks the row: "0", "1" and "2" map to entries 0 to 2 of
                    // ipc_alarm_sensitivity_modes. Any other ending leaves the text as it was, but
                    // the raw value is still cached.
                    if (remindFunction.endsWith("0")) {
                        tv_remind_function_sets.setText(getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[0]);
                    } else if (remindFunction.endsWith("1")) {
                        tv_remind_function_sets.setText(getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[1]);
                    } else if (remindFunction.endsWith("2")) {
                        tv_remind_function_sets.setText(getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[2]);
                    }
                    PreferenceUtils.putString(ProfilesSettingActivity.this,
                            "tv_remind_function_sets", remindFunction);
                } else if (dpStr.containsKey(DP_CRY_DETECTION)) {
                    boolean cryDetectionSwitch = (boolean) dpStr.get(DP_CRY_DETECTION);
                    PreferenceUtils.putString(ProfilesSettingActivity.this, "switch_voice_set",
                            String.valueOf(cryDetectionSwitch));
                    // When cry detection is on, the sensitivity row and the lullaby switch appear,
                    // and on devices 4 and 5 the breathing light with its divider appears as well.
                    // When it is off, all of them are hidden.
                    if (cryDetectionSwitch) {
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
                    switch_voice_set.setChecked(cryDetectionSwitch);
                    hideLoading();
                } else if (dpStr.containsKey(DP_CRY_SEN)) {
                    String voiceSensitivity = (String) dpStr.get(DP_CRY_SEN);
                    // Only endings "0" and "1" change the text, matching the two-entry use of
                    // ipc_voice_sensitivity_modes elsewhere.
                    if (voiceSensitivity.endsWith("0")) {
                        tv_voice_sets.setText(
                                getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[0]);
                    } else if (voiceSensitivity.endsWith("1")) {
                        tv_voice_sets.setText(
                                getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[1]);
                    }
                    PreferenceUtils.putString(ProfilesSettingActivity.this,
                            "tv_voice_sets", voiceSensitivity);
                } else if (dpStr.containsKey(DP_CRADLE_SONG)) {
                    boolean cradleSongSwitch = (boolean) dpStr.get(DP_CRADLE_SONG);
                    PreferenceUtils.putString(ProfilesSettingActivity.this, "switch_lullaby_set",
                            String.valueOf(cradleSongSwitch));
                    switch_lullaby_set.setChecked(cradleSongSwitch);
                    hideLoading();
                } else if (dpStr.containsKey(DP_FLOOD_LIGHT)) {
                    boolean breathLightSwitch = (boolean) dpStr.get(DP_FLOOD_LIGHT);
                    PreferenceUtils.putString(ProfilesSettingActivity.this,
                            "switch_breathing_light", String.valueOf(breathLightSwitch));
                    switch_breathing_light.setChecked(breathLightSwitch);
                    hideLoading();
                } else if (dpStr.containsKey(DP_MOTION_INTERVAL)) {
                    String alarmInterval = (String) dpStr.get(DP_MOTION_INTERVAL);
                    // Endings map to rows: "1" to 0, "3" to 1 and "5" to 2. For example, a value
                    // "5" shows the third entry of ipc_alarm_interval_modes. Other endings leave
                    // the text unchanged.
                    if (alarmInterval.endsWith("1")) {
                        tv_alarm_interval.setText(
                                getResources().getStringArray(R.array.ipc_alarm_interval_modes)[0]);
                    } else if (alarmInterval.endsWith("3")) {
                        tv_alarm_interval.setText(
                                getResources().getStringArray(R.array.ipc_alarm_interval_modes)[1]);
                    } else if (alarmInterval.endsWith("5")) {
                        tv_alarm_interval.setText(
                                getResources().getStringArray(R.array.ipc_alarm_interval_modes)[2]);
                    }
                    PreferenceUtils.putString(ProfilesSettingActivity.this,
                            "tv_alarm_interval", alarmInterval);
                } else if (dpStr.containsKey(DP_COVER_FACE)) {
                    boolean coverFaceSwitch = (boolean) dpStr.get(DP_COVER_FACE);
                    PreferenceUtils.putString(ProfilesSettingActivity.this, "switch_cover_face",
                            String.valueOf(coverFaceSwitch));
                    switch_cover_face.setChecked(coverFaceSwitch);
                    hideLoading();
                } else if (dpStr.containsKey(DP_SPIT_UP)) {
                    boolean spitUpSwitch = (boolean) dpStr.get(DP_SPIT_UP);
                    PreferenceUtils.putString(ProfilesSettingActivity.this,  "switch_spit_up",
                            String.valueOf(spitUpSwitch));
                    switch_spit_up.setChecked(spitUpSwitch);
                    hideLoading();
                } else if (dpStr.containsKey(DP_KICK_QUILT)) {
                    boolean kickQuiltSwitch = (boolean) dpStr.get(DP_KICK_QUILT);
                    PreferenceUtils.putString(ProfilesSettingActivity.this, "switch_kick_quilt",
                            String.valueOf(kickQuiltSwitch));
                    switch_kick_quilt.setChecked(kickQuiltSwitch);
                    hideLoading();
                } else if (dpStr.containsKey(DP_SMILE)) {
                    boolean smileCaptureSwitch = (boolean) dpStr.get(DP_SMILE);
                    PreferenceUtils.putString(ProfilesSettingActivity.this, "switch_smile_capture",
                            String.valueOf(smileCaptureSwitch));
                    switch_smile_capture.setChecked(smileCaptureSwitch);
                    hideLoading();
                }else if (dpStr.containsKey(SLEEP_COUNT_SWITCH_NAME)) {
                    // Instead of calling setChecked directly, this branch writes the cache and
                    // then lets handlerSleepCount read it back, so the switch and the cache cannot
                    // disagree.
                    boolean sleepCountSwitch = (boolean) dpStr.get(SLEEP_COUNT_SWITCH_NAME);
                    PreferenceUtils.putString(ProfilesSettingActivity.this, "switch_sleep_count",
                            String.valueOf(sleepCountSwitch));
                    handlerSleepCount();
                    hideLoading();
                } else if (dpStr.containsKey(DP_PREM)) {
                    // The field is updated before handlerPermSwith changes the switch, so the
                    // guard in onCheckedChanged sees no difference and sends no write.
                    detectionRranges = (boolean) dpStr.get(DP_PREM);
                    hideLoading();
                    handlerPermSwith();
                } else if (dpStr.containsKey(DP_HUMAN_FOLLOW_TAG)) {
                    // humanFollow is set before setChecked for the same reason: the
                    // switch_human_follow case only writes when humanFollow differs from the new
                    // state.
                    humanFollow = (boolean) dpStr.get(DP_HUMAN_FOLLOW_TAG);
                    switch_human_follow.setChecked(humanFollow);
                    hideLoading();
                } else if (dpStr.containsKey(DP_PROFILE)) {
                    hideLoading();
                    String modeType = (String) dpStr.get(DP_PROFILE);
                    // If the device reports this screen's mode, the use button is disabled and
                    // labelled as in use. Otherwise it is re-enabled as tv_use_mode.
                    if (mModeType.equals(modeType)) {
                        rl_use_mode.setEnabled(false);
                        tv_using.setText(getString(R.string.tv_using));
                        tv_using.setEnabled(false);
                    }else {
                        rl_use_mode.setEnabled(true);
                        tv_using.setText(getString(R.string.tv_use_mode));
                        tv_using.setEnabled(true);
                    }
                } else if (dpStr.containsKey(DP_PRIVATE)) {
                    isPrivate = (boolean) dpStr.get(DP_PRIVATE);
                } else if (dpStr.containsKey(DP_PRIVATE_AREA)) {
                    // isAreaPrivate is set first so that the guard in the area-privacy case of
                    // onCheckedChanged sees no change.
                    isAreaPrivate = (boolean) dpStr.get(DP_PRIVATE_AREA);
                    switch_ipc_private_set_area.setChecked(isAreaPrivate);
                    if (isAreaPrivate){
                        ll_ipc_private_set_area.setVisibility(View.VISIBLE);
                        line_private.setVisibility(View.VISIBLE);
                    }else {
                        ll_ipc_private_set_area.setVisibility(View.GONE);
                        line_private.setVisibility(View.GONE);
                    }
                }

            }

        });


    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Runs for user taps and for every programmatic setChecked made after initView attached
        // the listeners. Each case compares the new state with a cached string or field, and only
        // sends a write when the two differ.
        switch (compoundButton.getId()) {
            case R.id.switch_human_filter_set:
                showLoading();
                // hideLoadDealy is a 30-second fallback in case no update or result clears the
                // overlay. This case calls the presenter on the UI thread, unlike most of the
                // cases below.
                hideLoadDealy();
                if (!PreferenceUtils.getString(this, "switch_human_filter_set")
                        .equals(String.valueOf(switch_human_filter_set.isChecked()))) {
                    presenter.setBooleanDPS(HUMANOID_FILTER, isChecked);
                }
                break;
            case R.id.switch_ipc_figure_track:
                // Turning tracking on first reads the cruise state, and updateFormatView type 8
                // decides whether to write. Turning it off writes false straight away, with no
                // loading overlay.
                if(!PreferenceUtils.getString(this, "switch_ipc_figure_track")
                        .equals(String.valueOf(switch_ipc_figure_track.isChecked()))){
                    if (isChecked){
                        showLoading();
                        presenter.getDPS(SWITCH_CRUISE, devId);
                    }else {
                        new Thread(() -> {
                            presenter.setBooleanDPS(FIGURE_TRACK, false);
                            Log.e(TAG, "设置人形追踪为："+ false);
                        }).start();

                    }
                }

                break;
            // The cases that follow share one pattern: show loading with the 30-second fallback,
            // compare the switch with its cached string, and write the boolean on a new thread
            // only if they differ. When a write fails, showResult restores the switch from the
            // unchanged cache.
            case R.id.switch_kick_quilt:
                showLoading();
                hideLoadDealy();
                if (!PreferenceUtils.getString(this, "switch_kick_quilt")
                        .equals(String.valueOf(switch_kick_quilt.isChecked()))) {
                    new Thread(() -> {
                        presenter.setBooleanDPS(KICK_QUILT_SWITCH, isChecked);
                    }).start();
                }
                break;
            case R.id.switch_spit_up:
                showLoading();
                hideLoadDealy();
                if (!PreferenceUtils.getString(this, "switch_spit_up")
                        .equals(String.valueOf(switch_spit_up.isChecked()))) {
                    new Thread(() -> {
                        presenter.setBooleanDPS(SPIT_UP_SWITCH, isChecked);
                    }).start();
                }
                break;
            case R.id.switch_cover_face:
                showLoading();
                hideLoadDealy();
                if (!PreferenceUtils.getString(this, "switch_cover_face")
                        .equals(String.valueOf(switch_cover_face.isChecked()))) {
                    new Thread(() -> {
                        presenter.setBooleanDPS(COVER_FACE, isChecked);
                    }).start();
                }
                break;
            case R.id.switch_breathing_light:
                showLoading();
                hideLoadDealy();
                if (!PreferenceUtils.getString(this, "switch_breathing_light")
                        .equals(String.valueOf(switch_breathing_light.isChecked()))) {
                    new Thread(() -> {
                        presenter.setBooleanDPS(BREATHING_LIGHT, isChecked);
                    }).start();
                }
                break;
            case R.id.switch_smile_capture:
                showLoading();
                hideLoadDealy();
                if (!PreferenceUtils.getString(this, "switch_smile_capture")
                        .equals(String.valueOf(switch_smile_capture.isChecked()))) {
                    new Thread(() -> {
                        presenter.setBooleanDPS(SMILE_CAPTURE, isChecked);
                    }).start();
                }
                break;
            case R.id.switch_sleep_count:
                showLoading();
                hideLoadDealy();
                if (!PreferenceUtils.getString(this, "switch_sleep_count")
                        .equals(String.valueOf(switch_sleep_count.isChecked()))) {
                    new Thread(() -> {
                        presenter.setBooleanDPS(SLEEP_COUNT_SWITCH, isChecked);
                    }).start();
                }
                break;
            case R.id.switch_human_follow:
                // Human follow and the detection range are guarded against each other. If the
                // range is on, the user must confirm before follow is written. Cancel resets the
                // switch to humanFollow; that re-enters this case, and the equality check then
                // stops it.
                if (humanFollow != isChecked) {
                    if (!detectionRranges) {
                        showLoading();
                        hideLoadDealy();
                        presenter.setBooleanDPS(DP_HUMAN_FOLLOW, isChecked);
                    } else {
                        alertDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title))
                                .setMsg(getString(R.string.ipc_human_follow_reminder))
                                .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                                    showLoading();
                                    hideLoadDealy();
                                    presenter.setBooleanDPS(DP_HUMAN_FOLLOW, isChecked);
                                    alertDialog.dismiss();
                                }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                            alertDialog.dismiss();
                            switch_human_follow.setChecked(humanFollow);
                        }).show();
                    }
                }
                break;
            case R.id.switch_perm_ranges_set:
            // The perm and detection switches share PERM_SWITCH and detectionRranges. When the
            // user cancels, both switches are reset so they stay in step with the field.
            case R.id.switch_detection_ranges_set:
                if (detectionRranges != isChecked) {
                    if (!humanFollow) {
                        showLoading();
                        hideLoadDealy();
                        presenter.setBooleanDPS(PERM_SWITCH, isChecked);
                    } else {
                        alertDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title))
                                .setMsg(getString(R.string.ipc_perm_switch_reminder))
                                .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                                    showLoading();
                                    hideLoadDealy();
                                    presenter.setBooleanDPS(PERM_SWITCH, isChecked);
                                    alertDialog.dismiss();
                                }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                            alertDialog.dismiss();
                            switch_detection_ranges_set.setChecked(detectionRranges);
                            switch_perm_ranges_set.setChecked(detectionRranges);
                        }).show();
                    }
                }
                break;
            case R.id.switch_lullaby_set:
                showLoading();
                hideLoadDealy();
                if (!PreferenceUtils.getString(this, "switch_lullaby_set")
                        .equals(String.valueOf(switch_lullaby_set.isChecked()))) {
                    new Thread(() -> {
                        presenter.setBooleanDPS(LULLABY_SWITCH, isChecked);
                    }).start();
                }
                break;
            case R.id.switch_voice_set:
                showLoading();
                hideLoadDealy();
                if (!PreferenceUtils.getString(this, "switch_voice_set")
                        .equals(String.valueOf(switch_voice_set.isChecked()))) {
                    new Thread(() -> {
                        presenter.setBooleanDPS(CRY_DETECTIO_SWITCH, isChecked);
                    }).start();
                }
                break;
            case R.id.switch_voices_set:
                Log.d(TAG, "onCheckedChanged: switch_voices_set");
                // The new state is compared with isChecked directly. One second after a write,
                // message 2029 re-runs hanlderVoicesSet, which reads the device value back and
                // overrides the switch if the device disagrees.
                if (!PreferenceUtils.getString(this, "switch_voices_set")
                        .equals(String.valueOf(isChecked))) {
                    new Thread(() -> {
                        presenter.selectVoiceSet(isChecked);
                    }).start();
                    mHandler.sendEmptyMessageDelayed(2029, 1000);
                }
                break;
            case R.id.switch_remind_function_set:
                Log.d(TAG, "onCheckedChanged: switch_remind_function_set");
                // This case has no cache guard, so every change, programmatic ones included, sends
                // selectRemind. isRemindChecked keeps the requested state for the "134" result in
                // showResult.
                isRemindChecked = isChecked;
                Log.d(TAG, "MoveRemind: isChecked--" + isChecked +
                        "   devType：" + devType);
                new Thread(() -> {
                    presenter.selectRemind(isChecked);
                }).start();
                break;
            case R.id.switch_ipc_private_set_area:
                // Turning area privacy on also writes general privacy off, on a second thread. The
                // two threads run with no ordering between them.
                if (isChecked != isAreaPrivate){
                    new Thread(() -> {
                        presenter.setAreaPrivate(isChecked);
                        Log.e(TAG, "设置区域隐私模式为：" + isChecked);
                    }).start();
                    if (isChecked){
                        new Thread(() -> {
                            presenter.setPrivate(false);
                            Log.e(TAG, "设置隐私模式为："+ false);
                        }).start();
                    }
                }
                break;
        }
    }

    /**
     * These restore methods set a switch from its cached string. Only the exact value "true"
     * checks it; anything else, including an empty value, unchecks it. An exception, for example
     * from a null cached value, is logged instead of thrown.
     */
    private void handlerFigureTrack() {
        try {
            if (PreferenceUtils.getString(this, "switch_ipc_figure_track").equals("true")) {
                switch_ipc_figure_track.setChecked(true);
            } else {
                switch_ipc_figure_track.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void hanlderLullabySet() {
        try {
            String lullabySetStr = PreferenceUtils.getString(this, "switch_lullaby_set");
            Log.d(TAG, "hanlderLullabySet: " + lullabySetStr);
            // Same cached-string rule for the lullaby switch; the value read is logged first.
            if (lullabySetStr.equals("true")) {
                switch_lullaby_set.setChecked(true);
            } else {
                switch_lullaby_set.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void handlerBreathLight() {
        try {
            // Same cached-string rule for the breathing-light switch.
            if (PreferenceUtils.getString(this, "switch_breathing_light").equals("true")) {
                switch_breathing_light.setChecked(true);
            } else {
                switch_breathing_light.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void handlerSmileCapture() {
        try {
            // Same cached-string rule for the smile-capture switch.
            if (PreferenceUtils.getString(this, "switch_smile_capture").equals("true")) {
                switch_smile_capture.setChecked(true);
            } else {
                switch_smile_capture.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void handlerSleepCount() {
        try {
            // Same cached-string rule. onDpUpdate also calls this after caching the sleep-count
            // value.
            if (PreferenceUtils.getString(this, "switch_sleep_count").equals("true")) {
                switch_sleep_count.setChecked(true);
            } else {
                switch_sleep_count.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void handlerCoverFace() {
        try {
            // Same cached-string rule for the cover-face switch.
            if (PreferenceUtils.getString(this, "switch_cover_face").equals("true")) {
                switch_cover_face.setChecked(true);
            } else {
                switch_cover_face.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void handlerSpit() {
        try {
            // Same cached-string rule for the spit-up switch.
            if (PreferenceUtils.getString(this, "switch_spit_up").equals("true")) {
                switch_spit_up.setChecked(true);
            } else {
                switch_spit_up.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void handlerKick() {
        try {
            // Same cached-string rule for the kick-quilt switch.
            if (PreferenceUtils.getString(this, "switch_kick_quilt").equals("true")) {
                switch_kick_quilt.setChecked(true);
            } else {
                switch_kick_quilt.setChecked(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void hanlderMoveRemind() {
        try {
            Log.d(TAG, "hanlderMoveRemind: " + mTuyaCameraDevice.querySupportByDPCode("134"));
            // Runs only when the device supports code "134". The reminder layout is first drawn
            // from cache, then the device's current value is checked against the switch.
            if (mTuyaCameraDevice.querySupportByDPCode("134")) {
                String remindFunctionSetStr = PreferenceUtils.getString(this,
                        "switch_remind_function_set");

                // On devices other than 4 and 5, this reminder switch decides whether the divider
                // lines, the reminder-sensitivity row and the human-filter switch are shown.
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
                boolean isremindFunctionSet = mTuyaCameraDevice.getCurrentValue("134", Boolean.class);
                // When the device value differs from the switch, the switch's previous state is
                // cached and the switch is set to the device value. Once listeners are attached,
                // that setChecked reaches the reminder case of onCheckedChanged, which sends
                // selectRemind with the device value.
                if (!String.valueOf(switch_remind_function_set.isChecked()).equals(String.valueOf(isremindFunctionSet))) {
                    PreferenceUtils.putString(this, "switch_remind_function_set",
                            String.valueOf(switch_remind_function_set.isChecked()));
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

    private void hanlderVoicesSet() {
        try {
            Log.d(TAG, "hanvlderVoicesSet: " + mTuyaCameraDevice.querySupportByDPCode("139"));
            // Runs only when code "139" is supported. The cached value is shown first, then the
            // device value wins: for example, a cached "true" with a device value of false
            // unchecks the switch and caches "false".
            if (mTuyaCameraDevice.querySupportByDPCode("139")) {
                String voiceSetStr = PreferenceUtils.getString(this, "switch_voices_set");
                if (voiceSetStr.equals("true")) {
                    switch_voices_set.setChecked(true);
                } else {
                    switch_voices_set.setChecked(false);
                }
                boolean isvoiceSet = mTuyaCameraDevice.getCurrentValue("139", boolean.class);
                if (!String.valueOf(switch_voices_set.isChecked()).equals(String.valueOf(isvoiceSet))) {
                    // The cache is written before setChecked, so the switch_voices_set case then
                    // finds the two equal and sends nothing.
                    PreferenceUtils.putString(this, "switch_voices_set",
                            String.valueOf(isvoiceSet));
                    switch_voices_set.setChecked(isvoiceSet);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void hanlderVoiceSet() {
        try {
            // Draws only from cache; the device is not queried. The same on/off rows as the
            // DP_CRY_DETECTION branch of onDpUpdate are shown or hidden.
            String voiceOpenStr = PreferenceUtils.getString(this, "switch_voice_set");
            if (voiceOpenStr.equals("true")) {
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

    private void hanlderMotionArea() {
        try {
            // Driven by detectionRranges rather than the cache. It controls the rectangular region
            // row and line7.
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

    private void handlerPermSwith() {
        try {
            // Driven by the same detectionRranges field as hanlderMotionArea, but for the polygon
            // row and line8.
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

    private void hanlderHumanoidFilter() {
        try {
            String humanoidFilterSetStr = PreferenceUtils.getString(this,
                    "switch_human_filter_set");
            // The switch follows the cache on every device. The reminder-sensitivity row only
            // follows it on devices 4 and 5, where human filtering takes the place of the reminder
            // switch.
            if (humanoidFilterSetStr.equals("true")) {
                switch_human_filter_set.setChecked(true);
                if(devType == 4 || devType == 5){
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.GONE);
                    ll_remind_function_sets.setVisibility(View.VISIBLE);
                    ll_voice_select.setVisibility(View.GONE);
                }
            } else {
                switch_human_filter_set.setChecked(false);
                if(devType == 4 || devType == 5){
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

    private void hanlderVoiceSen() {
        try {
            String voicePMode = PreferenceUtils.getString(this, "tv_voice_sets");
            // Maps the cached cry sensitivity by its last digit, "0" to entry 0 and "1" to entry
            // 1. onResume, the presenter callbacks and message 2012 all call this.
            if (voicePMode.endsWith("0")) {
                tv_voice_sets.setText(
                        getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[0]);
            } else if (voicePMode.endsWith("1")) {
                tv_voice_sets.setText(
                        getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[1]);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void hanlderAlarmToneSelect() {
        try {
            String alarmTone = PreferenceUtils.getString(this, "tv_voice_select");
            // Endings "0" to "3" select the matching entry of ipc_voice_alarm_modes. Any other
            // ending leaves tv_voice_select unchanged.
            if (alarmTone.endsWith("0")) {
                tv_voice_select.setText(
                        getResources().getStringArray(R.array.ipc_voice_alarm_modes)[0]);
            } else if (alarmTone.endsWith("1")) {
                tv_voice_select.setText(
                        getResources().getStringArray(R.array.ipc_voice_alarm_modes)[1]);
            } else if (alarmTone.endsWith("2")) {
                tv_voice_select.setText(
                        getResources().getStringArray(R.array.ipc_voice_alarm_modes)[2]);
            } else if (alarmTone.endsWith("3")) {
                tv_voice_select.setText(
                        getResources().getStringArray(R.array.ipc_voice_alarm_modes)[3]);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void hanlderMotionInterval() {
        try {
            String alarmInterval = PreferenceUtils.getString(this,
                    "tv_alarm_interval");
            // Uses the same "1", "3" and "5" to row mapping as the interval branch in onDpUpdate,
            // but reads the cached value instead.
            if (alarmInterval.endsWith("1")) {
                tv_alarm_interval.setText(
                        getResources().getStringArray(R.array.ipc_alarm_interval_modes)[0]);
            } else if (alarmInterval.endsWith("3")) {
                tv_alarm_interval.setText(
                        getResources().getStringArray(R.array.ipc_alarm_interval_modes)[1]);
            } else if (alarmInterval.endsWith("5")) {
                tv_alarm_interval.setText(
                        getResources().getStringArray(R.array.ipc_alarm_interval_modes)[2]);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void hanlderPir() {
        try {
            Log.d(TAG, "hanlderPir: " + mTuyaCameraDevice.querySupportByDPCode("152"));
            // Runs only when code "152" is supported. The cached text is drawn first, then
            // replaced by the device's current value if the two strings differ, and that value is
            // cached. If the device value is null, the resulting exception is caught below and
            // only logged.
            if (mTuyaCameraDevice.querySupportByDPCode("152")) {
                String pirMode = PreferenceUtils.getString(this, "tv_pir_set");
                if (pirMode.endsWith("0")) {
                    tv_pir_set.setText(
                            getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[0]);
                } else if (pirMode.endsWith("1")) {
                    tv_pir_set.setText(
                            getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[1]);
                } else if (pirMode.endsWith("2")) {
                    tv_pir_set.setText(
                            getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[2]);
                } else if (pirMode.endsWith("3")) {
                    tv_pir_set.setText(
                            getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[3]);
                }
                String pirCmd = mTuyaCameraDevice.getCurrentValue("152", String.class);
                Log.d(TAG, "pirCmd: " + pirCmd);
                if (!pirMode.equals(pirCmd)) {
                    if (pirCmd.endsWith("0")) {
                        tv_pir_set.setText(
                                getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[0]);
                    } else if (pirCmd.endsWith("1")) {
                        tv_pir_set.setText(
                                getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[1]);
                    } else if (pirCmd.endsWith("2")) {
                        tv_pir_set.setText(
                                getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[2]);
                    } else if (pirCmd.endsWith("3")) {
                        tv_pir_set.setText(
                                getResources().getStringArray(R.array.ipc_move_remind_sensitivity_modes)[3]);
                    }
                    PreferenceUtils.putString(this, "tv_pir_set", pirCmd);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public synchronized void getDPS(String devId) {
        // Reads the device bean's dps map, which is keyed by numeric ids (unlike onDpUpdate, which
        // uses code names). This lookup is outside the try, so a missing bean throws out to the
        // caller. synchronized stops two calls from running at once.
        Map<String, Object> dps = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
        Log.e(TAG, "devId:" + devId + dps.toString());
        try {
            if (dps.containsKey("106")) {
                String remindFunction = (String) dps.get("106");
                PreferenceUtils.putString(this, "tv_remind_function_sets",
                        remindFunction);
                // Value "106" uses the same last-digit mapping as the DP_MOTION_SEN branch: "0",
                // "1" and "2" map to entries 0 to 2. The raw value is cached first.
                if (remindFunction.endsWith("0")) {
                    tv_remind_function_sets.setText(
                            getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[0]);
                } else if (remindFunction.endsWith("1")) {
                    tv_remind_function_sets.setText(
                            getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[1]);
                } else if (remindFunction.endsWith("2")) {
                    tv_remind_function_sets.setText(
                            getResources().getStringArray(R.array.ipc_alarm_sensitivity_modes)[2]);
                }
            }
            if (dps.containsKey("237")) {
                // Each field is set before its switch changes, so the guards in onCheckedChanged
                // see no difference and nothing is sent back.
                humanFollow = (boolean) dps.get("237");
                switch_human_follow.setChecked(humanFollow);
            }
            if (dps.containsKey("242")) {
                detectionRranges = (boolean) dps.get("242");
                handlerPermSwith();
            }
            if (dps.containsKey("105")) {
                isPrivate = (boolean) dps.get("105");
            }
            if (dps.containsKey("168")) {
                isAreaPrivate = (boolean) dps.get("168");
                switch_ipc_private_set_area.setChecked(isAreaPrivate);
                if (isAreaPrivate){
                    ll_ipc_private_set_area.setVisibility(View.VISIBLE);
                    line_private.setVisibility(View.VISIBLE);
                }else {
                    ll_ipc_private_set_area.setVisibility(View.GONE);
                    line_private.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void hanlderVoiceSensitivity() {
        try {
            Log.d(TAG, "hanlderVoiceSensitivity: " + mTuyaCameraDevice.querySupportByDPCode("140"));
            // Runs only when code "140" is supported. The text comes from cache, then the device
            // value overrides both the text and the cache whenever the two strings differ.
            if (mTuyaCameraDevice.querySupportByDPCode("140")) {
                String voicePModeStr = PreferenceUtils.getString(this,
                        "tv_voices_sets");
                if (voicePModeStr.endsWith("0")) {
                    tv_voices_sets.setText(
                            getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[0]);
                } else if (voicePModeStr.endsWith("1")) {
                    tv_voices_sets.setText(
                            getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[1]);
                }
                String voice140Cmd = mTuyaCameraDevice.getCurrentValue("140", String.class);
                if (!voicePModeStr.equals(voice140Cmd)) {
                    PreferenceUtils.putString(this, "tv_voices_sets", voice140Cmd);
                    if (voice140Cmd.endsWith("0")) {
                        tv_voices_sets.setText(
                                getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[0]);
                    } else if (voice140Cmd.endsWith("1")) {
                        tv_voices_sets.setText(
                                getResources().getStringArray(R.array.ipc_voice_sensitivity_modes)[1]);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // The helpers are released only if they were created, which covers an onCreate that failed
        // partway. The device listener is unregistered after iTuyaDevice.onDestroy.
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

    @Override
    public void showResult(String id, boolean isSuccess) {
        Log.d(TAG, "showResult--id:" + id + "   isSuccess:" + isSuccess);
        // Results that arrive while another screen is in front are dropped; the next onResume
        // re-reads the state.
        if (!ActivityUtils.isForeground(getContext(),
                ProfilesSettingActivity.class.getName())) {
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
            // Compares the requested state with the reported one. For example, requested true and
            // reported true shows the reminder rows and caches "true". Requested true but reported
            // false caches "false" and re-runs hanlderMoveRemind to redraw from the device.
            if (String.valueOf(isRemindChecked).equals(String.valueOf(isSuccess))) {
                if (isSuccess) {

                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.GONE);
                    ll_remind_function_sets.setVisibility(View.VISIBLE);
                    switch_human_filter_set.setVisibility(View.VISIBLE);
                    ll_voice_select.setVisibility(View.GONE);
                    Log.d(TAG, "onCheckedChanged: " + "switch_human_filter_set");
                } else {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                    ll_remind_function_sets.setVisibility(View.GONE);
                    switch_human_filter_set.setVisibility(View.GONE);
                    ll_voice_select.setVisibility(View.GONE);
                }
                PreferenceUtils.putString(this, "switch_remind_function_set", String.valueOf(isSuccess));
            } else {
                PreferenceUtils.putString(this, "switch_remind_function_set", String.valueOf(isSuccess));
                hanlderMoveRemind();
            }
            hideLoading();
        } else if (id.equals("233")) {
            hanlderAlarmToneSelect();
        } else if (id.equals("168")) {
            // For "168", success shows the rectangular region row and line7, and failure hides
            // them.
            if (isSuccess) {
                ll_detection_region.setVisibility(View.VISIBLE);
                line7.setVisibility(View.VISIBLE);
            } else {
                ll_detection_region.setVisibility(View.GONE);
                line7.setVisibility(View.GONE);
            }
        } else if (id.equals(CRY_DETECTIO_SWITCH) || id.equals(HUMANOID_FILTER) || FIGURE_TRACK.equals(id)
                || id.equals(LULLABY_SWITCH) || id.equals(PERM_SWITCH) || id.equals(BREATHING_LIGHT)
                || id.equals(SMILE_CAPTURE) ||id.equals(SLEEP_COUNT_SWITCH)|| id.equals(COVER_FACE) || id.equals(DP_HUMAN_FOLLOW)) {
        } else if (id.equals(DP_189)) {

        }
    }

    @Override
    public void showResult(String id, String msg) {
    	try{
    	Log.d(TAG, "showResult--id:" + id + "   msg:" + msg);
      	// A null or blank message becomes the generic fail_set text. After that, the first
      	// localized error marker the message contains is replaced by its longer description.
      	if (msg == null || msg.trim().length() == 0) {
            msg = getResources().getString(R.string.fail_set);
        }
        if(msg.contains(getString(R.string.error_timeout))){
			msg = getString(R.string.error_description_timeout);
		}
        else if(msg.contains(getString(R.string.error_send))){
			msg = getString(R.string.error_description_send);
		}
        else if(msg.contains(getString(R.string.error_network))){
			msg = getString(R.string.error_description_network);
		}
        else if(msg.contains(getString(R.string.error_operation_failed))){
			msg = getString(R.string.error_description_operation_failure);
		}
        
        String message = msg;
        // The toast goes through runOnUiThread so that it is shown on the UI thread.
        runOnUiThread(()-> showToast(message));
        // After a failure, each id re-runs the restore method that reads from cache, which undoes
        // the optimistic switch change. For example, lullaby turned on but failing leaves the
        // cache at "false", so hanlderLullabySet unchecks it, and onCheckedChanged then finds them
        // equal and sends nothing.
        if (id.equals(CRY_DETECTIO_SWITCH)){
            hideLoading();
            hanlderVoiceSet();
        }else if (id.equals(CRY_SENSITIVITY)){
            hanlderVoiceSen();
        } else if (id.equals("152")) {
            hanlderPir();
        } else if (id.equals(MOTION_INTERVAL)) {
            hanlderMotionInterval();
        } else if (id.equals("140")) {
            hanlderVoiceSensitivity();
        } else if (id.equals(MOTION_AREA_SWITCH)) {
            hanlderMotionArea();
        } else if (id.equals(HUMANOID_FILTER)) {
            hideLoading();
            hanlderHumanoidFilter();
        } else if (id.equals("134")) {
            hanlderMoveRemind();
        } else if (id.equals(ALARM_TONE)) {
            hanlderAlarmToneSelect();
        } else if (id.equals(LULLABY_SWITCH)) {
            hideLoading();
            hanlderLullabySet();
        } else if (FIGURE_TRACK.equals(id)) {
            handlerFigureTrack();
        } else if (id.equals(PERM_SWITCH)) {
            hideLoading();
            handlerPermSwith();
        }else if(id.equals(BREATHING_LIGHT)){
            hideLoading();
            handlerBreathLight();
        } else if (id.equals(SMILE_CAPTURE)) {
            hideLoading();
            handlerSmileCapture();
        } else if (id.equals(COVER_FACE)) {
            hideLoading();
            handlerCoverFace();
        }  else if (id.equals(SPIT_UP_SWITCH)) {
            hideLoading();
            handlerSpit();
        }  else if (id.equals(KICK_QUILT_SWITCH)) {
            hideLoading();
            handlerKick();
        }

    	}catch(Exception e ){
    		Log.d(TAG,e.getMessage());
    	}

    }

    @Override
    public void updateFormatView(int type, String msg) {
        Log.d(TAG, "updateFormatView progress:" + type + "  msg:" + msg);
        // A null message is ignored. Each type stands for one cached setting, and the cache is
        // rewritten and the view redrawn only when the value actually changed.
        if (msg == null) {
            return;
        }
        switch (type) {
            case 0:
                try {
                    if (!PreferenceUtils.getString(this, "tv_voice_sets").equals(msg)) {
                        PreferenceUtils.putString(this, "tv_voice_sets", msg);
                        hanlderVoiceSen();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 1:
                try {
                    if (!PreferenceUtils.getString(this, "switch_voice_set").equals(msg)) {
                        PreferenceUtils.putString(this, "switch_voice_set", msg);
                        hanlderVoiceSet();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 2:
                try {
                    if (!PreferenceUtils.getString(this, "tv_alarm_interval").equals(msg)) {
                        PreferenceUtils.putString(this, "tv_alarm_interval", msg);
                        hanlderMotionInterval();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 3:
                try {
                    if (!PreferenceUtils.getString(this, "switch_detection_ranges_set").equals(msg)) {
                        PreferenceUtils.putString(this, "switch_detection_ranges_set", msg);
                        hanlderMotionArea();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 4:
                try {
                    if (!PreferenceUtils.getString(this, "switch_human_filter_set").equals(msg)) {
                        PreferenceUtils.putString(this, "switch_human_filter_set", msg);
                        hanlderHumanoidFilter();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 5:
                try {
                    if (!PreferenceUtils.getString(this, "tv_voice_select").equals(msg)) {
                        PreferenceUtils.putString(this, "tv_voice_select", msg);
                        hanlderAlarmToneSelect();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 6:
                try {
                    // Boolean.parseBoolean turns any string other than a case-insensitive "true"
                    // into false before the comparison.
                    final boolean lullabySet = Boolean.parseBoolean(msg);
                    if (!PreferenceUtils.getString(this, "switch_lullaby_set").equals(String.valueOf(lullabySet))) {
                        PreferenceUtils.putString(this, "switch_lullaby_set", String.valueOf(lullabySet));
                        hanlderLullabySet();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 7:
                try {
                    final boolean track = Boolean.parseBoolean(msg);
                    // Unlike most cases, the switch is set directly rather than through
                    // handlerFigureTrack. Because the cache is already updated, the figure-track
                    // case of onCheckedChanged sends nothing.
                    if (!PreferenceUtils.getString(this, "switch_ipc_figure_track").equals(String.valueOf(track))) {
                        PreferenceUtils.putString(this, "switch_ipc_figure_track", String.valueOf(track));
                        switch_ipc_figure_track.setChecked(track);
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 8:
                // This is the cruise-state answer to the query made when figure tracking was
                // switched on. If cruise is on, the user gets a tip and the switch is restored
                // from cache. If it is off, tracking is written true. Either way loading ends and
                // the cruise state is cached.
                try {
                    final boolean track = Boolean.parseBoolean(msg);
                    if (track) {
                        showToast(getString(R.string.ipc_tips_cruise_close));
                        handlerFigureTrack();
                    } else {
                       new Thread(() -> {
                           presenter.setBooleanDPS(FIGURE_TRACK, true);
                           Log.e(TAG, "设置人形追踪为："+ true);
                       }).start();
                    }
                    hideLoading();
                    PreferenceUtils.putString(this, "switch_camera_cruise_set", String.valueOf(track));
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 9:
                try {
                    // Stores the detection-area string for onClickDetectionRegion to pass on;
                    // there is no view to redraw.
                    motionArea = msg;
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 10:
                try {
                    // Stores the polygon string for onClickPermRegion to pass on.
                    permArea = msg;
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 11:
                try {
                    // Only the cache key is compared. handlerPermSwith still draws from
                    // detectionRranges, not from this cached value.
                    if (!PreferenceUtils.getString(this, "switch_perm_ranges_set").equals(msg)) {
                        PreferenceUtils.putString(this, "switch_perm_ranges_set", msg);
                        handlerPermSwith();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 12:
                try {
                    if (!PreferenceUtils.getString(this, "switch_breathing_light").equals(msg)) {
                        PreferenceUtils.putString(this, "switch_breathing_light", msg);
                        handlerBreathLight();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 13:
                try {
                    if (!PreferenceUtils.getString(this, "switch_smile_capture").equals(msg)) {
                        PreferenceUtils.putString(this, "switch_smile_capture", msg);
                        handlerSmileCapture();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 14:
                try {
                    if (!PreferenceUtils.getString(this, "switch_cover_face").equals(msg)) {
                        PreferenceUtils.putString(this, "switch_cover_face", msg);
                        handlerCoverFace();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 15:
                try {
                    if (!PreferenceUtils.getString(this, "switch_sleep_count").equals(msg)) {
                        PreferenceUtils.putString(this, "switch_sleep_count", msg);
                        handlerSleepCount();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 16:
                try {
                    if (!PreferenceUtils.getString(this, "switch_spit_up").equals(msg)) {
                        PreferenceUtils.putString(this, "switch_spit_up", msg);
                        handlerSpit();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
            case 17:
                try {
                    if (!PreferenceUtils.getString(this, "switch_kick_quilt").equals(msg)) {
                        PreferenceUtils.putString(this, "switch_kick_quilt", msg);
                        handlerKick();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
                break;
        }

    }

    private void hideLoadDealy() {
        // After 30000 ms, posts message 2060 so that hideLoading runs on the main thread through
        // mHandler. Each call creates its own Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(2060);
            }
        }, 30 * 1000);
    }


    /**
     * Created during construction on the main thread, so messages are handled on the main looper.
     * 2060 hides loading; the other codes re-run a single redraw or getDPS.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2060:
                    hideLoading();
                    break;
                case 2008:
                    hanlderPir();
                    break;
                case 2012:
                    hanlderVoiceSen();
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
                case 2013:
                    hanlderVoiceSet();
                    break;
                case 2029:
                    hanlderVoicesSet();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void synPreviewLoding(boolean show) {
        try {
            // Shows or hides the gif overlay together with its container, rl_img, which blocks
            // taps while it is visible. Setting the gif resource happens after the views become
            // visible.
            if (show) {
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

    @Override
    public Context getContext() {
        // Gives the presenter and the isForeground check in showResult a Context.
        return this;
    }


    @Override
    public void showResetFactoryResult(String dps, String name, String msg) {
    }

}
