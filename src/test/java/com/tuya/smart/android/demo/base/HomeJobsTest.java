package com.tuya.smart.android.demo.base;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity;
import com.tuya.smart.android.demo.notification.AlarmNotificationActivity;
import com.tuya.smart.android.demo.notification.fragment.MessageAlarmFragment;
import com.tuya.smart.android.demo.notification.fragment.MessageFamilyFragment;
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
 * The home screen that a signed-in user reaches from the first screen: its three tabs (the
 * device list of the current home, the messages, the personal centre), on the stand-in cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private static final String MUM = "13900000011";
    private User mum;
    private long homeId;
    private ActivityController<HomeActivity> homeScreen;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        mum = AppTestSupport.signUp(MUM, "Abc123");
        homeId = AppTestSupport.createHome("Our flat", "Nursery").getHomeId();
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
    }

    /**
     * Robolectric hands a bound service's binder only when told: the device list binds
     * BluetoothService, so the running service's binder is given for it.
     */
    private static void runBluetoothService() {
        // the user allows the exact alarms that the service's background checks use
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class), service.onBind(null));
    }

    /** Logs in with the password from the login screen and opens the screen it leads to. */
    private HomeActivity openHome() {
        runBluetoothService();
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        type(login, R.id.user_name, MUM);
        type(login, R.id.edt_pwd, "Abc123");
        click(login, R.id.bt_login);
        homeScreen = Robolectric.buildActivity(HomeActivity.class, waitForNext(login)).setup();
        return homeScreen.get();
    }

    /** The home screen closes, which frees its tabs (the app keeps one instance of each). */
    @After
    public void tearDown() {
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
    }

    private static boolean shown(HomeActivity home, String tag) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void signedInUserReachesHomeAndSwitchesTabs() {
        HomeActivity home = openHome();
        assertEquals(HomeActivity.TAB_DEVICE, home.getCurrentTab());
        assertTrue(shown(home, "device"));
        assertTrue(home.findViewById(R.id.tab_device).isSelected());
        // the device list shows the current home
        waitFor(() -> home.findViewById(R.id.switch_family_text) != null
                && ((TextView) home.findViewById(R.id.switch_family_text)).getText().toString().contains("Our flat"));

        click(home, R.id.tab_personal);
        assertEquals(HomeActivity.TAB_PERSONAL, home.getCurrentTab());
        assertTrue(shown(home, "personal"));
        assertFalse(shown(home, "device"));
        assertFalse(home.findViewById(R.id.tab_device).isSelected());

        click(home, R.id.tab_device);
        assertTrue(shown(home, "device"));
        assertFalse(shown(home, "personal"));
    }

    @Test
    public void messageTabListsTheHomeMessages() {
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_FAMILY.getType(), "", "Home", "Grandma joined Our flat");
        HomeActivity home = openHome();
        click(home, R.id.tab_message);
        assertTrue(shown(home, "message"));
        MessageFamilyFragment family = (MessageFamilyFragment) MessageFamilyFragment.newInstance();
        waitFor(() -> family.getView() != null);
        RecyclerView list = family.getView().findViewById(R.id.rv_message);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void deviceAlarmOpensTheAlarmsOfThatDevice() {
        String monitor = StandInCloud.store().addDevice(homeId, "Sleep monitor", "vck8jak2", null);
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_REPORT.getType(), monitor, "Breathing", "Breathing alarm");
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_REPORT.getType(), monitor, "Lying", "Face-down alarm");
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_REPORT.getType(), "other-device", "Temperature", "Too warm");
        HomeActivity home = openHome();
        click(home, R.id.tab_message);
        MessageAlarmFragment alarms = (MessageAlarmFragment) MessageAlarmFragment.newInstance();
        waitFor(() -> alarms.getView() != null);
        RecyclerView list = alarms.getView().findViewById(R.id.rv_message);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        int row = -1;
        for (int i = 0; i < 3; i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_msg);
            if ("Face-down alarm".equals(text.getText().toString())) {
                row = i;
            }
        }
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        AlarmNotificationActivity detail = open(AlarmNotificationActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView alarmsOfMonitor = detail.findViewById(R.id.rv_message);
        waitFor(() -> alarmsOfMonitor.getAdapter().getItemCount() == 2);
    }
}
