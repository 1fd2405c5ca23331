/*
 * Checks that ProfilesActivity passes the chosen mode on to ProfilesSettingActivity. setUp resets
 * the cloud, signs up, adds a camera to a new home, waits for that home's detail to load and
 * registers the IPC plugin once. The test taps the play row, inspects the extras of the intent
 * that follows, then opens that intent and checks the title.
 */
package com.tuya.smart.android.demo.camera;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin;
import com.calverex.smart.camera.middleware.ThingIPCPlugin;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera's work modes: the modes screen opens the settings of the chosen mode with the
 * camera's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesJobsTest {

    private String devId;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        CloudTestSupport.signUp("13800000101", "Abc123");
        HomeBean home = AppTestSupport.createHome("Flat", "Nursery");
        devId = StandInCloud.store().addDevice(home.getHomeId(), "Camera", "p1", null);
        // The one-slot array lets the anonymous callback hand back a result that the lambda can
        // poll. It takes the bean or the error code, so the wait ends on either outcome.
        final Object[] loaded = new Object[1];
        ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                loaded[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
                loaded[0] = code;
            }
        });
        // Blocks until the detail request has answered, so it is finished before any screen is
        // opened.
        waitFor(() -> loaded[0] != null);
        if (!PluginManager.hasService(IThingIPCPlugin.class)) {
            PluginManager.registerService(IThingIPCPlugin.class, new ThingIPCPlugin());
        }
    }

    @Test
    public void aModeOpensItsSettings() {
        ProfilesActivity modes = Robolectric.buildActivity(ProfilesActivity.class,
                new Intent().putExtra("devId", devId).putExtra("fwVersion", "1.0.0")).setup().get();
        click(modes, R.id.rl_mode_play);
        Intent next = waitForNext(modes);
        assertEquals(ProfilesSettingActivity.class.getName(), next.getComponent().getClassName());
        // The play row passes its mode type as the string "1", not as an int extra.
        assertEquals("1", next.getStringExtra("intent_mode_type"));
        assertEquals(devId, next.getStringExtra("devId"));
        assertEquals("1.0.0", next.getStringExtra("fwVersion"));
        // The default given here is true, so reading false proves the extra was set to false
        // rather than left out.
        assertFalse(next.getBooleanExtra("intent_is_using", true));

        ProfilesSettingActivity play = open(ProfilesSettingActivity.class, next);
        // The settings screen takes its title from the mode it was given, here the play mode's
        // string.
        assertEquals(play.getString(R.string.mode_play), play.getTitle().toString());
    }
}
