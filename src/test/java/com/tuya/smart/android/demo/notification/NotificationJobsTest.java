/*
 * Works the notification settings, the nursing alarm screens and the personal settings alarm list
 * through Robolectric, checking what each leaves behind. That means the switch states a newly
 * built settings screen reads, the alarms stored as JSON under AlarmClockPresenter.PREF_ALARMS,
 * and the event values CalendarStandIn received. Every test starts with that provider reset and
 * registered for the calendar authority, so EVENTS holds only the current test's inserts.
 * saveAlarm is the shared path to an alarm saved with a remark.
 */
package com.tuya.smart.android.demo.notification;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.alarmclock.activity.AddAlarmClockActivity;
import com.tuya.smart.android.demo.alarmclock.presenter.AlarmClockPresenter;
import com.tuya.smart.android.demo.camera.RepeatActivity;
import com.tuya.smart.android.demo.personal.PersonalSettingActivity;
import com.tuya.smart.android.demo.warmer.activity.AlarmClockListActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

/**
 * The notification settings (kinds of notifications kept across screens) and, from there, a
 * nursing alarm: its days from the repeat screen, saved as calendar reminders; the saved alarms
 * are listed in the personal settings, and one is removed there.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    @Before
    public void setUp() {
        // Clears the static events and account flag before the provider is set up for this test.
        CalendarStandIn.reset();
        Robolectric.setupContentProvider(CalendarStandIn.class, "com.android.calendar");
    }

    @Test
    public void notificationsOffHidesTheKindsAndIsKept() {
        NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // linear_type holds the kinds of notification and is visible while notifications are on.
        View kinds = settings.findViewById(R.id.linear_type);
        assertEquals(View.VISIBLE, kinds.getVisibility());
        ((Switch) settings.findViewById(R.id.switch_notification)).setChecked(false);
        // Turning notifications off hides the kinds at once, with no looper step.
        assertEquals(View.GONE, kinds.getVisibility());
        ((Switch) settings.findViewById(R.id.switch_family)).setChecked(false);

        // A second, separate instance reads the kept state, so the asserts prove the switches were
        // stored and not just held in the first screen's views.
        NotificationSettingActivity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.switch_notification)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switch_family)).isChecked());
        // The report kind was never touched and is still on.
        assertTrue(((Switch) again.findViewById(R.id.switch_report)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.linear_type).getVisibility());
    }

    @Test
    public void addANursingAlarmOnMondaysAndFridays() {
        NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        click(settings, R.id.rl_nurse_alarm);
        AddAlarmClockActivity alarm = open(AddAlarmClockActivity.class, shadowOf(settings).getNextStartedActivity());

        click(alarm, R.id.ll_repeat_set);
        // Repeat is started for a result, so its intent comes from the for-result record and is
        // handed back with the result below.
        Intent toRepeat = shadowOf(alarm).getNextStartedActivityForResult().intent;
        RepeatActivity repeat = open(RepeatActivity.class, toRepeat);
        RecyclerView days = repeat.findViewById(R.id.rv_days);
        // Positions count from Sunday at 0, so 1 and 5 are Monday and Friday, giving "0100010".
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        days.findViewHolderForAdapterPosition(5).itemView.performClick();
        repeat.finish();
        assertEquals("0100010", shadowOf(repeat).getResultIntent().getStringExtra(RepeatActivity.REPEAT_WEEK));
        // Robolectric does not pass the result between separately built screens, so the test
        // delivers it by hand.
        shadowOf(alarm).receiveResult(toRepeat, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        assertEquals("Mon,Fri", ((TextView) alarm.findViewById(R.id.tv_repeat_set)).getText().toString());

        // Saving goes through the toolbar's menu item, as a tap on it would.
        alarm.getToolBar().getMenu().performIdentifierAction(R.id.action_menu_save, 0);
        assertTrue(alarm.isFinishing());
        // Each stored alarm keeps its loops string and the ids of the calendar events made for it.
        JSONArray saved = JSON.parseArray(PreferenceUtils.getString(alarm, AlarmClockPresenter.PREF_ALARMS));
        assertEquals(1, saved.size());
        JSONObject stored = saved.getJSONObject(0);
        assertEquals("0100010", stored.getString("loops"));
        // Monday and Friday share a single weekly event, matching the one insert the calendar
        // provider recorded.
        assertEquals(1, stored.getJSONArray("eventIds").size());
        assertEquals(1, CalendarStandIn.EVENTS.size());
        ContentValues event = CalendarStandIn.EVENTS.get(0);
        // The chosen days appear as two-letter codes in a weekly rule whose week starts on Sunday.
        assertEquals("FREQ=WEEKLY;WKST=SU;BYDAY=MO,FR", event.getAsString(CalendarContract.Events.RRULE));
    }

    @Test
    public void aNursingAlarmIsSavedInTheZoneOfTheDevice() {
        saveAlarm("Night feed");
        // The event's zone is the JVM's default zone ID on whatever machine runs the test.
        assertEquals(TimeZone.getDefault().getID(),
                CalendarStandIn.EVENTS.get(0).getAsString(CalendarContract.Events.EVENT_TIMEZONE));
    }

    /** Adds a nursing alarm with the remark from the notification settings. */
    private static void saveAlarm(String remark) {
        NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        click(settings, R.id.rl_nurse_alarm);
        AddAlarmClockActivity alarm = open(AddAlarmClockActivity.class, shadowOf(settings).getNextStartedActivity());
        // The remark row opens a dialog; the newest dialog's input takes the text and its positive
        // button confirms it.
        click(alarm, R.id.ll_remark_set);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input)).setText(remark);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pos).performClick();
        alarm.getToolBar().getMenu().performIdentifierAction(R.id.action_menu_save, 0);
        // A save that leaves the alarm screen open fails here.
        assertTrue(alarm.isFinishing());
    }

    private static String remark(RecyclerView rows, int position) {
        // Reads the remark of the row at the position; that row must already be bound.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_tt_remark)).getText().toString();
    }

    @Test
    public void savedNursingAlarmsAreListedInSettingsAndOneIsRemoved() {
        // Only this test empties the cloud and signs a user up before saving alarms.
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13800000061", "Abc123");
        saveAlarm("Night feed");
        saveAlarm("Morning feed");
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        click(settings, R.id.rl_nurse_alarm);
        AlarmClockListActivity list = open(AlarmClockListActivity.class, shadowOf(settings).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.rv_alarm_clock);
        // Rows follow save order, so the first alarm saved is at position 0.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Night feed", remark(rows, 0));
        assertEquals("Morning feed", remark(rows, 1));

        // A long press asks for confirmation, and the dialog's positive button removes the alarm.
        // Idling the main looper lets the list update before it is counted.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pos).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Morning feed", remark(rows, 0));
        // The removal also rewrites the stored JSON, which is left with one entry.
        assertEquals(1, JSON.parseArray(PreferenceUtils.getString(list, AlarmClockPresenter.PREF_ALARMS)).size());
    }
}
