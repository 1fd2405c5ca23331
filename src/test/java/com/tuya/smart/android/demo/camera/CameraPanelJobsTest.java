/*
 * Drives the camera panel and the screens it opens under Robolectric, each test starting from a
 * newly signed-up user whose home holds one camera. Screens are built through show, which keeps
 * each ActivityController in screens in the order opened; back pops and destroys the last, and
 * tearDown destroys the rest newest first, so the list acts as the back stack. Most tests reach
 * the panel by signing in and tapping the camera's row, then waiting until the cover and loading
 * circle hide. The last two tests instead build the panel straight from an Intent carrying a
 * device type and check only the Intents its rows start. Reflection reads private fields (the P2P
 * object, the renderer's frame width, presenters' static fields) to check what the views do not
 * show.
 */
package com.tuya.smart.android.demo.camera;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;
import com.calverex.smart.camera.middleware.ThingIPCPlugin;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.nativeapi.StandInCameraDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.ipc.yuv.monitor.YUVMonitorSurfaceView;
import com.calverex.smart.ipc.yuv.monitor.opengl.ThingMonitorRenderer;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.camera.presenter.PTZPresenter;
import com.tuya.smart.android.demo.camera.presenter.PanelPresenter;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The camera panel as the device list opens it (BaseTools): the live picture of the stand-in
 * camera, talk, mute, quality (as the camera reports it) and full screen, leaving the panel, replay
 * of the day's recordings in turn, the music play list; its rows open the camera's screens with
 * the camera's id, and the settings screen that fits the camera's type.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelJobsTest {

    /**
     * Joined with a simple class name to match a started component, e.g. SCREENS +
     * "GrowTreeActivity" gives the full name the Intent carries.
     */
    private static final String SCREENS = "com.tuya.smart.android.demo.camera.";
    private static final String MUM = "13800000081";
    /**
     * Set by setUp for the camera the cloud store created; panel(int) and the custom voice check
     * read it.
     */
    private String devId;
    /**
     * Holds only screens built through show; back and tearDown act on this list, so a screen built
     * any other way is left to itself.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp(MUM, "Abc123");
        HomeBean home = AppTestSupport.createHome("Flat", "Nursery");
        devId = StandInCloud.store().addDevice(home.getHomeId(), "Camera", "3vxwage8vologi5a", null);
        // Registers only when no service is present, so a later test in the same process reuses
        // the one already registered.
        if (!PluginManager.hasService(IThingIPCPlugin.class)) {
            PluginManager.registerService(IThingIPCPlugin.class, new ThingIPCPlugin());
        }
    }

    /** Leaves the screens the test opened, the last first, as the back key does. */
    @After
    public void tearDown() {
        // Newest first, matching the order the back key would leave them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Runs what the destroyed screens posted to the main looper while this test is still the
        // one running.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private <T extends android.app.Activity> T show(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume, so its views exist once this
        // returns.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Signs in, taps the camera in the home's device list and shows the panel it opens. */
    private CameraPanelActivity panelFromTheDeviceList() {
        HomeActivity home = show(HomeActivity.class, AppTestSupport.logIn(MUM, "Abc123"));
        // The list is read only once it holds two rows; panelOf starts at row 1, so row 0 is never
        // read as a device, and the camera's row is the second.
        waitFor(() -> home.findViewById(R.id.lv_device_list) != null
                && ((ListView) home.findViewById(R.id.lv_device_list)).getAdapter().getCount() == 2);
        return panelOf(home, "Camera");
    }

    /** Taps the camera of the name in the home's device list and shows the panel it opens. */
    private CameraPanelActivity panelOf(HomeActivity home, String name) {
        ListView list = home.findViewById(R.id.lv_device_list);
        // Every row with the name is clicked; with no match nothing is clicked and there is no
        // Intent for waitForNext to return.
        for (int row = 1; row < list.getAdapter().getCount(); row++) {
            if (name.equals(((DeviceBean) list.getAdapter().getItem(row)).getName())) {
                list.performItemClick(null, row, row);
            }
        }
        // waitForNext gives the Intent the home screen started from the tap, which then builds the
        // panel.
        CameraPanelActivity panel = show(CameraPanelActivity.class, waitForNext(home));
        // the picture plays: the cover and the loading circle leave it
        waitFor(() -> panel.findViewById(R.id.imv_preview).getVisibility() == View.GONE
                && panel.findViewById(R.id.loading_circleView).getVisibility() == View.GONE);
        return panel;
    }

    /** The width of the frames that the camera picture of the screen has received (0 for none). */
    private static int pictureWidth(android.app.Activity screen) {
        // The view must have created a Monitor; the assertion message names whatever it created
        // instead.
        Object monitor = ((ThingCameraView) screen.findViewById(R.id.camera_video_view)).createdView();
        assertTrue(String.valueOf(monitor), monitor instanceof Monitor);
        try {
            // mRenderer is read off YUVMonitorSurfaceView and mVideoWidth off
            // ThingMonitorRenderer, so the monitor must be of that view type for the chain to
            // resolve.
            Field renderer = YUVMonitorSurfaceView.class.getDeclaredField("mRenderer");
            renderer.setAccessible(true);
            Field width = ThingMonitorRenderer.class.getDeclaredField("mVideoWidth");
            width.setAccessible(true);
            return width.getInt(renderer.get(monitor));
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion instead of forcing each caller to
            // declare reflective exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void thePanelShowsTheCamerasPictureAndLeavesQuietly() {
        CameraPanelActivity panel = panelFromTheDeviceList();
        // Width reaching StandInCameraDevice.WIDTH shows decoded frames got as far as the
        // renderer, not just that the cover hid.
        waitFor(() -> pictureWidth(panel) == StandInCameraDevice.WIDTH);
        // leaving: the presenters' late answers find no views (tearDown destroys the panel)
    }

    /** The live threads named "Background", the ones the panel's presenters work on. */
    private static long backgroundThreads() {
        // Takes a snapshot of every live thread and counts those with the exact name, so threads
        // from earlier tests count too.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> "Background".equals(t.getName()) && t.isAlive()).count();
    }

    /** Leaving also lets the panel go: no presenter of it stays in PanelPresenter's static field, nor it in PTZPresenter's. */
    @Test
    public void leavingThePanelEndsItsBackgroundThreads() throws ReflectiveOperationException {
        // The count before opening is the baseline, since earlier tests may have left such threads
        // running.
        long before = backgroundThreads();
        panelFromTheDeviceList();
        // Destroys the panel, which must end its threads and clear both static fields checked
        // below.
        back();
        waitFor(() -> backgroundThreads() <= before);
        Field last = PanelPresenter.class.getDeclaredField("presenter");
        last.setAccessible(true);
        assertNull(last.get(null));
        Field context = PTZPresenter.class.getDeclaredField("mContext");
        context.setAccessible(true);
        assertNull(context.get(null));
    }

    @Test
    public void talkAndMuteActOnTheCamera() {
        CameraPanelActivity panel = panelFromTheDeviceList();
        View talk = panel.findViewById(R.id.bt_talk);
        click(panel, R.id.bt_talk);
        // Selection follows the camera's answer, so the test polls instead of asserting right
        // after the click.
        waitFor(talk::isSelected);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tv_ipc_notice_phone).getVisibility());
        // talking turns the picture's sound on
        assertFalse(panel.findViewById(R.id.camera_mute).isSelected());
        click(panel, R.id.bt_talk);
        waitFor(() -> !talk.isSelected());
        assertEquals(View.GONE, panel.findViewById(R.id.tv_ipc_notice_phone).getVisibility());

        click(panel, R.id.camera_mute);
        waitFor(() -> panel.findViewById(R.id.camera_mute).isSelected());
    }

    @Test
    public void qualityAndFullScreenChangeThePicture() {
        CameraPanelActivity panel = panelFromTheDeviceList();
        View quality = panel.findViewById(R.id.camera_quality);
        // Starts selected from the quality the camera reports; one click is expected to clear it.
        assertTrue(quality.isSelected());
        click(panel, R.id.camera_quality);
        waitFor(() -> !quality.isSelected());

        click(panel, R.id.fullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, panel.getRequestedOrientation());
        // Requesting landscape does not rotate the Robolectric screen, so the test switches the
        // qualifiers and hands the new configuration to the panel's controller itself.
        RuntimeEnvironment.setQualifiers("+land");
        screens.get(screens.size() - 1).configurationChange(panel.getResources().getConfiguration());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_check_box_r).getVisibility());
        // The video view's parent is the box whose height must fill the screen in landscape.
        View picture = (View) panel.findViewById(R.id.camera_video_view).getParent();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, picture.getLayoutParams().height);
        click(panel, R.id.exitFullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, panel.getRequestedOrientation());
    }

    @Test
    public void replayPlaysTheDaysRecordingAndShowsTheCloudTab() {
        CameraPanelActivity panel = panelFromTheDeviceList();
        click(panel, R.id.rl_replay);
        CameraReplayActivity replay = show(CameraReplayActivity.class, waitForNext(panel));
        // playing: the play button is on and the recording's frames reach the picture
        waitFor(() -> replay.findViewById(R.id.btn_pause).isSelected());
        waitFor(() -> pictureWidth(replay) == StandInCameraDevice.WIDTH);
        // Calendar.MONTH counts from 0, hence the +1, and no field is zero-padded, so the fifth of
        // March reads year-3-5.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE),
                ((TextView) replay.findViewById(R.id.tv_date)).getText().toString());
        // tv_none hidden means the day's recordings were found.
        assertEquals(View.GONE, replay.findViewById(R.id.tv_none).getVisibility());

        click(replay, R.id.tv_cloud);
        // The cloud tab is the pager's page 1.
        waitFor(() -> ((ViewPager) replay.findViewById(R.id.fragment_container)).getCurrentItem() == 1);
        waitFor(() -> ((TextView) replay.findViewById(R.id.tv_cloud_status)).getText().length() > 0);
    }

    @Test
    public void replayPlaysTheRecordingsInTurnWithTheTimeBarFollowing() {
        // reset clears recordings added by earlier tests; the loop below also waits on 8:00 and
        // 12:00, so these must be among the day's recordings afterwards.
        StandInCameraDevice.reset();
        // addRecording takes the start in seconds, hence /1000, and a length of 600 s.
        StandInCameraDevice.addRecording(today(15, 30) / 1000, 600);
        CameraPanelActivity panel = panelFromTheDeviceList();
        click(panel, R.id.rl_replay);
        CameraReplayActivity replay = show(CameraReplayActivity.class, waitForNext(panel));
        ScalableTimebarView bar = replay.findViewById(R.id.my_timebar_view);
        // the day's first recording plays; "next" plays the following one, and the bar follows
        for (long start : new long[]{today(8, 0), today(12, 0), today(15, 30)}) {
            // The first recording plays without a click; each later one needs one press of next.
            if (start != today(8, 0)) {
                click(replay, R.id.btn_next);
            }
            // The window start to start + 600000 ms is the 600 s length of each recording.
            waitFor(() -> bar.getCurrentTimeInMillisecond() >= start && bar.getCurrentTimeInMillisecond() < start + 600000);
        }
    }

    @Test
    public void replayIsRebuiltAfterTheSystemRecreatesIt() {
        CameraPanelActivity panel = panelFromTheDeviceList();
        click(panel, R.id.rl_replay);
        show(CameraReplayActivity.class, waitForNext(panel));
        // e.g. a rotation or the process coming back: the replay is recreated from its saved state
        ActivityController<?> screen = screens.get(screens.size() - 1);
        // recreate replaces the activity, so the replay is read afresh from the controller rather
        // than kept from show.
        screen.recreate();
        CameraReplayActivity replay = (CameraReplayActivity) screen.get();
        click(replay, R.id.tv_cloud);
        waitFor(() -> ((ViewPager) replay.findViewById(R.id.fragment_container)).getCurrentItem() == 1);
        waitFor(() -> ((TextView) replay.findViewById(R.id.tv_cloud_status)).getText().length() > 0);
    }

    /** The back key: leaves the last screen shown. */
    private void back() {
        // remove returns the controller it takes off, which is then destroyed.
        screens.remove(screens.size() - 1).pause().stop().destroy();
    }

    /** The P2P that the screen runs on. */
    private static Object p2p(android.app.Activity screen) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so each screen passed here must
        // declare mCameraP2P directly.
        Field p2p = screen.getClass().getDeclaredField("mCameraP2P");
        p2p.setAccessible(true);
        return p2p.get(screen);
    }

    /** Opens the panel's replay and waits until it plays the day's recording that starts at start. */
    private void replayPlaysFrom(CameraPanelActivity panel, long start) {
        click(panel, R.id.rl_replay);
        CameraReplayActivity replay = show(CameraReplayActivity.class, waitForNext(panel));
        ScalableTimebarView bar = replay.findViewById(R.id.my_timebar_view);
        // Same 600 s window as in the in-turn replay test.
        waitFor(() -> bar.getCurrentTimeInMillisecond() >= start && bar.getCurrentTimeInMillisecond() < start + 600000);
    }

    @Test
    public void aSecondCamerasReplaySleepReportAndCustomVoiceRunOnThatCamera() throws ReflectiveOperationException {
        // The second camera gets the first's gid, so both sit in the same home.
        String den = StandInCloud.store().addDevice(StandInCloud.store().device(devId).gid, "Den cam", "3vxwage8vologi5a", null);
        StandInCameraDevice.reset();
        // Each camera gets one recording at its own hour, so the time the bar reaches tells which
        // camera the replay plays.
        StandInCameraDevice.addRecording(devId, today(9, 0) / 1000, 600);
        StandInCameraDevice.addRecording(den, today(15, 0) / 1000, 600);
        HomeActivity home = show(HomeActivity.class, AppTestSupport.logIn(MUM, "Abc123"));
        waitFor(() -> home.findViewById(R.id.lv_device_list) != null
                && ((ListView) home.findViewById(R.id.lv_device_list)).getAdapter().getCount() == 3);
        // the first camera's replay, back to the list, then the second camera's panel and replay
        replayPlaysFrom(panelOf(home, "Camera"), today(9, 0));
        // The first back leaves the replay, the second the first camera's panel, returning to the
        // home's list.
        back();
        back();
        CameraPanelActivity panel = panelOf(home, "Den cam");
        replayPlaysFrom(panel, today(15, 0));
        // Leaves only the replay; the second camera's panel stays to open the next screens.
        back();
        // the sleep report and custom voice take the second camera's P2P
        click(panel, R.id.rl_sleep);
        // assertSame asks for the very same P2P object, not an equal one.
        assertSame(p2p(panel), p2p(show(SleepReportActivity.class, waitForNext(panel))));
        click(panel, R.id.camera_operat);
        LRDS106SettingActivity settings = show(LRDS106SettingActivity.class, waitForNext(panel));
        click(settings, R.id.ll_ipc_custom_voice);
        assertSame(p2p(panel), p2p(show(CustomVoiceSettingActivity.class, waitForNext(settings))));
    }

    @Test
    public void leavingTheCustomVoiceWhileRecordingStopsTheRecording() throws ReflectiveOperationException {
        CameraPanelActivity panel = panelFromTheDeviceList();
        click(panel, R.id.camera_operat);
        LRDS106SettingActivity settings = show(LRDS106SettingActivity.class, waitForNext(panel));
        click(settings, R.id.ll_ipc_custom_voice);
        CustomVoiceSettingActivity voice = show(CustomVoiceSettingActivity.class, waitForNext(settings));
        click(voice, R.id.iv_recoding_begin);
        IThingSmartCameraP2P<?> camera = (IThingSmartCameraP2P<?>) p2p(voice);
        // The custom voice records by talking to the camera, so isTalking turns true once
        // recording has begun.
        waitFor(camera::isTalking);
        // Destroys the voice screen mid-recording; the waits below need its leaving to stop both
        // the dp and the talk.
        back();
        // the camera is told to stop recording (state 0), and the talk that recorded ends
        waitFor(() -> "0".equals(String.valueOf(StandInCloud.store().device(devId).dps.get(CustomVoiceSettingActivity.CUSTOM_VOICE))));
        waitFor(() -> !camera.isTalking());
    }

    /** Today's time at the hour and minute, in milliseconds. */
    private static long today(int hour, int minute) {
        // Seconds and milliseconds are zeroed, so two calls in the same test give equal values and
        // start != today(8, 0) compares reliably.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }

    @Test
    public void theCameraTellsTheQualitySet() throws ReflectiveOperationException {
        CameraPanelActivity panel = panelFromTheDeviceList();
        click(panel, R.id.camera_quality);
        Field p2p = CameraPanelActivity.class.getDeclaredField("mCameraP2P");
        p2p.setAccessible(true);
        IThingSmartCameraP2P<?> camera = (IThingSmartCameraP2P<?>) p2p.get(panel);
        // A one-element array lets the anonymous callback hand its answer back to the polling
        // lambda.
        String[] clarity = {""};
        OperationDelegateCallBack read = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                clarity[0] = data;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                clarity[0] = "error " + errCode;
            }
        };
        // standard quality (2) once the camera has taken it
        waitFor(() -> {
            // The clarity is asked again on every poll, since the camera may not have taken the
            // new quality yet.
            camera.getVideoClarity(read);
            return "2".equals(clarity[0]);
        });
    }

    @Test
    public void theMusicPanelOpensItsPlayList() {
        CameraPanelActivity panel = panelFromTheDeviceList();
        click(panel, R.id.rl_music);
        MusicClassifyActivity kinds = show(MusicClassifyActivity.class, waitForNext(panel));
        click(kinds, R.id.ll_children_song);
        MusicPanelActivity music = show(MusicPanelActivity.class, waitForNext(kinds));
        RecyclerView list = music.findViewById(R.id.music_rv);
        // The children's songs list must hold at least one song.
        assertTrue(list.getAdapter().getItemCount() > 0);
        TextView order = music.findViewById(R.id.tv_play_list);
        click(music, R.id.rl_play_list);
        // One click on the play list row is expected to move the order to random.
        assertEquals(music.getString(R.string.music_play_type_random), order.getText().toString());
    }

    private CameraPanelActivity panel(int type) {
        // Built with the camera offline, these panels start no picture; only the Intents their
        // rows start are checked.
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
        // Each row passes the camera's id under the plain key "devId".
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
        // The two camera types are told apart only by the settings screen they open.
        assertEquals(SCREENS + "LRDS103SettingActivity", waitForNext(baby).getComponent().getClassName());
        CameraPanelActivity other = panel(CommonDeviceDebugPresenter.PTZ_DEVICE);
        click(other, R.id.camera_operat);
        Intent settings = waitForNext(other);
        assertEquals(SCREENS + "SettingActivity", settings.getComponent().getClassName());
        // -1 is the default when the type extra is missing, so a dropped extra fails rather than
        // matching.
        assertEquals(CommonDeviceDebugPresenter.PTZ_DEVICE, settings.getIntExtra(CameraPanelActivity.INTENT_DEVICE_TYPE, -1));
    }
}
