/*
 * Drives the do-not-disturb screens through Robolectric against the cloud prepared by
 * AppTestSupport, then reads the outcome back through the SDK's message instance. Cloud replies
 * arrive through callbacks, so each step waits with waitFor on a counter or a one-slot array
 * rather than asserting at once. The first test counts switch reads and writes through an ApiEvent
 * listener. The second walks the period screen and its days screen twice via openPeriod and
 * pickDays, checking the rule's loops string after each visit.
 */
package com.tuya.smart.android.demo.notification;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.network.api.IApiEvent;
import com.calverex.smart.android.network.stat.ApiEvent;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The do-not-disturb period of device alarms, from the notification settings: the switch, the
 * period and its days are kept by the cloud when the screen is left, in one rule.
 */
@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbJobsTest {

    /**
     * Rises when the screen asks the cloud for the switch; the test waits on it to know the state
     * has been loaded.
     */
    private final AtomicInteger switchReads = new AtomicInteger();
    /**
     * A rise over the value taken just before the toggle shows that the new state was sent.
     */
    private final AtomicInteger switchWrites = new AtomicInteger();
    /**
     * Matches on the text of the params entry. String.valueOf turns a missing entry into "null"
     * instead of throwing.
     */
    private final IApiEvent switchReadCounter = data -> {
        if (String.valueOf(data.get("params")).contains("dnd.switch.get")) {
            switchReads.incrementAndGet();
        } else if (String.valueOf(data.get("params")).contains("dnd.switch.set")) {
            switchWrites.incrementAndGet();
        }
    };

    @After
    public void tearDown() {
        // Runs after each test, even a failing one, removing the listener the first test
        // registers.
        ApiEvent.unregister(switchReadCounter);
    }

    @Before
    public void setUp() {
        // Each test starts from an emptied cloud and a newly signed-up user, so rule counts begin
        // from nothing saved by earlier tests.
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000031", "Abc123");
    }

    @Test
    public void periodAndSwitchAreKeptWhenTheScreenIsLeft() {
        // Registered before any screen is built, so the screen's first switch read is counted.
        ApiEvent.register(switchReadCounter);
        NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        click(settings, R.id.relative_time);
        // The click only records an intent. The test checks its target and builds AddTimeActivity
        // from it itself.
        Intent toTime = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddTimeActivity.class.getName(), toTime.getComponent().getClassName());
        ActivityController<AddTimeActivity> screen = Robolectric.buildActivity(AddTimeActivity.class, toTime).setup();
        AddTimeActivity time = screen.get();
        // the screen first shows what the cloud holds (switch off, no period yet)
        waitFor(() -> switchReads.get() > 0);
        // Runs queued main-thread work, so the toggle below comes after the screen has shown the
        // loaded state.
        shadowOf(Looper.getMainLooper()).idle();
        // Taken just before the toggle, so the wait below needs a write caused by it.
        int writes = switchWrites.get();
        ((Switch) time.findViewById(R.id.switch_not_disturb)).setChecked(true);
        waitFor(() -> switchWrites.get() > writes);
        // Pausing is leaving the screen; the reads below check what reached the cloud.
        screen.pause();

        // One-slot arrays let the callbacks hand back a value. An error stores the code string, so
        // the equality check fails and shows the code instead of the wait running out.
        final Object[] on = new Object[1];
        ThingHomeSdk.getMessageInstance().getDeviceDNDSetting(new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                on[0] = result;
            }

            @Override
            public void onError(String code, String error) {
                on[0] = code;
            }
        });
        waitFor(() -> on[0] != null);
        assertEquals(Boolean.TRUE, on[0]);

        final Object[] periods = new Object[1];
        ThingHomeSdk.getMessageInstance().getDNDList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                periods[0] = result;
            }

            @Override
            public void onError(String code, String error) {
                periods[0] = code;
            }
        });
        waitFor(() -> periods[0] != null);
        assertTrue(periods[0] instanceof ArrayList);
        ArrayList<?> list = (ArrayList<?>) periods[0];
        // Exactly one rule, holding the period 23:00 to 07:00.
        assertEquals(1, list.size());
        DeviceAlarmNotDisturbVO period = (DeviceAlarmNotDisturbVO) list.get(0);
        assertEquals("23:00", period.getStartTime());
        assertEquals("07:00", period.getEndTime());
    }

    /** The cloud's do-not-disturb rules. */
    private static ArrayList<DeviceAlarmNotDisturbVO> rules() {
        // Blocks until the cloud answers. An error becomes an empty list, so callers see size 0
        // instead of a code.
        final Object[] result = new Object[1];
        ThingHomeSdk.getMessageInstance().getDNDList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> list) {
                result[0] = list;
            }

            @Override
            public void onError(String code, String error) {
                result[0] = new ArrayList<DeviceAlarmNotDisturbVO>();
            }
        });
        waitFor(() -> result[0] != null);
        // Both callback branches store an ArrayList, so the cast holds.
        @SuppressWarnings("unchecked")
        ArrayList<DeviceAlarmNotDisturbVO> list = (ArrayList<DeviceAlarmNotDisturbVO>) result[0];
        return list;
    }

    private static String days(ActivityController<AddTimeActivity> screen) {
        // The days label as shown, e.g. "Every day" or "Mon,Tue".
        return ((TextView) screen.get().findViewById(R.id.tv_days)).getText().toString();
    }

    /** Opens the period screen and waits until it shows the days the cloud's rule holds. */
    private static ActivityController<AddTimeActivity> openPeriod(String shownDays) {
        // Built without an intent; the wait lasts until the screen shows the days the cloud holds.
        ActivityController<AddTimeActivity> screen = Robolectric.buildActivity(AddTimeActivity.class).setup();
        waitFor(() -> shownDays.equals(days(screen)));
        return screen;
    }

    /** From the period screen the user picks the days (taps the rows at the positions) and comes back. */
    private static void pickDays(ActivityController<AddTimeActivity> screen, int... taps) {
        click(screen.get(), R.id.relative_repeat);
        Intent toDays = shadowOf(screen.get()).getNextStartedActivity();
        // The period screen is paused as the user leaves it. Then the wait lasts until the cloud
        // holds exactly one rule, before the days screen is built.
        screen.pause();
        waitFor(() -> rules().size() == 1);
        DaysActivity days = Robolectric.buildActivity(DaysActivity.class, toDays).setup().get();
        RecyclerView rows = days.findViewById(R.id.rv_days);
        // Gives the list a size and lays it out so its rows get bound; before layout,
        // findViewHolderForAdapterPosition finds none.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 2000);
        for (int position : taps) {
            rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // Finishing the days screen, running queued main-thread work and resuming the period
        // screen make up the user's way back.
        days.finish();
        shadowOf(Looper.getMainLooper()).idle();
        screen.resume();
    }

    @Test
    public void chosenDaysAreKeptForTheNextVisit() {
        // Sun..Sat are rows 0..6, all chosen at first: Mon and Tue stay
        ActivityController<AddTimeActivity> first = openPeriod("Every day");
        // Rows 0, 3, 4, 5 and 6 are Sun, Wed, Thu, Fri and Sat; clearing them leaves Mon and Tue.
        pickDays(first, 0, 3, 4, 5, 6);
        assertEquals("Mon,Tue", days(first));
        first.pause().stop().destroy();
        // Loops has one character per day from Sunday, so "0110000" marks Mon and Tue. It is
        // checked only after the screen is destroyed.
        waitFor(() -> "0110000".equals(rules().get(0).getLoops()));
        assertEquals(1, rules().size());

        // the next visit shows them; now Sat alone
        ActivityController<AddTimeActivity> second = openPeriod("Mon,Tue");
        // From Mon,Tue: rows 1 and 2 clear Mon and Tue, and row 6 adds Sat, giving "0000001".
        pickDays(second, 1, 2, 6);
        second.pause().stop().destroy();
        waitFor(() -> "0000001".equals(rules().get(0).getLoops()));
        // Still one rule, so the second visit changed the rule instead of adding another.
        assertEquals(1, rules().size());
        // A third visit shows "Sat", so the saved loops come back to the screen.
        openPeriod("Sat");
    }
}
