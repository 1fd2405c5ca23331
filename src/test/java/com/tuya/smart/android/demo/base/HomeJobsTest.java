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
import com.tuya.smart.android.demo.notification.fragment.MessageFamilyFragment;
import com.tuya.smart.android.demo.service.BluetoothService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen that a signed-in user reaches from the first screen: its three tabs (the
 * device list of the current home, the messages, the personal centre), on the stand-in cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private static final String MUM = "13900000011";
    private User mum;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        mum = AppTestSupport.signUp(MUM, "Abc123");
        AppTestSupport.createHome("Our flat", "Nursery");
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
    }

    /**
     * Robolectric hands a bound service's binder only when told: the device list binds
     * BluetoothService, so the running service's binder is given for it.
     */
    private static void runBluetoothService() {
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class), service.onBind(null));
    }

    /** Logs in with the password from the login screen and opens the screen it leads to. */
    private static HomeActivity openHome() {
        runBluetoothService();
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        type(login, R.id.user_name, MUM);
        type(login, R.id.edt_pwd, "Abc123");
        click(login, R.id.bt_login);
        return open(HomeActivity.class, waitForNext(login));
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
}
