package com.calverex.smart.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.widget.bean.ThingPickerMultiBean;
import com.calverex.smart.widget.bean.ThingPickerMultiListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The base widgets as a screen builds them in code: the multi-wheel picker takes its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingBaseWidgetsTest {

    @Before
    public void setUp() {
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pickerBuiltWithContextOnlyTakesData() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThingPickerMulti picker = new ThingPickerMulti(host);
        picker.setShowItemCount(5);

        ThingPickerMultiListBean first = new ThingPickerMultiListBean();
        first.name = "Living room";
        ThingPickerMultiListBean second = new ThingPickerMultiListBean();
        second.name = "Bedroom";
        ThingPickerMultiBean data = new ThingPickerMultiBean();
        data.array = Arrays.asList(first, second);
        data.selectIndex = 1;
        String[] picked = new String[1];
        picker.setData(data, (one, two, three) -> picked[0] = one);

        assertEquals("Bedroom", picked[0]);
    }
}
