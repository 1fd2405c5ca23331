package com.tuya.smart.android.demo;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static com.tuya.smart.android.demo.ScreensCareShotsTest.intent;
import static com.tuya.smart.android.demo.ScreensCareShotsTest.log;
import static com.tuya.smart.android.demo.ScreensCareShotsTest.open;
import static com.tuya.smart.android.demo.ScreensCareShotsTest.perms;
import static com.tuya.smart.android.demo.ScreensCareShotsTest.save;
import static com.tuya.smart.android.demo.ScreensCareShotsTest.shot;
import static com.tuya.smart.android.demo.ScreensCareShotsTest.step;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.home.HomeBeanCache;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.bluetooth.*;
import com.tuya.smart.android.demo.bluetooth.phone.*;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.config.*;
import com.tuya.smart.android.demo.config.question.*;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity;
import com.tuya.smart.android.demo.record.activity.*;
import com.tuya.smart.android.demo.service.BluetoothService;
import com.tuya.smart.android.demo.socks.activity.*;
import com.tuya.smart.android.demo.warmer.activity.*;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** TEMPORARY (screens-care): the screens of the shots. Not to commit. */
public class ScreensCareShotsScreens {
    static int next = 0x60;

    static StandInBleDevice ble(String pid, String uuid) {
        StandInBleDevice d = new StandInBleDevice(String.format("AA:BB:CC:DD:F1:%02X", next++), pid, uuid);
        StandInBleDeviceShadowBinder.advertise(d);
        StandInBleDeviceShadowBinder.acceptConnections(d);
        return d;
    }

    static DeviceBean cached(long homeId, String devId, String name, StandInBleDevice d) {
        DeviceBean bean = new DeviceBean();
        bean.setDevId(devId);
        bean.setName(name);
        bean.setMac(d.getMac());
        bean.setUuid(d.getUuid());
        bean.setDps(new java.util.HashMap<>());
        HomeBean home = HomeBeanCache.getInstance().getHome(homeId);
        if (home == null) {
            home = new HomeBean();
            home.setHomeId(homeId);
            home.setDeviceList(new ArrayList<>());
            HomeBeanCache.getInstance().putHome(homeId, home);
        }
        home.getDeviceList().add(bean);
        return bean;
    }

