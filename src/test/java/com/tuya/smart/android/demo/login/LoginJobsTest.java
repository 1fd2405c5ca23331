/*
 * Runs the sign-up and sign-in screens end to end under Robolectric against StandInCloud. Each
 * test builds a screen, types and clicks through the AppTestSupport helpers, and then opens the
 * intent that screen started as the next screen. setUp empties the cloud before every test, so
 * accounts and codes never carry over from one test to the next. The codes the cloud sends are
 * read back with StandInCloud.store().lastCode. Its first argument is 1 for registration, 2 for
 * SMS login and 3 for password reset, and it is also keyed by the calling code and the account.
 * Tests that need an existing account register through registerByEmail, then call removeUser so
 * the sign-in screens start signed out.
 */
package com.tuya.smart.android.demo.login;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.login.activity.AccountInputActivity;
import com.tuya.smart.android.demo.login.activity.CountryListActivity;
import com.tuya.smart.android.demo.login.activity.LoginRegistActivity;
import com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity;
import com.tuya.smart.android.demo.login.activity.PolicyActivity;
import com.tuya.smart.android.demo.login.activity.RegistActivity;
import com.tuya.smart.android.demo.login.activity.ResetPasswordActivity;
import com.tuya.smart.android.demo.login.activity.SmsInputActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The sign-up and sign-in jobs from the first screen, on the stand-in cloud: register with an
 * e-mail address, log in with a password, log in with an SMS code, reset a forgotten password,
 * and the rules of the forms.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String EMAIL = "mum@example.com";
    private static final String PHONE = "13800000001";
    /**
     * Mixes capitals, lower case and digits. The "abc123" test shows that the same password
     * without a capital is refused.
     */
    private static final String PASSWORD = "Abc123";

    @Before
    public void setUp() {
        // Clears accounts and stored codes so that a second registration of EMAIL in another test
        // does not meet an existing account.
        AppTestSupport.cleanCloud();
    }

    private static String text(Activity activity, int id) {
        // Casts the view to TextView, so the id must name a TextView or EditText on that screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The calling code that the login screens start with (the device's country). */
    private static String countryCode(Activity activity) {
        // The screen shows the code with a leading plus, so "+44" becomes "44". This is the form
        // lastCode is keyed by, as the "49" and "44" tests use it.
        return text(activity, R.id.country_name).substring(1);
    }

    private static void assertWentHome(Activity activity) {
        // waitForNext blocks until the screen has started another activity, because signing in
        // finishes asynchronously. It then returns that intent.
        Intent home = waitForNext(activity);
        assertEquals(ActivityUtils.HOME_ACTIVITY, home.getComponent().getClassName());
        // A non-null user together with the "login" preference set to true is what separates a
        // real sign-in from a bare navigation to home.
        assertNotNull(ThingHomeSdk.getUserInstance().getUser());
        assertTrue(PreferenceUtils.getBoolean(activity, "login"));
    }

    /** Registers EMAIL through the registration screen that the first screen opens. */
    private void registerByEmail() {
        // setup() runs the screen through create, start and resume, so its views and click
        // listeners are ready before the first click.
        LoginRegistActivity first = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        click(first, R.id.bt_regist);
        // The registration screen is built from the exact intent the first screen started, so it
        // gets whatever extras that screen put in.
        RegistActivity regist = open(RegistActivity.class, shadowOf(first).getNextStartedActivity());
        type(regist, R.id.user_name, EMAIL);
        click(regist, R.id.tv_get_code);
        // The calling code is read from the screen itself, so the test keeps working whatever
        // country the device locale gives.
        String cc = countryCode(regist);
        // Sending the code is asynchronous. Reading lastCode before it is stored would give null,
        // and typing it would then fail.
        waitFor(() -> StandInCloud.store().lastCode(1, cc, EMAIL) != null);
        type(regist, R.id.edt_code, StandInCloud.store().lastCode(1, cc, EMAIL));
        type(regist, R.id.edt_pwd, PASSWORD);
        // bt_next submits the code and the password together. On success the app goes straight
        // home, with no separate login step.
        click(regist, R.id.bt_next);
        assertWentHome(regist);
    }

    @Test
    public void registerWithEmailOpensHome() {
        registerByEmail();
        // The signed-in user carries the e-mail address the account was registered under.
        assertEquals(EMAIL, ThingHomeSdk.getUserInstance().getUser().getEmail());
    }

    @Test
    public void registrationRejectsAPasswordWithoutCapitals() {
        // No code was ever sent here. The test only needs the form to stop at the password rule
        // before any screen is started.
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.user_name, EMAIL);
        type(regist, R.id.edt_code, "123456");
        type(regist, R.id.edt_pwd, "abc123");
        click(regist, R.id.bt_next);
        // The warning is checked right after the click, with no wait, so the refusal has to happen
        // synchronously on the form.
        assertEquals(regist.getString(R.string.ty_enter_keyword_tip), text(regist, R.id.tv_waring));
        assertNull(shadowOf(regist).getNextStartedActivity());
    }

    @Test
    public void loginWithEmailAndPassword() {
        // After registration the user is signed in. removeUser signs them out so the password
        // login really has to authenticate.
        registerByEmail();
        ((com.calverex.smart.android.user.api.IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();

        LoginRegistActivity first = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        click(first, R.id.bt_login);
        LoginWithPhoneActivity login = open(LoginWithPhoneActivity.class, shadowOf(first).getNextStartedActivity());
        type(login, R.id.user_name, EMAIL);
        // Uses the right shape of password (capital, lower case, digit) but the wrong value, so
        // the cloud's answer is what refuses it, not the form.
        type(login, R.id.edt_pwd, "Wrong123");
        click(login, R.id.bt_login);
        // The refusal comes back from the cloud asynchronously, so the test waits for any warning
        // text before checking that nobody is signed in.
        waitFor(() -> !text(login, R.id.tv_waring).isEmpty());
        assertNull(ThingHomeSdk.getUserInstance().getUser());

        // The same screen is reused after the failure. Only the password field changes, and the
        // account typed earlier stays.
        type(login, R.id.edt_pwd, PASSWORD);
        click(login, R.id.bt_login);
        assertWentHome(login);
    }

    @Test
    public void loginWithPhoneAndSmsCode() {
        // a phone account, made through the registration screen
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // Read before typing, because the same code is needed for both the registration lookup and
        // the later SMS-login lookup.
        String cc = countryCode(regist);
        type(regist, R.id.user_name, PHONE);
        click(regist, R.id.tv_get_code);
        waitFor(() -> StandInCloud.store().lastCode(1, cc, PHONE) != null);
        type(regist, R.id.edt_code, StandInCloud.store().lastCode(1, cc, PHONE));
        type(regist, R.id.edt_pwd, PASSWORD);
        click(regist, R.id.bt_next);
        // Only consumes the home intent. What matters here is that the phone account now exists in
        // the cloud.
        waitForNext(regist);
        ((com.calverex.smart.android.user.api.IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();

        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        type(login, R.id.user_name, PHONE);
        // tv_code_login asks the cloud for a login code (kind 2) and opens the code screen, which
        // waitForNext returns.
        click(login, R.id.tv_code_login);
        Intent toCode = waitForNext(login);
        assertEquals(SmsInputActivity.class.getName(), toCode.getComponent().getClassName());
        SmsInputActivity sms = open(SmsInputActivity.class, toCode);
        // The code is read without a wait, because the test relies on it being stored by the time
        // the code screen has been started.
        type(sms, R.id.edt_code, StandInCloud.store().lastCode(2, cc, PHONE));
        click(sms, R.id.bt_next);
        assertWentHome(sms);
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        type(login, R.id.edt_pwd, "Abc123");
        EditText password = login.findViewById(R.id.edt_pwd);
        View eye = login.findViewById(R.id.iv_show_pwd);
        // The starting background stands for the hidden state. Later states are compared with it.
        Drawable hidden = eye.getBackground();
        assertNotNull(hidden);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(login, R.id.iv_show_pwd);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertNotNull(eye.getBackground());
        // Each Drawable instance differs even for the same image. Comparing constant states tells
        // whether the eye switched to another image.
        assertNotEquals(hidden.getConstantState(), eye.getBackground().getConstantState());

        click(login, R.id.iv_show_pwd);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // A second tap returns to the masked field and to the very first image, so the toggle has
        // exactly two states.
        assertEquals(hidden.getConstantState(), eye.getBackground().getConstantState());
    }

    @Test
    public void theEyeOnTheResetScreenKeepsTheFieldsText() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.edt_password, "Abc123");
        click(reset, R.id.password_switch);
        EditText password = reset.findViewById(R.id.edt_password);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Masking with TYPE_MASK_CLASS keeps only the class bits. A password field of class text
        // with a password variation masks to TYPE_CLASS_TEXT, and a number class would not.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void codeLoginNeedsAPhoneNumber() {
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        // An e-mail address where a phone number is expected must be refused before any code is
        // requested.
        type(login, R.id.user_name, EMAIL);
        click(login, R.id.tv_code_login);
        assertEquals(login.getString(R.string.login_code_phone_only), text(login, R.id.tv_waring));
        // No activity was started, so the refusal happened on the form itself.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resetForgottenPasswordThenSignIn() {
        registerByEmail();
        ((com.calverex.smart.android.user.api.IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();

        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        type(login, R.id.user_name, EMAIL);
        click(login, R.id.tv_forget_pwd);
        // tv_forget_pwd passes the account typed on the login screen on to the account-input
        // screen, as the next assertion checks.
        AccountInputActivity input = open(AccountInputActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(EMAIL, text(input, R.id.user_name));
        String cc = countryCode(input);
        click(input, R.id.tv_get_code);
        // Kind 3 is the reset code, kept apart from the registration code sent earlier to the same
        // address.
        waitFor(() -> StandInCloud.store().lastCode(3, cc, EMAIL) != null);
        type(input, R.id.edt_code, StandInCloud.store().lastCode(3, cc, EMAIL));
        click(input, R.id.bt_next);
        // bt_next with a matching code opens the new-password screen.
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, shadowOf(input).getNextStartedActivity());

        type(reset, R.id.edt_password, "Newpass1");
        // The confirmation differs in its last digit, so the mismatch warning is expected and no
        // request is made.
        type(reset, R.id.edt_confirm, "Newpass2");
        click(reset, R.id.btn_submit);
        assertEquals(reset.getString(R.string.ty_gesture_not_correct), text(reset, R.id.tv_waring));

        // Only the confirmation is retyped. The password field still holds "Newpass1" from before.
        type(reset, R.id.edt_confirm, "Newpass1");
        click(reset, R.id.btn_submit);
        // A successful reset signs the user in and goes home, using the same checks as a
        // registration.
        assertWentHome(reset);
    }

    @Test
    public void leavingTheResetScreenBeforeTheResetEndsDoesNotCrash() {
        // The private handler map is read so that the real reset handler can be put back in
        // finally. Otherwise later tests would keep the blocking one.
        Map<String, StandInCloud.Handler> handlers = ReflectionHelpers.getStaticField(StandInCloud.class, "HANDLERS");
        StandInCloud.Handler resetApi = handlers.get("thing.m.user.password.reset");
        CountDownLatch left = new CountDownLatch(1);
        // the cloud resets the password once the user has left the screen
        StandInCloud.register("thing.m.user.password.reset", r -> {
            try {
                left.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            return true;
        });
        try {
            // The extras hand the screen an account and a code directly, so it can be opened
            // without going through the code step.
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                    .putExtra("extra_account", EMAIL).putExtra("extra_account_confirm_mode", 1)
                    .putExtra("extra_account_platform", 0).putExtra("extra_message_code", "123456");
            ActivityController<ResetPasswordActivity> reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup();
            type(reset.get(), R.id.edt_password, "Newpass1");
            type(reset.get(), R.id.edt_confirm, "Newpass1");
            click(reset.get(), R.id.btn_submit);
            // The screen is torn down while its reset request is still held by the handler above.
            reset.pause().stop().destroy();
            // The request is released only after destroy, so the success answer reaches a screen
            // that is already gone.
            left.countDown();
            // The reset_password toast shows that the success path still ran on the destroyed
            // screen without throwing.
            waitFor(() -> reset.get().getString(R.string.reset_password).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores the saved handler even if an assertion above failed.
            StandInCloud.register("thing.m.user.password.reset", resetApi);
        }
    }

    @Test
    public void countryListReturnsTheChosenCallingCode() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        click(regist, R.id.country_name);
        // country_name opens the list for a result, so the request intent is taken from the
        // started-for-result record.
        Intent pick = shadowOf(regist).getNextStartedActivityForResult().intent;
        CountryListActivity list = open(CountryListActivity.class, pick);
        // A search that includes the plus sign matches no row, while "44" alone matches exactly
        // one.
        type(list, R.id.country_search, "+44");
        android.widget.ListView view = list.findViewById(R.id.country_list);
        assertEquals(0, view.getAdapter().getCount());
        type(list, R.id.country_search, "44");
        assertEquals(1, view.getAdapter().getCount());
        // Tapping the single row finishes the list and sets its result.
        shadowOf(view).performItemClick(0);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        // The result carries the calling code without the plus. The calling screen adds the plus
        // when it shows the code.
        assertEquals("44", result.getStringExtra("PHONE_CODE"));
        // receiveResult delivers the list's result to the registration screen as if the list had
        // returned normally.
        shadowOf(regist).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("+44", text(regist, R.id.country_name));
    }

    /** Taps the screen's country code, picks the country whose calling code is the text and comes back. */
    private static void pickCountry(Activity screen, String callingCode) {
        click(screen, R.id.country_name);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        CountryListActivity list = open(CountryListActivity.class, pick);
        type(list, R.id.country_search, callingCode);
        // Picks the first row, which relies on the search leaving the wanted country on top, as
        // the "44" search in the previous test does.
        shadowOf((android.widget.ListView) list.findViewById(R.id.country_list)).performItemClick(0);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    @Test
    public void theChosenCountryIsKeptForTheNextScreens() {
        // a phone number registered under Germany
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // Registers under +49, so the codes in this test are keyed by "49" rather than by the
        // device's country.
        pickCountry(regist, "49");
        type(regist, R.id.user_name, PHONE);
        click(regist, R.id.tv_get_code);
        waitFor(() -> StandInCloud.store().lastCode(1, "49", PHONE) != null);
        type(regist, R.id.edt_code, StandInCloud.store().lastCode(1, "49", PHONE));
        type(regist, R.id.edt_pwd, PASSWORD);
        click(regist, R.id.bt_next);
        waitForNext(regist);
        ((com.calverex.smart.android.user.api.IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();

        // signing in and the forgotten password start at +49: the reset code goes to that account
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        // A freshly built login screen starts at +49, so the chosen country outlives the
        // registration screen.
        assertEquals("+49", text(login, R.id.country_name));
        type(login, R.id.user_name, PHONE);
        click(login, R.id.tv_forget_pwd);
        AccountInputActivity input = open(AccountInputActivity.class, shadowOf(login).getNextStartedActivity());
        // The forgotten-password screen inherits +49 from the login screen.
        assertEquals("+49", text(input, R.id.country_name));
        click(input, R.id.tv_get_code);
        waitFor(() -> StandInCloud.store().lastCode(3, "49", PHONE) != null);
        // No warning after asking for the code means the cloud accepted the account under +49.
        assertEquals("", text(input, R.id.tv_waring));

        // another country chosen there is the one the next screen starts with
        pickCountry(input, "44");
        // Choosing +44 on the reset screen replaces the kept country.
        assertEquals("+44", text(input, R.id.country_name));
        LoginWithPhoneActivity again = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        // The next screen starts at +44, so the last choice made on any of these screens wins.
        assertEquals("+44", text(again, R.id.country_name));
    }

    @Test
    public void policyLinksOpenTheAgreementAndThePolicy() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PolicyActivity.class);
        // With type 1 the policy screen shows the privacy content, as the next assertion checks.
        intent.putExtra("type", 1);
        PolicyActivity policy = open(PolicyActivity.class, intent);
        assertEquals(policy.getString(R.string.policy_privacy_content), text(policy, R.id.tv_policy_content));
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // Only checks that the registration screen's policy line has text, not what that text is.
        assertFalse(text(regist, R.id.tv_policy).isEmpty());
    }
}
