/*
 * Keeps a foreground service alive that watches a chosen set of smart-home devices, raises sound
 * and dialog alerts from their data-point updates, and retries Bluetooth connections for devices
 * that go offline. A bound client passes the current device list to updateDeviceData, which
 * registers iDevListener on each matching device and deviceStatusListener on the current home.
 * Offline reports seed the static blueToothConnectBeans counters and trigger the RECONN_EVENT
 * alarm. AlarmReceiver then re-arms that alarm every 30 seconds and calls connectBluetooth until
 * no counter is below 60. A separate five-minute ALARM_EVENT chain starts HomeActivity when
 * needBackgroundRun is set and no main-process entry is found, while CloseMusicEvent on the RxBus
 * stops whatever sound currentResId names.
 */
package com.tuya.smart.android.demo.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.bluetooth.BleTipsDialog;
import com.tuya.smart.android.demo.bluetooth.bean.BlueToothConnectBean;
import com.tuya.smart.android.demo.bluetooth.bean.TimerBean;
import com.tuya.smart.android.demo.camera.presenter.CaverFacePresenter;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.notification.event.CloseMusicEvent;
import com.tuya.smart.android.demo.notification.event.PlayMusicEvent;
import com.tuya.smart.android.demo.socks.presenter.SockDataPresenter;
import com.tuya.smart.android.demo.socks.view.SockTipsDialog;
import com.tuya.smart.android.demo.utils.LogUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.SoundPlayer;
import com.tuya.smart.android.demo.utils.SystemUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds per-instance alert state alongside static reconnect state; the static parts (handler,
 * alarmReceiver, blueToothConnectBeans, the wake and keyguard locks) outlive any one service
 * instance and are what the static connectBluetooth works on.
 */
public class BluetoothService extends Service {

    public static final String TAG = BluetoothService.class.getSimpleName();

    /**
     * Last list passed to updateDeviceData, kept whole even when it holds devices that are not
     * watched; the status and removal callbacks return early while it is null.
     */
    public List<DeviceBean> deviceBeanList;

    public List<TimerBean> timerBeanList = new ArrayList<>();

    /**
     * Read fresh from preferences on each 109 update, so it only carries the per-device switch
     * between that read and the check after it.
     */
    private boolean isAllowMsgAlarm;
    /**
     * Product id whose devices are watched for data points but excluded from the offline reconnect
     * logic in both status callbacks.
     */
    private String sock_pid = "1pkdoam1";

    private String ipc_106_pid = "3vxwage8vologi5a";

    /**
     * Data-point key carrying the face event forwarded to caverFacePresenter; it is compared as a
     * JSON key, so it stays a string.
     */
    public static final String DP_IPC_FACE = "233";

    private Timer timer;

    protected RxBus rxBus;
    private SoundPlayer soundPlayer;
    private SockDataPresenter sockDataPresenter;
    private CaverFacePresenter caverFacePresenter;
    /**
     * Replaced with a new home instance on every updateDeviceData call, each time with
     * deviceStatusListener registered on it.
     */
    public IThingHome iTuyaHome;

    /**
     * Created once in the static initializer and shared by all instances; it logs reconnect
     * completion and handles RELEASE_WAKELOCK.
     */
    private static Handler handler;
    public static final int HANDLE_START_TIME = 0x01;
    public static final int HANDLE_FINISH_TIME = 0x02;
    public static final int WRITE_LOG = 0x03;
    public static final int RELEASE_WAKELOCK = 0x04;
    /**
     * Built lazily by connectBluetooth on first use and then reused; each reconnect round acquires
     * it with a ten-second timeout.
     */
    private static PowerManager.WakeLock mWakeLock;
    /**
     * Set by disLock when the wake lock is first built; the RELEASE_WAKELOCK case calls
     * reenableKeyguard on it.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    private TelephonyManager mTelephonyManager;

    private PhoneStateListener mPhoneStateListener;

    /**
     * Broadcast actions for the two alarm chains; backgroundTask uses them as the Intent action,
     * so each chain has its own PendingIntent and cancelling one leaves the other pending.
     */
    public static final String RECONN_EVENT = "com.luxshare.luxhome.BluetoothService.Reconn";
    public static final String ALARM_EVENT = "com.luxshare.luxhome.BluetoothService.Alarm";

