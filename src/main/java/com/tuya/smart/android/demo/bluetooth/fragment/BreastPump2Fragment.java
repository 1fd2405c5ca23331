/*
 * Shows and controls one BLE breast pump as a fragment: it reads the device id saved for the
 * second pump, draws its mode, level, light, start, battery and run time, and publishes user
 * changes as data points. Connection events from the BLE manager and the device listener post
 * coded messages to mHandler, which enables or greys the controls on the main thread. Reported
 * values arrive either as named codes through onDpUpdate or as numeric ids through getDPS and
 * handleDP, which read the cached home detail. The mode, levels and start and light flags are also
 * stored in preferences, so the screen can be redrawn once a connection settles. The
 * auto_hide_loading flag decides whether incoming values are drawn or only cached.
 */
package com.tuya.smart.android.demo.bluetooth.fragment;

import android.annotation.SuppressLint;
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
 * One shared instance is handed out by newInstance, and bpMode and IS_CONNECTING are static, so
 * they keep their values across view recreation. Widgets are bound by ButterKnife in onCreateView,
 * and every method that touches them needs that binding to have run first.
 */
public class BreastPump2Fragment extends BaseFragment {
    public final static String TAG = "BreastPump2Fragment";
    private DeviceBean deviceBean;

    private IThingDevice iTuyaDevice;
    private Unbinder unbinder;

