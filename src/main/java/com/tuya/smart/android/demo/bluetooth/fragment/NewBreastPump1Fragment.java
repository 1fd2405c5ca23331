/*
 * Controls one Bluetooth breast pump, whose device id is read from FamilySpHelper, through power,
 * start, light, memory, four mode buttons and a level slider. Each tap is sent as a one-entry data
 * point map through publishDps on a new thread, and the screen changes only when the pump reports
 * back. Reports arrive two ways: by code name in onDpUpdate, and by numeric dp id when getDPS
 * reads the home detail in handleDP. Both paths store the switch, start, light and per-mode level
 * values in PreferenceUtils, keep the mode in the static bpMode, and queue mHandler messages. Case
 * -4 of mHandler redraws the whole screen from those stored values, -7 shows the paused or
 * powered-off state and -5 the disconnected one. onCreateView must bind the views and read devId
 * before initView and initDeviceControl run, because both use them.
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
 * bpMode, bpStart and IS_CONNECTING are static, so they keep their values when the view is created
 * again. Only the bound views are rebuilt each time onCreateView runs.
 */
public class NewBreastPump1Fragment extends BaseFragment {
    public static final String TAG = NewBreastPump1Fragment.class.getSimpleName();
    private View                      mContentView;//界面布局
    /**
     * Holds the one instance that newInstance hands out. It is volatile so that the second null
     * check in newInstance sees a fully built object.
     */
    private static volatile NewBreastPump1Fragment breastPump1Fragment;
    /**
     * Created and given its listener in initDeviceControl. setBooleanDPS, setIntDPS and
     * setStringDPS all publish through it, so they depend on initDeviceControl having run first.
     */
    private                 IThingDevice iTuyaDevice;
    private                 String       devId;
    /**
     * Read once in onCreateView. Its getParentId decides whether online state comes from the
     * device bean or from the local BLE check, and its product id is passed to RecordActivity.
     */
    private                 DeviceBean   deviceBean;
    /**
     * Null until the first mode report arrives. It then holds one of "lactation",
     * "breast_sucking", "suck" or "massage", and the slider release uses it to choose which level
     * dp to send.
     */
    private static           String  bpMode;

    @BindView(R.id.iv_light)          ImageView iv_light;//灯光按钮
    @BindView(R.id.iv_shutdown)       ImageView iv_shutdown;//开关按钮
    @BindView(R.id.iv_start)          ImageView iv_start;//开始按钮
    @BindView(R.id.ll_light)          LinearLayout ll_light;//灯光按钮LinearLayout
    @BindView(R.id.use_mode)          TextView use_mode;//当前使用模式
    @BindView(R.id.use_time)          TextView use_time;//使用时间
    @BindView(R.id.use_time_title)    TextView use_time_title;
    @BindView(R.id.ll_memory)         LinearLayout ll_memory;
    @BindView(R.id.ll_shutdown)       LinearLayout ll_shutdown;//开关按钮LinearLayout
    @BindView(R.id.ll_start)          LinearLayout ll_start;//开始按钮LinearLayout
    @BindView(R.id.tv_switch)         TextView tv_switch;//开关提示文字
    @BindView(R.id.tv_start)          TextView tv_start;//开始提示文字
    @BindView(R.id.tv_memory)         TextView tv_memory;//内存文字
    @BindView(R.id.tv_battery)        TextView tv_battery;//电池电量
    @BindView(R.id.iv_battery)        ImageView iv_battery;//电池图标
    @BindView(R.id.pic_log)           ImageView pic_log;//日志
    @BindView(R.id.lactation)         TextView lactation;//哺乳模式
    @BindView(R.id.breast_sucking)    TextView breast_sucking;//乳房吸乳模式
    @BindView(R.id.massage)           TextView massage;//按摩模式
    @BindView(R.id.suck)              TextView suck;//吸奶模式
    @BindView(R.id.ble_state)         LinearLayout ble_state;//蓝牙状态
    @BindView(R.id.breast_pump_connect)            RelativeLayout breast_pump_connect;//吸奶器图标
    @BindView(R.id.breast_pump_show)               RelativeLayout breast_pump_show;//吸奶器-连接状态展示
    @BindView(R.id.connect_title)                  TextView connect_title;//标签文字
    @BindView(R.id.connect_message)                TextView connect_message;//连接提示文字
    @BindView(R.id.neil_seekbar)                   RangeSeekBar rangeSeekBar;//滑动条
    @BindView(R.id.suck_seekbar)                   RangeSeekBar suck_seekbar;//滑动条


