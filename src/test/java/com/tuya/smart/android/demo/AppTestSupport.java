/*
 * Helpers that the app tests share for driving the SDK and the screens against StandInCloud under
 * Robolectric. Cloud answers arrive on other threads and are handed to the main looper, so every
 * wait goes through waitFor, which idles that looper until a condition holds or ten seconds pass.
 * Sign-up requests a verification code, reads it back from the store and registers with it. Login
 * and the home screen bind BluetoothService first, because the home screen binds it. A screen is
 * followed by taking the next intent an activity started and building the activity that intent
 * names.
 */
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

    /**
     * Clears the store and signs out only when a user is signed in, so each test starts with no
     * account and no session.
     */
    public static void cleanCloud() {
        StandInCloud.store().clear();
        if (ThingHomeSdk.getUserInstance().getUser() != null) {
            ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        }
    }

    /** Runs the main looper until the condition holds (the cloud answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline is checked only after an idle, so a condition met during that
        // idle still passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A short sleep leaves time for the threads that post the answers.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever was posted along with the answer that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another screen and returns that intent. */
    public static Intent waitForNext(Activity activity) {
        final Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda; getNextStartedActivity removes each
        // started intent from the queue, so a second call waits for a newer one.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows the screen that the intent starts. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs up a phone account (device's country) through the SDK and leaves it signed in. */
    public static User signUp(String phone, String password) {
        return signUp(phone, (cc, code, callback) -> ThingHomeSdk.getUserInstance().registerAccountWithPhone(cc, phone, password, code, callback));
    }

    /** Signs up an e-mail account (device's country) through the SDK and leaves it signed in. */
    public static User signUpEmail(String email, String password) {
        return signUp(email, (cc, code, callback) -> ThingHomeSdk.getUserInstance().registerAccountWithEmail(cc, email, password, code, callback));
    }

    private interface Register {
        void register(String countryCode, String code, IRegisterCallback callback);
    }

    private static User signUp(String userName, Register register) {
        // The country code of the device's default country, used both for the code request and for
        // the registration.
        String cc = CountryUtils.getCountryNum(CountryUtils.getCountryDefault(RuntimeEnvironment.getApplication()));
        final Object[] result = new Object[1];
        // Requests a verification code of type 1; lastCode later reads back the code of the same
        // type, country and user name.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "", cc, 1, new IResultCallback() {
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
        // Reset so the second wait needs the registration answer rather than the code-request
        // answer.
        result[0] = null;
        register.register(cc, StandInCloud.store().lastCode(1, cc, userName), new IRegisterCallback() {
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
        // An error code left in the holder fails the test and names that code.
        if (!(result[0] instanceof User)) {
            fail("not registered: " + result[0]);
        }
        return (User) result[0];
    }

    /** Signs out, runs the Bluetooth service, logs in from the login screen and gives what it opens. */
    public static Intent logIn(String phone, String password) {
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        // Bound before the login screen opens the screen that follows it.
        bindBluetoothService();
        com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity login =
                Robolectric.buildActivity(com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity.class).setup().get();
        type(login, R.id.user_name, phone);
        type(login, R.id.edt_pwd, password);
        click(login, R.id.bt_login);
        return waitForNext(login);
    }

    /** Runs the Bluetooth service that the home screen binds (as the program binds it). */
    private static void bindBluetoothService() {
        // Exact alarms are allowed before the service is set up.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        com.tuya.smart.android.demo.service.BluetoothService service =
                Robolectric.setupService(com.tuya.smart.android.demo.service.BluetoothService.class);
        // Every bindService for this component receives the binder of the service set up here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                        com.tuya.smart.android.demo.service.BluetoothService.class), service.onBind(null));
    }

    /** Creates a home with the rooms for the signed-in user and makes it the current home. */
    public static HomeBean createHome(String name, String... rooms) {
        final Object[] result = new Object[1];
        // Both coordinates are 0, the geo name is empty, and the given rooms are created with the
        // home.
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
        // Made current in FamilyManager, so code that reads the current home finds this one.
        FamilyManager.getInstance().setCurrentHome((HomeBean) result[0]);
        return (HomeBean) result[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        // Idles the looper so the work the click posts runs before the call returns.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in from the login screen and waits until the home screen's device list shows rows rows. */
    public static org.robolectric.android.controller.ActivityController<com.tuya.smart.android.demo.base.activity.HomeActivity>
            signInToDeviceList(String phone, String password, int rows) {
        // Unlike logIn, there is no sign-out and no service binding first; homeWithDeviceList
        // binds the service.
        com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity login = Robolectric.buildActivity(
                com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity.class).setup().get();
        type(login, R.id.user_name, phone);
        type(login, R.id.edt_pwd, password);
        click(login, R.id.bt_login);
        return homeWithDeviceList(waitForNext(login), rows);
    }

    /**
     * Shows the home screen the intent starts (the Bluetooth service bound for it, as the program
     * binds it) and waits until its device list shows rows rows (its first row is the list's own).
     */
    public static org.robolectric.android.controller.ActivityController<com.tuya.smart.android.demo.base.activity.HomeActivity>
            homeWithDeviceList(Intent intent, int rows) {
        bindBluetoothService();
        org.robolectric.android.controller.ActivityController<com.tuya.smart.android.demo.base.activity.HomeActivity> home =
                Robolectric.buildActivity(com.tuya.smart.android.demo.base.activity.HomeActivity.class, intent).setup();
        // Waits for the list view to appear and for its adapter count to equal rows, the list's
        // own first row included.
        waitFor(() -> home.get().findViewById(R.id.lv_device_list) != null
                && ((android.widget.ListView) home.get().findViewById(R.id.lv_device_list)).getAdapter().getCount() == rows);
        return home;
    }

    /** Taps the row of the device list that shows the device of this name; returns the screen it starts. */
    public static Intent tapDevice(Activity home, String name) {
        android.widget.ListView list = home.findViewById(R.id.lv_device_list);
        android.widget.ListAdapter adapter = list.getAdapter();
        // Starts at 1 to skip the list's own first row; the remaining rows hold DeviceBean items.
        for (int i = 1; i < adapter.getCount(); i++) {
            if (name.equals(((com.calverex.smart.sdk.bean.DeviceBean) adapter.getItem(i)).getName())) {
                // Position and id are both i, and no view is passed.
                list.performItemClick(null, i, i);
                return waitForNext(home);
            }
        }
        // A name with no matching row fails the test.
        throw new AssertionError("no row " + name);
    }
}
