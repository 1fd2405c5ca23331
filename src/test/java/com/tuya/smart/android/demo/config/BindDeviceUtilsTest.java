/*
 * Checks BindDeviceUtils.isAPMode against SSIDs set, one at a time, on Robolectric's shadow Wi-Fi
 * manager; the results are true for the hotspot names and false for a home network and for the
 * unknown-network name.
 */
package com.tuya.smart.android.demo.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tuya.smart.android.demo.config.utils.BindDeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Whether the phone is on a device's own hotspot (AP pairing) is told from the Wi-Fi name: the
 * hotspot prefixes in any letter case, or the link marker anywhere in it; a home network and no
 * network are not.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceUtilsTest {

    /**
     * Replaces the connection info with a fresh WifiInfo that carries only the SSID, so each call
     * overrides the previous network.
     */
    private static void onWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void aDeviceHotspotIsToldFromItsName() {
        onWifi("SmartLife-AB12");
        assertTrue(BindDeviceUtils.isAPMode());
        // The same prefix in lower case, showing that the match ignores letter case.
        onWifi("smartlife-cd34");
        assertTrue(BindDeviceUtils.isAPMode());
        onWifi("TuyaSmart-0001");
        assertTrue(BindDeviceUtils.isAPMode());
        // Here the marker sits in the middle of the name rather than at its start.
        onWifi("cam-TLinkAP-77");
        assertTrue(BindDeviceUtils.isAPMode());

        onWifi("HomeNetwork");
        assertFalse(BindDeviceUtils.isAPMode());
        // "<unknown ssid>" is the name Android reports when no network is connected, which stands
        // for the no-network case.
        onWifi("<unknown ssid>");
        assertFalse(BindDeviceUtils.isAPMode());
    }
}
