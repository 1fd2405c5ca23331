/*
 * Robolectric tests that drive the demo's camera screens against the StandInCloud store and then
 * check both the views and the store's device records. Each test starts from a new account and a
 * new home with one "Camera" device, all created in setUp. Screens are built from intents and
 * clicked through with the AppTestSupport helpers. Asynchronous cloud answers are awaited with
 * waitFor before anything is asserted. Screens that start from a camera, such as the panel and the
 * detection settings, are opened only after loadHome has fetched the home's detail through
 * ThingHomeSdk.
 */
package com.tuya.smart.android.demo.camera;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.DeviceEventCenter;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin;
import com.calverex.smart.camera.middleware.ThingIPCPlugin;
import com.calverex.smart.camera.nativeapi.StandInCameraDevice;
import com.calverex.smart.camera.nativeapi.StandInNativeLibraries;
import com.tuya.smart.android.demo.cloud.CameraCloudApis;
import com.tuya.smart.android.demo.utils.view.Histogram;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.Timer;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.camera.bean.FileInfo;
import com.tuya.smart.android.demo.camera.bean.MusicStateBean;
import com.tuya.smart.android.demo.camera.presenter.MusicPresenter;
import com.tuya.smart.android.demo.camera.view.ICradlesongView;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;
import com.tuya.smart.android.demo.utils.AlbumUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import java.util.Map;

