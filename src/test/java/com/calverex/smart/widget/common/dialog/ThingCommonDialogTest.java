/*
 * Opens ThingCommonDialog and ThingCommonActionSheet over an activity and clicks their views as a
 * user would. The Builder configures the dialog, create() builds it and show() puts up the real
 * Dialog that getRealDialog() exposes. A click reaches the per-button or the shared listener with
 * the IThingCommonDialog button code, and setDismissOnAction decides whether the dialog then
 * closes. A height-capped dialog must not treat a tap on its own card as a touch outside.
 */
package com.calverex.smart.widget.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.uicommoncomponents.R;
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The common dialog and action sheet as a screen opens them: shown over an activity, a click on a
 * button or an option reaches the caller's listener and dismisses the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingCommonDialogTest {

    @Before
    public void setUp() {
        // the theme as the start-up pipeline loads it (ThemeSyncPipeLine)
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void positiveButtonReachesListenerAndDismisses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        // The listener stores the button code it receives, so the list proves both that it fired
        // and which button it saw.
        ThingCommonDialog dialog = new ThingCommonDialog.Builder(host)
                .setTitle("Delete device")
                .setMessage("The device will be removed")
                .setPositiveButton("OK", (d, which) -> clicks.add(which))
                .setNegativeButton("Cancel")
                .create();
        dialog.show();
        // The wrapper is not itself a Dialog, and the real one exists only after show(), so it is
        // fetched here.
        Dialog shown = dialog.getRealDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        assertEquals("Delete device", ((TextView) shown.findViewById(R.id.titleView)).getText().toString());
        assertEquals("The device will be removed", ((TextView) shown.findViewById(R.id.messageView)).getText().toString());

        shown.findViewById(R.id.positiveButton).performClick();

        assertEquals(Arrays.asList(IThingCommonDialog.BUTTON_POSITIVE), clicks);
        assertFalse(shown.isShowing());
    }

    @Test
    public void keepsShowingWhenDismissOnActionIsOff() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        ThingCommonDialog dialog = new ThingCommonDialog.Builder(host)
                .setMessage("Retry?")
                .setPositiveButton("Retry")
                .setNegativeButton("Cancel")
                .setOnButtonClickListener((d, which) -> clicks.add(which))
                .setDismissOnAction(false)
                .create();
        dialog.show();

        dialog.getRealDialog().findViewById(R.id.negativeButton).performClick();

        assertEquals(Arrays.asList(IThingCommonDialog.BUTTON_NEGATIVE), clicks);
        // With dismiss-on-action off, the click is reported but the dialog stays up, leaving
        // closing to the caller.
        assertTrue(dialog.getRealDialog().isShowing());
    }

    @Test
    public void tapInsideCardOfHeightCappedDialogKeepsItShowing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThingCommonDialog dialog = new ThingCommonDialog.Builder(host)
                .setMessage("The device will be removed")
                .setPositiveButton("OK")
                .setCancelable(true)
                .setDismissOnTouchOutside(true)
                .setMaxHeight(600)
                .create();
        dialog.show();
        Dialog shown = dialog.getRealDialog();
        android.view.ViewGroup frame = shown.findViewById(android.R.id.content);
        // The frame is measured and laid out by hand at 480 by 600, the same height as
        // setMaxHeight(600), so the card has real bounds to hit.
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 600);
        View card = frame.getChildAt(0);
        // Two pixels inside the card's top-left corner, so the point lies within the card after
        // layout.
        float x = card.getLeft() + 2;
        float y = card.getTop() + 2;

        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0);
        // A down and an up at the same point make a tap, and both are sent to the content frame as
        // the window would deliver them.
        frame.dispatchTouchEvent(down);
        frame.dispatchTouchEvent(up);
        // Runs anything the touch posted, such as a dismiss, so the check below sees its effect.
        ShadowLooper.idleMainLooper();

        // Cancelable and dismiss-on-touch-outside are both on, so only the tap being taken as
        // inside the card keeps the dialog showing.
        assertTrue(shown.isShowing());
    }

    @Test
    public void actionSheetReportsTheTappedOption() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        ThingCommonActionSheet sheet = new ThingCommonActionSheet.Builder(host)
                .setOptions(Arrays.<CharSequence>asList("Camera", "Album"),
                        (s, index, option) -> picked.add(index + ":" + option))
                .create();
        sheet.show();
        // The builder gives no handle to the sheet's Dialog, so the shadow's latest dialog is
        // used.
        Dialog shown = ShadowDialog.getLatestDialog();
        // the caller set no cancel text: the sheet's own word
        assertEquals("Cancel", ((TextView) shown.findViewById(R.id.cancelButton)).getText().toString());
        RecyclerView options = shown.findViewById(R.id.optionsView);
        // The list is measured at most 800 high and laid out so the RecyclerView creates holders
        // for both options before the click.
        options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();

        options.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The listener gets the index and the option text, so tapping the second option records
        // "1:Album".
        assertEquals(Arrays.asList("1:Album"), picked);
        assertFalse(shown.isShowing());
        // The latest dialog is still the sheet, so picking an option opened no other dialog.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