    /**
     * Two builders are kept: alertNeilDialog confirms power-off and alertNeilDialog1 confirms the
     * memory command. Each positive button dismisses only its own dialog.
     */
    private AlertNeilDialog          alertNeilDialog;
    private AlertNeilDialog          alertNeilDialog1;
    private Unbinder              unbinder;
    private boolean                     auto_hide_loading = false;
    /**
     * A new Timer is created on each connect tap and runs a single 60 s task. onDestroy cancels
     * only the most recent one.
     */
    private Timer                       timer;
    /**
     * Set true by the connect tap. It is cleared by the 60 s timer task, by cases -7 and -4 once
     * the pump is online, and by onDestroy. onResume reads it to show either the "connecting" or
     * the tappable connect button.
     */
    private static boolean              IS_CONNECTING = false;
    /**
     * Last "start" value reported through onDpUpdate. While it is true, mode and level reports in
     * onDpUpdate are recorded, or skipped, without restyling the mode buttons or moving the
     * slider.
     */
    private static boolean              bpStart;
    private              int            runtime = 0;

    /**
     * Returns the same shared instance on every call and creates it under the class lock only the
     * first time. Callers therefore share one fragment object and its fields.
     */
    public static Fragment newInstance() {
        if (breastPump1Fragment == null) {
            synchronized (NewBreastPump1Fragment.class) {
                if (breastPump1Fragment == null) {
                    breastPump1Fragment = new NewBreastPump1Fragment();
                }
            }
        }
        return breastPump1Fragment;
    }

