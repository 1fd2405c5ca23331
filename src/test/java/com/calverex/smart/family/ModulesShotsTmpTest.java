package com.calverex.smart.family;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.ui.kit.R;
import com.tuya.smart.android.demo.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Temporary: pictures of the module screens (not to be kept). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModulesShotsTmpTest {

    static void shot(View v, String name) {
        try {
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth() > 0 ? v.getWidth() : 480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(v.getHeight() > 0 ? v.getHeight() : 800, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream("/work/builds/modules/shots/" + name + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void shot(Activity a, String name) {
        AppTestSupport.waitFor(() -> true);
        shot(a.getWindow().getDecorView(), name);
    }

    static void run(String name, Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            System.out.println("SHOTFAIL " + name + " " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void shots() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000077", "Abc123");
        com.calverex.smart.home.sdk.bean.HomeBean home = AppTestSupport.createHome("Sunny Flat", "Nursery", "Kitchen");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        run("manage", () -> {
            UrlRouter.execute(UrlRouter.makeBuilder(host, "family_manage", new Bundle()));
            Activity manage = AppTestSupport.open(com.calverex.smart.family.main.view.activity.FamilyManageActivity.class, shadowOf(host).getNextStartedActivity());
            androidx.recyclerview.widget.RecyclerView list = manage.findViewById(R.id.srv_family_list);
            AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
            shot(manage, "family_manage");
            list.getChildAt(0).performClick();
            Intent next = AppTestSupport.waitForNext(manage);
            Activity settings = AppTestSupport.open(com.calverex.smart.family.main.view.activity.FamilySettingActivity.class, next);
            AppTestSupport.waitFor(() -> settings.findViewById(R.id.rl_family_member) != null);
            shot(settings, "family_setting");
            settings.findViewById(R.id.rl_family_member).performClick();
            Activity member = AppTestSupport.open(com.calverex.smart.familymember.activity.FamilyMemberActivity.class, shadowOf(settings).getNextStartedActivity());
            shot(member, "family_member");
            settings.findViewById(R.id.aiv_family_name).performClick();
            Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d != null) shot(d.getWindow().getDecorView(), "dialog_rename");
        });
        run("add", () -> {
            UrlRouter.execute(UrlRouter.makeBuilder(host, "add_family", new Bundle()));
            shot(AppTestSupport.open(com.calverex.smart.family.main.view.activity.AddFamilyActivity.class, shadowOf(host).getNextStartedActivity()), "add_family");
        });
        run("join", () -> {
            UrlRouter.execute(UrlRouter.makeBuilder(host, "join_family", new Bundle()));
            shot(AppTestSupport.open(com.calverex.smart.family.main.view.activity.JoinFamilyActivity.class, shadowOf(host).getNextStartedActivity()), "join_family");
        });
        run("rooms", () -> {
            com.calverex.smart.family.bean.FamilyBean fb = new com.calverex.smart.family.bean.FamilyBean();
            fb.setHomeId(home.getHomeId());
            fb.setFamilyName(home.getName());
            Bundle b = new Bundle();
            b.putSerializable("familybean", fb);
            UrlRouter.execute(UrlRouter.makeBuilder(host, "room_manage", b));
            Activity rooms = AppTestSupport.open(com.calverex.smart.family.main.view.activity.RoomManageActivity.class, shadowOf(host).getNextStartedActivity());
            androidx.recyclerview.widget.RecyclerView list = rooms.findViewById(R.id.srv_room_list);
            AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
            shot(rooms, "room_manage");
            list.getChildAt(1).performClick();
            AppTestSupport.waitFor(() -> shadowOf(rooms).peekNextStartedActivity() != null || shadowOf(host).peekNextStartedActivity() != null);
            Intent rs = shadowOf(rooms).peekNextStartedActivity() != null ? shadowOf(rooms).getNextStartedActivity() : shadowOf(host).getNextStartedActivity();
            System.out.println("SHOTINFO room click -> " + rs);
            Activity roomSetting = AppTestSupport.open(com.calverex.smart.family.main.view.activity.RoomSettingActivity.class, rs);
            AppTestSupport.waitFor(() -> true);
            shot(roomSetting, "room_setting");
            list.getChildAt(list.getChildCount() - 1).performClick();
            shot(AppTestSupport.open(com.calverex.smart.family.main.view.activity.UpdateNameActivity.class, shadowOf(rooms).getNextStartedActivity()), "update_name");
        });
        run("addmember", () -> {
            Bundle b = new Bundle();
            b.putLong("homeId", home.getHomeId());
            UrlRouter.execute(UrlRouter.makeBuilder(host, "add_member", b));
            shot(AppTestSupport.open(com.calverex.smart.familymember.activity.AddMemberActivity.class, shadowOf(host).getNextStartedActivity()), "add_member");
        });
        run("nofamily", () -> {
            Bundle b = new Bundle();
            b.putString("action", "no_family");
            UrlRouter.execute(UrlRouter.makeBuilder(host, "familyAction", b));
            AppTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            shot(AppTestSupport.open(com.calverex.smart.family.main.view.activity.NoFamilyActivity.class, shadowOf(host).getNextStartedActivity()), "no_family");
        });
        run("invite", () -> {
            com.calverex.smart.family.widget.InvitationDialog.newBuilder().with(host).homeId(home.getHomeId()).homeName("Grandma's").show();
            shot(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "invitation_dialog");
        });
        run("sheet", () -> {
            new com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet.Builder(host)
                    .setOptions(java.util.Arrays.<CharSequence>asList("Camera", "Album"), (s, i, o) -> { }).create().show();
            shot(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "action_sheet");
        });
        run("timepicker", () -> {
            new com.calverex.smart.widget.common.timepicker.ThingCommonTimePickerDialog.Builder(host).setPositiveButton("Done").setCancelButton("Cancel").show();
            shot(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "time_picker");
        });
        run("shell", () -> {
            org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
            com.tuya.smart.android.demo.service.BluetoothService service = Robolectric.setupService(com.tuya.smart.android.demo.service.BluetoothService.class);
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new android.content.ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), com.tuya.smart.android.demo.service.BluetoothService.class), service.onBind(null));
            UrlRouter.execute(host, "thingsmart://home?tab=thing_device");
            Activity shell = AppTestSupport.open(com.calverex.smart.appshell.activity.AppShellActivity.class, AppTestSupport.waitForNext(host));
            shot(shell, "shell");
        });
        run("web", () -> {
            android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
            p.packageName = "com.android.webview";
            org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(p);
            UrlRouter.execute(host, "https://127.0.0.1/help");
            shot(AppTestSupport.open(com.calverex.smart.jsbridge.base.webview.WebViewActivity.class, AppTestSupport.waitForNext(host)), "web");
        });
    }
}
