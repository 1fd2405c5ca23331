package com.tuya.smart.android.demo.camera;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin;
import com.calverex.smart.camera.middleware.ThingIPCPlugin;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera panel as the device list opens it (BaseTools): its rows open the camera's screens
 * with the camera's id, and the settings screen that fits the camera's type.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelJobsTest {

    private static final String SCREENS = "com.tuya.smart.android.demo.camera.";
    private String devId;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        CloudTestSupport.signUp("13800000081", "Abc123");
        HomeBean home = AppTestSupport.createHome("Flat", "Nursery");
        devId = StandInCloud.store().addDevice(home.getHomeId(), "Camera", "p1", null);
        if (!PluginManager.hasService(IThingIPCPlugin.class)) {
            PluginManager.registerService(IThingIPCPlugin.class, new ThingIPCPlugin());
        }
    }

    private CameraPanelActivity panel(int type) {
        Intent intent = new Intent().putExtra(CameraPanelActivity.INTENT_DEV_ID, devId)
                .putExtra(CameraPanelActivity.INTENT_IS_ONLINE, false)
                .putExtra(CameraPanelActivity.INTENT_DEVICE_TYPE, type);
        return Robolectric.buildActivity(CameraPanelActivity.class, intent).setup().get();
    }

    @Test
    public void theRowsOpenTheCamerasScreens() {
        CameraPanelActivity panel = panel(CommonDeviceDebugPresenter.BABY_PRO_DEVICE);
        click(panel, R.id.rl_grown);
        Intent grow = waitForNext(panel);
        assertEquals(SCREENS + "GrowTreeActivity", grow.getComponent().getClassName());
        assertEquals(devId, grow.getStringExtra("devId"));

        click(panel, R.id.rl_replay);
        Intent replay = waitForNext(panel);
        assertEquals(SCREENS + "CameraReplayActivity", replay.getComponent().getClassName());
        assertEquals(devId, replay.getStringExtra("devId"));

        click(panel, R.id.camera_operat);
        assertEquals(SCREENS + "LRDS106SettingActivity", waitForNext(panel).getComponent().getClassName());
    }

    @Test
    public void eachCameraTypeHasItsSettingsScreen() {
        CameraPanelActivity baby = panel(CommonDeviceDebugPresenter.BABY_DEVICE);
        click(baby, R.id.camera_operat);
        assertEquals(SCREENS + "LRDS103SettingActivity", waitForNext(baby).getComponent().getClassName());
        CameraPanelActivity other = panel(CommonDeviceDebugPresenter.PTZ_DEVICE);
        click(other, R.id.camera_operat);
        Intent settings = waitForNext(other);
        assertEquals(SCREENS + "SettingActivity", settings.getComponent().getClassName());
        assertEquals(CommonDeviceDebugPresenter.PTZ_DEVICE, settings.getIntExtra(CameraPanelActivity.INTENT_DEVICE_TYPE, -1));
    }
}
