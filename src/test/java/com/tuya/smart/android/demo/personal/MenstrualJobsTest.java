/*
 * Runs the mother-and-baby screens under Robolectric against BabyCareServer, with a freshly
 * signed-up user whose uid is saved in the app preferences. setUp starts and empties the server,
 * empties the cloud and signs up again before every test, so no saved mode or period carries over.
 * The helpers drive widgets the screens build in code: pick turns a picker dialog's wheel, tapDay
 * pages the month calendar to a day, and mark saves a period record through its dialog. Several
 * tests point HttpUtils at another server, either a refused port or a local HttpServer that holds
 * answers. Each of them sets it back with setServer(null) in finally, so later tests are not left
 * pointing at it.
 */
package com.tuya.smart.android.demo.personal;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.sdk.home.CloudTestSupport;
import com.sun.net.httpserver.HttpServer;
import com.calverex.smart.android.user.bean.User;
import com.elrolin.calendar.widget.calendar.month.MenstrualMonthCalendarView;
import com.elrolin.calendar.widget.calendar.month.MenstrualMonthView;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.babycare.BabyCareServer;
import com.tuya.smart.android.demo.camera.GrowTreeActivity;
import com.tuya.smart.android.demo.personal.fragment.MumFragment;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The menstrual jobs on the stand-in babycare server: the period and cycle lengths chosen are saved
 * and read back; periods are marked, moved and deleted on the calendar; the pregnancy home shows
 * the guide of the day; the calendar's title counts the days to the next period or left of this
 * one, and its ovulation and fertile days follow the cycle; a user who adds babies first keeps the
 * app's default cycle; and the day count the cycle calendar rests on. A due date confirmed and
 * preparation rows tapped before the screen's first answer, and a guide with no birthday or due
 * date, work too.
 */
@RunWith(RobolectricTestRunner.class)
public class MenstrualJobsTest {

