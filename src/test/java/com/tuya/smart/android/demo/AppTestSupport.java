package com.tuya.smart.android.demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: a clean stand-in cloud and no signed-in user (the program's start,
 * TuyaSmartApp, has set the SDK up and pointed it at the cloud), waiting for the cloud's answers
 * on the main looper, and following a screen to the next one it starts.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static void cleanCloud() {
        StandInCloud.store().clear();
        if (ThingHomeSdk.getUserInstance().getUser() != null) {
            ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        }
    }

    /** Runs the main looper until the condition holds (the cloud answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another screen and returns that intent. */
    public static Intent waitForNext(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows the screen that the intent starts. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
