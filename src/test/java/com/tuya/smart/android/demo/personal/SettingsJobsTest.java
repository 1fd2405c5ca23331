package com.tuya.smart.android.demo.personal;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.login.activity.LoginRegistActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings and account jobs on the stand-in cloud: log out after confirming, and delete the
 * account; both end on the first screen.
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
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "login", true);
        PersonalSettingActivity activity = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        click(activity, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pos).performClick();
        Intent next = waitForNext(activity);
        assertEquals(LoginRegistActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(ThingHomeSdk.getUserInstance().getUser());
        assertFalse(PreferenceUtils.getBoolean(activity, "login"));
    }

    @Test
    public void deleteTheAccountReturnsToTheFirstScreen() {
        AccountCancelActivity activity = Robolectric.buildActivity(AccountCancelActivity.class).setup().get();
        click(activity, R.id.bt_cancel_account);
        Intent next = waitForNext(activity);
        assertEquals(LoginRegistActivity.class.getName(), next.getComponent().getClassName());
        assertNull(StandInCloud.store().account("86", PHONE));
        assertFalse(PreferenceUtils.getBoolean(activity, "login"));
    }
}
