/*
 * Robolectric tests that drive the sock screens end to end, from stored history rows and cloud
 * reports to paired socks. Some tests fill the HourHeart, HourTemp and SleepTime stores through
 * their DAOs and then read the text or chart values an activity shows from them. Others sign up an
 * account with a home and a device in StandInCloud, then sign in again and open SockActivity from
 * the device list. pairSock and rowOf walk the add-device flow for BLE socks. The tests share the
 * app's DAO stores and the cloud store, so the cloud-based tests start with
 * AppTestSupport.cleanCloud.
 */
package com.tuya.smart.android.demo.socks;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.smart.ble.standin.StandInSock;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.base.fragment.DeviceListFragment;
import com.tuya.smart.android.demo.config.AddDeviceMainActivity;
import com.tuya.smart.android.demo.config.AddDeviceSockSearchActivity;
import com.tuya.smart.android.demo.config.bean.ConfigProductInfoUuidBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.sdk.bluetooth.BleDeviceBusiness;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.socks.activity.SockActivity;
import com.tuya.smart.android.demo.record.db.HourHeart;
import com.tuya.smart.android.demo.record.db.HourHeartDao;
import com.tuya.smart.android.demo.record.db.SleepTime;
import com.tuya.smart.android.demo.record.db.SleepTimeDao;
import com.tuya.smart.android.demo.record.db.HourTemp;
import com.tuya.smart.android.demo.record.db.HourTempDao;
import com.tuya.smart.android.demo.socks.activity.HistoryDataActivity;
import com.tuya.smart.android.demo.socks.activity.SockHelpCenterActivity;
import com.tuya.smart.android.demo.socks.activity.SleepDataFullScreenActivity;
import com.tuya.smart.android.demo.socks.activity.SockQuestionActivity;
import com.tuya.smart.android.demo.socks.view.Smartband_sleepCalitem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The socks' history and help screens: the history of a span of hours averages the heart rates
 * the socks stored for that sock only, the full-screen sleep screen shows the sleep it is handed
 * with its total (and no total without spans), and the help centre opens the chosen question of
 * the mode the socks are in; the socks' screen takes the heart rates the socks reported into their
 * history from the cloud's dp log; two socks paired from the sock search link over BLE.
 */
@RunWith(RobolectricTestRunner.class)
public class SockJobsTest {

    /**
     * Builds one heart-rate row from the Calendar's fields. Calendar.MONTH is zero-based, so one
     * is added and March is stored as 3. The epoch millis and the split year, day, hour and minute
     * fields all come from the same instant, so they can't disagree.
     */
    private static void storeHeart(HourHeartDao dao, Calendar at, int value, int position, String uuid) {
        dao.create(new HourHeart(at.getTimeInMillis(), at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1,
                at.get(Calendar.DAY_OF_MONTH), value, at.get(Calendar.HOUR_OF_DAY), position, uuid,
                at.get(Calendar.MINUTE), true));
    }

