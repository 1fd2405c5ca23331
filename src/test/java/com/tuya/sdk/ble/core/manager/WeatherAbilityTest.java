/*
 * Sets up the SDK and the plugin manager, registers a ThingBlePlugin and sets two weather
 * abilities on ThingHomeSdk.getBleManager(). WeatherAbility.INSTANCE then serves a home request
 * and a location request through those abilities, and each outcome reaches the shared callback in
 * call order. A request with an empty device id reaches neither ability nor the callback.
 */
package com.tuya.sdk.ble.core.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.tuya.sdk.bluetooth.ThingBlePlugin;
import com.tuya.smart.android.ble.api.IGetCustomLocationWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A weather ability set through ThingHomeSdk.getBleManager() answers the weather requests of BLE
 * devices (WeatherAbility) in place of the SDK's own cloud request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherAbilityTest {

    @Test
    public void homeAndLocationWeatherComeFromTheAbilitiesSetOnTheBleManager() {
        Application app = RuntimeEnvironment.getApplication();
        // Both inits run first, so the plugin registration and the getBleManager calls below work
        // on an initialised SDK.
        ThingSmartSdk.init(app);
        PluginManager.init(app);
        PluginManager.registerService(IThingBlePlugin.class, new ThingBlePlugin());
        final List<String> asked = new ArrayList<>();
        // The home ability records each request as device id and codes joined by "/", then answers
        // with a fixed JSON string.
        ThingHomeSdk.getBleManager().setHomeWeatherAbility((devId, codes, callback) -> {
            asked.add(devId + "/" + codes);
            callback.onSuccess("{\"w.temp\":21}");
        });
        ThingHomeSdk.getBleManager().setLocationWeatherAbility(
                (IGetCustomLocationWeather) (devId, codes, callback) -> callback.onError("LOCATION_OFF", "no location"));

        final List<String> results = new ArrayList<>();
        // Successes are stored as they are and errors as "error" plus the code, so one list holds
        // both outcomes in order.
        IThingResultCallback<String> callback = new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                results.add("error " + errorCode);
            }
        };
        WeatherAbility.INSTANCE.getWeatherByHome("warmer01", "w.temp", callback);
        WeatherAbility.INSTANCE.getCurrentLocationWeathers("warmer01", "w.temp", callback);
        // no device id: no request and no answer
        WeatherAbility.INSTANCE.getWeatherByHome("", "w.temp", callback);

        // Only the home ability records requests, and the empty-id call added none, leaving just
        // one.
        assertEquals(1, asked.size());
        assertEquals("warmer01/w.temp", asked.get(0));
        // Two answers come back: the home JSON, then the location error, and the third call adds
        // nothing.
        assertEquals(2, results.size());
        assertEquals("{\"w.temp\":21}", results.get(0));
        assertEquals("error LOCATION_OFF", results.get(1));
    }
}
