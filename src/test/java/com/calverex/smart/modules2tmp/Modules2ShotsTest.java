package com.calverex.smart.modules2tmp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.widget.common.timepicker.ThingCommonTimePickerDialog;
import com.calverex.smart.uicommoncomponents.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Temporary: pictures of the module screens (modules2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Modules2ShotsTest {
    static final String DIR = "/work/builds/modules2/shots/";

    @Before
    public void setUp() {
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    static void shot(View root, String name) {
        idle();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File(DIR + name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
                + " vis=" + v.getVisibility() + (v instanceof android.widget.TextView ? " text='" + ((android.widget.TextView) v).getText() + "' color=" + Integer.toHexString(((android.widget.TextView) v).getCurrentTextColor()) + " size=" + ((android.widget.TextView) v).getTextSize() : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    static Activity host;
    static long homeId;

    static void family() {
        com.calverex.sdk.home.CloudTestSupport.start();
        com.calverex.smart.utils.FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        com.calverex.sdk.home.CloudTestSupport.signUp("13800000077", "secret123");
        final Object[] r = new Object[1];
        com.calverex.smart.home.sdk.ThingHomeSdk.getHomeManagerInstance().createHome("Sunny", 1, 2, "Here",
                java.util.Arrays.asList("Living Room", "Bedroom", "Kitchen"), new com.calverex.smart.home.sdk.callback.IThingHomeResultCallback() {
                    public void onSuccess(com.calverex.smart.home.sdk.bean.HomeBean bean) { r[0] = bean; }
                    public void onError(String code, String msg) { r[0] = code; }
                });
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> r[0] != null);
        homeId = ((com.calverex.smart.home.sdk.bean.HomeBean) r[0]).getHomeId();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        android.content.Intent i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        System.out.println("started " + i.getComponent());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static void shot(Activity a, String name) {
        shot(a.getWindow().getDecorView(), name);
    }

    static void shotDialog(String name) {
        idle();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
    }

    @Test
    public void memberRights() {
        family();
        // a scene to pick
        com.calverex.smart.scene.model.NormalScene scene = new com.calverex.smart.scene.model.NormalScene();
        scene.setName("Good night");
        scene.setDisplayColor("5C6BC0");
        final Object[] saved = new Object[1];
        com.calverex.sdk.core.PluginManager.service(com.calverex.smart.scene.api.IThingNewScenePlugin.class).sceneServiceInstance()
                .baseService().saveScene(homeId, scene, new com.calverex.smart.scene.api.IResultCallback<com.calverex.smart.scene.model.NormalScene>() {
                    public void onSuccess(com.calverex.smart.scene.model.NormalScene s) { saved[0] = s; }
                    public void onError(String c, String m) { saved[0] = c; }
                });
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> saved[0] != null);
        System.out.println("scene saved " + saved[0]);

        com.calverex.smart.api.router.UrlRouter.execute(com.calverex.smart.api.router.UrlRouter.makeBuilder(host, "family_manage", new android.os.Bundle()));
        Activity manage = next(host, com.calverex.smart.family.main.view.activity.FamilyManageActivity.class);
        androidx.recyclerview.widget.RecyclerView list = manage.findViewById(com.calverex.smart.family.ui.kit.R.id.srv_family_list);
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Activity settings = next(manage, com.calverex.smart.family.main.view.activity.FamilySettingActivity.class);
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> {
            View a = settings.findViewById(com.calverex.smart.family.ui.kit.R.id.tv_add_member);
            if (a != null) a.performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        shotDialog("share_ways");
        androidx.recyclerview.widget.RecyclerView ways = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> ways.getChildCount() > 0);
        ways.getChildAt(0).performClick();
        com.calverex.smart.familymember.activity.AddMemberActivity add = next(settings, com.calverex.smart.familymember.activity.AddMemberActivity.class);
        shot(add, "add_member");
        ((EditText) add.findViewById(com.calverex.smart.family.ui.kit.R.id.et_account)).setText("friend@example.com");
        ((EditText) add.findViewById(com.calverex.smart.family.ui.kit.R.id.et_member_name)).setText("Friend");
        idle();
        add.findViewById(com.calverex.smart.family.ui.kit.R.id.tv_addfamily_setRole).performClick();
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shotDialog("rights_dialog");
        androidx.recyclerview.widget.RecyclerView rv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        idle();
        shot(add, "add_member_custom");
        add.findViewById(com.calverex.smart.family.ui.kit.R.id.rl_pick_room).performClick();
        Activity rooms = next(add, com.calverex.smart.familymember.activity.RoomPickActivity.class);
        for (int k = 0; k < 20; k++) { idle(); try { Thread.sleep(50); } catch (InterruptedException e) { } }
        if (ShadowDialog.getLatestDialog() != null) dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
        dump(rooms.getWindow().getDecorView(), "");
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) rooms.findViewById(com.calverex.smart.family.ui.kit.R.id.rv)).getChildCount() > 0);
        shot(rooms, "room_pick");
        dump(rooms.getWindow().getDecorView(), "");
        androidx.recyclerview.widget.RecyclerView rrv = rooms.findViewById(com.calverex.smart.family.ui.kit.R.id.rv);
        if (rrv.getChildCount() > 1) rrv.getChildAt(1).performClick();
        idle();
        shot(rooms, "room_pick_checked");
        add.findViewById(com.calverex.smart.family.ui.kit.R.id.rl_pick_scene).performClick();
        Activity scenes = next(add, com.calverex.smart.familymember.activity.ScenePickActivity.class);
        idle();
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> find(scenes.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class) != null);
        idle();
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> find(scenes.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class).getChildCount() > 0);
        shot(scenes, "scene_pick");
        find(scenes.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class).getChildAt(0).findViewById(com.calverex.smart.family.ui.kit.R.id.scene_bg).performClick();
        shot(scenes, "scene_pick_checked");
        ((androidx.viewpager.widget.ViewPager) find(scenes.getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class)).setCurrentItem(1, false);
        shot(scenes, "scene_pick_auto");
        android.content.Intent li = new android.content.Intent(host, com.calverex.smart.familymember.activity.LinkedAccountActivity.class);
        android.os.Bundle lb = new android.os.Bundle();
        lb.putString("homeId", String.valueOf(homeId));
        lb.putLong("memberId", 0L);
        com.calverex.smart.api.router.UrlRouter.execute(com.calverex.smart.api.router.UrlRouter.makeBuilder(host, "thingsh_family_link_member_rn", lb));
        Activity link = next(host, com.calverex.smart.familymember.activity.LinkedAccountActivity.class);
        shot(link, "linked_account");
        ((EditText) link.findViewById(com.calverex.smart.family.ui.kit.R.id.et)).setText("friend@example.com");
        idle();
        link.findViewById(com.calverex.smart.family.ui.kit.R.id.ll_rights).performClick();
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shotDialog("link_rights_dialog");
        androidx.recyclerview.widget.RecyclerView lrv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        lrv.getChildAt(lrv.getChildCount() - 1).performClick();
        shotDialog("link_rights_custom");
        dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
        shot(link, "linked_account_after");
        dump(scenes.getWindow().getDecorView(), "");
    }

    static void shotAndClose(String name) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        shot(d.getWindow().getDecorView(), name);
        d.dismiss();
        idle();
    }

    @Test
    public void familyDialogs() {
        family();
        Activity a = Robolectric.buildActivity(com.calverex.smart.family.main.view.activity.JoinFamilyActivity.class).setup().get();
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener cc = new com.calverex.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener() {
            public void onCancelClick() { }
            public void onConfirmClick() { }
        };
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.SingleChooseListener sc = new com.calverex.smart.uispecs.component.util.FamilyDialogUtils.SingleChooseListener() {
            public void onCancelClick() { }
            public void onChoose(int p) { }
        };
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.showConfirmAndCancelDialog(a, "Give these rooms?", null, "Confirm", "Cancel", cc);
        shotAndClose("dlg_confirm_cancel");
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.showDeleteConfirmDialog(a, "Leave the family?", "You will no longer see its devices", cc);
        shotAndClose("dlg_delete");
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.simpleTipDialog(a, "Network error", cc);
        shotAndClose("dlg_tip");
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.showConfirmDialog(a, null, "Only the owner can do this", "OK", cc);
        shotAndClose("dlg_confirm");
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.showBottomChooseDialog(a, new String[]{"Take photo", "Choose from album"}, sc);
        dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
        shotAndClose("dlg_bottom_choose");
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.showBottomChooseDialog(a, "", "", new String[]{"Call", "Copy", "Add contact"}, "Cancel", sc);
        shotAndClose("dlg_bottom_choose_cancel");
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.centerChooseDialog(a, "Pick one", "a tip", new String[]{"First", "Second"}, "Cancel", sc);
        shotAndClose("dlg_center_choose");
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.showInputDialog(a, "Family name", "", "Name", "Sunny", "Save", "Cancel", new com.calverex.smart.uispecs.component.util.FamilyDialogUtils.SaveListener() {
            public void onCancel() { }
            public boolean onConfirm(String t) { return true; }
        });
        shotAndClose("dlg_input");
        TextViewHolder.tv = new android.widget.TextView(a);
        TextViewHolder.tv.setText("A custom view");
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.showBottomCustomDialog(a, "Title", "tip", TextViewHolder.tv, () -> { });
        shotAndClose("dlg_bottom_custom");
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.showSingleChooseDialog(a, "Volume", "", new String[]{"Low", "High"}, 1, "OK", "Cancel", true, new com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener() {
            public boolean onConfirm(Object o) { return true; }
            public boolean onCancel(Object o) { return true; }
        });
        shotAndClose("dlg_single_choose");
        com.calverex.smart.uispecs.component.util.FamilyDialogUtils.showMultiChooseDialog(a, "Days", new String[]{"Mon", "Tue"}, sc);
        shotAndClose("dlg_multi_choose");
        System.out.println("N1 color " + Integer.toHexString(com.calverex.smart.theme.ThingTheme.INSTANCE.B1().N5().getN1()) + " N5 " + Integer.toHexString(com.calverex.smart.theme.ThingTheme.INSTANCE.B1().getN5()));
        com.calverex.smart.utils.ProgressUtil.showLoading(a, "Loading");
        shotAndClose("progress_util");
        com.calverex.smart.uispecs.component.ProgressUtils.showLoadViewInPage(a);
        shotAndClose("progress_in_page");
        com.calverex.smart.uispecs.component.ProgressUtils.showLoadingViewFullPage(a);
        shotAndClose("progress_full_page");
        com.calverex.smart.uispecs.component.ProgressUtils.showFailView(a, "Failed");
        shotAndClose("progress_fail");
        com.calverex.smart.uispecs.component.ProgressUtils.showSuccView(a, "Done");
        shotAndClose("progress_succ");
        com.calverex.smart.uispecs.component.ProgressUtils.showProgressView(a, 40);
        shotAndClose("progress_view");
        com.calverex.smart.uispecs.component.toast.ThingToast.show(a, "Saved");
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t.getView() != null) shot(t.getView(), "toast");
        com.calverex.smart.uispecs.component.toast.ThingToast.showIcon(a, "Saved", com.calverex.smart.uispecs.component.toast.core.ToastIcon.SUCCESS);
        t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t.getView() != null) shot(t.getView(), "toast_icon");
        com.calverex.smart.familylist.ui.HomeFuncManager m = new com.calverex.smart.familylist.ui.HomeFuncManager(a);
        m.show(a.getWindow().getDecorView());
        idle();
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> true);
        for (int k = 0; k < 20; k++) { idle(); try { Thread.sleep(50); } catch (InterruptedException e) { } }
        shotAndClose("family_shift");
    }

    @Test
    public void frameworkScreens() throws Exception {
        family();
        com.tuya.smart.android.demo.cloud.CountryCloudApis.registerAll();
        com.calverex.smart.country.select.api.service.CountrySelectService service = com.calverex.smart.api.service.MicroServiceManager.getInstance()
                .findServiceByInterface(com.calverex.smart.country.select.api.service.CountrySelectService.class.getName());
        service.gotoCountryListPage(host, "1", b -> { });
        Activity countries = next(host, com.calverex.smart.country.select.activity.CountryListActivity.class);
        android.widget.ListView lv = countries.findViewById(com.calverex.smart.uicommoncomponents.R.id.lv_country);
        com.tuya.smart.android.demo.AppTestSupport.waitFor(() -> lv.getAdapter().getCount() > 1);
        shot(countries, "country_list");
        System.out.println("decor bg " + countries.getWindow().getDecorView().getBackground() + " theme " + Integer.toHexString(countries.getThemeResId()) + " host bg " + host.getWindow().getDecorView().getBackground());
        android.util.TypedValue tv = new android.util.TypedValue();
        countries.getTheme().resolveAttribute(android.R.attr.windowBackground, tv, true);
        System.out.println("windowBackground attr " + tv + " " + countries.getResources().getResourceName(countries.getThemeResId()));
        Activity guide = Robolectric.buildActivity(com.calverex.smart.network.error.handler.activity.NetworkCertificateGuideActivity.class).setup().get();
        shot(guide, "network_certificate_guide");
        com.calverex.smart.network.error.api.NetworkErrorHandler.showErrorTip(guide, "103");
        shotAndClose("network_tip_103");
        com.calverex.smart.network.error.api.NetworkErrorHandler.showErrorTip(guide, "50516");
        shotAndClose("network_tip_cert");
        Activity unav = Robolectric.buildActivity(com.calverex.smart.network.error.handler.activity.NetworkUnavailableGuideActivity.class).setup().get();
        shot(unav, "network_unavailable_guide");
        Activity map = Robolectric.buildActivity(com.calverex.smart.map.ui.MapActivity.class).setup().get();
        shot(map, "map");
    }

    interface Step { void run() throws Exception; }

    static void attempt(String name, Step step) {
        try {
            step.run();
        } catch (Throwable t) {
            System.out.println("FAILED " + name + ": " + t);
            t.printStackTrace(System.out);
        }
    }

    /** Puts the view into a fresh screen (white) and saves the screen. */
    static void inScreen(String name, java.util.function.Function<Activity, View> make) {
        attempt(name, () -> {
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            android.widget.LinearLayout box = new android.widget.LinearLayout(a);
            box.setOrientation(android.widget.LinearLayout.VERTICAL);
            box.setBackgroundColor(0xFFFFFFFF);
            a.setContentView(box);
            View v = make.apply(a);
            if (v != null && v.getParent() == null) box.addView(v, new android.widget.LinearLayout.LayoutParams(-1, -2));
            shot(a, name);
        });
    }

    static void dialogShot(String name, Step step) {
        attempt(name, () -> { step.run(); shotAndClose(name); });
    }

    @Test
    public void widgets() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        dialogShot("w_thing_dialog", () -> com.calverex.smart.widget.ThingDialogController.getInstance().setTitle("Remove the device?")
                .setContent("It leaves the family").setOperateTextList(java.util.Arrays.asList(
                        new com.calverex.smart.widget.bean.DialogBtnBean("Cancel", false), new com.calverex.smart.widget.bean.DialogBtnBean("Remove", true))).show(a));
        inScreen("w_list_item", c -> {
            com.calverex.smart.widget.ThingListItem item = new com.calverex.smart.widget.ThingListItem(c);
            item.setTitleText("Title of the row");
            item.setSubTitleText("Its subtitle");
            item.setImageLeftResource(com.calverex.smart.uicommoncomponents.R.drawable.uispecs_toast_icon_success);
            return item;
        });
        inScreen("w_picker_date", c -> {
            com.calverex.smart.widget.ThingPickerDate p = new com.calverex.smart.widget.ThingPickerDate(c, Robolectric.buildAttributeSet().build());
            com.calverex.smart.widget.bean.ThingPickerDateBean b = new com.calverex.smart.widget.bean.ThingPickerDateBean();
            b.startDate = "2020-01-01"; b.endDate = "2030-12-31"; b.currentDate = "2024-05-17";
            b.yearUnit = "year"; b.monthUnit = "month"; b.dayUnit = "day";
            p.setData(b, (y, m, d) -> { });
            return p;
        });
        inScreen("w_picker_multi", c -> {
            com.calverex.smart.widget.ThingPickerMulti p = new com.calverex.smart.widget.ThingPickerMulti(c, Robolectric.buildAttributeSet().build());
            com.calverex.smart.widget.bean.ThingPickerMultiBean b = new com.calverex.smart.widget.bean.ThingPickerMultiBean();
            b.array = new java.util.ArrayList<>();
            for (String n : new String[]{"Fruit", "Milk"}) {
                com.calverex.smart.widget.bean.ThingPickerMultiListBean l = new com.calverex.smart.widget.bean.ThingPickerMultiListBean();
                l.name = n; l.multiArray = new java.util.ArrayList<>();
                b.array.add(l);
            }
            p.setData(b, (x, y, z) -> { });
            return p;
        });
        attempt("w_loading_dialog", () -> {
            com.calverex.smart.widget.loading.ThingLoadingDialog d = new com.calverex.smart.widget.loading.ThingLoadingDialog(a);
            com.calverex.smart.widget.bean.ThingToastDataBean b = new com.calverex.smart.widget.bean.ThingToastDataBean();
            b.tips = "Loading";
            d.setData(b);
            // the turning mark animates for ever: no idling, the card is drawn as laid out here
            View root = d.getWindow().getDecorView().findViewById(android.R.id.content);
            ViewGroup card = (ViewGroup) ((ViewGroup) root).getChildAt(0);
            card.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
            card.clearAnimation();
            card.getChildAt(0).clearAnimation();
            Bitmap bm = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
            card.draw(new Canvas(bm));
            try (FileOutputStream out = new FileOutputStream(new File(DIR + "w_loading_dialog.png"))) { bm.compress(Bitmap.CompressFormat.PNG, 100, out); }
        });
        attempt("w_pop_window", () -> {
            android.widget.TextView menu = new android.widget.TextView(a);
            menu.setText("A menu row");
            menu.setPadding(40, 40, 40, 40);
            com.calverex.smart.widget.ThingPopWindow w = new com.calverex.smart.widget.ThingPopWindow.Builder(a).setMenuView(menu).setText("Cancel").create();
            w.show();
            idle();
            shot(w.getContentView().getRootView(), "w_pop_window");
            w.dismiss();
        });
        inScreen("w_tabs", c -> {
            android.widget.LinearLayout box = new android.widget.LinearLayout(c);
            box.setOrientation(android.widget.LinearLayout.VERTICAL);
            com.calverex.smart.widget.ThingTabs tabs = new com.calverex.smart.widget.ThingTabs(c, Robolectric.buildAttributeSet().build());
            androidx.viewpager.widget.ViewPager vp = new androidx.viewpager.widget.ViewPager(c);
            vp.setId(View.generateViewId());
            vp.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
                public int getCount() { return 3; }
                public boolean isViewFromObject(View v, Object o) { return v == o; }
                public Object instantiateItem(ViewGroup g, int i) { android.widget.TextView t = new android.widget.TextView(c); t.setText("page " + i); g.addView(t); return t; }
                public void destroyItem(ViewGroup g, int i, Object o) { g.removeView((View) o); }
                public CharSequence getPageTitle(int i) { return new String[]{"All", "Living room", "Bedroom"}[i]; }
            });
            box.addView(tabs, new android.widget.LinearLayout.LayoutParams(-1, -2));
            box.addView(vp, new android.widget.LinearLayout.LayoutParams(-1, 200));
            tabs.setViewPager(vp);
            com.calverex.smart.widget.ThingTabsVertical vt = new com.calverex.smart.widget.ThingTabsVertical(c, Robolectric.buildAttributeSet().build());
            vt.setData(new String[]{"Lights", "Sockets", "Sensors"}, 1);
            box.addView(vt, new android.widget.LinearLayout.LayoutParams(-2, 200));
            box.post(() -> dump(box, "TABS "));
            return box;
        });
        inScreen("w_area_edit", c -> {
            com.calverex.smart.widget.ThingAreaEditText e = new com.calverex.smart.widget.ThingAreaEditText(c);
            e.setMaxInputCount(50);
            return e;
        });
        inScreen("w_periods", c -> {
            android.widget.LinearLayout box = new android.widget.LinearLayout(c);
            box.setOrientation(android.widget.LinearLayout.VERTICAL);
            com.calverex.smart.widget.timepicker.TYSETimerPicker p = new com.calverex.smart.widget.timepicker.TYSETimerPicker(c, Robolectric.buildAttributeSet().build());
            p.setStartEndTime(true, "08:00", "20:30");
            box.addView(p, new android.widget.LinearLayout.LayoutParams(-1, -2));
            com.calverex.smart.uispecs.component.timepicker.SETimerPicker q = new com.calverex.smart.uispecs.component.timepicker.SETimerPicker(c, Robolectric.buildAttributeSet().build());
            q.setStartEndTime("22:00", "06:30");
            box.addView(q, new android.widget.LinearLayout.LayoutParams(-1, -2));
            return box;
        });
    }

    static class TextViewHolder { static android.widget.TextView tv; }

    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void timePicker() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ThingCommonTimePickerDialog.Builder(host).setPositiveButton("Done").setCancelButton("Cancel").show();
        Dialog shown = ShadowDialog.getLatestDialog();
        View decor = shown.getWindow().getDecorView();
        shot(decor, "time_picker");
    }
}
