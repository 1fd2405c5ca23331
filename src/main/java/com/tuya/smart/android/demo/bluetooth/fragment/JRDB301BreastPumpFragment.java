/*
 * Runs a control screen for one Bluetooth breast pump. It mirrors the device's data points (power,
 * start, mode, per-mode level, light, runtime, battery) into the views and publishes user changes
 * back as single-entry JSON maps. Cached values are read by getDPS and live changes arrive in
 * onDpUpdate. Both set the shared bpSwitch, bpStart and bpMode fields, then post negative message
 * codes to mHandler, which swaps the screen between the disconnected, powered-off, running and
 * idle-with-controls layouts. Writes run on short-lived threads through the synchronized
 * setBooleanDPS, setIntDPS and setStringDPS.
 */
package com.tuya.smart.android.demo.bluetooth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.ProgressUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.base.widget.AlertNeilOnlyMsgDialog;
import com.tuya.smart.android.demo.bluetooth.BreastPumpActivity;
import com.tuya.smart.android.demo.bluetooth.NewBreastPumpActivity;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.record.activity.RecordActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance is tied to the single device id passed to its constructor. It keeps UI state in
 * the fields below, which the SDK callbacks, the timer threads and the main-thread handler all
 * read and write.
 */
public class JRDB301BreastPumpFragment extends BaseFragment {