    @Test
    public void historyAveragesTheFootHeartRatesOfThisSock() {
        // The DAO writes to the application's store, which the HistoryDataActivity opened below
        // reads back.
        HourHeartDao dao = new HourHeartDao(RuntimeEnvironment.getApplication());
        Calendar start = Calendar.getInstance();
        // The window starts at 01:00:00.000 on the day. Milliseconds are cleared so the window
        // bounds are exact.
        start.set(2026, Calendar.MARCH, 3, 1, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar at = (Calendar) start.clone();
        at.set(Calendar.MINUTE, 10);
        // The first two foot readings for sockuuid1 fall at 01:10 and 02:10, both inside the
        // three-hour window.
        storeHeart(dao, at, 100, 1, "sockuuid1");
        at.add(Calendar.HOUR_OF_DAY, 1);
        storeHeart(dao, at, 121, 1, "sockuuid1");
        // under the arm (position 2), and another sock: not in the foot history of this sock
        storeHeart(dao, at, 60, 2, "sockuuid1");
        // The expected average counts only position 1 rows for sockuuid1: (100 + 121) / 2 = 110.5.
        // If all four rows were averaged, it would be (100 + 121 + 60 + 50) / 4 = 82.75 instead.
        storeHeart(dao, at, 50, 1, "sockuuid2");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDataActivity.class);
        intent.putExtra(HistoryDataActivity.UUID, "sockuuid1");
        intent.putExtra(HistoryDataActivity.START_TIME, start.getTimeInMillis());
        // The end bound is three hours after the start, so it is 04:00 and the two 02:10 rows are
        // well inside it.
        intent.putExtra(HistoryDataActivity.END_TIME, start.getTimeInMillis() + 3 * 3600 * 1000L);
        // An empty sleep list is passed so only the heart-rate path decides what the screen shows.
        intent.putParcelableArrayListExtra(HistoryDataActivity.SLEEP_DATA, new ArrayList<>());
        HistoryDataActivity history = Robolectric.buildActivity(HistoryDataActivity.class, intent).setup().get();

        TextView average = history.findViewById(R.id.tv_avg_heart);
        // The average is formatted into the tv_chat_heart_avearge resource string, so the test
        // compares it against the same format and not a literal.
        assertEquals(String.format(history.getString(R.string.tv_chat_heart_avearge), "110.5"),
                average.getText().toString());
    }

    /** A month's history takes in the heart rates of its last days too (hour 600 on). */
    @Test
    public void aMonthsHistoryAveragesTheHeartRatesOfItsLastDays() {
        HourHeartDao dao = new HourHeartDao(RuntimeEnvironment.getApplication());
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.JUNE, 1, 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar at = (Calendar) start.clone();
        // 600 hours is 25 days, and ten more minutes puts the single reading at 00:10 on 26 June.
        at.setTimeInMillis(start.getTimeInMillis() + 600 * 3600 * 1000L + 10 * 60 * 1000L);
        storeHeart(dao, at, 90, 1, "sockuuid3");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDataActivity.class);
        intent.putExtra(HistoryDataActivity.UUID, "sockuuid3");
        intent.putExtra(HistoryDataActivity.START_TIME, start.getTimeInMillis());
        // The end bound is 30 days, or 720 hours, after the start, so the 00:10 reading on 26 June
        // lies inside the month's window.
        intent.putExtra(HistoryDataActivity.END_TIME, start.getTimeInMillis() + 30 * 24 * 3600 * 1000L);
        intent.putParcelableArrayListExtra(HistoryDataActivity.SLEEP_DATA, new ArrayList<>());
        HistoryDataActivity history = Robolectric.buildActivity(HistoryDataActivity.class, intent).setup().get();

