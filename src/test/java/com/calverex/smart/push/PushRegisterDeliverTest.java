/*
 * Runs against the app's own TuyaSmartApp application under Robolectric. registerPush saves the
 * token from PushAgent in preferences under PREF_PUSH_TOKEN. A raw message fed to deliverMessage
 * must make the app start MyPushIntentService with the unchanged body in its "body" extra.
 */
package com.calverex.smart.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.service.MyPushIntentService;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's push registration (TuyaSmartApp.registerPush) keeps the device token that the push
 * service gives; a message that then arrives is handed, as its JSON body, to the app's message
 * service (MyPushIntentService).
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterDeliverTest {

    @Test
    public void registeredDeviceGetsItsMessages() {
        TuyaSmartApp app = (TuyaSmartApp) RuntimeEnvironment.getApplication();
        PushAgent agent = PushAgent.getInstance(app);

        app.registerPush();
        // The stored token must be non-empty and equal to the agent's registration id. That shows
        // the app saved exactly the token it was given.
        String token = PreferenceUtils.getString(app, TuyaSmartApp.PREF_PUSH_TOKEN);
        assertFalse(token.isEmpty());
        assertEquals(agent.getRegistrationId(), token);

        // custom is a JSON string nested inside the JSON body, hence the doubled escapes. The
        // service must receive this text unchanged, as the last assertion compares it verbatim.
        String body = "{\"msg_id\":\"m1\",\"body\":{\"title\":\"Alarm\",\"text\":\"Crying\","
                + "\"custom\":\"{\\\"msgType\\\":\\\"alarm\\\",\\\"devId\\\":\\\"dev1\\\"}\"}}";
        assertTrue(agent.deliverMessage(body));
        // The app hands the message on by starting a service, so the next started service intent
        // is taken from the application shadow.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(MyPushIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals(body, started.getStringExtra("body"));
    }
}
