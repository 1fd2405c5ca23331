/*
 * Helpers shared by the Robolectric tests. start() brings up StandInCloud, empties its store,
 * initialises the SDK through HomeSdkPlugins and drops any user the SDK still holds, so each test
 * begins with an empty cloud and no login. Every asynchronous SDK call reports into an
 * AtomicReference, and await() fills it by idling the main looper on the test thread. signUp()
 * chains two such calls: it asks for a verification code, reads that code back from the store with
 * lastCode, then registers, failing the test on any error code.
 */
package com.calverex.sdk.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Starts the stand-in cloud and the SDK as the program does, and waits for callbacks. */
public final class CloudTestSupport {

    private CloudTestSupport() {
    }

    public static void start() {
        StandInCloud.start();
        // start() runs before every test, so the store is emptied each time and nothing made by an
        // earlier test is seen.
        StandInCloud.store().clear();
        Application app = RuntimeEnvironment.getApplication();
        HomeSdkPlugins.init(app, "test-app", "test-secret");
        if (ThingHomeSdk.getUserInstance().getUser() != null) {
            // a user kept from an earlier test: forget it (the cloud has been cleared)
            ((com.calverex.smart.android.user.api.IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        }
    }

    /** Runs the main looper until the result is set (callbacks arrive there from the network). */
    public static <T> T await(AtomicReference<T> result) {
        // Deadline of 10 s from now, so a callback that never comes fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 10000;
        // Null means "no answer yet", so a callback must never set null; every callback in these
        // tests sets a bean or a code string.
        while (result.get() == null) {
            // Without this, callbacks posted to the main looper would never run, and the loop
            // could only end by timing out.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no answer from the cloud");
            }
            try {
                // The short pause gives network threads time to post their answers before the
                // looper is idled again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // await declares no checked exception, so an interrupt is turned into a test
                // failure.
                throw new AssertionError(e);
            }
        }
        return result.get();
    }

    /** "ok" on success, else the error code. */
    public static IResultCallback resultInto(final AtomicReference<String> out) {
        // The error message is dropped and only the code is kept, so tests can compare it with
        // strings such as "NO_PERMISSION".
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                out.set(code);
            }

            @Override
            public void onSuccess() {
                out.set("ok");
            }
        };
    }

    /** Signs up a phone account through the SDK with the code the cloud hands out. */
    public static User signUp(String phone, String password) {
        return signUp("86", phone, password);
    }

    /** Signs up a phone account of the calling code cc (without "+"). */
    public static User signUp(String cc, String phone, String password) {
        AtomicReference<String> sent = new AtomicReference<>();
        // The code is issued to this phone under calling code cc; await blocks until "ok" or an
        // error code arrives.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(phone, "", cc, 1, resultInto(sent));
        if (!"ok".equals(await(sent))) {
            fail("code not sent: " + sent.get());
        }
        // The lookup passes the same type 1, cc and phone as the request above, so it finds the
        // code just issued.
        String code = StandInCloud.store().lastCode(1, cc, phone);
        final AtomicReference<Object> registered = new AtomicReference<>();
        // The reference holds Object because success gives a User and failure gives a code string;
        // the instanceof check below tells them apart.
        ThingHomeSdk.getUserInstance().registerAccountWithPhone(cc, phone, password, code, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                registered.set(user);
            }

            @Override
            public void onError(String code, String error) {
                registered.set(code);
            }
        });
        Object result = await(registered);
        if (!(result instanceof User)) {
            fail("not registered: " + result);
        }
        return (User) result;
    }
}
