/*
 * Drives the settings screen and account deletion, and checks where each one ends. setUp empties
 * the cloud and signs up PHONE, the account the logout tests and the first deletion act on. Logout
 * is tried with the cloud's own handler and with a throwing one that is swapped in and restored in
 * finally. deleteTheAccount walks from settings through account and security to deletion, checking
 * which panel shows at each step. It is run for a phone account and for an e-mail account.
 */
package com.tuya.smart.android.demo.personal;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.login.activity.LoginRegistActivity;
import com.tuya.smart.android.demo.login.activity.SmsInputActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The settings and account jobs on the stand-in cloud: log out after confirming, and delete the
 * account (phone or e-mail) after the code sent to it, both ending on the first screen; About
 * shows the app's version under a title that reads on its bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static final String PHONE = "13800000022";

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        CloudTestSupport.signUp(PHONE, "Abc123");
    }

    @Test
    public void logOutReturnsToTheFirstScreen() {
        // The login flag is set true first, so that its false value afterwards shows that logout
        // cleared it.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "login", true);
        PersonalSettingActivity activity = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        click(activity, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pos).performClick();
        // waitForNext is used because the login screen is started only after logout completes.
        Intent next = waitForNext(activity);
        assertEquals(LoginRegistActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(ThingHomeSdk.getUserInstance().getUser());
        assertFalse(PreferenceUtils.getBoolean(activity, "login"));
    }

    @Test
    public void logOutReturnsToTheFirstScreenWhenTheCloudRefusesIt() {
        // The current handler is read from the private HANDLERS map before being replaced, so
        // finally can put back exactly that one.
        Map<String, StandInCloud.Handler> handlers = ReflectionHelpers.getStaticField(StandInCloud.class, "HANDLERS");
        StandInCloud.Handler logout = handlers.get("thing.m.user.logout");
        // Every logout call now fails with a cloud error, and the screen is still expected to
        // reach the login screen and finish.
        StandInCloud.register("thing.m.user.logout", r -> {
            throw new StandInCloud.ApiError("SERVER_BUSY", "busy");
        });
        try {
            PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "login", true);
            PersonalSettingActivity activity = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
            click(activity, R.id.tv_logout);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pos).performClick();
            Intent next = waitForNext(activity);
            assertEquals(LoginRegistActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            // Restoring in finally keeps the throwing handler from reaching later tests when an
            // assertion fails.
            StandInCloud.register("thing.m.user.logout", logout);
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        click(settings, R.id.rl_about);
        AboutActivity about = open(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals(about.getString(R.string.tv_version) + " 1.0",
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // the title, which the screen colours white, reads on its bar
        Toolbar bar = about.getToolBar();
        TextView title = null;
        // Searches the toolbar's children for a TextView whose text equals the about string; if
        // several match, the last one is kept.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView
                    && about.getString(R.string.about).contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                title = (TextView) bar.getChildAt(i);
            }
        }
        double text = luminance(title.getCurrentTextColor());
        double back = luminance(((ColorDrawable) bar.getBackground()).getColor());
        // This is the contrast ratio of the lighter to the darker colour, (L1+0.05)/(L2+0.05), and
        // it must be at least 3. White on black, for example, gives (1+0.05)/(0+0.05) = 21.
        assertTrue((Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05) >= 3);
    }

    /** The relative luminance of a colour (WCAG), for the contrast of a text on its ground. */
    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            // Converts each sRGB channel to linear light: at or below 0.03928 it is divided by
            // 12.92, above that the 2.4 power curve applies. A channel of 255 gives 1.0 either
            // way.
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        // The weights sum to 1, so white has luminance 1.0 and black 0.
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    private static boolean shown(AccountCancelActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * From the settings through account and security to the deletion: the confirm step, the code
     * sent to the account (a wrong code is refused), and the final step; ends on the first screen.
     */
    private static void deleteTheAccount(String shownAccount, String cc, String codeAccount) {
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        click(settings, R.id.rl_account);
        AccountSecActivity security = open(AccountSecActivity.class, shadowOf(settings).getNextStartedActivity());
        click(security, R.id.rl_cancellation);
        AccountCancelActivity cancel = open(AccountCancelActivity.class, shadowOf(security).getNextStartedActivity());
        // At first only the confirm panel shows; the code and final panels appear one step at a
        // time.
        assertTrue(shown(cancel, R.id.rl_cancel_account));
        assertFalse(shown(cancel, R.id.rl_get_code));
        assertFalse(shown(cancel, R.id.rl_finish_cancel));
        // The label must match what the caller passes: "86-" plus the number for a phone account,
        // and the address alone for e-mail.
        assertEquals(shownAccount, ((TextView) cancel.findViewById(R.id.tv_phone)).getText().toString());

        click(cancel, R.id.bt_submit);
        assertTrue(shown(cancel, R.id.rl_get_code));
        click(cancel, R.id.bt_send_code);
        SmsInputActivity sms = open(SmsInputActivity.class, waitForNext(cancel));
        // Reads the last code the store issued for this country code and account, with 8 passed to
        // the store as it stands. The assertNotNull confirms a code was sent.
        String code = StandInCloud.store().lastCode(8, cc, codeAccount);
        assertNotNull(code);
        // The wrong code is chosen so it can never equal the real one: "111111" when the real code
        // is "000000", otherwise "000000".
        type(sms, R.id.edt_code, "000000".equals(code) ? "111111" : "000000");
        click(sms, R.id.bt_next);
        // A refused code shows a warning while the code screen stays open and the deletion screen
        // does not advance.
        waitFor(() -> !((TextView) sms.findViewById(R.id.tv_waring)).getText().toString().isEmpty());
        assertFalse(sms.isFinishing());
        assertFalse(shown(cancel, R.id.rl_finish_cancel));

        // The real code closes the code screen and moves the deletion screen to its final panel.
        type(sms, R.id.edt_code, code);
        click(sms, R.id.bt_next);
        waitFor(sms::isFinishing);
        assertTrue(shown(cancel, R.id.rl_finish_cancel));
        assertFalse(shown(cancel, R.id.rl_get_code));
        click(cancel, R.id.bt_cancel_account);
        assertEquals(LoginRegistActivity.class.getName(), waitForNext(cancel).getComponent().getClassName());
        assertFalse(PreferenceUtils.getBoolean(cancel, "login"));
    }

    @Test
    public void deleteTheAccountAfterItsCode() {
        deleteTheAccount("86-" + PHONE, "86", PHONE);
        // After deletion, the store no longer holds the phone account under country code 86.
        assertNull(StandInCloud.store().account("86", PHONE));

        // The e-mail account's country code is taken from the signed-up user, whatever value
        // signup gave it.
        User mum = AppTestSupport.signUpEmail("mum@example.com", "Abc123");
        deleteTheAccount("mum@example.com", mum.getPhoneCode(), "mum@example.com");
        assertNull(StandInCloud.store().account(mum.getPhoneCode(), "mum@example.com"));
    }
}
