/*
 * Checks uispecs widgets built on a Robolectric activity: the row height and tap callback of the
 * single-choice dialog, how ImageTextView arranges its text when drawn with and without a line
 * limit, and a Celsius-to-Fahrenheit conversion. The ImageTextView tests draw views onto a small
 * bitmap canvas to run their drawing code without a layout pass.
 */
package com.calverex.smart.uispecs.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.imagetext.ImageTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The single-choice dialog: its rows are tall enough to tap, and a tapped row is handed to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyDialogUtilsTest {

    @Test
    public void tappedRowIsHandedToTheCaller() {
        // The theme is set up before the dialog is built.
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        // The listener records every position it is given, so the final check also shows that one
        // tap reports exactly once.
        Dialog dialog = FamilyDialogUtils.showSingleChooseDialog(host, "Unit", new String[]{"Celsius", "Fahrenheit"}, 1,
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override public void onCancelClick() { }
                    @Override public void onChoose(int position) { chosen.add(position); }
                });
        // Runs the dialog's posted work so the recycler view has created and sized its rows before
        // they are looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = dialog.findViewById(R.id.rv_text);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        float density = host.getResources().getDisplayMetrics().density;
        // 48 is scaled by the display density into pixels; a shorter row fails, with its height in
        // the message.
        assertTrue("row height " + first.getHeight(), first.getHeight() >= 48 * density);

        // Clicking row 0 must report position 0, not the 1 passed when the dialog was shown.
        first.performClick();

        assertEquals(java.util.Arrays.asList(0), chosen);
    }

    @Test
    public void lineLimitedImageTextIsDrawnBeforeItHasAWidth() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageTextView view = new ImageTextView(host, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setMaxLines(2);
        view.setImageText("Living room");

        // not laid out yet, so its width is 0: one letter a line, cut after the second line
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

        // The second line ends in "..." instead of the next letter, and nothing after it is kept.
        assertEquals("L\n...", view.getText().toString());
    }

    @Test
    public void imageTextWithNoLineLimitShowsAllItsWordsBeforeTheImage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set gives the view the loading drawable as its image, so there is
        // something to place after the words.
        ImageTextView view = new ImageTextView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.itImageView, "@drawable/thing_base_ui_ic_loading_56dp").build());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setImageText("Living room");

        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

        Spanned shown = (Spanned) view.getText();
        assertTrue(shown.toString(), shown.toString().startsWith("Living room"));
        // The ImageSpan starts right after the last letter of "Living room", so all the words come
        // before the image.
        assertEquals("Living room".length(), shown.getSpanStart(shown.getSpans(0, shown.length(), ImageSpan.class)[0]));
    }

    @Test
    public void celsiusReadingKeepsItsDecimalInFahrenheit() {
        // "255" with one decimal place is 25.5 °C, and 25.5 × 9 / 5 + 32 = 77.9 °F, so the decimal
        // survives the conversion.
        assertEquals("77.9", TempUnitTransferUtils.showTransferToOrigin(
                TempUnitTransferUtils.CELSIUS, TempUnitTransferUtils.FAHRENHEIT, "255", 1));
    }
}
