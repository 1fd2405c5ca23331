package com.tuya.smart.android.demo.personal;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.user.bean.User;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.babycare.BabyCareServer;
import com.tuya.smart.android.demo.camera.GrowTreeActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The menstrual settings job on the stand-in babycare server: the period and cycle lengths chosen
 * are saved and read back; and the day count the cycle calendar rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class MenstrualJobsTest {

    @Before
    public void setUp() {
        BabyCareServer.start();
        BabyCareServer.clear();
        AppTestSupport.cleanCloud();
        User user = CloudTestSupport.signUp("13800000051", "Abc123");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "tuyaUid", user.getUid());
    }

    private static String text(MenstrualSettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Turns the wheel of the open picker to index and presses its confirm button. */
    private static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) content.getChildAt(0);
        NumberPicker wheel = (NumberPicker) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        wheel.setValue(index);
        View submit = bar.getChildAt(bar.getChildCount() - 1);
        submit.performClick();
    }

    @Test
    public void periodAndCycleAreSavedAndReadBack() {
        MenstrualSettingActivity first = Robolectric.buildActivity(MenstrualSettingActivity.class).setup().get();
        String day = first.getString(R.string.hs_vedio_cloud_storage_day);
        waitFor(() -> text(first, R.id.menstrual_length).equals("5" + day));
        assertEquals("28" + day, text(first, R.id.cycle_length));

        click(first, R.id.rl_menstrual_length);
        pick(4);   // 3 + 4 = 7 days
        click(first, R.id.rl_cycle_length);
        pick(13);  // 17 + 13 = 30 days
        assertEquals("7" + day, text(first, R.id.menstrual_length));
        assertEquals("30" + day, text(first, R.id.cycle_length));

        click(first, R.id.confirm);
        waitFor(first::isFinishing);
        assertEquals(MenstrualActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        MenstrualSettingActivity again = Robolectric.buildActivity(MenstrualSettingActivity.class).setup().get();
        waitFor(() -> text(again, R.id.menstrual_length).equals("7" + day));
        assertEquals("30" + day, text(again, R.id.cycle_length));

        // a second save edits the same record (updateUseMode) and closes the screen
        click(again, R.id.confirm);
        waitFor(again::isFinishing);
    }

    @Test
    public void aDueDateIsSavedAndShownWithThePregnancyWeek() {
        PregnancySettingActivity first = Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
        String weeks = first.getString(R.string.guide_tv_pregnancy) + "40 " + first.getString(R.string.guide_tv_pregnancy_week) + ")";
        // no use mode yet: the due date starts at today, the 40th week
        waitFor(() -> ((TextView) first.findViewById(R.id.tv_set_due_date)).getText().toString().endsWith(weeks));
        click(first, R.id.confirm);
        waitFor(first::isFinishing);
        assertEquals(MumAndBabyActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        PregnancySettingActivity again = Robolectric.buildActivity(PregnancySettingActivity.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_set_due_date)).getText().toString().endsWith(weeks));
        // an existing use mode is updated, and the screen just closes
        click(again, R.id.confirm);
        waitFor(again::isFinishing);
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void daysBetweenDatesCountAcrossYearsAndLeapDays() {
        Calendar a = Calendar.getInstance();
        a.set(2023, Calendar.DECEMBER, 30);
        Calendar b = Calendar.getInstance();
        b.set(2024, Calendar.MARCH, 1);
        // 1 day of 2023 + 31 + 29 (2024 is a leap year) + 1
        assertEquals(62, GrowTreeActivity.differentDays(a.getTime(), b.getTime()));
        assertEquals(0, GrowTreeActivity.differentDays(b.getTime(), b.getTime()));
        b.set(2023, Calendar.DECEMBER, 31);
        assertEquals(1, GrowTreeActivity.differentDays(a.getTime(), b.getTime()));
    }
}
