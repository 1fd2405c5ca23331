package com.tuya.smart.android.demo.bluetooth;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity;
import com.tuya.smart.android.demo.service.BluetoothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The pump screens as the home's device list opens them: a pump of the first model (uzwpunm3)
 * opens its own screen, whose menu opens the shown pump's information; a pump of the new models
 * opens the new pump screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PumpFromHomeJobsTest {
    private static final String MUM = "13900000172";
    private ActivityController<HomeActivity> homeScreen;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp(MUM, "Abc123");
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        StandInCloud.store().device(StandInCloud.store().addDevice(homeId, "Pump A", "uzwpunm3", null)).category = "xnq";
        StandInCloud.store().device(StandInCloud.store().addDevice(homeId, "Pump B", "uzwpunm3", null)).category = "xnq";
        StandInCloud.store().device(StandInCloud.store().addDevice(homeId, "Wearable", "i6gsjfyf", null)).category = "xnq";
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
    }

    @After
    public void tearDown() {
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
    }

    /** Signs in from the login screen and waits until the device list shows the home's devices. */
    private ListView deviceList() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class), service.onBind(null));
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        type(login, R.id.user_name, MUM);
        type(login, R.id.edt_pwd, "Abc123");
        click(login, R.id.bt_login);
        homeScreen = Robolectric.buildActivity(HomeActivity.class, waitForNext(login)).setup();
        waitFor(() -> homeScreen.get().findViewById(R.id.lv_device_list) != null
                && ((ListView) homeScreen.get().findViewById(R.id.lv_device_list)).getAdapter().getCount() == 4);
        return homeScreen.get().findViewById(R.id.lv_device_list);
    }

    private Intent tap(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 1; i < adapter.getCount(); i++) {
            if (name.equals(((DeviceBean) adapter.getItem(i)).getName())) {
                list.performItemClick(null, i, i);
                return waitForNext(homeScreen.get());
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void eachPumpModelOpensItsScreen() {
        ListView list = deviceList();
        Intent first = tap(list, "Pump A");
        assertEquals(BreastPumpActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(NewBreastPumpActivity.class.getName(), tap(list, "Wearable").getComponent().getClassName());

        // the first model's screen: its menu opens the information of the pump shown
        ActivityController<BreastPumpActivity> pumps = Robolectric.buildActivity(BreastPumpActivity.class, first).setup();
        click(pumps.get(), R.id.menu);
        Intent info = waitForNext(pumps.get());
        assertEquals(BreastPumpInfoActivity.class.getName(), info.getComponent().getClassName());
        String shown = new FamilySpHelper().getBreastPumpDev1().getDevId();
        assertEquals(shown, info.getStringExtra(BreastPumpInfoActivity.DEV_ID));
        pumps.pause().stop().destroy();
    }
}
