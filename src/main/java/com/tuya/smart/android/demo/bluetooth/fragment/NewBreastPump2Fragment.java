/*
 * Drives the control screen for one Bluetooth breast pump, whose device id comes from
 * FamilySpHelper.getNewBreastPumpDev2(). Taps and slider releases publish a one-entry dp map from
 * a worker thread through setBooleanDPS, setIntDPS or setStringDPS, and the shown device state
 * then follows the pump's reports rather than the values sent. onDpUpdate handles live reports
 * keyed by dp code names, while getDPS and handleDP read the cached dps of the home detail keyed
 * by numeric ids. Both write power, start, light and per-mode levels to preferences, and mHandler
 * rebuilds the connect prompt (-5), idle panel (-7) or live controls (-4) from those preferences
 * and the static bpMode. onCreateView binds views and reads devId before initView and
 * initDeviceControl attach listeners, and onDestroy removes what was registered.
 */
package com.tuya.smart.android.demo.bluetooth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.ProgressUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.bluetooth.BreastPumpActivity;
import com.tuya.smart.android.demo.bluetooth.NewBreastPumpActivity;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.record.activity.RecordActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The state held in static fields is shared by every instance and outlives any one view.
 * newInstance hands out a single instance, so that state also persists each time the host shows
 * this fragment again.
 */