    /**
     * Replaces the watched set: listeners on the previous devices are removed first so a device is
     * not registered twice, then each device with one of the listed product ids gets a fresh
     * instance carrying iDevListener. needBackgroundRun is reset to false at the start and ends
     * true only if at least one device matched.
     */
    public void updateDeviceData(List<DeviceBean> deviceBeans) {
        if(bluetoothDeviceList!=null){
            for (IThingDevice iThingDevice:
                    bluetoothDeviceList) {
                iThingDevice.unRegisterDevListener();
            }
            bluetoothDeviceList.clear();
        }
        if (alarmReceiver != null) {
            alarmReceiver.setNeedBackgroundRun(false);
        }
        if (deviceBeans != null && deviceBeans.size() > 0) {
            for (DeviceBean deviceBean : deviceBeans) {
                // A list holding only the device with this id makes the method return here, after
                // the old listeners are cleared and needBackgroundRun is set false, but before
                // deviceBeanList, the home listener or any alarm is updated.
                if (deviceBean.getDevId().equals("999999") && deviceBeans.size() == 1) {
                    return;
                }
                if (deviceBean.getProductId().equals("vck8jak2") ||
                        sock_pid.equals(deviceBean.getProductId()) ||
                        ipc_106_pid.equals(deviceBean.getProductId()) ||
                        deviceBean.getProductId().equals("vyy5vbbk") ||
                        deviceBean.getProductId().equals(PID_WARMER)
                ) {
                    IThingDevice mDevice = ThingHomeSdk.newDeviceInstance(deviceBean.getDevId());
                    mDevice.registerDevListener(iDevListener);
                    bluetoothDeviceList.add(mDevice);
                    if (deviceBean.getProductId().equals("vck8jak2") || deviceBean.getProductId().equals("vyy5vbbk")) {
                        // Counters live in the static map and are not cleared here, so an entry
                        // left from an earlier list keeps its value unless this device overrides
                        // it below; an offline device gets 0 so connectBluetooth will retry it.
                        BlueToothConnectBean blueToothConnectBean = blueToothConnectBeans.get(deviceBean.devId);
                        if (blueToothConnectBean != null) {
                            if (!deviceBean.getIsOnline()) {
                                blueToothConnectBean.setCount(0);
                                blueToothConnectBeans.put(deviceBean.devId, blueToothConnectBean);
                            } else {
                                // 60 is the cap connectBluetooth skips, which stops retries for an
                                // online device without removing its entry; an online device with
                                // no entry gets none.
                                blueToothConnectBean.setCount(60);
                            }
                        } else {
                            if (!deviceBean.getIsOnline()) {
                                BlueToothConnectBean blueToothConnectBean1 = new BlueToothConnectBean();
                                blueToothConnectBean1.setDevID(deviceBean.devId);
                                blueToothConnectBean1.setCount(0);
                                blueToothConnectBeans.put(deviceBean.getDevId(), blueToothConnectBean1);
                            }
                        }
                    }


                    if (alarmReceiver != null) {
                        alarmReceiver.setNeedBackgroundRun(true);
                    }
                }
            }
        }

        deviceBeanList = deviceBeans;

        // Uses the home id current at call time, so the status listener follows the home selected
        // when this list was delivered.
        iTuyaHome = ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());

        iTuyaHome.registerHomeDeviceStatusListener(deviceStatusListener);

