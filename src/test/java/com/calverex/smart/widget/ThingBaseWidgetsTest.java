/*
 * Builds base widgets and adapters in code on a Robolectric activity and checks what they expose.
 * The tests cover ThingDialog's layout and the views it hands out, ThingPickerMulti reporting its
 * selected entry, the two menu adapters binding switch rows without reporting toggles, and the
 * cancel button colours of ThingPopWindow. setUp prepares the theme and the image library before
 * each test. Each switch-row test collects every reported toggle in a list and expects it to be
 * empty.
 */
package com.calverex.smart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.widget.bean.DialogDataBean;
import com.calverex.smart.widget.bean.ThingPickerMultiBean;
import com.calverex.smart.widget.bean.ThingPickerMultiListBean;
import com.calverex.stencil.adapter.IconMenuListAdapter;
import com.calverex.stencil.adapter.MenuListAdapter;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The base widgets as a screen builds them in code: the dialog hands out the views it shows, and
 * the multi-wheel picker takes its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingBaseWidgetsTest {

    @Before
    public void setUp() {
        // The theme is prepared before any widget is built.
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
        // getLayout is visible for the data with a network image.
        assertEquals(View.VISIBLE, imageDialog.getLayout().getVisibility());

        DialogDataBean textOnly = new DialogDataBean();
        textOnly.title = "New firmware";
        textOnly.content = "Update now?";
        ThingDialog textDialog = new ThingDialog(host);
        textDialog.setData(textOnly);
        // With no uri and no image resource, getLayout is still visible.
        assertEquals(View.VISIBLE, textDialog.getLayout().getVisibility());
    }

    @Test
    public void dialogWithAResourceImageHandsOutTheShownViews() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogDataBean withImage = new DialogDataBean();
        withImage.title = "New firmware";
        withImage.content = "Update now?";
        // A drawable resource replaces the uri as the head image.
        withImage.imgResId = com.calverex.smart.baseuicomponents.R.drawable.thing_base_ui_ic_loading_56dp;
        ThingDialog dialog = new ThingDialog(host);
        dialog.setData(withImage);

        // the picture, its title and words are shown, the plain title and words are hidden
        assertEquals(View.VISIBLE, dialog.getLayout().getVisibility());
        // The views handed out are the very ones found by the head ids, so callers that change
        // them change what is shown.
        assertSame(dialog.findViewById(com.calverex.smart.baseuicomponents.R.id.dialog_head_content), dialog.getContentView());
        assertSame(dialog.findViewById(com.calverex.smart.baseuicomponents.R.id.dialog_head_title), dialog.getTitleView());
    }

    @Test
    public void pickerBuiltWithContextOnlyTakesData() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with a context only, without an attribute set.
        ThingPickerMulti picker = new ThingPickerMulti(host);
        picker.setShowItemCount(5);

        ThingPickerMultiListBean first = new ThingPickerMultiListBean();
        first.name = "Living room";
        ThingPickerMultiListBean second = new ThingPickerMultiListBean();
        second.name = "Bedroom";
        ThingPickerMultiBean data = new ThingPickerMultiBean();
        data.array = Arrays.asList(first, second);
        // selectIndex 1 picks "Bedroom". setData reports the selection to the listener at once,
        // which the assertion reads without any scrolling.
        data.selectIndex = 1;
        String[] picked = new String[1];
        // Only the first of the three values the listener receives is kept.
        picker.setData(data, (one, two, three) -> picked[0] = one);

        assertEquals("Bedroom", picked[0]);
    }

    /** Binds one row view to a switch row of each mode in turn, as a list recycles it; gives the toggles reported. */
    private static List<Boolean> togglesWhileBinding(int... switchModes) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MenuListAdapter adapter = new MenuListAdapter(host);
        List<Boolean> toggles = new ArrayList<>();
        // Records every checked-change the adapter reports; binding alone must add nothing.
        adapter.setSwitchCheckedChangeListener((button, checked) -> toggles.add(checked));
        List<MenuBean> rows = new ArrayList<>();
        for (int mode : switchModes) {
            MenuBean row = new MenuBean();
            row.setTitle("Do not disturb");
            row.setSwitchMode(mode);
            rows.add(row);
        }
        adapter.setData(rows);
        View view = null;
        // Passes the previous row's view back as convertView, so each row is bound onto a view
        // still holding the last switch state.
        for (int i = 0; i < rows.size(); i++) {
            // A new FrameLayout is the parent each time, so only convertView carries state from
            // one bind to the next.
            view = adapter.getView(i, view, new FrameLayout(host));
        }
        return toggles;
    }

    @Test
    public void switchRowsBoundOnARecycledRowReportNoToggle() {
        // 18 is a locked-off switch, 17 a locked-on one, 1 a live switch that is on, 2 one that is off
        assertEquals(Collections.emptyList(), togglesWhileBinding(18, 17, 18, 1, 2));
    }

    @Test
    public void iconMenuSwitchRowBoundOnARecycledHolderReportsNoToggle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IconMenuListAdapter adapter = new IconMenuListAdapter(host);
        List<Boolean> toggles = new ArrayList<>();
        adapter.setOnSwitchCheckedListener((bean, checked) -> toggles.add(checked));
        // the row's words: no title, subtitle or colour
        IMenuBean words = (IMenuBean) Proxy.newProxyInstance(IMenuBean.class.getClassLoader(), new Class<?>[]{IMenuBean.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null);
        List<MenuBean> rows = new ArrayList<>();
        for (int mode : new int[]{1, 2}) {
            MenuBean row = new MenuBean();
            // Every row shares the proxy, whose methods answer 0 for int, false for boolean and
            // null otherwise, so only the switch mode differs between rows.
            row.setData(words);
            row.setSwitchMode(mode);
            rows.add(row);
        }
        adapter.setData(rows);
        // One holder is bound to row 0 and then to row 1, so the off switch is bound over the on
        // state of the row before.
        IconMenuListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Rebinding must not fire the checked listener.
        assertEquals(Collections.emptyList(), toggles);
    }

    @Test
    public void popupCancelButtonTakesTheBuildersColors() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The text and background colours given to the builder must reach the cancel button.
        ThingPopWindow popup = new ThingPopWindow.Builder(host).setTextColor(Color.RED).setTextBackgroundColor(Color.LTGRAY).create();
        TextView cancel = popup.getContentView().findViewById(com.calverex.smart.baseuicomponents.R.id.tv_cancel);
        assertEquals(Color.RED, cancel.getCurrentTextColor());
        // Reads the background as a ColorDrawable; the cast fails the test if the button has
        // another kind of drawable.
        assertEquals(Color.LTGRAY, ((ColorDrawable) cancel.getBackground()).getColor());
    }
}