public class NewBreastPump2Fragment extends BaseFragment {
    public static final String TAG = NewBreastPump2Fragment.class.getSimpleName();
    /**
     * Last "start" value from onDpUpdate, false until one arrives. While it is true, mode and
     * level reports are stored but do not restyle the buttons or move the slider. handleDP's dp 2
     * writes the preference "breast_start_fg2" but does not change this field.
     */
    private static boolean bpStart = false;
    /**
     * Last mode string, set by onDpUpdate ("mode") and by handleDP (dp 4), and null until either
     * runs. Compared against "lactation", "breast_sucking", "suck" and "massage"; any other string
     * leaves the mode styling unchanged. A slider release while it is null sends nothing and
     * re-reads the dps instead.
     */
    private static String bpMode;
    /**
     * True from a connect tap until the 60 s timer fires, -4 or -7 is handled, or onDestroy runs.
     * onResume reads it to show "connecting" instead of the connect prompt when the view is
     * rebuilt while an attempt is pending.
     */
    private static boolean IS_CONNECTING = false;
    /**
     * Created on each connect tap to check the link 60 s later; onDestroy cancels it so a late
     * check cannot post -1 to a destroyed fragment.
     */
    private Timer timer;
    /**
     * Created in initDeviceControl from devId. setBooleanDPS, setIntDPS and setStringDPS publish
     * through it, so none of them may run before initDeviceControl has assigned it.
     */
    private IThingDevice iTuyaDevice;
    private View mContentView;
    /**
     * Volatile so that the double-checked locking in newInstance sees a fully constructed instance
     * from any thread.
     */
    private static volatile NewBreastPump2Fragment breastPump2Fragment;
    /**
     * Power-off confirmation dialog; alertNeilDialog1 below is the memory confirmation. Both are
     * built once per view creation and reused by their click handlers.
     */
    private AlertNeilDialog alertNeilDialog;
    private AlertNeilDialog alertNeilDialog1;
    private boolean auto_hide_loading = false;
    private Unbinder unbinder;
    /**
     * Snapshot taken from the SDK data cache when the view is created. Its product id is passed to
     * the record screen, and a non-null parent id makes online checks use its stored online flag
     * instead of the local BLE check.
     */
    private DeviceBean deviceBean;
    /**
     * Id of the pump every SDK call and listener registration in this class uses.
     */
    private String devId;
    @BindView(R.id.pic_log)
    ImageView pic_log;
    @BindView(R.id.neil_seekbar)
    RangeSeekBar rangeSeekBar;
    @BindView(R.id.suck_seekbar)
    RangeSeekBar suck_seekbar;
    @BindView(R.id.iv_light)
    ImageView iv_light;
    @BindView(R.id.iv_start)
    ImageView iv_start;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.lactation)
    TextView lactation;
    @BindView(R.id.breast_sucking)
    TextView breast_sucking;
    @BindView(R.id.suck)
    TextView suck;
    @BindView(R.id.massage)
    TextView massage;
    @BindView(R.id.iv_shutdown)
    ImageView iv_shutdown;
    @BindView(R.id.tv_memory)
    TextView tv_memory;
    @BindView(R.id.ll_memory)
    LinearLayout ll_memory;
    @BindView(R.id.ll_light)
    LinearLayout ll_light;
    @BindView(R.id.ll_start)
    LinearLayout ll_start;
    @BindView(R.id.ll_shutdown)
    LinearLayout ll_shutdown;
    @BindView(R.id.breast_pump_connect)
    RelativeLayout breast_pump_connect;
    @BindView(R.id.breast_pump_show)
    RelativeLayout breast_pump_show;
    @BindView(R.id.connect_message)
    TextView connect_message;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.use_mode)
    TextView use_mode;
    @BindView(R.id.use_time)
    TextView use_time;
    @BindView(R.id.ble_state)
    LinearLayout ble_state;
    @BindView(R.id.connect_title)
    TextView connect_title;
    @BindView(R.id.use_time_title)
    TextView use_time_title;

    @BindView(R.id.tv_switch)
    TextView tv_switch;

    private int runtime = 0;

    /**
     * Public no-argument constructor, which the framework needs to recreate a fragment.
     */
    public NewBreastPump2Fragment() {
    }

    /**
     * Returns the same instance on every call, creating it under the class lock only the first
     * time.
     */
    public static Fragment newInstance() {
        if (breastPump2Fragment == null) {
            synchronized (NewBreastPump2Fragment.class) {
                if (breastPump2Fragment == null) {
                    breastPump2Fragment = new NewBreastPump2Fragment();
                }
            }
        }
        return breastPump2Fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_new_breast_pump, container, false);
        unbinder = ButterKnife.bind(this, mContentView);
        // Both dialogs need the host activity, so they are built here rather than in the
        // constructor.
        alertNeilDialog = new AlertNeilDialog(requireActivity()).builder();
        alertNeilDialog1 = new AlertNeilDialog(requireActivity()).builder();
        devId = new FamilySpHelper().getNewBreastPumpDev2().getDevId();
        deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        Log.d(TAG, "onCreateView: " + devId);
        initView();
        initDeviceControl();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The UI is only live when the pump is locally reachable over BLE, powered on, and not
        // started. Any other powered state falls to the idle view (-7), and the pump's last
        // reported state is read again (the cache may be stale, or never filled when the pump was
        // linked before this page, by the device list). An unreachable pump shows the connect
        // prompt, or "connecting" if a connect attempt is still pending.
        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
            // The preferences read here are written by onDpUpdate and handleDP from the pump's
            // reports, so they show the last reported power and start state.
            if (PreferenceUtils.getBoolean(requireActivity(), "breast_switch_fg2")) {
                if (!PreferenceUtils.getBoolean(requireActivity(), "breast_start_fg2")) {
                    // Refreshes battery, mode, level, runtime and the power/start/light
                    // preferences from the cached device data; an empty dp means the whole set is
                    // read.
                    getDPS("", devId);
                    iv_shutdown.setEnabled(true);
                    ll_light.setEnabled(true);
                    ll_start.setEnabled(true);
                    tv_memory.setEnabled(true);
                    lactation.setEnabled(true);
                    breast_sucking.setEnabled(true);
                    suck.setEnabled(true);
                    massage.setEnabled(true);
                    iv_light.setImageResource(R.drawable.light);
                    iv_start.setImageResource(R.drawable.start);
                    tv_start.setText(getString(R.string.str_start));
                    iv_shutdown.setImageResource(R.drawable.shutdown);
                    // Re-enables the slider but does not set its position; the position comes from
                    // the level read by getDPS.
                    doSeekBar();
                    breast_pump_show.setVisibility(View.VISIBLE);
                    breast_pump_connect.setVisibility(View.GONE);
                    if (!PreferenceUtils.getBoolean(getActivity(), "breast_switch_fg2")) {
                        tv_switch.setText(R.string.str_shutdown);
                        iv_shutdown.setImageResource(R.drawable.shutdown_select);
                    }else{
                        tv_switch.setText(R.string.str_open);
                        iv_shutdown.setImageResource(R.drawable.shutdown);
                    }
                } else {
                    // The pump is on and running: -7 shows the idle panel with the pause message,
                    // and the re-read below can then post -4 through dp 2.
                    mHandler.sendEmptyMessage(-7);
                    getDPS("", devId);
                }
            } else {
                // The pump is reported off: -7 shows the power-off message and enables only the
                // power button.
                mHandler.sendEmptyMessage(-7);
                getDPS("", devId);
            }
        } else {
            // The flag is static, so a connect attempt started before this view was rebuilt still
            // shows as pending and keeps the button disabled.
            if (IS_CONNECTING) {
                connect_message.setText(getString(R.string.connect_msg2));
                breast_pump_connect.setEnabled(false);
                breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
            } else {
                breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                connect_message.setText(getString(R.string.connect_msg1));
                breast_pump_connect.setEnabled(true);
            }
            // Every control is disabled and each mode button is restyled as unselected; unSeekBar
            // also puts the slider back to 0.
            iv_shutdown.setEnabled(false);
            ll_light.setEnabled(false);
            ll_start.setEnabled(false);
            tv_memory.setEnabled(false);
            iv_light.setImageResource(R.drawable.light_unable);
            iv_start.setImageResource(R.drawable.start_unable);
            iv_shutdown.setImageResource(R.drawable.shutdown_unable);
            tv_start.setText(getString(R.string.str_start));
            unSeekBar();
            lactation.setEnabled(false);
            unLactation();
            breast_sucking.setEnabled(false);
            unBreast();
            suck.setEnabled(false);
            unSuck();
            massage.setEnabled(false);
            unMassage();
            breast_pump_show.setVisibility(View.INVISIBLE);
            breast_pump_connect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the level slider and all click listeners. Every command runs its publish on a new
     * thread and, except the power-on path, shows a loading spinner that onDpUpdate or the publish
     * error callback hides.
     */
    private void initView() {
        // Range 0..80 gives nine levels: level n sits at position n * 10 - 10, so level 1 is at 0
        // and level 9 at 80.
        rangeSeekBar.setRange(0, (60 + 10 + 10));
        rangeSeekBar.setProgress(0);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The indicator shows the level for the left thumb's truncated value. For example,
                // 35 falls in 30..39 and shows "4", and the top position 80 shows "9", matching
                // level 9 at position 80.
                int level = (int) rangeSeekBar.getRangeSeekBarState()[0].value;
                if (level >= 0 && level < 10) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("1");
                } else if (level >= 10 && level < 20) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("2");
                } else if (level >= 20 && level < 30) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("3");
                } else if (level >= 30 && level < 40) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("4");
                } else if (level >= 40 && level < 50) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("5");
                } else if (level >= 50 && level < 60) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("6");
                } else if (level >= 60 && level < 70) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("7");
                } else if (level >= 70 && level < 80) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("8");
                } else if (level >= 80 && level < 90) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("9");
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Only the left thumb is used. The level sent is the one it shows, its value / 10
                // + 1. For example, releasing at 47 sends 5 to the dp for the current mode.
                final int level = (int) rangeSeekBar.getRangeSeekBarState()[0].value;
                // The spinner stays up until a dp report or a publish error arrives.
                ProgressUtil.showLoading(getActivity(), R.string.loading);
                if (bpMode != null) {
                    // The publish runs off the main thread; the set*DPS methods are synchronized,
                    // so releases in quick succession publish one at a time.
                    new Thread(() -> {
                        // Each mode has its own level dp: lactation 5, breast_sucking 6, massage
                        // 12, suck 7. These are the same ids handleDP reads back as that mode's
                        // level.
                        if (bpMode.equals("lactation")) {
                            setIntDPS("5", level / 10 + 1);
                        } else if (bpMode.equals("breast_sucking")) {
                            setIntDPS("6", level / 10 + 1);
                        } else if (bpMode.equals("massage")) {
                            setIntDPS("12", level / 10 + 1);
                        } else if (bpMode.equals("suck")) {
                            setIntDPS("7", level / 10 + 1);
                        }
                    }).start();
                } else {
                    getDPS("", devId);
                }
            }
        });
        // Opens the record screen with NewBreastPumpActivity.homeId and the pump's product id as
        // the device type.
        pic_log.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RecordActivity.class);
            intent.putExtra("homeId", NewBreastPumpActivity.homeId);
            intent.putExtra("deviceType", deviceBean.getProductId());
            startActivity(intent);
        });
        // The stored switch value chooses the action. When on, a confirmation dialog leads to -2,
        // which sends dp 1 false. When off, dp 1 true is sent at once, with no spinner and no
        // dialog.
        iv_shutdown.setOnClickListener(v -> {
            if (PreferenceUtils.getBoolean(getActivity(), "breast_switch_fg2")) {
                alertNeilDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(getString(R.string.shutdown_msg)).setPositiveButton(getString(R.string.Confirm), R.color.green_baby, view -> {
                    ProgressUtil.showLoading(getActivity(), R.string.loading);
                    mHandler.sendEmptyMessage(-2);
                    alertNeilDialog.dismiss();
                }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, view -> {
                    alertNeilDialog.dismiss();
                }).show();
            } else {
                new Thread(() -> setBooleanDPS("1", true)).start();
            }
        });
        // Sends the opposite of the stored start value on dp 2. The icon is not changed here; it
        // changes when the pump reports "start", which also updates the preference the next tap
        // reads.
        ll_start.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            if (PreferenceUtils.getBoolean(getActivity(), "breast_start_fg2")) {
                new Thread(() -> setBooleanDPS("2", false)).start();
            } else {
                new Thread(() -> setBooleanDPS("2", true)).start();
            }
        });
        // Same toggle pattern for the light on dp 3, driven by "breast_light_fg2"; the icon
        // updates from the "light" report.
        ll_light.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            if (PreferenceUtils.getBoolean(getActivity(), "breast_light_fg2")) {
                new Thread(() -> setBooleanDPS("3", false)).start();
            } else {
                new Thread(() -> setBooleanDPS("3", true)).start();
            }
        });
        // After confirmation, -3 sends dp 14 true; onDpUpdate and handleDP take no action on the
        // memory reports.
        tv_memory.setOnClickListener(v -> {
            alertNeilDialog1.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(getString(R.string.memory_msg)).setPositiveButton(getString(R.string.Confirm), R.color.green_baby, view -> {
                ProgressUtil.showLoading(getActivity(), R.string.loading);
                mHandler.sendEmptyMessage(-3);
                alertNeilDialog1.dismiss();
            }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, view -> {
                alertNeilDialog1.dismiss();
            }).show();
        });
        // Marks a connect attempt and disables the button so a second tap cannot start another
        // one. The timer's 60 s matches the scan timeout set in disOnlineConnect.
        breast_pump_connect.setOnClickListener(v -> {
            IS_CONNECTING = true;
            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
            breast_pump_connect.setEnabled(false);
            connect_message.setText(getString(R.string.connect_msg2));
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's thread, so it posts -1 to mHandler instead of touching
                    // views. The flag is cleared whether or not the pump came online, and -1 is
                    // posted only if it is still offline, to re-enable the connect button.
                    IS_CONNECTING = false;
                    if (!ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }, 60000);
            disOnlineConnect();
        });
        // The four mode buttons publish dp 4 with the same strings that bpMode is compared
        // against. The selected style appears only after the pump reports the new mode.
        lactation.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            new Thread(() -> setStringDPS("4", "lactation")).start();
        });
        breast_sucking.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            new Thread(() -> setStringDPS("4", "breast_sucking")).start();
        });
        suck.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            new Thread(() -> setStringDPS("4", "suck")).start();
        });
        massage.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            new Thread(() -> setStringDPS("4", "massage")).start();
        });
    }

    /**
     * Registers two listeners for devId: the BLE connection status and the device's dp and online
     * reports. Any exception is logged and stops the setup, so a failure before iTuyaDevice is
     * assigned leaves it null and no dp listener registered.
     */
    private void initDeviceControl() {
        try {
            // "CONNECTING" disables the mode buttons and shows the connecting message.
            // "CONNECT_BREAK" posts -5 for the full disconnected panel. Other statuses are only
            // logged; the live controls come back through -4 once reports arrive.
            ThingHomeSdk.getBleManager().registerDeviceConnectStatus(devId, (devid, status) -> {
                Log.d(TAG, "ble status: " + status);
                if (status.equals("CONNECTING")) {
                    lactation.setEnabled(false);
                    breast_sucking.setEnabled(false);
                    suck.setEnabled(false);
                    massage.setEnabled(false);
                    breast_pump_connect.setEnabled(false);
                    breast_pump_connect.setVisibility(View.VISIBLE);
                    breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
                    connect_message.setText(getString(R.string.connect_msg2));
                } else if (status.equals("CONNECT_BREAK")) {
                    mHandler.sendEmptyMessage(-5);
                }
            });


            iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
            iTuyaDevice.registerDeviceListener(new IDeviceListener() {
                @Override
                public void onDpUpdate(String devId, Map<String, Object> map) {
                    Log.d(TAG, "onDpUpdate 2: " + map.toString());
                    boolean isOnLine;
                    if (deviceBean.getParentId() != null) {
                        isOnLine = deviceBean.getIsOnline();
                    } else {
                        isOnLine = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                    }
                    // Any report, of any dp, ends the spinner shown by a user command.
                    ProgressUtil.hideLoading();
                    if (map.containsKey("start")) {
                        // The cast assumes a boolean value; bpStart is set before -4 is queued so
                        // the next mode or level report sees it.
                        bpStart = (boolean) map.get("start");
                        // A pump not running shows the "start" icon, a running one "stop"; both
                        // show the live controls. The value is stored for the start toggle and
                        // for onResume.
                        if (!bpStart) {
                            iv_start.setImageResource(R.drawable.start);
                            tv_start.setText(getString(R.string.str_start));
                            mHandler.sendEmptyMessage(-4);
                        } else {
                            iv_start.setImageResource(R.drawable.start_select);
                            tv_start.setText(getString(R.string.str_stop));
                            mHandler.sendEmptyMessage(-4);
                        }
                        // sendEmptyMessage only queues -4, and the preference is written here
                        // before the handler runs, so -4 reads the new start value.
                        PreferenceUtils.putBoolean(requireActivity(), "breast_start_fg2", bpStart);
                    } else if (map.containsKey("switch")) {
                        // Power on leads to the live controls (-4) and power off to the idle panel
                        // (-7). Both read "breast_switch_fg2" when handled, and the value is
                        // stored just below, before they run.
                        boolean infrare_ray = (boolean) map.get("switch");
                        if (infrare_ray) {
                            mHandler.sendEmptyMessage(-4);
                        } else {
                            mHandler.sendEmptyMessage(-7);
                        }
                        PreferenceUtils.putBoolean(requireActivity(), "breast_switch_fg2", infrare_ray);
                    } else if (map.containsKey("light")) {
                        boolean light = (boolean) map.get("light");
                        if (light) {
                            iv_light.setImageResource(R.drawable.light_select);
                        } else {
                            iv_light.setImageResource(R.drawable.light);
                        }
                        PreferenceUtils.putBoolean(requireActivity(), "breast_light_fg2", light);
                    } else if (map.containsKey("memory_mode")) {
                        // memory_mode updates leave the UI unchanged
                    } else if (map.containsKey("mode")) {
                        // Stored both in the static field and in the preference "mode_2". The
                        // buttons are restyled only while the pump is not started, as in the level
                        // branches below.
                        bpMode = (String) map.get("mode");
                        PreferenceUtils.putString(getContext(), "mode_2", bpMode);
                        if (!bpStart) {
                            if (bpMode.equals("lactation")) {
                                use_mode.setText(getString(R.string.bp_lactation_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unMassage();
                            } else if (bpMode.equals("breast_sucking")) {
                                use_mode.setText(getString(R.string.bp_suckling_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unSuck();
                                unMassage();
                                unLactation();
                            } else if (bpMode.equals("suck")) {
                                use_mode.setText(getString(R.string.bp_bionics_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unMassage();
                                unLactation();
                            } else if (bpMode.equals("massage")) {
                                use_mode.setText(getString(R.string.bp_massage_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unLactation();
                            }
                        }
                        // Re-reads the cached dps so the slider picks up the level stored for the
                        // new mode (dp 5, 6, 7 or 12).
                        getDPS("", devId);
                    } else if (map.containsKey("level_lactation")) {
                        // While bpMode is unset no level applies. The level is stored even
                        // when not shown, so -4 can restore it later. For example, level 5 is
                        // stored and the thumb moves to 40.
                        if ("lactation".equals(bpMode) && !bpStart) {
                            int level_lactation = (int) map.get("level_lactation");
                            PreferenceUtils.putInt(getContext(), "level_lactation_2", level_lactation);
                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((level_lactation * 10) - 10)));
                        }
                    } else if (map.containsKey("level_breast_sucking")) {
                        // Same rule as the lactation branch, for the breast_sucking level.
                        if ("breast_sucking".equals(bpMode) && !bpStart) {
                            int level_breast_sucking = (int) map.get("level_breast_sucking");
                            PreferenceUtils.putInt(getContext(), "level_breast_sucking_2", level_breast_sucking);
                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((level_breast_sucking * 10) - 10)));
                        }
                    } else if (map.containsKey("level_suck")) {
                        // Same rule for the suck level.
                        if ("suck".equals(bpMode) && !bpStart) {
                            int level_suck = (int) map.get("level_suck");
                            PreferenceUtils.putInt(getContext(), "level_suck_2", level_suck);
                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((level_suck * 10) - 10)));
                        }
                    } else if (map.containsKey("massage_level")) {
                        // Same rule for the massage level; note the report key is "massage_level",
                        // not "level_massage".
                        if ("massage".equals(bpMode) && !bpStart) {
                            int level_massage = (int) map.get("massage_level");
                            PreferenceUtils.putInt(getContext(), "massage_level_2", level_massage);
                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((level_massage * 10) - 10)));
                        }
                    } else if (map.containsKey("runtime")) {
                        // The runtime value is shown as whole minutes, for example 12 becomes
                        // "12min".
                        int use_runtime = (int) map.get("runtime");
                        use_time.setText(use_runtime + "min");
                    } else if (map.containsKey("battery_percentage")) {
                        // Icon thresholds: below 15, then up to 20, 40, 60, 80 and 100. For
                        // example 15 gets the 20 icon and 37 the 40 icon; a value above 100 sets
                        // the text but leaves the icon as it was.
                        int battery_percentage = (int) map.get("battery_percentage");
                        tv_battery.setText(String.valueOf(battery_percentage));
                        if (battery_percentage < 15) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery15);
                        } else if (battery_percentage <= 20) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery20);
                        } else if (battery_percentage <= 40) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery40);
                        } else if (battery_percentage <= 60) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery60);
                        } else if (battery_percentage <= 80) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery80);
                        } else if (battery_percentage <= 100) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery100);
                        }
                    }
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // Going offline shows the disconnected panel. Coming online does nothing here;
                    // the controls return when a report posts -4.
                    if (!online) {
                        mHandler.sendEmptyMessage(-5);
                    }
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean online) {
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                }

                @Override
                public void onRemoved(String devId) {
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "initDeviceControl: " + e.getMessage());
        }
    }

    /**
     * unLactation, unBreast, unSuck and unMassage each restore one mode button's unselected look:
     * grey text, ts_12 size and the unselected background. The selected look used elsewhere is
     * white text, ts_16 and the selected background.
     */
    private void unLactation() {
        lactation.setTextColor(requireActivity().getColor(R.color.color_666666));
        lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    /**
     * Unselected look for the breast_sucking button, as in unLactation.
     */
    private void unBreast() {
        breast_sucking.setTextColor(requireActivity().getColor(R.color.color_666666));
        breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    /**
     * Unselected look for the suck button, as in unLactation.
     */
    private void unSuck() {
        suck.setTextColor(requireActivity().getColor(R.color.color_666666));
        suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    /**
     * Unselected look for the massage button, as in unLactation.
     */
    private void unMassage() {
        massage.setTextColor(requireActivity().getColor(R.color.color_666666));
        massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    /**
     * Disables the level slider, puts it back to 0 and greys its thumb, background and steps.
     * doSeekBar reverses the styling but not the position.
     */
    private void unSeekBar() {
        rangeSeekBar.setEnabled(false);
        rangeSeekBar.setProgress(0);
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb_unable);
        rangeSeekBar.setBackgroundColor(requireActivity().getColor(R.color.color_F8F8F8));
        rangeSeekBar.setStepsColor(requireActivity().getColor(R.color.color_E4E4E2));
    }

    /**
     * Enables the slider with the active thumb and colours; the position is set separately from a
     * reported or stored level.
     */
    private void doSeekBar() {
        rangeSeekBar.setEnabled(true);
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb);
        rangeSeekBar.setBackgroundColor(requireActivity().getColor(R.color.color_F1F5FE));
        rangeSeekBar.setStepsColor(requireActivity().getColor(R.color.color_CADEF7));
    }

    /**
     * Same disabled styling as unSeekBar, applied to suck_seekbar.
     */
    private void unSuckSeekBar() {
        suck_seekbar.setEnabled(false);
        suck_seekbar.setProgress(0);
        suck_seekbar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb_unable);
        suck_seekbar.setBackgroundColor(requireActivity().getColor(R.color.color_F8F8F8));
        suck_seekbar.setStepsColor(requireActivity().getColor(R.color.color_E4E4E2));
    }

    /**
     * Same enabled styling as doSeekBar, applied to suck_seekbar.
     */
    private void doSuckSeekBar() {
        suck_seekbar.setEnabled(true);
        suck_seekbar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb);
        suck_seekbar.setBackgroundColor(requireActivity().getColor(R.color.color_F1F5FE));
        suck_seekbar.setStepsColor(requireActivity().getColor(R.color.color_CADEF7));
    }



    /**
     * Publishes one boolean dp as a one-entry JSON map; for example setBooleanDPS("2", true) sends
     * {"2":true}. Success is only logged, since the UI follows the pump's report rather than the
     * value sent. An error hides the spinner and shows a failure toast. The catch absorbs the
     * exception getString throws if the fragment is no longer attached when the callback arrives.
     */
    public synchronized void setBooleanDPS(final String dp, final boolean value) {
        Map<String, Object> map = new HashMap<>();
        map.put(dp, value);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                try {
                    Log.d(TAG, "onError：" + JSONObject.toJSONString(map));
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                } catch (Exception e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));

            }
        });
    }

    /**
     * Integer version of setBooleanDPS; for example a slider release at level 5 in lactation mode
     * sends {"5":5}.
     */
    public synchronized void setIntDPS(final String dp, final int value) {
        Map<String, Object> map = new HashMap<>();
        map.put(dp, value);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                try {
                    Log.d(TAG, "onError：" + JSONObject.toJSONString(map));
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                } catch (Exception e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));

            }
        });
    }

    /**
     * String version of setBooleanDPS; a mode tap sends, for example, {"4":"massage"}.
     */
    public synchronized void setStringDPS(final String dp, final String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(dp, value);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                try {
                    Log.d(TAG, "onError：" + JSONObject.toJSONString(map));
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                } catch (Exception e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));

            }
        });
    }

    /**
     * Reads the pump's cached dps. The callers here pass an empty dp, which makes handleDP apply
     * every dp it knows. When BreastPumpActivity.homeId is still 0 it is taken from FamilyManager
     * first, since handleDP builds its home instance from that field.
     */
    public synchronized void getDPS(String dp, String devId) {
        if (BreastPumpActivity.homeId == 0) {
            BreastPumpActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        }

        // The returned list is not used: handleDP runs after the query on success and on failure
        // alike.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                handleDP(dp, devId);
            }

            @Override
            public void onError(String s, String s1) {
                handleDP(dp, devId);
            }
        });
    }

    /**
     * Loads the home detail, makes it the current home, finds the device with devId and applies
     * its cached dps, keyed by numeric id. Nothing is applied when dp is non-empty or the pump is
     * not locally online over BLE. Each dp sits in its own try, so a bad value is logged and the
     * rest are still applied.
     */
    private void handleDP(String dp, String devId) {
        ThingHomeSdk.newHomeInstance(BreastPumpActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                // Every device in the home is scanned; a devId not in the list leaves the screen
                // unchanged.
                for (final DeviceBean device : bean.getDeviceList()) {
                    if (device.getDevId().equals(devId)) {
                        Map<String, Object> map = device.getDps();
                        if (dp == null || TextUtils.isEmpty(dp)) {
                            if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                                Log.d(TAG, "map: " + map.toString());
                                // dp 15 is the battery level, shown with the same thresholds as
                                // onDpUpdate's battery_percentage report.
                                if (map.containsKey("15")) {
                                    try {
                                        int battery_percentage_value = (int) map.get("15");
                                        tv_battery.setText(String.valueOf(battery_percentage_value));
                                        if (battery_percentage_value < 15) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery15);
                                        } else if (battery_percentage_value <= 20) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery20);
                                        } else if (battery_percentage_value <= 40) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery40);
                                        } else if (battery_percentage_value <= 60) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery60);
                                        } else if (battery_percentage_value <= 80) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery80);
                                        } else if (battery_percentage_value <= 100) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery100);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // Unlike onDpUpdate's "mode" branch, dp 4 restyles the mode
                                // buttons whether or not the pump is started.
                                if (map.containsKey("4")) {
                                    try {
                                        bpMode = (String) map.get("4");
                                        if (bpMode.equals("lactation")) {
                                            use_mode.setText(getString(R.string.bp_lactation_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                            lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                            unBreast();
                                            unSuck();
                                            unMassage();
                                        } else if (bpMode.equals("breast_sucking")) {
                                            use_mode.setText(getString(R.string.bp_suckling_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                            breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                            unSuck();
                                            unMassage();
                                            unLactation();
                                        } else if (bpMode.equals("suck")) {
                                            use_mode.setText(getString(R.string.bp_bionics_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                            suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                            unBreast();
                                            unMassage();
                                            unLactation();
                                        } else if (bpMode.equals("massage")) {
                                            use_mode.setText(getString(R.string.bp_massage_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                            massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                            unBreast();
                                            unSuck();
                                            unLactation();
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // Each level dp moves the slider only when it belongs to the
                                // current mode, using position level * 10 - 10 (level 3 becomes
                                // 20). If bpMode is still null, the equals call throws and the
                                // catch logs it, leaving the slider and preference unchanged.
                                if (map.containsKey("5")) {
                                    try {
                                        int level_lactation = (int) map.get("5");
                                        if (bpMode.equals("lactation")) {
                                            PreferenceUtils.putInt(getContext(), "level_lactation_2", level_lactation);
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((level_lactation * 10) - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // dp 6 is the breast_sucking level, applied and stored as
                                // described for dp 5.
                                if (map.containsKey("6")) {
                                    try {
                                        int level_breast_sucking = (int) map.get("6");
                                        if (bpMode.equals("breast_sucking")) {
                                            PreferenceUtils.putInt(getContext(), "level_breast_sucking_2", level_breast_sucking);
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((level_breast_sucking * 10) - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // dp 7 is the suck level, applied and stored as described for dp
                                // 5.
                                if (map.containsKey("7")) {
                                    try {
                                        int level_suck = (int) map.get("7");
                                        if (bpMode.equals("suck")) {
                                            PreferenceUtils.putInt(getContext(), "level_suck_2", level_suck);
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((level_suck * 10) - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // dp 12 is the massage level, stored under "massage_level_2" as in
                                // onDpUpdate.
                                if (map.containsKey("12")) {
                                    try {
                                        int level_massage = (int) map.get("12");
                                        if (bpMode.equals("massage")) {
                                            PreferenceUtils.putInt(getContext(), "massage_level_2", level_massage);
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((level_massage * 10) - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // The power, start and light dps (1, 2, 3) write the same
                                // preferences as the "switch", "start" and "light" reports, so -4
                                // and -7 read the same values whichever path ran last.
                                if (map.containsKey("1")) {
                                    try {
                                        boolean infrare = (boolean) map.get("1");
                                        // kept like start and light, for the power button (-4, -7)
                                        PreferenceUtils.putBoolean(requireActivity(), "breast_switch_fg2", infrare);
                                        if (infrare) {
                                            mHandler.sendEmptyMessage(-4);
                                        } else {
                                            mHandler.sendEmptyMessage(-7);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (map.containsKey("2")) {
                                    try {
                                        // The start preference is stored even when the pump is no
                                        // longer locally online; the icon and -4 follow only while
                                        // it is.
                                        boolean start = (boolean) map.get("2");
                                        PreferenceUtils.putBoolean(requireActivity(), "breast_start_fg2", start);
                                        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                                            if (!start) {
                                                iv_start.setImageResource(R.drawable.start);
                                                tv_start.setText(getString(R.string.str_start));
                                                mHandler.sendEmptyMessage(-4);
                                            } else {
                                                iv_start.setImageResource(R.drawable.start_select);
                                                tv_start.setText(getString(R.string.str_stop));
                                                mHandler.sendEmptyMessage(-4);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (map.containsKey("3")) {
                                    try {
                                        // Light is stored unconditionally; the icon changes only
                                        // while the pump is locally online.
                                        boolean light = (boolean) map.get("3");
                                        PreferenceUtils.putBoolean(requireActivity(), "breast_light_fg2", light);
                                        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                                            if (light) {
                                                iv_light.setImageResource(R.drawable.light_select);
                                            } else {
                                                iv_light.setImageResource(R.drawable.light);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (map.containsKey("14")) {
                                    // dp 14 (memory) is not shown
                                }
                                if (map.containsKey("13")) {
                                    try {
                                        // dp 13 is the runtime in minutes, shown as in
                                        // onDpUpdate's "runtime" branch.
                                        int use_runtime = (int) map.get("13");
                                        use_time.setText(use_runtime + "min");
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(String errorCode, String error) {
                try {
                    // On failure to load the home detail, message -6 is posted after 10 s.
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(-6, true), 10000);
                } catch (Exception e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }

            }
        });
    }

    /**
     * Asks the BLE manager to connect to this pump with a single request: direct connect, 60 000
     * ms scan timeout and normal level. The result is not returned here; it arrives through the
     * status listener and the device listener.
     */
    private void disOnlineConnect() {
        List<BleConnectBuilder> builders = new ArrayList<>();
        BleConnectBuilder bleConnectBuilder = new BleConnectBuilder();
        bleConnectBuilder.setDevId(devId);
        bleConnectBuilder.setDirectConnect(true);
        bleConnectBuilder.setScanTimeout(60000);
        bleConnectBuilder.setLevel(BleConnectBuilder.Level.NORMAL);
        builders.add(bleConnectBuilder);
        ThingHomeSdk.getBleManager().connectBleDevice(builders);
        Log.d(TAG, "ble connect: " + devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IS_CONNECTING = false;
        if (timer != null) {
            timer.cancel();
        }
        ThingHomeSdk.getBleManager().unregisterDevcieConnectStatus(devId);
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
        }
    }

    /**
     * Central place for view changes requested from other threads and from reports. Codes: -1
     * connect timeout, -2 power off, -3 memory, -4 live controls, -5 disconnected, -7 idle. The
     * surrounding try logs any exception, for example requireActivity after the fragment is
     * detached.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                switch (msg.what) {
                    case -4:
                        Log.d(TAG, "CONNECTED2");
                        boolean isOnLine2;
                        // A pump with a parent id uses the online flag stored in the cached bean;
                        // otherwise the local BLE check decides. When it is not online, -4 changes
                        // nothing.
                        if (deviceBean.getParentId() != null) {
                            isOnLine2 = deviceBean.getIsOnline();
                        } else {
                            isOnLine2 = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                        }
                        if (isOnLine2) {
                            // The pump is reachable, so any pending connect attempt is over.
                            IS_CONNECTING = false;
                            lactation.setEnabled(true);
                            breast_sucking.setEnabled(true);
                            suck.setEnabled(true);
                            massage.setEnabled(true);
                            iv_shutdown.setEnabled(true);
                            ll_light.setEnabled(true);
                            ll_start.setEnabled(true);
                            tv_memory.setEnabled(true);
                            // The light and start icons come from the stored preferences, not from
                            // the message.
                            if (PreferenceUtils.getBoolean(getActivity(), "breast_light_fg2")) {
                                iv_light.setImageResource(R.drawable.light_select);
                            } else {
                                iv_light.setImageResource(R.drawable.light);
                            }
                            if (!PreferenceUtils.getBoolean(getActivity(), "breast_start_fg2")) {
                                iv_start.setImageResource(R.drawable.start);
                                tv_start.setText(getString(R.string.str_start));
                            } else {
                                iv_start.setImageResource(R.drawable.start_select);
                                tv_start.setText(getString(R.string.str_stop));
                            }

                            // The power label and icon follow the stored switch value.
                            if (PreferenceUtils.getBoolean(getActivity(), "breast_switch_fg2")) {
                                tv_switch.setText(R.string.str_shutdown);
                                iv_shutdown.setImageResource(R.drawable.shutdown_select);
                            }else{
                                tv_switch.setText(R.string.str_open);
                                iv_shutdown.setImageResource(R.drawable.shutdown);
                            }
                            // bpMode may still be unset here. The level restored for the mode comes
                            // from the preference stored when its level was last reported, and
                            // defaults to 0. That default gives progress -10.
                            if ("lactation".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_lactation_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unMassage();
                                // The stored level for the mode is shown at position level * 10 -
                                // 10; for example a stored 4 puts the slider at 30 and its
                                // indicator at "4".
                                int num = PreferenceUtils.getInt(getContext(), "level_lactation_2", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((num * 10) - 10)));
                            } else if ("breast_sucking".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_suckling_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unSuck();
                                unMassage();
                                unLactation();
                                int num = PreferenceUtils.getInt(getContext(), "level_breast_sucking_2", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((num * 10) - 10)));
                            } else if ("suck".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_bionics_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unMassage();
                                unLactation();
                                int num = PreferenceUtils.getInt(getContext(), "level_suck_2", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((num * 10) - 10)));
                            } else if ("massage".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_massage_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unLactation();
                                int num = PreferenceUtils.getInt(getContext(), "massage_level_2", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf((num * 10) - 10)));
                            }
                            // The slider is enabled only after its position is set. The connect
                            // panel is hidden but reset to enabled with the unable background,
                            // ready for the next disconnect.
                            doSeekBar();
                            breast_pump_connect.setEnabled(true);
                            breast_pump_connect.setVisibility(View.GONE);
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                            breast_pump_show.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Disconnected state: connect prompt enabled, every control disabled, mode
                    // buttons unselected and slider reset to 0. Unlike -4 and -7, it leaves
                    // IS_CONNECTING as it is.
                    case -5:
                        connect_message.setText(getString(R.string.connect_msg1));
                        breast_pump_show.setVisibility(View.INVISIBLE);
                        breast_pump_connect.setVisibility(View.VISIBLE);
                        breast_pump_connect.setEnabled(true);
                        breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                        unSeekBar();

                        iv_shutdown.setEnabled(false);
                        ll_light.setEnabled(false);
                        ll_start.setEnabled(false);
                        tv_memory.setEnabled(false);
                        iv_light.setImageResource(R.drawable.light_unable);
                        iv_start.setImageResource(R.drawable.start_unable);
                        iv_shutdown.setImageResource(R.drawable.shutdown_unable);
                        tv_start.setText(getString(R.string.str_start));
                        lactation.setEnabled(false);
                        unLactation();
                        breast_sucking.setEnabled(false);
                        unBreast();
                        suck.setEnabled(false);
                        unSuck();
                        massage.setEnabled(false);
                        unMassage();
                        ProgressUtil.hideLoading();
                        break;
                    // Idle state while the pump is reachable but not live. Power off shows the
                    // shutdown message, keeps only the power button usable and labels it "open".
                    // Power on but not running shows the pause message with start and memory
                    // enabled. In both cases the status panel is shown as a disabled message, and
                    // the mode buttons and slider are disabled.
                    case -7:
                        IS_CONNECTING = false;
                        connect_message.setText(getString(R.string.connect_msg1));
                        breast_pump_show.setVisibility(View.INVISIBLE);
                        breast_pump_connect.setVisibility(View.VISIBLE);
                        breast_pump_connect.setEnabled(true);
                        breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                        connect_title.setVisibility(View.VISIBLE);
                        if (!PreferenceUtils.getBoolean(requireActivity(), "breast_switch_fg2")) {
                            tv_switch.setText(R.string.str_open);
                            iv_shutdown.setImageResource(R.drawable.shutdown);
                            ll_start.setEnabled(false);
                            tv_memory.setEnabled(false);
                            iv_start.setImageResource(R.drawable.start_unable);
                            breast_pump_connect.setEnabled(false);
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
                            connect_message.setText(getString(R.string.shutdown_msg1));
                            connect_title.setVisibility(View.INVISIBLE);
                        } else {
                            tv_switch.setText(R.string.str_shutdown);
                            iv_shutdown.setImageResource(R.drawable.shutdown_select);
                            ll_start.setEnabled(true);
                            tv_memory.setEnabled(true);
                            iv_start.setImageResource(R.drawable.start);
                            breast_pump_connect.setEnabled(false);
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
                            connect_message.setText(getString(R.string.pause_msg));
                            connect_title.setVisibility(View.INVISIBLE);
                        }
                        unSeekBar();
                        tv_start.setText(getString(R.string.str_start));
                        lactation.setEnabled(false);
                        unLactation();
                        breast_sucking.setEnabled(false);
                        unBreast();
                        suck.setEnabled(false);
                        unSuck();
                        massage.setEnabled(false);
                        unMassage();
                        ProgressUtil.hideLoading();
                        break;
                    case -3:
                        // Publishing runs on a new thread rather than on the handler's thread, as
                        // for the other commands.
                        new Thread(() -> setBooleanDPS("14", true)).start();
                        break;
                    case -2:
                        // Sent after the power-off confirmation; the pump's "switch" report then
                        // posts -7.
                        new Thread(() -> setBooleanDPS("1", false)).start();
                        break;
                    case -1:
                        // The timer may fire after the fragment is removed, so the views are reset
                        // only while it is still added. It hides the spinner and makes the connect
                        // button usable again.
                        if (isAdded()) {
                            ProgressUtil.hideLoading();
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                            breast_pump_connect.setEnabled(true);
                            connect_message.setText(getString(R.string.connect_msg1));
                        }
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            super.handleMessage(msg);
        }
    };

}
