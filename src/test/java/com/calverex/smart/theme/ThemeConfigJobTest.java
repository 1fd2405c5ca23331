package com.calverex.smart.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Color;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.theme.config.ThemeConfig;
import com.calverex.smart.theme.util.NightModeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The theme job: a theme config JSON is loaded (as ThemeDynamicResourceServiceImpl and the start-up
 * pipeline do) and screens read its colours through ThingTheme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeConfigJobTest {

    @After
    public void tearDown() {
        ThemeConfig.INSTANCE.loadTheme(null, true);
    }

    @Test
    public void templateThemeGivesDefaultColours() {
        ThemeConfig.INSTANCE.loadTheme(null, true);
        assertEquals(Color.parseColor("#F8F8F8"), ThingTheme.INSTANCE.getB1());
        assertEquals(Color.parseColor("#FF5A28"), ThingTheme.INSTANCE.getM1());
    }

    @Test
    public void configOverridesLightAndDarkColours() {
        ThemeConfig.INSTANCE.loadTheme(
                "{\"colors\":{\"m1\":\"#123456\"},\"black_theme\":{\"colors\":{\"b1\":\"#101010\"}}}", true);
        assertEquals(Color.parseColor("#123456"), ThingTheme.INSTANCE.getM1());
        assertEquals(Color.parseColor("#F8F8F8"), ThingTheme.INSTANCE.getB1());

        // the dark variant takes its own b1 and keeps the template's main colour
        ThemeConfig.INSTANCE.setTheme(false);
        assertEquals(Color.parseColor("#101010"), ThingTheme.INSTANCE.getB1());
        assertEquals(Color.parseColor("#FF5A28"), ThingTheme.INSTANCE.getM1());
    }

    @Test
    public void emptyConfigValueKeepsTemplateColour() {
        ThemeConfig.INSTANCE.loadTheme("{\"colors\":{\"m1\":\"\",\"b2\":\"#ABCDEF\"}}", true);
        assertEquals(Color.parseColor("#FF5A28"), ThingTheme.INSTANCE.getM1());
        assertEquals(Color.parseColor("#ABCDEF"), ThingTheme.INSTANCE.getB2());
    }

    @Test
    public void chainedTextColourOnCustomMRuleColourUsesTheMRule() {
        ThemeConfig.INSTANCE.loadTheme(null, true);
        // the M rule gives opaque white N4 on black, so the chained background is white and N1
        // over it is the N1 of a white background
        assertEquals(ThingTheme.INSTANCE.CustomColor(Color.WHITE).getN1(),
                ThingTheme.INSTANCE.CustomMRuleColor(Color.BLACK).N4().getN1());
    }

    @Test
    public void chainedTextColourOnMainColourUsesTheMainColourMapping() {
        ThemeConfig.INSTANCE.loadTheme("{\"colors\":{\"m1\":\"#000000\"},\"color_alpha\":{\"n1\":0.3}}", true);
        // "m1_n1_n2": N1 over a main colour is opaque white on a dark one, so N2 is read over white
        assertEquals(ThingTheme.INSTANCE.CustomColor(Color.WHITE).getN2(),
                ThingTheme.INSTANCE.M1().N1().getN2());
    }

    @Test
    public void followSystemAfterLightModeTakesTheSystemDarkMode() {
        NightModeUtil.INSTANCE.initialGlobalConf();
        NightModeUtil.INSTANCE.setAppNightMode(2);
        assertFalse(NightModeUtil.INSTANCE.isSystemNightYesMode());

        // the system turns dark while the user keeps light mode; the app stays light
        Configuration dark = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        dark.uiMode = (dark.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        assertFalse(NightModeUtil.INSTANCE.onConfigurationChanged(dark));

        // the user then picks follow-system: the app (the one the theme module holds) goes dark
        NightModeUtil.INSTANCE.setAppNightMode(3);
        assertTrue(NightModeUtil.INSTANCE.isSystemNightYesMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, MicroContext.getApplication().getResources()
                .getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        NightModeUtil.INSTANCE.setAppNightMode(2);
    }
}