    @BindView(R.id.breast_pump_show)
    RelativeLayout breast_pump_show;
    @BindView(R.id.connect_message)
    TextView connect_message;
    @BindView(R.id.breast_pump_connect)
    RelativeLayout breast_pump_connect;
    @BindView(R.id.suck)
    TextView suck;
    @BindView(R.id.massage)
    TextView massage;
    @BindView(R.id.use_mode)
    TextView use_mode;
    @BindView(R.id.use_time_title)
    TextView use_time_title;
    @BindView(R.id.use_time)
    TextView use_time;
    @BindView(R.id.iv_start)
    ImageView iv_start;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.ll_start)
    LinearLayout ll_start;
    @BindView(R.id.iv_light)
    ImageView iv_light;
    @BindView(R.id.ll_light)
    LinearLayout ll_light;
    @BindView(R.id.tv_memory)
    TextView tv_memory;
    @BindView(R.id.ll_memory)
    LinearLayout ll_memory;
    @BindView(R.id.lactation)
    TextView lactation;
    @BindView(R.id.breast_sucking)
    TextView breast_sucking;
    @BindView(R.id.pic_log)
    ImageView pic_log;
    @BindView(R.id.tv_shutdown)
    TextView tv_shutdown;
    @BindView(R.id.ll_shutdown)
    LinearLayout ll_shutdown;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.neil_seekbar)
    RangeSeekBar rangeSeekBar;
    @BindView(R.id.suck_seekbar)
    RangeSeekBar suck_seekbar;
    @BindView(R.id.ble_state)
    LinearLayout ble_state;
    /**
     * Set only by the connect button. It fires once after 60 s and is cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Two separate dialogs are kept so that the shutdown confirmation and the memory confirmation
     * each keep their own buttons and listeners.
     */
    private AlertNeilDialog alertNeilDialog;
    private AlertNeilDialog alertNeilDialog1;
    private View mContentView;

    /**
     * Holds the last mode string the device reported ("lactation", "breast_sucking", "suck" or
     * "massage"), or null before any report. The seek-bar handlers read it to pick which level
     * data point to write.
     */
    private static String bpMode;
    /**
     * When false, onDpUpdate only caches values and leaves the views alone, and it does not hide
     * the loading dialog. It becomes true when message -4 or -6 is handled and false on
     * CONNECTING, CONNECT_BREAK, message -5 and onDestroy.
     */
    private boolean auto_hide_loading = false;
    /**
     * True from a tap on the connect button until the 60 s timer fires or a CONNECTED status
     * arrives with the device online. onResume uses it to keep the connect button disabled while
     * an attempt is running.
     */
    private static boolean IS_CONNECTING = false;
    private String devId;
    /**
     * Last run-time value from the device. It is reset to 0 on CONNECTING and on disconnect. When
     * it is above 9, a new connection is drawn at once instead of after a 10 s delay.
     */
    private int runtime = 0;
    private static volatile BreastPump2Fragment breastPump2Fragment;

    /**
     * Double-checked locking on the class with a volatile field, so every caller gets the same
     * fragment and only one is ever built, even under concurrent first calls.
     */
    public static Fragment newInstance() {
        if (breastPump2Fragment == null) {
            synchronized (BreastPump2Fragment.class) {
                if (breastPump2Fragment == null) {
                    breastPump2Fragment = new BreastPump2Fragment();
                }
            }
        }
        return breastPump2Fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound before anything else, because initView and
        // initDeviceControl dereference the bound views and would throw on null fields otherwise.
        mContentView = inflater.inflate(R.layout.fragment_breast_pump, container, false);
        unbinder = ButterKnife.bind(this, mContentView);
        alertNeilDialog = new AlertNeilDialog(requireActivity()).builder();
        alertNeilDialog1 = new AlertNeilDialog(requireActivity()).builder();

        // The device id comes from the saved second-pump entry, and deviceBean is looked up in the
        // SDK's cached data. Both are used later for the online test and for the record screen's
        // product id.
        devId = new FamilySpHelper().getBreastPumpDev2().getDevId();
        deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        Log.d(TAG, "onCreateView: " + devId);

        // initView attaches UI listeners first. initDeviceControl then registers the SDK
        // callbacks, whose handlers draw into these same views.
        initView();
        initDeviceControl();
        return mContentView;
    }

    private void initView() {
        // The bionic bar spans 0 to 30, so each block of 10 is one of levels 0 to 3 on data point
        // 7.
        suck_seekbar.setRange(0, 30);
        suck_seekbar.setProgress(0);
        suck_seekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The value is read from the bar's own state rather than from leftValue and cast
                // down. For example, 25.6 becomes 25, which falls in the 20 to 29 block and shows
                // indicator "2".
                int mLeftValue = (int) suck_seekbar.getRangeSeekBarState()[0].value;
                Log.d(TAG, "onRangeChanged: " + mLeftValue);
                // A value of exactly 0 matches no branch, so the indicator keeps whatever text it
                // last had.
                if ((mLeftValue > 0) && (mLeftValue < 10)) {
                    suck_seekbar.getLeftSeekBar().setIndicatorText("0");
                } else if ((mLeftValue >= 10) && (mLeftValue < 20)) {
                    suck_seekbar.getLeftSeekBar().setIndicatorText("1");
                } else if ((mLeftValue >= 20) && (mLeftValue < 30)) {
                    suck_seekbar.getLeftSeekBar().setIndicatorText("2");
                } else if (mLeftValue == 30) {
                    suck_seekbar.getLeftSeekBar().setIndicatorText("3");
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isFromUser) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isFromUser) {
                // The value is captured into a final local so the worker thread below sends what
                // was on the bar when the finger lifted.
                final int mLeftValue = (int) suck_seekbar.getRangeSeekBarState()[0].value;
                Log.d(TAG, "onStopTrackingTouch: " + mLeftValue);
                // This loading dialog is hidden by an onDpUpdate echo when auto_hide_loading is
                // true, by a publish error, or by message -6.
                ProgressUtil.showLoading(getActivity(), R.string.loading);
                // With no mode known yet, nothing is sent. Instead the device state is fetched,
                // which fills in bpMode so a later drag can publish.
                if (bpMode != null) {
                    new Thread(() -> {
                        if (bpMode.equals("suck")) {
                            // Integer division turns the bar value into the level. For example, 25
                            // / 10 = 2 and 30 / 10 = 3. The write only happens when the current
                            // mode is "suck".
                            setIntDPS("7", mLeftValue / 10);
                        }
                    }).start();
                } else {
                    getDPS("", devId);
                }
            }
        });
        // The main bar spans 0 to 100 for levels 0 to 10. The device's level value is multiplied
        // by 10 wherever it is drawn back onto this bar.
        rangeSeekBar.setRange(0, 100);
        rangeSeekBar.setProgress(0);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Each block of 10 shows one digit. For example, 47 shows "4", and only exactly
                // 100 shows "10".
                int mLeftValue = (int) rangeSeekBar.getRangeSeekBarState()[0].value;
                if ((mLeftValue > 0) && (mLeftValue < 10)) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("0");
                } else if ((mLeftValue >= 10) && (mLeftValue < 20)) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("1");
                } else if ((mLeftValue >= 20) && (mLeftValue < 30)) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("2");
                } else if ((mLeftValue >= 30) && (mLeftValue < 40)) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("3");
                } else if ((mLeftValue >= 40) && (mLeftValue < 50)) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("4");
                } else if ((mLeftValue >= 50) && (mLeftValue < 60)) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("5");
                } else if ((mLeftValue >= 60) && (mLeftValue < 70)) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("6");
                } else if ((mLeftValue >= 70) && (mLeftValue < 80)) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("7");
                } else if ((mLeftValue >= 80) && (mLeftValue < 90)) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("8");
                } else if ((mLeftValue >= 90) && (mLeftValue < 100)) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("9");
                } else if (mLeftValue == 100) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("10");
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isFromUser) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isFromUser) {
                // As in the bionic bar, the value is frozen before the thread starts. The mode
                // then picks data point 5, 6 or 12. For example, 73 in massage mode sends
                // {"12":7}.
                final int mLeftValue = (int) rangeSeekBar.getRangeSeekBarState()[0].value;
                ProgressUtil.showLoading(getActivity(), R.string.loading);
                // A mode of "suck" or any other string matches none of the branches below, so
                // nothing is published and the loading dialog waits for -6 or an echo.
                if (bpMode != null) {
                    new Thread(() -> {
                        if (bpMode.equals("lactation")) {
                            setIntDPS("5", mLeftValue / 10);
                        } else if (bpMode.equals("breast_sucking")) {
                            setIntDPS("6", mLeftValue / 10);
                        } else if (bpMode.equals("massage")) {
                            setIntDPS("12", mLeftValue / 10);
                        }
                    }).start();
                } else {
                    getDPS("", devId);
                }
            }
        });

        // Opens the record screen with the current home id and this device's product id as extras.
        // It needs deviceBean to have been found in onCreateView.
        pic_log.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RecordActivity.class);
            intent.putExtra("homeId", BreastPumpActivity.homeId);
            intent.putExtra("deviceType", deviceBean.getProductId());
            startActivity(intent);
        });
        // Shutdown goes through a confirmation dialog. The positive button shows loading and posts
        // message -2, whose handler publishes data point 1 as false on a worker thread.
        tv_shutdown.setOnClickListener(v -> {
            alertNeilDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title))
                    .setMsg(getString(R.string.shutdown_msg))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v12 -> {
                        ProgressUtil.showLoading(getActivity(), R.string.loading);
                        mHandler.sendEmptyMessage(-2);
                        alertNeilDialog.dismiss();
                    }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v1 -> alertNeilDialog.dismiss()).show();
        });
        // The button toggles using the cached start flag, which onDpUpdate and handleDP write from
        // device reports. The icon changes only when the device echoes the new value.
        ll_start.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            // If the flag was never stored, the call treats it as false, so the first tap sends
            // true on data point 2.
            if (PreferenceUtils.getBoolean(getActivity(), "breast_start_fg2")) {
                new Thread(() -> setBooleanDPS("2", false)).start();
            } else {
                new Thread(() -> setBooleanDPS("2", true)).start();
            }
        });
        // The light toggle works like the start button, using the cached light flag and data point
        // 3.
        ll_light.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            if (PreferenceUtils.getBoolean(getActivity(), "breast_light_fg2")) {
                new Thread(() -> setBooleanDPS("3", false)).start();
            } else {
                new Thread(() -> setBooleanDPS("3", true)).start();
            }
        });
        // The memory action is also confirmed first. Message -3 then publishes data point 14 as
        // true.
        tv_memory.setOnClickListener(v -> {
            alertNeilDialog1.setGone().setTitle(getString(R.string.ty_simple_confirm_title))
                    .setMsg(getString(R.string.memory_msg))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v13 -> {
                        ProgressUtil.showLoading(getActivity(), R.string.loading);
                        mHandler.sendEmptyMessage(-3);
                        alertNeilDialog1.dismiss();
                    }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v14 -> alertNeilDialog1.dismiss()).show();
        });
        // The state flag and the disabled button are set before the connect request, so onResume
        // shows "connecting" if the user leaves and returns during the attempt.
        breast_pump_connect.setOnClickListener(v -> {
            IS_CONNECTING = true;
            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
            breast_pump_connect.setEnabled(false);
            connect_message.setText(getString(R.string.connect_msg2));
            timer = new Timer();
            // The timer runs on its own thread, so it posts -1 to mHandler instead of touching
            // views. Whatever the outcome, after 60 s IS_CONNECTING is cleared and only a
            // still-offline device resets the button.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    IS_CONNECTING = false;
                    if (!ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }, 60000);
            // Starts the actual BLE connect. Its progress comes back through the status callback
            // registered in initDeviceControl.
            disOnlineConnect();
        });
        // The four mode buttons each write their mode string to data point 4 from a worker thread.
        // The highlighted button changes only when the device reports the "mode" code back.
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

    @SuppressLint("ResourceAsColor")
    @Override
    public void onResume() {
        super.onResume();
        // A device already online locally gets its controls enabled at once and its full state
        // fetched. The start label is reset to "start" here, and the fetch redraws it from data
        // point 2 when it returns.
        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            getDPS("", devId);
            tv_shutdown.setEnabled(true);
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
            doSeekBar();
            doSuckSeekBar();
            breast_pump_show.setVisibility(View.VISIBLE);
            breast_pump_connect.setVisibility(View.GONE);
        } else {
            // If a connect attempt started by this screen is still running, the button stays in
            // its disabled "connecting" look. Otherwise it is offered as a plain connect button.
            if (IS_CONNECTING) {
                connect_message.setText(getString(R.string.connect_msg2));
                breast_pump_connect.setEnabled(false);
                breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
            } else {
                breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                connect_message.setText(getString(R.string.connect_msg1));
                breast_pump_connect.setEnabled(true);
            }
            tv_shutdown.setEnabled(false);
            ll_light.setEnabled(false);
            ll_start.setEnabled(false);
            tv_memory.setEnabled(false);
            iv_light.setImageResource(R.drawable.light_unable);
            iv_start.setImageResource(R.drawable.start_unable);
            tv_start.setText(getString(R.string.str_start));
            // The greyed bars also have their progress set to 0. doSeekBar does not restore it, so
            // levels come back from preferences in -4 or from the device in handleDP.
            unSeekBar();
            unSuckSeekBar();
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

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Posted by the connect timer when the device is still offline after 60 s. It
                    // puts the connect button back, and this is the only case that checks isAdded
                    // first.
                    case -1:
                        if (isAdded()) {
                            ProgressUtil.hideLoading();
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                            breast_pump_connect.setEnabled(true);
                            connect_message.setText(getString(R.string.connect_msg1));
                        }
                        break;
                    // Posted after the shutdown dialog is confirmed. The publish runs on a new
                    // thread because the set methods are synchronized and may wait.
                    case -2:
                        new Thread(() -> setBooleanDPS("1", false)).start();
                        break;
                    // Posted after the memory dialog is confirmed, and writes true to data point
                    // 14.
                    case -3:
                        new Thread(() -> setBooleanDPS("14", true)).start();
                        break;
                    // "Connected and settled": redraws are switched on first, so echoes arriving
                    // after this point update the views directly.
                    case -4:
                        Log.d(TAG, "CONNECTED2");
                        auto_hide_loading = true;
                        // A device bean with a parent id takes its online flag from the bean.
                        // Otherwise the BLE manager's local state decides. If neither says online,
                        // nothing below runs and the controls stay as they were.
                        boolean isOnline = deviceBean.getParentId() != null ? deviceBean.getIsOnline() :
                                ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                        if (isOnline) {
                            IS_CONNECTING = false;
                            // Battery and run time reported while redraws were off (before this message)
                            // are not cached like the mode and levels below: read them back from the
                            // device's state.
                            getDPS("", devId);
                            lactation.setEnabled(true);
                            breast_sucking.setEnabled(true);
                            suck.setEnabled(true);
                            massage.setEnabled(true);
                            tv_shutdown.setEnabled(true);
                            ll_light.setEnabled(true);
                            ll_start.setEnabled(true);
                            tv_memory.setEnabled(true);
                            // The start and light icons are drawn from the flags cached while
                            // redraws were off. For example, a stored start flag of true shows the
                            // stop icon and the "stop" text.
                            if (PreferenceUtils.getBoolean(getActivity(), "breast_light_fg2")) {
                                iv_light.setImageResource(R.drawable.light_select);
                            } else {
                                iv_light.setImageResource(R.drawable.light);
                            }
                            if (PreferenceUtils.getBoolean(getActivity(), "breast_start_fg2")) {
                                iv_start.setImageResource(R.drawable.start_select);
                                tv_start.setText(getString(R.string.str_stop));
                            } else {
                                iv_start.setImageResource(R.drawable.start);
                                tv_start.setText(getString(R.string.str_start));
                            }
                            // If no mode has been received yet, the mode styling is skipped here;
                            // the state fetch above fills it in when it arrives.
                            if (bpMode == null) {
                                // no mode to draw yet
                            } else if (bpMode.equals("lactation")) {
                                use_mode.setText(getString(R.string.bp_lactation_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck_seekbar.setVisibility(View.GONE);
                                lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unMassage();
                                // Levels are drawn from the preference cached by onDpUpdate,
                                // defaulting to 0, and scaled by 10 for the 0 to 100 bar. For
                                // example, level 6 sets progress 60, which shows indicator "6".
                                int level = PreferenceUtils.getInt(getContext(), "level_lactation_2", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                            } else if (bpMode.equals("breast_sucking")) {
                                use_mode.setText(getString(R.string.bp_suckling_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck_seekbar.setVisibility(View.GONE);
                                breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unSuck();
                                unMassage();
                                unLactation();
                                int level = PreferenceUtils.getInt(getContext(), "level_breast_sucking_2", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                            } else if (bpMode.equals("suck")) {
                                use_mode.setText(getString(R.string.bp_bionics_mode));
                                rangeSeekBar.setVisibility(View.INVISIBLE);
                                suck_seekbar.setVisibility(View.VISIBLE);
                                suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unMassage();
                                unLactation();
                                // The bionic bar uses the same scale. Level 2 becomes progress 20,
                                // in its 0 to 30 range.
                                int level = PreferenceUtils.getInt(getContext(), "level_suck_2", 0);
                                suck_seekbar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                            } else if (bpMode.equals("massage")) {
                                use_mode.setText(getString(R.string.bp_massage_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck_seekbar.setVisibility(View.GONE);
                                massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unLactation();
                                int level = PreferenceUtils.getInt(getContext(), "massage_level_2", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                            }
                            // Both bars are enabled whatever the mode. Only their visibility, set
                            // above, decides which one the user sees.
                            doSeekBar();
                            doSuckSeekBar();
                            breast_pump_connect.setEnabled(true);
                            breast_pump_connect.setVisibility(View.GONE);
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                            breast_pump_show.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Disconnect: caching continues but redraws stop. The control panel is hidden
                    // and everything is greyed, and the loading dialog is closed so it does not
                    // stay up after the device drops.
                    case -5:
                        auto_hide_loading = false;
                        connect_message.setText(getString(R.string.connect_msg1));
                        breast_pump_show.setVisibility(View.INVISIBLE);
                        breast_pump_connect.setVisibility(View.VISIBLE);
                        breast_pump_connect.setEnabled(true);
                        breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                        unSeekBar();
                        unSuckSeekBar();

                        tv_shutdown.setEnabled(false);
                        ll_light.setEnabled(false);
                        ll_start.setEnabled(false);
                        tv_memory.setEnabled(false);
                        iv_light.setImageResource(R.drawable.light_unable);
                        iv_start.setImageResource(R.drawable.start_unable);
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
                    // Ends a wait for a state fetch. It turns redraws on and hides loading. A
                    // Boolean true in obj, as posted by handleDP's onError, also shows the failure
                    // toast, while false or null does not.
                    case -6:
                        Log.d(TAG, "HIDE_LOADING2");
                        auto_hide_loading = true;
                        ProgressUtil.hideLoading();
                        if (msg.obj != null) {
                            if ((boolean) msg.obj) {
                                ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            // Passes the message on to the base Handler after the switch, including for unknown
            // codes.
            super.handleMessage(msg);
        }
    };

    private void initDeviceControl() {
        try {
            // Connection status strings arrive here. CONNECTING turns redraws off and greys the
            // mode buttons, and the other controls stay as they are until -4 or -5.
            ThingHomeSdk.getBleManager().registerDeviceConnectStatus(devId, (id, status) -> {
                Log.d(TAG, "ble status: " + status);
                if (status.equals("CONNECTING")) {
                    runtime = 0;
                    auto_hide_loading = false;
                    lactation.setEnabled(false);
                    breast_sucking.setEnabled(false);
                    suck.setEnabled(false);
                    massage.setEnabled(false);
                    breast_pump_connect.setEnabled(false);
                    breast_pump_connect.setVisibility(View.VISIBLE);
                    breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
                    connect_message.setText(getString(R.string.connect_msg2));
                } else if (status.equals("CONNECTED")) {
                    if (runtime > 9) {
                        mHandler.sendEmptyMessage(-4);
                    } else {
                        mHandler.sendMessageDelayed(MessageUtil.getMessage(-4, null), 10000);
                    }
                } else if (status.equals("CONNECT_BREAK")) {
                    runtime = 0;
                    auto_hide_loading = false;
                    mHandler.sendEmptyMessage(-5);
                }
            });
            // The device instance is kept for the set methods and unregistered in onDestroy. Any
            // exception during registration is logged and leaves the fragment without live
            // updates.
            iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
            iTuyaDevice.registerDeviceListener(new IDeviceListener() {
                @Override
                public void onDpUpdate(String s, Map<String, Object> dpMap) {
                    // Updates here use named codes ("start", "light", "mode" and so on), not the
                    // numeric ids that handleDP reads. Only the first matching key in the else-if
                    // chain is handled, so a map with several codes updates just one of them.
                    Log.d(TAG, "onDpUpdate 2: " + dpMap.toString() + "  auto_hide_loading:" + auto_hide_loading);
                    boolean isOnline = deviceBean.getParentId() != null ? deviceBean.getIsOnline() :
                            ThingHomeSdk.getBleManager().isBleLocalOnline(s);
                    // Any update while redraws are on closes the loading dialog. This is how a
                    // successful publish ends its wait, since the set methods hide loading only on
                    // error.
                    if (auto_hide_loading) ProgressUtil.hideLoading();
                    if (dpMap.containsKey("start")) {
                        boolean s_mode = (boolean) dpMap.get("start");
                        if (isOnline && auto_hide_loading) {
                            if (s_mode) {
                                iv_start.setImageResource(R.drawable.start_select);
                                tv_start.setText(getString(R.string.str_stop));
                            } else {
                                iv_start.setImageResource(R.drawable.start);
                                tv_start.setText(getString(R.string.str_start));
                            }
                        }
                        // The flag is always cached, even when not drawn. The start button reads
                        // it to decide which value to send next, and -4 redraws from it.
                        PreferenceUtils.putBoolean(requireActivity(), "breast_start_fg2", s_mode);
                    } else if (dpMap.containsKey("light")) {
                        boolean s_mode = (boolean) dpMap.get("light");
                        if (isOnline && auto_hide_loading) {
                            if (s_mode) {
                                iv_light.setImageResource(R.drawable.light_select);
                            } else {
                                iv_light.setImageResource(R.drawable.light);
                            }
                        }
                        PreferenceUtils.putBoolean(requireActivity(), "breast_light_fg2", s_mode);
                    } else if (dpMap.containsKey("memory_mode")) {
                        // memory mode updates change nothing on screen
                    } else if (dpMap.containsKey("mode")) {
                        // The mode is stored in the static field and in preferences before the
                        // online test, so seek-bar writes use it even while redraws are off.
                        bpMode = (String) dpMap.get("mode");
                        PreferenceUtils.putString(getContext(), "mode_2", bpMode);
                        if (isOnline && auto_hide_loading) {
                            if (bpMode.equals("lactation")) {
                                use_mode.setText(getString(R.string.bp_lactation_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck_seekbar.setVisibility(View.GONE);
                                lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unMassage();
                            } else if (bpMode.equals("breast_sucking")) {
                                use_mode.setText(getString(R.string.bp_suckling_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck_seekbar.setVisibility(View.GONE);
                                breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unSuck();
                                unMassage();
                                unLactation();
                            } else if (bpMode.equals("suck")) {
                                use_mode.setText(getString(R.string.bp_bionics_mode));
                                rangeSeekBar.setVisibility(View.INVISIBLE);
                                suck_seekbar.setVisibility(View.VISIBLE);
                                suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unMassage();
                                unLactation();
                            } else if (bpMode.equals("massage")) {
                                use_mode.setText(getString(R.string.bp_massage_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck_seekbar.setVisibility(View.GONE);
                                massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unLactation();
                            }
                        }
                    } else if (dpMap.containsKey("level_lactation")) {
                        // Each level is cached under a "_2" preference key for this pump, and -4
                        // reads it back. It is drawn times 10 only when online and redraws are on.
                        int s_mode = (int) dpMap.get("level_lactation");
                        PreferenceUtils.putInt(getContext(), "level_lactation_2", s_mode);
                        if (isOnline && auto_hide_loading) {
                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(s_mode * 10)));
                        }
                    } else if (dpMap.containsKey("level_breast_sucking")) {
                        int s_mode = (int) dpMap.get("level_breast_sucking");
                        PreferenceUtils.putInt(getContext(), "level_breast_sucking_2", s_mode);
                        if (isOnline && auto_hide_loading) {
                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(s_mode * 10)));
                        }
                    } else if (dpMap.containsKey("level_suck")) {
                        int s_mode = (int) dpMap.get("level_suck");
                        PreferenceUtils.putInt(getContext(), "level_suck_2", s_mode);
                        if (isOnline && auto_hide_loading) {
                            suck_seekbar.setProgress(Float.parseFloat(String.valueOf(s_mode * 10)));
                        }
                    } else if (dpMap.containsKey("massage_level")) {
                        int s_mode = (int) dpMap.get("massage_level");
                        PreferenceUtils.putInt(getContext(), "massage_level_2", s_mode);
                        if (isOnline && auto_hide_loading) {
                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(s_mode * 10)));
                        }
                    } else if (dpMap.containsKey("runtime")) {
                        int s_mStop = (int) dpMap.get("runtime");
                        // Runtime is updated even when not drawn, because the status callbacks use
                        // it to choose between an immediate and a delayed -4.
                        runtime = s_mStop;
                        if (isOnline && auto_hide_loading) {
                            // Two divisions by 60 build an hh:mm text. For example, 3900 gives m =
                            // 65, then h = 1 and m = 5, shown as "01:05". 600 gives "00:10", and
                            // anything below 60 gives "00:00".
                            int m = s_mStop / 60;
                            if (m < 60) {
                                if (m < 10) {
                                    use_time.setText("00:" + "0" + m);
                                } else {
                                    use_time.setText("00:" + m);
                                }
                            } else {
                                int h = m / 60;
                                m = m - h * 60;
                                if (h < 10) {
                                    if (m < 10) {
                                        use_time.setText("0" + h + ":" + "0" + m);
                                    } else {
                                        use_time.setText("0" + h + ":" + m);
                                    }
                                } else {
                                    if (m < 10) {
                                        use_time.setText(h + ":" + "0" + m);
                                    } else {
                                        use_time.setText(h + ":" + m);
                                    }
                                }
                            }
                        }
                    } else if (dpMap.containsKey("battery_percentage")) {
                        // Battery is neither cached nor drawn while redraws are off. The existing
                        // comment in -4 explains why a state fetch follows.
                        if (isOnline && auto_hide_loading) {
                            int battery = (int) dpMap.get("battery_percentage");
                            tv_battery.setText(String.valueOf(battery));
                            // Icon buckets: below 15, up to 20, 40, 60, 80 and 100. For example,
                            // 15 uses the 20 icon and 55 the 60 icon. A value above 100 changes
                            // only the text and leaves the icon as it was.
                            if (battery < 15) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery15);
                            } else if (battery <= 20) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery20);
                            } else if (battery <= 40) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery40);
                            } else if (battery <= 60) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery60);
                            } else if (battery <= 80) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery80);
                            } else if (battery <= 100) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery100);
                            }
                        }
                    }
                }

                @Override
                public void onRemoved(String s) {

                }

                @Override
                public void onStatusChanged(String s, boolean online) {
                    // Online and offline events reuse the same -4 and -5 paths and the same
                    // run-time gate as the BLE status callback.
                    if (online) {
                        if (runtime > 9) {
                            mHandler.sendEmptyMessage(-4);
                        } else {
                            mHandler.sendMessageDelayed(MessageUtil.getMessage(-4, null), 10000);
                        }
                    } else {
                        runtime = 0;
                        mHandler.sendEmptyMessage(-5);
                    }
                }

                @Override
                public void onNetworkStatusChanged(String s, boolean online) {

                }

                @Override
                public void onDevInfoUpdate(String s) {
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "initDeviceControl: " + e.getMessage());
        }
    }

    /**
     * Each "un" helper restores one mode button to the unselected colour, size and background. A
     * select branch styles its chosen button and calls the three others, so exactly one button
     * stays highlighted.
     */
    private void unLactation() {
        lactation.setTextColor(requireActivity().getColor(R.color.color_666666));
        lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    private void unBreast() {
        breast_sucking.setTextColor(requireActivity().getColor(R.color.color_666666));
        breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    private void unSuck() {
        suck.setTextColor(requireActivity().getColor(R.color.color_666666));
        suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    private void unMassage() {
        massage.setTextColor(requireActivity().getColor(R.color.color_666666));
        massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    /**
     * Greys the main bar and resets it to 0. doSeekBar below enables it again without restoring
     * progress.
     */
    private void unSeekBar() {
        rangeSeekBar.setEnabled(false);
        rangeSeekBar.setProgress(0);
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb_unable);
        rangeSeekBar.setBackgroundColor(requireActivity().getColor(R.color.color_F8F8F8));
        rangeSeekBar.setStepsColor(requireActivity().getColor(R.color.color_E4E4E2));
    }

    private void doSeekBar() {
        rangeSeekBar.setEnabled(true);
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb);
        rangeSeekBar.setBackgroundColor(requireActivity().getColor(R.color.color_F1F5FE));
        rangeSeekBar.setStepsColor(requireActivity().getColor(R.color.color_CADEF7));
    }

    private void unSuckSeekBar() {
        suck_seekbar.setEnabled(false);
        suck_seekbar.setProgress(0);
        suck_seekbar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb_unable);
        suck_seekbar.setBackgroundColor(requireActivity().getColor(R.color.color_F8F8F8));
        suck_seekbar.setStepsColor(requireActivity().getColor(R.color.color_E4E4E2));
    }

    private void doSuckSeekBar() {
        suck_seekbar.setEnabled(true);
        suck_seekbar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb);
        suck_seekbar.setBackgroundColor(requireActivity().getColor(R.color.color_F1F5FE));
        suck_seekbar.setStepsColor(requireActivity().getColor(R.color.color_CADEF7));
    }

    /**
     * Builds a single-entry map, serialises it with fastjson (for example {"3":true}) and
     * publishes it. The method is synchronized on the fragment, so the worker threads that call it
     * send one at a time.
     */
    public synchronized void setBooleanDPS(String dp, boolean b) {
        HashMap<String, Boolean> map = new HashMap<>();
        map.put(dp, b);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Only failure hides loading and shows a toast here. Success waits for the device
                // echo in onDpUpdate. getString throws when the fragment is detached, which the
                // catch absorbs.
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
     * Same flow as setBooleanDPS with an integer value, used for level writes such as {"5":4}.
     */
    public synchronized void setIntDPS(String dp, int b) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put(dp, b);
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
     * Same flow with a string value, used for the mode data point, for example {"4":"suck"}.
     */
    public synchronized void setStringDPS(String dp, String b) {
        HashMap<String, String> map = new HashMap<>();
        map.put(dp, b);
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
     * Makes sure a home id is set, taking the current family home when it is still 0. The dp
     * argument is only passed through, and an empty string asks handleDP for a full redraw.
     */
    public synchronized void getDPS(String dp, String devID) {
        if (BreastPumpActivity.homeId == 0) {
            BreastPumpActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        }
        // The home list query is only used to sequence the work: handleDP runs on both success and
        // error, so the refresh does not depend on the list result.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                handleDP(dp, devID);
            }

            @Override
            public void onError(String errorCode, String error) {
                handleDP(dp, devID);
            }
        });


    }

    /**
     * Fetches the home detail, makes it the current home, and finds this device by id in its
     * device list. For an empty dp it redraws from the device's cached data points, which are
     * keyed by numeric id strings.
     */
    private void handleDP(String dp, String devID) {
        ThingHomeSdk.newHomeInstance(BreastPumpActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                for (DeviceBean b : bean.getDeviceList()) {
                    if (b.getDevId().equals(devID)) {
                        Map<String, Object> map = b.getDps();
                        if (dp == null || TextUtils.isEmpty(dp)) {
                            // The full redraw happens only while the device is online locally.
                            // Otherwise no -6 is posted here and loading stays until another event
                            // hides it.
                            if (ThingHomeSdk.getBleManager().isBleLocalOnline(devID)) {
                                Log.d(TAG, "map: " + map.toString());
                                // Each data point is decoded in its own try block, so a missing or
                                // mistyped value is logged and the remaining ones are still drawn.
                                if (map.containsKey("15")) {
                                    try {
                                        int battery = (Integer) map.get("15");
                                        tv_battery.setText(String.valueOf(battery));
                                        if (battery < 15) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery15);
                                        } else if (battery <= 20) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery20);
                                        } else if (battery <= 40) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery40);
                                        } else if (battery <= 60) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery60);
                                        } else if (battery <= 80) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery80);
                                        } else if (battery <= 100) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery100);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // The mode is read before the level ids below, because each level
                                // is drawn only when it belongs to the current mode.
                                if (map.containsKey("4")) {
                                    try {
                                        bpMode = (String) map.get("4");
                                        if (bpMode.equals("lactation")) {
                                            use_mode.setText(getString(R.string.bp_lactation_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            suck_seekbar.setVisibility(View.GONE);
                                            lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                            lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                            unBreast();
                                            unSuck();
                                            unMassage();
                                        } else if (bpMode.equals("breast_sucking")) {
                                            use_mode.setText(getString(R.string.bp_suckling_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            suck_seekbar.setVisibility(View.GONE);
                                            breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                            breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                            unSuck();
                                            unMassage();
                                            unLactation();
                                        } else if (bpMode.equals("suck")) {
                                            use_mode.setText(getString(R.string.bp_bionics_mode));
                                            rangeSeekBar.setVisibility(View.INVISIBLE);
                                            suck_seekbar.setVisibility(View.VISIBLE);
                                            suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                            suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                            unBreast();
                                            unMassage();
                                            unLactation();
                                        } else if (bpMode.equals("massage")) {
                                            use_mode.setText(getString(R.string.bp_massage_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            suck_seekbar.setVisibility(View.GONE);
                                            massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                            massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                            unBreast();
                                            unSuck();
                                            unLactation();
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // Levels are stored as 0 to 10 and drawn times 10. For example, a
                                // value of 4 on data point 5 in lactation mode sets progress 40.
                                if (map.containsKey("5")) {
                                    try {
                                        int level = (Integer) map.get("5");
                                        if (bpMode.equals("lactation")) {
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (map.containsKey("6")) {
                                    try {
                                        int level = (Integer) map.get("6");
                                        if (bpMode.equals("breast_sucking")) {
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (map.containsKey("7")) {
                                    try {
                                        int level = (Integer) map.get("7");
                                        if (bpMode.equals("suck")) {
                                            suck_seekbar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (map.containsKey("12")) {
                                    try {
                                        int level = (Integer) map.get("12");
                                        if (bpMode.equals("massage")) {
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (map.containsKey("1")) {
                                    try {
                                        boolean shutdown = (boolean) map.get("1");
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // Start and light flags are written to the same preference keys
                                // that onDpUpdate uses, so the toggle buttons send the opposite of
                                // what the device last reported.
                                if (map.containsKey("2")) {
                                    try {
                                        boolean fg = (boolean) map.get("2");
                                        PreferenceUtils.putBoolean(requireActivity(), "breast_start_fg2", fg);
                                        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devID)) {
                                            if (fg) {
                                                iv_start.setImageResource(R.drawable.start_select);
                                                tv_start.setText(getString(R.string.str_stop));
                                            } else {
                                                iv_start.setImageResource(R.drawable.start);
                                                tv_start.setText(getString(R.string.str_start));
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (map.containsKey("3")) {
                                    try {
                                        boolean light = (boolean) map.get("3");
                                        PreferenceUtils.putBoolean(requireActivity(), "breast_light_fg2", light);
                                        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devID)) {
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
                                    // the memory state is not shown
                                }
                                // Run time uses the same hh:mm conversion as onDpUpdate. For
                                // example, 7260 gives m = 121, then h = 2 and m = 1, shown as
                                // "02:01".
                                if (map.containsKey("13")) {
                                    try {
                                        int s_mStop = (int) map.get("13");
                                        int m = s_mStop / 60;
                                        if (m < 60) {
                                            if (m < 10) {
                                                use_time.setText("00:" + "0" + m);
                                            } else {
                                                use_time.setText("00:" + m);
                                            }
                                        } else {
                                            int h = m / 60;
                                            m = m - h * 60;
                                            if (h < 10) {
                                                if (m < 10) {
                                                    use_time.setText("0" + h + ":" + "0" + m);
                                                } else {
                                                    use_time.setText("0" + h + ":" + m);
                                                }
                                            } else {
                                                if (m < 10) {
                                                    use_time.setText(h + ":" + "0" + m);
                                                } else {
                                                    use_time.setText(h + ":" + m);
                                                }
                                            }
                                        }
                                        // Storing runtime here feeds the gate in the status
                                        // callbacks. The -6 that ends the wait is delayed 5 s
                                        // above 9 or 10 s otherwise, and carries false, so no
                                        // toast is shown.
                                        runtime = s_mStop;
                                        if (runtime > 9) {
                                            mHandler.sendMessageDelayed(MessageUtil.getMessage(-6, false), 5000);
                                        } else {
                                            mHandler.sendMessageDelayed(MessageUtil.getMessage(-6, false), 10000);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }
                        } else {
                            try {
                                if (map.containsKey(dp)) {
                                    if (String.valueOf(map.get(dp)) == null) {
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    // A failed home-detail fetch still ends the wait, 10 s later, and passes true
                    // so that -6 shows the failure toast.
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(-6, true), 10000);
                } catch (Exception e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }
            }
        });
    }


    /**
     * Asks the BLE manager to connect this one device directly. The 60 s scan timeout matches the
     * timer started by the connect button.
     */
    private void disOnlineConnect() {
        List<BleConnectBuilder> builders = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder();
        builder.setDevId(devId);
        builder.setDirectConnect(true);
        builder.setScanTimeout(60000);
        builder.setLevel(BleConnectBuilder.Level.NORMAL);
        builders.add(builder);
        ThingHomeSdk.getBleManager().connectBleDevice(builders);
        Log.d(TAG, "ble connect: " + devId);
    }

    /**
     * Clears the static connect flag and cancels the timer so no -1 arrives later. It also
     * unregisters both SDK listeners, which initDeviceControl registers again when the view is
     * next created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        IS_CONNECTING = false;
        if (timer != null) {
            timer.cancel();
        }
        auto_hide_loading = false;
        ThingHomeSdk.getBleManager().unregisterDevcieConnectStatus(devId);
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
        }
    }

}
