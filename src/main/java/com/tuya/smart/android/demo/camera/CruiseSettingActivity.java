/*
 * Shows and edits a camera's cruise settings: the on/off switch, the cruise mode (panoramic or
 * collection-point), the timing mode (all day or timed) and the time window. On create, each
 * section is first drawn from values cached in PreferenceUtils, and then a getDPS call asks the
 * presenter for the device's current value. Those answers come back through updateFormatView,
 * which redraws only when a value differs from the cache and then rewrites the cache. Taps send
 * new values through setIntDPS, setBooleanDPS or setStringDPS, mostly on short-lived threads;
 * successes arrive in showResult(String, boolean) and failures in showResult(String, String),
 * which shows a toast and redraws from the cache. Turning cruise on first queries the figure-track
 * DP, and the switch value is sent only when that query comes back false.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.camera.dialog.PTZTimePickerDialog;
import com.tuya.smart.android.demo.camera.presenter.CruiseSettingPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 巡航设置
 */

public class CruiseSettingActivity extends BaseActivity implements ISettingView, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = CruiseSettingActivity.class.getSimpleName();
    //巡航设置
    public static final String SWITCH_CRUISE = "174";
    //巡航模式
    public static final String MODEL_CRUISE = "175";
    //巡航计时模式
    public static final String MODEL_TIME_CRUISE = "176";
    //巡航时间
    public static final String TIME_CRUISE = "177";

    //人形追踪
    public static final String FIGURE_TRACK = "237";
    /**
     * Intent extra key for the device id; initDeviceControl reads it, so whoever starts this
     * activity must supply it.
     */
    private static final String DEV_ID = "devId";
    /**
     * Cruise on/off switch; its listener is this activity's onCheckedChanged, attached only after
     * the initial state has been drawn.
     */
    @BindView(R.id.switch_camera_cruise_set)
    Switch switch_camera_cruise_set;

    /**
     * Container of all cruise options, visible only while the switch is on; line1 is always shown
     * and hidden together with it.
     */
    @BindView(R.id.rl_cruise_sets)
    RelativeLayout rl_cruise_sets;
    @BindView(R.id.line1)
    View line1;

    /**
     * All-day and timed rows form one pair; the handlers always set both of their marks together
     * so that one shows selected and the other blank.
     */
    @BindView(R.id.rl_all_day_cruise)
    RelativeLayout rl_all_day_cruise;

    @BindView(R.id.rl_timed_cruise)
    RelativeLayout rl_timed_cruise;

    @BindView(R.id.rl_collection_point_cruise)
    RelativeLayout rl_collection_point_cruise;

    @BindView(R.id.rl_panoramic_cruise)
    RelativeLayout rl_panoramic_cruise;

    /**
     * Row holding the time window; it is visible only in timed mode, and tapping it opens the same
     * picker as the timed row.
     */
    @BindView(R.id.ll_time_area)
    LinearLayout ll_time_area;

    /**
     * Selection marks: the chosen option gets ic_sel_family_s and the other option of its pair
     * gets bg_white.
     */
    @BindView(R.id.all_day_cruise_checkbox)
    ImageView all_day_cruise_checkbox;
    @BindView(R.id.timed_cruise_checkbox)
    ImageView timed_cruise_checkbox;
    @BindView(R.id.collection_point_cruise_checkbox)
    ImageView collection_point_cruise_checkbox;

    @BindView(R.id.panoramic_cruise_checkbox)
    ImageView panoramic_cruise_checkbox;

    /**
     * Time window text in the form HH:MM-HH:MM, which onClickTimedCruise splits back into its four
     * parts.
     */
    @BindView(R.id.time_area)
    TextView time_area;
    /**
     * Last parsed parts of the time window, used as the picker's starting values; they stay null
     * until time_area has held non-empty text.
     */
    private String mStartHourText;
    private String mEndHourText;
    private String mEndMinuteText;
    private String mStartMinuteText;
    /**
     * Confirmation dialog built once in initView and reused every time the switch is turned on.
     */
    private AlertNeilDialog cruiseSetDialog;


    /**
     * Loading overlay shown by synPreviewLoding while the figure-track query is pending.
     */
    @BindView(R.id.rl_loding)
    RelativeLayout rl_loding;
    @BindView(R.id.imv_loding)
    ImageView imv_loding;

    /**
     * Loaded in initView; synPreviewLoding needs it to be non-null.
     */
    private Animation rotateAnimation;


    private String devId;
    private IThingIPCDpHelper mTuyaCameraDevice;
    private IThingDevice iTuyaDevice;
    private Unbinder unbinder;
    private CruiseSettingPresenter cruiseSettingPresenter;

    /**
     * The order matters: devId and the SDK helpers must exist before the presenter is built from
     * them, and the presenter must exist before initView, whose handlers call getDPS on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_set);
        unbinder = ButterKnife.bind(this);

        initToolbar();
        initTitle();
        initDeviceControl();
        initPresenter();
        initView();
    }

    /**
     * 初始化toolbar
     */
    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_cruise));
    }

    /**
     * 初始化摄像头操作类
     */
    private void initDeviceControl() {

        // If the extra is missing, devId is null and is passed unchanged to both SDK factories and
        // to every getDPS call.
        devId = getIntent().getStringExtra(DEV_ID);
        mTuyaCameraDevice = ThingIPCSdk.createIPCDpHelper(devId);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
    }

    /**
     * 初始化P
     */
    private void initPresenter() {
        cruiseSettingPresenter = new CruiseSettingPresenter(this, mTuyaCameraDevice, iTuyaDevice);
    }

    /**
     * Each handler draws its section from the cache and then requests the live value, so the
     * screen shows cached state at once and corrects itself as answers arrive.
     */
    private void initView() {
        cruiseSetDialog = new AlertNeilDialog(this).builder();

        //动画加载
        rotateAnimation = AnimationUtils.loadAnimation(CruiseSettingActivity.this, R.anim.rotate_anim);

        //巡航设置
        hanlderCruiseSet();
        //巡航模式
        hanlderCruiseModel();
        //巡航计时模式
        hanlderCruiseTimedModel();
        //巡航时间
        hanlderCruiseTime();

        // Attached after the four handlers, so that their setChecked from the cached value does
        // not fire onCheckedChanged and open the confirmation dialog.
        switch_camera_cruise_set.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.rl_collection_point_cruise})
    public void onClickCollectionPointCruise() {
        // Cached mode "0" means panoramic (see hanlderCruiseModel), so this acts only when
        // switching away from it: it marks collection-point and sends 1 for MODEL_CRUISE; tapping
        // the option that is already selected does nothing. The cache is not written here; it
        // changes only when updateFormatView receives the new value.
        if (PreferenceUtils.getString(CruiseSettingActivity.this, "camera_cruise_model").equals("0")) {
            collection_point_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
            panoramic_cruise_checkbox.setImageResource(R.drawable.bg_white);
            Log.d(TAG, "onClick: collection_point_cruise");
            new Thread(() -> {
                cruiseSettingPresenter.setIntDPS(MODEL_CRUISE, 1);
            }).start();
        }
    }

    @OnClick({R.id.rl_panoramic_cruise})
    public void onClickPanoramicCruise() {
        // Mirror of the collection-point click: it acts only when the cache says "1" and sends 0
        // for MODEL_CRUISE.
        if (PreferenceUtils.getString(CruiseSettingActivity.this, "camera_cruise_model").equals("1")) {
            panoramic_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
            collection_point_cruise_checkbox.setImageResource(R.drawable.bg_white);
            Log.d(TAG, "onClick: panoramic_cruise");
            new Thread(() -> {
                cruiseSettingPresenter.setIntDPS(MODEL_CRUISE, 0);
            }).start();
        }
    }

    @OnClick({R.id.rl_all_day_cruise})
    public void onClickAllDayCruise() {
        // Acts only when the cache says timed ("1"); it marks all day, hides the time row and
        // sends 0 for MODEL_TIME_CRUISE.
        if (PreferenceUtils.getString(CruiseSettingActivity.this, "camera_cruise_timed_model").equals("1")) {
            all_day_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
            timed_cruise_checkbox.setImageResource(R.drawable.bg_white);
            ll_time_area.setVisibility(View.GONE);
            Log.d(TAG, "onClick: all_day_cruise");
            new Thread(() -> {
                cruiseSettingPresenter.setIntDPS(MODEL_TIME_CRUISE, 0);
            }).start();
        }
    }

    @OnClick({R.id.rl_timed_cruise, R.id.ll_time_area})
    public void onClickTimedCruise() {
        // Reads the window currently shown; when it is blank, parsing is skipped and the picker
        // opens with the previously parsed values, or with nulls.
        String stringTime = time_area.getText().toString();
        //输入格式：
        //12:00-19:20
        if (!stringTime.trim().equals("")) {
            // Worked example for "12:00-19:20": split(":") gives ["12", "00-19", "20"], so the
            // start hour is 12 and the end minute is 20, and the middle piece split on "-" gives
            // start minute 00 and end hour 19.
            String startTime = stringTime.split(":")[0];
            mStartHourText = startTime;
            String endTime = stringTime.split(":")[2];
            mEndMinuteText = endTime;
            String endHour = stringTime.split(":")[1].split("-")[1];
            mEndHourText = endHour;
            String startMinute = stringTime.split(":")[1].split("-")[0];
            mStartMinuteText = startMinute;

        }
        // The picker returns the four chosen parts through the listener below; nothing is sent
        // until the user confirms.
        PTZTimePickerDialog timeDialog = new PTZTimePickerDialog(this, mStartHourText, mStartMinuteText, mEndHourText, mEndMinuteText);
        timeDialog.setDialogOnClickListener(new PTZTimePickerDialog.OnDialogOnClickListener() {
            @Override
            public void onClick(String startHourText, String startMinuteText, String endHourText, String endMinuteText) {
                // Rebuilds the HH:MM-HH:MM text at once, before any device reply.
                time_area.setText(startHourText + ":" + startMinuteText + "-" + endHourText + ":" + endMinuteText);

                //如果设置时间，同时也需要将 时间模式开启
                Map<String, Object> keyMap = new LinkedHashMap<>();
                // Backed by a LinkedHashMap so that t_start is serialized before t_end, for
                // example {"t_start":"12:00","t_end":"19:20"}.
                JSONObject jsonObject = new JSONObject(keyMap);

                jsonObject.put("t_start", startHourText + ":" + startMinuteText);
                jsonObject.put("t_end", endHourText + ":" + endMinuteText);
                // The third argument is stringTime, the text read when the picker opened, not the
                // newly chosen window.
                cruiseSettingPresenter.setStringDPS(TIME_CRUISE, JSONObject.toJSONString(jsonObject), stringTime);

                // The marks are redrawn only when the cache says all day, but timed mode 1 is sent
                // in every case, so saving a window always switches the device to timed cruise.
                if (PreferenceUtils.getString(CruiseSettingActivity.this, "camera_cruise_timed_model").equals("0")) {
                    timed_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                    all_day_cruise_checkbox.setImageResource(R.drawable.bg_white);
                    ll_time_area.setVisibility(View.VISIBLE);
                }
                new Thread(() -> {
                    cruiseSettingPresenter.setIntDPS(MODEL_TIME_CRUISE, 1);
                }).start();

            }
        });
        timeDialog.show();
    }

    /**
     * 切换巡航设置
     */
    private void hanlderCruiseSet() {
        try {
            String voiceSetStr = PreferenceUtils.getString(CruiseSettingActivity.this, "switch_camera_cruise_set");
            Log.d(TAG, "voiceSetStr：" + voiceSetStr);
            // On the first call the listener is not attached yet. On later calls a change here
            // fires onCheckedChanged; for example, rolling back from on to off sends SWITCH_CRUISE
            // false.
            if (voiceSetStr.equals("true")) {
                //ture
                switch_camera_cruise_set.setChecked(true);
                rl_cruise_sets.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
            } else {
                //false
                switch_camera_cruise_set.setChecked(false);
                rl_cruise_sets.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);

            }
            // The device's answer arrives in updateFormatView as type 0.
            cruiseSettingPresenter.getDPS(SWITCH_CRUISE, devId);
        } catch (Exception e) {
            // Errors are only logged, and the screen keeps whatever was drawn before the throw.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 切换巡航模式
     */
    private void hanlderCruiseModel() {
        try {
            String voiceSetStr = PreferenceUtils.getString(CruiseSettingActivity.this, "camera_cruise_model");
            if (voiceSetStr.equals("0")) {
                panoramic_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                collection_point_cruise_checkbox.setImageResource(R.drawable.bg_white);
            } else if (voiceSetStr.equals("1")) {
                panoramic_cruise_checkbox.setImageResource(R.drawable.bg_white);
                collection_point_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                new Thread(() -> {
                    cruiseSettingPresenter.setIntDPS(MODEL_TIME_CRUISE, 0);
                }).start();

            } else {
                panoramic_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                collection_point_cruise_checkbox.setImageResource(R.drawable.bg_white);
            }
            cruiseSettingPresenter.getDPS(MODEL_CRUISE, devId);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 切换巡航计时模式
     */
    private void hanlderCruiseTimedModel() {
        try {
            String voiceTimedSetStr = PreferenceUtils.getString(CruiseSettingActivity.this, "camera_cruise_timed_model");
            if (voiceTimedSetStr.equals("0")) {
                //all_cruise
                all_day_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                timed_cruise_checkbox.setImageResource(R.drawable.bg_white);
                ll_time_area.setVisibility(View.GONE);

            } else if (voiceTimedSetStr.equals("1")) {
                //timed_cruise
                all_day_cruise_checkbox.setImageResource(R.drawable.bg_white);
                timed_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                ll_time_area.setVisibility(View.VISIBLE);
            } else {
                //other
                all_day_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                timed_cruise_checkbox.setImageResource(R.drawable.bg_white);
                ll_time_area.setVisibility(View.GONE);
            }
            cruiseSettingPresenter.getDPS(MODEL_TIME_CRUISE, devId);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 切换巡航时间
     */
    private void hanlderCruiseTime() {
        try {
            String cruiseTimeStr = PreferenceUtils.getString(CruiseSettingActivity.this, "camera_cruise_time");
            time_area.setText(cruiseTimeStr);
            cruiseSettingPresenter.getDPS(TIME_CRUISE, devId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Turning on sends nothing directly: the dialog's positive button shows the loading overlay
     * and queries FIGURE_TRACK, and the decision is made in updateFormatView type 4. Turning off
     * sends false at once, with no confirmation.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.switch_camera_cruise_set) {
            //判断旋钮
            Log.d(TAG, "onCheckedChanged: switch_camera_cruise_set");
            if (b) {
                cruiseSetDialog.setGone().setTitle(getString(R.string.point_out)).setMsg(getString(R.string.cruise_set_msg))
                        .setMsgTextSize(14)
                        .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.at_add_device_success,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        synPreviewLoding(true);
                                        //先查询人形追踪状态
                                        cruiseSettingPresenter.getDPS(FIGURE_TRACK, devId);
                                    }
                                })
                        .show();
            } else {
                new Thread(() -> {
                    cruiseSettingPresenter.setBooleanDPS(SWITCH_CRUISE, false);
                }).start();
            }
        }
    }

    /**
     * Only SWITCH_CRUISE changes the screen and the cache; the mode results are just logged, and
     * TIME_CRUISE is ignored.
     */
    @Override
    public void showResult(String dpsid, boolean s) {
        if (dpsid.equals(SWITCH_CRUISE)) {
            if (s) {
                rl_cruise_sets.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                Log.d(TAG, "onCheckedChanged: switch_camera_cruise_set");
            } else {
                rl_cruise_sets.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            // Caching the confirmed value means the next launch starts from it.
            PreferenceUtils.putString(CruiseSettingActivity.this, "switch_camera_cruise_set", String.valueOf(s));
        } else if (dpsid.equals(MODEL_CRUISE)) {
            Log.d(TAG, "camera_cruise_model success");
        } else if (dpsid.equals(MODEL_TIME_CRUISE)) {
            Log.d(TAG, "camera_cruise_timed_model success");
        } else if (dpsid.equals(TIME_CRUISE)) {

        }
    }

    /**
     * Replaces a known error with a friendlier text by substring match against localized strings,
     * and the first match wins; for example, a message containing the error_timeout text becomes
     * error_description_timeout. Unmatched messages are shown as they are.
     */
    @Override
    public void showResult(String dpsid, String errMsg) {
        //无错误信息时使用默认提示
        if (errMsg == null || errMsg.trim().length() == 0) {
            errMsg = getResources().getString(R.string.fail_set);
        }

        if (errMsg.contains(getString(R.string.error_timeout))) {
            errMsg = getString(R.string.error_description_timeout);
        } else if (errMsg.contains(getString(R.string.error_send))) {
            errMsg = getString(R.string.error_description_send);
        } else if (errMsg.contains(getString(R.string.error_network))) {
            errMsg = getString(R.string.error_description_network);
        } else if (errMsg.contains(getString(R.string.error_operation_failed))) {
            errMsg = getString(R.string.error_description_operation_failure);
        }
        // The lambda needs an effectively final copy, because errMsg was reassigned above.
        String finalErrMsg = errMsg;

        runOnUiThread(() -> showToast(finalErrMsg));

        //还原界面状态
        if (dpsid.equals(SWITCH_CRUISE)) {
            hanlderCruiseSet();
        } else if (dpsid.equals(MODEL_CRUISE)) {
            hanlderCruiseModel();
        } else if (dpsid.equals(TIME_CRUISE)) {
            hanlderCruiseTime();
        }
    }

    /**
     * The type codes mirror the request order: 0 switch, 1 cruise mode, 2 timing mode, 3 time
     * window, 4 figure-track state. A null value is ignored, and the other types compare with the
     * cache before redrawing and write the cache afterwards.
     */
    @Override
    public void updateFormatView(int type, String value) {
        if (value == null) {
            return;
        }
        try {
            switch (type) {
                case 0:
                    //巡航设置
                    boolean voiceSetBoolean = Boolean.parseBoolean(value);

                    if (!PreferenceUtils.getString(CruiseSettingActivity.this, "switch_camera_cruise_set").equals(String.valueOf(voiceSetBoolean))) {
                        // The listener is attached by now, so a change to true here fires
                        // onCheckedChanged and opens the confirmation dialog.
                        switch_camera_cruise_set.setChecked(voiceSetBoolean);
                        if (voiceSetBoolean) {
                            rl_cruise_sets.setVisibility(View.VISIBLE);
                            line1.setVisibility(View.VISIBLE);
                        } else {
                            rl_cruise_sets.setVisibility(View.GONE);
                            line1.setVisibility(View.GONE);
                        }
                    }
                    // The cache stores the switch's actual state rather than the raw value.
                    PreferenceUtils.putString(CruiseSettingActivity.this, "switch_camera_cruise_set", String.valueOf(switch_camera_cruise_set.isChecked()));
                    break;
                case 1:
                    //巡航模式
                    if (!PreferenceUtils.getString(CruiseSettingActivity.this, "camera_cruise_model").equals(value)) {
                        // Values other than "0" and "1" leave the marks unchanged but are still
                        // written to the cache.
                        if (value.equals("0")) {
                            panoramic_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                            collection_point_cruise_checkbox.setImageResource(R.drawable.bg_white);
                        } else if (value.equals("1")) {
                            panoramic_cruise_checkbox.setImageResource(R.drawable.bg_white);
                            collection_point_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                        }
                    }
                    PreferenceUtils.putString(CruiseSettingActivity.this, "camera_cruise_model", value);

                    break;
                case 2:
                    //巡航计时模式
                    if (!PreferenceUtils.getString(CruiseSettingActivity.this, "camera_cruise_timed_model").equals(value)) {
                        if (value.equals("0")) {
                            all_day_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                            timed_cruise_checkbox.setImageResource(R.drawable.bg_white);
                            ll_time_area.setVisibility(View.GONE);
                        } else if (value.equals("1")) {
                            all_day_cruise_checkbox.setImageResource(R.drawable.bg_white);
                            timed_cruise_checkbox.setImageResource(R.drawable.ic_sel_family_s);
                            ll_time_area.setVisibility(View.VISIBLE);
                        }
                    }
                    PreferenceUtils.putString(CruiseSettingActivity.this, "camera_cruise_timed_model", value);

                    break;
                case 3:
                    //巡航时间
                    if (value.equals("")) {
                        // An empty window is ignored entirely, and the cache keeps its previous
                        // text.
                        return;
                    }
                    if (!PreferenceUtils.getString(CruiseSettingActivity.this, "camera_cruise_time").equals(value)) {
                        time_area.setText(value);
                    }

                    PreferenceUtils.putString(CruiseSettingActivity.this, "camera_cruise_time", value);

                    break;
                case 4:
                    //人形追踪的查询结果
                    boolean isChecked = Boolean.parseBoolean(value);

                    // While figure tracking is on, cruise cannot be enabled: a toast is shown and
                    // the switch is rolled back from the cache, which normally turns it off again.
                    if (isChecked) {
                        //如果人形追踪开启，则不允许打开巡航
                        showToast(getString(R.string.ipc_tips_figure_close));
                        hanlderCruiseSet();
                    } else {
                        new Thread(() -> {
                            //巡航设置
                            cruiseSettingPresenter.setBooleanDPS(SWITCH_CRUISE, true);
                        }).start();
                    }
                    // The overlay is hidden in both branches, before any reply for the switch DP
                    // arrives.
                    synPreviewLoding(false);
                    PreferenceUtils.putString(CruiseSettingActivity.this, "switch_ipc_figure_track", String.valueOf(isChecked));
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Intentionally empty; this screen has no factory-reset action.
     */
    @Override
    public void showResetFactoryResult(String s, String s1, String s2) {
    }

    /**
     * 控制loading显示
     *
     * @param s 是否显示loading
     */
    private void synPreviewLoding(final boolean s) {

        // Shows the overlay with a spinning icon when s is true and hides it otherwise; it is used
        // only around the figure-track query.
        if (s) {
            //显示loding
            LinearInterpolator lin = new LinearInterpolator();
            // The linear interpolator keeps the spin speed constant instead of easing in and out.
            rotateAnimation.setInterpolator(lin);
            imv_loding.setAnimation(rotateAnimation);
            //开启动画
            rotateAnimation.start();

            setViewVisible(rl_loding);
            setViewVisible(imv_loding);
        } else {
            //隐藏loding
            setViewGone(imv_loding);
            setViewGone(rl_loding);
            // Cancelling stops the rotation so it does not keep running behind the hidden view.
            rotateAnimation.cancel();
        }
    }

    @Override
    public Context getContext() {
        return CruiseSettingActivity.this;

    }

}
