/*
 * Shows ThingCommonTimePickerDialog through its Builder, takes the dialog from
 * ShadowDialog.getLatestDialog() and reads the ThingCommonTimePicker inside it. Times go into and
 * out of the picker as minutes since midnight, split over NumberPicker wheels for AM/PM, hour and
 * minute. Done hands a ThingCommonTimePickerBean with the wheel values, cancel hands one with no
 * hour, and both close the dialog.
 */
package com.calverex.smart.widget.common.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.uicommoncomponents.R;
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The time picker dialog: the time set on its picker is handed to the caller when "done" is
 * tapped; "cancel" hands an empty time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingCommonTimePickerDialogTest {

    @Before
    public void setUp() {
        // the theme as the start-up pipeline loads it (ThemeSyncPipeLine)
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void doneHandsThePickedTimeToTheCaller() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda stores the bean here, and it stays null if the callback never runs, which the
        // later assertNotNull catches.
        AtomicReference<ThingCommonTimePickerBean> result = new AtomicReference<>();
        new ThingCommonTimePickerDialog.Builder(host)
                .setPositiveButton("Done", result::set)
                .setCancelButton("Cancel")
                .show();
        // show() on the builder returns no dialog handle, so the shadow's latest dialog is used.
        Dialog shown = ShadowDialog.getLatestDialog();
        ThingCommonTimePicker picker = shown.findViewById(R.id.thing_time_picker);
        // the window is transparent: the picker sits on its own card
        assertNotNull(((android.view.View) picker.getParent()).getBackground());

        // the wheel of the half of the day reads AM and PM
        assertEquals(Arrays.asList("AM", "PM"), Arrays.asList(
                ((android.widget.NumberPicker) picker.findViewById(R.id.picker_ampm)).getDisplayedValues()));
        // 14:30 is PM, hour 2, minute 30
        picker.setPickerTime(14 * 60 + 30);
        // Reading back 870 shows that splitting the time over the wheels and joining it again
        // loses nothing.
        assertEquals(14 * 60 + 30, picker.getPickerTime());
        shown.findViewById(R.id.thing_tv_done).performClick();

        assertNotNull(result.get());
        // 870 / 60 = 14 is past noon, giving the AM/PM index 1 (the second wheel entry, PM) and
        // hour 14 − 12 = 2; 870 % 60 = 30.
        assertEquals(Integer.valueOf(1), result.get().getSelectAmPm());
        assertEquals(Integer.valueOf(2), result.get().getSelectHour());
        assertEquals(Integer.valueOf(30), result.get().getSelectMinute());
        // The dialog closes once done has handed over the bean.
        assertFalse(shown.isShowing());
    }

    @Test
    public void noonOnTheHourShowsPm12Colon0() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No positive listener is given, since only the wheel state is checked.
        new ThingCommonTimePickerDialog.Builder(host)
                .setPositiveButton("Done")
                .setCancelButton("Cancel")
                .show();
        ThingCommonTimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.thing_time_picker);

        // 12 * 60 = 720: 720 / 60 = 12 and 720 % 60 = 0.
        picker.setPickerTime(12 * 60);

        android.widget.NumberPicker ampm = picker.findViewById(R.id.picker_ampm);
        android.widget.NumberPicker hour = picker.findViewById(R.id.picker_hour);
        android.widget.NumberPicker minute = picker.findViewById(R.id.picker_minute);
        // Each wheel's value indexes its displayed strings, so these reads match what the user
        // sees: noon shows PM, hour "12" rather than "0", and minute "0" without a leading zero.
        assertEquals("PM", ampm.getDisplayedValues()[ampm.getValue()]);
        assertEquals("12", hour.getDisplayedValues()[hour.getValue()]);
        assertEquals("0", minute.getDisplayedValues()[minute.getValue()]);
        // Reading back gives 720 again, so PM with hour 12 maps to noon and not to midnight.
        assertEquals(12 * 60, picker.getPickerTime());
    }

    @Test
    public void cancelHandsAnEmptyTime() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ThingCommonTimePickerBean> cancelled = new AtomicReference<>();
        new ThingCommonTimePickerDialog.Builder(host)
                .setPositiveButton("Done")
                .setCancelButton("Cancel", cancelled::set)
                .show();
        Dialog shown = ShadowDialog.getLatestDialog();

        shown.findViewById(R.id.thing_tv_cancel).performClick();

        assertNotNull(cancelled.get());
        // The cancel bean exists but carries no hour, so a caller must test the fields for null,
        // not the bean.
        assertNull(cancelled.get().getSelectHour());
        assertFalse(shown.isShowing());
    }
}
