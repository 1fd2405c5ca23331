/*
 * Finds the theme dynamic resource service and the resource service in MicroServiceManager, loads
 * a theme through the first and reads colour ids through the second. A colour comes back only when
 * ThingTheme's dynamic toggle is on and the id is a thing_theme_color_* resource; otherwise the
 * answer is null. tearDown turns the toggle off and reloads the template, since both settings live
 * on shared singletons.
 */
package com.calverex.smart.theme.dynamic.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.calverex.android.dynamic_resource_api.AbsThingResourceService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.ThemeConfig;
import com.calverex.smart.theme.dynamic.resource.api.AbsThemeDynamicResourceService;
import com.calverex.smart.uicommoncomponents.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Dynamic resources: with the dynamic toggle on, the resource service answers the theme's value
 * for a thing_theme_color_* resource (after a theme config is loaded through the theme dynamic
 * resource service); with the toggle off, or for another resource, it answers null and the
 * caller keeps the packaged value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingResourceServiceImplTest {

    @After
    public void tearDown() {
        ThingTheme.INSTANCE.setDynamicToggle(false);
        ThemeConfig.INSTANCE.loadTheme(null, true);
    }

    @Test
    public void themeColourReplacesPackagedColour() {
        AbsThemeDynamicResourceService themeService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsThemeDynamicResourceService.class.getName());
        AbsThingResourceService resources = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsThingResourceService.class.getName());
        // If either service is not registered in this setup, every later call would fail on a
        // null, so this is checked first.
        assertNotNull(themeService);
        assertNotNull(resources);

        // Loading goes through the service rather than ThemeConfig directly, which covers the path
        // screens take.
        themeService.loadThemeConfig("{\"colors\":{\"m1\":\"#123456\"}}", true);
        ThingTheme.INSTANCE.setDynamicToggle(true);

        // Color.parseColor on "#123456" gives full alpha, hence the boxed 0xFF123456.
        assertEquals(Integer.valueOf(0xFF123456), resources.getColor(R.color.thing_theme_color_m1));
        // "b1_n1": the text colour N1 over the background B1
        assertEquals(Integer.valueOf(ThingTheme.INSTANCE.B1().getN1()), resources.getColor(R.color.thing_theme_color_b1_n1));
    }

    @Test
    public void toggleOffOrOtherResourceKeepsPackagedValue() {
        AbsThingResourceService resources = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsThingResourceService.class.getName());
        ThemeConfig.INSTANCE.loadTheme("{\"colors\":{\"m1\":\"#123456\"}}", true);

        // The toggle has not been turned on in this test yet, so even a themed colour id answers
        // null and the packaged value stays.
        assertNull(resources.getColor(R.color.thing_theme_color_m1));

        ThingTheme.INSTANCE.setDynamicToggle(true);
        // android.R.color.black is not a thing_theme_color_* id, so turning the toggle on does not
        // make it answer.
        assertNull(resources.getColor(android.R.color.black));
    }
}
