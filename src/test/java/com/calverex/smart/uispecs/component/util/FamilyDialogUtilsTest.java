package com.calverex.smart.uispecs.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.uispecs.R;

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
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        Dialog dialog = FamilyDialogUtils.showSingleChooseDialog(host, "Unit", new String[]{"Celsius", "Fahrenheit"}, 1,
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override public void onCancelClick() { }
                    @Override public void onChoose(int position) { chosen.add(position); }
                });
        ShadowLooper.idleMainLooper();
        RecyclerView rows = dialog.findViewById(R.id.rv_text);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        float density = host.getResources().getDisplayMetrics().density;
        assertTrue("row height " + first.getHeight(), first.getHeight() >= 48 * density);

        first.performClick();

        assertEquals(java.util.Arrays.asList(0), chosen);
    }
}
