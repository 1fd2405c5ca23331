/*
 * Checks the country picker end to end. setUp prepares the app config. The test then asks the
 * service registry for the country-select service, takes the activity it starts and drives that
 * screen by hand. Finally it inspects both the caller's callback and the screen's result. The
 * private await helper polls a condition while running the main looper, because the list is filled
 * asynchronously.
 */
package com.calverex.smart.country.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.country.select.activity.CountryListActivity;
import com.calverex.smart.country.select.api.bean.CountryRespBean;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.utilscore.config.ThingAppConfig;
import com.tuya.smart.android.demo.cloud.CountryCloudApis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * CountrySelectService.gotoCountryListPage opens the country list (route "country_list") with the
 * cloud's countries; the search text filters it, and a tap hands the country to the caller's
 * callback and returns it as the screen's result.
 */
@RunWith(RobolectricTestRunner.class)
public class CountrySelectJobTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before the config is initialised and before any screen opens, so everything started
        // later sees these registrations.
        CountryCloudApis.registerAll();
        // the region of the package (manifest meta-data "region"), read by ThingAppConfig
        Bundle metaData = new Bundle();
        metaData.putString("region", "full");
        // The meta-data must be planted in the shadowed package info before ThingAppConfig.init
        // below, or init would not find it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        ThingAppConfig.init(app, "", false);
    }

    @Test
    public void pickedCountryReachesTheCaller() throws Exception {
        CountrySelectService service = MicroServiceManager.getInstance()
                .findServiceByInterface(CountrySelectService.class.getName());
        // Null here means nothing is registered under the interface's name.
        assertNotNull(service);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<CountryRespBean> picked = new AtomicReference<>();
        // Passing picked::set as the callback lands the chosen bean in the reference, so it can be
        // checked after the click.
        service.gotoCountryListPage(host, "1", picked::set);

        // Robolectric records started activities instead of launching them, so the intent is read
        // from the host's shadow and the screen is built from it by hand.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CountryListActivity.class.getName(), started.getComponent().getClassName());
        CountryListActivity screen = Robolectric.buildActivity(CountryListActivity.class, started).setup().get();
        ListView list = screen.findViewById(R.id.lv_country);
        // Waiting for more than one row makes sure the list has arrived, so the filter below has
        // something to narrow down.
        await(() -> list.getAdapter().getCount() > 1);

        ((EditText) screen.findViewById(R.id.et_country_search)).setText("germ");
        // Idling lets the text change run the filter before the rows are counted; "germ" must
        // leave exactly one row.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        // These checks run right after the click with no idling, so the callback, the finish and
        // the result must all happen within the click.
        assertNotNull(picked.get());
        assertEquals("49", picked.get().getCountryCode());
        assertEquals("Germany", picked.get().getCountryName());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("49", shadowOf(screen).getResultIntent().getStringExtra("PHONE_CODE"));
    }

    /**
     * Polls for up to 10000 ms, idling the main looper and sleeping 10 ms between checks. The loop
     * ends quietly at the deadline, and only the final assertion reports "timed out".
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}