        // Any counter entry, even one already at 60, starts the reconnect chain with zero delay;
        // connectBluetooth then clears the map itself if nothing is left to retry.
        if (alarmReceiver != null && blueToothConnectBeans.size() > 0) {
            alarmReceiver.setNeedReconn(true);
            alarmReceiver.backgroundTask(getApplicationContext(), RECONN_EVENT, 0);
        }
        // Re-arms the five-minute alarm (5 × 60 × 1000 = 300000 ms); backgroundTask cancels the
        // pending one first, so repeated calls keep a single alarm.
        if (alarmReceiver != null) {
            alarmReceiver.backgroundTask(getApplicationContext(), ALARM_EVENT, 5 * 60 * 1000);
        }
    }

    /**
     * Returned by onBind so a bound client gets this service object and can call updateDeviceData
     * on it directly.
     */
    public class BluetoothBinder extends Binder {

        public BluetoothService getService() {

            return BluetoothService.this;
        }
    }


    /**
     * Device instances that currently carry iDevListener; updateDeviceData unregisters and empties
     * it before adding the new set.
     */
    public List<IThingDevice> bluetoothDeviceList = new ArrayList<>();

    /**
     * Resource id of the sound last started, or -1 when none; CloseMusicEvent stops this id, and
     * the face branch compares against it to decide whether to stop anything.
     */
    private int currentResId = -1;

    public static final String PID_WARMER = "z6aeepjg";

    /**
     * Both dialogs are built once with the application context in onCreate and reused, with
     * setContent choosing the message before each show.
     */
    public BleTipsDialog bleTipsDialog;
    public SockTipsDialog sockTipsDialog;

    public static final int NOTIFICATION = 0x11;
    private String ID = "com.tuya.smart.android.demo.service";
    private String NAME = "Channel One";

    /**
     * Static so the static connectBluetooth path and the listeners reach the same receiver; it
     * stays unset when registerReceiver could not schedule exact alarms, and the null checks
     * around each use then skip scheduling.
     */
    private static AlarmReceiver alarmReceiver;

    /**
     * Sets up the sound player, bus subscription and both dialogs the listeners rely on, puts the
     * service in the foreground, then registers the alarm receiver, which arms the first
     * five-minute alarm.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "BluetoothService onCreate");

        soundPlayer = new SoundPlayer(this);
        rxBus = RxBus.getIntanceBus();


        bleTipsDialog = new BleTipsDialog(getApplication()).builder();
        bleTipsDialog.setCancelable(false);
        // Confirming only dismisses and posts CloseMusicEvent; the looping sound is stopped by the
        // bus subscriber below, not by the dialog itself.
        bleTipsDialog.setConfirmClickPositionListener(view -> {
            bleTipsDialog.dismiss();
            rxBus.post(new CloseMusicEvent());
        });

        sockDataPresenter = new SockDataPresenter(getApplicationContext());
        caverFacePresenter = new CaverFacePresenter(getApplicationContext());

        sockTipsDialog = new SockTipsDialog(getApplication()).builder();
        sockTipsDialog.setCancelable(false);
        sockTipsDialog.setConfirmClickPositionListener(view -> {
            sockTipsDialog.dismiss();
            rxBus.post(new CloseMusicEvent());
        });

        // Stops the sound only when one is recorded; currentResId is not reset here, so a later
        // CloseMusicEvent stops the same id again.
        registerRxBus(CloseMusicEvent.class, (e) -> {
            if (currentResId != -1) {
                soundPlayer.stop(currentResId);
                ((TuyaSmartApp) getApplication()).setPlayMusic(false);
            }
        });

        // From Android O a notification needs a channel; this one uses minimum importance, no
        // lights, no badge and secret lockscreen visibility, and the notification opens
        // HomeActivity when tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification.Builder builder = new Notification.Builder(this);

            NotificationChannel notificationChannel = new NotificationChannel(ID, NAME, NotificationManager.IMPORTANCE_MIN);

            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(notificationChannel);

            Intent intent = new Intent(this, HomeActivity.class);

            // Request code 0 with an immutable flag: the intent cannot be altered by the receiver,
            // and a later call with an equal intent resolves to the same PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            builder.setSmallIcon(R.drawable.pic_sleep_baby)
                    .setContentTitle(getString(R.string.bluetooth_service))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setChannelId(ID);

            Notification notification = builder.build();

            // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action.
            notification.flags |= Notification.FLAG_NO_CLEAR;

            startForeground(NOTIFICATION, notification);
            Log.e(TAG,"BLE 开启前台服务");
        } else {
            // Below O the service still enters the foreground, with an empty notification.
            startForeground(NOTIFICATION, new Notification());
        }

        registerReceiver();

    }

    /**
     * Creates the alarm receiver only when exact alarms may be scheduled: on releases above S that
     * requires canScheduleExactAlarms to return true, below that it is assumed. Registration then
     * arms the first five-minute alarm; any exception, including one from the permission check, is
     * printed and swallowed.
     */
    public void registerReceiver() {
        try {
            AlarmManager mAlarmManager;
            mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            boolean canSchedule = true;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                canSchedule = mAlarmManager.canScheduleExactAlarms();
            }
            if (canSchedule) {
                alarmReceiver = new AlarmReceiver();
                IntentFilter it = new IntentFilter();
                it.addAction(ALARM_EVENT);
                it.addAction(RECONN_EVENT);
                // Both actions go to one receiver; onReceive tells them apart by action string.
                registerReceiver(alarmReceiver, it);
                alarmReceiver.backgroundTask(getApplicationContext(), ALARM_EVENT, 5 * 60 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives two independent one-shot exact alarms. Each alarm fires once, so a chain continues
     * only because onReceive re-arms it before doing its work; clearing a flag ends that chain at
     * its next firing.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        /**
         * Gates the 30-second RECONN_EVENT chain; set true by offline reports and by
         * updateDeviceData, false by connectBluetooth once nothing is left to retry.
         */
        public boolean needReconn = false;
        /**
         * Gates the five-minute ALARM_EVENT chain; updateDeviceData sets it from whether any
         * watched product id is present.
         */
        public boolean needBackgroundRun = false;

        public void setNeedReconn(boolean needReconn) {
            this.needReconn = needReconn;
        }

        public void setNeedBackgroundRun(boolean needBackgroundRun) {
            this.needBackgroundRun = needBackgroundRun;
        }

        /**
         * Fetched lazily on the first backgroundTask call and cached for later calls.
         */
        AlarmManager alarmManager;

        /**
         * An ALARM_EVENT with needBackgroundRun re-arms five minutes ahead and, when isUIProcess
         * finds no main-process entry, starts HomeActivity in a new task, which a receiver context
         * needs in order to start an activity. A RECONN_EVENT with needReconn re-arms 30 seconds
         * ahead (30 × 1000 ms) and runs one reconnect round.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            LogUtils.saveLog2File("onReceive" + intent.getAction());
            if (intent != null) {
                Log.d(TAG, "onReceive:" + intent.getAction());
                if (intent.getAction().equals(ALARM_EVENT)) {
                    if (needBackgroundRun) {
                        backgroundTask(context, ALARM_EVENT, 5 * 60 * 1000);
                        if (!isUIProcess(context)) {
                            LogUtils.saveLog2File("isUIProcess false");
                            Log.d(TAG, "isUIProcess false");
                            Intent itUI = new Intent(context, HomeActivity.class);
                            itUI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(itUI);
                        } else {
                            LogUtils.saveLog2File("isUIProcess true");
                            Log.d(TAG, "isUIProcess true");
                        }
                    }
                } else if (intent.getAction().equals(RECONN_EVENT)) {
                    if (needReconn) {
                        // Re-arming comes before connectBluetooth, so the next round is already
                        // pending even if this round clears needReconn; that next firing then
                        // finds the flag false and the chain stops.
                        backgroundTask(context, RECONN_EVENT, 30 * 1000);
                        connectBluetooth();
                    }
                }
            }
        }

        /**
         * Scans running processes for one whose pid is this process's and whose name contains the
         * package name; because the test is contains rather than equals, a secondary process named
         * after the package also matches.
         */
        public boolean isUIProcess(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            Log.d(TAG, "mainProcessName :" + mainProcessName + "-----myPid:" + myPid);
            for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
                if (info.pid == myPid && info.processName.contains(mainProcessName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Schedules eventName to be broadcast after delayTime milliseconds of elapsed real time,
         * waking the device. The PendingIntent is rebuilt from the action alone, so it equals the
         * one from any earlier call with the same action, and cancelling it first leaves at most
         * one pending alarm per action. A delay of 0 fires as soon as the alarm manager allows.
         */
        public void backgroundTask(Context context, String eventName, long delayTime) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(eventName), PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }
            alarmManager.cancel(pendingIntent);
            // Uses the strongest exact call the release offers: allow-while-idle from M so Doze
            // does not defer it, plain exact from KitKat, and inexact set below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + delayTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + delayTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + delayTime, pendingIntent);
            }
        }
    }

    /**
     * Attached to every device in bluetoothDeviceList. Updates are handled only when they carry
     * one data point, and the first key found in the order 107, 105, 101, 121, 120, 132, 233, 109
     * decides the branch; any exception inside is printed and the update dropped.
     */
    IDevListener iDevListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            Log.d(TAG, devId + "   onDpUpdate:" + dpStr);
            try {
                JSONObject jsonObject = JSON.parseObject(dpStr);
                // A payload carrying several data points at once, such as both 101 and 120, is
                // ignored entirely, so alerts come only from single-point updates.
                if (jsonObject.entrySet().size() > 1) {
                    return;
                }
                if (jsonObject.containsKey("107")) {

                    // Each alert here starts the language-specific sound, records it in
                    // currentResId, marks music as playing on the application, posts
                    // PlayMusicEvent and shows bleTipsDialog with its content index:
                    // down_lying_alarm 0, temp_low_alarm 1, breath_alarm 2, temp_high_alarm 3,
                    // temp_fall_alarm 4. Unknown values do nothing.
                    if (jsonObject.getString("107").equals("breath_alarm")) {

                        if (SystemUtil.isZh(BluetoothService.this)) {
                            currentResId = R.raw.tips_breath;
                            soundPlayer.play(R.raw.tips_breath, -1);
                        } else {
                            currentResId = R.raw.tips_breath_en;
                            soundPlayer.play(R.raw.tips_breath_en, -1);
                        }

                        ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                        rxBus.post(new PlayMusicEvent());

                        bleTipsDialog.setContent(2);
                        bleTipsDialog.show();
                    } else if (jsonObject.getString("107").equals("down_lying_alarm")) {

                        if (SystemUtil.isZh(BluetoothService.this)) {
                            currentResId = R.raw.tips_lying;
                            soundPlayer.play(R.raw.tips_lying, -1);
                        } else {
                            currentResId = R.raw.tips_lying_en;
                            soundPlayer.play(R.raw.tips_lying_en, -1);
                        }

                        ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                        rxBus.post(new PlayMusicEvent());

                        bleTipsDialog.setContent(0);
                        bleTipsDialog.show();
                    } else if (jsonObject.getString("107").equals("temp_low_alarm")) {

                        if (SystemUtil.isZh(BluetoothService.this)) {
                            currentResId = R.raw.tips_temp_low;
                            soundPlayer.play(R.raw.tips_temp_low, -1);
                        } else {
                            currentResId = R.raw.tips_temp_low_en;
                            soundPlayer.play(R.raw.tips_temp_low_en, -1);
                        }


                        ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                        rxBus.post(new PlayMusicEvent());

                        bleTipsDialog.setContent(1);
                        bleTipsDialog.show();
                    } else if (jsonObject.getString("107").equals("temp_high_alarm")) {


                        if (SystemUtil.isZh(BluetoothService.this)) {
                            currentResId = R.raw.tips_temp_high;
                            soundPlayer.play(R.raw.tips_temp_high, -1);
                        } else {
                            currentResId = R.raw.tips_temp_high_en;
                            soundPlayer.play(R.raw.tips_temp_high_en, -1);
                        }

                        ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                        rxBus.post(new PlayMusicEvent());

                        bleTipsDialog.setContent(3);
                        bleTipsDialog.show();
                    } else if (jsonObject.getString("107").equals("temp_fall_alarm")) {

                        if (SystemUtil.isZh(BluetoothService.this)) {
                            currentResId = R.raw.tips_temp_fall;
                            soundPlayer.play(R.raw.tips_temp_fall, -1);
                        } else {
                            currentResId = R.raw.tips_temp_fall_en;
                            soundPlayer.play(R.raw.tips_temp_fall_en, -1);
                        }

                        ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                        rxBus.post(new PlayMusicEvent());

                        bleTipsDialog.setContent(4);
                        bleTipsDialog.show();
                    }
                } else if (jsonObject.containsKey("105")) {

                    // These alerts use sockTipsDialog (content 1, 0 and 2 for ALARM_TEMP, ALARM_HR
                    // and ALARM_SPO) and close themselves after a delay read from the device's
                    // stored data points 123, 125 and 124 respectively.
                    if (jsonObject.getString("105").equals("ALARM_TEMP")) {
                        if (SystemUtil.isZh(BluetoothService.this)) {
                            currentResId = R.raw.tips_temp;
                            soundPlayer.play(R.raw.tips_temp, -1);
                        } else {
                            currentResId = R.raw.tips_temp_en;
                            soundPlayer.play(R.raw.tips_temp_en, -1);
                        }

                        ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                        rxBus.post(new PlayMusicEvent());

                        sockTipsDialog.setContent(1);
                        sockTipsDialog.show();
                        // Delay in seconds: a stored 0 keeps the default 30, any other value
                        // replaces it, so 15 gives 15000 ms. A stored 1 or a negative value
                        // disables the automatic close. A missing or non-numeric value makes
                        // parseInt throw after the sound and dialog have started, so the catch
                        // skips only the timer.
                        int time = 30;
                        int backTime = Integer.parseInt
                                (String.valueOf(ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("123")));
                        if (backTime != 0) {
                            time = backTime;
                        }
                        if (time > 1) {
                            // The new Handler binds to the looper of the thread delivering this
                            // callback; after the delay it dismisses the dialog if still shown and
                            // posts CloseMusicEvent so the bus subscriber stops the sound.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (sockTipsDialog.isShowing()) {
                                        sockTipsDialog.dismiss();
                                    }
                                    rxBus.post(new CloseMusicEvent());

                                }
                            }, time * 1000);
                        }

                    } else if (jsonObject.getString("105").equals("ALARM_HR")) {

                        if (SystemUtil.isZh(BluetoothService.this)) {
                            currentResId = R.raw.tips_heart;
                            soundPlayer.play(R.raw.tips_heart, -1);
                        } else {
                            currentResId = R.raw.tips_heart_en;
                            soundPlayer.play(R.raw.tips_heart_en, -1);
                        }

                        ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                        rxBus.post(new PlayMusicEvent());

                        sockTipsDialog.setContent(0);
                        Log.d(TAG, "show tips_heart");
                        sockTipsDialog.show();
                        int time = 30;
                        // Same delay rule as the temperature alert, with the value taken from data
                        // point 125.
                        int backTime = Integer.parseInt
                                (String.valueOf(ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("125")));
                        if (backTime != 0) {
                            time = backTime;
                        }
                        if (time > 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (sockTipsDialog.isShowing()) {
                                        sockTipsDialog.dismiss();
                                    }
                                    rxBus.post(new CloseMusicEvent());
                                }
                            }, time * 1000);
                        }
                    } else if (jsonObject.getString("105").equals("ALARM_SPO")) {

                        if (SystemUtil.isZh(BluetoothService.this)) {
                            currentResId = R.raw.tips_blood;
                            soundPlayer.play(R.raw.tips_blood, -1);
                        } else {
                            currentResId = R.raw.tips_blood_en;
                            soundPlayer.play(R.raw.tips_blood_en, -1);
                        }

                        ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                        rxBus.post(new PlayMusicEvent());

                        sockTipsDialog.setContent(2);
                        Log.d(TAG, "show tips_blood");
                        sockTipsDialog.show();
                        int time = 30;
                        // Same delay rule again, with the value taken from data point 124.
                        int backTime = Integer.parseInt
                                (String.valueOf(ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("124")));
                        if (backTime != 0) {
                            time = backTime;
                        }
                        if (time > 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (sockTipsDialog.isShowing()) {
                                        sockTipsDialog.dismiss();
                                    }
                                    rxBus.post(new CloseMusicEvent());

                                }
                            }, time * 1000);
                        }
                    }
                } else if (jsonObject.containsKey("101")) {
                    //更新温度数据
                    boolean isUpDate = false;
                    String uuid = "";
                    // Only a device of the sock product in the current list qualifies; its uuid
                    // goes with the id to the presenter, and any other device's update is ignored.
                    for (DeviceBean deviceBean : deviceBeanList) {
                        if (devId.equals(deviceBean.getDevId()) && sock_pid.equals(deviceBean.getProductId())) {
                            uuid = deviceBean.getUuid();
                            isUpDate = true;
                            break;
                        }
                    }
                    if (isUpDate) {
                        sockDataPresenter.getHourTempDataFromLog(devId, uuid, 0);
                    }
                } else if (jsonObject.containsKey("121")) {
                    //更新血氧数据
                    boolean isUpDate = false;
                    String uuid = "";
                    // Same lookup as the 101 branch, feeding getHourBloodDataFromLog.
                    for (DeviceBean deviceBean : deviceBeanList) {
                        if (devId.equals(deviceBean.getDevId()) && sock_pid.equals(deviceBean.getProductId())) {
                            uuid = deviceBean.getUuid();
                            isUpDate = true;
                            break;
                        }
                    }
                    if (isUpDate) {
                        sockDataPresenter.getHourBloodDataFromLog(devId, uuid, 0);
                    }

                } else if (jsonObject.containsKey("120")) {
                    //更新心率数据
                    boolean isUpDate = false;
                    String uuid = "";
                    // Same lookup as the 101 branch, feeding getHourHeartDataFromLog.
                    for (DeviceBean deviceBean : deviceBeanList) {
                        if (devId.equals(deviceBean.getDevId()) && sock_pid.equals(deviceBean.getProductId())) {
                            uuid = deviceBean.getUuid();
                            isUpDate = true;
                            break;
                        }
                    }
                    if (isUpDate) {
                        sockDataPresenter.getHourHeartDataFromLog(devId, uuid, 0);
                    }

                } else if (jsonObject.containsKey("132")) {
                    //更新睡眠记录
                    boolean isUpDate = false;
                    String uuid = "";
                    // Same lookup as the 101 branch, feeding getSleepDataFromLog.
                    for (DeviceBean deviceBean : deviceBeanList) {
                        if (devId.equals(deviceBean.getDevId()) && sock_pid.equals(deviceBean.getProductId())) {
                            isUpDate = true;
                            uuid = deviceBean.getUuid();
                            break;
                        }
                    }
                    if (isUpDate) {
                        sockDataPresenter.getSleepDataFromLog(devId, uuid, 0);
                    }
                } else if (jsonObject.containsKey(DP_IPC_FACE)) {
                    String deviceId = devId;
                    // The cast requires the value to be a JSON string; a numeric 1 would raise
                    // ClassCastException and the update would be dropped by the catch.
                    String dpValue = (String) jsonObject.get(DP_IPC_FACE);

                    // Value "1" starts the common message sound and forwards the event. Any other
                    // value acts only while that same sound is current: it stops it, resets
                    // currentResId to -1 so the CloseMusicEvent posted next stops nothing further,
                    // and forwards the event; otherwise the update is ignored.
                    if (dpValue.equals("1")) {
                        currentResId = R.raw.message_common;
                        soundPlayer.play(R.raw.message_common, -1);

                        ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                        rxBus.post(new PlayMusicEvent());

                        caverFacePresenter.handleCaverFace(deviceId, dpValue);
                    } else if (currentResId == R.raw.message_common) {

                        soundPlayer.stop(currentResId);
                        currentResId = -1;

                        ((TuyaSmartApp) getApplication()).setPlayMusic(false);
                        rxBus.post(new CloseMusicEvent());
                        caverFacePresenter.handleCaverFace(deviceId, dpValue);
                    }
                } else if (jsonObject.containsKey("109")) {
                    // Alerts for 109 are opt-in per device through the preference key
                    // warmer_msg_switch plus the device id, off by default; heat_end shows content
                    // 6 and holding_end content 5, both with the common message sound.
                    isAllowMsgAlarm = PreferenceUtils.getBoolean(BluetoothService.this, "warmer_msg_switch" + devId, false);
                    if (isAllowMsgAlarm) {
                        if (jsonObject.getString("109").equals("heat_end")) {
                            currentResId = R.raw.message_common;
                            soundPlayer.play(R.raw.message_common, -1);

                            ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                            rxBus.post(new PlayMusicEvent());
                            bleTipsDialog.setContent(6);
                            bleTipsDialog.show();
                        } else if (jsonObject.getString("109").equals("holding_end")) {
                            currentResId = R.raw.message_common;
                            soundPlayer.play(R.raw.message_common, -1);

                            ((TuyaSmartApp) getApplication()).setPlayMusic(true);
                            rxBus.post(new PlayMusicEvent());

                            bleTipsDialog.setContent(5);
                            bleTipsDialog.show();
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // For a removed device of category hps in the current list, its counter is set to 60 so
        // reconnect rounds skip it, and its Bluetooth link is disconnected 60 seconds later; a
        // device without a counter entry still gets the disconnect.
        @Override
        public void onRemoved(String devId) {
            if (deviceBeanList == null) {
                return;
            }
            for (DeviceBean deviceBean : deviceBeanList) {
                if (deviceBean.devId.equals(devId)) {
                    if (deviceBean.getProductBean().getCategory().equals("hps")) {
                        BlueToothConnectBean blueToothConnectBean = blueToothConnectBeans.get(devId);
                        if (blueToothConnectBean != null) {
                            blueToothConnectBean.setCount(60);
                        }
                        // A new Timer per removal; its task runs on that timer's own thread rather
                        // than the main thread.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                List<BleConnectBuilder> bleConnectBuilders = new ArrayList<>();
                                BleConnectBuilder bleConnectBuilder = new BleConnectBuilder();
                                bleConnectBuilder.setDevId(devId);
                                bleConnectBuilders.add(bleConnectBuilder);
                                ThingHomeSdk.getBleManager().disconnectBleDevice(bleConnectBuilders);
                            }
                        }, 60 * 1000);
                    }
                }

            }
        }

        // An offline hps device other than the sock product gets counter 0, creating the entry if
        // needed, and starts the reconnect chain at once; coming back online sets the counter to
        // 60 and posts HANDLE_FINISH_TIME, which only logs. deviceStatusListener repeats this
        // logic, so a transition reported on both paths just resets the same counter and re-arms
        // the same alarm.
        @Override
        public void onStatusChanged(String devId, boolean online) {
            Log.e(TAG, "devID: " + devId + " online: " + online);
            if (deviceBeanList == null) {
                return;
            }
            for (DeviceBean deviceBean : deviceBeanList) {
                if (deviceBean.devId.equals(devId)) {
                    if (deviceBean.getProductBean().getCategory().equals("hps") && !sock_pid.equals(deviceBean.getProductId())) {
                        if (!online) {
                            Log.e(TAG, "BLEdev: " + devId);
                            BlueToothConnectBean blueToothConnectBean = blueToothConnectBeans.get(devId);
                            if (blueToothConnectBean != null) {
                                blueToothConnectBean.setCount(0);
                            } else {
                                BlueToothConnectBean connectBean = new BlueToothConnectBean();
                                connectBean.setDevID(devId);
                                connectBean.setCount(0);
                                blueToothConnectBeans.put(devId, connectBean);
                            }
                            if (alarmReceiver != null) {
                                alarmReceiver.setNeedReconn(true);
                                alarmReceiver.backgroundTask(getApplicationContext(), RECONN_EVENT, 0);
                            }
                        } else {
                            BlueToothConnectBean blueToothConnectBean = blueToothConnectBeans.get(devId);
                            if (blueToothConnectBean != null) {
                                blueToothConnectBean.setCount(60);
                            }
                            // The handler is static and created at class initialization, so this
                            // message runs on that handler's looper whatever thread sends it.
                            Message message = new Message();
                            message.what = HANDLE_FINISH_TIME;
                            message.obj = deviceBean;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean online) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };

    /**
     * Registered on the home instance in updateDeviceData; its status callback mirrors
     * iDevListener.onStatusChanged so reconnect state also reacts to home-level online reports.
     */
    IThingHomeDeviceStatusListener deviceStatusListener = new IThingHomeDeviceStatusListener() {

        @Override
        public void onDeviceStatusChanged(String devId, boolean online) {
            Log.d(TAG, devId + " onDeviceStatusUpdate: " + online);
            if (deviceBeanList == null) {
                return;
            }
            for (DeviceBean deviceBean : deviceBeanList) {
                if (deviceBean.devId.equals(devId)) {
                    if (deviceBean.getProductBean().getCategory().equals("hps") && !sock_pid.equals(deviceBean.getProductId())) {
                        if (!online) {
                            Log.e(TAG, "BLEdev: " + devId);
                            BlueToothConnectBean blueToothConnectBean = blueToothConnectBeans.get(devId);
                            if (blueToothConnectBean != null) {
                                blueToothConnectBean.setCount(0);
                            } else {
                                BlueToothConnectBean connectBean = new BlueToothConnectBean();
                                connectBean.setDevID(devId);
                                connectBean.setCount(0);
                                blueToothConnectBeans.put(devId, connectBean);
                            }
                            if (alarmReceiver != null) {
                                alarmReceiver.setNeedReconn(true);
                                alarmReceiver.backgroundTask(getApplicationContext(), RECONN_EVENT, 0);
                            }
                        } else {
                            BlueToothConnectBean blueToothConnectBean = blueToothConnectBeans.get(devId);
                            if (blueToothConnectBean != null) {
                                blueToothConnectBean.setCount(60);
                            }
                            Message message = new Message();
                            message.what = HANDLE_FINISH_TIME;
                            message.obj = deviceBean;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        }

        @Override
        public void onDeviceInfoUpdate(String devId) {
            Log.d(TAG, devId + " onDeviceInfoUpdate");
        }

        @Override
        public void onDeviceDpUpdate(String devId, String dpStr) {

        }
    };

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    /**
     * Each bind returns a new binder, but every binder resolves to this same service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "BluetoothService onBind");
        return new BluetoothBinder();
    }

    /**
     * Releases the sound player and unsubscribes the bus key that registerRxBus stores
     * subscriptions under; static reconnect state and the alarm receiver are left as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPlayer.release();
        rxBus.unSubscribe(this);
        Log.d(TAG, "BluetoothService onDestroy");
        LogUtils.saveLog2File("BluetoothService onDestroy");
    }

    /**
     * Subscribes action to events of eventType, logs any error through the error consumer, and
     * records the disposable under this service so onDestroy can remove it by the same key.
     */
    public <T> void registerRxBus(Class<T> eventType, Consumer<T> action) {
        Disposable disposable = rxBus.doSubscribe(eventType, action, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        rxBus.addSubscription(this, disposable);
    }

    /**
     * Static map from device id to reconnect counter, shared across service instances. Counts run
     * from 0 to 60: 0 means retry from scratch, each round adds one, and 60 or more means skip.
     */
    public static HashMap<String, BlueToothConnectBean> blueToothConnectBeans = new HashMap<>();

    static {
        // The no-argument Handler binds to the looper of the thread that initializes this class.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLE_FINISH_TIME:
                        DeviceBean deviceBean = (DeviceBean) msg.obj;
                        Log.e(TAG, "BLE " + deviceBean.devId + " 重连完成");
                        LogUtils.saveLog2File("BluetoothService HANDLE_FINISH_TIME:" + "BLE " + deviceBean.devId + " 重连完成");
                        break;
                    // Arrives 10 s after a reconnect round acquires the wake lock; it re-enables
                    // the keyguard lock made in disLock, while the wake lock itself ends through
                    // its acquire timeout.
                    case RELEASE_WAKELOCK:
                        if (mWakeLock != null) {
                            keyguardLock.reenableKeyguard();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * One reconnect round: every entry below 60 is counted up, has its Bluetooth cache cleared and
     * joins a batch connected in one call with a direct connection, a 25 s scan timeout and normal
     * level. For example, an entry at 59 is tried a 60th time and stored as 60, so the next round
     * skips it.
     */
    private static void connectBluetooth() {
        try {
            List<BleConnectBuilder> bleConnectBuilders = new ArrayList<>();
            int count = blueToothConnectBeans.size();
            for (Map.Entry<String, BlueToothConnectBean> entry : blueToothConnectBeans.entrySet()) {
                BlueToothConnectBean blueToothConnectBean = entry.getValue();
                int nowCount = blueToothConnectBean.getCount();
                //重连次数达到上限则跳过
                if (nowCount >= 60) {
                    continue;
                } else {
                    blueToothConnectBean.setCount(nowCount + 1);
                }
                BleConnectBuilder bleConnectBuilder = new BleConnectBuilder();
                bleConnectBuilder.setDevId(blueToothConnectBean.getDevID());
                bleConnectBuilder.setDirectConnect(true);
                bleConnectBuilder.setScanTimeout(25000);
                bleConnectBuilder.setLevel(BleConnectBuilder.Level.NORMAL);
                bleConnectBuilders.add(bleConnectBuilder);
                Log.e(TAG, "1------BLE :" + blueToothConnectBean.getDevID() + "     " + nowCount + "   开始重连");
                LogUtils.saveLog2File("BluetoothService :" + "BLE " + blueToothConnectBean.getDevID() + "     " + nowCount + "   开始重连");
                List<String> devIds = new ArrayList<>();
                devIds.add(blueToothConnectBean.getDevID());
                ThingHomeSdk.getBleManager().clearBleDataCache(devIds);
            }
            // The wake lock is held for at most 10 s around the connect request, the same span as
            // the delayed RELEASE_WAKELOCK message.
            if (bleConnectBuilders.size() > 0) {
                if (mWakeLock == null) {
                    mWakeLock = acqurieWakeLock();
                }
                mWakeLock.acquire(10000);
                handler.sendMessageDelayed(MessageUtil.getMessage(RELEASE_WAKELOCK, null), 10000);
                ThingHomeSdk.getBleManager().connectBleDevice(bleConnectBuilders);
            } else if (blueToothConnectBeans.size() == count) {
                blueToothConnectBeans.clear();
                if (alarmReceiver != null) {
                    alarmReceiver.setNeedReconn(false);
                }
            }
        } catch (Exception e) {
            // A failure ends this round with a log line; the 30-second alarm, already re-armed by
            // onReceive, still runs the next round.
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Builds the wake lock from the application context: below M a screen-dim lock, from M a full
     * wake lock that turns the screen on when acquired and keeps it on briefly after release. It
     * also creates the keyguard lock through disLock; nothing is acquired here.
     */
    private static PowerManager.WakeLock acqurieWakeLock() {
        PowerManager mPowerManager;
        mPowerManager = (PowerManager) TuyaSmartApp.getAppContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = null;
        if (mPowerManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TuyaSmartApp.getAppContext().getPackageName());
            } else {
                wakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TuyaSmartApp.getAppContext().getPackageName());
            }
            disLock();
        }
        return wakeLock;
    }

    /**
     * Creates the keyguard lock named unLock and stores it in keyguardLock for the
     * RELEASE_WAKELOCK case.
     */
    private static void disLock() {
        KeyguardManager mKeyguardManager = (KeyguardManager) TuyaSmartApp.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = mKeyguardManager.newKeyguardLock("unLock");
    }
}
