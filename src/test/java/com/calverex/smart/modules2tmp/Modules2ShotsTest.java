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

    static void shot(View root, String name) {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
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
        dump(shown.findViewById(R.id.picker_hour), "");
        ViewGroup ph = shown.findViewById(R.id.picker_hour);
        EditText et = (EditText) ph.getChildAt(0);
        System.out.println("scroll=" + et.getScrollX() + "," + et.getScrollY() + " alpha=" + et.getAlpha() + " gravity=" + et.getGravity()
            + " layout=" + et.getLayout() + " lw=" + (et.getLayout() != null ? et.getLayout().getLineWidth(0) + " h=" + et.getLayout().getHeight() : "") + " transY=" + et.getTranslationY()
            + " pad=" + et.getPaddingTop() + "/" + et.getPaddingBottom() + " willNotDraw=" + et.willNotDraw() + " tf=" + et.getTypeface() + " shadow=" + et.getShadowRadius());
        Bitmap b = Bitmap.createBitmap(et.getWidth(), et.getHeight(), Bitmap.Config.ARGB_8888);
        et.draw(new Canvas(b));
        int dark = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (android.graphics.Color.alpha(b.getPixel(x, y)) > 100) dark++;
        System.out.println("dark pixels " + dark);
        for (int k = 0; k < 3; k++) {
            android.widget.TextView t = k == 0 ? new EditText(host) : k == 1 ? new android.widget.TextView(host) : new EditText(host);
            t.setText("7777");
            if (k == 2) { t.setBackground(null); t.setTextIsSelectable(false); t.setFocusable(false); t.setCursorVisible(false); }
            t.setTextColor(0xff000000);
            t.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
            t.layout(0, 0, 100, 40);
            Bitmap b2 = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
            t.draw(new Canvas(b2));
            int d2 = 0;
            for (int x = 0; x < 100; x++) for (int y = 0; y < 40; y++) if (android.graphics.Color.alpha(b2.getPixel(x, y)) > 100 && android.graphics.Color.red(b2.getPixel(x, y)) < 100) d2++;
            System.out.println("plain " + t.getClass().getSimpleName() + " " + k + " dark " + d2 + " layout " + t.getLayout());
        }
    }
}
