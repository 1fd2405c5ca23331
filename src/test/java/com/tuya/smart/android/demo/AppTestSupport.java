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
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.base.utils.CountryUtils;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.family.FamilyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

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

    /** Signs up a phone account (device's country) through the SDK and leaves it signed in. */
    public static User signUp(String phone, String password) {
        String cc = CountryUtils.getCountryNum(CountryUtils.getCountryDefault(RuntimeEnvironment.getApplication()));
        final Object[] result = new Object[1];
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(phone, "", cc, 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                result[0] = code;
            }

            @Override
            public void onSuccess() {
                result[0] = "ok";
            }
        });
        waitFor(() -> result[0] != null);
        String code = StandInCloud.store().lastCode(1, cc, phone);
        result[0] = null;
        ThingHomeSdk.getUserInstance().registerAccountWithPhone(cc, phone, password, code, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                result[0] = user;
            }

            @Override
            public void onError(String code, String error) {
                result[0] = code;
            }
        });
        waitFor(() -> result[0] != null);
        if (!(result[0] instanceof User)) {
            fail("not registered: " + result[0]);
        }
        return (User) result[0];
    }

    /** Creates a home with the rooms for the signed-in user and makes it the current home. */
    public static HomeBean createHome(String name, String... rooms) {
        final Object[] result = new Object[1];
        ThingHomeSdk.getHomeManagerInstance().createHome(name, 0, 0, "", Arrays.asList(rooms),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        result[0] = bean;
                    }

                    @Override
                    public void onError(String code, String error) {
                        result[0] = code;
                    }
                });
        waitFor(() -> result[0] != null);
        if (!(result[0] instanceof HomeBean)) {
            fail("no home: " + result[0]);
        }
        FamilyManager.getInstance().setCurrentHome((HomeBean) result[0]);
        return (HomeBean) result[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
