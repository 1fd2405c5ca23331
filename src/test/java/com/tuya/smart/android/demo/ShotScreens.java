package com.tuya.smart.android.demo;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static com.tuya.smart.android.demo.ScreensAppShotsTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.login.activity.*;
import com.tuya.smart.android.demo.family.activity.*;
import com.tuya.smart.android.demo.notification.*;
import com.tuya.smart.android.demo.personal.*;
import com.tuya.smart.android.demo.alarmclock.activity.AddAlarmClockActivity;
import com.tuya.smart.android.demo.device.SwitchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** TEMPORARY (screens-app). Not to commit. */
final class ShotScreens {
    static String only;

    static boolean want(String n) {
        if (only == null) only = "";
        return only.isEmpty() || only.contains(n) || n.contains(only);
    }

    static void tree(Activity a, String name) {
        StringBuilder b = new StringBuilder();
        dump(a.getWindow().getDecorView(), "", b);
        try (FileOutputStream out = new FileOutputStream(new File(DIR, name + ".txt"))) {
            out.write(b.toString().getBytes());
        } catch (Exception ignored) {
        }
    }

    static void direct(Class<? extends Activity> c, String name) {
        direct(c, new Intent(RuntimeEnvironment.getApplication(), c), name);
    }

    static void direct(Class<? extends Activity> c, Intent i, String name) {
        if (!want(name)) return;
        step(name, () -> {
            Activity a = open(c, i, name);
            tree(a, name);
        });
    }

