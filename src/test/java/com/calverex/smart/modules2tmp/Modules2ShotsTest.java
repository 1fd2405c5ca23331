package com.calverex.smart.modules2tmp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.widget.common.timepicker.ThingCommonTimePickerDialog;
import com.calverex.smart.uicommoncomponents.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Temporary: pictures of the module screens (modules2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Modules2ShotsTest {
    static final String DIR = "/work/builds/modules2/shots/";

    @Before
    public void setUp() {
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    static void shot(View root, String name) {
        idle();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File(DIR + name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
                + " vis=" + v.getVisibility() + (v instanceof android.widget.TextView ? " text='" + ((android.widget.TextView) v).getText() + "' color=" + Integer.toHexString(((android.widget.TextView) v).getCurrentTextColor()) + " size=" + ((android.widget.TextView) v).getTextSize() : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void timePicker() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ThingCommonTimePickerDialog.Builder(host).setPositiveButton("Done").setCancelButton("Cancel").show();
        Dialog shown = ShadowDialog.getLatestDialog();
        View decor = shown.getWindow().getDecorView();
        shot(decor, "time_picker");
    }
}
