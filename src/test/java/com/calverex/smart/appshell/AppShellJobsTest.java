/*
 * Drives the app shell three ways: through the router, through new intents to a shell that is
 * already open, and through AppShellPage on its own. setUp prepares the cloud with a signed-up
 * user and a home, and supplies a bound BluetoothService so the shell's tabs can start. tearDown
 * takes any shell a test built through pause, stop and destroy. As the assertions show, tab
 * positions follow the configured order: 0 is the device list, 1 is thing_message and 2 is the
 * personal page.
 */
package com.calverex.smart.appshell;

import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.activity.AppShellActivity;
import com.calverex.smart.appshell.activity.AppShellPage;
import com.calverex.smart.appshell.config.TabConfig;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.base.fragment.DeviceListFragment;
import com.tuya.smart.android.demo.base.fragment.PersonalCenterFragment;
import com.tuya.smart.android.demo.login.activity.LoginRegistActivity;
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

import java.util.Collections;

/**
 * The app shell: the router's "home" page opens it on the tab that the url names; its tabs are
 * those of assets/tab_config.json, and a click on a tab shows that tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellJobsTest {
    /**
     * Held in a field so tearDown can end the activity's lifecycle even when an assertion fails
     * partway through.
     */
    private ActivityController<AppShellActivity> shell;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000031", "Abc123");
        AppTestSupport.createHome("Our flat", "Nursery");
        // the device list tab binds the app's Bluetooth service
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        // Registering this service's binder for its component means a later bindService gets this
        // already created instance instead of starting another.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        if (shell != null) {
            shell.pause().stop().destroy();
        }
    }

    @Test
    public void homeRouteOpensTheShellOnTheNamedTabAndTabsSwitchPages() {
        // A launched LoginRegistActivity gives the router a real activity to start the next screen
        // from.
        Activity start = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        UrlRouter.execute(start, "thingsmart://home?tab=thing_personal");
        // The component of the started intent shows which activity the route resolved to.
        Intent next = waitForNext(start);
        assertEquals(AppShellActivity.class.getName(), next.getComponent().getClassName());

        // The shell is built from the very intent the router produced, so whatever the router put
        // in it from tab=thing_personal decides the opening tab.
        shell = Robolectric.buildActivity(AppShellActivity.class, next).setup();
        AppShellActivity activity = shell.get();
        ViewGroup tabs = activity.findViewById(R.id.tab_widget);
        // There is one tab view per configured tab, and titles are read through ITabItemUi so the
        // check does not depend on the concrete view class.
        assertEquals(3, tabs.getChildCount());
        assertEquals("Home", ((ITabItemUi) tabs.getChildAt(0)).getTitleView().getText().toString());
        assertEquals("Me", ((ITabItemUi) tabs.getChildAt(2)).getTitleView().getText().toString());
        assertEquals(2, activity.getShellPage().getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertTrue(activity.getShellPage().getCurrentFragment() instanceof PersonalCenterFragment);

        tabs.getChildAt(0).performClick();
        // Idling runs any work the click queued on the main looper before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getShellPage().getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());
        // Selecting a tab clears the selection of the tab that was left.
        assertFalse(tabs.getChildAt(2).isSelected());
        assertTrue(activity.getShellPage().getCurrentFragment() instanceof DeviceListFragment);
    }

    @Test
    public void routeToTheOpenShellSwitchesToTheNamedTabOnly() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppShellActivity.class);
        shell = Robolectric.buildActivity(AppShellActivity.class, open).setup();
        AppShellActivity activity = shell.get();
        // no tab named: the configured default, the device list
        assertEquals(0, activity.getShellPage().getCurrentItem());

        // newIntent delivers the intent to the same activity instance, so the page switches
        // without the shell being rebuilt.
        shell.newIntent(new Intent(open).putExtra("tab", "thing_message"));
        assertEquals(1, activity.getShellPage().getCurrentItem());
        // a name that no tab has leaves the current tab
        shell.newIntent(new Intent(open).putExtra("tab", "thing_mall"));
        // thing_mall matches no configured tab, so the index stays at 1 rather than falling back
        // to the default 0.
        assertEquals(1, activity.getShellPage().getCurrentItem());
    }

    @Test
    public void aSingleTabPageShowsItsFragmentInTheHostsContainer() {
        // A plain FragmentActivity with one container shows that AppShellPage needs only a host
        // and a container id, not AppShellActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        TabConfig tab = new TabConfig();
        tab.name = "thing_personal";
        // The tab is identified by its name and by a class name string for its tab view; no other
        // TabConfig field is set.
        tab.tabGetter = "com.tuya.smart.android.demo.base.tab.PersonalTabWidget";

        AppShellPage page = AppShellPage.getAppshellPage(host, Collections.singletonList(tab), container.getId());
        // The fragment is looked for only after idling, so a transaction committed asynchronously
        // has run by then.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.getCurrentFragment() instanceof PersonalCenterFragment);
        // The same instance must sit in the fragment manager under the container id, which shows
        // it was added there and not just created.
        assertSame(page.getCurrentFragment(), host.getSupportFragmentManager().findFragmentById(container.getId()));
    }
}