    static void all(String o) {
        only = o;
        Intent i;
        if (want("login")) {
            step("login", () -> {
                String uid = ThingHomeSdk.getUserInstance().getUser().getUid();
                ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
                LoginRegistActivity first = open(LoginRegistActivity.class, "login_first");
                tree(first, "login_first");
                RegistActivity reg = open(RegistActivity.class, "login_regist");
                tree(reg, "login_regist");
                LoginWithPhoneActivity login = open(LoginWithPhoneActivity.class, "login_phone");
                tree(login, "login_phone");
                direct(ResetPasswordActivity.class, "login_reset");
                direct(AccountInputActivity.class, "login_account_input");
                direct(SmsInputActivity.class, "login_sms");
                direct(CountryListActivity.class, "login_country");
                direct(PolicyActivity.class, "login_policy");
                runBluetoothService();
                type(login, R.id.user_name, "13900000031");
                type(login, R.id.edt_pwd, "Abc123");
                click(login, R.id.bt_login);
                HomeActivity homeA = Robolectric.buildActivity(HomeActivity.class, waitForNext(login)).setup().get();
                settle(1500);
                shot(homeA, "home_devices");
                tree(homeA, "home_devices");
                click(homeA, R.id.tab_message);
                settle(1000);
                shot(homeA, "home_messages");
                tree(homeA, "home_messages");
                click(homeA, R.id.tab_personal);
                settle(1000);
                shot(homeA, "home_personal");
                tree(homeA, "home_personal");
                int[] rows = {R.id.rl_baby_information, R.id.rl_family, R.id.rl_notification, R.id.rl_net, R.id.rl_setting, R.id.rl_question};
                String[] names = {"me_baby_info", "me_family", "me_notification", "me_net", "me_setting", "me_question"};
                for (int k = 0; k < rows.length; k++) {
                    final int kk = k;
                    step(names[k], () -> {
                        click(homeA, rows[kk]);
                        Intent n = shadowOf(homeA).getNextStartedActivity();
                        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(n.getComponent().getClassName());
                        Activity a = open(c, n, names[kk]);
                        tree(a, names[kk]);
                    });
                }
                step("me_nickname", () -> {
                    click(homeA, R.id.tv_nickname);
                    dialogs("me_nickname");
                });
            });
        }
        // family
        long hid = home.getHomeId();
        direct(FamilyIndexActivity.class, "fam_index");
        i = new Intent(RuntimeEnvironment.getApplication(), MemberManageActivity.class).putExtra(MemberManageActivity.KEY_HOME_ID, hid);
        direct(MemberManageActivity.class, i, "fam_members");
        i = new Intent(RuntimeEnvironment.getApplication(), MemberAddActivity.class).putExtra("homeid", hid);
        direct(MemberAddActivity.class, i, "fam_member_add");
        i = new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class).putExtra(MemberManageActivity.KEY_HOME_ID, hid)
                .putExtra(MemberManageActivity.NAME, "Grandma").putExtra(MemberManageActivity.ACCOUNT, "13900000002")
                .putExtra(MemberManageActivity.ROLE, 0).putExtra(MemberManageActivity.USER_ROLE, 2);
        direct(MemberInfoActivity.class, i, "fam_member_info");
        i = new Intent(RuntimeEnvironment.getApplication(), RoomManageActivity.class).putExtra("homeid", hid);
        direct(RoomManageActivity.class, i, "fam_rooms");
        direct(RoomAddActivity.class, "fam_room_add");
        i = new Intent(RuntimeEnvironment.getApplication(), RoomInfoActivity.class).putExtra("homeID", hid)
                .putExtra("roomName", "Nursery").putExtra("roomID", home.getRooms().get(0).getRoomId()).putExtra("device", 1);
        direct(RoomInfoActivity.class, i, "fam_room_info");
        // notification
        direct(NotificationSettingActivity.class, "note_settings");
        direct(AddTimeActivity.class, "note_add_time");
        direct(DaysActivity.class, "note_days");
        i = new Intent(RuntimeEnvironment.getApplication(), AlarmNotificationActivity.class).putExtra("homeId", String.valueOf(hid)).putExtra("srcId", "x").putExtra("deviceId", "1");
        direct(AlarmNotificationActivity.class, i, "note_alarms");
        i = new Intent(RuntimeEnvironment.getApplication(), AddAlarmClockActivity.class).putExtra("type", "add");
        direct(AddAlarmClockActivity.class, i, "note_alarm_clock");
        i = new Intent(RuntimeEnvironment.getApplication(), MumAndBabyActivity.class).putExtra(ChildSelectModeActivity.USE_MODE, 4)
                .putExtra(ChildSelectModeActivity.CONFINEMENT, "2024-01-10 00:00:00").putExtra(ChildSelectModeActivity.BABY_BIRTHDAY, "2024-01-10 00:00:00");
        direct(MumAndBabyActivity.class, i, "p_MumAndBaby");
        direct(SwitchActivity.class, "dev_switch");
        // personal
        Class<?>[] ps = {AboutActivity.class, AccountSecActivity.class, AddFeedbackActivity.class, AddFeedbackAgainActivity.class,
                BabyInfoActivity.class, BabyListActivity.class, ChildDetailActivity.class, ChildSelectModeActivity.class,
                ChildcareActivity.class, FeedbackListActivity.class, FeedbackMainActivity.class, FeedbackMsgActivity.class,
                MenstrualActivity.class, MenstrualSettingActivity.class, NetworkStatusActivity.class,
                NewFeedbackMsgActivity.class, PersonalDataActivity.class, PersonalSettingActivity.class, PregnancySettingActivity.class,
                PreparationActivity.class, PreparationSettingActivity.class, QuestionGateway1Activity.class, QuestionMessageActivity.class,
                QuestionQRModeActivity.class, QuestionShareDeviceActivity.class, QuestionSleep1Activity.class, QuestionSleep2Activity.class,
                QuestionSleep3Activity.class, QuestionSleep4Activity.class, QuestionSleep5Activity.class, QuestionSleep6Activity.class,
                QuestionSleep7Activity.class, QuestionSleep8Activity.class, QuestionSleep9Activity.class, QuestionSleep10Activity.class,
                QuestionTimeDelayActivity.class, QuestionTimeTaskActivity.class, UnbindFeedbackActivity.class, VerifyAccountActivity.class};
        for (Class<?> c : ps) {
            direct((Class<? extends Activity>) c, "p_" + c.getSimpleName().replace("Activity", ""));
        }
        ShotExtras.run();
    }
}
