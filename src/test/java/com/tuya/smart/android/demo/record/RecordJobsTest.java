/*
 * Robolectric tests of the record screen over its local SuckleDao table, which setUp empties
 * before each test so that all counts start from zero. Records are stored straight through the DAO
 * at one fixed instant. RecordActivity is then built, and its pages are found by type among the
 * support fragment manager's fragments. The totals test posts a selection event on RxBus and idles
 * the main looper, then drives the totals page, its list and the edit screen in turn. The add-page
 * tests check a duration prefilled from a StandInCloud device and the refusal to save without a
 * duration.
 */
package com.tuya.smart.android.demo.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.record.activity.EditRecordActivity;
import com.tuya.smart.android.demo.record.activity.RecordActivity;
import com.tuya.smart.android.demo.record.db.Suckle;
import com.tuya.smart.android.demo.record.db.SuckleDao;
import com.tuya.smart.android.demo.record.event.RecordItemSelectEvent;
import com.tuya.smart.android.demo.record.fragment.DayDataFragment;
import com.tuya.smart.android.demo.record.fragment.TotalDataFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The feeding records on the app's own database: the totals page lists the day's stored records
 * with their count and amount, a tapped record opens in the edit screen whose delete removes it,
 * and the add page refuses a record without a duration.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    private SuckleDao dao;
    /**
     * Held so that tearDown can take the screen through pause, stop and destroy; it stays null
     * only if a test fails before building a screen.
     */
    private ActivityController<RecordActivity> controller;
    /**
     * A single instant shared by every record of a test, so all stored records fall on the same
     * day and the same totals.
     */
    private final Calendar now = Calendar.getInstance();

    @Before
    public void setUp() {
        dao = new SuckleDao(RuntimeEnvironment.getApplication());
        List<Suckle> all = dao.queryAll();
        // Rows are deleted one by one by id, so rows left by earlier tests cannot inflate the
        // counts checked below.
        for (Suckle s : all) {
            dao.delete(s.getId());
        }
    }

    /** The pages are shared instances until their screen is destroyed. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void store(int left, int right, int minutes) {
        // The substrings below rely on this pattern: characters 11 to 19 hold the HH:mm:ss time
        // and characters 0 to 10 the yyyy-MM-dd date.
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now.getTime());
        // Calendar months count from 0, hence the +1. The total amount is left + right, so
        // store(40, 60, 10) stores 100 and store(30, 0, 5) stores 30.
        dao.create(new Suckle(createTime, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), createTime.substring(11, 19), left + right, left, right,
                minutes, now.getTimeInMillis(), createTime.substring(0, 10)));
    }

    private RecordActivity openRecords() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class);
        intent.putExtra("homeId", 1L);
        controller = Robolectric.buildActivity(RecordActivity.class, intent).setup();
        return controller.get();
    }

    private static <T extends Fragment> T fragment(RecordActivity activity, Class<T> type) {
        // Returns the first fragment of the requested type. A missing page throws AssertionError
        // instead of returning null, so the failure names the class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void totalsListTheDaysRecordsAndEditDeletesOne() {
        store(40, 60, 10);
        store(30, 0, 5);
        RecordActivity activity = openRecords();
        RxBus.getIntanceBus().post(new RecordItemSelectEvent(1));
        // Idling the main looper lets the pages handle the posted event before their views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View totals = fragment(activity, TotalDataFragment.class).getView();
        assertNotNull(totals);
        // Two records were stored, and 130 is the sum of their totals, 100 + 30.
        assertEquals("2", ((TextView) totals.findViewById(R.id.tv_times)).getText().toString());
        assertEquals("130", ((TextView) totals.findViewById(R.id.tv_milk)).getText().toString());
        // the week tab reads as such and shows the week's totals
        TextView week = totals.findViewById(R.id.tv_week);
        // isShown plus a height above zero checks that the tab is laid out and visible, not merely
        // present in the layout.
        assertTrue(week.isShown() && week.getHeight() > 0);
        assertEquals(activity.getString(R.string.care_tab_week), week.getText().toString());
        week.performClick();
        assertTrue(totals.findViewById(R.id.scroll_week).isShown());
        assertEquals("2", ((TextView) totals.findViewById(R.id.tv_week_times)).getText().toString());
        // The view is switched back to the day tab before the day's list is read.
        totals.findViewById(R.id.tv_day).performClick();

        RecyclerView list = totals.findViewById(R.id.rv_data);
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerView creates no view holders until it has been measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition would find nothing to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching it, so the edit screen is
        // built from that intent by hand.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditRecordActivity.class.getName(), edit.getComponent().getClassName());

        EditRecordActivity editor = AppTestSupport.open(EditRecordActivity.class, edit);
        AppTestSupport.click(editor, R.id.tv_cancel);
        assertTrue(editor.isFinishing());
        // One of the two stored rows remains, which shows that the click on tv_cancel removed the
        // tapped record.
        assertEquals(1, dao.queryAll().size());
    }

    /** The pump's run time (dp 13, 5400 s) prefills the duration, and its picker keeps one day of hours. */
    @Test
    public void addPagePrefillsThePumpsRunTimeWithOneSetOfHours() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000176", "Abc123");
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        // The device starts with dp 13 at 5400 seconds, which is 90 minutes; that is why the
        // expected text is 01:30.
        String pump = StandInCloud.store().addDevice(homeId, "Pump", "pumpprod1", Collections.<String, Object>singletonMap("13", 5400));
        // Marking the device as a breast pump is what lets the add page pick it as the source of
        // the duration.
        StandInCloud.store().device(pump).category = DayDataFragment.TYPE_BREAST_PUMP;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class);
        intent.putExtra("homeId", homeId);
        controller = Robolectric.buildActivity(RecordActivity.class, intent).setup();
        DayDataFragment add = fragment(controller.get(), DayDataFragment.class);
        TextView duration = add.getView().findViewById(R.id.tv_duration);
        // The prefill arrives asynchronously from the cloud, so the test polls the text instead of
        // idling the looper once.
        AppTestSupport.waitFor(() -> "01:30".equals(duration.getText().toString()));
        // mhour is the picker's hour list, read by reflection; 24 entries means the hours were
        // filled once, not appended again on a reload.
        assertEquals(24, ((List<?>) ReflectionHelpers.getField(add, "mhour")).size());
    }

    @Test
    public void addPageRefusesARecordWithoutDuration() {
        RecordActivity activity = openRecords();
        View add = fragment(activity, DayDataFragment.class).getView();
        add.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected toast is taken from the string resource, so the check holds in any locale;
        // the row count then shows nothing was saved.
        assertEquals(activity.getString(R.string.tv_record_toast_select_time), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dao.queryAll().size());
    }
}
