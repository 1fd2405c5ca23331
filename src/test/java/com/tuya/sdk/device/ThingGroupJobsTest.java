/*
 * Checks group handling against the StandInCloud store: each test starts from a newly signed-up
 * user whose home holds two devices of product "lamp" and one of product "plug", then creates
 * groups through HomeKitModel. It checks the result in the home detail, in the store and in the
 * group plugin's cache. Every SDK callback is turned into a value by storing either the success
 * result or the error code in an AtomicReference that await waits on. A test therefore tells
 * success from refusal by the type or the value it gets back.
 */
package com.tuya.sdk.device;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.resultInto;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.sdk.home.HomeKitModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The group jobs: a home makes a group (HomeKitModel, the group plugin's model,
 * GroupRequestManager), the home detail lists it, the group instance renames and dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThingGroupJobsTest {

    /**
     * Set once in setUp from the created home; every device and group in a test belongs to it.
     */
    private long homeId;
    /**
     * lamp1 and lamp2 share the product "lamp" while plug has another, and the refusal tests
     * depend on that difference.
     */
    private String lamp1;
    private String lamp2;
    private String plug;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000041", "pw");
        // Holds the HomeBean on success or the error code on failure; if creation is refused, the
        // cast after await throws ClassCastException and the setup fails there.
        final AtomicReference<Object> created = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 1, 2, "Here", new ArrayList<String>(),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        created.set(bean);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        created.set(code);
                    }
                });
        homeId = ((HomeBean) await(created)).getHomeId();
        // Devices go straight into the store rather than through a pairing flow, so they exist
        // before the SDK first reads the home.
        lamp1 = StandInCloud.store().addDevice(homeId, "Lamp 1", "lamp", null);
        lamp2 = StandInCloud.store().addDevice(homeId, "Lamp 2", "lamp", null);
        plug = StandInCloud.store().addDevice(homeId, "Plug", "plug", null);
        // Reads the home detail once after the three devices exist; the returned bean is not used.
        detail();
    }

    /**
     * Asks a new home instance for the detail, so each call reads the cloud again; an error code
     * in the reference makes the cast fail, as in setUp.
     */
    private HomeBean detail() {
        final AtomicReference<Object> result = new AtomicReference<>();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                result.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code);
            }
        });
        return (HomeBean) await(result);
    }

    /** The home's groups (a home that never had one lists none: null). */
    private static List<GroupBean> groups(HomeBean home) {
        return home.getGroupList() == null ? Collections.<GroupBean>emptyList() : home.getGroupList();
    }

    /**
     * Wraps one reference as a typed callback whose result and error code share that slot, so a
     * test compares await's value with either an expected result or an expected code.
     */
    private static <T> IThingResultCallback<T> into(final AtomicReference<Object> out) {
        return new IThingResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                out.set(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                out.set(errorCode);
            }
        };
    }

    /**
     * Always asks for a group of product "lamp"; a refusal leaves a String code, and the cast to
     * Long then throws.
     */
    private long createGroup(String name, String... devIds) {
        AtomicReference<Object> id = new AtomicReference<>();
        new HomeKitModel(homeId).createGroup("lamp", name, Arrays.asList(devIds), into(id));
        return (Long) await(id);
    }

    @Test
    public void aGroupMadeInTheHomeIsListedWithItsDevices() {
        long groupId = createGroup("Lights", lamp1, lamp2);
        List<GroupBean> groups = groups(detail());
        assertEquals(1, groups.size());
        assertEquals(groupId, groups.get(0).getId());
        assertEquals("Lights", groups.get(0).getName());
        // The device ids and the device beans are compared by position, so the group keeps the
        // order in which the ids were passed, with index 1 being Lamp 2.
        assertEquals(Arrays.asList(lamp1, lamp2), groups.get(0).getDevIds());
        assertEquals("Lamp 2", groups.get(0).getDeviceBeans().get(1).getName());
    }

    @Test
    public void theGroupsDeviceListMarksTheDevicesInIt() {
        long groupId = createGroup("Lights", lamp1);
        AtomicReference<Object> result = new AtomicReference<>();
        // Lists the home's candidates of product "lamp", and isChecked tells which of them are
        // already in the group.
        new HomeKitModel(homeId).getGroupDeviceList(groupId, "lamp", into(result));
        @SuppressWarnings("unchecked")
        List<GroupDeviceBean> devices = (List<GroupDeviceBean>) await(result);
        // the plug is of another product: it cannot be in the group
        assertEquals(2, devices.size());
        // Only lamp1 was put in the group, so it is the checked first entry and lamp2 follows
        // unchecked.
        assertEquals(lamp1, devices.get(0).getDeviceBean().getDevId());
        assertTrue(devices.get(0).isChecked());
        assertFalse(devices.get(1).isChecked());
    }

    @Test
    public void aGroupIsRenamedAndDismissed() {
        long groupId = createGroup("Lights", lamp1);
        // Reloads the home detail once the group exists, before the plugin renames it and its
        // group cache is read.
        detail();
        IThingGroupPlugin plugin = PluginManager.service(IThingGroupPlugin.class);
        AtomicReference<String> renamed = new AtomicReference<>();
        plugin.newGroupInstance(groupId).renameGroup("Night lights", resultInto(renamed));
        assertEquals("ok", await(renamed));
        assertEquals("Night lights", StandInCloud.store().group(groupId).name);
        // The rename must reach both the cloud store and the plugin's cached GroupBean.
        assertEquals("Night lights", plugin.getGroupCacheInstance().getGroupBean(groupId).getName());

        AtomicReference<String> dismissed = new AtomicReference<>();
        plugin.newGroupInstance(groupId).dismissGroup(resultInto(dismissed));
        assertEquals("ok", await(dismissed));
        // Dismissal must clear the group from the store, from the plugin cache and from a freshly
        // read home detail.
        assertNull(StandInCloud.store().group(groupId));
        assertNull(plugin.getGroupCacheInstance().getGroupBean(groupId));
        assertTrue(groups(detail()).isEmpty());
    }

    @Test
    public void devicesOfTwoProductsMakeNoGroup() {
        AtomicReference<Object> id = new AtomicReference<>();
        new HomeKitModel(homeId).createGroup("lamp", "Mixed", Arrays.asList(lamp1, plug), into(id));
        // A lamp and a plug cannot form one group, so the cloud answers with this code and no
        // group is stored.
        assertEquals("GROUP_PRODUCT_MISMATCH", await(id));
        assertTrue(groups(detail()).isEmpty());
    }

    @Test
    public void aRefusedGroupMadeWithNoCallbackLeavesTheAppRunning() {
        new HomeKitModel(homeId).createGroup("lamp", "Mixed", Arrays.asList(lamp1, plug), null);
        // the same refusal with a callback: once it is answered, so is the first
        AtomicReference<Object> id = new AtomicReference<>();
        new HomeKitModel(homeId).createGroup("lamp", "Mixed", Arrays.asList(lamp1, plug), into(id));
        assertEquals("GROUP_PRODUCT_MISMATCH", await(id));
        // Runs the main looper for 300 ms of wall time, so that any work left over from the call
        // without a callback runs before the test ends.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(groups(detail()).isEmpty());
    }

    @Test
    public void aHomeModelMadeWithoutTheGroupPluginRefusesAGroup() {
        PluginManager.unregisterService(IThingGroupPlugin.class);
        AtomicReference<Object> id = new AtomicReference<>();
        new HomeKitModel(homeId).createGroup("lamp", "Lights", Arrays.asList(lamp1), into(id));
        // The value is read without await, so the refusal has to be delivered before createGroup
        // returns.
        assertEquals("", id.get());
    }

    @Test
    public void aGroupsDpsReachEachOfItsDevices() {
        long groupId = createGroup("Lights", lamp1, lamp2);
        AtomicReference<String> sent = new AtomicReference<>();
        // Sends data point "1" set to true to the group as a whole.
        PluginManager.service(IThingGroupPlugin.class).newGroupInstance(groupId).publishDps("{\"1\":true}", resultInto(sent));
        assertEquals("ok", await(sent));
        assertEquals(true, StandInCloud.store().device(lamp1).dps.get("1"));
        assertEquals(true, StandInCloud.store().device(lamp2).dps.get("1"));
        // The plug is outside the group, so its data point map stays empty.
        assertEquals(Collections.emptyMap(), StandInCloud.store().device(plug).dps);
    }
}
