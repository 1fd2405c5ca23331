package com.tuya.smart.android.demo.config;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.ble.standin.StandInBleGateway;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.bluetooth.GatewayActivity;
import com.tuya.smart.android.demo.bluetooth.GatewayInfoActivity;
import com.tuya.smart.android.demo.bluetooth.GatewayUpdateInfoActivity;
import com.tuya.smart.android.demo.config.gateway.AddDeviceGatewaySearchBlueToothActivity;
import com.tuya.smart.android.demo.config.gateway.AddGatewaySearchActivity;
import com.tuya.smart.android.demo.config.gateway.GateChooseWifiActivity;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The gateway's jobs from the app's screens, on the stand-in gateway (StandInBleGateway) and
 * cloud. Pairing: from the home screen's add-device entry, the gateway choice and the Wi-Fi choice
 * (the network, its password and the home's pairing token) to the gateway search, which lists the
 * gateway waiting nearby; a tap hands it the network and the token over Bluetooth, it comes online
 * in the cloud, the app shows that it is bound and the home's device list holds it. Its screen
 * (from the device list) adds the devices waiting near it, which then show under it; its settings
 * show an update badge and its firmware screen offers the version the cloud has. The branches: a
 * wrong Wi-Fi password ends in the failure popup, the activator reports a token the cloud refused
 * and a gateway that does not answer, and sub-device pairing an unreachable gateway and no device
 * near it.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayPairingJobsTest {
    /**
     * Signed up in setUp and reused by home() to log in, so every test works in that user's single
     * home.
     */
    private static final String MUM = "13900000162";
    private static final String AUTH_KEY = "0123456789abcdef0123456789abcdef";
    /**
     * Static, so it keeps counting across tests in the process and no two gateways share an
     * address or uuid.
     */
    private static int next = 0x10;

    private long homeId;
    /**
     * Filled only by open; tearDown destroys every screen in it.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp(MUM, "Abc123");
        homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
        // tokenStr is a static of the Wi-Fi choice screen; clearing it makes chooseTheNetwork wait
        // for this test's token, not one left by an earlier test.
        GateChooseWifiActivity.tokenStr = null;
        // The gateway search scans over Bluetooth, so it needs these permissions and an enabled
        // adapter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Closes the screens the test opened (the gateway search's scan is one for the process). */
    @After
    public void tearDown() {
        // Runs the work still queued on the main thread before the screens are torn down.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : opened) {
            // Moves each screen through the lifecycle in order rather than dropping it.
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the intent targets another screen, instead of building the wrong
        // activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and becoming visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** A stand-in gateway waiting nearby, for the router HomeNet (password "secret"). */
    private static StandInBleGateway gateway(String pid, boolean answers) {
        // next is read twice: with next at 0x10 the address ends in E2:10, then after next++ the
        // uuid reads next as 17, giving uuidgateway00017.
        StandInBleGateway gateway = new StandInBleGateway(String.format("AA:BB:CC:DD:E2:%02X", next++), pid,
                String.format("uuidgateway%05d", next), AUTH_KEY, "HomeNet", "secret", "1.0.0", "1.0.0");
        // Advertising makes it appear in scans; only a gateway that answers accepts connections,
        // so a silent one is found but never linked.
        StandInBleDeviceShadowBinder.advertise(gateway);
        if (answers) {
            StandInBleDeviceShadowBinder.acceptConnections(gateway);
        }
        return gateway;
    }

    /** Signs in from the login screen and opens the home screen. */
    private HomeActivity home() {
        return open(HomeActivity.class, AppTestSupport.logIn(MUM, "Abc123"));
    }

    /** The Wi-Fi choice: the password typed, the next button opens the gateway search. */
    private AddGatewaySearchActivity chooseTheNetwork(Intent chooseWifi, String password) {
        GateChooseWifiActivity wifi = open(GateChooseWifiActivity.class, chooseWifi);
        // The token is fetched asynchronously when the screen opens; typing and moving on before
        // it arrives would hand the search no token.
        waitFor(() -> GateChooseWifiActivity.tokenStr != null);
        type(wifi, R.id.et_password, password);
        click(wifi, R.id.bt_add_device_next);
        return open(AddGatewaySearchActivity.class, waitForNext(wifi));
    }

    /** From the home screen's add-device entry to the gateway search with the password typed. */
    private AddGatewaySearchActivity searchFromHome(String password) {
        HomeActivity home = home();
        waitFor(() -> home.findViewById(R.id.rl_no_data) != null && home.findViewById(R.id.rl_no_data).isShown());
        click(home, R.id.rl_no_data);
        AddDeviceMainActivity main = open(AddDeviceMainActivity.class, waitForNext(home));
        click(main, R.id.rl_add_gateway);
        AddDeviceGatewayListActivity gateways = open(AddDeviceGatewayListActivity.class, waitForNext(main));
        click(gateways, R.id.btn_add_gateway);
        return chooseTheNetwork(waitForNext(gateways), password);
    }

    /** Waits until the search lists the gateways, then taps the first. */
    private void tapTheGateway(AddGatewaySearchActivity search) {
        ListView list = search.findViewById(R.id.blue_tooth_list_view);
        // Each test advertises exactly one gateway before searching, so a count of one means the
        // scan has found it.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Runs the work the click posted, so the search starts pairing before the caller waits on
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gateways (category wg2) of the home, as the SDK reads the home. */
    private List<DeviceBean> gatewaysInTheHome() {
        // A one-element array, because the anonymous callback can only write to an effectively
        // final local; it ends up holding either the HomeBean or the error code.
        final Object[] result = new Object[1];
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                result[0] = bean;
            }

            @Override
            public void onError(String code, String msg) {
                result[0] = code;
            }
        });
        waitFor(() -> result[0] != null);
        List<DeviceBean> found = new ArrayList<>();
        for (DeviceBean bean : ((HomeBean) result[0]).getDeviceList()) {
            if (StandInBleGateway.CATEGORY.equals(bean.getDeviceCategory())) {
                found.add(bean);
            }
        }
        return found;
    }

    @Test
    public void aGatewayPairsFromTheHomeScreenAndShowsInTheDeviceList() {
        StandInBleGateway gateway = gateway("hbw5nd8b", true);
        AddGatewaySearchActivity search = searchFromHome("secret");
        tapTheGateway(search);
        AddDeviceBindGatewaySuccessActivity bound = open(AddDeviceBindGatewaySuccessActivity.class, waitForNext(search));
        // The success screen receives the paired gateway's id as the intent_devId extra.
        assertEquals(gateway.getDevId(), bound.getIntent().getStringExtra("intent_devId"));
        assertTrue(bound.findViewById(R.id.tv_bind_gateway_success).isShown());

        // A fresh login opens a new home screen, which loads the list after the pairing rather
        // than before it.
        HomeActivity home = home();
        waitFor(() -> home.findViewById(R.id.lv_device_list) != null
                && ((ListView) home.findViewById(R.id.lv_device_list)).getAdapter().getCount() == 2);
        ListView devices = home.findViewById(R.id.lv_device_list);
        DeviceBean shown = (DeviceBean) devices.getAdapter().getItem(1);
        assertEquals(gateway.getDevId(), shown.getDevId());
        assertEquals("wg2", shown.getDeviceCategory());
        // A pairing that reached the cloud leaves the gateway online in the home's list.
        assertTrue(shown.getIsOnline());
    }

    @Test
    public void aSockThroughAGatewayStartsWithTheGatewaysSetUp() {
        // Only listing is checked here: the search names a device "Device " followed by its pid.
        gateway("o5df0ixp", true);
        AddDeviceMainActivity main = open(AddDeviceMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDeviceMainActivity.class));
        click(main, R.id.rl_add_sock_gateway);
        AddDeviceNewSockHaveGateWayActivity sock = open(AddDeviceNewSockHaveGateWayActivity.class, waitForNext(main));
        // Answering that a gateway is present leads into the same Wi-Fi choice as the gateway
        // path.
        click(sock, R.id.btn_gateway_true);
        AddGatewaySearchActivity search = chooseTheNetwork(waitForNext(sock), "secret");
        ListView list = search.findViewById(R.id.blue_tooth_list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.device_name);
        assertEquals("Device o5df0ixp", name.getText().toString());
    }

    /** Signs in and opens the gateway's screen from the home's device list. */
    private GatewayActivity gatewayScreen(StandInBleGateway gateway) {
        HomeActivity home = home();
        waitFor(() -> home.findViewById(R.id.lv_device_list) != null
                && ((ListView) home.findViewById(R.id.lv_device_list)).getAdapter().getCount() >= 2);
        ListView devices = home.findViewById(R.id.lv_device_list);
        // Starts at index 1, as the gateway has never been expected at index 0 of this list.
        for (int i = 1; i < devices.getAdapter().getCount(); i++) {
            if (gateway.getDevId().equals(((DeviceBean) devices.getAdapter().getItem(i)).getDevId())) {
                devices.performItemClick(null, i, i);
                return open(GatewayActivity.class, waitForNext(home));
            }
        }
        // Reached only when no entry past the first has the gateway's id.
        throw new AssertionError("the gateway is not in the device list");
    }

    @Test
    public void aGatewayTakesTheTwoDevicesNearItAndShowsThemUnderIt() {
        StandInBleGateway gateway = gateway("hbw5nd8b", true);
        // Devices made near the gateway are what its sub-device searches can find.
        gateway.near(new StandInBleDevice("AA:BB:CC:DD:E3:01", "1pkdoam1", "uuidsock0000e301"));
        gateway.near(new StandInBleDevice("AA:BB:CC:DD:E3:02", "vck8jak2", "uuidsleep000e302"));
        // Pairs the gateway through the SDK, so the test starts at the gateway's own screen.
        assertTrue(pairDirectly(gateway, token()) instanceof DeviceBean);
        GatewayActivity screen = gatewayScreen(gateway);
        // Before any sub-device is added the screen shows its empty notice.
        assertTrue(screen.findViewById(R.id.tv_no_sub).isShown());

        click(screen, R.id.bt_add_sub_device);
        AddDeviceGatewaySearchBlueToothActivity<?> search = open(AddDeviceGatewaySearchBlueToothActivity.class, waitForNext(screen));
        ListView added = search.findViewById(R.id.blue_tooth_list_view);
        waitFor(() -> added.getAdapter().getCount() == 2);
        assertTrue(added.isShown());
        // The done action in the toolbar menu ends the search and goes to the home screen.
        search.getToolBar().getMenu().performIdentifierAction(R.id.add_subdevice_done, 0);
        assertEquals(HomeActivity.class.getName(), waitForNext(search).getComponent().getClassName());

        // A new gateway screen, opened again from the list, reads the sub-devices after they were
        // added.
        GridView subDevices = gatewayScreen(gateway).findViewById(R.id.grid_view_gateway);
        assertEquals(2, subDevices.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DeviceBean sub = (DeviceBean) subDevices.getAdapter().getItem(i);
            assertEquals(gateway.getDevId(), sub.getParentId());
            names.add(((TextView) subDevices.getAdapter().getView(i, null, subDevices).findViewById(R.id.device_name)).getText().toString());
        }
        // The names come in the same order in which the devices were made near the gateway.
        assertEquals(Arrays.asList("Device 1pkdoam1", "Device vck8jak2"), names);
    }

    @Test
    public void theActivatorKitPairsTheTwoDevicesNearAGateway() {
        StandInBleGateway gateway = gateway("hbw5nd8b", true);
        gateway.near(new StandInBleDevice("AA:BB:CC:DD:E3:03", "1pkdoam1", "uuidsock0000e303"));
        gateway.near(new StandInBleDevice("AA:BB:CC:DD:E3:04", "vck8jak2", "uuidsleep000e304"));
        assertTrue(pairDirectly(gateway, token()) instanceof DeviceBean);
        List<Object> paired = new ArrayList<>();
        // Sub mode with the gateway's id makes the kit look for devices through that gateway
        // rather than the phone.
        ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().startActive(new ThingDeviceActiveBuilder()
                .setActiveModel(ThingDeviceActiveModeEnum.SUB).setGwId(gateway.getDevId()).setTimeOut(10)
                .setListener(new IThingDeviceActiveListener() {
                    @Override
                    public void onFind(String devId) {
                    }

                    @Override
                    public void onBind(String devId) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        // A success adds the parent id and an error adds its code, so any error
                        // shows up in the final list comparison.
                        paired.add(deviceBean.getParentId());
                    }

                    @Override
                    public void onActiveError(ThingDeviceActiveErrorBean errorBean) {
                        paired.add(errorBean.getErrCode());
                    }

                    @Override
                    public void onActiveLimited(ThingDeviceActiveLimitBean limitBean) {
                    }
                }));
        // idleUntil rather than waitFor, so the Bluetooth link's timeouts on the main looper can
        // fire.
        idleUntil(() -> paired.size() == 2);
        assertEquals(Arrays.asList(gateway.getDevId(), gateway.getDevId()), paired);
    }

    @Test
    public void theGatewaysFirmwareScreenOffersTheVersionTheCloudHas() {
        StandInBleGateway gateway = gateway("hbw5nd8b", true);
        assertTrue(pairDirectly(gateway, token()) instanceof DeviceBean);
        // The cloud record is changed before the screens open, so the settings and firmware
        // screens read the new versions.
        StandInCloud.store().device(gateway.getDevId()).upgradeVersion = "1.1.0";
        StandInCloud.store().device(gateway.getDevId()).moduleUpgrades.put(1, "1.0.5");
        GatewayActivity screen = gatewayScreen(gateway);
        screen.getToolBar().getMenu().performIdentifierAction(R.id.action_ipc_set_onclick, 0);
        GatewayInfoActivity info = open(GatewayInfoActivity.class, waitForNext(screen));
        // One badge comes from upgradeVersion and the other from the module entry; both must show.
        waitFor(() -> info.findViewById(R.id.rl_update_count).isShown()
                && info.findViewById(R.id.rl_update_count_mesh).isShown());

        click(info, R.id.rl_update);
        GatewayUpdateInfoActivity firmware = open(GatewayUpdateInfoActivity.class, waitForNext(info));
        waitFor(() -> firmware.findViewById(R.id.rl_start_update).isShown());
        // The firmware screen offers the version set on the cloud record.
        assertEquals("1.1.0", ((TextView) firmware.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(firmware.findViewById(R.id.bt_update).isShown());
    }

    /** Runs the SDK's sub-device pairing of the gateway; the error code of the run. */
    private String subDevicePairingError(String gwId) {
        // Holds the error code, or "paired " plus the id on success, so an unexpected success
        // fails the caller's assertion with a readable value.
        final String[] error = new String[1];
        ThingHomeSdk.getActivatorInstance().newGwSubDevActivator(new ThingGwSubDevActivatorBuilder()
                .setDevId(gwId)
                .setTimeOut(10)
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        error[0] = errorCode;
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        error[0] = "paired " + devResp.getDevId();
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                })).start();
        idleUntil(() -> error[0] != null);
        return error[0];
    }

    /**
     * Sub-device pairing fails at once when the cloud has no link to the gateway (DEVICE_OFFLINE),
     * and with its timeout (1006) when no device waits near the gateway.
     */
    @Test
    public void subDevicePairingReportsAnUnreachableGatewayAndNoDeviceNearIt() {
        String unlinked = StandInCloud.store().addDevice(homeId, "Old gateway", "hbw5nd8b", null);
        assertEquals("DEVICE_OFFLINE", subDevicePairingError(unlinked));
        StandInBleGateway gateway = gateway("hbw5nd8b", true);
        assertTrue(pairDirectly(gateway, token()) instanceof DeviceBean);
        // The gateway is linked but has nothing near it, so the run can only end by timing out.
        assertEquals("1006", subDevicePairingError(gateway.getDevId()));
    }

    /**
     * Lets the main looper's clock run (0.1 s a step, for the Bluetooth link's timeouts) while the
     * cloud answers on its own threads, until the condition holds; the clock time it took (ms).
     */
    private static long idleUntil(BooleanSupplier condition) {
        // uptimeMillis follows the main looper's fake clock, so the result is simulated time,
        // while the 20 s bound is real time.
        long start = SystemClock.uptimeMillis();
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each step moves the fake clock 100 ms; a condition met after 30 steps returns
            // roughly 3000.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep lets the cloud's own threads deliver their callbacks
                // between steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached after 20 s of real time without the condition too, and then the test fails here.
        assertTrue(condition.getAsBoolean());
        return SystemClock.uptimeMillis() - start;
    }

    /**
     * The failure popup shows before the search's two minutes are up (the device's or the link's
     * error, not the timeout) and the home has no gateway.
     */
    private void failsWithThePopup(AddGatewaySearchActivity search) {
        // popupWindow is a private field of the search screen, read by reflection.
        PopupWindow popup = ReflectionHelpers.getField(search, "popupWindow");
        // Showing within 120000 ms of simulated time means the failure came from the device or the
        // link, not the search's timeout.
        assertTrue(idleUntil(popup::isShowing) < 120000);
        // A failed pairing must not have opened the success screen.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(gatewaysInTheHome().isEmpty());
    }

    @Test
    public void aWrongWifiPasswordEndsInTheFailurePopup() {
        gateway("hbw5nd8b", true);
        AddGatewaySearchActivity search = searchFromHome("wrong");
        tapTheGateway(search);
        failsWithThePopup(search);
    }

    /** Pairs the gateway through the SDK's multi-mode activator; the device bean or the error code. */
    private Object pairDirectly(StandInBleGateway gateway, String token) {
        MultiModeActivatorBean bean = new MultiModeActivatorBean();
        bean.homeId = homeId;
        bean.uuid = gateway.getUuid();
        bean.address = gateway.getMac();
        bean.deviceType = 401;
        bean.ssid = "HomeNet";
        bean.pwd = "secret";
        bean.token = token;
        // The same two minutes of timeout that failsWithThePopup measures against.
        bean.timeout = 120000;
        final Object[] result = new Object[1];
        ThingHomeSdk.getActivator().newMultiModeActivator().startActivator(bean, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                result[0] = deviceBean;
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                // A failure stores the Integer code and a success the DeviceBean, so callers tell
                // them apart with instanceof.
                result[0] = code;
            }
        });
        idleUntil(() -> result[0] != null);
        return result[0];
    }

    private String token() {
        final String[] token = new String[1];
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String value) {
                token[0] = value;
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the holder gets "failed " plus the code, so it is never left null and
                // the wait below always ends.
                token[0] = "failed " + code;
            }
        });
        waitFor(() -> token[0] != null);
        return token[0];
    }

    /**
     * The activator's errors: the device's own (6: the cloud refused the token it was handed) and,
     * when no device answers, the link's (before the run's timeout, 1006).
     */
    @Test
    public void theMultiModeActivatorReportsWhyAGatewayDidNotPair() {
        // The gateway itself reports that the cloud refused the token it was handed.
        assertEquals(StandInBleGateway.RESULT_CLOUD_REFUSED, pairDirectly(gateway("hbw5nd8b", true), "AYNOTATOKEN12345"));
        // A gateway that never answers gives a link error, an Integer, before the run's own
        // timeout.
        Object silent = pairDirectly(gateway("hbw5nd8b", false), token());
        assertTrue(silent instanceof Integer);
        assertNotEquals(1006, silent);
        // Neither failed attempt may leave a gateway in the home.
        assertTrue(gatewaysInTheHome().isEmpty());
    }
}
