package com.calverex.smart.utils;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Font strings of the form "size-S" or "size-M": the size and the typeface style that the
 * widgets apply (0 normal for the small S, 1 for the medium M).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingFontUtilsTest {

    @Test
    public void smallAndMediumSuffixesGiveTheirStyles() {
        assertArrayEquals(new int[] {14, 0}, ThingFontUtils.getFont("14"));
        assertArrayEquals(new int[] {14, 0}, ThingFontUtils.getFont("14-S"));
        assertArrayEquals(new int[] {14, 1}, ThingFontUtils.getFont("14-M"));
    }
}
