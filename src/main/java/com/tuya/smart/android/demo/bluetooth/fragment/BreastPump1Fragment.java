/*
 * Drives the control panel for one Bluetooth device whose id comes from the family preferences.
 * The panel has mode buttons, two level seek bars, start, light, shutdown and memory actions, a
 * run time and a battery readout. User actions publish single data points to the device on
 * short-lived threads. Results come back either as live reports through the device listener or as
 * a full snapshot read from the home detail in handleDP; both paths redraw the same views and
 * cache mode, levels and toggles in preferences. A Handler turns negative message codes into
 * connect, disconnect, hide-loading, shutdown and memory steps, while auto_hide_loading decides
 * whether live reports may redraw the screen.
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
 * One shared instance is handed out by newInstance. Its static IS_CONNECTING and bpMode outlive
 * any single view, so state set during one view lifecycle is still seen by the next.
 */
public class BreastPump1Fragment extends BaseFragment {

    public static final String TAG = "BreastPump1Fragment";

    /**
     * Binding returned by ButterKnife in onCreateView for the views declared below.
     */
    private Unbinder unbinder;

    /**
     * Root view inflated in onCreateView; every bound view lives inside it.
     */
    private View mContentView;

    @BindView(R.id.pic_log)
    ImageView pic_log;

    //关机
    @BindView(R.id.tv_shutdown)
    TextView tv_shutdown;
    @BindView(R.id.ll_shutdown)
    LinearLayout ll_shutdown;

    //灯
    @BindView(R.id.iv_light)
    ImageView iv_light;
    @BindView(R.id.ll_light)
    LinearLayout ll_light;

    //开始，暂停
    @BindView(R.id.iv_start)
    ImageView iv_start;
    @BindView(R.id.ll_start)
    LinearLayout ll_start;
    @BindView(R.id.tv_start)
    TextView tv_start;

    //记忆模式
    @BindView(R.id.tv_memory)
    TextView tv_memory;
    @BindView(R.id.ll_memory)
    LinearLayout ll_memory;

    /**
     * Mode name, formatted run time and the run time title. use_mode is set from the current mode
     * and use_time from the run time value.
     */
    @BindView(R.id.use_mode)
    TextView use_mode;
    @BindView(R.id.use_time)
    TextView use_time;
    @BindView(R.id.use_time_title)
    TextView use_time_title;


    /**
     * The four mode buttons. The selected one gets white text and the select background, the unX
     * helpers reset the other three, and all four are disabled while disconnected.
     */
    @BindView(R.id.lactation)
    TextView lactation;
    @BindView(R.id.breast_sucking)
    TextView breast_sucking;
    @BindView(R.id.suck)
    TextView suck;
    @BindView(R.id.massage)
    TextView massage;

    /**
     * Level bar for the lactation, breast_sucking and massage modes, ranged 0 to 100 so that level
     * n sits at progress n*10.
     */
    @BindView(R.id.neil_seekbar)
    RangeSeekBar rangeSeekBar;

    /**
     * Level bar used only in suck mode, ranged 0 to 30. It is shown in place of rangeSeekBar when
     * the mode is suck.
     */
    @BindView(R.id.suck_seekbar)
    RangeSeekBar suck_seekbar;

    /**
     * Battery number and its icon, filled from the battery_percentage report or from data point
     * "15" in handleDP.
     */
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;

    /**
     * Control panel, made visible on the online paths (onResume online, message -4) and hidden
     * when offline.
     */
    @BindView(R.id.breast_pump_show)
    RelativeLayout breast_pump_show;

    /**
     * Connect panel, shown while offline. Tapping it starts a connection attempt, and it stays
     * disabled while that attempt runs.
     */
    @BindView(R.id.breast_pump_connect)
    RelativeLayout breast_pump_connect;

    @BindView(R.id.ble_state)
    LinearLayout ble_state;

    /**
     * Connect status text, switching between connect_msg1 when idle and connect_msg2 while
     * connecting.
     */
    @BindView(R.id.connect_message)
    TextView connect_message;

    /**
     * One-shot 60 second timeout for a connect attempt. It is created on each connect tap and
     * cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Static, so a running connect attempt is still shown by onResume after the view is rebuilt.
     * It is cleared by the timeout task, by message -4 when the device is online, and in
     * onDestroy.
     */
    private static boolean IS_CONNECTING = false;

    /**
     * Gate for live reports: while false, onDpUpdate only caches values and leaves the loading
     * dialog and the views alone. Messages -4 and -6 set it true. CONNECTING, CONNECT_BREAK,
     * message -5 and onDestroy reset it.
     */
    private boolean auto_hide_loading = false;

