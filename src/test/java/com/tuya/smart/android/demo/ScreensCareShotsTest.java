package com.tuya.smart.android.demo;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.home.HomeBeanCache;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity;
import com.tuya.smart.android.demo.service.BluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** TEMPORARY (screens-care): saves PNGs of the app-care screens into the build folder. Not to commit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensCareShotsTest {
    static final File DIR = new File("/work/builds/screens-care/shots");
    static final StringBuilder LOG = new StringBuilder();
    static final List<ActivityController<?>> CONTROLLERS = new ArrayList<>();

    static String only() {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File("/work/builds/screens-care/shots.only").toPath())).trim() + ",";
        } catch (Exception e) {
            return null;
        }
    }

    @org.junit.After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
            try {
                CONTROLLERS.get(i).pause().stop().destroy();
            } catch (Throwable t) {
                log("destroy: " + t);
            }
        }
        CONTROLLERS.clear();
        HomeBeanCache.getInstance().clear();
    }

    static void log(String s) {
        LOG.append(s).append('\n');
        try (FileOutputStream out = new FileOutputStream(new File(DIR, "log.txt"), true)) {
            out.write((s + "\n").getBytes());
        } catch (Exception ignored) {
        }
    }

    static void save(View root, String name) {
        DIR.mkdirs();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            int w = root.getWidth() > 0 ? root.getWidth() : 320;
            int h = root.getHeight() > 0 ? root.getHeight() : 470;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.MAGENTA);
            root.draw(canvas);
            try (FileOutputStream out = new FileOutputStream(new File(DIR, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            log("saved " + name);
        } catch (Throwable t) {
            fail(name, t);
        }
    }

    static void shot(Activity a, String name) {
        save(a.getWindow().getDecorView(), name);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            save(d.getWindow().getDecorView(), name + "_dialog");
            d.dismiss();
        }
    }

    static void popup(PopupWindow p, String name) {
        View v = p.getContentView();
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        save(v, name);
    }

    static void fail(String name, Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        String[] lines = sw.toString().split("\n");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < Math.min(lines.length, 14); i++) b.append(lines[i]).append('\n');
        log("FAIL " + name + ": " + b);
    }

    interface Step {
        void run() throws Exception;
    }

    static void step(String name, Step s) {
        try {
            s.run();
        } catch (Throwable t) {
            fail(name, t);
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent, String name) {
        try {
            ActivityController<T> c = Robolectric.buildActivity(type, intent);
            CONTROLLERS.add(c);
            T a = c.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            shot(a, name);
            return a;
        } catch (Throwable t) {
            fail(name, t);
            return null;
        }
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static void perms() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void popups() throws Throwable {
        String only = only();
        if (only != null && !only.contains("popups,")) return;
        log("== popups");
        try {
            ScreensCareShotsScreens.s_popups();
        } catch (Throwable t) {
            fail("popups", t);
        }
    }

    @Test
    public void home() throws Throwable {
        String only = only();
        if (only != null && !only.contains("home,")) return;
        log("== home");
        try {
            ScreensCareShotsScreens.s_home();
        } catch (Throwable t) {
            fail("home", t);
        }
    }

    @Test
    public void addDevice() throws Throwable {
        String only = only();
        if (only != null && !only.contains("addDevice,")) return;
        log("== addDevice");
        try {
            ScreensCareShotsScreens.s_addDevice();
        } catch (Throwable t) {
            fail("addDevice", t);
        }
    }

    @Test
    public void bleFail() throws Throwable {
        String only = only();
        if (only != null && !only.contains("bleFail,")) return;
        log("== bleFail");
        try {
            ScreensCareShotsScreens.s_bleFail();
        } catch (Throwable t) {
            fail("bleFail", t);
        }
    }

    @Test
    public void pump() throws Throwable {
        String only = only();
        if (only != null && !only.contains("pump,")) return;
        log("== pump");
        try {
            ScreensCareShotsScreens.s_pump();
        } catch (Throwable t) {
            fail("pump", t);
        }
    }

    @Test
    public void records() throws Throwable {
        String only = only();
        if (only != null && !only.contains("records,")) return;
        log("== records");
        try {
            ScreensCareShotsScreens.s_records();
        } catch (Throwable t) {
            fail("records", t);
        }
    }

    @Test
    public void sleep() throws Throwable {
        String only = only();
        if (only != null && !only.contains("sleep,")) return;
        log("== sleep");
        try {
            ScreensCareShotsScreens.s_sleep();
        } catch (Throwable t) {
            fail("sleep", t);
        }
    }

    @Test
    public void phone() throws Throwable {
        String only = only();
        if (only != null && !only.contains("phone,")) return;
        log("== phone");
        try {
            ScreensCareShotsScreens.s_phone();
        } catch (Throwable t) {
            fail("phone", t);
        }
    }

    @Test
    public void sock() throws Throwable {
        String only = only();
        if (only != null && !only.contains("sock,")) return;
        log("== sock");
        try {
            ScreensCareShotsScreens.s_sock();
        } catch (Throwable t) {
            fail("sock", t);
        }
    }

    @Test
    public void warmer() throws Throwable {
        String only = only();
        if (only != null && !only.contains("warmer,")) return;
        log("== warmer");
        try {
            ScreensCareShotsScreens.s_warmer();
        } catch (Throwable t) {
            fail("warmer", t);
        }
    }

}
