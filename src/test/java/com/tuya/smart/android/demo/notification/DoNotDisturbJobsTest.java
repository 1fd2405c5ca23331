package com.tuya.smart.android.demo.notification;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.calverex.smart.android.network.api.IApiEvent;
import com.calverex.smart.android.network.stat.ApiEvent;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The do-not-disturb period of device alarms, from the notification settings: the switch and the
 * period are kept by the cloud when the screen is left.
 */
@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbJobsTest {

    private final AtomicInteger switchReads = new AtomicInteger();
    private final IApiEvent switchReadCounter = data -> {
        if (String.valueOf(data.get("params")).contains("dnd.switch.get")) {
            switchReads.incrementAndGet();
        }
    };

    @After
    public void tearDown() {
        ApiEvent.unregister(switchReadCounter);
    }

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000031", "Abc123");
    }

    @Test
    public void periodAndSwitchAreKeptWhenTheScreenIsLeft() {
        ApiEvent.register(switchReadCounter);
        NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        click(settings, R.id.relative_time);
        Intent toTime = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddTimeActivity.class.getName(), toTime.getComponent().getClassName());
        ActivityController<AddTimeActivity> screen = Robolectric.buildActivity(AddTimeActivity.class, toTime).setup();
        AddTimeActivity time = screen.get();
        // the screen first shows what the cloud holds (switch off, no period yet)
        waitFor(() -> switchReads.get() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((Switch) time.findViewById(R.id.switch_not_disturb)).setChecked(true);
        screen.pause();

        final Object[] on = new Object[1];
        ThingHomeSdk.getMessageInstance().getDeviceDNDSetting(new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                on[0] = result;
            }

            @Override
            public void onError(String code, String error) {
                on[0] = code;
            }
        });
        waitFor(() -> on[0] != null);
        assertEquals(Boolean.TRUE, on[0]);

        final Object[] periods = new Object[1];
        ThingHomeSdk.getMessageInstance().getDNDList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                periods[0] = result;
            }

            @Override
            public void onError(String code, String error) {
                periods[0] = code;
            }
        });
        waitFor(() -> periods[0] != null);
        assertTrue(periods[0] instanceof ArrayList);
        ArrayList<?> list = (ArrayList<?>) periods[0];
        assertEquals(1, list.size());
        DeviceAlarmNotDisturbVO period = (DeviceAlarmNotDisturbVO) list.get(0);
        assertEquals("23:00", period.getStartTime());
        assertEquals("07:00", period.getEndTime());
    }
}
