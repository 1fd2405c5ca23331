package com.tuya.smart.android.demo.camera;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.camera.middleware.ThingIPCPlugin;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity;
import com.tuya.smart.android.demo.service.BluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Camera1ShotsTmp {

    static void shot(Activity a, String name) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/work/builds/camera1/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000991", "Abc123");
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        StandInCloud.store().addDevice(homeId, "Camera", "3vxwage8vologi5a", null);
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class), service.onBind(null));
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        type(login, R.id.user_name, "13900000991");
        type(login, R.id.edt_pwd, "Abc123");
        click(login, R.id.bt_login);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, waitForNext(login)).setup();
        waitFor(() -> home.get().findViewById(R.id.lv_device_list) != null
                && ((ListView) home.get().findViewById(R.id.lv_device_list)).getAdapter().getCount() == 2);
        ListView list = home.get().findViewById(R.id.lv_device_list);
        list.performItemClick(null, 1, 1);
        Intent panelIntent = waitForNext(home.get());
        System.out.println("PANEL INTENT " + panelIntent + " " + panelIntent.getExtras());
        ActivityController<CameraPanelActivity> pc = Robolectric.buildActivity(CameraPanelActivity.class, panelIntent).setup();
        CameraPanelActivity panel = pc.get();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("COVER " + panel.findViewById(R.id.imv_preview).getVisibility());
        shot(panel, "panel");
        click(panel, R.id.bt_talk);
        end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("TALK " + panel.findViewById(R.id.bt_talk).isSelected());
        shot(panel, "panel_talk");
        click(panel, R.id.rl_replay);
        Intent replayIntent = waitForNext(panel);
        ActivityController<CameraReplayActivity> rc = Robolectric.buildActivity(CameraReplayActivity.class, replayIntent).setup();
        end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        shot(rc.get(), "replay");
        click(rc.get(), R.id.tv_cloud);
        shot(rc.get(), "replay_cloud");
        rc.pause().stop().destroy();
        click(panel, R.id.rl_music);
        Intent musicIntent = waitForNext(panel);
        ActivityController<MusicClassifyActivity> mc = Robolectric.buildActivity(MusicClassifyActivity.class, musicIntent).setup();
        shot(mc.get(), "music_classify");
        click(mc.get(), R.id.ll_children_song);
        Intent mp = waitForNext(mc.get());
        ActivityController<MusicPanelActivity> mpc = Robolectric.buildActivity(MusicPanelActivity.class, mp).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shot(mpc.get(), "music_panel");
        click(mpc.get(), R.id.rl_play_list);
        shot(mpc.get(), "music_panel2");
        mpc.pause().stop().destroy();
        mc.pause().stop().destroy();
        android.content.res.Configuration c = new android.content.res.Configuration(panel.getResources().getConfiguration());
        RuntimeEnvironment.setQualifiers("+land");
        pc.configurationChange(panel.getResources().getConfiguration());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shot(panel, "panel_full");
        pc.pause().stop().destroy();
        end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        home.pause().stop().destroy();
    }
}
