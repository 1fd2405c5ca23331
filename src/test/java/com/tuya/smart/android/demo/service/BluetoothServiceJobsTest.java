/*
 * Robolectric tests of BluetoothService. setUp signs up in StandInCloud, adds a sleep monitor to a
 * new home, starts the service, and hands it the home's device list fetched through the home SDK.
 * Reports enter through DeviceEventCenter.dpUpdate, followed by an idle of the main looper, so any
 * dialog the service shows is up before the checks run. The alarm test reads the dialog and the
 * application's music flag, confirms the dialog, and checks that both are cleared. A report
 * carrying more than one dp raises no dialog.
 */
package com.tuya.smart.android.demo.service;

import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.calverex.sdk.device.DeviceEventCenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Background monitoring of the baby's devices (BluetoothService): the home's sleep monitor is
 * watched, and its alarm report pops the alarm up over any screen with its sound until confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceJobsTest {
    private BluetoothService service;
    private String monitorId;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000021", "Abc123");
        HomeBean home = AppTestSupport.createHome("Our flat", "Nursery");
        monitorId = StandInCloud.store().addDevice(home.getHomeId(), "Sleep monitor", "vck8jak2", null);
        // the user allows the exact alarms of the service's background checks
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The service is set up only after the exact-alarm flag, so it sees that flag when it is
        // created.
        service = Robolectric.setupService(BluetoothService.class);
        // A one-element array lets the anonymous callback hand the bean back to the surrounding
        // code.
        final HomeBean[] detail = new HomeBean[1];
        ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                detail[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        // getHomeDetail answers through its callback, possibly later, so the test polls until the
        // bean arrives; onError leaves the bean null.
        waitFor(() -> detail[0] != null);
        service.updateDeviceData(detail[0].getDeviceList());
    }

    private void report(Map<String, Object> dps) {
        DeviceEventCenter.dpUpdate(monitorId, dps);
        // The alarm dialog is shown through the main looper, so the looper is idled after every
        // report.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void breathAlarmPopsUpWithItsSoundUntilConfirmed() {
        // A LinkedHashMap keeps the dps in the order they are put.
        Map<String, Object> dps = new LinkedHashMap<>();
        dps.put("107", "breath_alarm");
        report(dps);
        Dialog alarm = ShadowDialog.getLatestDialog();
        assertTrue(alarm.isShowing());
        TuyaSmartApp app = (TuyaSmartApp) RuntimeEnvironment.getApplication();
        assertTrue(app.isPlayMusic());

        alarm.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alarm.isShowing());
        assertFalse(app.isPlayMusic());
    }

    @Test
    public void reportOfSeveralDpsIsNoAlarm() {
        Map<String, Object> dps = new LinkedHashMap<>();
        dps.put("107", "breath_alarm");
        // The only difference from the alarm test is this second dp in the same report;
        // getLatestDialog returns null because no dialog was shown.
        dps.put("101", 365);
        report(dps);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** With exact alarms turned off, a service started afresh still takes in the home's devices. */
    @Test
    public void devicesAreTakenInWithExactAlarmsOff() throws Exception {
        // a fresh start of the app: no alarm receiver was registered yet
        Field receiver = BluetoothService.class.getDeclaredField("alarmReceiver");
        // The field is private and static, so it is made accessible and then set with a null
        // instance.
        receiver.setAccessible(true);
        // Clearing the static receiver makes the new service behave as it would on the app's first
        // start.
        receiver.set(null, null);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        BluetoothService off = Robolectric.setupService(BluetoothService.class);
        // The first service's list is passed in; assertSame then checks that the new service keeps
        // that very list object.
        off.updateDeviceData(service.deviceBeanList);
        assertSame(service.deviceBeanList, off.deviceBeanList);
    }
}