        // With one reading of 90, the average prints as "90" with no decimal part.
        assertEquals(String.format(history.getString(R.string.tv_chat_heart_avearge), "90"),
                ((TextView) history.findViewById(R.id.tv_avg_heart)).getText().toString());
    }

    /** The hours that already hold temperatures count once each, however many samples they hold. */
    @Test
    public void storedTemperatureHoursAreListedOncePerHour() {
        HourTempDao dao = new HourTempDao(RuntimeEnvironment.getApplication());
        Calendar at = Calendar.getInstance();
        // The minute is already 10 when start is taken, so the queried hour runs from 01:10 to
        // 02:10.
        at.set(2026, Calendar.MARCH, 4, 1, 10, 0);
        at.set(Calendar.MILLISECOND, 0);
        long start = at.getTimeInMillis();
        // The three samples at 01:10, 01:20 and 01:30 all carry hour 1, so queryHoursData must
        // return them as one entry. The assertion expects a size of 1, not 3.
        for (int minute : new int[]{10, 20, 30}) {
            at.set(Calendar.MINUTE, minute);
            dao.create(new HourTemp(at.getTimeInMillis(), 2026, 3, 4, 365, 1, 1, "sockuuid3", minute, true));
        }
        assertEquals(1, dao.queryHoursData(start, start + 3600 * 1000L, "sockuuid3").size());
    }

    /**
     * The heart rates the socks reported for this hour (one record: at HH:00, 98 a minute, on the
     * foot) are in the cloud's dp log: the socks' screen from the home's list takes them into the
     * history, and shows them as today's range and average when it is opened again.
     */
    @Test
    public void theSocksScreenTakesTheReportedHeartRatesFromTheCloudsLog() {
        AppTestSupport.cleanCloud();
        // The account, home and device are set up under the signed-up user first. Sign-in happens
        // later, from the device list flow.
        AppTestSupport.signUp("13900000174", "Abc123");
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        // addDevice returns the device id. The device's uuid, read below, is the key the history
        // DAO uses.
        String devId = StandInCloud.store().addDevice(homeId, "Socks", "1pkdoam1", null);
        // not linked: the socks are not reachable for their missing hours
        StandInCloud.store().device(devId).online = false;
        String uuid = StandInCloud.store().device(devId).uuid;
        Calendar now = Calendar.getInstance();
        // The record's bytes are built from the current date and hour, so the row lands in today's
        // range, which the screen shows.
        byte[] record = {1, (byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.HOUR_OF_DAY), 0, 98, 1};
        // Each byte becomes two lowercase hex digits. For example, 98 becomes "62" and 1 becomes
        // "01".
        StringBuilder hex = new StringBuilder();
        for (byte b : record) {
            hex.append(String.format("%02x", b));
        }
        // what the app passes on when the socks report their heart rates (dp 120)
        AtomicReference<Object> reported = new AtomicReference<>();
        // The dp is sent as a JSON object from the dp id to the hex string. The listener stores
        // either the Boolean result or the failure's error code, so the wait below ends on either
        // outcome.
        new BleDeviceBusiness().reportDps(devId, "{\"120\":\"" + hex + "\"}", 0, 0, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                reported.set(response.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                reported.set(result);
            }
        });
        AppTestSupport.waitFor(() -> reported.get() != null);
        // Asserting true means the success path was taken, not just that some callback ran.
        assertEquals(true, reported.get());
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();

        // The same credentials sign back in after the user is removed, so the app's own sign-in
        // and list loading run before SockActivity opens.
        ActivityController<HomeActivity> home = AppTestSupport.signInToDeviceList("13900000174", "Abc123", 2);
        ActivityController<SockActivity> socks = Robolectric.buildActivity(SockActivity.class,
                AppTestSupport.tapDevice(home.get(), "Socks")).setup();
        HourHeartDao dao = new HourHeartDao(RuntimeEnvironment.getApplication());
        // The first opening is only there to bring the logged heart rates into the DAO. The test
        // polls until some row for this uuid exists between the epoch and now.
        AppTestSupport.waitFor(() -> !dao.queryDataRange(0, System.currentTimeMillis(), uuid, 0).isEmpty());
        socks.pause().stop().destroy();

        // Only the second opening reads the now-stored history. With a single value of 98, the
        // range's minimum and maximum are the same, so it shows "98-98" and an average of "98".
        socks = Robolectric.buildActivity(SockActivity.class, AppTestSupport.tapDevice(home.get(), "Socks")).setup();
        assertEquals("98-98", ((TextView) socks.get().findViewById(R.id.tv_heart_range)).getText().toString());
        assertEquals("98", ((TextView) socks.get().findViewById(R.id.tv_avearge_heart)).getText().toString());
        socks.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /**
     * Today's heart rates on the foot (90) and under the arm (120), and temperatures (35.0, 36.6):
     * each mode's range shows its own.
     */
    @Test
    public void theSocksScreenShowsTheFootAndUnderArmReadingsApart() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000176", "Abc123");
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        String devId = StandInCloud.store().addDevice(homeId, "Socks", "1pkdoam1", null);
        // The device is marked offline here too, so the screen works only from the rows stored
        // below.
        StandInCloud.store().device(devId).online = false;
        String uuid = StandInCloud.store().device(devId).uuid;
        HourHeartDao dao = new HourHeartDao(RuntimeEnvironment.getApplication());
        // Both heart rows use the current time, so both fall in today's range. Only their position
        // differs.
        storeHeart(dao, Calendar.getInstance(), 90, 1, uuid);
        storeHeart(dao, Calendar.getInstance(), 120, 2, uuid);
        HourTempDao temps = new HourTempDao(RuntimeEnvironment.getApplication());
        Calendar at = Calendar.getInstance();
        // Each pair is a temperature in tenths of a degree and a position, so 366 at position 2 is
        // shown as 36.6.
        for (int[] record : new int[][]{{350, 1}, {366, 2}}) {
            temps.create(new HourTemp(at.getTimeInMillis(), at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1,
                    at.get(Calendar.DAY_OF_MONTH), record[0], at.get(Calendar.HOUR_OF_DAY), record[1], uuid,
                    at.get(Calendar.MINUTE), true));
        }
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();

        ActivityController<HomeActivity> home = AppTestSupport.signInToDeviceList("13900000176", "Abc123", 2);
        ActivityController<SockActivity> socks = Robolectric.buildActivity(SockActivity.class,
                AppTestSupport.tapDevice(home.get(), "Socks")).setup();
        // The plain range views hold position 1 (the foot). The "_a" views hold position 2, which
        // is why the 120 and 36.6 readings show only there.
        assertEquals("90-90", ((TextView) socks.get().findViewById(R.id.tv_heart_range)).getText().toString());
        assertEquals("120-120", ((TextView) socks.get().findViewById(R.id.tv_heart_range_a)).getText().toString());
        assertEquals("36.6-36.6", ((TextView) socks.get().findViewById(R.id.tv_tmp_range_a)).getText().toString());
        socks.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** With a decimal comma (German), the socks' screen charts a light sleep of an hour and a half of three days ago. */
    @Test
    public void theSocksScreenChartsAFractionalSleepWithADecimalComma() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000176", "Abc123");
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        String devId = StandInCloud.store().addDevice(homeId, "Socks", "1pkdoam1", null);
        StandInCloud.store().device(devId).online = false;
        String uuid = StandInCloud.store().device(devId).uuid;
        Calendar at = Calendar.getInstance();
        // The sleep row is placed three days back at noon. It lasts 90 minutes, so its end is
        // start plus 5,400,000 ms.
        at.add(Calendar.DAY_OF_MONTH, -3);
        at.set(Calendar.HOUR_OF_DAY, 12);
        at.set(Calendar.MINUTE, 0);
        new SleepTimeDao(RuntimeEnvironment.getApplication()).create(new SleepTime(at.get(Calendar.YEAR),
                at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH), 12, at.getTimeInMillis(),
                at.getTimeInMillis() + 90 * 60 * 1000L, 2, uuid, 1));
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();

        ActivityController<HomeActivity> home = AppTestSupport.signInToDeviceList("13900000176", "Abc123", 2);
        Locale before = Locale.getDefault();
        // The German locale is set after sign-in but before SockActivity is built, so only the
        // chart's number formatting runs under a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            ActivityController<SockActivity> socks = Robolectric.buildActivity(SockActivity.class,
                    AppTestSupport.tapDevice(home.get(), "Socks")).setup();
            // 90 minutes is 1.5 hours, so the bar chart's highest value must be 1.5 within 0.01. A
            // parse that fails or truncates on "1,5" would give a different maximum.
            assertEquals(1.5f, ((BarChart) socks.get().findViewById(R.id.bar_chart)).getData().getYMax(), 0.01f);
            socks.pause().stop().destroy();
        } finally {
            // The previous default locale is restored in finally, so a failed assertion can't
            // leave German formatting in place for later tests.
            Locale.setDefault(before);
        }
        home.pause().stop().destroy();
    }

    /** Puts the sock in reach and pairs it from the home screen's add-device entry through the sock search. */
    private static Intent pairSock(Intent homeIntent, StandInSock sock) {
        // Both advertise and acceptConnections are set before the home screen opens, so the search
        // can list the sock and the pairing can connect.
        StandInBleDeviceShadowBinder.advertise(sock);
        StandInBleDeviceShadowBinder.acceptConnections(sock);
        HomeActivity home = AppTestSupport.open(HomeActivity.class, homeIntent);
        // The test waits for DeviceListFragment.role to become non-zero before tapping the add
        // entry.
        AppTestSupport.waitFor(() -> DeviceListFragment.role != 0);
        click(home, R.id.actionView);
        // Each waitForNext takes the intent the previous screen started. The chain goes home,
        // add-device menu, sock search, and then whatever the list click starts.
        AddDeviceMainActivity main = open(AddDeviceMainActivity.class, AppTestSupport.waitForNext(home));
        click(main, R.id.rl_add_sock);
        AddDeviceSockSearchActivity<?> search = open(AddDeviceSockSearchActivity.class, AppTestSupport.waitForNext(main));
        ListView list = search.findViewById(R.id.blue_tooth_list_view);
        // rowOf gives -1 until the sock's uuid appears in the search list, so this polls until the
        // scan has listed it.
        AppTestSupport.waitFor(() -> rowOf(list, sock) >= 0);
        list.performItemClick(null, rowOf(list, sock), 0);
        // The returned intent is what the item click started. twoPairedSocks passes it straight in
        // as the home intent for pairing the next sock.
        return AppTestSupport.waitForNext(search);
    }

    /**
     * Scans the adapter's rows in order and returns the first index whose
     * ConfigProductInfoUuidBean has the sock's uuid. It returns -1 when there is none, including
     * when the adapter is empty.
     */
    private static int rowOf(ListView list, StandInSock sock) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (sock.getUuid().equals(((ConfigProductInfoUuidBean) list.getAdapter().getItem(i)).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Two socks paired from the sock search link over BLE (the app links none itself): the socks'
     * screen shows the heart rate that its sock reports, and, opened again, the heart rate that the
     * sock recorded this hour in its history.
     */
    @Test
    public void twoPairedSocksLinkAndShowTheirHeartRateAndHistory() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000175", "Abc123");
        AppTestSupport.createHome("Flat", "Nursery");
        // The Bluetooth connect and scan permissions are granted and the default adapter is
        // enabled before any scan. Without these, the search list never fills.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInSock[] socks = {new StandInSock("AA:BB:CC:DD:E3:01", "uuidsockpaired01"),
                new StandInSock("AA:BB:CC:DD:E3:02", "uuidsockpaired02")};
        // each has recorded this hour: at HH:00, 142 a minute, on the foot
        Calendar now = Calendar.getInstance();
        // Each sock is given its dp 120 record before pairing, so the record is already there once
        // the sock is linked.
        for (StandInSock sock : socks) {
            sock.changeDp(120, 0, new byte[]{1, (byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1),
                    (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                    (byte) now.get(Calendar.HOUR_OF_DAY), 0, (byte) 142, 1});
        }
        // The calls are nested so the intent left by pairing the first sock opens the home screen
        // that pairs the second. The innermost intent comes from logging in.
        Intent homeIntent = pairSock(pairSock(AppTestSupport.logIn("13900000175", "Abc123"), socks[0]), socks[1]);

        // served by the log-in's Bluetooth service (one service takes the socks' reports)
        HomeActivity home = AppTestSupport.open(HomeActivity.class, homeIntent);
        // The list must hold three rows. The loop below reads rows 1 and 2 as the paired socks.
        AppTestSupport.waitFor(() -> home.findViewById(R.id.lv_device_list) != null
                && ((ListView) home.findViewById(R.id.lv_device_list)).getAdapter().getCount() == 3);
        // A set is used because the order of the two socks in the list isn't fixed. Only which
        // uuids were paired is compared.
        Set<String> paired = new HashSet<>();
        for (int i = 1; i < 3; i++) {
            DeviceBean device = (DeviceBean) ((ListView) home.findViewById(R.id.lv_device_list)).getAdapter().getItem(i);
            paired.add(device.getUuid());
            // Each paired device must report that it is online over local BLE before the screen is
            // opened.
            AppTestSupport.waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(device.getDevId()));
        }
        assertEquals(new HashSet<>(Arrays.asList(socks[0].getUuid(), socks[1].getUuid())), paired);
        Intent open = AppTestSupport.tapDevice(home, "Device 1pkdoam1");
        // tapDevice opens one of the two rows with the same name, so the test picks whichever
        // StandInSock has the uuid that the intent carries.
        StandInSock sock = socks[0].getUuid().equals(open.getStringExtra("uuid")) ? socks[0] : socks[1];
        ActivityController<SockActivity> screen = Robolectric.buildActivity(SockActivity.class, open).setup();
        // A GONE offline layout shows the screen treats its sock as reachable.
        assertEquals(View.GONE, screen.get().findViewById(R.id.rl_offline).getVisibility());
        // The value 142 reported under dp 130 has to appear in tv_current_heart. The test polls
        // because the report arrives asynchronously.
        sock.changeDp(130, 2, new byte[]{0, 0, 0, (byte) 142});
        TextView heart = screen.get().findViewById(R.id.tv_current_heart);
        AppTestSupport.waitFor(() -> "142".equals(heart.getText().toString()));

        // the record of this hour that the sock reported reaches the history (through the cloud's dp log)
        HourHeartDao dao = new HourHeartDao(RuntimeEnvironment.getApplication());
        AppTestSupport.waitFor(() -> !dao.queryDataRange(0, System.currentTimeMillis(), sock.getUuid(), 0).isEmpty());
        screen.pause().stop().destroy();
        // The screen is rebuilt from the same intent, so it reads the history row saved while the
        // first instance was open.
        screen = Robolectric.buildActivity(SockActivity.class, open).setup();
        assertEquals("142-142", ((TextView) screen.get().findViewById(R.id.tv_heart_range)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void helpCentreOpensTheQuestionOfTheUnderArmMode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SockHelpCenterActivity.class);
        // Mode 2 selects the under-arm texts. The assertions compare against the _armpit string
        // resources.
        intent.putExtra("mode", 2);
        SockHelpCenterActivity help = Robolectric.buildActivity(SockHelpCenterActivity.class, intent).setup().get();
        assertEquals(help.getString(R.string.question_title_3_armpit),
                ((TextView) help.findViewById(R.id.tv_question_3)).getText().toString());

        click(help, R.id.ll_question_3);
        // The help centre starts the question screen with an intent, and the test opens that
        // intent. The question screen's title and message must match the third armpit question.
        Intent next = shadowOf(help).getNextStartedActivity();
        SockQuestionActivity question = open(SockQuestionActivity.class, next);
        assertEquals(help.getString(R.string.question_title_3_armpit), question.getTitle().toString());
        assertEquals(help.getString(R.string.question_msg_3_armpit),
                ((TextView) question.findViewById(R.id.tv_question_msg)).getText().toString());
    }

    /**
     * Builds the full-screen sleep activity with type 2 and fixed total and deep-sleep texts. Only
     * the span list changes between calls.
     */
    private static SleepDataFullScreenActivity fullScreen(ArrayList<Smartband_sleepCalitem> spans) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepDataFullScreenActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("list", spans);
        intent.putExtra("sleep_time_count", "1h30m");
        intent.putExtra("DeepSleepTime", "1h");
        return Robolectric.buildActivity(SleepDataFullScreenActivity.class, intent).setup().get();
    }

    @Test
    public void fullScreenSleepShowsTheSpansAndTheirTotalOnlyWhenThereAreSpans() {
        ArrayList<Smartband_sleepCalitem> spans = new ArrayList<>();
        // One hour of one sleep kind and half an hour of another, which add up to the "1h30m"
        // passed as the total.
        spans.add(new Smartband_sleepCalitem("2026-03-03 22:00:00", "2026-03-03 23:00:00", 1));
        spans.add(new Smartband_sleepCalitem("2026-03-03 23:00:00", "2026-03-03 23:30:00", 2));
        SleepDataFullScreenActivity night = fullScreen(spans);
        assertEquals("1h30m", ((TextView) night.findViewById(R.id.sleep_time_count)).getText().toString());
        assertEquals("1h", ((TextView) night.findViewById(R.id.tv_deep_sleep)).getText().toString());

        // The total text is still passed in, yet with no spans the view must stay empty. So the
        // total is shown only when spans exist.
        SleepDataFullScreenActivity empty = fullScreen(new ArrayList<>());
        assertEquals("", ((TextView) empty.findViewById(R.id.sleep_time_count)).getText().toString());
    }
}