    /**
     * Inflates the layout and binds the views with ButterKnife before anything touches them. Both
     * dialogs are built on the hosting activity, so requireActivity must succeed at this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_new_breast_pump, container, false);
        unbinder = ButterKnife.bind(this, mContentView);
        alertNeilDialog = new AlertNeilDialog(requireActivity()).builder();
        alertNeilDialog1 = new AlertNeilDialog(requireActivity()).builder();

        // Takes the id of the first stored pump. devId must be set before initView and
        // initDeviceControl, because the connect button, the listeners and every refresh use it.
        devId = new FamilySpHelper().getNewBreastPumpDev1().getDevId();
        deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);

        Log.d(TAG, "onCreateView: "+devId);

        initView();
        initDeviceControl();

        return mContentView;
    }

    /**
     * Chooses between three screens. If the pump is not reachable over local BLE, it shows the
     * disconnected layout. If it is reachable, powered on and not running, it enables the controls
     * and refreshes. If it is reachable in any other state, it posts -7 and refreshes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
            if (PreferenceUtils.getBoolean(requireActivity(), "breast_switch_fg1") && !PreferenceUtils.getBoolean(requireActivity(), "breast_start_fg1")) {
                // An empty code makes handleDP apply every known dp of this device, including the
                // power switch, which then queues -4 or -7 as well.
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

                // Re-enables the slider. The level itself is set later, when handleDP or a level
                // report restores it from the device.
                doSeekBar();
                breast_pump_show.setVisibility(View.VISIBLE);
                breast_pump_connect.setVisibility(View.GONE);
                if (!PreferenceUtils.getBoolean(getActivity(), "breast_switch_fg1")) {
                    tv_switch.setText(R.string.str_shutdown);
                    iv_shutdown.setImageResource(R.drawable.shutdown_select);
                } else {
                    tv_switch.setText(R.string.str_open);
                    iv_shutdown.setImageResource(R.drawable.shutdown);
                }
            } else {
                // Posted rather than called directly so that the -7 UI reset runs on the handler's
                // thread after onResume returns. The cache may be stale, or never filled when the
                // pump was linked before this page (by the device list), so the pump's last
                // reported state is read again too.
                mHandler.sendEmptyMessage(-7);
                getDPS("", devId);
            }
        } else {
            // The connect button's state depends on whether a connect attempt started by the
            // button is still inside its 60 s window.
            if (IS_CONNECTING) {
                connect_message.setText(getString(R.string.connect_msg2));
                breast_pump_connect.setEnabled(false);
                breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
            } else {
                breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                connect_message.setText(getString(R.string.connect_msg1));
                breast_pump_connect.setEnabled(true);
            }

            // Every control is disabled and greyed out while the pump is offline. The start label
            // is reset to "start" so a stale "stop" is not left showing.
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
     * Wires every listener on the bound views. Each command path shows the loading spinner and
     * sends one dp on a background thread. The spinner is cleared by the next onDpUpdate or by a
     * publish error.
     */
    private void initView() {
        // The slider runs from 0 to 80 in steps of 10 per level. The indicator shows value/10 + 1,
        // so 0 shows "1" and 80 shows "9". The value sent on release is the one shown, value/10 + 1;
        // for example, 35 shows "4" and sends 4.
        rangeSeekBar.setRange(0, 80);
        rangeSeekBar.setProgress(0);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Reads the left thumb's state instead of the callback arguments. The bands then
                // choose the digit, and a value outside 0..89 leaves the indicator text unchanged.
                int i = (int) rangeSeekBar.getRangeSeekBarState()[0].value;
                if (i >= 0 && i < 10) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("1");
                } else if (i >= 10 && i < 20) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("2");
                } else if (i >= 20 && i < 30) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("3");
                } else if (i >= 30 && i < 40) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("4");
                } else if (i >= 40 && i < 50) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("5");
                } else if (i >= 50 && i < 60) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("6");
                } else if (i >= 60 && i < 70) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("7");
                } else if (i >= 70 && i < 80) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("8");
                } else if (i >= 80 && i < 90) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("9");
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                //拖动结束后下发当前模式的档位
                int i = (int) rangeSeekBar.getRangeSeekBarState()[0].value;
                // The thumb value is read before the thread starts, so the background thread only
                // formats and sends it.
                ProgressUtil.showLoading(getActivity(), R.string.loading);
                // The level dp depends on the mode: lactation goes to "5", breast_sucking to "6",
                // massage to "12" and suck to "7". These are the same ids handleDP reads back. For
                // example, 80 in massage mode sends {"12":9}. With no known mode nothing is sent,
                // and a full refresh is requested so the mode can be learned.
                if (bpMode != null) {
                    new Thread(() -> {
                        if (bpMode.equals("lactation")) { //哺乳模式
                            setIntDPS("5", i / 10 + 1);
                        } else if (bpMode.equals("breast_sucking")) {//乳房吸奶模式
                            setIntDPS("6", i / 10 + 1);
                        } else if (bpMode.equals("massage")) {//按摩模式
                            setIntDPS("12", i / 10 + 1);
                        } else if (bpMode.equals("suck")) {//吸奶模式
                            setIntDPS("7", i / 10 + 1);
                        }
                    }).start();
                } else {
                    getDPS("", devId);
                }
            }
        });

        // Opens the record screen for this pump, passing the home id held by NewBreastPumpActivity
        // and the product id from the device bean read in onCreateView.
        pic_log.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RecordActivity.class);
            intent.putExtra("homeId", NewBreastPumpActivity.homeId);
            intent.putExtra("deviceType", deviceBean.getProductId());
            startActivity(intent);
        });

        // The action depends on the stored switch flag, not on the button image. When the pump is
        // on, a confirm dialog leads to -2, which sends dp "1" = false. When it is off, dp "1" =
        // true is sent at once without a spinner or dialog.
        iv_shutdown.setOnClickListener(v -> {
            if (PreferenceUtils.getBoolean(getActivity(), "breast_switch_fg1")) {
                alertNeilDialog
                        .setGone()
                        .setTitle(getString(R.string.ty_simple_confirm_title))
                        .setMsg(getString(R.string.shutdown_msg))
                        .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v1 -> {
                            ProgressUtil.showLoading(getActivity(), R.string.loading);
                            mHandler.sendEmptyMessage(-2);
                            alertNeilDialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v1 -> {
                            alertNeilDialog.dismiss();
                        })
                        .show();
            } else {
                new Thread(() -> setBooleanDPS("1", true)).start();
            }
        });

        // Toggles the run state by sending the opposite of the stored start flag as dp "2". The
        // flag only changes when the pump reports back, so two quick taps send the same value
        // twice.
        ll_start.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            if (PreferenceUtils.getBoolean(getActivity(), "breast_start_fg1")) {
                new Thread(() -> setBooleanDPS("2", false)).start();
            } else {
                new Thread(() -> setBooleanDPS("2", true)).start();
            }
        });

        // Toggles dp "3" the same way, from the stored light flag. The bulb image changes only on
        // the pump's report.
        ll_light.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);

            if (PreferenceUtils.getBoolean(getActivity(), "breast_light_fg1")) {
                new Thread(() -> setBooleanDPS("3", false)).start();
            } else {
                new Thread(() -> setBooleanDPS("3", true)).start();
            }
        });

        // After confirmation, -3 sends dp "14" = true. Neither report path changes the screen for
        // that dp, so the spinner is cleared only by some other report or by an error.
        tv_memory.setOnClickListener(v -> alertNeilDialog1
                .setGone()
                .setTitle(getString(R.string.ty_simple_confirm_title))
                .setMsg(getString(R.string.memory_msg))
                .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v1 -> {
                    ProgressUtil.showLoading(getActivity(), R.string.loading);
                    mHandler.sendEmptyMessage(-3);
                    alertNeilDialog1.dismiss();
                })
                .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v1 -> {
                    alertNeilDialog1.dismiss();
                })
                .show());

        // Starts a direct BLE connect and locks the button for 60 s, the same as the scan timeout
        // in disOnlineConnect. The timer task runs off the main thread, so it posts -1 rather than
        // touching views itself. -1 is posted only if the pump is still not reachable locally.
        breast_pump_connect.setOnClickListener(v -> {
            IS_CONNECTING = true;
            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
            breast_pump_connect.setEnabled(false);
            connect_message.setText(getString(R.string.connect_msg2));
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    IS_CONNECTING = false;
                    if (!ThingHomeSdk.getBleManager().isBleLocalOnline(devId))
                        mHandler.sendEmptyMessage(-1);
                }
            }, 60000);
            disOnlineConnect();
        });

        // Each mode button sends dp "4" with its mode name. The button styles and bpMode are
        // updated only when the pump reports "mode" back in onDpUpdate.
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
     * Registers two listeners on devId: one for the BLE link status and one for data point and
     * online reports. If creating or registering them throws, the error is only logged.
     */
    private void initDeviceControl() {
        try {
            //监听设备连接状态的变化，实时更新界面上的状态
            ThingHomeSdk.getBleManager().registerDeviceConnectStatus(devId, (id, status) -> {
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
                } else if (status.equals("CONNECTED")) {
                } else if (status.equals("CONNECT_BREAK")) {
                    mHandler.sendEmptyMessage(-5);
                }
            });

            //监听设备状态是否正常
            iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
            iTuyaDevice.registerDeviceListener(new IDeviceListener() {
                //设备dp更新回调
                @Override
                public void onDpUpdate(String s, Map<String, Object> map) {
                    // The keys here are code names, such as "start" or "mode", rather than numeric
                    // ids. The branches form an else-if chain, so only the first matching key in
                    // the map is handled. A map carrying both "start" and "mode" updates only the
                    // start state.
                    Log.d(TAG, "onDpUpdate 1: " + map.toString());
                    //判断设备连接模式，直连or远程
                    boolean isOnline;
                    isOnline = deviceBean.getParentId() != null ? deviceBean.getIsOnline() : ThingHomeSdk.getBleManager().isBleLocalOnline(s);
                    // Any report clears the spinner, which is how a tap's loading state ends after
                    // a successful command.
                    ProgressUtil.hideLoading();
                    //设备状态位
                    if (map.containsKey("start")) {
                        // bpStart is set before the UI so that later mode and level reports are
                        // filtered by the new run state. Either way -4 then redraws the screen
                        // from the stored flags.
                        bpStart = (boolean) map.get("start");
                        // A pump not running shows the "start" label, a running one the "stop"
                        // label; both show the controls through -4.
                        if (!bpStart) {
                            iv_start.setImageResource(R.drawable.start);
                            tv_start.setText(getString(R.string.str_start));
                            mHandler.sendEmptyMessage(-4);
                        } else {
                            iv_start.setImageResource(R.drawable.start_select);
                            tv_start.setText(getString(R.string.str_stop));
                            mHandler.sendEmptyMessage(-4);
                        }
                        PreferenceUtils.putBoolean(requireActivity(), "breast_start_fg1", bpStart);
                    } else if (map.containsKey("switch")) {
                        // true queues -4 and false queues -7. The flag is written on the next
                        // line, and those cases read it when the handler runs.
                        boolean b = (boolean) map.get("switch");
                        if (b) {
                            mHandler.sendEmptyMessage(-4);
                        } else {
                            mHandler.sendEmptyMessage(-7);
                        }
                        PreferenceUtils.putBoolean(requireActivity(), "breast_switch_fg1", b);
                    } else if (map.containsKey("light")) {
                        boolean b = (boolean) map.get("light");
                        if (b) {
                            iv_light.setImageResource(R.drawable.light_select);
                        } else {
                            iv_light.setImageResource(R.drawable.light);
                        }
                        PreferenceUtils.putBoolean(requireActivity(), "breast_light_fg1", b);
                    } else if (map.containsKey("memory_mode")) {
                    } else if (map.containsKey("mode")) {
                        // The mode is stored both statically and under "mode_1". The buttons are
                        // restyled only while the pump is not running, so a change reported
                        // mid-run keeps the old highlight.
                        bpMode = (String) map.get("mode");
                        PreferenceUtils.putString(getContext(), "mode_1", bpMode);
                        if (!bpStart) {
                            if (bpMode.equals("lactation")) {
                                use_mode.setText(getString(R.string.bp_lactation_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                //选中背景、字体变化
                                lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                unBreast();
                                unSuck();
                                unMassage();
                            } else if (bpMode.equals("breast_sucking")) {
                                use_mode.setText(getString(R.string.bp_suckling_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                //选中背景、字体变化
                                breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                unSuck();
                                unMassage();
                                unLactation();
                            } else if (bpMode.equals("suck")) {
                                use_mode.setText(getString(R.string.bp_bionics_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                //选中背景、字体变化
                                suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                unBreast();
                                unMassage();
                                unLactation();
                            } else if (bpMode.equals("massage")) {
                                use_mode.setText(getString(R.string.bp_massage_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                //选中背景、字体变化
                                massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                unBreast();
                                unSuck();
                                unLactation();
                            }
                        }
                        // Refreshes every dp of the device so that the slider shows the stored
                        // level of the newly reported mode.
                        getDPS("", s);
                    } else if (map.containsKey("level_lactation")) {
                        // A level is applied only when it belongs to the current mode, so none
                        // while bpMode is unset. The value is cached under a per-mode key so that
                        // case -4 can restore it later.
                        if ("lactation".equals(bpMode)) {
                            if (!bpStart) {
                                int integer = (int) map.get("level_lactation");
                                PreferenceUtils.putInt(getContext(), "level_lactation_1", integer);

                                // Maps a device level to slider progress as level*10 - 10. For
                                // example, level 4 gives 30, and the indicator shows 30/10 + 1 =
                                // 4. Level 1 gives 0.
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(integer * 10 - 10)));
                            }
                        }
                    } else if (map.containsKey("level_breast_sucking")) {
                        if ("breast_sucking".equals(bpMode)) {
                            if (!bpStart) {
                                int integer = (int) map.get("level_breast_sucking");
                                PreferenceUtils.putInt(getContext(), "level_breast_sucking_1", integer);

                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(integer * 10 - 10)));
                            }
                        }
                    } else if (map.containsKey("level_suck")) {
                        if ("suck".equals(bpMode)) {
                            if (!bpStart) {
                                int integer = (int) map.get("level_suck");
                                PreferenceUtils.putInt(getContext(), "level_suck_1", integer);

                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(integer * 10 - 10)));
                            }
                        }
                    } else if (map.containsKey("massage_level")) {
                        // The massage level arrives under "massage_level", dp "12" in handleDP,
                        // and is cached under "massage_level_1". The other modes use
                        // "level_<mode>_1".
                        if ("massage".equals(bpMode)) {
                            if (!bpStart) {
                                int integer = (int) map.get("massage_level");
                                PreferenceUtils.putInt(getContext(), "massage_level_1", integer);

                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(integer * 10 - 10)));
                            }
                        }
                    } else if (map.containsKey("runtime")) {
                        // The usage time is shown in minutes whatever the run or mode state.
                        int integer = (int) map.get("runtime");
                        use_time.setText(integer + "min");
                    } else if (map.containsKey("battery_percentage")) {
                        // Bands run as follows: below 15 uses the 15 icon, 15..20 the 20 icon,
                        // 21..40 the 40 icon, and so on up to 100. For example, 37 selects
                        // breastpump_battery40. A value above 100 updates the text but keeps the
                        // previous icon.
                        int integer = (int) map.get("battery_percentage");
                        tv_battery.setText(String.valueOf(integer));
                        if (integer < 15) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery15);
                        } else if (integer <= 20) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery20);
                        } else if (integer <= 40) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery40);
                        } else if (integer <= 60) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery60);
                        } else if (integer <= 80) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery80);
                        } else if (integer <= 100) {
                            iv_battery.setImageResource(R.drawable.breastpump_battery100);
                        }
                    }
                }

                @Override
                public void onRemoved(String s) {

                }

                @Override
                public void onStatusChanged(String s, boolean b) {
                    // Only a change to offline does something; it posts -5 to show the
                    // disconnected layout. Coming online is handled through reports and -4.
                    if (!b)
                        mHandler.sendEmptyMessage(-5);
                }

                @Override
                public void onNetworkStatusChanged(String s, boolean b) {

                }

                @Override
                public void onDevInfoUpdate(String s) {

                }
            });
        } catch (Exception e) {
            Log.e(TAG, "initDeviceControl: "+e.getMessage() );
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. Every case touches views, so that thread must be the main thread. The whole switch
     * is inside a try: a view or requireActivity failure after detach is logged instead of
     * crashing.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("UseCompatLoadingForColorStateLists")
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Shows the paused or powered-off screen. The connect button is disabled and
                    // its title hidden, and the stored switch flag picks the wording. Off shows
                    // the "open" label and the shutdown message, with start and memory disabled.
                    // On shows the "shutdown" label and the pause message, with start and memory
                    // enabled.
                    case -7:
                        IS_CONNECTING = false;
                        connect_message.setText(getString(R.string.connect_msg1));
                        breast_pump_show.setVisibility(View.INVISIBLE);
                        breast_pump_connect.setVisibility(View.VISIBLE);
                        breast_pump_connect.setEnabled(true);
                        breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                        connect_title.setVisibility(View.VISIBLE);

                        if (!PreferenceUtils.getBoolean(requireActivity(), "breast_switch_fg1")) {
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

                        // In both branches the slider is greyed and reset to 0, and all four mode
                        // buttons are disabled and unstyled. The start label returns to "start".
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
                    // Shows the disconnected screen: the connect button is visible and tappable,
                    // and every control is disabled and greyed. Unlike -7 it leaves IS_CONNECTING
                    // unchanged.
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
                    // Redraws the full connected screen, but only when the pump is online. A
                    // device with a parent id uses its reported online flag; any other device uses
                    // the local BLE check. The light, start and switch images follow the stored
                    // flags, not the views.
                    case -4:
                        Log.d(TAG, "CONNECTED1");
                        boolean isOnline;
                        isOnline = deviceBean.getParentId() != null ? deviceBean.getIsOnline() : ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                        if (isOnline) {
                            IS_CONNECTING = false;
                            lactation.setEnabled(true);
                            breast_sucking.setEnabled(true);
                            suck.setEnabled(true);
                            massage.setEnabled(true);

                            iv_shutdown.setEnabled(true);
                            ll_light.setEnabled(true);
                            ll_start.setEnabled(true);
                            tv_memory.setEnabled(true);

                            if (PreferenceUtils.getBoolean(getActivity(), "breast_light_fg1")) {
                                iv_light.setImageResource(R.drawable.light_select);
                            } else {
                                iv_light.setImageResource(R.drawable.light);
                            }
                            if (!PreferenceUtils.getBoolean(getActivity(), "breast_start_fg1")) {
                                iv_start.setImageResource(R.drawable.start);
                                tv_start.setText(getString(R.string.str_start));
                            } else {
                                iv_start.setImageResource(R.drawable.start_select);
                                tv_start.setText(getString(R.string.str_stop));
                            }
                            if (PreferenceUtils.getBoolean(getActivity(), "breast_switch_fg1")) {
                                tv_switch.setText(R.string.str_shutdown);
                                iv_shutdown.setImageResource(R.drawable.shutdown_select);
                            } else {
                                tv_switch.setText(R.string.str_open);
                                iv_shutdown.setImageResource(R.drawable.shutdown);
                            }

                            // bpMode may still be unset here; then no mode is styled and the rest
                            // of this case still runs.
                            if ("lactation".equals(bpMode)) {
                                //文字变化
                                use_mode.setText(getString(R.string.bp_lactation_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                //选中背景、字体变化
                                lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                unBreast();
                                unSuck();
                                unMassage();
                                // The level of the current mode comes from the stored per-mode
                                // value. For example, a stored 3 sets progress 20, which shows
                                // "3".
                                int getLactation = PreferenceUtils.getInt(getContext(), "level_lactation_1", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(getLactation * 10 - 10)));
                            } else if ("breast_sucking".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_suckling_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                //选中背景、字体变化
                                breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                unSuck();
                                unMassage();
                                unLactation();
                                int getBreast_sucking = PreferenceUtils.getInt(getContext(), "level_breast_sucking_1", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(getBreast_sucking * 10 - 10)));
                            } else if ("suck".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_bionics_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                //选中背景、字体变化
                                suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                unBreast();
                                unMassage();
                                unLactation();
                                int getSuck = PreferenceUtils.getInt(getContext(), "level_suck_1", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(getSuck * 10 - 10)));
                            } else if ("massage".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_massage_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                //选中背景、字体变化
                                massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                unBreast();
                                unSuck();
                                unLactation();
                                int getMassage = PreferenceUtils.getInt(getContext(), "massage_level_1", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(getMassage * 10 - 10)));
                            }
                            // The slider is enabled after its progress is restored, and then the
                            // connect button is hidden and the status panel shown.
                            doSeekBar();
                            breast_pump_connect.setEnabled(true);
                            breast_pump_connect.setVisibility(View.GONE);
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                            breast_pump_show.setVisibility(View.VISIBLE);
                        }
                        break;
                    // -3 and -2 only start the publish on a new thread. The network call is kept
                    // off the handler's thread.
                    case -3:
                        new Thread(() -> setBooleanDPS("14", true)).start();
                        break;
                    case -2:
                        new Thread(() -> setBooleanDPS("1", false)).start();
                        break;
                    // Sent by the connect timer when the 60 s pass without a local link. isAdded
                    // guards against a timer that fires after the fragment has left its activity.
                    case -1:
                        if (isAdded()) {
                            ProgressUtil.hideLoading();
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                            breast_pump_connect.setEnabled(true);
                            connect_message.setText(getString(R.string.connect_msg1));
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            super.handleMessage(msg);
        }
    };

    //恢复哺乳模式按钮的未选中样式
    private void unLactation() {
        lactation.setTextColor(requireActivity().getColor(R.color.color_666666));
        lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    /**
     * Uses the same unselected style as unLactation, but for the breast_sucking button. Selected
     * buttons get white text at ts_16 with bg_bp_select_mode, set inline by callers.
     */
    private void unBreast() {
        breast_sucking.setTextColor(requireActivity().getColor(R.color.color_666666));
        breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    /**
     * Unselected style for the suck button, matching the other three un* methods.
     */
    private void unSuck() {
        suck.setTextColor(requireActivity().getColor(R.color.color_666666));
        suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    /**
     * Unselected style for the massage button, matching the other three un* methods.
     */
    private void unMassage() {
        massage.setTextColor(requireActivity().getColor(R.color.color_666666));
        massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }

    /**
     * Greys out the main slider and resets its progress to 0. doSeekBar restores the colours and
     * enabled state but not the progress.
     */
    private void unSeekBar() {
        rangeSeekBar.setEnabled(false);
        rangeSeekBar.setProgress(0);
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb_unable);
        rangeSeekBar.setBackgroundColor(requireActivity().getColor(R.color.color_F8F8F8));
        rangeSeekBar.setStepsColor(requireActivity().getColor(R.color.color_E4E4E2));
    }

    /**
     * Re-enables the main slider with the active thumb and colours. The progress is left for the
     * caller to set.
     */
    private void doSeekBar() {
        rangeSeekBar.setEnabled(true);
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb);
        rangeSeekBar.setBackgroundColor(requireActivity().getColor(R.color.color_F1F5FE));
        rangeSeekBar.setStepsColor(requireActivity().getColor(R.color.color_CADEF7));
    }

    /**
     * Same grey-out and reset as unSeekBar, applied to suck_seekbar.
     */
    private void unSuckSeekBar() {
        suck_seekbar.setEnabled(false);
        suck_seekbar.setProgress(0);
        suck_seekbar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb_unable);
        suck_seekbar.setBackgroundColor(requireActivity().getColor(R.color.color_F8F8F8));
        suck_seekbar.setStepsColor(requireActivity().getColor(R.color.color_E4E4E2));
    }

    /**
     * Same enable as doSeekBar, applied to suck_seekbar.
     */
    private void doSuckSeekBar() {
        suck_seekbar.setEnabled(true);
        suck_seekbar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb);
        suck_seekbar.setBackgroundColor(requireActivity().getColor(R.color.color_F1F5FE));
        suck_seekbar.setStepsColor(requireActivity().getColor(R.color.color_CADEF7));
    }

    /**
     * 设备DP点操作
     */
    public synchronized void setBooleanDPS(String dpId, boolean dpValue) {
        // Builds a one-entry map and sends it as JSON, for example {"2":true}. Success is only
        // logged; the screen waits for the pump's report. On error the spinner is cleared and a
        // toast shown, inside a try because getString fails once the fragment is detached. The
        // method is synchronized on the fragment, as are the other setters and getDPS.
        final Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(dpId, dpValue);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        iTuyaDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                try {
                    Log.d(TAG, "onError：" + JSONObject.toJSONString(hashMap));
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                } catch (Exception e) {
                    Log.e(TAG, "onError: "+e.getMessage() );
                }
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));
            }
        });
    }

    public synchronized void setIntDPS(String dpId, int dpValue) {
        // Same as setBooleanDPS with an int value. For example, the slider sends {"5":4} in
        // lactation mode.
        final Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(dpId, dpValue);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        iTuyaDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                try {
                    Log.d(TAG, "onError：" + JSONObject.toJSONString(hashMap));
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                } catch (Exception e) {
                    Log.e(TAG, "onError: "+e.getMessage() );
                }
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));
            }
        });
    }

    public synchronized void setStringDPS(String dpId, String dpValue) {
        // Same as setBooleanDPS with a string value. The mode buttons use it for dp "4", for
        // example {"4":"massage"}.
        final Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(dpId, dpValue);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        iTuyaDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                try {
                    Log.d(TAG, "onError：" + JSONObject.toJSONString(hashMap));
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                } catch (Exception e) {
                    Log.e(TAG, "onError: "+e.getMessage() );
                }
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));
            }
        });
    }

    public synchronized void getDPS(String code, String devId) {
        // Fills BreastPumpActivity.homeId from the current family when it is 0. The home list is
        // queried first, and handleDP runs on both success and error, so the detail is fetched
        // either way.
        if (BreastPumpActivity.homeId == 0) {
            BreastPumpActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        }
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                handleDP(code, devId); //先queryHomeList 在执行 getHomeDetail
            }

            @Override
            public void onError(String errorCode, String error) {
                handleDP(code, devId);
            }
        });
    }

    private void handleDP(String dpID, String devId) {
        // Fetches the home detail, makes it the current home and finds this device by id in its
        // list. With an empty or null dpID and the pump reachable locally, it applies each known
        // numeric dp. Each dp is wrapped in its own try, so one bad cast does not stop the others.
        ThingHomeSdk.newHomeInstance(BreastPumpActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                for (DeviceBean device : bean.getDeviceList()) {
                    if (device.getDevId().equals(devId)) {
                        Map<String, Object> dps = device.getDps();
                        if (dpID == null || TextUtils.isEmpty(dpID)) {
                            if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                                // 电量
                                if (dps.containsKey("15")) {
                                    try {
                                        int i = (int) dps.get("15");
                                        tv_battery.setText(String.valueOf(i));
                                        if (i < 15) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery15);
                                        } else if (i <= 20) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery20);
                                        } else if (i <= 40) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery40);
                                        } else if (i <= 60) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery60);
                                        } else if (i <= 80) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery80);
                                        } else if (i <= 100) {
                                            iv_battery.setImageResource(R.drawable.breastpump_battery100);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // 模式
                                if (dps.containsKey("4")) {
                                    try {
                                        bpMode = (String) dps.get("4");
                                        if (bpMode.equals("lactation")) {
                                            //文字变化
                                            use_mode.setText(getString(R.string.bp_lactation_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            //选中背景、字体变化
                                            lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                            lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                            unBreast();
                                            unSuck();
                                            unMassage();
                                        } else if (bpMode.equals("breast_sucking")) {
                                            use_mode.setText(getString(R.string.bp_suckling_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            //选中背景、字体变化
                                            breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                            breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                            unSuck();
                                            unMassage();
                                            unLactation();
                                        } else if (bpMode.equals("suck")) {
                                            use_mode.setText(getString(R.string.bp_bionics_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            //选中背景、字体变化
                                            suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                            suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_16));
                                            suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));

                                            unBreast();
                                            unMassage();
                                            unLactation();
                                        } else if (bpMode.equals("massage")) {
                                            use_mode.setText(getString(R.string.bp_massage_mode));
                                            rangeSeekBar.setVisibility(View.VISIBLE);
                                            //选中背景、字体变化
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
                                // 哺乳模式
                                if (dps.containsKey("5")) {
                                    try {
                                        int integer = (int) dps.get("5");
                                        if (bpMode.equals("lactation")) {
                                            PreferenceUtils.putInt(getContext(), "level_lactation_1", integer);
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(integer * 10 - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // 乳房吸奶模式
                                if (dps.containsKey("6")) {
                                    try {
                                        int integer = (int) dps.get("6");
                                        if (bpMode.equals("breast_sucking")) {
                                            PreferenceUtils.putInt(getContext(), "level_breast_sucking_1", integer);
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(integer * 10 - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // 吸奶模式
                                if (dps.containsKey("7")) {
                                    try {
                                        int integer = (int) dps.get("7");
                                        if (bpMode.equals("suck")) {
                                            PreferenceUtils.putInt(getContext(), "level_suck_1", integer);
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(integer * 10 - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // 按摩模式
                                if (dps.containsKey("12")) {
                                    try {
                                        int integer = (int) dps.get("12");
                                        if (bpMode.equals("massage")) {
                                            PreferenceUtils.putInt(getContext(), "massage_level_1", integer);
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(integer * 10 - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // 开关
                                if (dps.containsKey("1")) { //开关
                                    try {
                                        boolean b = (boolean) dps.get("1");
                                        // kept like start and light, for the power button (-4, -7)
                                        PreferenceUtils.putBoolean(requireActivity(), "breast_switch_fg1", b);
                                        if (b) {
                                            mHandler.sendEmptyMessage(-4);
                                        } else {
                                            mHandler.sendEmptyMessage(-7);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // 开始
                                if (dps.containsKey("2")) {
                                    try {
                                        boolean b = (boolean) dps.get("2");
                                        PreferenceUtils.putBoolean(requireActivity(), "breast_start_fg1", b);
                                        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                                            // Matches onDpUpdate: the label tells what a tap
                                            // does, and both go to -4.
                                            if (!b) {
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
                                // 灯光
                                if (dps.containsKey("3")) {
                                    try {
                                        boolean b = (boolean) dps.get("3");
                                        PreferenceUtils.putBoolean(requireActivity(), "breast_light_fg1", b);
                                        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                                            if (b) {
                                                iv_light.setImageResource(R.drawable.light_select);
                                            } else {
                                                iv_light.setImageResource(R.drawable.light);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }

                                //内存模式
                                if (dps.containsKey("14")) {
                                }
                                // 使用时间
                                if (dps.containsKey("13")) {
                                    try {
                                        int integer = (int) dps.get("13"); //min分钟
                                        use_time.setText(integer+"min");
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }
                        } else if (dps.containsKey(dpID)) {
                            try {
                                if (String.valueOf(dps.get(dpID)) == null) {
                                    return;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                try {
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(-6, true), 10000);
                } catch (Exception e) {
                    Log.e(TAG, "onError: "+e.getMessage() );
                }
            }
        });
    }

    /**
     * Requests one direct BLE connection to devId with a 60 s scan and normal level. The outcome
     * is reported through the status listener registered in initDeviceControl, not returned here.
     */
    private void disOnlineConnect() {
        List<BleConnectBuilder> list = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder();
        builder.setDevId(devId);
        builder.setDirectConnect(true);
        builder.setScanTimeout(60000); // 扫描超时时间
        builder.setLevel(BleConnectBuilder.Level.NORMAL);
        list.add(builder);
        ThingHomeSdk.getBleManager().connectBleDevice(list);
        Log.d(TAG, "ble connect: " + devId);
    }

    /**
     * Clears the spinner and the static connecting flag so a recreated view starts from the
     * tappable connect state. It cancels the pending 60 s task and unregisters both device
     * listeners so their callbacks stop reaching this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ProgressUtil.hideLoading();
        IS_CONNECTING = false;
        if (timer != null)
            timer.cancel();
        ThingHomeSdk.getBleManager().unregisterDevcieConnectStatus(devId);
        if (iTuyaDevice != null)
            iTuyaDevice.unRegisterDevListener();
    }
}
