package com.tuya.smart.android.demo.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.config.gateway.AddGatewaySearchActivity;
import com.tuya.smart.android.demo.config.gateway.GateChooseWifiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The gateway screens from the add-device screen: the home's gateways (category wg2) are listed,
 * and adding one goes through the Wi-Fi choice (the network, its password and the home's pairing
 * token) to the gateway search.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayPairingJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000162", "Abc123");
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        String gateway = StandInCloud.store().addDevice(homeId, "Gateway", "gw1", null);
        StandInCloud.store().device(gateway).category = "wg2";
        StandInCloud.store().addDevice(homeId, "Camera", "ipc1", null);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
        GateChooseWifiActivity.tokenStr = null;
    }

    private AddDeviceMainActivity addDevice() {
        return AppTestSupport.open(AddDeviceMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDeviceMainActivity.class));
    }

    /** The Wi-Fi choice hands the network, the password and the token on to the gateway search. */
    private void choosingTheNetworkOpensTheSearch(Intent chooseWifi) {
        assertEquals(GateChooseWifiActivity.class.getName(), chooseWifi.getComponent().getClassName());
        GateChooseWifiActivity wifi = AppTestSupport.open(GateChooseWifiActivity.class, chooseWifi);
        AppTestSupport.waitFor(() -> GateChooseWifiActivity.tokenStr != null);
        AppTestSupport.type(wifi, R.id.et_password, "secret");
        AppTestSupport.click(wifi, R.id.bt_add_device_next);
        Intent search = AppTestSupport.waitForNext(wifi);
        assertEquals(AddGatewaySearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("HomeNet", search.getStringExtra(GateChooseWifiActivity.SSID_INTENT));
        assertEquals("secret", search.getStringExtra(GateChooseWifiActivity.PWD_INTENT));
        assertEquals(GateChooseWifiActivity.tokenStr, search.getStringExtra(GateChooseWifiActivity.TOKEN_INTENT));
    }

    @Test
    public void theGatewayListShowsTheHomesGatewaysAndAddsOneThroughTheWifiChoice() {
        AddDeviceMainActivity main = addDevice();
        AppTestSupport.click(main, R.id.rl_add_gateway);
        AddDeviceGatewayListActivity list = AppTestSupport.open(AddDeviceGatewayListActivity.class, AppTestSupport.waitForNext(main));
        ListView gateways = list.findViewById(R.id.listview_gate_list);
        AppTestSupport.waitFor(() -> gateways.getAdapter().getCount() == 1);
        AppTestSupport.click(list, R.id.btn_add_gateway);
        choosingTheNetworkOpensTheSearch(AppTestSupport.waitForNext(list));
    }

    @Test
    public void aSockThroughAGatewayStartsWithTheGatewaysSetUp() {
        AddDeviceMainActivity main = addDevice();
        AppTestSupport.click(main, R.id.rl_add_sock_gateway);
        AddDeviceNewSockHaveGateWayActivity sock = AppTestSupport.open(AddDeviceNewSockHaveGateWayActivity.class,
                AppTestSupport.waitForNext(main));
        AppTestSupport.click(sock, R.id.btn_gateway_true);
        choosingTheNetworkOpensTheSearch(AppTestSupport.waitForNext(sock));
    }
}