    public static final String TAG = "JRDB301BreastPumpFragment";
    private View mContentView;
    private Unbinder unbinder;
    /**
     * The one level slider shared by the four modes. Its 0 to 80 range stands for levels 1 to 9 in
     * steps of ten, and the active mode in bpMode decides which data point a drag is written to.
     */
    @BindView(R.id.neil_seekbar)
    RangeSeekBar rangeSeekBar;
    @BindView(R.id.suck_seekbar)
    RangeSeekBar suck_seekbar;
    @BindView(R.id.iv_light)
    ImageView iv_light;
    @BindView(R.id.pic_log)
    ImageView pic_log;
    @BindView(R.id.iv_shutdown)
    ImageView iv_shutdown;
    @BindView(R.id.tv_switch)
    TextView tv_switch;
    @BindView(R.id.iv_start)
    ImageView iv_start;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_memory)
    TextView tv_memory;
    @BindView(R.id.use_mode)
    TextView use_mode;
    @BindView(R.id.lactation)
    TextView lactation;
    @BindView(R.id.breast_sucking)
    TextView breast_sucking;
    @BindView(R.id.suck)
    TextView suck;
    @BindView(R.id.massage)
    TextView massage;
    @BindView(R.id.use_time)
    TextView use_time;
    @BindView(R.id.use_time_title)
    TextView use_time_title;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.connect_message)
    TextView connect_message;
    @BindView(R.id.connect_title)
    TextView connect_title;
    @BindView(R.id.breast_pump_show)
    RelativeLayout breast_pump_show;
    @BindView(R.id.breast_pump_connect)
    RelativeLayout breast_pump_connect;
    @BindView(R.id.ble_state)
    LinearLayout ble_state;
    @BindView(R.id.rl_battery)
    RelativeLayout rl_battery;
    @BindView(R.id.ll_memory)
    LinearLayout ll_memory;
    @BindView(R.id.ll_light)
    LinearLayout ll_light;
    @BindView(R.id.ll_shutdown)
    LinearLayout ll_shutdown;
    @BindView(R.id.ll_start)
    LinearLayout ll_start;

    /**
     * Key for every SDK lookup, listener registration and publish in this class.
     */
    private String devId;
    /**
     * Fetched once in onCreateView. pic_log reads its product id, and message -4 reads its parent
     * id and online flag to decide whether to enable the controls.
     */
    private DeviceBean deviceBean;
    /**
     * Holds only the 60 second connect-timeout timer, which onDestroy cancels. The battery retry
     * timers in getDPS are separate local objects.
     */
    private Timer timer;
    /**
     * Assigned in initDeviceControl. The three publish methods and the memory follow-up read
     * through it.
     */
    private IThingDevice iTuyaDevice;
    /**
     * Set from DP "2" in getDPS and from the "start" code in onDpUpdate. onResume, the start
     * button and message -4 use it to pick icons and layout.
     */
    private boolean bpStart=false;//pump running state
    /**
     * Set from DP "1" in getDPS and from the "switch" code in onDpUpdate. Most onDpUpdate branches
     * ignore updates while it is false.
     */
    private boolean bpSwitch=false;//power state
    /**
     * Reused confirm dialog for powering off.
     */
    private AlertNeilDialog alertNeilDialog;
    /**
     * Separate reused confirm dialog for the memory action, so it does not share button handlers
     * with the power-off dialog.
     */
    private AlertNeilDialog alertNeilDialog1;
    /**
     * Mode string from DP "4" or the "mode" code. It stays null until one arrives, and the slider
     * then re-reads instead of publishing.
     */
    private String bpMode;
    /**
     * Static, so its value is shared by every instance of this fragment in the process. It is set
     * when a connect attempt starts and cleared by the timeout or by messages -4, -7, -8 and
     * onDestroy. onResume reads it to show a connecting state after returning to the screen.
     */
    private static boolean IS_CONNECTING = false;
    /**
     * Non-cancelable "shutting down" notice, closed by message -9.
     */
    private AlertNeilOnlyMsgDialog alertNeilOnlyMsgDialog;
    private int mRefreshCount;
    /**
     * Leaves devId null, and every SDK call in this class keys on devId, so only the other
     * constructor yields a working screen.
     */
    public JRDB301BreastPumpFragment () {
    }

    public JRDB301BreastPumpFragment (String devId) {
        this.devId = devId;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_new_breast_pump, container, false);
        unbinder = ButterKnife.bind(this, mContentView);

        // Built once against the host activity and reused for every click, so each show re-applies
        // title, message and buttons.
        alertNeilDialog = new AlertNeilDialog(requireActivity()).builder();
        alertNeilDialog1 = new AlertNeilDialog(requireActivity()).builder();
        alertNeilOnlyMsgDialog = new AlertNeilOnlyMsgDialog(requireActivity()).builder();

        // May be null when the SDK has no cached entry for devId. pic_log checks for that case.
        deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        Log.d(TAG,"onCreateView: "+devId);
        // Applies the cached data points straight away, so the screen reflects the last known
        // device state before any live update arrives.
        getDPS(devId);
        initView();
        initDeviceControl();

        return mContentView;
    }

    @Override
    public void onResume () {
        super.onResume();

        // Local Bluetooth reachability decides between the control layouts and the reconnect
        // panel.
        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
            if(!bpSwitch){
                // Online but powered off: message -8 shows the off layout.
                mHandler.sendEmptyMessage(-8);
            }else {
                if(bpStart){
                    // Online and running: message -7 locks the controls and shows the pause
                    // notice.
                    mHandler.sendEmptyMessage(-7);
                }else {
                    // Online, powered on and idle: the cache is re-read and the controls are
                    // enabled directly here instead of through message -4.
                    getDPS(devId);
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
                    // Restores the enabled look of the slider without changing its current
                    // progress.
                    doSeekBar();
                    breast_pump_show.setVisibility(View.VISIBLE);
                    breast_pump_connect.setVisibility(View.INVISIBLE);
                    if(!bpSwitch){
                        tv_switch.setText(R.string.str_shutdown);
                        iv_shutdown.setImageResource(R.drawable.shutdown_select);
                    }else {
                        tv_switch.setText(R.string.str_open);
                        iv_shutdown.setImageResource(R.drawable.shutdown);
                    }
                }
            }
        }else {
            // Offline. A connect attempt started from any instance of this fragment (static flag)
            // keeps the panel in its disabled "connecting" state, and otherwise the panel is
            // tappable to start one.
            if(IS_CONNECTING)
            {
                connect_message.setText(getString(R.string.connect_msg2));
                breast_pump_connect.setEnabled(false);
                breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
            }
            else
            {
                breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                connect_message.setText(getString(R.string.connect_msg1));
                breast_pump_connect.setEnabled(true);
            }
            // Same disabled state that message -5 applies, minus the connect_title change.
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
     * Wires the views to actions. Each action shows the loading indicator where it expects a
     * device report, since onDpUpdate hides that indicator on any incoming update.
     */
    private void initView () {
        // Ten-unit bands of this 0 to 80 range map to levels 1 to 9. The top value 80 is the only
        // progress that maps to level 9.
        rangeSeekBar.setRange(0, 80);
        rangeSeekBar.setProgress(0);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged (RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Reads the left thumb's state from the bar instead of the leftValue argument,
                // truncating toward zero.
                int int_progress=(int) rangeSeekBar.getRangeSeekBarState()[0].value;
                // The indicator shows progress/10+1 as text. For example, progress 35 falls in the
                // 30 to 39 band and displays "4".
                if (int_progress >= 0 && int_progress < 10) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText( "1");
                } else if (int_progress >= 10 && int_progress < 20) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText( "2");
                } else if (int_progress >= 20 && int_progress < 30) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText( "3");
                } else if (int_progress >= 30 && int_progress < 40) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText( "4");
                } else if (int_progress >= 40 && int_progress < 50) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText( "5");
                } else if (int_progress >= 50 && int_progress < 60) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText( "6");
                } else if (int_progress >= 60 && int_progress < 70) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText( "7");
                } else if (int_progress >= 70 && int_progress < 80) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText( "8");
                } else if (int_progress >= 80 && int_progress < 90) {
                    rangeSeekBar.getLeftSeekBar().setIndicatorText( "9");
                }
            }

            @Override
            public void onStartTrackingTouch (RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch (RangeSeekBar view, boolean isLeft) {
                // Release is the point where a value is sent, so dragging does not publish on
                // every change.
                int final_progress=(int) rangeSeekBar.getRangeSeekBarState()[0].value;
                // The indicator stays up until onDpUpdate sees a report or the publish fails and
                // onError hides it.
                ProgressUtil.showLoading(getActivity(), R.string.loading);
                // With no known mode there is no level point to write, so the cached state is read
                // again instead.
                if(bpMode != null) {
                    // The publish runs off the main thread and is serialized with the other
                    // publish calls by their synchronized lock.
                    new Thread(() -> {
                        if(bpMode.equals("lactation"))
                        {
                            // Same formula as the indicator. Progress 35 gives 35/10+1 = 4, and
                            // the DP "5" listener code later sets progress 4*10-10 = 30, which
                            // still shows "4". Modes map to DP 5 lactation, 6 breast_sucking, 12
                            // massage and 7 suck.
                            setIntDPS("5", final_progress/10+1);
                        }
                        else if(bpMode.equals("breast_sucking"))
                        {
                            setIntDPS("6", final_progress/10+1);
                        }
                        else if(bpMode.equals("massage"))
                        {
                            setIntDPS("12", final_progress/10+1);
                        }
                        else if(bpMode.equals("suck"))
                        {
                            setIntDPS("7", final_progress/10+1);
                        }
                    }).start();
                }
                else
                {
                    getDPS(devId);
                }
            }
        });

        // Opens the record screen for the home id held statically by NewBreastPumpActivity. The
        // product id is passed only when deviceBean was found.
        pic_log.setOnClickListener(v -> {

            Intent intent;
            intent = new Intent(getActivity(), RecordActivity.class);
            intent.putExtra("homeId", NewBreastPumpActivity.homeId);
            if (deviceBean != null) {
                intent.putExtra("deviceType", deviceBean.getProductId());
            }
            startActivity(intent);
        });

        // When powered on, a tap asks for confirmation before turning off. When off, it publishes
        // DP "1" true at once, with no loading indicator.
        iv_shutdown.setOnClickListener(v -> {
            if(bpSwitch)
            {
                alertNeilDialog
                        .setGone()
                        .setTitle(getString(R.string.ty_simple_confirm_title))
                        .setMsg(getString(R.string.shutdown_msg))
                        .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v1 -> {
                            // Shown non-cancelable so the user waits for the device to shut down.
                            // Message -9 closes it after ten seconds whatever the device reports.
                            alertNeilOnlyMsgDialog
                                    .setGone()
                                    .setTitle(getString(R.string.shutdow_str))
                                    .setCancelable(false)
                                    .show();
                            mHandler.sendEmptyMessageDelayed(-9, 10 * 1000L);
                            // Message -2 publishes DP "1" false on a worker thread.
                            mHandler.sendEmptyMessage(-2);
                            alertNeilDialog.dismiss();
                        }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v12 -> alertNeilDialog.dismiss())
                        .show();
            }
            else {
                new Thread(() -> setBooleanDPS("1", true)).start();
            }
        });

        // Sends DP "2" as the opposite of the current bpStart, so the button toggles the pump
        // between running and idle.
        ll_start.setOnClickListener(v -> {
            ProgressUtil.showLoading(getActivity(), R.string.loading);
            if(bpStart)
            {
                new Thread(() -> setBooleanDPS("2", false)).start();
            }
            else
            {
                new Thread(() -> setBooleanDPS("2", true)).start();
            }
        });

        // After confirmation, message -3 publishes DP "14" true. setBooleanDPS then asks the
        // device for the mode and level points.
        tv_memory.setOnClickListener(v -> {
            alertNeilDialog1
                    .setGone()
                    .setTitle(getString(R.string.ty_simple_confirm_title))
                    .setMsg(getString(R.string.memory_msg))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v12 -> {
                        ProgressUtil.showLoading(getActivity(), R.string.loading);
                        mHandler.sendEmptyMessage(-3);
                        alertNeilDialog1.dismiss();
                    }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v12 -> alertNeilDialog1.dismiss())
                    .show();
        });
        // Starts a manual reconnect. The panel is disabled to block repeat taps while the attempt
        // runs, and a 60 second timer restores it if the device is still not reachable.
        breast_pump_connect.setOnClickListener(v -> {

            IS_CONNECTING = true;
            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
            breast_pump_connect.setEnabled(false);
            connect_message.setText(getString(R.string.connect_msg2));
            // The TimerTask runs on the timer's own thread, so UI changes go through mHandler
            // message -1.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cleared whether or not the attempt succeeded. Message -1 is sent only when
                    // the device is still offline.
                    IS_CONNECTING = false;
                    if (!ThingHomeSdk.getBleManager().isBleLocalOnline(devId)){
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }, 60*1000);
            // The SDK scan timeout is also 60000 ms, matching the timer above.
            disOnlineConnect();
        });
        // Each mode button publishes the mode string to DP "4". The UI changes only when the
        // device reports "mode" back through onDpUpdate.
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


        // Asks the SDK asynchronously whether to show the battery row. The answer arrives in a
        // callback after initView returns.
        isShowBattery();
    }

    /**
     * Registers two listeners keyed on devId: a Bluetooth connection-status listener and a
     * data-point listener. onDestroy unregisters both. Any exception during registration is logged
     * and skipped, and in that case iTuyaDevice may remain unset.
     */
    private void initDeviceControl(){
        try {
            //bluetooth connection state
            ThingHomeSdk.getBleManager().registerDeviceConnectStatus(devId, (devId, bleStatus) -> {
                // Status arrives as a string and is compared to the literal names below. Other
                // values are only logged.
                Log.d(TAG, "ble status: " + bleStatus);
                // Locks the mode buttons and shows the disabled "connecting" panel while the link
                // is being set up.
                if (bleStatus.equals("CONNECTING")) {
                    lactation.setEnabled(false);
                    breast_sucking.setEnabled(false);
                    suck.setEnabled(false);
                    massage.setEnabled(false);
                    breast_pump_connect.setEnabled(false);
                    breast_pump_connect.setVisibility(View.VISIBLE);
                    breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
                    connect_message.setText(getString(R.string.connect_msg2));
                }
                else if (bleStatus.equals("CONNECTED")) {
                    // Only the power button is enabled here. The full control set waits for data
                    // points that lead to message -4.
                    iv_shutdown.setEnabled(true);
                }
                else if (bleStatus.equals("CONNECT_BREAK")) {
                    // Link loss goes through message -5, the same path as the offline status
                    // callback below.
                    mHandler.sendEmptyMessage(-5);
                }
            });

            // The device object must exist before publishDps or getDpList can be called from the
            // setters.
            iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
            iTuyaDevice.registerDeviceListener(new IDeviceListener() {
                // Handles at most one key per call, because the branches are an else-if chain. The
                // order therefore sets priority: "start" wins over "switch" and so on, and any
                // other keys in the same map are ignored.
                @Override
                public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                    Log.d(TAG, devId + "   onDpUpdate 1: " + dpStr.toString());
                    // Closes whatever loading indicator a user action opened, even when no branch
                    // below matches.
                    ProgressUtil.hideLoading();
                    // Ignored while powered off, so a start report then falls through to the
                    // "switch" check below.
                    if(dpStr.containsKey("start") && bpSwitch){
                        bpStart=(Boolean) dpStr.get("start");
                        if(bpStart)
                        {
                            iv_start.setImageResource(R.drawable.start);
                            tv_start.setText(getString(R.string.str_start));
                            // Running: message -7 swaps the controls for the pause notice.
                            mHandler.sendEmptyMessage(-7);
                        }
                        else {
                            iv_start.setImageResource(R.drawable.start_select);
                            tv_start.setText(getString(R.string.str_stop));
                            if(bpSwitch) {
                                mHandler.sendEmptyMessage(-4);
                            }
                            // Back to idle, so the cached mode and level are re-read to restore
                            // the slider.
                            getDPS(devId);
                        }
                    }
                    else if(dpStr.containsKey("switch")){
                        // When powered on while running, nothing is posted, because the running
                        // layout from -7 stays in place.
                        bpSwitch = (boolean) dpStr.get("switch");
                        if(bpSwitch)
                        {
                            if(!bpStart)
                            {
                                mHandler.sendEmptyMessage(-4);
                            }
                        }
                        else
                        {
                            mHandler.sendEmptyMessage(-8);
                        }
                    }
                    else if(dpStr.containsKey("light") && bpSwitch)
                    {
                        // Light state only changes the icon. It is applied only while powered on.
                        boolean light = (boolean) dpStr.get("light");
                        if(light)
                        {
                            iv_light.setImageResource(R.drawable.light_select);
                        }
                        else
                        {
                            iv_light.setImageResource(R.drawable.light);
                        }
                    }
                    else if(dpStr.containsKey("memory_mode"))
                    {
                        //memory mode updates change nothing on screen
                    }
                    else if(dpStr.containsKey("mode") && bpSwitch && !bpStart)
                    {
                        // Accepted only while powered on and idle. Any of the four known strings
                        // highlights its button, shows the slider and resets the other three
                        // buttons.
                        bpMode =(String) dpStr.get("mode");
                        if(bpMode.equals("lactation"))
                        {
                            use_mode.setText(getString(R.string.bp_lactation_mode));
                            rangeSeekBar.setVisibility(View.VISIBLE);
                            lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                            lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                            lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                            unBreast();
                            unSuck();
                            unMassage();
                        }
                        else if(bpMode.equals("breast_sucking"))
                        {
                            use_mode.setText(getString(R.string.bp_suckling_mode));
                            rangeSeekBar.setVisibility(View.VISIBLE);
                            breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                            breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                            breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                            unSuck();
                            unMassage();
                            unLactation();
                        }
                        else if(bpMode.equals("suck"))
                        {
                            use_mode.setText(getString(R.string.bp_bionics_mode));
                            rangeSeekBar.setVisibility(View.VISIBLE);
                            suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                            suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                            suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                            unBreast();
                            unMassage();
                            unLactation();
                        }
                        else if(bpMode.equals("massage"))
                        {
                            use_mode.setText(getString(R.string.bp_massage_mode));
                            rangeSeekBar.setVisibility(View.VISIBLE);
                            massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                            massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                            massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                            unBreast();
                            unSuck();
                            unLactation();
                        }
                        // Re-reads the cache so the slider picks up the level point of the newly
                        // selected mode.
                        getDPS(devId);
                    }
                    else if(dpStr.containsKey("level_lactation"))
                    {
                        // Each level report moves the slider only if it belongs to the current
                        // mode and the pump is on and idle.
                        if(bpMode != null) {
                            if (bpMode.equals("lactation") && !bpStart && bpSwitch) {
                                int lactation_level = (int) dpStr.get("level_lactation");
                                // Level to progress is level*10-10. Level 3 gives 20, which the
                                // range listener labels "3".
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(lactation_level * 10 - 10)));
                            }
                        }
                    }
                    else if(dpStr.containsKey("level_breast_sucking"))
                    {
                        if(bpMode != null) {
                            if (bpMode.equals("breast_sucking") && !bpStart && bpSwitch) {
                                int level_breast_sucking = (int) dpStr.get("level_breast_sucking");
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level_breast_sucking * 10 - 10)));
                            }
                        }
                    }
                    else if(dpStr.containsKey("level_suck"))
                    {
                        if(bpMode != null) {
                            if (bpMode.equals("suck") && !bpStart && bpSwitch) {
                                int level_suck = (int) dpStr.get("level_suck");
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level_suck * 10 - 10)));
                            }
                        }
                    }
                    else if(dpStr.containsKey("massage_level"))
                    {
                        if(bpMode != null) {
                            if (bpMode.equals("massage") && !bpStart && bpSwitch) {
                                int level_massage = (int) dpStr.get("massage_level");
                                rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level_massage * 10 - 10)));
                            }
                        }
                    }
                    else if(dpStr.containsKey("runtime") && bpSwitch)
                    {
                        //usage time in minutes
                        int runtime=(int) dpStr.get("runtime");
                        // Shown as whole minutes with a "min" suffix.
                        use_time.setText(runtime+"min");
                    }
                    else if(dpStr.containsKey("battery_percentage")&& bpSwitch)
                    {
                        //battery level
                        int Battery_percentage = (int) dpStr.get("battery_percentage");
                        // Icon bands: up to 10, up to 40, up to 70 and up to 100. For example, 55
                        // picks the battery60 icon. Above 100 the text updates but the icon is
                        // unchanged.
                        tv_battery.setText(String.valueOf(Battery_percentage));
                        if (Battery_percentage <= 10){
                            iv_battery.setImageResource(R.drawable.breastpump_battery15);
                        }else if( Battery_percentage <= 40 ){
                            iv_battery.setImageResource(R.drawable.breastpump_battery20);
                        }else if (Battery_percentage <= 70){
                            iv_battery.setImageResource(R.drawable.breastpump_battery60);
                        }else if (Battery_percentage <= 100){
                            iv_battery.setImageResource(R.drawable.breastpump_battery100);
                        }
                    }
                }

                // Going offline reuses message -5 to show the disconnected layout.
                @Override
                public void onStatusChanged(String devId, boolean online) {
                    if(!online)
                    {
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
        }catch (Exception e)
        {
            Log.e(TAG,"initDeviceControl: "+e.getMessage());
        }
    }
    /**
     * This and the three helpers below give one mode button the unselected look. The mode code
     * calls three of them after highlighting the fourth, so only one button appears selected.
     */
    private void unLactation()
    {
        lactation.setTextColor(requireActivity().getColor(R.color.color_666666));
        lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }
    private void unBreast()
    {
        breast_sucking.setTextColor(requireActivity().getColor(R.color.color_666666));
        breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }
    private void unSuck()
    {
        suck.setTextColor(requireActivity().getColor(R.color.color_666666));
        suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }
    private void unMassage()
    {
        massage.setTextColor(requireActivity().getColor(R.color.color_666666));
        massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
        massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_unselect_mode));
    }
    /**
     * Disables the slider and resets it to 0, which is level 1 by the band mapping, with greyed
     * colours.
     */
    private void unSeekBar()
    {
        rangeSeekBar.setEnabled(false);
        rangeSeekBar.setProgress(0);
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb_unable);
        rangeSeekBar.setBackgroundColor(requireActivity().getColor(R.color.color_F8F8F8));
        rangeSeekBar.setStepsColor(requireActivity().getColor(R.color.color_E4E4E2));
    }
    /**
     * Re-enables the slider with active colours but leaves its progress for the level reads to
     * set.
     */
    private void doSeekBar()
    {
        rangeSeekBar.setEnabled(true);
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(R.drawable.seekbar_thumb);
        rangeSeekBar.setBackgroundColor(requireActivity().getColor(R.color.color_F1F5FE));
        rangeSeekBar.setStepsColor(requireActivity().getColor(R.color.color_CADEF7));
    }
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment. Timer threads and SDK callbacks use it to get UI work onto that
     * thread. The negative what codes act as a small state machine for the screen layouts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Arrives up to 60 seconds after the tap, so it checks that the fragment is
                    // still attached before touching views.
                    case -1://connection attempt timed out
                        if (isAdded()) {
                            ProgressUtil.hideLoading();
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                            breast_pump_connect.setEnabled(true);
                            connect_message.setText(getString(R.string.connect_msg1));
                        }
                        break;

                    case -2://send power off
                        // Publish calls stay off the handler's thread.
                        new Thread(() -> setBooleanDPS("1",false)).start();
                        break;
                    case -3://send memory mode
                        // DP "14" true triggers the read-back in setBooleanDPS.onSuccess.
                        new Thread(() -> setBooleanDPS("14",true)).start();
                        break;
                    case -4://powered on and idle: enable the controls
                        Log.d(TAG,"CONNECTED1");
                        boolean isOnline = false;
                        // A device with a parent id uses the bean's own online flag. A direct
                        // device asks the Bluetooth manager.
                        if (deviceBean.getParentId() != null){//sub-device
                            isOnline = deviceBean.getIsOnline();
                        }else {
                            isOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                        }

                        // When offline, this message changes nothing, so the previous layout
                        // stays.
                        if (isOnline){
                            IS_CONNECTING = false;
                            lactation.setEnabled(true);
                            breast_sucking.setEnabled(true);
                            suck.setEnabled(true);
                            massage.setEnabled(true);
                            iv_shutdown.setEnabled(true);
                            ll_light.setEnabled(true);
                            ll_start.setEnabled(true);
                            tv_memory.setEnabled(true);
                            // Start icon and label are set from bpStart, and the power icon and
                            // label from bpSwitch.
                            if(bpStart)
                            {
                                iv_start.setImageResource(R.drawable.start);
                                tv_start.setText(getString(R.string.str_start));
                            }
                            else
                            {
                                iv_start.setImageResource(R.drawable.start_select);
                                tv_start.setText(getString(R.string.str_stop));
                            }
                            if(bpSwitch)
                            {
                                tv_switch.setText(R.string.str_shutdown);
                                iv_shutdown.setImageResource(R.drawable.shutdown_select);
                            }
                            else
                            {
                                tv_switch.setText(R.string.str_open);
                                iv_shutdown.setImageResource(R.drawable.shutdown);
                            }
                            // bpMode may still be unset here. Message -4 is posted from getDPS
                            // and onDpUpdate before or alongside the mode being read.
                            if("lactation".equals(bpMode))
                            {
                                use_mode.setText(getString(R.string.bp_lactation_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unMassage();
                            }
                            else if("breast_sucking".equals(bpMode))
                            {
                                use_mode.setText(getString(R.string.bp_suckling_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unSuck();
                                unMassage();
                                unLactation();
                            }
                            else if("suck".equals(bpMode))
                            {
                                use_mode.setText(getString(R.string.bp_bionics_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unMassage();
                                unLactation();
                            }
                            else if("massage".equals(bpMode))
                            {
                                use_mode.setText(getString(R.string.bp_massage_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unLactation();
                            }
                            // Controls visible, connect panel hidden but left enabled with its
                            // idle background for the next disconnect.
                            doSeekBar();
                            breast_pump_connect.setEnabled(true);
                            breast_pump_connect.setVisibility(View.INVISIBLE);
                            breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_unable));
                            breast_pump_show.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Full disconnected layout: the reconnect panel is tappable and every control
                    // and mode button is disabled and unselected.
                    case -5://bluetooth disconnected
                        connect_title.setVisibility(View.VISIBLE);
                        connect_title.setText(R.string.connect_title1);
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
                    // Running layout: the connect panel acts as a status panel with the pause
                    // message. Only the start button stays usable, and the power button is not
                    // touched here.
                    case -7://pump running
                        IS_CONNECTING = false;
                        breast_pump_show.setVisibility(View.INVISIBLE);
                        breast_pump_connect.setVisibility(View.VISIBLE);
                        //power switch
                        tv_switch.setText(R.string.str_shutdown);
                        iv_shutdown.setImageResource(R.drawable.shutdown_select);
                        //start button
                        ll_start.setEnabled(true);
                        tv_memory.setEnabled(false);
                        iv_start.setImageResource(R.drawable.start);
                        //status panel
                        breast_pump_connect.setEnabled(false);
                        // Disabled with the connecting background so the status panel cannot start
                        // a reconnect.
                        breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
                        connect_message.setText(getString(R.string.pause_msg));
                        connect_title.setVisibility(View.GONE);
                        //seek bar and mode buttons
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
                    // Powered-off layout: the status panel shows the shutdown message and the
                    // start button is disabled. The power button stays usable so the device can be
                    // turned on.
                    case -8://powered off

                        IS_CONNECTING = false;
                        breast_pump_show.setVisibility(View.INVISIBLE);
                        breast_pump_connect.setVisibility(View.VISIBLE);
                        //power switch
                        tv_switch.setText(R.string.str_open);
                        iv_shutdown.setImageResource(R.drawable.shutdown);
                        //start button
                        ll_start.setEnabled(false);
                        // Memory is disabled here as in the running layout, since it only makes
                        // sense when powered on and idle.
                        tv_memory.setEnabled(false);
                        iv_start.setImageResource(R.drawable.start_unable);
                        //status panel
                        breast_pump_connect.setEnabled(false);
                        breast_pump_connect.setBackground(requireActivity().getDrawable(R.drawable.bg_breastpump_connect));
                        connect_message.setText(getString(R.string.shutdown_msg1));
                        connect_title.setVisibility(View.GONE);
                        //seek bar and mode buttons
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
                    // Posted ten seconds after the shutdown confirmation, whatever state the
                    // device reports.
                    case -9://close the shutdown dialog
                        if (alertNeilOnlyMsgDialog != null) {
                            alertNeilOnlyMsgDialog.dismiss();
                        }

                        break;
                }
            } catch (Exception e) {
                // Catches failures such as requireActivity throwing IllegalStateException when a
                // message is handled after the fragment detached.
                Log.e(TAG, e.getMessage());
            }
            // Called after the switch, so unknown codes also reach the base Handler.
            super.handleMessage(msg);
        }
    };

    /**
     * Publishes one boolean data point. The method is synchronized with the other setters and
     * getDPS on the fragment instance, which serializes the calls made from worker threads.
     * Success leaves the loading indicator for onDpUpdate to clear.
     */
    public synchronized void setBooleanDPS (String dpID, boolean switchCode) {
        HashMap hashMap;
        hashMap = new HashMap<>();
        // Serialized as a one-key JSON object, for example {"1":false} for power off.
        hashMap.put(dpID, switchCode);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        iTuyaDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError (String code, String error) {
                // getString needs an attached fragment and throws otherwise, so the error path is
                // guarded and only logs in that case.
                try {
                    Log.d(TAG, "onError\uff1a" + JSONObject.toJSONString(hashMap));
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                } catch (Exception e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }
            }

            @Override
            public void onSuccess () {
                // After memory mode is accepted, the device is asked for DPs 4, 5, 6, 7 and 12
                // (mode and the four levels). This request's own callbacks do nothing with the
                // outcome.
                if("14".equals(dpID))
                {
                    ArrayList<String> arrayList=new ArrayList<>();
                    arrayList.add("4");
                    arrayList.add("5");
                    arrayList.add("6");
                    arrayList.add("7");
                    arrayList.add("12");
                    iTuyaDevice.getDpList(arrayList, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
                Log.d(TAG, "onSuccess\uff1a" + JSONObject.toJSONString(hashMap));
            }
        });
    }
    /**
     * Same publish pattern for an integer value, for example {"5":4} for lactation level 4.
     */
    public synchronized void setIntDPS (String dpId, int safe_cp) {
        HashMap hashMap;
        hashMap = new HashMap<>();
        hashMap.put(dpId, safe_cp);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        iTuyaDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError (String code, String error) {
                try {
                    Log.d(TAG, "onError\uff1a" + JSONObject.toJSONString(hashMap));
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                } catch (Exception e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }
            }

            @Override
            public void onSuccess () {
                Log.d(TAG, "onSuccess\uff1a" + JSONObject.toJSONString(hashMap));
            }
        });
    }
    /**
     * Same publish pattern for a string value, for example {"4":"suck"} to select a mode.
     */
    public synchronized void setStringDPS (String dpId, String value) {
        HashMap hashMap;
        hashMap = new HashMap<>();
        hashMap.put(dpId, value);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        iTuyaDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError (String code, String error) {
                try {
                    Log.d(TAG, "onError\uff1a" + JSONObject.toJSONString(hashMap));
                    ProgressUtil.hideLoading();
                    ToastUtil.showToast(getActivity(), getString(R.string.error_description_operation_failure));
                } catch (Exception e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }
            }

            @Override
            public void onSuccess () {
                Log.d(TAG, "onSuccess\uff1a" + JSONObject.toJSONString(hashMap));
            }
        });
    }
    /**
     * Applies the SDK's cached data points, keyed by numeric ids, to the UI. It runs only while
     * the device is locally reachable over Bluetooth; offline it returns without changes. Keys are
     * handled in a fixed order: battery, power, start, mode with its level, light, runtime. Each
     * read is in its own try, so a value of the wrong type skips only that key. Example:
     * {"1":true,"2":false,"4":"suck","7":6} posts -4 twice, highlights suck and sets progress 50,
     * labelled "6".
     */
    public synchronized void getDPS (String devID) {
        // Fills the static home id of BreastPumpActivity from the current family when it is still
        // 0.
        if (BreastPumpActivity.homeId == 0) {
            BreastPumpActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        }
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devID);
        // No cached bean means nothing to show, and the method returns silently.
        if (deviceBean == null) {
            return;
        }
        Map map = deviceBean.getDps();
        Log.e(TAG, "devid:" + devID+map.toString());
        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devID)) {
            if (map.containsKey("15")) {//battery level
                try {
                    // Any non-integer value throws here and is logged, and the battery views stay
                    // as they were.
                    int battery_percentage = (int) map.get("15");
                    // A battery value of 0 is taken as "not reported yet". The read is retried one
                    // second later, up to five times per fragment, because mRefreshCount is never
                    // reset. The retry waits on a timer thread, then runs on the main thread.
                    if (battery_percentage == 0){
                        //level not reported yet, retry a few times
                        if (mRefreshCount < 5){
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    mHandler.post(() -> getDPS(devID));
                                    mRefreshCount++;
                                    Log.d(TAG,"getDPS: mRefreshCount=" + mRefreshCount);
                                }
                            };
                            Timer timer = new Timer();
                            timer.schedule(timerTask, 1000);
                        }
                    }else {
                        // Same icon bands as the live battery update in onDpUpdate.
                        if (battery_percentage <= 10){
                            iv_battery.setImageResource(R.drawable.breastpump_battery15);
                        }else if (battery_percentage <= 40 ){
                            iv_battery.setImageResource(R.drawable.breastpump_battery20);
                        }else if (battery_percentage <= 70){
                            iv_battery.setImageResource(R.drawable.breastpump_battery60);
                        }else if (battery_percentage <= 100){
                            iv_battery.setImageResource(R.drawable.breastpump_battery100);
                        }
                    }
                    // The number is written even when it is 0 and a retry is pending.
                    tv_battery.setText(String.valueOf(battery_percentage));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            if (map.containsKey("1")) {//power switch
                try {
                    // Power is read before start, so the start check below sees the fresh value.
                    bpSwitch = (boolean) map.get("1");
                    if(bpSwitch)
                    {
                        mHandler.sendEmptyMessage(-4);
                    }
                    else
                    {
                        mHandler.sendEmptyMessage(-8);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            if (map.containsKey("2")) {//start button
                try {
                    // Running posts -7. Idle while powered on posts -4. When powered off, only
                    // bpStart is stored.
                    bpStart=(boolean) map.get("2");

                    if(bpSwitch)
                    {
                        if(bpStart)
                        {
                            iv_start.setImageResource(R.drawable.start);
                            tv_start.setText(getString(R.string.str_start));
                            mHandler.sendEmptyMessage(-7);
                        }
                        else {
                            iv_start.setImageResource(R.drawable.start_select);
                            tv_start.setText(getString(R.string.str_stop));
                            if(bpSwitch) {
                                mHandler.sendEmptyMessage(-4);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            if (map.containsKey("4")) {//mode
                try {
                    // Mode is highlighted and its level applied only when powered on and idle. In
                    // other states bpMode is still stored for the slider's next publish.
                    bpMode = (String) map.get("4");
                    if(bpMode != null)
                    {
                        if(!bpStart && bpSwitch)
                        {
                            if(bpMode.equals("lactation"))
                            {
                                use_mode.setText(getString(R.string.bp_lactation_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                lactation.setTextColor(requireActivity().getColor(R.color.white_lux));
                                lactation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                lactation.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unMassage();
                                if (map.containsKey("5")) {
                                    try {
                                        int lactation_level1 = (int) map.get("5");
                                        if(bpMode.equals("lactation"))
                                        {
                                            // The level point is read from the same cached map.
                                            // For example, DP "5" = 4 gives progress 30.
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(lactation_level1 * 10 - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }
                            else if(bpMode.equals("breast_sucking"))
                            {
                                use_mode.setText(getString(R.string.bp_suckling_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                breast_sucking.setTextColor(requireActivity().getColor(R.color.white_lux));
                                breast_sucking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                breast_sucking.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unSuck();
                                unMassage();
                                unLactation();
                                if (map.containsKey("6")) {
                                    try {
                                        int level_breast_sucking = (int) map.get("6");
                                        if(bpMode.equals("breast_sucking"))
                                        {
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level_breast_sucking * 10 - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }
                            else if(bpMode.equals("suck"))
                            {
                                use_mode.setText(getString(R.string.bp_bionics_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                suck.setTextColor(requireActivity().getColor(R.color.white_lux));
                                suck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                suck.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unMassage();
                                unLactation();
                                if (map.containsKey("7")) {
                                    try {
                                        int level_suck = (int) map.get("7");
                                        if(bpMode.equals("suck"))
                                        {
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level_suck * 10 - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }
                            else if(bpMode.equals("massage"))
                            {
                                use_mode.setText(getString(R.string.bp_massage_mode));
                                rangeSeekBar.setVisibility(View.VISIBLE);
                                massage.setTextColor(requireActivity().getColor(R.color.white_lux));
                                massage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_12));
                                massage.setBackground(requireActivity().getDrawable(R.drawable.bg_bp_select_mode));
                                unBreast();
                                unSuck();
                                unLactation();
                                if (map.containsKey("12")) {
                                    try {
                                        int level_massage = (int) map.get("12");
                                        if(bpMode.equals("massage"))
                                        {
                                            rangeSeekBar.setProgress(Float.parseFloat(String.valueOf(level_massage * 10 - 10)));
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            // Light is shown whatever the power state, unlike the live "light" update, which needs
            // power on.
            if (map.containsKey("3")) {//light
                try {
                    boolean light = (boolean) map.get("3");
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
            if (map.containsKey("13")) {//usage time
                try {
                    // Runtime is shown whatever the power state, unlike the live "runtime" update,
                    // which needs power on.
                    int runtime = (int) map.get("13");
                    use_time.setText(runtime+"min");
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

        }
    }

    /**
     * Asks the Bluetooth manager to connect directly to this one device at normal priority. The
     * call returns at once; the result shows up through the connection-status listener and the
     * fragment's timeout timer.
     */
    private void disOnlineConnect() {
        List<BleConnectBuilder> disConnectBuilderList = new ArrayList<>();
        BleConnectBuilder bleConnectBuilder = new BleConnectBuilder();
        bleConnectBuilder.setDevId(devId);
        bleConnectBuilder.setDirectConnect(true);
        bleConnectBuilder.setScanTimeout(60000);
        bleConnectBuilder.setLevel(BleConnectBuilder.Level.NORMAL);
        disConnectBuilderList.add(bleConnectBuilder);

        ThingHomeSdk.getBleManager().connectBleDevice(disConnectBuilderList);
        Log.d(TAG,"ble connect: "+devId);
    }

    /**
     * Cleans up in the reverse order of setup and resets the shared connecting flag so another
     * instance does not start out showing "connecting".
     */
    @Override
    public void onDestroy () {
        super.onDestroy();
        ProgressUtil.hideLoading();
        IS_CONNECTING = false;
        // Only the connect timer is cancelled. Pending battery retries still fire and post to
        // mHandler.
        if (timer != null) {
            timer.cancel();
        }
        // Both registrations from initDeviceControl are removed so the SDK stops calling into this
        // destroyed fragment.
        ThingHomeSdk.getBleManager().unregisterDevcieConnectStatus(devId);
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
        }
    }

    /**
     * Shows the battery row only when the upgrade info lists two entries.
     */
    private void isShowBattery(){
        // The result arrives asynchronously and only sets the battery row's visibility.
        ThingHomeSdk.getMeshInstance().requestUpgradeInfo(devId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> deviceBeanList) {
                // Exactly two entries shows the row. Any other count, including zero, hides it
                // while keeping its space.
                if (deviceBeanList.size() == 2){
                    rl_battery.setVisibility(View.VISIBLE);
                }else {
                    rl_battery.setVisibility(View.INVISIBLE);
                }
            }

            // On error the row keeps the visibility it already had.
            @Override
            public void onError(String code, String error) {

            }
        });
    }

}