    /**
     * Separate dialogs for shutdown and memory, so each keeps its own title, message and buttons.
     */
    private AlertNeilDialog alertNeilDialog;

    private AlertNeilDialog alertNeilDialog1;

    /**
     * Device id resolved once in onCreateView; every SDK call in this class uses it.
     */
    private String devId;

    /**
     * Device handle created in initDeviceControl. All three setXDPS methods publish through it, so
     * they must not run before it is set.
     */
    private IThingDevice iTuyaDevice;

    /**
     * Cached device record. Its parent id chooses how online state is checked, and its product id
     * is passed to the record screen.
     */
    private DeviceBean deviceBean;

    /**
     * Last known run time value. A value above 9 makes the connected handling run at once instead
     * of after 10 seconds; it is reset to 0 on connecting and on disconnect.
     */
    private int runtime = 0;

    /**
     * Shared instance returned by newInstance. Being volatile, any thread that sees it non-null
     * also sees a fully constructed object.
     */
    private static volatile BreastPump1Fragment breastPump1Fragment;

    //mode
    private static String bpMode;

    /**
     * Double-checked lazy creation: the first caller builds the fragment under the class lock, and
     * every later call returns that same instance.
     */
    public static Fragment newInstance() {
        // Checked again inside the lock because another thread may have created the instance
        // between the first check and taking the lock.
        if (breastPump1Fragment == null) {
            synchronized (BreastPump1Fragment.class) {
                if (breastPump1Fragment == null) {
                    breastPump1Fragment = new BreastPump1Fragment();
                }
            }
        }
        return breastPump1Fragment;
    }