/**
 * The camera screens on the stand-in cloud and the stand-in camera: detection timers (list, add,
 * edit), the camera's room, the album with the panel's snapshots and recordings, a saved picture,
 * the sleep report and the detection area.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensJobsTest {

    /**
     * Set anew by setUp for every test; its id is used to add each test's own extra cameras to the
     * same home.
     */
    private HomeBean home;
    /**
     * Id of the "Camera" device of product "p1" that setUp adds with no dps; the timer and room
     * tests work on it.
     */
    private String devId;

    @Before
    public void setUp() {
        // The store is emptied first, so devices, timers and files from one test never show up in
        // the next.
        AppTestSupport.cleanCloud();
        CloudTestSupport.signUp("13800000061", "Abc123");
        // The rooms are created in this order, and moveTheCameraToAnotherRoom reads rooms.get(0)
        // and get(1) as the bedroom and the nursery.
        home = AppTestSupport.createHome("Flat", "Bedroom", "Nursery");
        devId = StandInCloud.store().addDevice(home.getHomeId(), "Camera", "p1", null);
    }

    /**
     * Builds a new timer list for devId and runs it through setup() to the resumed state. Building
     * a second one after a save shows what the screen reloads from the cloud, not what the old
     * screen still holds.
     */
    private IPCTimeTaskActivity timerList(int devType) {
        Intent intent = new Intent().putExtra(IPCTimeTaskActivity.DEV_ID, devId)
                .putExtra(IPCTimeTaskActivity.DEVICE_TYPE, devType);
        return Robolectric.buildActivity(IPCTimeTaskActivity.class, intent).setup().get();
    }

    @Test
    public void addADetectionTimerAndSeeItListed() {
        // The device type picks the set of switches on the add screen; for BABY_DEVICE the second
        // switch writes DP_CRY.
        IPCTimeTaskActivity list = timerList(CommonDeviceDebugPresenter.BABY_DEVICE);
        ListView timers = list.findViewById(R.id.lv_timer_list);
        click(list, R.id.timer_add);
        // waitForNext returns the intent the list started, and open builds the add screen from it.
        AddTimeTaskActivity add = open(AddTimeTaskActivity.class, waitForNext(list));
        TimePicker time = add.findViewById(R.id.tp_time);
        // Hour 21 and minute 5 come back from the cloud as the zero-padded text "21:05".
        time.setHour(21);
        time.setMinute(5);
        ((CompoundButton) add.findViewById(R.id.sw_motion)).setChecked(true);
        click(add, R.id.tv_save);
        // Waiting for the add screen to finish makes sure the save reached the cloud before the
        // list is built again.
        waitFor(add::isFinishing);

        IPCTimeTaskActivity again = timerList(CommonDeviceDebugPresenter.BABY_DEVICE);
        ListView shown = again.findViewById(R.id.lv_timer_list);
        // The list loads asynchronously, so its count is checked only after it reaches the single
        // saved timer.
        waitFor(() -> shown.getAdapter().getCount() == 1);
        Timer timer = (Timer) shown.getAdapter().getItem(0);
        assertEquals("21:05", timer.getTime());
        // The timer's value is a JSON object from dp id to boolean. The motion switch was turned
        // on, the cry switch was left off, and DP_SOUND does not belong to a baby camera, so it is
        // absent.
        Map<?, ?> dps = JSON.parseObject(timer.getValue());
        assertEquals(Boolean.TRUE, dps.get(AddTimeTaskActivity.DP_MOTION));
        // a baby camera's second switch is cry detection
        assertEquals(Boolean.FALSE, dps.get(AddTimeTaskActivity.DP_CRY));
        assertFalse(dps.containsKey(AddTimeTaskActivity.DP_SOUND));

        // the row: time, "only once" for no repeat days, and the switches it sets
        View row = shown.getAdapter().getView(0, null, shown);
        assertEquals("21:05", ((TextView) row.findViewById(R.id.tv_tt_time)).getText().toString());
        assertEquals(again.getString(R.string.only_once), ((TextView) row.findViewById(R.id.tv_tt_repeat)).getText().toString());
        // With both switches in the value, the function text is the two labels joined by a single
        // space.
        assertEquals(again.getString(R.string.mobile_str2) + " " + again.getString(R.string.mobile_str3),
                ((TextView) row.findViewById(R.id.tv_tt_function)).getText().toString());
    }

    @Test
    public void editATimerKeepsItsIdAndChangesItsTime() {
        // For AC_DEVICE the second switch, sw_second, writes DP_SOUND, as the check at the end of
        // this test shows.
        IPCTimeTaskActivity list = timerList(CommonDeviceDebugPresenter.AC_DEVICE);
        click(list, R.id.timer_add);
        AddTimeTaskActivity add = open(AddTimeTaskActivity.class, waitForNext(list));
        ((TimePicker) add.findViewById(R.id.tp_time)).setHour(7);
        ((TimePicker) add.findViewById(R.id.tp_time)).setMinute(0);
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);

        IPCTimeTaskActivity again = timerList(CommonDeviceDebugPresenter.AC_DEVICE);
        ListView shown = again.findViewById(R.id.lv_timer_list);
        waitFor(() -> shown.getAdapter().getCount() == 1);
        Timer first = (Timer) shown.getAdapter().getItem(0);
        // Tapping row 0 opens the editor on that timer, which is why the hour it shows is the
        // saved 7.
        shown.performItemClick(shown, 0, 0);
        AddTimeTaskActivity edit = open(AddTimeTaskActivity.class, waitForNext(again));
        assertEquals(7, ((TimePicker) edit.findViewById(R.id.tp_time)).getHour());
        ((TimePicker) edit.findViewById(R.id.tp_time)).setHour(8);
        ((CompoundButton) edit.findViewById(R.id.sw_second)).setChecked(true);
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);

        IPCTimeTaskActivity third = timerList(CommonDeviceDebugPresenter.AC_DEVICE);
        ListView after = third.findViewById(R.id.lv_timer_list);
        // Waiting for the count alone could pass on a list that still shows "07:00", so the
        // condition also requires the new time.
        waitFor(() -> after.getAdapter().getCount() == 1
                && "08:00".equals(((Timer) after.getAdapter().getItem(0)).getTime()));
        Timer edited = (Timer) after.getAdapter().getItem(0);
        // The same timer id, with the count still one, shows that the save updated the timer
        // instead of adding a second one.
        assertEquals(first.getTimerId(), edited.getTimerId());
        assertEquals(Boolean.TRUE, JSON.parseObject(edited.getValue()).get(AddTimeTaskActivity.DP_SOUND));
    }

    @Test
    public void theTimersOfADeviceTheCloudNoLongerHasShowEmptyWithoutTheSpinner() {
        // "gone" is never added to the store, so loading the timers of this device fails.
        Intent intent = new Intent().putExtra(IPCTimeTaskActivity.DEV_ID, "gone")
                .putExtra(IPCTimeTaskActivity.DEVICE_TYPE, CommonDeviceDebugPresenter.BABY_DEVICE);
        IPCTimeTaskActivity list = Robolectric.buildActivity(IPCTimeTaskActivity.class, intent).setup().get();
        // The latest dialog is the loading spinner; once it closes, the failed load has been
        // handled and the empty tip must be visible.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.list_background_tip).getVisibility());
    }

    @Test
    public void moveTheCameraToAnotherRoom() {
        long bedroom = StandInCloud.store().home(home.getHomeId()).rooms.get(0).id;
        long nursery = StandInCloud.store().home(home.getHomeId()).rooms.get(1).id;
        // The device's room is set directly in the store, so the screen starts with the bedroom as
        // the current room, matching the ROOM_ID extra.
        StandInCloud.store().device(devId).roomId = bedroom;
        Intent intent = new Intent().putExtra(RoomSelectActivity.DEV_ID, devId).putExtra(RoomSelectActivity.ROOM_ID, bedroom);
        RoomSelectActivity rooms = Robolectric.buildActivity(RoomSelectActivity.class, intent).setup().get();
        RecyclerView rv = rooms.findViewById(R.id.rv_room_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // A RecyclerView binds no view holders until it has been measured and laid out; without
        // this, findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 320, 470);
        RoomBean second = ((com.tuya.smart.android.demo.camera.adapter.RoomSelectAdapter) rv.getAdapter()).getData().get(1);
        assertEquals(nursery, second.getRoomId());
        // Row 0 is the room passed as ROOM_ID, so its checkbox is the one marked.
        assertTrue(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_family_default_checkbox).isSelected());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the nursery row ends the screen, whose result intent carries the new room id;
        // the store check shows the move was also sent to the cloud.
        waitFor(rooms::isFinishing);
        ShadowActivity shadow = shadowOf(rooms);
        assertEquals(0, shadow.getResultCode());
        assertEquals(nursery, shadow.getResultIntent().getLongExtra(RoomSelectActivity.ROOM_ID, -1));
        assertEquals(nursery, StandInCloud.store().device(devId).roomId);
    }

    @Test
    public void switchTheInfraredLightOff() {
        // The new camera starts with dp "108" at "0", the value the screen reads when it opens.
        String camera = StandInCloud.store().addDevice(home.getHomeId(), "Camera 2", "p1",
                java.util.Collections.<String, Object>singletonMap("108", "0"));
        // A one-element array lets the anonymous callback hand back a result; it holds the
        // HomeBean or the error code, so the wait below ends on either outcome.
        final Object[] loaded = new Object[1];
        ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                loaded[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
                loaded[0] = code;
            }
        });
        waitFor(() -> loaded[0] != null);
        InfraredSettingActivity infrared = Robolectric.buildActivity(InfraredSettingActivity.class,
                new Intent().putExtra("devId", camera)).setup().get();
        // the camera's current mode (0, automatic) is remembered for the next visit
        assertEquals("0", PreferenceUtils.getString(infrared, "tv_infrared"));
        // Closing writes "1" to the same dp, and the wait lasts until the store holds it.
        click(infrared, R.id.rl_close);
        waitFor(() -> "1".equals(StandInCloud.store().device(camera).dps.get("108")));
    }

    /** The camera's panel as the device list opens it (BaseTools), for a camera of the camera product. */
    private CameraPanelActivity panel(String camera, boolean online) {
        // The home detail is fetched before the panel is built; the intent passes the online flag,
        // the AC_DEVICE type and the home id.
        loadHome();
        Intent intent = new Intent().putExtra(CameraPanelActivity.INTENT_DEV_ID, camera)
                .putExtra(CameraPanelActivity.INTENT_IS_ONLINE, online)
                .putExtra(CameraPanelActivity.INTENT_DEVICE_TYPE, CommonDeviceDebugPresenter.AC_DEVICE)
                .putExtra("homeId", home.getHomeId());
        return Robolectric.buildActivity(CameraPanelActivity.class, intent).setup().get();
    }

    /**
     * Blocks until getHomeDetail has answered. An error also ends the wait, so a failed load does
     * not hang the test, but it is not reported either.
     */
    private void loadHome() {
        final Object[] loaded = new Object[1];
        ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                loaded[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
                loaded[0] = code;
            }
        });
        waitFor(() -> loaded[0] != null);
    }

    @Test
    public void theAlbumListsThePanelsSnapshotAndRecording() throws Exception {
        // The plugin is registered only when PluginManager has no service for the interface yet,
        // so one registered earlier is kept.
        if (!PluginManager.hasService(IThingIPCPlugin.class)) {
            PluginManager.registerService(IThingIPCPlugin.class, new ThingIPCPlugin());
        }
        // Both calls are made before panel() runs, so the camera the panel connects to starts from
        // its reset state.
        StandInNativeLibraries.install();
        StandInCameraDevice.reset();
        // Only a device of CAMERA_PRODUCT_ID is treated as this camera product by the panel.
        String camera = StandInCloud.store().addDevice(home.getHomeId(), "Camera 4", CameraCloudApis.CAMERA_PRODUCT_ID, null);
        CameraPanelActivity panel = panel(camera, true);
        // The preview image goes away once the panel shows the stream, so the snapshot and the
        // recording below act on a live stream.
        waitFor(() -> panel.findViewById(R.id.imv_preview).getVisibility() == View.GONE);
        click(panel, R.id.bt_screen_shot);
        click(panel, R.id.bt_video);
        // bt_video stays selected while a recording is running. The second click stops it, and
        // waiting for the deselect makes sure the file is finished before the album lists it.
        waitFor(() -> panel.findViewById(R.id.bt_video).isSelected());
        click(panel, R.id.bt_video);
        waitFor(() -> !panel.findViewById(R.id.bt_video).isSelected());

        click(panel, R.id.rl_photo_album);
        FileListActivity album = open(FileListActivity.class, waitForNext(panel));
        ListView days = album.findViewById(R.id.list_view_files);
        // The album loads its files asynchronously; both conditions are needed because the
        // no-photo view is hidden before rows exist.
        waitFor(() -> album.findViewById(R.id.ll_no_photo).getVisibility() == View.GONE && days.getAdapter().getCount() > 0);
        // one day, its grid showing the recording and the snapshot, newest first
        assertEquals(1, days.getAdapter().getCount());
        View today = days.getAdapter().getView(0, null, days);
        assertEquals(2, ((android.widget.GridView) today.findViewById(R.id.grid_files)).getAdapter().getCount());
        // Each item of the day list is that day's List<FileInfo>, hence the unchecked cast.
        @SuppressWarnings("unchecked")
        List<FileInfo> files = (List<FileInfo>) days.getAdapter().getItem(0);
        assertEquals(FileInfo.FileType.Movie, files.get(0).getType());
        assertEquals(FileInfo.FileType.Image, files.get(1).getType());
        // the snapshot is a picture (a JPEG), as the album's thumbnail shows it
        assertTrue(javax.imageio.ImageIO.read(new File(files.get(1).getFileName())) != null);
    }

    @Test
    public void theSleepReportShowsWhatTheCameraCounted() {
        String camera = StandInCloud.store().addDevice(home.getHomeId(), "Camera 3", CameraCloudApis.CAMERA_PRODUCT_ID, null);
        // The panel is opened offline; the sleep report data comes from the cloud, not from a live
        // stream.
        CameraPanelActivity panel = panel(camera, false);
        click(panel, R.id.rl_sleep);
        SleepReportActivity report = open(SleepReportActivity.class, waitForNext(panel));
        // today: a night of six hours and a nap of an hour and a half, one cry, two smiles
        TextView total = report.findViewById(R.id.tv_sleep_total_time);
        // The total is the six-hour night plus the hour-and-a-half nap: 6:00 + 1:30 = 07:30. The
        // longest sleep is the night, 06:00.
        waitFor(() -> "07:30".equals(total.getText().toString()));
        assertEquals("06:00", ((TextView) report.findViewById(R.id.tv_sleep_max_time)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.tv_sleep_cry_count)).getText().toString());
        assertEquals("2", ((TextView) report.findViewById(R.id.tv_sleep_smile_count)).getText().toString());
        // the week: six days ago the night was an hour longer
        Histogram oldest = report.findViewById(R.id.chart1);
        // chart1 is the oldest day: 7:30 + 1:00 = 8:30. chart7 is today. The bars print hours
        // without a leading zero, unlike the report's "08:30".
        assertEquals("8:30", oldest.getData().getText());
        assertEquals("7:30", ((Histogram) report.findViewById(R.id.chart7)).getData().getText());
        // tapping that day shows its report
        click(report, R.id.chart1);
        waitFor(() -> "08:30".equals(total.getText().toString()));
        // The expected date is six days back in year.month.day form; Calendar.MONTH counts from
        // zero, hence the + 1, and month and day are padded to two digits.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -6);
        assertEquals(String.format(Locale.US, "%d.%02d.%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH)), ((TextView) report.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void aDaysReportWithoutItsCountsLeavesTheSleepReportAsItWas() {
        String camera = StandInCloud.store().addDevice(home.getHomeId(), "Camera 3", CameraCloudApis.CAMERA_PRODUCT_ID, null);
        CameraPanelActivity panel = panel(camera, false);
        click(panel, R.id.rl_sleep);
        SleepReportActivity report = open(SleepReportActivity.class, waitForNext(panel));
        TextView total = report.findViewById(R.id.tv_sleep_total_time);
        waitFor(() -> "07:30".equals(total.getText().toString()));
        // Pushes a dp "231" report that carries no counts for a day; the total must stay on
        // today's 07:30.
        DeviceEventCenter.dpUpdate(camera, java.util.Collections.<String, Object>singletonMap("231", "01,A1,0"));
        // Running the main looper's queued tasks applies anything the dp update posted before the
        // text is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("07:30", total.getText().toString());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void aMovedDetectionAreaIsSavedOnTheCamera() {
        // The camera starts with one region at x 0, y 0, xlen 50 and ylen 80, stored as JSON under
        // dp "169".
        String camera = StandInCloud.store().addDevice(home.getHomeId(), "Camera 5", CameraCloudApis.CAMERA_PRODUCT_ID,
                java.util.Collections.<String, Object>singletonMap("169", "{\"num\":1,\"region0\":{\"x\":0,\"y\":0,\"xlen\":50,\"ylen\":80}}"));
        loadHome();
        DetectionAlarmSettingActivity settings = Robolectric.buildActivity(DetectionAlarmSettingActivity.class,
                new Intent().putExtra("devId", camera)).setup().get();
        click(settings, R.id.ll_detection_range_sets);
        EditRectangleActivity editor = open(EditRectangleActivity.class, waitForNext(settings));
        // the camera's area is drawn once the screen has read it
        waitFor(() -> ShadowLog.getLogsForTag(EditRectangleActivity.TAG).stream().anyMatch(l -> l.msg.startsWith("area:")));
        View area = editor.findViewById(R.id.video_crop_view);
        assertTrue(area.getWidth() >= 400 && area.getHeight() >= 250);
        // A frame is drawn before the drag, and again after it, so the view has drawn the area at
        // its current place.
        drawn(editor);
        // drag the area a quarter of the picture to the right; the screen draws it where it is
        drag(area, 100, 100, 100 + area.getWidth() / 4, 100);
        drawn(editor);
        click(editor, R.id.bt_alarm_area_save);
        // the camera took it: the screen says so
        waitFor(() -> editor.findViewById(R.id.rl_wait).getVisibility() == View.VISIBLE);
        JSONObject region = JSON.parseObject(String.valueOf(StandInCloud.store().device(camera).dps.get("169")))
                .getJSONObject("region0");
        assertTrue(region.toJSONString(), Math.abs(region.getIntValue("x") - 26) <= 2);
        assertTrue(region.toJSONString(), Math.abs(region.getIntValue("xlen") - 50) <= 2);

        // opened again and saved as it is, the camera keeps the area where it was drawn
        DetectionAlarmSettingActivity again = Robolectric.buildActivity(DetectionAlarmSettingActivity.class,
                new Intent().putExtra("devId", camera)).setup().get();
        click(again, R.id.ll_detection_range_sets);
        EditRectangleActivity reopened = open(EditRectangleActivity.class, waitForNext(again));
        // ShadowLog still holds the first editor's "area:" line in this test, so a count of 2
        // means the reopened editor has read the area too.
        waitFor(() -> ShadowLog.getLogsForTag(EditRectangleActivity.TAG).stream().filter(l -> l.msg.startsWith("area:")).count() == 2);
        drawn(reopened);
        click(reopened, R.id.bt_alarm_area_save);
        waitFor(() -> reopened.findViewById(R.id.rl_wait).getVisibility() == View.VISIBLE);
        JSONObject kept = JSON.parseObject(String.valueOf(StandInCloud.store().device(camera).dps.get("169")))
                .getJSONObject("region0");
        // The kept area is the moved one, {26, 0, 50, 80} in x, y, xlen, ylen order, and each
        // field is allowed to be off by 2.
        int[] drawnArea = {26, 0, 50, 80};
        String[] fields = {"x", "y", "xlen", "ylen"};
        for (int i = 0; i < fields.length; i++) {
            assertTrue(kept.toJSONString(), Math.abs(kept.getIntValue(fields[i]) - drawnArea[i]) <= 2);
        }
    }

    /** Draws the screen as the phone shows a frame of it. */
    private static void drawn(android.app.Activity screen) {
        // The decor view is drawn into an ARGB_8888 bitmap of its own size; Bitmap.createBitmap
        // throws for a zero width or height, so this only works once the screen has been laid out.
        View root = screen.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // DOWN, MOVE and UP share the down time t, 50 ms apart. A single MOVE jumps straight to
        // the target point.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aSetLullabyIsReadBackWhenTheHomeLoads() {
        String camera = StandInCloud.store().addDevice(home.getHomeId(), "Camera 6", CameraCloudApis.CAMERA_PRODUCT_ID, null);
        // Each presenter reports the music state through synCradlesongPlaying, and the array
        // carries it out of the anonymous view.
        MusicStateBean[] shown = new MusicStateBean[1];
        ICradlesongView view = new ICradlesongView() {
            @Override
            public void synCradlesongPlaying(MusicStateBean state) {
                shown[0] = state;
            }

            @Override
            public void showResult(String dps, String dpsValue) {
            }

            @Override
            public android.content.Context getContext() {
                return org.robolectric.RuntimeEnvironment.getApplication();
            }
        };
        // The first two arguments are the values read back below as the index (2) and the play
        // state (1).
        new MusicPresenter(view, camera, ThingHomeSdk.newDeviceInstance(camera)).setMusicData(2, 1, 0);
        waitFor(() -> shown[0] != null);
        // Clearing the slot makes the next wait pass only on the read-back's own callback, not on
        // the one left over from the write.
        shown[0] = null;
        // A second presenter holds no state from the first, so anything it reports comes from the
        // device.
        new MusicPresenter(view, camera, ThingHomeSdk.newDeviceInstance(camera)).getPlayCradlesong();
        waitFor(() -> shown[0] != null);
        assertEquals(2, shown[0].getIndex());
        assertEquals(1, shown[0].getPlayState());
    }

    @Test
    public void anEmptyAlbumSaysSo() {
        // The album is built without extras, and no file was registered in this test, so it shows
        // the no-photo view.
        FileListActivity album = Robolectric.buildActivity(FileListActivity.class).setup().get();
        waitFor(() -> album.findViewById(R.id.ll_no_photo).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDaysHeaderSelectsItsFilesAndTheCountFollows() throws Exception {
        // Two one-byte files are registered as image/jpeg through AlbumUtils.notifyAlbum. Only the
        // listing matters here, and both fall on the same day, so they form one day row.
        for (String name : new String[]{"1.jpg", "2.jpg"}) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            java.nio.file.Files.write(picture.toPath(), new byte[]{1});
            AlbumUtils.notifyAlbum(RuntimeEnvironment.getApplication(), picture.getPath(), "image/jpeg", true);
        }
        FileListActivity album = Robolectric.buildActivity(FileListActivity.class).setup().get();
        ListView days = album.findViewById(R.id.list_view_files);
        // getChildCount counts rows that are laid out, so one child means the single day row is on
        // screen.
        waitFor(() -> days.getChildCount() == 1);
        click(album, R.id.bt_cancel);
        TextView count = album.findViewById(R.id.tv_file_count);
        // the day's header selects both pictures
        days.getChildAt(0).findViewById(R.id.iv_files_date_select).performClick();
        // file_select_count is a format string that takes the number of selected files; the day's
        // header selected both, giving 2.
        assertEquals(String.format(album.getString(R.string.file_select_count), 2), count.getText().toString());
        // after "select all", the header deselects the day: nothing is selected, nor is "select all"
        click(album, R.id.bt_select_all);
        days.getChildAt(0).findViewById(R.id.iv_files_date_select).performClick();
        // After "select all", tapping the day's header clears that day; with only one day, the
        // count falls to 0 and "select all" is no longer selected.
        assertEquals(String.format(album.getString(R.string.file_select_count), 0), count.getText().toString());
        assertFalse(album.findViewById(R.id.bt_select_all).isSelected());
    }

    @Test
    public void aSavedPictureOpensAsAPicture() {
        // The same "url" extra holds either a FileInfo or a String; a FileInfo named .jpg shows
        // iv_picture and hides the video view.
        FileInfo info = new FileInfo();
        info.setFileName("/sdcard/Pictures/Camera/1.jpg");
        PlayVideoActivity shown = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("url", info)).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_picture).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.video_view).getVisibility());
        // A plain .mp4 path string in the same extra shows the video view instead.
        PlayVideoActivity video = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("url", "/sdcard/Movies/Camera/1.mp4")).setup().get();
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_view).getVisibility());
    }
}
