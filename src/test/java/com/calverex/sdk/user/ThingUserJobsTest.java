/*
 * Drives the account flows through ThingHomeSdk.getUserInstance() against StandInCloud, which
 * CloudTestSupport.start() prepares before each test. Every call is asynchronous: each callback
 * puts either its success value or its error code into one AtomicReference, and await blocks on
 * that slot. Each assertion therefore compares a User, "ok" or a cloud error code. The tests rely
 * on state carried between calls on the same IThingUser: signUp leaves the account signed in,
 * logout clears getUser(), and verification codes are read back from the store.
 */
package com.calverex.sdk.user;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.resultInto;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingUser;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The account jobs through ThingHomeSdk.getUserInstance() on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class ThingUserJobsTest {

    /**
     * One user instance serves every helper, so the sign-in state left by one call is what the
     * next call sees.
     */
    private IThingUser user;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        user = ThingHomeSdk.getUserInstance();
    }

    /**
     * Returns the User on success or the error code String on failure; callers use instanceof or
     * compare it with a code. The country code is always "86".
     */
    private Object login(String phone, String password) {
        final AtomicReference<Object> result = new AtomicReference<>();
        user.loginWithPhonePassword("86", phone, password, new ILoginCallback() {
            @Override
            public void onSuccess(User u) {
                result.set(u);
            }

            @Override
            public void onError(String code, String error) {
                result.set(code);
            }
        });
        return await(result);
    }

    /**
     * Returns "ok" or the error code, so a failed logout shows up as a failed assertion.
     */
    private String logout() {
        final AtomicReference<String> result = new AtomicReference<>();
        user.logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(String code, String error) {
                result.set(code);
            }
        });
        return await(result);
    }

    @Test
    public void registerSignsTheNewAccountIn() {
        // signUp also signs the new account in, which is why getUser() matches without a separate
        // login.
        User registered = signUp("13800000001", "secret1");
        assertEquals("13800000001", registered.getUsername());
        assertNotNull(user.getUser());
        assertEquals(registered.getUid(), user.getUser().getUid());
    }

    @Test
    public void registerWithAWrongCodeIsRefused() {
        AtomicReference<String> sent = new AtomicReference<>();
        user.sendVerifyCodeWithUserName("13800000002", "", "86", 1, resultInto(sent));
        assertEquals("ok", await(sent));
        final AtomicReference<Object> result = new AtomicReference<>();
        // The code passed here differs from whatever was sent above, so the cloud must refuse the
        // registration.
        user.registerAccountWithPhone("86", "13800000002", "pw", "000000x", new IRegisterCallback() {
            @Override
            public void onSuccess(User u) {
                result.set(u);
            }

            @Override
            public void onError(String code, String error) {
                result.set(code);
            }
        });
        assertEquals("VERIFY_CODE_ERROR", await(result));
        // A refused registration leaves nobody signed in.
        assertNull(user.getUser());
    }

    @Test
    public void loginChecksThePasswordAndLogoutForgetsTheUser() {
        signUp("13800000003", "right");
        // Signing out first makes the wrong-password attempt start from the same signed-out state
        // as a real login.
        assertEquals("ok", logout());
        assertNull(user.getUser());
        assertEquals("USER_PASSWD_WRONG", login("13800000003", "wrong"));
        Object ok = login("13800000003", "right");
        assertTrue(ok instanceof User);
        // A successful login stores a session id on the current user.
        assertNotNull(user.getUser().getSid());
    }

    @Test
    public void resetPasswordWithTheCodeChangesIt() {
        signUp("13800000004", "old");
        logout();
        AtomicReference<String> sent = new AtomicReference<>();
        user.sendVerifyCodeWithUserName("13800000004", "", "86", 3, resultInto(sent));
        assertEquals("ok", await(sent));
        final AtomicReference<String> reset = new AtomicReference<>();
        // lastCode reads back the code that the store recorded for the same type and account, in
        // place of the message the user would receive.
        user.resetPhonePassword("86", "13800000004", StandInCloud.store().lastCode(3, "86", "13800000004"), "new",
                new IResetPasswordCallback() {
                    @Override
                    public void onSuccess() {
                        reset.set("ok");
                    }

                    @Override
                    public void onError(String code, String error) {
                        reset.set(code);
                    }
                });
        assertEquals("ok", await(reset));
        // The old password stops working once the reset succeeds.
        assertEquals("USER_PASSWD_WRONG", login("13800000004", "old"));
        assertTrue(login("13800000004", "new") instanceof User);
    }

    @Test
    public void nicknameChangeReachesTheCloudAndTheUser() {
        signUp("13800000005", "pw");
        final AtomicReference<String> result = new AtomicReference<>();
        // reRickName is the method name as the API spells it.
        user.reRickName("Mum", new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(String code, String error) {
                result.set(code);
            }
        });
        assertEquals("ok", await(result));
        assertEquals("Mum", user.getUser().getNickName());
        // The new name must reach both the local User and the account record held in the cloud
        // store.
        assertEquals("Mum", StandInCloud.store().account("86", "13800000005").nickName);
    }

    @Test
    public void cancelledAccountCannotSignInAgain() {
        signUp("13800000006", "pw");
        AtomicReference<String> cancelled = new AtomicReference<>();
        // Cancelling also signs the user out, as the null check below shows.
        user.cancelAccount(resultInto(cancelled));
        assertEquals("ok", await(cancelled));
        assertNull(user.getUser());
        // A cancelled account fails with the same code as a wrong password, so the login caller
        // cannot tell the two apart.
        assertEquals("USER_PASSWD_WRONG", login("13800000006", "pw"));
    }

    @Test
    public void callsNeedingASessionFailWhenSignedOut() {
        signUp("13800000007", "pw");
        logout();
        AtomicReference<String> cancelled = new AtomicReference<>();
        user.cancelAccount(resultInto(cancelled));
        // The account still exists but there is no session, so the cloud refuses with
        // USER_SESSION_LOSS instead of cancelling it.
        assertEquals("USER_SESSION_LOSS", await(cancelled));
    }
}
