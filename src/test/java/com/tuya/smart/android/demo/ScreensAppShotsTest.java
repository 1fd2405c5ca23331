package com.tuya.smart.android.demo;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.tuya.smart.android.demo.babycare.BabyCareServer;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity;
import com.tuya.smart.android.demo.service.BluetoothService;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/** TEMPORARY (screens-app): saves PNGs of the app's core and personal screens. Not to commit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensAppShotsTest {
    static final java.util.TreeMap<String, Bitmap> SHOTS = new java.util.TreeMap<>();
    static final File DIR = new File("/work/builds/screens-app/shots");

    static void log(String s) {
        DIR.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(DIR, "log.txt"), true)) {
            out.write((s + "\n").getBytes());
        } catch (Exception ignored) {
        }
    }

    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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
            SHOTS.put(name, bitmap);
            try (FileOutputStream out = new FileOutputStream(new File(DIR, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            log("saved " + name);
        } catch (Throwable t) {
            fail(name, t);
        }
    }

    static void shot(Activity a, String name) {
        settle(300);
        save(a.getWindow().getDecorView(), name);
        dialogs(name);
    }

    static void dialogs(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            save(d.getWindow().getDecorView(), name + "_dialog");
            d.dismiss();
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            View v = p.getContentView();
            v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            save(v, name + "_popup");
            p.dismiss();
        }
    }

    static void fail(String name, Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        String[] lines = sw.toString().split("\n");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < Math.min(lines.length, 16); i++) b.append(lines[i]).append('\n');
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
        T a = Robolectric.buildActivity(type, intent).setup().get();
        shot(a, name);
        return a;
    }

    static <T extends Activity> T open(Class<T> type, String name) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type), name);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void dump(View v, String indent, StringBuilder b) {
        b.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                b.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        b.append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v.getVisibility() != View.VISIBLE) b.append(" vis=").append(v.getVisibility());
        if (v instanceof TextView) b.append(" '").append(((TextView) v).getText()).append("'");
        b.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", b);
        }
    }

    static HomeBean home;
    static User mum;

    static void runBluetoothService() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class), service.onBind(null));
    }

    static void addToRoom(long roomId, String devId) {
        final boolean[] done = new boolean[1];
        ThingHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                done[0] = true;
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    @Test
    public void screens() throws Exception {
        new File(DIR, "log.txt").delete();
        String only = System.getProperty("shots.only", "");
        BabyCareServer.start();
        BabyCareServer.clear();
        AppTestSupport.cleanCloud();
        mum = AppTestSupport.signUp("13900000031", "Abc123");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "tuyaUid", mum.getUid());
        home = AppTestSupport.createHome("Our flat", "Nursery", "Bedroom");
        String pump = StandInCloud.store().addDevice(home.getHomeId(), "Breast pump", "uzwpunm3", null);
        String sock = StandInCloud.store().addDevice(home.getHomeId(), "Smart sock", "1pkdoam1", null);
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_FAMILY.getType(), "", "Home", "Grandma joined Our flat");
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_NOTIFY.getType(), "", "Notice", "Welcome");
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_REPORT.getType(), pump, "Pump", "Pumping done");
        for (RoomBean r : home.getRooms()) {
            if ("Nursery".equals(r.getName())) addToRoom(r.getRoomId(), pump);
        }
        ShotScreens.all(only);
        sheets();
    }

    static void sheets() {
        String[] fs = SHOTS.keySet().toArray(new String[0]);
        int per = 4;
        for (int s = 0; s * per < fs.length; s++) {
            Bitmap sheet = Bitmap.createBitmap(per * 330, 480, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(sheet);
            c.drawColor(Color.DKGRAY);
            for (int k = 0; k < per && s * per + k < fs.length; k++) {
                Bitmap b = SHOTS.get(fs[s * per + k]);
                if (b != null) c.drawBitmap(b, k * 330, 0, null);
            }
            try (FileOutputStream out = new FileOutputStream(new File(DIR, String.format("sheet%02d.png", s)))) {
                sheet.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                log("sheet " + e);
            }
            StringBuilder names = new StringBuilder();
            for (int k = 0; k < per && s * per + k < fs.length; k++) names.append(fs[s * per + k]).append(' ');
            log(String.format("sheet%02d: ", s) + names);
        }
    }
}
