/*
 * Drives the beacon connector and manager that the BLE plugin hands out, feeding hand-built frames
 * straight into the connector and reading the outcome from its requestMap. That map holds the
 * pending request for each MAC and is shared by every test here. setUp empties it, and each test
 * then puts one request in with sendRequest and sends frames through onBeaconReceived. The last
 * test goes through the cloud test support instead: it creates a home, adds two devices and loads
 * the home detail so the manager knows them. It then watches the SDK event bus while Bluetooth is
 * switched off.
 */
package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.signUp;

import android.os.Looper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.interior.event.DeviceOnlineStatusEventModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Shadows;

/**
 * The beacon manager that the BLE plugin hands out: its connector's handling of the frames heard
 * from a device with a pending request (BeaconMessageHandler), and the local online state of the
 * home's devices when Bluetooth goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconJobsTest {

    /**
     * Every request and frame uses this one MAC, so requestMap holds at most one entry, keyed by
     * it.
     */
    private static final String MAC = "DC:23:4D:00:11:22";

    private TuyaBeaconManager manager;

    private BaseBeaconConnector connector;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        manager = (TuyaBeaconManager) PluginManager.service(IThingBlePlugin.class).getThingBeaconManager();
        // Both routes give the same object, so state set through manager is the state any
        // getInstance caller sees.
        assertSame(TuyaBeaconManager.getInstance(), manager);
        connector = manager.getTuyaBeaconConnector();
        // The connector belongs to a singleton and outlives each test, so a request left pending
        // by one test would otherwise answer the next test's frames.
        connector.requestMap.clear();
    }

    /**
     * Each int is narrowed to one byte by the cast, so 300 would arrive as 44; an empty values
     * list gives an empty payload, as frame(7) below uses.
     */
    private static BeaconRecvData frame(int cmd, int... values) {
        byte[] params = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            params[i] = (byte) values[i];
        }
        BeaconRecvData data = new BeaconRecvData();
        data.setMac(MAC);
        data.setCmd(cmd);
        data.setParams(params);
        return data;
    }

    @Test
    public void aSequenceErrorResendsTheRequestOnceAndItsReplyEndsIt() {
        final List<Integer> replies = new ArrayList<>();
        // The assertions show the fourth argument acts as the retry budget, since one resend
        // leaves getRetryCount at 0. The handler records every cmd it sees and returns true only
        // for 5, and only that true removes the request from requestMap.
        BeaconKeyRequest request = new BeaconKeyRequest(MAC, 2, new byte[]{1}, 1, new BeaconKeyRequest.ResponseHandler() {
            @Override
            public boolean handleResponse(int cmd, BytePayload payload) {
                replies.add(cmd);
                return cmd == 5;
            }
        });
        connector.sendRequest(request);

        // the device expects sequence number 0x000102 + 1: the request is resent, one retry used
        connector.onBeaconReceived(frame(4, 0, 0, 1, 2));
        // The very object sent stays mapped under MAC after the resend; no new request replaces
        // it.
        assertSame(request, connector.requestMap.get(MAC));
        assertEquals(0, request.getRetryCount());
        // no retry left: a second sequence error is not resent, the request stays pending
        connector.onBeaconReceived(frame(4, 0, 0, 1, 3));
        assertEquals(0, request.getRetryCount());
        // Neither sequence-error frame (cmd 4) reached the handler.
        assertTrue(replies.isEmpty());

        // a reply the handler does not take keeps it pending; the one it takes ends it
        connector.onBeaconReceived(frame(6, 1));
        // Cmd 6 did reach the handler but got false back, so the entry survives.
        assertTrue(connector.requestMap.containsKey(MAC));
        connector.onBeaconReceived(frame(5, 1));
        assertFalse(connector.requestMap.containsKey(MAC));
        // The two replies are 6 and then 5.
        assertEquals(2, replies.size());
    }

    @Test
    public void aPingRequestEndsOnAnyFrameOfItsDevice() {
        // A request with a retry argument of 0 and no handler; a frame of any cmd with no payload
        // still clears it.
        connector.sendRequest(new BeaconKeyRequest(MAC, 3, new byte[]{2, 9}, 0, null));
        connector.onBeaconReceived(frame(7));
        assertFalse(connector.requestMap.containsKey(MAC));
    }

    /** Told of the online-state events of the SDK event bus. */
    public static class OnlineEvents {
        public final List<String> events = new ArrayList<>();

        public void onEvent(DeviceOnlineStatusEventModel event) {
            events.add(event.getDevId() + " " + event.isOnline() + " from " + event.getFrom());
        }
    }

    @Test
    public void bluetoothOffTakesTheLocallyOnlineDevicesOffline() {
        signUp("13900000071", "pw");
        final AtomicReference<Object> home = new AtomicReference<>();
        // Success and failure write to the same reference, so the cast on the home id fails at
        // once if creation returned an error code.
        IThingHomeResultCallback callback = new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                home.set(code);
            }
        };
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 120.1, 30.2, "Hangzhou", Collections.singletonList("Nursery"), callback);
        long homeId = ((HomeBean) await(home)).getHomeId();
        String online = StandInCloud.store().addDevice(homeId, "Warmer", "p1", null);
        String offline = StandInCloud.store().addDevice(homeId, "Sock", "p2", null);
        // Cleared so the await below waits for the home detail's own result rather than returning
        // the create result still held here.
        home.set(null);
        // the home detail puts the devices in the device cache (and hands its beacon meshes on)
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(callback);
        await(home);

        OnlineEvents subscriber = new OnlineEvents();
        ThingBaseSdk.getEventBus().register(subscriber);
        try {
            manager.updateDeviceOnlineStatus(online, true);
            manager.updateDeviceOnlineStatus(offline, false);
            // Drops the events caused by the two setup updates, leaving only those the Bluetooth
            // change causes.
            subscriber.events.clear();

            manager.onBluetoothStateChanged(false);
            // Runs anything the state change queued on the main looper before the events are read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // only the device that was online is flipped (and told, from the beacon source 6)
            assertEquals(Collections.singletonList(online + " false from 6"), subscriber.events);
            assertFalse(manager.isBeaconLocalOnline(online));
        } finally {
            // Done in finally so a failed assertion does not leave this subscriber on the shared
            // bus for later tests.
            ThingBaseSdk.getEventBus().unregister(subscriber);
        }
    }
}
