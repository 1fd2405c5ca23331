package com.calverex.smart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.View;

import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.widget.bean.DialogDataBean;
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
 * The base widgets as a screen builds them in code: the dialog hands out the views it shows, and
 * the multi-wheel picker takes its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingBaseWidgetsTest {

    @Before
    public void setUp() {
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
        // the dialog's head image is a Fresco view (ThingWrapper's start does this)
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dialogLayoutIsTheShownOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        DialogDataBean withImage = new DialogDataBean();
        withImage.title = "New firmware";
        withImage.content = "Update now?";
        withImage.uri = Uri.parse("https://example.com/head.png");
        ThingDialog imageDialog = new ThingDialog(host);
        imageDialog.setData(withImage);
        assertEquals(View.VISIBLE, imageDialog.getLayout().getVisibility());

        DialogDataBean textOnly = new DialogDataBean();
        textOnly.title = "New firmware";
        textOnly.content = "Update now?";
        ThingDialog textDialog = new ThingDialog(host);
        textDialog.setData(textOnly);
        assertEquals(View.VISIBLE, textDialog.getLayout().getVisibility());
    }

    @Test
    public void dialogWithAResourceImageHandsOutTheShownViews() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogDataBean withImage = new DialogDataBean();
        withImage.title = "New firmware";
        withImage.content = "Update now?";
        withImage.imgResId = com.calverex.smart.baseuicomponents.R.drawable.thing_base_ui_ic_loading_56dp;
        ThingDialog dialog = new ThingDialog(host);
        dialog.setData(withImage);

        // the picture, its title and words are shown, the plain title and words are hidden
        assertEquals(View.VISIBLE, dialog.getLayout().getVisibility());
        assertSame(dialog.findViewById(com.calverex.smart.baseuicomponents.R.id.dialog_head_content), dialog.getContentView());
        assertSame(dialog.findViewById(com.calverex.smart.baseuicomponents.R.id.dialog_head_title), dialog.getTitleView());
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