    /** Home list: log in and tap each device. */
    static void s_home() {
        perms();
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000991", "Abc123");
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        String[][] devs = {{"Pump", "uzwpunm3", "xnq"}, {"Wearable pump", "i6gsjfyf", "xnq"},
                {"Sleep monitor", "sleeppid", "hps"}, {"Sock", "1pkdoam1", "smnk"}, {"Warmer", "z6aeepjg", "nnq"}};
        for (String[] d : devs) {
            StandInCloud.store().device(StandInCloud.store().addDevice(homeId, d[0], d[1], null)).category = d[2];
        }
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class), service.onBind(null));
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        type(login, R.id.user_name, "13900000991");
        type(login, R.id.edt_pwd, "Abc123");
        click(login, R.id.bt_login);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, waitForNext(login));
        ScreensCareShotsTest.CONTROLLERS.add(home);
        home.setup();
        waitFor(() -> home.get().findViewById(R.id.lv_device_list) != null
                && ((ListView) home.get().findViewById(R.id.lv_device_list)).getAdapter().getCount() == devs.length + 1);
        shot(home.get(), "home");
        ListView list = home.get().findViewById(R.id.lv_device_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 1; i < adapter.getCount(); i++) {
            String name = ((DeviceBean) adapter.getItem(i)).getName();
            if (name.equals("Pump")) continue; // one first-model pump is not stored by the device list
            final int pos = i;
            step("home_" + name, () -> {
                list.performItemClick(null, pos, pos);
                Intent next = waitForNext(home.get());
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                open(c, next, "home_" + name.replace(' ', '_'));
            });
        }
    }

    static void s_addDevice() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000992", "Abc123");
        AppTestSupport.createHome("Flat", "Nursery");
        perms();
        AddDeviceMainActivity main = open(AddDeviceMainActivity.class, intent(AddDeviceMainActivity.class), "add_main");
        int[] rows = {R.id.rl_add_camera, R.id.rl_add_pump, R.id.rl_add_new_pump, R.id.rl_add_sock, R.id.rl_add_warmer};
        ble("vck8jak2", "uuidpump0000099a");
        ble("uzunb3as", "uuidnewpump0099b");
        ble("1pkdoam1", "uuidsock0000099c");
        ble("z6aeepjg", "uuidwarmer00099d");
        for (int row : rows) {
            step("row" + row, () -> {
                click(main, row);
                Intent next = waitForNext(main);
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity a = open(c, next, "add_" + c.getSimpleName());
                View lv = a.findViewById(R.id.blue_tooth_list_view);
                if (lv instanceof ListView) {
                    waitFor(() -> ((ListView) lv).getAdapter() != null && ((ListView) lv).getAdapter().getCount() > 0);
                    shot(a, "add_" + c.getSimpleName() + "_found");
                }
            });
        }
        // the camera choices
        step("choose", () -> {
            AddDeviceChooseActivity choose = open(AddDeviceChooseActivity.class, intent(AddDeviceChooseActivity.class), "choose");
        });
        step("codetip", () -> {
            Intent i = intent(AddDeviceCodeTipActivity.class);
            i.putExtra(AddDeviceCodeTipActivity.DEVICE_TYPE, 2);
            open(AddDeviceCodeTipActivity.class, i, "code_tip");
        });
        step("aptip", () -> open(AddDeviceAPTipActivity.class, intent(AddDeviceAPTipActivity.class), "ap_tip"));
        step("ec", () -> open(ECActivity.class, intent(ECActivity.class), "ec"));
        step("ecbind", () -> open(ECBindActivity.class, intent(ECBindActivity.class), "ec_bind"));
        step("help", () -> open(AddDeviceHelpActivity.class, intent(AddDeviceHelpActivity.class), "add_help"));
        step("q1", () -> open(AddBleDeviceMoreQuestionActivity.class, intent(AddBleDeviceMoreQuestionActivity.class), "q_ble"));
        step("q2", () -> open(AddNewPumpDeviceMoreQuestionActivity.class, intent(AddNewPumpDeviceMoreQuestionActivity.class), "q_newpump"));
        step("q3", () -> open(AddDeviceMoreQuestionActivity.class, intent(AddDeviceMoreQuestionActivity.class), "q_device"));
        step("q4", () -> open(AddPumpDeviceMoreQuestionActivity.class, intent(AddPumpDeviceMoreQuestionActivity.class), "q_pump"));
    }

    static void s_bleFail() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000993", "Abc123");
        AppTestSupport.createHome("Flat", "Nursery");
        perms();
        StandInBleDevice d = new StandInBleDevice("AA:BB:CC:DD:F2:01", "vck8jak2", "uuidpump0000099f");
        StandInBleDeviceShadowBinder.advertise(d);
        ActivityController<AddDeviceBlueToothSearchActivity> ac = Robolectric.buildActivity(AddDeviceBlueToothSearchActivity.class,
                intent(AddDeviceBlueToothSearchActivity.class));
        ScreensCareShotsTest.CONTROLLERS.add(ac);
        AddDeviceBlueToothSearchActivity<?> a = ac.setup().get();
        ListView list = a.findViewById(R.id.blue_tooth_list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = ReflectionHelpers.getField(a, "popupWindow");
        long end = System.currentTimeMillis() + 10000;
        while (!popup.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        shot(a, "ble_fail");
        ScreensCareShotsTest.popup(popup, "ble_fail_popup");
    }

    static void s_pump() {
        perms();
        long homeId = 31L;
        StandInBleDevice pump = ble("uzwpunm3", "uuidpump00000931");
        DeviceBean bean = cached(homeId, "pumpshot1", "Pump", pump);
        new FamilySpHelper().putBreastPumpDev1(bean);
        new FamilySpHelper().putNewBreastPumpDev1(bean);
        for (Class<? extends Activity> c : new Class[]{BreastPumpActivity.class, NewBreastPumpActivity.class}) {
            step(c.getSimpleName(), () -> {
                Intent intent = intent(c);
                intent.putExtra("homeId", homeId);
                Activity a = open(c, intent, "pump_" + c.getSimpleName());
                View page = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0).getView();
                page.findViewById(R.id.breast_pump_connect).performClick();
                waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline("pumpshot1"));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
                shot(a, "pump_" + c.getSimpleName() + "_linked");
                page.findViewById(R.id.ll_start).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                shot(a, "pump_" + c.getSimpleName() + "_started");
                step("records", () -> {
                    page.findViewById(R.id.pic_log).performClick();
                    Intent rec = shadowOf(a).getNextStartedActivity();
                    RecordActivity r = open(RecordActivity.class, rec, "records_" + c.getSimpleName());
                });
                ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList("pumpshot1"));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            });
        }
        step("info", () -> {
            Intent i = intent(BreastPumpInfoActivity.class);
            i.putExtra(BreastPumpInfoActivity.DEV_ID, "pumpshot1");
            i.putExtra("homeId", homeId);
            i.putExtra("devName", "Pump");
            BreastPumpInfoActivity info = open(BreastPumpInfoActivity.class, i, "pump_info");
        });
        step("update", () -> {
            Intent i = intent(BreastPumpUpdateInfoActivity.class);
            i.putExtra("devId", "pumpshot1");
            i.putExtra("homeId", homeId);
            open(BreastPumpUpdateInfoActivity.class, i, "pump_update");
        });
        step("jrdb", () -> {
            Intent i = intent(JRDB301BreastPumpActivity.class);
            i.putExtra("homeId", homeId);
            i.putExtra("intent_devId", "pumpshot1");
            open(JRDB301BreastPumpActivity.class, i, "pump_jrdb301");
        });
    }

    static void s_records() {
        Intent intent = intent(RecordActivity.class);
        intent.putExtra("homeId", 1L);
        RecordActivity a = open(RecordActivity.class, intent, "records");
        step("total", () -> {
            com.tuya.smart.android.demo.base.utils.RxBus.getIntanceBus().post(
                    new com.tuya.smart.android.demo.record.event.RecordItemSelectEvent(1));
            shadowOf(Looper.getMainLooper()).idle();
            shot(a, "records_total");
        });
        step("camera", () -> open(CameraActivity.class, intent(CameraActivity.class), "record_camera"));
    }

    static void s_sleep() {
        perms();
        long homeId = 32L;
        StandInBleDevice d = ble("sleeppid", "uuidsleep0000932");
        cached(homeId, "sleepshot1", "Monitor", d);
        Intent i = intent(BlueToothSleepMonitorActivity.class);
        i.putExtra("intent_devId", "sleepshot1");
        i.putExtra("homeId", homeId);
        BlueToothSleepMonitorActivity a = open(BlueToothSleepMonitorActivity.class, i, "sleep");
        step("linked", () -> {
            waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline("sleepshot1")
                    && a.findViewById(R.id.rl_offline).getVisibility() == View.GONE);
            shot(a, "sleep_linked");
        });
        Intent s = intent(BlueToothSleepMonitorSettingActivity.class);
        s.putExtra("intent_devId", "sleepshot1");
        s.putExtra("homeId", homeId);
        open(BlueToothSleepMonitorSettingActivity.class, s, "sleep_settings");
        Intent inf = intent(BlueToothSleepMonitorDeviceInfoActivity.class);
        inf.putExtra("intent_devId", "sleepshot1");
        inf.putExtra("homeId", homeId);
        open(BlueToothSleepMonitorDeviceInfoActivity.class, inf, "sleep_info");
        Intent up = intent(BleDeviceUpdateInfoActivity.class);
        up.putExtra("devId", "sleepshot1");
        up.putExtra("homeId", homeId);
        open(BleDeviceUpdateInfoActivity.class, up, "sleep_update");
        ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList("sleepshot1"));
    }

    static void s_popups() {
        perms();
        cached(32L, "sleepshot1", "Monitor", ble("sleeppid", "uuidsleep0000932"));
        Intent i = intent(BlueToothSleepMonitorActivity.class);
        i.putExtra("intent_devId", "sleepshot1");
        i.putExtra("homeId", 32L);
        BlueToothSleepMonitorActivity a = open(BlueToothSleepMonitorActivity.class, i, "sleep_x");
        for (String f : new String[]{"batteryPopWindow", "breathPopWindow", "temperaturePopWindow", "sleepPopWindow", "blePopWindow"}) {
            step(f, () -> ScreensCareShotsTest.popup(ReflectionHelpers.getField(a, f), "pop_" + f));
        }
        step("bletips", () -> {
            com.tuya.smart.android.demo.bluetooth.BleTipsDialog d = new com.tuya.smart.android.demo.bluetooth.BleTipsDialog(a).builder().setContent(2);
            d.show();
            shadowOf(Looper.getMainLooper()).idle();
            shot(a, "bletips");
        });
        step("bletips_layout", () -> {
            View v = android.view.LayoutInflater.from(a).inflate(R.layout.dialog_ble_notification, null);
            v.findViewById(R.id.linear_breath).setVisibility(View.VISIBLE);
            ((android.widget.TextView) v.findViewById(R.id.tv_content_type)).setText(R.string.baby_current_breath);
            PopupWindow p = new PopupWindow(v, -2, -2);
            ScreensCareShotsTest.popup(p, "bletips_layout");
        });
        step("sockmode", () -> {
            new com.tuya.smart.android.demo.socks.view.SockModeChangeDialog(a).builder().setContent(3).show();
            shadowOf(Looper.getMainLooper()).idle();
            shot(a, "sockmode");
        });
        step("sockheart", () -> {
            new com.tuya.smart.android.demo.socks.view.SockHeartDialog(a, 80, 160).show();
            shadowOf(Looper.getMainLooper()).idle();
            shot(a, "sockheart");
        });
        step("codetip_pop", () -> {
            Intent c = intent(AddDeviceCodeTipActivity.class);
            AddDeviceCodeTipActivity t = open(AddDeviceCodeTipActivity.class, c, "code_tip2");
            ScreensCareShotsTest.popup(ReflectionHelpers.getField(t, "popupWindow"), "code_tip_popup");
        });
        step("record_edit", () -> {
            com.tuya.smart.android.demo.record.db.Suckle sk = new com.tuya.smart.android.demo.record.db.Suckle("2026-03-03 10:00:00", 2026, 3, 3, "10:00:00", 100, 40, 60, 600, 0L, "2026-03-03");
            Intent e = intent(EditRecordActivity.class);
            e.putExtra("data", sk);
            open(EditRecordActivity.class, e, "record_edit");
        });
    }

    static void s_phone() {
        for (Class<? extends Activity> c : new Class[]{SelectPhoneActivity.class, HuaweiActivity.class, OPPOActivity.class,
                OtherActivity.class, VivoActivity.class, XiaomiActivity.class}) {
            open(c, intent(c), "phone_" + c.getSimpleName());
        }
    }

    static void s_sock() {
        perms();
        long homeId = 33L;
        StandInBleDevice d = ble("1pkdoam1", "uuidsock00000933");
        cached(homeId, "sockshot1", "Sock", d);
        Intent i = intent(SockActivity.class);
        i.putExtra("intent_devId", "sockshot1");
        i.putExtra("homeId", homeId);
        i.putExtra("uuid", d.getUuid());
        i.putExtra("pid", "1pkdoam1");
        SockActivity a = open(SockActivity.class, i, "sock");
        step("sock_linked", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shot(a, "sock_later");
        });
        Intent s = intent(SockSettingActivity.class);
        s.putExtra("mode", 1);
        s.putExtra("devId", "sockshot1");
        s.putExtra("homeId", homeId);
        s.putExtra("pid", "1pkdoam1");
        open(SockSettingActivity.class, s, "sock_settings");
        Intent c = intent(SockCalendarActivity.class);
        c.putExtra("SOCK_MODE", 1);
        c.putExtra("uuid", d.getUuid());
        open(SockCalendarActivity.class, c, "sock_calendar");
        Intent h = intent(SockHelpCenterActivity.class);
        h.putExtra("mode", 1);
        open(SockHelpCenterActivity.class, h, "sock_help");
        Intent q = intent(SockQuestionActivity.class);
        q.putExtra("title", "Q");
        q.putExtra("msg", "A");
        open(SockQuestionActivity.class, q, "sock_question");
        open(SockFeedbackMainActivity.class, intent(SockFeedbackMainActivity.class), "sock_feedback");
        Intent f = intent(SleepDataFullScreenActivity.class);
        f.putExtra("type", 2);
        f.putExtra("list", new ArrayList<>());
        open(SleepDataFullScreenActivity.class, f, "sock_fullscreen");
        Intent hd = intent(HistoryDataActivity.class);
        hd.putExtra(HistoryDataActivity.UUID, d.getUuid());
        hd.putExtra(HistoryDataActivity.START_TIME, System.currentTimeMillis() - 3 * 3600 * 1000L);
        hd.putExtra(HistoryDataActivity.END_TIME, System.currentTimeMillis());
        hd.putParcelableArrayListExtra(HistoryDataActivity.SLEEP_DATA, new ArrayList<>());
        open(HistoryDataActivity.class, hd, "sock_history");
        ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList("sockshot1"));
    }

    static void s_warmer() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000994", "Abc123");
        AppTestSupport.createHome("Flat", "Nursery");
        perms();
        long homeId = 34L;
        StandInBleDevice d = ble("z6aeepjg", "uuidwarmer000934");
        cached(homeId, "warmshot1", "Warmer", d);
        Intent i = intent(WarmerActivity.class);
        i.putExtra("intent_devId", "warmshot1");
        i.putExtra("homeId", homeId);
        i.putExtra("uuid", d.getUuid());
        WarmerActivity a = open(WarmerActivity.class, i, "warmer");
        step("warmer_later", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
            shot(a, "warmer_later");
        });
        Intent s = intent(WarmerSettingActivity.class);
        s.putExtra("devId", "warmshot1");
        s.putExtra("homeId", homeId);
        open(WarmerSettingActivity.class, s, "warmer_settings");
        open(WarmerChatActivity.class, intent(WarmerChatActivity.class), "warmer_chat");
        Intent inf = intent(WarmerDeviceInfoActivity.class);
        inf.putExtra("intent_devId", "warmshot1");
        inf.putExtra("homeId", homeId);
        inf.putExtra("device_type", "warm");
        open(WarmerDeviceInfoActivity.class, inf, "warmer_info");
        Intent up = intent(WarmerUpdateInfoActivity.class);
        up.putExtra("devId", "warmshot1");
        up.putExtra("homeId", homeId);
        open(WarmerUpdateInfoActivity.class, up, "warmer_update");
        Intent al = intent(AlarmClockListActivity.class);
        al.putExtra("intent_devId", "warmshot1");
        open(AlarmClockListActivity.class, al, "warmer_alarms");
        ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList("warmshot1"));
    }
}