    /**
     * Inflates and binds the layout, builds both dialogs, resolves devId and deviceBean, then
     * wires the listeners and registers for device updates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_breast_pump, container, false);
        unbinder = ButterKnife.bind(this, mContentView);
        // Two dialog objects are built so that the shutdown and memory confirmations do not
        // overwrite each other's settings.
        alertNeilDialog = new AlertNeilDialog(requireActivity()).builder();
        alertNeilDialog1 = new AlertNeilDialog(requireActivity()).builder();
        FamilySpHelper helper = new FamilySpHelper();
        // The device id comes from the family preference helper. deviceBean is then looked up in
        // the SDK's local data cache under that id.
        devId = helper.getBreastPumpDev1().getDevId();
        deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        Log.d(TAG, "onCreateView: " + devId);
        // initView must run after binding because it sets listeners on the bound views.
        // initDeviceControl runs next, so device callbacks find the views already wired.
        initView();
        initDeviceControl();
        return mContentView;
    }

    /**
     * Redraws the screen each time the fragment becomes visible, choosing between the control
     * panel and the connect panel.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the local Bluetooth online state is consulted here, not the cached record's online
        // flag.
        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            // An empty dp id makes handleDP redraw the whole panel from the device snapshot. The
            // loading dialog shown above is hidden later by message -6.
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
            // The start label is reset here; handleDP corrects it afterwards from data point "2".
            tv_start.setText(getString(R.string.str_start));
            doSeekBar();
            doSuckSeekBar();
            breast_pump_show.setVisibility(View.VISIBLE);
            breast_pump_connect.setVisibility(View.GONE);
        } else {
            // Offline: if a connect attempt is still running, the button stays disabled with the
            // connecting text; otherwise it is enabled with the idle text.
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
            // Disabling the bars also moves both back to progress 0.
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
            // INVISIBLE rather than GONE keeps the panel's space in the layout.
            breast_pump_show.setVisibility(View.INVISIBLE);
            breast_pump_connect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up both seek bars, then click handlers for the record screen, shutdown, start, light,
     * memory, connect and the four mode buttons. Each device action shows the loading dialog
     * first. It is hidden by a later report while the gate is open, by message -6, or by a publish
     * error.
     */
    private void initView() {
        // A range of 0..30 gives four indicator steps, for suck levels 0 to 3.
        suck_seekbar.setRange(0, 30);
        suck_seekbar.setProgress(0);
        suck_seekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Reads the left thumb value from the bar state, truncated to int, instead of
                // using the callback's float arguments.
                int progress = (int) (suck_seekbar.getRangeSeekBarState()[0].value);
                Log.d(TAG, "onRangeChanged: " + progress);
                // Maps progress to the level shown on the thumb: 1..9 shows 0, 10..19 shows 1,
                // 20..29 shows 2 and 30 shows 3. Progress 0 matches no branch, so the text keeps
                // its previous value. Example: 25 shows "2".
                if (progress > 0 && progress < 10) {
                    suck_seekbar.getLeftSeekBar().setIndicatorText("0");
                } else if (progress >= 10 && progress < 20) {
                    suck_seekbar.getLeftSeekBar().setIndicatorText("1");
                } else if (progress >= 20 && progress < 30) {
                    suck_seekbar.getLeftSeekBar().setIndicatorText("2");
                } else if (progress == 30) {
                    suck_seekbar.getLeftSeekBar().setIndicatorText("3");
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // On release, the level sent is progress / 10 using integer division. Example: 25
                // sends 2 to data point "7".
                int progress = (int) (suck_seekbar.getRangeSeekBarState()[0].value);
                Log.d(TAG, "onStopTrackingTouch: " + progress);
                ProgressUtil.showLoading(getActivity(), R.string.loading);
                // With no known mode nothing is published; the panel is refreshed from the device
                // instead, which also hides the loading dialog later.
                if (bpMode != null) {
                    // The publish runs off the UI thread. If the mode is not suck, the thread ends
                    // without sending, and the loading dialog stays until the next hide.
                    new Thread(() -> {
                        if (bpMode.equals("suck")) {
                            //set level
                            setIntDPS("7", progress / 10);
                        }
                    }).start();
                } else {
                    getDPS("", devId);
                }
            }
        });

        // A range of 0..100 in bands of ten maps to levels 0 to 10.
        rangeSeekBar.setRange(0, 100);
        rangeSeekBar.setProgress(0);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Same mapping as the suck bar, with eleven steps: 1..9 shows 0, each further band
                // of ten adds one, and 100 shows 10. Example: 57 shows "5".
                int progress = (int) (rangeSeekBar.getRangeSeekBarState()[0].value);
                if (progress > 0 && progress < 10) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("0");
                } else if (progress >= 10 && progress < 20) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("1");
                } else if (progress >= 20 && progress < 30) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("2");
                } else if (progress >= 30 && progress < 40) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("3");
                } else if (progress >= 40 && progress < 50) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("4");
                } else if (progress >= 50 && progress < 60) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("5");
                } else if (progress >= 60 && progress < 70) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("6");
                } else if (progress >= 70 && progress < 80) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("7");
                } else if (progress >= 80 && progress < 90) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("8");
                } else if (progress >= 90 && progress < 100) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("9");
                } else if (progress == 100) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText("10");
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // The data point follows the current mode: "5" for lactation, "6" for
                // breast_sucking, "12" for massage, each with value progress / 10. Example: 57 in
                // massage mode sends 5 to "12".
                int progress = (int) (rangeSeekBar.getRangeSeekBarState()[0].value);
                ProgressUtil.showLoading(getActivity(), R.string.loading);
                if (bpMode != null) {
                    new Thread(() -> {
                        if (bpMode.equals("lactation")) {
                            //set level
                            setIntDPS("5", progress / 10);
                        } else if (bpMode.equals("breast_sucking")) {
                            setIntDPS("6", progress / 10);
                        } else if (bpMode.equals("massage")) {
                            setIntDPS("12", progress / 10);
                        }
                    }).start();
                } else {
                    getDPS("", devId);
                }
            }
        });

        // Opens the record screen, passing the home id and this device's product id.
        pic_log.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RecordActivity.class);
            intent.putExtra("homeId", BreastPumpActivity.homeId);
            intent.putExtra("deviceType", deviceBean.getProductId());
            startActivity(intent);
        });

        // Shutdown asks for confirmation first. Confirming sends message -2, whose handler
        // publishes data point "1" as false.
        tv_shutdown.setOnClickListener(v -> alertNeilDialog
                .setGone()
                .setTitle(getString(R.string.ty_simple_confirm_title))
                .setMsg(getString(R.string.shutdown_msg))
                .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v1 -> {
                    ProgressUtil.showLoading(getActivity(), R.string.loading);
                    mHandler.sendEmptyMessage(-2);
                    alertNeilDialog.dismiss();
                })
                .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v12 -> alertNeilDialog.dismiss())
                .show());

        // Start toggles from the cached value in preferences rather than from the icon: a cached
        // true sends "2" false, anything else sends true. The cache is updated when the device
        // reports start or when handleDP reads "2".
        ll_start.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            if (PreferenceUtils.getBoolean(getActivity(), "breast_start_fg1")) {
                new Thread(() -> setBooleanDPS("2", false)).start();
            } else {
                new Thread(() -> setBooleanDPS("2", true)).start();
            }
        });

        // Light toggles the same way, using data point "3" and the cached light flag.
        ll_light.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            if (PreferenceUtils.getBoolean(getActivity(), "breast_light_fg1")) {
                new Thread(() -> setBooleanDPS("3", false)).start();
            } else {
                new Thread(() -> setBooleanDPS("3", true)).start();
            }
        });

        // Memory asks for confirmation. Confirming sends message -3, which publishes "14" as true.
        tv_memory.setOnClickListener(v -> {
            alertNeilDialog1
                    .setGone()
                    .setTitle(getString(R.string.ty_simple_confirm_title))
                    .setMsg(getString(R.string.memory_msg))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v1 -> {
                        ProgressUtil.showLoading(getActivity(), R.string.loading);
                        mHandler.sendEmptyMessage(-3);
                        alertNeilDialog1.dismiss();
                    })
                    .setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v12 -> alertNeilDialog1.dismiss())
                    .show();
        });

        // Starts a connect attempt: marks it as running, locks the button, schedules a 60 second
        // timeout and asks the SDK to connect.
        breast_pump_connect.setOnClickListener(v -> {
            IS_CONNECTING = true;
            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
            breast_pump_connect.setEnabled(false);
            connect_message.setText(getString(R.string.connect_msg2));
            timer = new Timer();
            // The timer task runs on the timer's own thread, so it only posts message -1 and
            // leaves all view changes to the handler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    IS_CONNECTING = false;
                    // If the device came online within the 60 seconds, no timeout message is sent
                    // and the button is left as the connected handling set it.
                    if (!ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }, 60 * 1000);
            // The result of the connect request arrives through the connect status listener
            // registered in initDeviceControl.
            disOnlineConnect();
        });

        // Each mode button publishes its mode name to data point "4". The screen switches only
        // when the device reports the new mode back.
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
     * Registers two SDK listeners for devId: one for Bluetooth connect status, one for data point
     * and online changes. Any exception during registration is only logged, and the screen then
     * gets no live updates.
     */
    private void initDeviceControl() {
        try {
            ThingHomeSdk.getBleManager().registerDeviceConnectStatus(devId, (devId, status) -> {
                Log.d(TAG, "ble status: " + status);
                // CONNECTING locks the mode buttons and shows the connecting panel. It also closes
                // the redraw gate until message -4 or -6 opens it again.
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
                    // A run time above 9 sends -4 at once; otherwise the same message is sent
                    // after 10 seconds. Because runtime was reset to 0 on CONNECTING, the delayed
                    // path is taken unless a runtime report arrives in between.
                    if (runtime > 9) {
                        mHandler.sendEmptyMessage(-4);
                    } else {
                        mHandler.sendMessageDelayed(MessageUtil.getMessage(-4, null), 10 * 1000);
                    }
                } else if (status.equals("CONNECT_BREAK")) {
                    // CONNECT_BREAK clears run time and the gate, and leaves the switch to the
                    // offline layout to message -5.
                    runtime = 0;
                    auto_hide_loading = false;
                    mHandler.sendEmptyMessage(-5);
                }
            });
            //设置面板的回调监听
            //通过Device DeviceBean设置监听
            iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
            // Live reports arrive here keyed by names such as start, light, mode and the level
            // names, unlike the numeric keys that handleDP reads.
            iTuyaDevice.registerDeviceListener(new IDeviceListener() {

                @Override
                public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                    Log.d(TAG, "onDpUpdate 1: " + dpStr.toString() + "  auto_hide_loading:" + auto_hide_loading);
                    // Devices with a parent id use the cached record's online flag; the others use
                    // the local Bluetooth state.
                    boolean isOnline = false;
                    if (deviceBean.getParentId() != null) {
                        isOnline = deviceBean.getIsOnline();
                    } else {
                        isOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                    }
                    // A live report is taken as the answer to a pending action, so the loading
                    // dialog is closed as soon as redraws are allowed.
                    if (auto_hide_loading) {
                        ProgressUtil.hideLoading();
                    }
                    // The checks are an if / else-if chain, so only the first matching key of a
                    // given map is handled.
                    if (dpStr.containsKey("start")) {
                        boolean start = (boolean) dpStr.get("start");
                        if (isOnline && auto_hide_loading) {
                            if (start) {
                                iv_start.setImageResource(R.drawable.start_select);
                                tv_start.setText(getString(R.string.str_stop));
                            } else {
                                iv_start.setImageResource(R.drawable.start);
                                tv_start.setText(getString(R.string.str_start));
                            }
                        }
                        // The toggle cache is written even when the view is not redrawn, so the
                        // next start tap sends the correct opposite value.
                        PreferenceUtils.putBoolean(requireActivity(), "breast_start_fg1", start);
                    } else if (dpStr.containsKey("light")) {
                        boolean light = (boolean) dpStr.get("light");
                        if (isOnline && auto_hide_loading) {
                            if (light) {
                                iv_light.setImageResource(R.drawable.light_select);
                            } else {
                                iv_light.setImageResource(R.drawable.light);
                            }
                        }
                        PreferenceUtils.putBoolean(requireActivity(), "breast_light_fg1", light);
                    } else if (dpStr.containsKey("memory_mode")) {
                        // memory mode updates are ignored
                    } else if (dpStr.containsKey("mode")) {
                        // bpMode is set and cached before the redraw gate, so a seek bar release
                        // publishes to the right data point even while the view is not being
                        // redrawn.
                        bpMode = (String) dpStr.get("mode");
                        PreferenceUtils.putString(getContext(), "mode_1", bpMode);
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
                    } else if (dpStr.containsKey("level_lactation")) {
                        // Each level is cached under its own key so that message -4 can restore
                        // the bar for the current mode. Progress is level times 10; for example,
                        // level 4 gives 40.
                        int level = (int) dpStr.get("level_lactation");
                        PreferenceUtils.putInt(getContext(), "level_lactation_1", level);
                        if (isOnline && auto_hide_loading) {
                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                        }
                    } else if (dpStr.containsKey("level_breast_sucking")) {
                        int level = (int) dpStr.get("level_breast_sucking");
                        PreferenceUtils.putInt(getContext(), "level_breast_sucking_1", level);
                        if (isOnline && auto_hide_loading) {
                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                        }
                    } else if (dpStr.containsKey("level_suck")) {
                        int level = (int) dpStr.get("level_suck");
                        PreferenceUtils.putInt(getContext(), "level_suck_1", level);
                        if (isOnline && auto_hide_loading) {
                            suck_seekbar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                        }
                    } else if (dpStr.containsKey("massage_level")) {
                        int level = (int) dpStr.get("massage_level");
                        PreferenceUtils.putInt(getContext(), "massage_level_1", level);
                        if (isOnline && auto_hide_loading) {
                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                        }
                    } else if (dpStr.containsKey("runtime")) {
                        // runtime is stored before the gate so that the connected handling can
                        // choose between the immediate and the delayed redraw.
                        int data = (int) dpStr.get("runtime");
                        runtime = data;
                        if (isOnline && auto_hide_loading) {
                            // The value is divided by 60 into whole minutes and shown as
                            // hours:minutes with two-digit padding. Example: 3725 gives 62
                            // minutes, shown as "01:02"; 540 gives "00:09".
                            int minutes = data / 60;
                            if (minutes < 60) {
                                if (minutes < 10) {
                                    use_time.setText("00:0" + minutes);
                                } else {
                                    use_time.setText("00:" + minutes);
                                }
                            } else {
                                // Splits the minutes into hours and leftover minutes; 750 minutes
                                // gives 12 and 30, shown as "12:30".
                                int hour = minutes / 60;
                                int minute = minutes - hour * 60;
                                if (hour < 10) {
                                    if (minute < 10) {
                                        use_time.setText("0" + hour + ":0" + minute);
                                    } else {
                                        use_time.setText("0" + hour + ":" + minute);
                                    }
                                } else {
                                    if (minute < 10) {
                                        use_time.setText(hour + ":0" + minute);
                                    } else {
                                        use_time.setText(hour + ":" + minute);
                                    }
                                }
                            }
                        }
                    } else if (dpStr.containsKey("battery_percentage")) {
                        // Icon thresholds are: below 15, then up to 20, 40, 60, 80 and 100.
                        // Example: 35 picks the 40 icon and 15 picks the 20 icon. A value above
                        // 100 leaves the icon unchanged.
                        if (isOnline && auto_hide_loading) {
                            int data = (int) dpStr.get("battery_percentage");
                            tv_battery.setText(String.valueOf(data));
                            if (data < 15) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery15);
                            } else if (data <= 20) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery20);
                            } else if (data <= 40) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery40);
                            } else if (data <= 60) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery60);
                            } else if (data <= 80) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery80);
                            } else if (data <= 100) {
                                iv_battery.setImageResource(R.drawable.breastpump_battery100);
                            }
                        }
                    }
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // Online changes reuse the same -4 and -5 messages as the connect status
                    // listener, with the same run time rule.
                    if (online) {
                        if (runtime > 9) {
                            mHandler.sendEmptyMessage(-4);
                        } else {
                            mHandler.sendMessageDelayed(MessageUtil.getMessage(-4, null), 10 * 1000);
                        }
                    } else {
                        runtime = 0;
                        mHandler.sendEmptyMessage(-5);
                    }
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {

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
     * Resets one mode button to the unselected colour and background. The text size is set to the
     * same dimension as when the button is selected.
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
     * Disables the level bar, moves it back to 0 and applies the grey thumb, background and step
     * colours.
     */
    private void unSeekBar() {
        rangeSeekBar.setEnabled(false);
        rangeSeekBar.setProgress(0);
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb_unable);
        rangeSeekBar.setBackgroundColor(requireActivity().getColor(R.color.color_F8F8F8));
        rangeSeekBar.setStepsColor(requireActivity().getColor(R.color.color_E4E4E2));
    }

    /**
     * Re-enables the level bar and restores the active colours, without changing its progress.
     */
    private void doSeekBar() {
        rangeSeekBar.setEnabled(true);
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb);
        rangeSeekBar.setBackgroundColor(requireActivity().getColor(R.color.color_F1F5FE));
        rangeSeekBar.setStepsColor(requireActivity().getColor(R.color.color_CADEF7));
    }

    /**
     * Same as unSeekBar, for the suck bar.
     */
    private void unSuckSeekBar() {
        suck_seekbar.setEnabled(false);
        suck_seekbar.setProgress(0);
        suck_seekbar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb_unable);
        suck_seekbar.setBackgroundColor(requireActivity().getColor(R.color.color_F8F8F8));
        suck_seekbar.setStepsColor(requireActivity().getColor(R.color.color_E4E4E2));
    }

    /**
     * Same as doSeekBar, for the suck bar.
     */
    private void doSuckSeekBar() {
        suck_seekbar.setEnabled(true);
        suck_seekbar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb);
        suck_seekbar.setBackgroundColor(requireActivity().getColor(R.color.color_F1F5FE));
        suck_seekbar.setStepsColor(requireActivity().getColor(R.color.color_CADEF7));
    }

    /**
     * Publishes one boolean data point as a JSON object, for example {"3":true}. The method is
     * synchronized on the fragment, so publishes from the worker threads go out one at a time.
     * Only errors reach the user; success is just logged, and the screen waits for the device to
     * report the new value.
     */
    public synchronized void setBooleanDPS(final String dpId, final boolean value) {
        Map map = new HashMap<String, Object>();
        map.put(dpId, value);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The try keeps a failure from getString or the toast, such as on a fragment no
                // longer attached, from escaping the callback.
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
     * Same as setBooleanDPS for integer values, used for the levels, for example {"5":4}.
     */
    public synchronized void setIntDPS(final String dpId, final int value) {
        Map map = new HashMap<String, Object>();
        map.put(dpId, value);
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
     * Same as setBooleanDPS for string values, used to publish the mode name to data point "4".
     */
    public synchronized void setStringDPS(final String dpId, final String value) {
        Map map = new HashMap<String, Object>();
        map.put(dpId, value);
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
     * Refreshes the whole panel from the home's view of the device. homeId is filled from the
     * current family if it is still 0, then the home list is queried. Success and error both
     * continue to handleDP, so the refresh does not depend on that query.
     */
    public synchronized void getDPS(String dpID, String devId) {
        if (BreastPumpActivity.homeId == 0) {
            BreastPumpActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        }
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                handleDP(dpID, devId);
            }

            @Override
            public void onError(String s, String s1) {
                handleDP(dpID, devId);
            }
        });
    }

    /**
     * Loads the home detail, makes it the current home and finds this device. When dpID is empty
     * and the device is online over Bluetooth, it redraws every known data point. A failed load
     * schedules message -6 with true after 10 seconds, which hides loading and shows the failure
     * toast.
     */
    private void handleDP(String dpID, String devId) {
        ThingHomeSdk.newHomeInstance(BreastPumpActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                List<DeviceBean> listDev = bean.getDeviceList();
                // The loop variable shadows the deviceBean field; the field is not changed here.
                for (DeviceBean deviceBean : listDev) {
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> dps = deviceBean.getDps();
                        // A non-empty dpID only reads that value; no view is changed in that
                        // branch.
                        if (dpID == null || TextUtils.isEmpty(dpID)) {
                            if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                                // Each data point is read in its own try, so a value of an
                                // unexpected type is logged and skipped without stopping the
                                // others.
                                if (dps.containsKey("15")) {
                                    try {
                                        int battery = (int) dps.get("15");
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
                                // Data point "4" holds the mode name and is read before the level
                                // points, because each level is applied only when bpMode matches
                                // its mode.
                                if (dps.containsKey("4")) {
                                    try {
                                        bpMode = (String) dps.get("4");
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
                                // Levels map to progress as level times 10, so level 3 in
                                // lactation mode puts the bar at 30.
                                if (dps.containsKey("5")) {
                                    try {
                                        int level = (int) dps.get("5");
                                        if (bpMode.equals("lactation")) {
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (dps.containsKey("6")) {
                                    try {
                                        int level = (int) dps.get("6");
                                        if (bpMode.equals("breast_sucking")) {
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (dps.containsKey("7")) {
                                    try {
                                        int level = (int) dps.get("7");
                                        if (bpMode.equals("suck")) {
                                            suck_seekbar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (dps.containsKey("12")) {
                                    try {
                                        int level = (int) dps.get("12");
                                        if (bpMode.equals("massage")) {
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                if (dps.containsKey("1")) {
                                    try {
                                        boolean status = (boolean) dps.get("1");
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                                // The start cache is written before the online check, so the
                                // toggle logic stays in step with the device.
                                if (dps.containsKey("2")) {
                                    try {
                                        boolean start = (boolean) dps.get("2");
                                        PreferenceUtils.putBoolean(requireActivity(), "breast_start_fg1", start);
                                        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                                            if (start) {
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
                                if (dps.containsKey("3")) {
                                    try {
                                        boolean light = (boolean) dps.get("3");
                                        PreferenceUtils.putBoolean(requireActivity(), "breast_light_fg1", light);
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
                                if (dps.containsKey("14")) {
                                    // memory mode state is not shown
                                }
                                // Uses the same formatting as the runtime report: 3725 becomes
                                // "01:02".
                                if (dps.containsKey("13")) {
                                    try {
                                        int data = (int) dps.get("13");
                                        int minutes = data / 60;
                                        if (minutes < 60) {
                                            if (minutes < 10) {
                                                use_time.setText("00:0" + minutes);
                                            } else {
                                                use_time.setText("00:" + minutes);
                                            }
                                        } else {
                                            int hour = minutes / 60;
                                            int minute = minutes - hour * 60;
                                            if (hour < 10) {
                                                if (minute < 10) {
                                                    use_time.setText("0" + hour + ":0" + minute);
                                                } else {
                                                    use_time.setText("0" + hour + ":" + minute);
                                                }
                                            } else {
                                                if (minute < 10) {
                                                    use_time.setText(hour + ":0" + minute);
                                                } else {
                                                    use_time.setText(hour + ":" + minute);
                                                }
                                            }
                                        }
                                        // In the success path, this is where the hide-loading
                                        // message is scheduled: -6 after 5 seconds if run time is
                                        // above 9, otherwise after 10. A snapshot without "13"
                                        // schedules no -6 from this path.
                                        runtime = data;
                                        if (runtime > 9) {
                                            mHandler.sendMessageDelayed(MessageUtil.getMessage(-6, false), 5 * 1000);
                                        } else {
                                            mHandler.sendMessageDelayed(MessageUtil.getMessage(-6, false), 10 * 1000);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }
                        } else {
                            try {
                                if (dps.containsKey(dpID)) {
                                    String status = (String.valueOf(dps.get(dpID)));
                                    if (status == null) {
                                        break;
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
            public void onError(String s, String s1) {
                try {
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(-6, true), 10 * 1000);
                } catch (Exception e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Asks the SDK to connect this one device directly, with a 60 second scan timeout that matches
     * the timer started by the connect tap.
     */
    private void disOnlineConnect() {
        List<BleConnectBuilder> builderList = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder();
        builder.setDevId(devId);
        builder.setDirectConnect(true);
        builder.setScanTimeout(60 * 1000);
        builder.setLevel(BleConnectBuilder.Level.NORMAL);
        builderList.add(builder);
        ThingHomeSdk.getBleManager().connectBleDevice(builderList);
        Log.d(TAG, "ble connect: " + devId);
    }

    /**
     * Runs on the looper of the thread that creates the fragment and handles the negative codes:
     * -4 connected, -5 disconnected, -6 hide loading, -1 connect timeout, -2 shutdown, -3 memory
     * mode. All cases share one try, so an exception is logged and that message's remaining steps
     * are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Connected: opens the redraw gate, then, if the device is online, enables
                    // every control and restores toggles, mode and level from the preference
                    // caches. If it is not online, only the gate is opened.
                    case -4:
                        Log.d(TAG, "CONNECTED1");
                        auto_hide_loading = true;
                        boolean isOnline;
                        // Same online test as in onDpUpdate.
                        if (deviceBean.getParentId() != null) {
                            isOnline = deviceBean.getIsOnline();
                        } else {
                            isOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                        }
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
                            // Icons come from the cached flags because reports received while the
                            // gate was closed only updated the caches.
                            if (PreferenceUtils.getBoolean(getActivity(), "breast_light_fg1")) {
                                iv_light.setImageResource(R.drawable.light_select);
                            } else {
                                iv_light.setImageResource(R.drawable.light);
                            }
                            if (PreferenceUtils.getBoolean(getActivity(), "breast_start_fg1")) {
                                iv_start.setImageResource(R.drawable.start_select);
                                tv_start.setText(getString(R.string.str_stop));
                            } else {
                                iv_start.setImageResource(R.drawable.start);
                                tv_start.setText(getString(R.string.str_start));
                            }
                            // The comparison is null-safe because bpMode stays null until a mode
                            // has been reported or read; in that case no mode branch runs.
                            if ("lactation".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_lactation_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck_seekbar.setVisibility(View.GONE);
                                lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unMassage();
                                // A cached level defaults to 0 when nothing was stored, giving
                                // progress 0.
                                int level = PreferenceUtils.getInt(getContext(), "level_lactation_1", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                            } else if ("breast_sucking".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_suckling_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck_seekbar.setVisibility(View.GONE);
                                breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unSuck();
                                unMassage();
                                unLactation();
                                int level = PreferenceUtils.getInt(getContext(), "level_breast_sucking_1", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                            } else if ("suck".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_bionics_mode));
                                rangeSeekBar.setVisibility(View.INVISIBLE);
                                suck_seekbar.setVisibility(View.VISIBLE);
                                suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unMassage();
                                unLactation();
                                int level = PreferenceUtils.getInt(getContext(), "level_suck_1", 0);
                                suck_seekbar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                            } else if ("massage".equals(bpMode)) {
                                use_mode.setText(getString(R.string.bp_massage_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck_seekbar.setVisibility(View.GONE);
                                massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unLactation();
                                int level = PreferenceUtils.getInt(getContext(), "massage_level_1", 0);
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level * 10)));
                            }
                            // The bars are enabled after their progress is set. The connect panel
                            // is then hidden and reset to its idle look for the next disconnect.
                            doSeekBar();
                            doSuckSeekBar();
                            breast_pump_connect.setEnabled(true);
                            breast_pump_connect.setVisibility(View.GONE);
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                            breast_pump_show.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Disconnected: closes the redraw gate, shows the connect panel in its idle
                    // state, and disables and greys out every control.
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
                    // Hides loading after a refresh. obj true means the home detail failed and a
                    // toast is shown; false or null only hides.
                    case -6:
                        Log.d(TAG, "HIDE_LOADING1");
                        auto_hide_loading = true;
                        ProgressUtil.hideLoading();
                        if (msg.obj != null) {
                            boolean isError = (boolean) msg.obj;
                            if (isError) {
                                ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                            }
                        }
                        break;
                    // Connect timeout from the timer: restores the connect button only while the
                    // fragment is attached, since requireActivity throws otherwise.
                    case -1:
                        if (isAdded()) {
                            // 连接设备超时
                            ProgressUtil.hideLoading();
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                            breast_pump_connect.setEnabled(true);
                            connect_message.setText(getString(R.string.connect_msg1));
                        }
                        break;
                    // The publish runs on its own thread, as in the click handlers.
                    case -2:
                        //关机
                        new Thread(() -> setBooleanDPS("1", false)).start();
                        break;
                    case -3:
                        //记忆模式
                        new Thread(() -> setBooleanDPS("14", true)).start();
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            // Passes the message on to Handler's default handling after the switch.
            super.handleMessage(msg);
        }
    };

    /**
     * Hides loading, clears the connect flag and the timer, closes the redraw gate and unregisters
     * both SDK listeners set up in initDeviceControl.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ProgressUtil.hideLoading();
        // Reset here because the flag is static and would otherwise show a connecting state in the
        // next instance.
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
