/*
 * Starts the theme through ThingThemeInitializer, then reads two things from ThingTheme. The first
 * is the size config as JSON, which holds a "phone" and a "pad" object in both plain and
 * corner-adjusted form. The second is a named dimension, whose value must not change with the
 * default locale.
 */
package com.calverex.smart.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * The size config that ThingTheme hands out (getSizeConfigJson) carries the phone and the pad
 * sizes of the loaded theme, plain or with the corners adjusted to the theme's corner types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeSizeConfigTest {

    @Test
    public void sizeConfigHoldsPhoneAndPadSizes() {
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());

        JSONObject plain = JSON.parseObject(ThingTheme.INSTANCE.getSizeConfigJson(false));
        assertNotNull(plain.getJSONObject("phone"));
        assertNotNull(plain.getJSONObject("pad"));
        assertTrue(plain.getJSONObject("phone").size() > 0);

        // true asks for the corner-adjusted variant, and only the presence of both objects is
        // checked, not their values.
        JSONObject adjusted = JSON.parseObject(ThingTheme.INSTANCE.getSizeConfigJson(true));
        assertNotNull(adjusted.getJSONObject("phone"));
        assertNotNull(adjusted.getJSONObject("pad"));
    }

    @Test
    public void imageSizeResolvesOnATurkishPhone() {
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
        float i1 = ThingTheme.INSTANCE.getDimen("i1");
        assertTrue(i1 > 0);

        Locale saved = Locale.getDefault();
        // Under Java's Turkish locale, upper-casing "i" gives a dotted capital, so the lookup of
        // "i1" must still give the value read before. The saved default is restored in finally so
        // that later tests run under the original locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(i1, ThingTheme.INSTANCE.getDimen("i1"), 0f);
        } finally {
            Locale.setDefault(saved);
        }
    }
}