    @Before
    public void setUp() {
        // start comes before clear, so the server is running before its data is emptied.
        BabyCareServer.start();
        BabyCareServer.clear();
        AppTestSupport.cleanCloud();
        // Every test acts as a new phone user. The uid stored next is the one the screens send
        // with their requests.
        User user = CloudTestSupport.signUp("13800000051", "Abc123");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "tuyaUid", user.getUid());
    }

    private static String text(MenstrualSettingActivity a, int id) {
        // Casts the view to TextView, so the id must name a text view on that settings screen.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Turns the wheel of the open picker to index and presses its confirm button. */
    private static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Walks the dialog's own layout. The first child of content is the button bar, and the
        // second child holds the NumberPicker as its first child. A change to that layout breaks
        // the casts here.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) content.getChildAt(0);
        NumberPicker wheel = (NumberPicker) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        // The argument is the wheel index, not the length. As the callers show, the period wheel
        // starts at 3, so index 4 gives 7 days, and the cycle wheel starts at 17, so index 13
        // gives 30.
        wheel.setValue(index);
        // The confirm button is taken as the last child of the bar.
        View submit = bar.getChildAt(bar.getChildCount() - 1);
        submit.performClick();
    }

    @Test
    public void periodAndCycleAreSavedAndReadBack() {
        MenstrualSettingActivity first = Robolectric.buildActivity(MenstrualSettingActivity.class).setup().get();
        // The day suffix is read from the app's own string, so the test passes in any locale.
        String day = first.getString(R.string.hs_vedio_cloud_storage_day);
        // Before any save, the screen shows the app's defaults of 5 and 28 days. It loads them
        // asynchronously, hence the wait.
        waitFor(() -> text(first, R.id.menstrual_length).equals("5" + day));
        assertEquals("28" + day, text(first, R.id.cycle_length));

        click(first, R.id.rl_menstrual_length);
        pick(4);   // 3 + 4 = 7 days
        click(first, R.id.rl_cycle_length);
        pick(13);  // 17 + 13 = 30 days
        assertEquals("7" + day, text(first, R.id.menstrual_length));
        assertEquals("30" + day, text(first, R.id.cycle_length));

        // Confirm saves, closes the settings and opens the calendar, as the next two assertions
        // check.
        click(first, R.id.confirm);
        waitFor(first::isFinishing);
        assertEquals(MenstrualActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // A new settings screen reads the saved 7 and 30 back from the server, not from memory.
        MenstrualSettingActivity again = Robolectric.buildActivity(MenstrualSettingActivity.class).setup().get();
        waitFor(() -> text(again, R.id.menstrual_length).equals("7" + day));
        assertEquals("30" + day, text(again, R.id.cycle_length));

        // a second save edits the same record (updateUseMode) and closes the screen
        click(again, R.id.confirm);
        waitFor(again::isFinishing);
    }

    @Test
    public void aSaveTheServerRefusesKeepsTheSettingsOpen() {
        MenstrualSettingActivity first = Robolectric.buildActivity(MenstrualSettingActivity.class).setup().get();
        String day = first.getString(R.string.hs_vedio_cloud_storage_day);
        waitFor(() -> text(first, R.id.menstrual_length).equals("5" + day));
        click(first, R.id.rl_menstrual_length);
        pick(4);   // 7 days
        click(first, R.id.confirm);
        waitFor(first::isFinishing);
        MenstrualSettingActivity again = Robolectric.buildActivity(MenstrualSettingActivity.class).setup().get();
        waitFor(() -> text(again, R.id.menstrual_length).equals("7" + day));

        // the server no longer holds the saved mode, so it answers the update with an error
        BabyCareServer.clear();
        click(again, R.id.confirm);
        // The refused update shows the fail toast, and the screen stays open so the user can try
        // again.
        waitFor(() -> again.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void withTheServerUnreachableTheCalendarTellsAndItsRowsStayUsable() {
        // Port 1 on loopback refuses the connection, so every request fails at once instead of
        // timing out.
        HttpUtils.setServer("http://127.0.0.1:1");
        try {
            MenstrualActivity screen = Robolectric.buildActivity(MenstrualActivity.class).setup().get();
            waitFor(() -> screen.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()));
            // The rows are tapped with no data loaded. Only the screen not finishing or crashing
            // is checked.
            click(screen, R.id.rl_menstrual_volume);
            click(screen, R.id.rl_menstrual_secretion);
            click(screen, R.id.rl_menstrual_symptom);
            assertFalse(screen.isFinishing());
        } finally {
            HttpUtils.setServer(null);
        }
    }

    @Test
    public void aDueDateIsSavedAndTheHomeShowsTheGuideOfTheDay() {
        PregnancySettingActivity first = Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
        // The due-date text ends in "40 <week>)". A due date of today falls in the 40th week.
        String weeks = first.getString(R.string.guide_tv_pregnancy) + "40 " + first.getString(R.string.guide_tv_pregnancy_week) + ")";
        // no use mode yet: the due date starts at today, the 40th week
        waitFor(() -> ((TextView) first.findViewById(R.id.tv_set_due_date)).getText().toString().endsWith(weeks));
        click(first, R.id.confirm);
        waitFor(first::isFinishing);
        // With no use mode saved yet, confirming creates one and opens the mother-and-baby home.
        Intent toHome = shadowOf(first).getNextStartedActivity();
        assertEquals(MumAndBabyActivity.class.getName(), toHome.getComponent().getClassName());

        // the pregnancy home shows the guide of the first week, and of the next week after a swipe
        MumAndBabyActivity home = Robolectric.buildActivity(MumAndBabyActivity.class, toHome).setup().get();
        TextView recovery = home.findViewById(R.id.recovery_content_text);
        waitFor(() -> recovery.getVisibility() == View.VISIBLE && recovery.getText().length() > 0);
        assertEquals("Recovery", ((TextView) home.findViewById(R.id.recovery_title)).getText().toString());
        assertEquals("Week 1", ((TextView) home.findViewById(R.id.stage_title_1)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.life_text)).getText().toString().startsWith("Daily life: "));
        String firstWeek = recovery.getText().toString();
        MumFragment guide = (MumFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_mum_and_baby);
        // The down event is at x=300 and the up event at x=100, with a horizontal velocity of
        // -2000: a leftward swipe that moves the guide on one week.
        guide.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
                MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0), -2000, 0);
        // Waiting for the text to change keeps the next assertion from reading the first week's
        // text.
        waitFor(() -> !firstWeek.equals(recovery.getText().toString()));
        assertEquals("Bleeding lighter", recovery.getText().toString());

        PregnancySettingActivity again = Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_set_due_date)).getText().toString().endsWith(weeks));
        // an existing use mode is updated, and the screen just closes
        click(again, R.id.confirm);
        waitFor(again::isFinishing);
        // A plain update starts no activity, unlike the first save.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aDueDateAfterAPreparationSaveStartsAtToday() {
        PreparationSettingActivity preparation = Robolectric.buildActivity(PreparationSettingActivity.class).setup().get();
        waitFor(() -> ((TextView) preparation.findViewById(R.id.cycle_length)).getText().length() > 0);
        click(preparation, R.id.confirm);
        // peekNextStartedActivity is used instead of getNextStartedActivity so the intent is not
        // consumed. The test only needs the save to have finished.
        waitFor(() -> shadowOf(preparation).peekNextStartedActivity() != null);

        PregnancySettingActivity pregnancy = Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
        String weeks = pregnancy.getString(R.string.guide_tv_pregnancy) + "40 " + pregnancy.getString(R.string.guide_tv_pregnancy_week) + ")";
        // A use mode saved by the preparation screen still gives a due date of today.
        waitFor(() -> ((TextView) pregnancy.findViewById(R.id.tv_set_due_date)).getText().toString().endsWith(weeks));
    }

    @Test
    public void aDueDateAfterAPeriodSaveStartsAtToday() {
        MenstrualSettingActivity menstrual = Robolectric.buildActivity(MenstrualSettingActivity.class).setup().get();
        waitFor(() -> text(menstrual, R.id.cycle_length).length() > 0);
        click(menstrual, R.id.confirm);
        waitFor(menstrual::isFinishing);

        PregnancySettingActivity pregnancy = Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
        String weeks = pregnancy.getString(R.string.guide_tv_pregnancy) + "40 " + pregnancy.getString(R.string.guide_tv_pregnancy_week) + ")";
        waitFor(() -> ((TextView) pregnancy.findViewById(R.id.tv_set_due_date)).getText().toString().endsWith(weeks));
    }

    /** Points the app at a server that holds the answers to paths ending in path until answer opens, and answers the rest with success. */
    private static HttpServer holding(String path, CountDownLatch answer) throws IOException {
        // Port 0 lets the system choose a free port on loopback. The chosen port is read back
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // endsWith("") is true for every path, so holding("", latch) holds every request.
            if (exchange.getRequestURI().getPath().endsWith(path)) {
                try {
                    // The wait is bounded at 10 seconds, so a test that fails before countDown
                    // cannot hang the server forever.
                    answer.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // Every request gets the same success body once it is released.
            byte[] bytes = "{\"code\":200,\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // A cached pool gives each request its own thread, so a held request does not block the
        // ones meant to be answered at once.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The app is sent to the port the server actually got.
        HttpUtils.setServer("http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void aDueDateConfirmedBeforeTheModeLoadsOpensTheHome() throws IOException {
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = holding("useMode/getUseMode", answer);
        try {
            PregnancySettingActivity screen = Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
            // Confirm is pressed while getUseMode is still held, so the screen does not yet know
            // whether a mode exists.
            click(screen, R.id.confirm);
            waitFor(screen::isFinishing);
            // The screen acts as if there were no mode yet and opens the home.
            assertEquals(MumAndBabyActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The latch is released before stop(0), so held handler threads finish instead of
            // waiting out their 10 seconds.
            answer.countDown();
            HttpUtils.setServer(null);
            server.stop(0);
        }
    }

    @Test
    public void preparationRowsTappedBeforeTheDayLoadsDoNotCrash() throws IOException {
        CountDownLatch answer = new CountDownLatch(1);
        // Every request is held, so the day data is still missing when the rows are tapped.
        HttpServer server = holding("", answer);
        try {
            PreparationActivity screen = Robolectric.buildActivity(PreparationActivity.class).setup().get();
            click(screen, R.id.rl_preparation_secretion);
            click(screen, R.id.rl_preparation_symptom);
            click(screen, R.id.rl_preparation_temp);
        } finally {
            answer.countDown();
            HttpUtils.setServer(null);
            server.stop(0);
        }
    }

    @Test
    public void theGuideWithoutABirthdayOrDueDateIsOfTheFirstWeek() {
        MumAndBabyActivity home = Robolectric.buildActivity(MumAndBabyActivity.class,
                new Intent().putExtra(ChildSelectModeActivity.USE_MODE, 4)).setup().get();
        TextView recovery = home.findViewById(R.id.recovery_content_text);
        waitFor(() -> recovery.getVisibility() == View.VISIBLE && recovery.getText().length() > 0);
        assertEquals("Bleeding heaviest", recovery.getText().toString());
    }

    private static String record(MenstrualActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_menstrual_record)).getText().toString();
    }

    /** Swipes the calendar to the day's month and taps the day. */
    private static void tapDay(MenstrualActivity screen, Calendar day) {
        MenstrualMonthCalendarView calendar = screen.findViewById(R.id.mcvCalendar);
        // Months are counted as year × 12 + month. March 2024 (month 2) gives 2024 × 12 + 2 =
        // 24290, and December 2023 gives 24287, so they are 3 pages apart.
        int target = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
        MenstrualMonthView shown = calendar.getCurrentMonthView();
        while (shown.getSelectYear() * 12 + shown.getSelectMonth() != target) {
            // A shown month after the target pages back, and one before it pages forward.
            boolean back = shown.getSelectYear() * 12 + shown.getSelectMonth() > target;
            // Paging is done without smooth scrolling. Idling the main looper lets the new page
            // settle before its view is read.
            calendar.setCurrentItem(calendar.getCurrentItem() + (back ? -1 : 1), false);
            shadowOf(Looper.getMainLooper()).idle();
            shown = calendar.getCurrentMonthView();
        }
        // Calendar months are zero-based, and they are passed to the view unchanged.
        shown.clickThisMonth(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the day, opens the period record and saves the choice (rl_first_day, rl_last_day, rl_delete). */
    private static void mark(MenstrualActivity screen, Calendar day, int choice) {
        // once the calendar has read the period's length, as a user's first tap comes
        waitFor(() -> screen.mMenstruation > 0);
        // The day is tapped first, so the record dialog opened next belongs to that day.
        tapDay(screen, day);
        click(screen, R.id.rl_menstrual_record);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Selects first day, last day or delete in the record dialog. Save then applies that
        // choice.
        dialog.findViewById(choice).performClick();
        dialog.findViewById(R.id.blue_tooth_btn_save).performClick();
        // Runs the main-thread work the save posted, such as toasts and confirm dialogs, before
        // the caller inspects them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years. Twenty days before 5 March lands in February.
        c.add(Calendar.DATE, -days);
        return c;
    }

    /** Waits until the day, tapped, shows the record text. */
    private static void assertRecord(MenstrualActivity screen, Calendar day, String text) {
        tapDay(screen, day);
        // The record for the tapped day arrives asynchronously, so the test waits for the expected
        // text. An empty string means the day has no mark.
        waitFor(() -> text.equals(record(screen)));
    }

    @Test
    public void periodsAreMarkedMovedAndDeletedOnTheCalendar() {
        // Saving the default settings creates the mode the calendar needs, and the calendar is
        // opened from the intent the save started.
        MenstrualSettingActivity settings = Robolectric.buildActivity(MenstrualSettingActivity.class).setup().get();
        click(settings, R.id.confirm);
        waitFor(settings::isFinishing);
        MenstrualActivity screen = Robolectric.buildActivity(MenstrualActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        String first = screen.getString(R.string.first_day);
        String last = screen.getString(R.string.last_day);

        // a period began 20 days ago (5 days long), another 10 days ago
        mark(screen, daysAgo(20), R.id.rl_first_day);
        assertRecord(screen, daysAgo(20), first);
        // With the 5-day default, a period starting 20 days ago covers 20, 19, 18, 17 and 16 days
        // ago, so 16 days ago is its last day.
        assertRecord(screen, daysAgo(16), last);
        mark(screen, daysAgo(10), R.id.rl_first_day);
        assertRecord(screen, daysAgo(10), first);

        // a last day just before the first period is refused
        mark(screen, daysAgo(22), R.id.rl_last_day);
        // A last day 22 days ago falls before the period that starts 20 days ago, so it is refused
        // with a toast.
        assertEquals(screen.getString(R.string.menstrual_end_earlier_err), ShadowToast.getTextOfLatestToast());

        // the second period began 8 days ago after all
        mark(screen, daysAgo(8), R.id.rl_first_day);
        // Marking a new first day near an existing period asks for confirmation. The positive
        // button accepts the move.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pos).performClick();
        assertRecord(screen, daysAgo(8), first);
        // The earlier start 10 days ago is cleared, so moving a period leaves no second mark.
        assertRecord(screen, daysAgo(10), "");

        // and the first is deleted
        mark(screen, daysAgo(20), R.id.rl_delete);
        // Deleting the first period clears its start, while the moved period 8 days ago remains.
        assertRecord(screen, daysAgo(20), "");
        assertRecord(screen, daysAgo(8), first);
    }

    @Test
    public void theTitleAndTheFertileDaysFollowTheCycle() {
        MenstrualSettingActivity settings = Robolectric.buildActivity(MenstrualSettingActivity.class).setup().get();
        click(settings, R.id.confirm);
        waitFor(settings::isFinishing);
        MenstrualActivity first = Robolectric.buildActivity(MenstrualActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        mark(first, daysAgo(14), R.id.rl_first_day);
        // once the first screen has reloaded the periods, so its loading dialog comes before the next screen's
        assertRecord(first, daysAgo(14), first.getString(R.string.first_day));

        // a 28-day cycle whose period began 14 days ago: ovulation today, fertile days around it
        MenstrualActivity screen = Robolectric.buildActivity(MenstrualActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.tv_date_title);
        // In a 28-day cycle whose period began 14 days ago, the next period is 28 − 14 = 14 days
        // away.
        waitFor(() -> "14 days to the next period".equals(title.getText().toString()));
        MenstrualMonthView month = ((MenstrualMonthCalendarView) screen.findViewById(R.id.mcvCalendar)).getCurrentMonthView();
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
        // The month view keeps its marked days as day-of-month strings, so today's date is turned
        // into the same form before the lookup.
        assertTrue(ReflectionHelpers.<List<String>>getField(month, "mOvulationDays").contains(today));
        assertTrue(ReflectionHelpers.<List<String>>getField(month, "mEasyDays").contains(today));

        // a period from today: 4 more days of it, and 14 days to the next ovulation
        mark(screen, Calendar.getInstance(), R.id.rl_first_day);
        // A 5-day period starting today leaves 5 − 1 = 4 more days.
        waitFor(() -> "4 days left of the period".equals(title.getText().toString()));
        PreparationActivity preparation = Robolectric.buildActivity(PreparationActivity.class).setup().get();
        // The preparation screen counts to ovulation instead: 14 days ahead in a 28-day cycle that
        // starts today.
        waitFor(() -> "14 days to ovulation".equals(((TextView) preparation.findViewById(R.id.tv_date_title)).getText().toString()));
    }

    @Test
    public void babiesAddedFirstKeepTheDefaultCycle() {
        // the child-care row's mode screen → Parenting: two babies, before any cycle is set
        ChildSelectModeActivity modes = Robolectric.buildActivity(ChildSelectModeActivity.class).setup().get();
        // The Parenting row opens the baby list, and the list is built from that intent.
        click(modes, R.id.rl_parenting);
        ActivityController<BabyListActivity> babies = Robolectric.buildActivity(BabyListActivity.class,
                shadowOf(modes).getNextStartedActivity()).setup();
        RecyclerView rv = babies.get().findViewById(R.id.rv_data);
        for (String name : new String[] {"Mia", "Leo"}) {
            click(babies.get(), R.id.ll_add_baby);
            BabyInfoActivity info = open(BabyInfoActivity.class, shadowOf(babies.get()).getNextStartedActivity());
            type(info, R.id.edt_name, name);
            click(info, R.id.tv_confirm);
            waitFor(info::isFinishing);
            // The expected count is taken before the list refreshes, as the current count plus the
            // baby just saved.
            int count = rv.getAdapter().getItemCount() + 1;
            // Pausing and resuming makes the list screen reload, which is when the new baby
            // appears.
            babies.pause().resume();
            waitFor(() -> rv.getAdapter().getItemCount() == count);
        }
        click(babies.get(), R.id.confirm);
        waitFor(babies.get()::isFinishing);

        // the baby information row: the mode screen tells the babies' age (born today)
        ChildSelectModeActivity edit = Robolectric.buildActivity(ChildSelectModeActivity.class,
                new Intent().putExtra(ChildSelectModeActivity.IS_EDIT, true)).setup().get();
        // Babies born today are shown as 1 day old, using the app's own format string.
        String age = String.format(edit.getString(R.string.baby_day), 1);
        waitFor(() -> age.equals(((TextView) edit.findViewById(R.id.tv_parenting_title_tip)).getText().toString()));

        // the period settings read the app's 5 and 28 days, and are saved as they are
        click(edit, R.id.rl_menstrual);
        MenstrualSettingActivity settings = open(MenstrualSettingActivity.class, shadowOf(edit).getNextStartedActivity());
        String day = settings.getString(R.string.hs_vedio_cloud_storage_day);
        // Adding babies first saved no cycle, so the settings still read the defaults of 5 and 28
        // days.
        waitFor(() -> text(settings, R.id.menstrual_length).equals("5" + day));
        assertEquals("28" + day, text(settings, R.id.cycle_length));
        click(settings, R.id.confirm);
        waitFor(settings::isFinishing);

        // the child-care row now opens the calendar, once it has read the 5-day period: a period
        // from 14 days ago, ovulation today
        MenstrualActivity calendar = open(MenstrualActivity.class,
                waitForNext(Robolectric.buildActivity(ChildSelectModeActivity.class).setup().get()));
        // mark only waits for any length above 0. This waits for the exact 5 days the settings
        // saved.
        waitFor(() -> calendar.mMenstruation == 5);
        mark(calendar, daysAgo(14), R.id.rl_first_day);
        assertRecord(calendar, daysAgo(14), calendar.getString(R.string.first_day));
        MenstrualActivity screen = Robolectric.buildActivity(MenstrualActivity.class).setup().get();
        waitFor(() -> "14 days to the next period".equals(((TextView) screen.findViewById(R.id.tv_date_title)).getText().toString()));
        MenstrualMonthView month = ((MenstrualMonthCalendarView) screen.findViewById(R.id.mcvCalendar)).getCurrentMonthView();
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
        assertTrue(ReflectionHelpers.<List<String>>getField(month, "mOvulationDays").contains(today));
        assertTrue(ReflectionHelpers.<List<String>>getField(month, "mEasyDays").contains(today));
    }

    @Test
    public void theModeScreenOpensTheCalendarOnce() {
        MenstrualSettingActivity settings = Robolectric.buildActivity(MenstrualSettingActivity.class).setup().get();
        click(settings, R.id.confirm);
        waitForNext(settings);
        ChildSelectModeActivity modes = Robolectric.buildActivity(ChildSelectModeActivity.class).setup().get();
        // The private static OkHttp client in HttpUtils is read so the test can see its
        // dispatcher's running and queued calls.
        okhttp3.Dispatcher calls = ReflectionHelpers.<okhttp3.OkHttpClient>getStaticField(HttpUtils.class, "CLIENT").dispatcher();
        // every request the screen made has been answered
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Exactly one calendar was started: the first read returns it and the second returns null.
        assertEquals(MenstrualActivity.class.getName(), shadowOf(modes).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(modes).getNextStartedActivity());
    }

    @Test
    public void daysBetweenDatesCountAcrossYearsAndLeapDays() {
        Calendar a = Calendar.getInstance();
        // set(y, m, d) keeps the time of day from getInstance, so both dates share nearly the same
        // time and only whole days differ.
        a.set(2023, Calendar.DECEMBER, 30);
        Calendar b = Calendar.getInstance();
        b.set(2024, Calendar.MARCH, 1);
        // 1 day of 2023 + 31 + 29 (2024 is a leap year) + 1
        assertEquals(62, GrowTreeActivity.differentDays(a.getTime(), b.getTime()));
        // Swapping the arguments flips the sign, so the count is end minus start.
        assertEquals(-62, GrowTreeActivity.differentDays(b.getTime(), a.getTime()));
        // the mode screen counts the same way, back to the period of the year before
        assertEquals(-62, ChildSelectModeActivity.differentDays(b.getTime(), a.getTime()));
        // The same date gives 0.
        assertEquals(0, GrowTreeActivity.differentDays(b.getTime(), b.getTime()));
        b.set(2023, Calendar.DECEMBER, 31);
        // December 30 to December 31 is one day, which shows the count is not off by one.
        assertEquals(1, GrowTreeActivity.differentDays(a.getTime(), b.getTime()));
    }
}
